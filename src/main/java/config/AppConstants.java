package config;

import android.app.Activity;

import callback.ResultCallback;
import planselect.AmountInputListener;

/**
 * Keys, request values and server URLs of the app. Every URL is built on {@link #API_BASE}, the address of the app's
 * server: a setting (system property {@code welvovio.api.base}) that points at this machine unless set otherwise.
 */
public class AppConstants {

    public static String API_BASE = System.getProperty("welvovio.api.base", "http://127.0.0.1:8080/");

    public static boolean DEBUG = false;

    // intent extras
    public static final String KEY_INTENT_VALUE = "intentvalue";
    public static final String KEY_TYPE = "type";

    // wallet labels
    public static final String MAIN_LABEL = "Main Wallet";
    public static final String DMR_LABEL = "DMR Wallet";

    // request parameters
    public static final String KEY_TOKEN = "token";
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_FORMAT = "format";
    public static final String FORMAT_VALUE = "json";

    // QR wallet load
    public static String QR_ORDER_URL = API_BASE + "qr/order";
    public static String QR_STATUS_URL = API_BASE + "qr/status/";

    // screens that answer another screen: the plan list hands back an amount, the PIN screen a new balance
    public static AmountInputListener AMOUNT_LISTENER;
    public static ResultCallback BALANCE_LISTENER;

    // intent extras of the recharge screens and the screens they open
    public static final String KEY_PROVIDER_TYPE = "providertype";
    public static final String KEY_OPERATOR_CODE = "operatorcode";
    public static final String KEY_OPERATOR_NAME = "operatorname";
    public static final String KEY_ICON = "icon";
    public static final String KEY_PREFILL_NUMBER = "prefillnumber";
    public static final String KEY_PREFILL_AMOUNT = "prefillamount";
    public static final String KEY_CONSUMER_ID = "consumerid";
    public static final String KEY_PLAN_MODE = "planmode";
    public static final String KEY_MOBILE_NUMBER = "mobilenumber";
    public static final String KEY_MESSAGE = "message";

    // recharge request parameters (the PIN screen sends its extras under the same keys)
    public static final String KEY_CLIENT = "client";
    public static final String CLIENT_VALUE = "android";
    public static final String KEY_NUMBER = "number";
    public static final String KEY_OPERATOR = "operator";
    public static final String KEY_CONSUMER = "consumer";
    public static final String KEY_REFERENCE = "reference";
    public static final String KEY_PIN = "pin";
    public static final String KEY_FIELD1 = "field1";
    public static final String KEY_FIELD2 = "field2";
    public static final String KEY_FIELD3 = "field3";
    public static final String KEY_FIELD4 = "field4";
    public static final String KEY_FIELD5 = "field5";
    public static final String KEY_FIELD6 = "field6";
    public static final String KEY_FIELD7 = "field7";
    public static final String KEY_FIELD8 = "field8";
    public static final String KEY_FIELD9 = "field9";
    public static final String KEY_FIELD10 = "field10";

    // service and plan types; TYPE_RECHARGE is also the service whose PIN setting is asked
    public static final String TYPE_RECHARGE = "Prepaid";
    public static final String PLAN_TYPE_PREPAID = "Prepaid";
    public static final String PLAN_MODE_BROWSE = "browse";
    public static final String PLAN_MODE_ROFFER = "roffer";

    // texts, colours and values shown
    public static final String LOADING_MESSAGE = "Please wait\u2026";
    public static final String CURRENCY = "\u20B9";
    public static final String STATUS_SUCCESS = "SUCCESS";
    public static final String STATUS_PENDING = "PENDING";
    public static final String STATUS_FAILED = "FAILED";
    public static final String STATUS_REFUND = "REFUND";
    public static final String COLOR_SUCCESS = "#2E7D32";
    public static final String COLOR_PENDING = "#EF6C00";
    public static final String COLOR_FAILED = "#C62828";
    public static final String COLOR_REFUND = "#6A1B9A";
    public static final String COLOR_DIALOG = "#1565C0";
    public static final String COLOR_DIALOG_CANCEL = "#C62828";
    public static final String TIMESTAMP_NA = "NA";
    public static String ICON_URL_PREFIX = API_BASE + "icons/";
    public static final String ICON_URL_SUFFIX = ".png";

    // recharge server
    public static String URL_OPERATOR_CHECK = API_BASE + "recharge/operator";
    public static String URL_LAST_TEN = API_BASE + "recharge/lastten";
    public static String URL_RECHARGE = API_BASE + "recharge/submit";
    public static String URL_UPI_MROBO = API_BASE + "payment/upi/mrobo";
    public static String URL_UPI_ICICI = API_BASE + "payment/upi/icici";
    public static String URL_PG_PHONEPE = API_BASE + "payment/pg/phonepe";
    public static String URL_PLANS = API_BASE + "plans";
    public static String URL_PIN_CHECK = API_BASE + "pin/check";

    // DTH screen: the screen on show, the extras it takes besides the recharge screens' ones, its plan type
    public static Activity CURRENT_ACTIVITY;
    public static final String EXTRA_EXTRA1 = "extra1";
    public static final String EXTRA_EXTRA2 = "extra2";
    public static final String SERVICE_DTH = "DTH";

    // DTH customers by registered mobile; the marks in the session's customer-info and heavy-refresh URL templates
    public static final String KEY_ROFFER_TYPE = "type";
    public static final String KEY_ROFFER_VALUE = "value";
    public static final String KEY_ROFFER_PROVIDER = "provider";
    public static String URL_ROFFER = API_BASE + "dth/roffer";
    public static final String PLACEHOLDER_USER_ID = "_USERID_";
    public static final String PLACEHOLDER_NUMBER = "_NUMBER_";
    public static final String PLACEHOLDER_CODE = "_CODE_";
    // the bill and payment form
    public static final String KEY_ACTION_LABEL = "actionlabel";
    public static final String KEY_CUSTOMER_NUMBER = "customernumber";
    /** Service type whose number and field 1 are typed in capitals. */
    public static final String UPPERCASE_TYPE = "Fastag";
    // bill fetch parameters: number, operator, customer number, then fields 1 to 10
    public static final String KEY_FIELD_ONE = "param1";
    public static final String KEY_FIELD_TWO = "param2";
    public static final String KEY_FIELD_THREE = "param3";
    public static final String KEY_FIELD_FOUR = "param4";
    public static final String KEY_FIELD_FIVE = "param5";
    public static final String KEY_FIELD_SIX = "param6";
    public static final String KEY_FIELD_SEVEN = "param7";
    public static final String KEY_FIELD_EIGHT = "param8";
    public static final String KEY_FIELD_NINE = "param9";
    public static final String KEY_FIELD_TEN = "param10";
    public static final String KEY_FIELD_ELEVEN = "param11";
    public static final String KEY_FIELD_TWELVE = "param12";
    public static final String KEY_FIELD_THIRTEEN = "param13";
    public static String URL_SUBMIT = API_BASE + "bill/fetch";
}
