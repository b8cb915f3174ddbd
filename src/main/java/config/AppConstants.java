package config;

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
}
