/*
 * Runs a prepaid recharge screen: the user enters a number, an amount and up to two
 * operator-specific extra fields, and the activity checks them, chooses how to pay and submits the
 * recharge. onCreate reads the operator from the launching intent and sets the limits and extra
 * fields from AppCache.operatorList. When the number reaches ten characters, a lookup runs, and
 * its reply in handleResponse can switch the operator. The recharge button either pays from the
 * wallet through submitPayment and submitRecharge, or opens a payment dialog that creates an
 * external order through startPayment. When the payment app returns, onActivityResult asks the
 * server for the status and on SUCCESS or PENDING runs submitPayment. Mutable fields such as
 * operatorCode, paymentMode, orderId and callbackUrl carry state between these steps, so each must
 * be set before the step that reads it.
 */
package com.welvovio.activity;

import requests.ApiRequester;
import requests.PaymentRequester;
import requests.RequestHub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvovio.R;
import com.welvovio.model.LastTenBean;
import com.welvovio.model.RechargeBean;
import com.welvovio.plan.activity.PlanActivity;
import com.welvovio.secure.TransactionPinActivity;
import com.phonepe.intent.sdk.api.B2BPGRequestBuilder;
import com.phonepe.intent.sdk.api.PhonePe;
import com.phonepe.intent.sdk.api.models.PhonePeEnvironment;

import cn.pedant.SweetAlert.SweetAlertDialog;
import callback.ResultCallback;
import listener.ActionListener;
import listener.ActivityCallback;
import cache.AppCache;
import http.HttpClientProvider;
import image.ImageLoader;
import androidx.core.content.ContextCompat;
import config.AppConstants;
import config.AppHelper;
import utils.NetworkHelper;
import androidx.browser.customtabs.CustomTabsIntent;
import util.DateUtils;
import dialogs.PopupDialog.AlertDialogBuilder;
import dialogs.PopupDialog.CancelListener;
import dialogs.PopupDialog.ConfirmListener;
import payment.ProviderPaymentClient;
import planselect.AmountInputListener;
import plans.OperatorItem;
import popup.IconVisibility;
import popup.PopupActionListener;
import popup.PopupDialog;
import popup.PopupStyle;
import prefs.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import crash.CrashReporter;

/**
 * Implements several callback interfaces so one instance can receive request replies, recharge
 * results, plan amounts and balance changes. onCreate stores this in the listener fields and in
 * two static AppConstants slots.
 */
public class PrepaidActivity extends AppCompatActivity implements View.OnClickListener, ActionListener, AmountInputListener, ResultCallback, ActivityCallback {
    /**
     * Prefix for crash logs; many catch blocks add a short suffix to tell the call sites apart.
     */
    private static final String TAG = PrepaidActivity.class.getSimpleName();
    /**
     * Per-user settings, flags and balances, created in onCreate. Every request builder here reads
     * the user id from it.
     */
    public SessionManager session;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Set to this activity in onCreate and passed as the callback to the operator lookup, the
     * last-ten request and the payment-order requests.
     */
    private ActivityCallback responseListener;
    /**
     * One non-cancelable progress dialog shared by all requests. showProgress and dismissProgress
     * check isShowing, so repeated calls neither stack nor dismiss twice.
     */
    private ProgressDialog progressDialog;
    /**
     * Provider type from the intent. updateBalance compares it with AppCache.providerTypes to pick
     * a wallet.
     */
    private String rechargeType = "Recharge";
    /**
     * The selected operator's code, name and icon. operatorCode is sent with the recharge and
     * filters the extra-field lists, and selectOperator replaces all three when a lookup picks
     * another operator.
     */
    private String operatorName = "";
    private String operatorCode = "";
    private String operatorIconUrl = "";
    /**
     * Optional values from the intent. The two prefill values fill the inputs in onCreate, and
     * consumerId goes with the last-ten request.
     */
    private String prefillNumber = "";
    private String prefillAmount = "";
    private String consumerId = "";
    private Context context;
    private Toolbar toolbar;
    private ImageView iconView;
    private TextView operatorNameText;
    private TextView operatorCircleText;
    private EditText numberInput;
    private EditText amountInput;
    private TextView numberError;
    private TextView amountError;
    private Button rechargeButton;
    private RecyclerView lastTenRecycler;
    /**
     * Rebuilt from AppCache.lastTenList each time a LAST reply arrives.
     */
    private LastTenAdapter lastTenAdapter;
    /**
     * Widgets of the picker dialog opened most recently. Each showField...Dialog call replaces
     * them, so only one picker can be driven at a time.
     */
    private ArrayAdapter<String> listAdapter;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Display names of the field-one choices for the current operator. loadFieldOneNames rebuilds
     * it, and while searching it is swapped for the filtered list.
     */
    private ArrayList<String> fieldOneNames;
    private ListView optionListView;
    private EditText searchInput;
    private TextView marqueeText;
    private TextView balanceText;
    private AppHelper preferenceStore;
    /**
     * Plan-capable operators parsed by loadPlans from session.getPlanOperators.
     */
    private List<OperatorItem> operatorList;
    /**
     * Plan identity of the current operator. It is empty when the operator has no plan entry,
     * which hides the plan icons. planOperatorName also starts the remark shown on the PIN screen.
     */
    private String planOperatorCode = "";
    private String planOperatorName = "";
    /**
     * A non-empty value makes the matching plan icon visible.
     */
    private String browsePlanUrl = "";
    private String rofferUrl = "";
    /**
     * Defaults used when no operator entry matches in onCreate: the number must have 1 to 9
     * characters and the amount must be 1 to 100000. Both ranges include their ends.
     */
    private int minLength = 1;
    private int maxLength = 9;
    private int minAmount = 1;
    private int maxAmount = 100000;
    private boolean fetchBillEnabled = false;
    /**
     * Field one is shown either as a text box (field1Layout, field1Input) or as a picker
     * (dropField1Layout, dropField1Input). onCreate sets field1Shown plus one of field1Textbox and
     * field1Dropdown, or clears all three.
     */
    private LinearLayout dropField1Layout;
    private EditText dropField1Input;
    private boolean field1Shown = false;
    private boolean field1Dropdown = false;
    private boolean field1Textbox = false;
    private LinearLayout field1Layout;
    private EditText field1Input;
    private TextView field1Error;
    /**
     * The same arrangement as field one, for the second extra field.
     */
    private LinearLayout dropField2Layout;
    private EditText dropField2Input;
    private boolean field2Shown = false;
    private boolean field2Dropdown = false;
    private boolean field2Textbox = false;
    private LinearLayout field2Layout;
    private EditText field2Input;
    private TextView field2Error;
    /**
     * Inside the open picker, shows the value (not the name) of the last option tapped.
     */
    private TextView selectedValueText;
    /**
     * Taken from the operator entry. They only make validation fail on empty input and do not
     * change what is sent.
     */
    private boolean field1Mandatory = false;
    private boolean field2Mandatory = false;
    /**
     * Dropdown labels. Each serves as the picker's search hint and as the warning text when a
     * mandatory dropdown is left empty.
     */
    private String fieldOneLabel = "";
    private String fieldTwoLabel = "";
    private ArrayList<String> fieldTwoNames;
    /**
     * Error texts. onCreate rebuilds each as "invalid " plus the operator's label, so a label of
     * Mobile Number gives "invalid Mobile Number".
     */
    private String invalidNumberMsg = "invalid ";
    private String invalidField1Msg = "invalid ";
    private String invalidField2Msg = "invalid ";
    private String invalidAmountMsg = "invalid ";
    /**
     * Value sent for a dropdown field, set when a picker row is tapped and null until then.
     * dropField1Input and dropField2Input hold the display name, which is what validation checks.
     */
    private String selectedFieldOne;
    private String selectedFieldTwo;
    /**
     * All set to this activity in onCreate. rechargeListener is the callback passed to the
     * recharge request.
     */
    private ActionListener rechargeListener;
    private AmountInputListener amountListener;
    private ResultCallback balanceListener = null;
    /**
     * Filled by updateBalance. showPaymentOptions compares walletBalance with the amount, and
     * walletType is sent as the transaction type for external payments.
     */
    private double walletBalance = 0.0;
    private String walletType = "main";
    /**
     * Payment-order state. Each holds "0" until an order reply replaces it. orderId and
     * callbackUrl are read again in onActivityResult to check the payment, so they must stay
     * unchanged until the payment app returns.
     */
    private String orderId = "0";
    private String deeplink = "0";
    private String callbackUrl = "0";
    /**
     * Current payment route: "Wallet" or one of three external mode strings. showPaymentOptions
     * and its row clicks set it, and handleResponse and onActivityResult read it to decide how to
     * treat their replies.
     */
    private String paymentMode = "Wallet";
    /**
     * Gateway request parts taken from the order reply. The gateway is launched only when
     * apiEndpoint, checksum and base64Body are all non-empty.
     */
    private String apiEndpoint = "";
    private String checksum = "";
    private String base64Body = "";
    private String appId = "";
    private String merchantId = "";
    private String environment = "";
    /**
     * Operator code from the intent. The change-operator button restores it after a lookup has
     * switched operators.
     */
    private String initialOperator = "";

    /**
     * Rebuilds fieldOneNames from AppCache.fieldOneList, keeping only entries whose id equals
     * operatorCode, in cache order. index grows by one for each added item, so add(index, ...)
     * always appends. A null or empty cache leaves an empty list, and the picker then shows no
     * rows.
     */
    private void loadFieldOneNames() {
        fieldOneNames = new ArrayList<>();
        if (AppCache.fieldOneList != null && AppCache.fieldOneList.size() > 0) {
            int index = 0;
            for (int i = 0; i < AppCache.fieldOneList.size(); i++) {
                if (AppCache.fieldOneList.get(i).getId().equals(operatorCode)) {
                    fieldOneNames.add(index, AppCache.fieldOneList.get(i).getName());
                    index++;
                }
            }
        }
    }

    /**
     * Receives replies for requests sent with responseListener and branches on requestType: OPCODE
     * for the operator lookup, LAST for recent recharges, and ORDERID, whose handling depends on
     * paymentMode. Any other type, or ORDERID while paymentMode is "Wallet", ends in the generic
     * server warning. The progress dialog is dismissed first on every path.
     */
    @Override
    public void handleResponse(String requestType, String message) {
        try {
            dismissProgress();
            if (requestType.equals("OPCODE")) {
                try {
                    // Treats "null", an empty string and "[]" as no answer, and keeps the current
                    // operator without any message.
                    if (!message.equals("null") && !message.equals("") && !message.equals("[]")) {
                        // getString throws if any of the four keys is missing, and the inner catch
                        // swallows it, so a partial reply changes nothing. Only opid and state are
                        // used afterwards.
                        JSONObject jsonObject = new JSONObject(message);
                        String code = jsonObject.getString("code");
                        String provider = jsonObject.getString("provider");
                        String circle = jsonObject.getString("state");
                        String opid = jsonObject.getString("opid");

                        // Shows the change-operator button so the user can go back to the intent's
                        // operator, and shows the circle text that selectOperator fills next.
                        findViewById(R.id.change_op).setVisibility(View.VISIBLE);
                        findViewById(R.id.input_op_circle).setVisibility(View.VISIBLE);
                        selectOperator(opid, circle);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType.equals("LAST")) {
                // The message is not parsed here; the adapter reads AppCache.lastTenList. A new
                // horizontal layout manager is attached on every reply.
                lastTenAdapter = new LastTenAdapter(AppCache.lastTenList);
                LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                lastTenRecycler.setLayoutManager(horizontalLayoutManager);
                lastTenRecycler.setAdapter(lastTenAdapter);
            } else {
                // Custom Tabs route: the deeplink opens in a custom tab, and the built intent is
                // also started with request code 4400 so that onActivityResult checks the payment.
                if (requestType.equals("ORDERID") && paymentMode.equals("UPI_MROBO")) {

                    if (!message.equals("null") && !message.equals("") && !message.equals("[]")) {
                        JSONObject jsonObject = new JSONObject(message);
                        orderId = jsonObject.has("orderid") ? jsonObject.getString("orderid") : "";
                        deeplink = jsonObject.has("deeplink") ? jsonObject.getString("deeplink") : "upi://pay";
                        callbackUrl = jsonObject.has("callback") ? jsonObject.getString("callback") : "";
                        if (deeplink.length() > 0) {
                            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                            builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary)); // set toolbar color
                            builder.build().intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            builder.build().intent.setPackage("com.android.chrome");
                            builder.build().launchUrl(context, Uri.parse(deeplink));
                            ((Activity) context).startActivityForResult(builder.build().intent, 4400, null);
                        } else {
                            Toast.makeText(context, R.string.something_try, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, R.string.something_try, Toast.LENGTH_LONG).show();
                    }
                } else if (requestType.equals("ORDERID") && paymentMode.equals("UPI_ICICI")) {

                    if (!message.equals("null") && !message.equals("") && !message.equals("[]")) {
                        JSONObject jsonObject = new JSONObject(message);
                        orderId = jsonObject.has("orderid") ? jsonObject.getString("orderid") : "";
                        deeplink = jsonObject.has("deeplink") ? jsonObject.getString("deeplink") : "upi://pay";
                        callbackUrl = jsonObject.has("callback") ? jsonObject.getString("callback") : "";
                        if (deeplink.length() > 0) {
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(deeplink));
                            final String title = "Pay with...";
                            // Create intent to show the selector
                            Intent chooser = Intent.createChooser(i, title);
                            startActivityForResult(chooser, 4400, null);
                        } else {
                            Toast.makeText(context, R.string.something_try, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, R.string.something_try, Toast.LENGTH_LONG).show();
                    }
                } else if (requestType.equals("ORDERID") && paymentMode.equals("PG_PHONEPE")) {
                    if (!message.equals("null") && !message.equals("") && !message.equals("[]")) {
                        JSONObject jsonObject = new JSONObject(message);

                        orderId = jsonObject.has("orderid") ? jsonObject.getString("orderid") : "";
                        callbackUrl = jsonObject.has("redirectUrl") ? jsonObject.getString("redirectUrl") : "https://www.phonepe.com/";
                        apiEndpoint = jsonObject.has("apiendpoint") ? jsonObject.getString("apiendpoint") : "https://www.phonepe.com/";
                        checksum = jsonObject.has("checksum") ? jsonObject.getString("checksum") : "";
                        base64Body = jsonObject.has("base64body") ? jsonObject.getString("base64body") : "";
                        appId = jsonObject.has("appid") ? jsonObject.getString("appid") : "";
                        merchantId = jsonObject.has("mid") ? jsonObject.getString("mid") : "";
                        environment = jsonObject.has("environment") ? jsonObject.getString("environment") : "";
                        if (apiEndpoint.length() > 0 && checksum.length() > 0 && base64Body.length() > 0) {
                            // The SDK is initialised only for RELEASE or SANDBOX, matched
                            // case-insensitively. Any other environment value skips init and goes
                            // straight to getImplicitIntent.
                            if (environment.equalsIgnoreCase("RELEASE")) {
                                PhonePe.init(context, PhonePeEnvironment.RELEASE, merchantId, appId);
                            } else if (environment.equalsIgnoreCase("SANDBOX")) {
                                PhonePe.init(context, PhonePeEnvironment.SANDBOX, merchantId, appId);
                            }
                            // The implicit intent wraps the server-built body and checksum. Its
                            // result also returns with code 4400, and for this mode the status
                            // check posts an empty body instead of the order id.
                            Intent intent = PhonePe.getImplicitIntent(PrepaidActivity.this, new B2BPGRequestBuilder()
                                    .setData(base64Body)
                                    .setChecksum(checksum)
                                    .setUrl(apiEndpoint)
                                    .build(), "");
                            startActivityForResult(intent, 4400);
                        } else {
                            Toast.makeText(context, R.string.something_try, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, R.string.something_try, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Reached for unknown request types and for ORDERID when no external mode is
                    // selected.
                    SweetAlertDialog failDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.oops))
                            .setContentText(getString(R.string.server));
                    failDialog.show();
                }
            }
        } catch (Exception e) {
            // Exceptions from every branch land here, including JSON errors in the order branches,
            // and are logged and reported; the user sees no message for them.
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Asks the server which operator and circle a number belongs to. The number watcher calls it
     * once the text is exactly ten characters, and the reply returns to handleResponse as OPCODE.
     * When offline, only a warning dialog appears and no request is sent.
     */
    private void checkOperator(String number) {
        try {
            if (NetworkHelper.NetworkUtils.isConnected(context)) {
                // set progress dialog message
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                // The spinner stays up until handleResponse dismisses it.
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_TOKEN, session.getUserId());
                params.put(AppConstants.KEY_NUMBER, number);
                params.put(AppConstants.KEY_CLIENT, AppConstants.CLIENT_VALUE);
                RequestHub.getInstance(context).request(responseListener, AppConstants.URL_OPERATOR_CHECK, params);
            } else {
                SweetAlertDialog connectionError = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn));
                connectionError.show();
            }
        } catch (Exception e) {
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Handles the recharge reply. With code RECHARGE and a bean, the status picks the dialog:
     * SUCCESS and PENDING use the success style, while FAILED and any other status use the error
     * style. Only the three named statuses update the session balance from the bean. Code ERROR
     * shows msg, and any other code shows the generic server warning.
     */
    @Override
    public void onRechargeResult(String code, String msg, RechargeBean rechargeBean) {
        try {
            dismissProgress();
            if (code.equals("RECHARGE") && rechargeBean != null) {

                // The status strings are matched exactly, so a status in another letter case falls
                // to the final else and leaves the balance untouched.
                if (rechargeBean.getStatus().equals("SUCCESS")) {
                    session.setBalance(rechargeBean.getBalance());
                    SweetAlertDialog successDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(rechargeBean.getStatus())
                            .setContentText(rechargeBean.getRemark());
                    successDialog.show();
                } else if (rechargeBean.getStatus().equals("PENDING")) {
                    session.setBalance(rechargeBean.getBalance());
                    SweetAlertDialog laterDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(getString(R.string.pending))
                            .setContentText(rechargeBean.getRemark());
                    laterDialog.show();
                } else if (rechargeBean.getStatus().equals("FAILED")) {
                    session.setBalance(rechargeBean.getBalance());
                    SweetAlertDialog failDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(rechargeBean.getStatus())
                            .setContentText(rechargeBean.getRemark());
                    failDialog.show();
                } else {
                    SweetAlertDialog failDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(rechargeBean.getStatus())
                            .setContentText(rechargeBean.getRemark());
                    failDialog.show();
                }
                // After every RECHARGE result the inputs are cleared, the balance text is
                // refreshed from the session, and the recent list reloads without a spinner.
                numberInput.setText("");
                amountInput.setText("");
                updateBalance();
                fetchLastTen(false);
            } else if (code.equals("ERROR")) {
                SweetAlertDialog failDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(msg);
                failDialog.show();
            } else {
                SweetAlertDialog failDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server));
                failDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + "  oR");
            CrashReporter.getInstance().recordException(e);
        }
    }

    /**
     * Dismisses only when the dialog is showing, so every reply path can call it unconditionally.
     */
    private void dismissProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Requests recent recharges for consumerId, and the reply returns to handleResponse as LAST.
     * With withProgress false the request shows no spinner, as in onCreate and after a recharge.
     * When offline, a warning dialog is shown.
     */
    private void fetchLastTen(boolean withProgress) {
        try {
            if (NetworkHelper.NetworkUtils.isConnected(context)) {
                if (withProgress) {
                    // set progress dialog message
                    progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                    showProgress();
                }
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_TOKEN, session.getUserId());
                params.put(AppConstants.KEY_CONSUMER, consumerId);
                params.put(AppConstants.KEY_CLIENT, AppConstants.CLIENT_VALUE);
                ApiRequester.getInstance(context).post(responseListener, AppConstants.URL_LAST_TEN, params);
            } else {
                SweetAlertDialog connectionError = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn));
                connectionError.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
        }
    }

    /**
     * Balance callback, also stored in AppConstants.BALANCE_LISTENER by onCreate. It ignores its
     * arguments and re-reads the balances from the session through updateBalance.
     */
    @Override
    public void onResult(SessionManager sessionManager, String action, String balance, Map<String, String> map) {
        try {
            updateBalance();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + "  oRC");
            CrashReporter.getInstance().recordException(e);
        }
    }

    /**
     * Last step of a recharge. If the PIN setting for recharges is "true", all values go to
     * TransactionPinActivity as extras, fields three to ten are fixed to "0", and this screen
     * clears its inputs. Otherwise the recharge is posted here and the reply goes to
     * rechargeListener, which is this activity. When offline, only a warning appears.
     */
    private void submitRecharge(String number, String operator, String amount, String field1, String field2) {
        try {
            if (NetworkHelper.NetworkUtils.isConnected(context)) {
                // The setting is compared with the string "true", so any other value, including a
                // differently cased one, posts the recharge directly.
                if (AppHelper.getPinRequired(AppConstants.TYPE_RECHARGE).equals("true")) {

                    // Builds three lines from planOperatorName, the number and the amount. For
                    // example, Alpha, 12345 and 50 give "Operator : Alpha", "Mobile Number :
                    // 12345" and "Amount " followed by the currency and 50. planOperatorName is
                    // empty when the operator has no plan entry.
                    String remark = "Operator : " + planOperatorName + "\nMobile Number : " + number + "\nAmount " + AppConstants.CURRENCY + amount;
                    Intent intent = new Intent(context, TransactionPinActivity.class);

                    intent.putExtra(AppConstants.KEY_TYPE, AppConstants.TYPE_RECHARGE);
                    intent.putExtra(AppConstants.KEY_NUMBER, number);
                    intent.putExtra(AppConstants.KEY_OPERATOR, operator);
                    intent.putExtra(AppConstants.KEY_AMOUNT, amount);
                    intent.putExtra(AppConstants.KEY_REFERENCE, "");
                    intent.putExtra(AppConstants.KEY_FIELD1, field1);
                    intent.putExtra(AppConstants.KEY_FIELD2, field2);
                    intent.putExtra(AppConstants.KEY_FIELD3, "0");
                    intent.putExtra(AppConstants.KEY_FIELD4, "0");
                    intent.putExtra(AppConstants.KEY_FIELD5, "0");
                    intent.putExtra(AppConstants.KEY_FIELD6, "0");
                    intent.putExtra(AppConstants.KEY_FIELD7, "0");
                    intent.putExtra(AppConstants.KEY_FIELD8, "0");
                    intent.putExtra(AppConstants.KEY_FIELD9, "0");
                    intent.putExtra(AppConstants.KEY_FIELD10, "0");
                    intent.putExtra(AppConstants.KEY_ICON, operatorIconUrl);
                    intent.putExtra(AppConstants.KEY_MESSAGE, remark);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    // The inputs are cleared as soon as the PIN screen starts, before the recharge
                    // itself has run.
                    numberInput.setText("");
                    amountInput.setText("");
                } else {
                    // set progress dialog message
                    progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                    showProgress();
                    Map<String, String> params = new HashMap<>();
                    params.put(AppConstants.KEY_TOKEN, session.getUserId());
                    params.put(AppConstants.KEY_NUMBER, number);
                    params.put(AppConstants.KEY_OPERATOR, operator);
                    params.put(AppConstants.KEY_AMOUNT, amount);
                    params.put(AppConstants.KEY_FIELD1, field1);
                    params.put(AppConstants.KEY_FIELD2, field2);
                    params.put(AppConstants.KEY_CLIENT, AppConstants.CLIENT_VALUE);
                    // The extra-field values go out exactly as submitPayment built them, which is
                    // an empty string for a hidden field.
                    PaymentRequester.getInstance(context).post(rechargeListener, AppConstants.URL_RECHARGE, params);
                }
            } else {

                SweetAlertDialog connectionError = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn));
                connectionError.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + "  oRC");
            CrashReporter.getInstance().recordException(e);
        }

    }

    /**
     * Switches to the first cached operator whose code matches, whose type is "Prepaid" and which
     * is enabled; with no match nothing changes. Only the identity, icon, circle text and plan
     * links are updated. The number, amount and extra-field rules set up in onCreate stay those of
     * the intent's operator.
     */
    private void selectOperator(String operatorCode, String operatorCircle) {
        try {
            if (AppCache.operatorList != null && AppCache.operatorList.size() > 0) {

                for (int i = 0; i < AppCache.operatorList.size(); i++) {
                    if (AppCache.operatorList.get(i).getProvidercode().equals(operatorCode) && AppCache.operatorList.get(i).getProvidertype().equals("Prepaid") && AppCache.operatorList.get(i).getIsenabled().equals("true")) {
                        this.operatorCode = AppCache.operatorList.get(i).getProvidercode();
                        this.operatorName = AppCache.operatorList.get(i).getProvidername();
                        this.operatorIconUrl = AppCache.operatorList.get(i).getProvidericon();
                        ImageLoader.load(iconView, operatorIconUrl, null);
                        operatorNameText.setText(AppCache.operatorList.get(i).getProvidername());
                        operatorCircleText.setText(String.valueOf(operatorCircle));
                        // Cleared first so that an operator with no plan entry does not keep the
                        // previous operator's plan identity. loadPlans then fills them if it finds
                        // an entry.
                        planOperatorCode = "";
                        planOperatorName = "";
                        loadPlans(this.operatorCode);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the wallet for this screen and shows its balance. With provider types cached, every
     * entry whose type equals rechargeType is applied in turn, so the last match wins, and its
     * usemainwallet flag chooses the main or dmr wallet. Without the cache, the session's
     * useDmrWallet flag decides. If no type matches, walletType and walletBalance keep their
     * previous values.
     */
    @SuppressLint("SetTextI18n")
    public void updateBalance() {
        try {
            if (AppCache.providerTypes != null && AppCache.providerTypes.size() > 0) {
                for (int i = 0; i < AppCache.providerTypes.size(); i++) {
                    if (AppCache.providerTypes.get(i).getProvidertype().equals(rechargeType)) {
                        if (AppCache.providerTypes.get(i).getUsemainwallet().equals("true")) {
                            walletType = "main";
                            walletBalance = Double.parseDouble(session.getMainWalletBalance());
                            // Double.valueOf(...).toString() normalises the text, so "250" is
                            // shown as "250.0" after the currency.
                            balanceText.setText(AppConstants.CURRENCY + Double.valueOf(session.getMainWalletBalance()).toString());
                        } else {
                            walletType = "dmr";
                            walletBalance = Double.parseDouble(session.getDmrWalletBalance());
                            balanceText.setText(AppConstants.CURRENCY + Double.valueOf(session.getDmrWalletBalance()).toString());
                        }
                    }
                }
            } else {

                if (session.getUseDmrWallet().equals("true")) {
                    walletType = "dmr";
                    walletBalance = Double.parseDouble(session.getDmrWalletBalance());
                    balanceText.setText(AppConstants.CURRENCY + Double.valueOf(session.getDmrWalletBalance()));
                } else {
                    walletType = "main";
                    walletBalance = Double.parseDouble(session.getMainWalletBalance());
                    balanceText.setText(AppConstants.CURRENCY + Double.valueOf(session.getMainWalletBalance()));
                }
            }
        } catch (Exception e) {
            // A balance that does not parse stops the method here, leaving walletType,
            // walletBalance and the balance text as they were.
            e.printStackTrace();
        }
    }

    /**
     * Requests focus and, only if focus is granted, switches the window to keep the soft keyboard
     * visible.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Parses the plan-operator list stored in the session and looks up operatorcode in it. A
     * stored value of one character or less is not parsed. Each entry needs the keys operator,
     * code, simple and roffer; otherwise the JSONException ends the method and the earlier plan
     * state stays. When several entries share the code, the last one wins.
     */
    private void loadPlans(String operatorcode) {
        try {
            operatorList = new ArrayList<>();
            if (session.getPlanOperators().length() > 1) {
                JSONArray jsonArray = new JSONArray(session.getPlanOperators());

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    OperatorItem operatorItem = new OperatorItem();
                    operatorItem.setOperator(jsonObject.getString("operator"));
                    operatorItem.setCode(jsonObject.getString("code"));
                    operatorItem.setSimple(jsonObject.getString("simple"));
                    operatorItem.setRoffer(jsonObject.getString("roffer"));
                    operatorList.add(operatorItem);
                }
            }
            if (operatorList.size() > 0 && operatorList != null) {

                for (int i = 0; i < operatorList.size(); i++) {
                    if (operatorList.get(i).getCode().equals(operatorcode)) {
                        planOperatorName = operatorList.get(i).getOperator();
                        planOperatorCode = operatorList.get(i).getCode();
                        browsePlanUrl = operatorList.get(i).getSimple();
                        rofferUrl = operatorList.get(i).getRoffer();
                    }
                }
                // Both plan icons depend on a match. With a match, each icon shows only if its
                // link is non-empty; without one, both are hidden.
                if (planOperatorCode.length() > 0 && planOperatorName.length() > 0) {
                    if (browsePlanUrl.length() > 0) {
                        findViewById(R.id.mdi_browseplan).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.mdi_browseplan).setVisibility(View.GONE);
                    }
                    if (rofferUrl.length() > 0) {
                        findViewById(R.id.mdi_roffer).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.mdi_roffer).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.mdi_browseplan).setVisibility(View.GONE);
                    findViewById(R.id.mdi_roffer).setVisibility(View.GONE);
                }
            } else {
                // An empty plan list clears the plan identity but leaves both icons as they were.
                planOperatorCode = "";
                planOperatorName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
        }
    }


    /**
     * Creates a payment order on the server for an external route. transactionType is the wallet
     * type and amount is the amount text. The request goes out only when the mode's feature flag
     * and provider are both enabled; otherwise the spinner is removed and a coming-soon toast
     * appears. The order reply is handled by the ORDERID branches of handleResponse, which launch
     * the payment app for paymentMode.
     */
    private void startPayment(String transactionType, String amount, String paymentMode) {
        try {
            if (NetworkHelper.NetworkUtils.isConnected(context)) {
                progressDialog.setMessage(getString(R.string.please_wait));
                showProgress();

                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_TOKEN, session.getUserId());
                params.put(AppConstants.KEY_TYPE, transactionType);
                params.put(AppConstants.KEY_AMOUNT, amount);
                params.put(AppConstants.KEY_CLIENT, AppConstants.CLIENT_VALUE);
                // Each route has its own URL. The checks repeat those of showPaymentOptions, so a
                // mode offered there also passes here unless the session flags change in between.
                if (paymentMode.equals("UPI_MROBO") && session.getUpiEnabled().equals("true") && session.isProviderEnabled("mrobo")) {
                    ProviderPaymentClient.getInstance(context).request(responseListener, AppConstants.URL_UPI_MROBO, params);
                } else if (paymentMode.equals("UPI_ICICI") && session.getUpiEnabled().equals("true") && session.isProviderEnabled("icici")) {
                    ProviderPaymentClient.getInstance(context).request(responseListener, AppConstants.URL_UPI_ICICI, params);
                } else if (paymentMode.equals("PG_PHONEPE") && session.getPgEnabled().equals("true") && session.isProviderEnabled("phonepepg")) {
                    ProviderPaymentClient.getInstance(context).request(responseListener, AppConstants.URL_PG_PHONEPE, params);
                } else {
                    dismissProgress();
                    Toast.makeText(context, context.getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                }

            } else {
                SweetAlertDialog connectionError = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn));
                connectionError.show();
            }
        } catch (Exception e) {
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog only when it is hidden, so overlapping requests share one spinner.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }


    /**
     * Shows the payment-choice dialog and presets paymentMode. If walletBalance is below the
     * amount (50.0 against 120, say), the wallet row stays unmarked, a low-balance note appears,
     * the chooser-based UPI mode is preselected, and the wallet row gets no click handler.
     * Otherwise the wallet is preselected and its row is clickable.
     */
    @SuppressLint("SetTextI18n")
    private void showPaymentOptions() {
        try {
            final Dialog dialog = new Dialog(
                    context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            dialog.setContentView(R.layout.pay_alert);

            TextView txtWallet = dialog.findViewById(R.id.text_wallet);
            // The wallet row's title is the app name followed by " Wallet".
            txtWallet.setText(getString(R.string.app_name) + " Wallet");

            TextView txtBalance = dialog.findViewById(R.id.wallet_balance);
            // Copies the already formatted balance text rather than formatting walletBalance
            // again.
            txtBalance.setText(balanceText.getText().toString().trim());

            // The recharge button opens this dialog only after validateAmount passed, so the
            // amount text parses here.
            if (walletBalance < Double.parseDouble(amountInput.getText().toString().trim())) {
                dialog.findViewById(R.id.wallet_select).setVisibility(View.INVISIBLE);
                dialog.findViewById(R.id.low_balance).setVisibility(View.VISIBLE);
                paymentMode = "UPI_ICICI";
                dialog.findViewById(R.id.upi_select_icici).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.upi_select_mrobo).setVisibility(View.INVISIBLE);
                dialog.findViewById(R.id.pg_select_phonepepg).setVisibility(View.INVISIBLE);
            } else {
                dialog.findViewById(R.id.wallet_select).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.low_balance).setVisibility(View.GONE);
                paymentMode = "Wallet";
                dialog.findViewById(R.id.upi_select_mrobo).setVisibility(View.INVISIBLE);
                dialog.findViewById(R.id.upi_select_icici).setVisibility(View.INVISIBLE);
                dialog.findViewById(R.id.pg_select_phonepepg).setVisibility(View.INVISIBLE);
                dialog.findViewById(R.id.wallet).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.findViewById(R.id.upi_select_mrobo).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.upi_select_icici).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.pg_select_phonepepg).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.wallet_select).setVisibility(View.VISIBLE);
                        paymentMode = "Wallet";
                    }
                });
            }

            // Each external row appears only when its feature flag and its provider are both
            // enabled. It shows the amount and the session's labels, and tapping it marks that row
            // alone and sets paymentMode.
            if (session.getPgEnabled().equals("true") && session.isProviderEnabled("phonepepg")) {
                dialog.findViewById(R.id.pg_phonepepg).setVisibility(View.VISIBLE);
                TextView txtBalancePhPe = dialog.findViewById(R.id.pg_balance_phonepepg);
                txtBalancePhPe.setText("\u20b9 " + amountInput.getText().toString().trim());

                TextView text_phonepepg = dialog.findViewById(R.id.text_phonepepg);
                text_phonepepg.setText(session.getPaymentLabels().getPhonepepg());
                TextView text_phonepepg_desc = dialog.findViewById(R.id.text_phonepepg_desc);
                text_phonepepg_desc.setText(session.getPaymentLabels().getDesc_phonepepg());
                dialog.findViewById(R.id.pg_phonepepg).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.findViewById(R.id.wallet_select).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.upi_select_mrobo).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.upi_select_icici).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.pg_select_phonepepg).setVisibility(View.VISIBLE);
                        paymentMode = "PG_PHONEPE";
                    }
                });
            } else {
                dialog.findViewById(R.id.pg_phonepepg).setVisibility(View.GONE);
            }

            if (session.getUpiEnabled().equals("true") && session.isProviderEnabled("mrobo")) {
                dialog.findViewById(R.id.upi_mrobo).setVisibility(View.VISIBLE);

                TextView txtBalanceUpiMrobo = dialog.findViewById(R.id.upi_balance_mrobo);
                txtBalanceUpiMrobo.setText("\u20b9 " + amountInput.getText().toString().trim());

                TextView text_mrobo = dialog.findViewById(R.id.text_mrobo);
                text_mrobo.setText(session.getPaymentLabels().getMrobo());
                TextView text_mrobo_desc = dialog.findViewById(R.id.text_mrobo_desc);
                text_mrobo_desc.setText(session.getPaymentLabels().getDesc_mrobo());
                dialog.findViewById(R.id.upi_mrobo).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.findViewById(R.id.wallet_select).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.pg_select_phonepepg).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.upi_select_icici).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.upi_select_mrobo).setVisibility(View.VISIBLE);
                        paymentMode = "UPI_MROBO";
                    }
                });
            } else {
                dialog.findViewById(R.id.upi_mrobo).setVisibility(View.GONE);
            }

            if (session.getUpiEnabled().equals("true") && session.isProviderEnabled("icici")) {
                dialog.findViewById(R.id.upi_icici).setVisibility(View.VISIBLE);

                TextView txtBalanceUpiIcici = dialog.findViewById(R.id.upi_balance_icici);
                txtBalanceUpiIcici.setText("\u20b9 " + amountInput.getText().toString().trim());

                TextView text_icici = dialog.findViewById(R.id.text_icici);
                text_icici.setText(session.getPaymentLabels().getIcici());
                TextView text_icici_desc = dialog.findViewById(R.id.text_icici_desc);
                text_icici_desc.setText(session.getPaymentLabels().getDesc_icici());
                dialog.findViewById(R.id.upi_icici).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.findViewById(R.id.wallet_select).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.pg_select_phonepepg).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.upi_select_mrobo).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.upi_select_icici).setVisibility(View.VISIBLE);
                        paymentMode = "UPI_ICICI";
                    }
                });
            } else {
                dialog.findViewById(R.id.upi_icici).setVisibility(View.GONE);
            }

            // Closes the dialog and acts on the final paymentMode. "Wallet" recharges at once
            // through submitPayment, while an external mode first asks for confirmation and then
            // calls startPayment with the wallet type and amount.
            View proceed = dialog.findViewById(R.id.pay);
            proceed.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    if (paymentMode.equals("Wallet")) {
                        submitPayment();
                    } else if (paymentMode.equals("UPI_MROBO") || paymentMode.equals("UPI_ICICI") || paymentMode.equals("PG_PHONEPE")) {
                        new AlertDialogBuilder(PrepaidActivity.this)
                                .setIcon(iconView.getDrawable())
                                .setTitle(AppConstants.CURRENCY + amountInput.getText().toString().trim())
                                .setMessage(operatorName)
                                .setNumber(numberInput.getText().toString().trim())
                                .setCancelColor(R.color.red)
                                .setCancelText(getResources().getString(R.string.cancel))
                                .setCancelListener(new CancelListener() {
                                    @Override
                                    public void onClick(View view, Dialog dialog) {
                                        // Cancelling the confirmation also clears the number and
                                        // amount, so the user starts over.
                                        dialog.dismiss();
                                        numberInput.setText("");
                                        amountInput.setText("");
                                    }
                                })
                                .setConfirmText(getResources().getString(R.string.Continue))
                                .setConfirmColor(R.color.green)
                                .setConfirmListener(new ConfirmListener() {
                                    @Override
                                    public void onClick(View view, Dialog dialog) {
                                        dialog.dismiss();
                                        // The amount is read again from the input at confirm time,
                                        // not when the dialog opened.
                                        startPayment(walletType, amountInput.getText().toString().trim(), paymentMode);
                                    }
                                }).build().show();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Checks that minAmount <= amount <= maxAmount, compared as decimals. With limits 10 and 500,
     * "5" and "600" fail while "10", "250.5" and "500" pass. A failure shows invalidAmountMsg and
     * focuses the input. Text that does not parse, such as "", throws, is caught, shows the error
     * and returns false.
     */
    private boolean validateAmount() {
        try {

            if (Double.parseDouble(amountInput.getText().toString().trim()) < Double.parseDouble(Integer.toString(minAmount))) {
                amountError.setText(invalidAmountMsg);
                amountError.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            } else if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble(Integer.toString(maxAmount))) {
                amountError.setText(invalidAmountMsg);
                amountError.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            } else {
                amountError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + "  validateAmount");
            CrashReporter.getInstance().recordException(e);
            // an empty amount is no number
            amountError.setText(invalidAmountMsg);
            amountError.setVisibility(View.VISIBLE);
        }
        return false;
    }

    /**
     * Collects number, operatorCode, amount and the extra fields and hands them to submitRecharge.
     * A text-box field sends its trimmed text, a dropdown sends selectedFieldOne or
     * selectedFieldTwo, and a hidden field sends "". It also runs after an external payment
     * reports SUCCESS or PENDING, so it reads whatever the inputs hold at that moment.
     */
    @SuppressLint("SetTextI18n")
    public void submitPayment() {
        try {
            String number = "";
            String operator = "";
            String amount = "";
            String field1 = "";
            String field2 = "";

            // When both fields are shown, each is a text box or a dropdown, so these four branches
            // cover every combination that onCreate can set.
            if (field1Shown && field2Shown) {
                if (field1Dropdown && field2Dropdown) {
                    number = numberInput.getText().toString().trim();
                    operator = operatorCode;
                    amount = amountInput.getText().toString().trim();
                    field1 = selectedFieldOne;
                    field2 = selectedFieldTwo;
                    submitRecharge(number, operator, amount, field1, field2);
                } else if (field1Dropdown && field2Textbox) {
                    number = numberInput.getText().toString().trim();
                    operator = operatorCode;
                    amount = amountInput.getText().toString().trim();
                    field1 = selectedFieldOne;
                    field2 = field2Input.getText().toString().trim();
                    submitRecharge(number, operator, amount, field1, field2);
                } else if (field1Textbox && field2Dropdown) {
                    number = numberInput.getText().toString().trim();
                    operator = operatorCode;
                    amount = amountInput.getText().toString().trim();
                    field1 = field1Input.getText().toString().trim();
                    field2 = selectedFieldTwo;
                    submitRecharge(number, operator, amount, field1, field2);
                } else if (field1Textbox && field2Textbox) {
                    number = numberInput.getText().toString().trim();
                    operator = operatorCode;
                    amount = amountInput.getText().toString().trim();
                    field1 = field1Input.getText().toString().trim();
                    field2 = field2Input.getText().toString().trim();
                    submitRecharge(number, operator, amount, field1, field2);
                }
            } else {
                // Only one field shown: that field's value is filled in and the other stays an
                // empty string.
                if (field1Shown) {
                    if (field1Textbox) {
                        number = numberInput.getText().toString().trim();
                        operator = operatorCode;
                        amount = amountInput.getText().toString().trim();
                        field1 = field1Input.getText().toString().trim();
                        submitRecharge(number, operator, amount, field1, field2);
                    } else if (field1Dropdown) {
                        number = numberInput.getText().toString().trim();
                        operator = operatorCode;
                        amount = amountInput.getText().toString().trim();
                        field1 = selectedFieldOne;
                        submitRecharge(number, operator, amount, field1, field2);
                    } else {
                        number = numberInput.getText().toString().trim();
                        operator = operatorCode;
                        amount = amountInput.getText().toString().trim();
                        submitRecharge(number, operator, amount, field1, field2);
                    }
                } else if (field2Shown) {
                    if (field2Textbox) {
                        number = numberInput.getText().toString().trim();
                        operator = operatorCode;
                        amount = amountInput.getText().toString().trim();
                        field2 = field2Input.getText().toString().trim();
                        submitRecharge(number, operator, amount, field1, field2);
                    } else if (field2Dropdown) {
                        number = numberInput.getText().toString().trim();
                        operator = operatorCode;
                        amount = amountInput.getText().toString().trim();
                        field2 = selectedFieldTwo;
                        submitRecharge(number, operator, amount, field1, field2);
                    } else {
                        number = numberInput.getText().toString().trim();
                        operator = operatorCode;
                        amount = amountInput.getText().toString().trim();
                        submitRecharge(number, operator, amount, field1, field2);
                    }
                } else {
                    // Neither field is shown, so both extra values go out as empty strings.
                    number = numberInput.getText().toString().trim();
                    operator = operatorCode;
                    amount = amountInput.getText().toString().trim();
                    submitRecharge(number, operator, amount, field1, field2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks that the trimmed number has between minLength and maxLength characters, both
     * inclusive. With 10 and 10, "12345" fails and "1234567890" passes. A failure shows
     * invalidNumberMsg, and the number field gets focus whether the check passes or fails.
     */
    private boolean validateNumber() {
        try {
            if (numberInput.getText().toString().trim().length() < minLength) {
                numberError.setText(invalidNumberMsg);
                numberError.setVisibility(View.VISIBLE);
                focusView(numberInput);
                return false;
            } else if (numberInput.getText().toString().trim().length() > maxLength) {
                numberError.setText(invalidNumberMsg);
                numberError.setVisibility(View.VISIBLE);
                focusView(numberInput);
                return false;
            } else {
                numberError.setVisibility(View.GONE);
                focusView(numberInput);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + "  validateNumber");
            CrashReporter.getInstance().recordException(e);
        }
        return true;
    }

    /**
     * Fails with a warning when operatorCode is null or empty. That is the case when the intent
     * carried no operator code and no lookup has selected one.
     */
    private boolean validateOperator() {
        try {
            if (operatorCode == null || operatorCode.equals("")) {
                SweetAlertDialog resultDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.oops))
                        .setContentText(context.getResources().getString(R.string.select_op_again));
                resultDialog.show();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + "  validateOP");
            CrashReporter.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Applies only when field one is a mandatory text box; a dropdown field one is checked by
     * validateDropField1. A non-mandatory or hidden field one always passes.
     */
    private boolean validateField1() {
        try {
            if (field1Mandatory == true && field1Textbox) {
                if (field1Input.getText().toString().trim().length() < 1) {
                    field1Error.setText(invalidField1Msg);
                    field1Error.setVisibility(View.VISIBLE);
                    focusView(field1Input);
                    return false;
                } else {
                    field1Error.setVisibility(View.GONE);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + " VTO");
            CrashReporter.getInstance().recordException(e);
        }
        return false;
    }

    private boolean validateField2() {
        try {
            if (field2Mandatory == true && field2Textbox) {
                if (field2Input.getText().toString().trim().length() < 1) {
                    field2Error.setText(invalidField2Msg);
                    field2Error.setVisibility(View.VISIBLE);
                    focusView(field2Input);
                    return false;
                } else {
                    field2Error.setVisibility(View.GONE);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + " VDT");
            CrashReporter.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * For a mandatory dropdown, checks that a name has been picked into dropField1Input. A failure
     * shows fieldOneLabel in a warning dialog instead of an inline error.
     */
    private boolean validateDropField1() {
        try {
            if (field1Mandatory == true && field1Dropdown) {
                if (dropField1Input.getText().toString().trim().length() < 1) {
                    SweetAlertDialog resultDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(context.getResources().getString(R.string.oops))
                            .setContentText(fieldOneLabel);
                    resultDialog.show();
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + " VDO");
            CrashReporter.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Same check as validateDropField1, for the second field, using fieldTwoLabel as the warning
     * text.
     */
    private boolean validateDropField2() {
        try {
            if (field2Mandatory == true && field2Dropdown) {
                if (dropField2Input.getText().toString().trim().length() < 1) {
                    SweetAlertDialog resultDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(context.getResources().getString(R.string.oops))
                            .setContentText(fieldTwoLabel);
                    resultDialog.show();
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + " VDT");
            CrashReporter.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * AmountInputListener callback, also stored in AppConstants.AMOUNT_LISTENER by onCreate. It
     * puts the chosen amount into the field with the cursor at the end; title and code are
     * ignored, and a null or empty amount leaves the field unchanged. Setting the text fires the
     * amount watcher, which validates the value and updates the button label.
     */
    @Override
    public void onAmountSelected(String amount, String title, String code) {
        try {
            if (amount != null && amount.length() > 0) {
                amountInput.setText(amount);
                amountInput.setSelection(amountInput.length());
                focusView(amountInput);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
        }
    }


    /**
     * Handles two kinds of result: code 1 from the contact picker started in onClick, and code
     * 4400 from any of the three external payment launches in handleResponse. For 4400 the status
     * is checked whatever resultCode is, and only the server's statuscode decides what happens
     * next.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(reqCode, resultCode, data);
            if (reqCode == 1 && resultCode == RESULT_OK) {
                Uri contactData = data.getData();
                Cursor c = context.getContentResolver().query(contactData, null, null, null, null);
                String number;

                // An empty cursor gives the marker "null", which skips filling the number field.
                if (c.moveToFirst())
                    number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                else
                    number = "null";

                c.close();

                if (!number.equals("null")) {
                    // Spaces and dashes are removed before the length and prefix checks. For
                    // example, "+91 12345-67890" becomes "+911234567890", whose first four
                    // characters are "+911", so the "+91" branch keeps "1234567890".
                    number = number.replace(" ", "");
                    number = number.replace("-", "");
                    // Numbers of eight characters or fewer are not used, and a toast shows the
                    // rejected number.
                    if (number.length() > 8) {
                        String firstChar = number.substring(0, 1);
                        String firstThreeChars = number.substring(0, 3);
                        String firstFourChars = number.substring(0, 4);
                        // Order matters: a leading "0" is checked first, then "+910" before "+91".
                        // So "+9101234567890" loses four characters, not three, leaving
                        // "1234567890".
                        if (firstChar.equals("0")) {
                            numberInput.setText(number.substring(1));
                        } else if (firstFourChars.equals("+910")) {
                            numberInput.setText(number.substring(4));
                        } else if (firstThreeChars.equals("+91")) {
                            numberInput.setText(number.substring(3));
                        } else {
                            numberInput.setText(number);
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.err_msg_number_contact) + number, Toast.LENGTH_LONG).show();
                    }
                }
            }
            if (reqCode == 4400) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The status-check body is {"orderId": ...}, using the orderId stored from
                        // the order reply.
                        JSONObject callbackValue = new JSONObject();
                        try {
                            callbackValue.put("orderId", orderId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (AppConstants.DEBUG)
                            Log.e("map : ", callbackValue.toString());
                        // The gateway mode sends an empty body and the other modes send the
                        // order-id JSON. Both go to the callbackUrl taken from the same order
                        // reply.
                        Call call = paymentMode.equals("PG_PHONEPE") ?
                                HttpClientProvider.getInstance().newCall(callbackUrl, "") :
                                HttpClientProvider.getInstance().newCall(callbackUrl, callbackValue.toString());
                        // enqueue runs asynchronously, so both callbacks switch to the UI thread
                        // with runOnUiThread before touching views.
                        call.enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // the status could not be checked: the user is told so
                                runOnUiThread(() -> Toast.makeText(context, R.string.something_try, Toast.LENGTH_LONG).show());

                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The body is read once as a string. "null", "" and "[]" are
                                // ignored without any message.
                                String reply = response.body().string();
                                if (AppConstants.DEBUG)
                                    Log.e("success........", "success" + reply);

                                if (!reply.equals("null")) {
                                    if (!reply.equals("") && !reply.equals("[]")) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(reply);
                                            String code = "";
                                            String status = "";
                                            if (jsonObject.has("statuscode")) {
                                                code = jsonObject.getString("statuscode");
                                            }

                                            if (jsonObject.has("status")) {
                                                status = jsonObject.getString("status");
                                            }
                                            // A statuscode of SUCCESS or PENDING triggers the
                                            // recharge through submitPayment. Any other code,
                                            // including a missing one (empty), builds a warning
                                            // popup with the code as its title and status as its
                                            // message.
                                            if (code.equals("SUCCESS") || code.equals("PENDING")) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        submitPayment();
                                                    }
                                                });
                                            } else {
                                                final String title = code, message = status;
                                                runOnUiThread(() -> {
                                                // Both popup buttons have empty listeners; they add
                                                // no action of their own.
                                                new PopupDialog.Builder(PrepaidActivity.this.context)
                                                        .setBackgroundColor(Color.parseColor(AppConstants.COLOR_DIALOG))
                                                        .setTitle(title)
                                                        .setMessage(message)
                                                        .setNegativeText(getResources().getString(R.string.cancel))
                                                        .setNegativeColor(Color.parseColor(AppConstants.COLOR_DIALOG_CANCEL))
                                                        .setPositiveText(getResources().getString(R.string.ok))
                                                        .setPositiveColor(Color.parseColor(AppConstants.COLOR_DIALOG))
                                                        .setAnimation(PopupStyle.POP)
                                                        .setCancelable(false)
                                                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                                                        .setPositiveListener(new PopupActionListener() {
                                                            @Override
                                                            public void onClick() {

                                                            }
                                                        })
                                                        .setNegativeListener(new PopupActionListener() {
                                                            @Override
                                                            public void onClick() {

                                                            }
                                                        }).build();
                                                });
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
                thread.start();
            }
        } catch (
                Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + "  oAR");
            CrashReporter.getInstance().recordException(e);
        }
    }

    /**
     * Click handler for every button registered in onCreate and for the two picker triggers,
     * dispatched by view id. Each case has its own try/catch so one failure is logged without
     * affecting the others.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.change_op:
                    try {
                        // Restores the intent's operator and hides the change button and circle
                        // text again. The circle is passed empty because the intent gives none.
                        selectOperator(initialOperator, "");
                        findViewById(R.id.change_op).setVisibility(View.GONE);
                        findViewById(R.id.input_op_circle).setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().log(TAG + "  mdi_clipboard_account");
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                case R.id.mdi_clipboard_account:
                    try {
                        // The contact picker's result comes back with request code 1. The inputs
                        // are cleared now, before a contact is chosen.
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                        startActivityForResult(intent, 1);
                        numberInput.setText("");
                        amountInput.setText("");
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().log(TAG + "  mdi_clipboard_account");
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;

                case R.id.mdi_browseplan:
                    try {
                        // The plan screen opens only for a valid number length. It receives
                        // planOperatorCode and planOperatorName, not operatorCode, together with
                        // the typed number.
                        if (this.validateNumber()) {
                            Intent intent = new Intent(context, PlanActivity.class);
                            intent.putExtra(AppConstants.KEY_PROVIDER_TYPE, AppConstants.PLAN_TYPE_PREPAID);
                            intent.putExtra(AppConstants.KEY_PLAN_MODE, AppConstants.PLAN_MODE_BROWSE);
                            intent.putExtra(AppConstants.KEY_OPERATOR_CODE, planOperatorCode);
                            intent.putExtra(AppConstants.KEY_OPERATOR_NAME, planOperatorName);
                            intent.putExtra(AppConstants.KEY_MOBILE_NUMBER, numberInput.getText().toString().trim());
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                        // The keyboard is hidden whether or not the plan screen opened.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().log(TAG + "  mdi_clipboard_account");
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                case R.id.mdi_roffer:
                    try {
                        // Same as the browse case but in roffer mode; the plan screen receives the
                        // same operator and number extras.
                        if (this.validateNumber()) {
                            Intent intent = new Intent(context, PlanActivity.class);
                            intent.putExtra(AppConstants.KEY_PROVIDER_TYPE, AppConstants.PLAN_TYPE_PREPAID);
                            intent.putExtra(AppConstants.KEY_PLAN_MODE, AppConstants.PLAN_MODE_ROFFER);
                            intent.putExtra(AppConstants.KEY_OPERATOR_CODE, planOperatorCode);
                            intent.putExtra(AppConstants.KEY_OPERATOR_NAME, planOperatorName);
                            intent.putExtra(AppConstants.KEY_MOBILE_NUMBER, numberInput.getText().toString().trim());
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().log(TAG + "  mdi_clipboard_account");
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                case R.id.recharge:
                    try {
                        // The checks run in this order, and && stops at the first failure, so each
                        // tap raises at most one error. A missing operator, for instance, shows
                        // its dialog without checking the number.
                        if (this.validateOperator() && this.validateNumber() && this.validateDropField1() && this.validateField1() && this.validateDropField2() && this.validateField2() && this.validateAmount()) {
                            // If a gateway or UPI flag is on and at least one of the four
                            // providers is enabled, the options dialog decides the route; if a
                            // flag is on but no provider is, no dialog opens. With both flags off,
                            // a confirmation leads straight to a wallet recharge.
                            if (session.getPgEnabled().equals("true") || session.getUpiEnabled().equals("true")) {
                                if (session.isProviderEnabled("phonepepg") || session.isProviderEnabled("mrobo") || session.isProviderEnabled("native") || session.isProviderEnabled("icici")) {
                                    showPaymentOptions();
                                }
                            } else {
                                new AlertDialogBuilder(this)
                                        .setIcon(iconView.getDrawable())
                                        .setTitle(AppConstants.CURRENCY + amountInput.getText().toString().trim())
                                        .setMessage(operatorName)
                                        .setNumber(numberInput.getText().toString().trim())
                                        .setCancelColor(R.color.red)
                                        .setCancelText(getResources().getString(R.string.cancel))
                                        .setCancelListener(new CancelListener() {
                                            @Override
                                            public void onClick(View view, Dialog dialog) {
                                                dialog.dismiss();
                                                numberInput.setText("");
                                                amountInput.setText("");
                                            }
                                        })
                                        .setConfirmText(getResources().getString(R.string.Continue))
                                        .setConfirmColor(R.color.green)
                                        .setConfirmListener(new ConfirmListener() {
                                            @Override
                                            public void onClick(View view, Dialog dialog) {
                                                dialog.dismiss();
                                                submitPayment();
                                            }
                                        }).build().show();
                            }
                        }
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().log(TAG + "  rechclk()");
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                case R.id.search:
                    try {
                        // The picker opens only when the cache has entries; with no cache the tap
                        // does nothing.
                        if (AppCache.fieldOneList != null && AppCache.fieldOneList.size() > 0) {
                            showFieldOneDialog(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.search_two:
                    try {
                        if (AppCache.fieldTwoList != null && AppCache.fieldTwoList.size() > 0) {
                            showFieldTwoDialog(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + "  onClk");
            CrashReporter.getInstance().recordException(e);
        }
    }

    /**
     * Sets up the screen in a fixed order: listeners and session, intent extras, toolbar and
     * balance, inputs and watchers, the recent list, and finally the operator rules. The extras
     * must be read before the views are filled, because the icon, name and prefills come from
     * them. The operator rules come last and may replace the default length, amount and field
     * settings.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepaid);
        context = PrepaidActivity.this;
        responseListener = this;
        rechargeListener = this;
        amountListener = this;
        balanceListener = this;
        // Stores this instance in static AppConstants slots; any later instance overwrites them.
        AppConstants.AMOUNT_LISTENER = this;
        AppConstants.BALANCE_LISTENER = this;
        session = new SessionManager(context);
        preferenceStore = new AppHelper(context);
        progressDialog = new ProgressDialog(PrepaidActivity.this);
        // Not cancelable, so only the reply paths remove the spinner.
        progressDialog.setCancelable(false);

        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {

                // A missing key gives null for that field. loadPlans runs here with the intent's
                // operator, so the plan icons match it before the user acts.
                rechargeType = (String) bundle.get(AppConstants.KEY_PROVIDER_TYPE);
                operatorCode = (String) bundle.get(AppConstants.KEY_OPERATOR_CODE);
                operatorIconUrl = (String) bundle.get(AppConstants.KEY_ICON);
                operatorName = (String) bundle.get(AppConstants.KEY_OPERATOR_NAME);
                prefillNumber = (String) bundle.get(AppConstants.KEY_PREFILL_NUMBER);
                prefillAmount = (String) bundle.get(AppConstants.KEY_PREFILL_AMOUNT);
                consumerId = (String) bundle.get(AppConstants.KEY_CONSUMER_ID);
                initialOperator = operatorCode;
                loadPlans(initialOperator);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
        }

        coordinatorLayout = findViewById(R.id.coordinatorprepaid);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.TITLE_MOBILE_HOME));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        marqueeText = findViewById(R.id.marqueetext);
        marqueeText.setSingleLine(true);
        marqueeText.setText(Html.fromHtml(session.getMarqueeText()));
        marqueeText.setSelected(true);

        balanceText = findViewById(R.id.balance);
        // balanceText must be assigned before updateBalance, which writes into it.
        updateBalance();
        iconView = findViewById(R.id.icon);
        ImageLoader.load(iconView, operatorIconUrl, null);
        operatorNameText = findViewById(R.id.input_op);
        operatorNameText.setText(operatorName);
        operatorCircleText = findViewById(R.id.input_op_circle);


        numberInput = findViewById(R.id.input_prepaidnumber);
        // A prefilled amount takes focus after the number, so the cursor ends up in the amount
        // field.
        if (!Objects.equals(prefillNumber, "")) {
            numberInput.setText(prefillNumber);
            numberInput.setSelection(prefillNumber.length());
        }
        focusView(numberInput);

        numberError = findViewById(R.id.errorprepaidNumber); // error to be shown

        amountInput = findViewById(R.id.input_amount);
        if (!Objects.equals(prefillAmount, "")) {
            amountInput.setText(prefillAmount);
            amountInput.setSelection(prefillAmount.length());
            focusView(amountInput);
        }

        amountError = findViewById(R.id.errorinputAmount);

        rechargeButton = findViewById(R.id.recharge);
        findViewById(R.id.recharge).setOnClickListener(this);
        findViewById(R.id.mdi_clipboard_account).setOnClickListener(this);
        findViewById(R.id.mdi_browseplan).setOnClickListener(this);
        findViewById(R.id.mdi_roffer).setOnClickListener(this);
        findViewById(R.id.change_op).setOnClickListener(this);
        findViewById(R.id.change_op).setVisibility(View.GONE);

        // The watchers validate while the user types, and the number watcher also starts the
        // operator lookup at ten characters.
        numberInput.addTextChangedListener(new InputWatcher(numberInput));
        amountInput.addTextChangedListener(new InputWatcher(amountInput));

        lastTenRecycler = findViewById(R.id.lastten_horizontal_recycler_view);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        lastTenRecycler.setLayoutManager(horizontalLayoutManager);

        // Loads recent recharges without a spinner; the adapter is attached when the LAST reply
        // arrives.
        fetchLastTen(false);
        // Undoes the keyboard-visible mode that focusView set above, so the screen opens with the
        // keyboard hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        try {

            dropField1Layout = findViewById(R.id.show_drop_field_one);
            dropField1Input = findViewById(R.id.drop_field_one);
            findViewById(R.id.search).setOnClickListener(this);
            field1Layout = findViewById(R.id.field1);
            field1Input = findViewById(R.id.input_field1);
            field1Error = findViewById(R.id.errorinputfield1);

            dropField2Layout = findViewById(R.id.show_drop_field_two);
            dropField2Input = findViewById(R.id.drop_field_two);
            findViewById(R.id.search_two).setOnClickListener(this);
            field2Layout = findViewById(R.id.field2);
            field2Input = findViewById(R.id.input_field2);
            field2Error = findViewById(R.id.errorinputfield2);


            // Applies limits and extra-field settings from every enabled cached entry with the
            // intent's operator code; unlike selectOperator, the type is not checked. With no
            // match, the defaults declared on the fields stay in force.
            if (AppCache.operatorList != null && AppCache.operatorList.size() > 0) {
                for (int i = 0; i < AppCache.operatorList.size(); i++) {
                    if (AppCache.operatorList.get(i).getProvidercode().equals(operatorCode) && AppCache.operatorList.get(i).getIsenabled().equals("true")) {
                        numberInput.setHint(AppCache.operatorList.get(i).getMnlabel());
                        minLength = AppCache.operatorList.get(i).getMnlengthmin();
                        maxLength = AppCache.operatorList.get(i).getMnlengthmax();
                        // "ALPHANUMERIC" gives a text keyboard and "NUMERIC" a number keyboard.
                        // Any other value keeps the layout's input type for the number, while the
                        // extra fields fall back to text.
                        if (AppCache.operatorList.get(i).getMndatatype().equals("ALPHANUMERIC")) {
                            numberInput.setInputType(InputType.TYPE_CLASS_TEXT);
                        } else if (AppCache.operatorList.get(i).getMndatatype().equals("NUMERIC")) {
                            numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                        }
                        amountInput.setHint(AppCache.operatorList.get(i).getAmtlabel());
                        minAmount = AppCache.operatorList.get(i).getMinamt();
                        maxAmount = AppCache.operatorList.get(i).getMaxamt();

                        // Field one is either a text box or a dropdown when shown; otherwise all
                        // field-one flags are cleared and both of its layouts are hidden. The
                        // dropdown branch preloads the names for the picker.
                        if (AppCache.operatorList.get(i).getShowfield1().equals("true") && AppCache.operatorList.get(i).getField1type().equals("textbox")) {
                            field1Shown = true;
                            field1Textbox = true;
                            field1Layout.setVisibility(View.VISIBLE);
                            field1Input.setHint(AppCache.operatorList.get(i).getField1label());
                            if (AppCache.operatorList.get(i).getField1datatype().equals("ALPHANUMERIC")) {
                                field1Input.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppCache.operatorList.get(i).getField1datatype().equals("NUMERIC")) {
                                field1Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                field1Input.setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                            field1Mandatory = AppCache.operatorList.get(i).isField1ismandatory();
                        } else if (AppCache.operatorList.get(i).getShowfield1().equals("true") && AppCache.operatorList.get(i).getField1type().equals("dropdown")) {
                            field1Shown = true;
                            field1Dropdown = true;
                            dropField1Layout.setVisibility(View.VISIBLE);
                            fieldOneLabel = AppCache.operatorList.get(i).getField1label();
                            dropField1Input.setHint(fieldOneLabel);
                            loadFieldOneNames();
                            field1Mandatory = AppCache.operatorList.get(i).isField1ismandatory();
                        } else {
                            field1Shown = false;
                            field1Textbox = false;
                            field1Layout.setVisibility(View.GONE);
                            field1Dropdown = false;
                            dropField1Layout.setVisibility(View.GONE);
                        }

                        // Field two follows the same three-way choice as field one.
                        if (AppCache.operatorList.get(i).getShowfield2().equals("true") && AppCache.operatorList.get(i).getField2type().equals("textbox")) {
                            field2Shown = true;
                            field2Textbox = true;
                            field2Layout.setVisibility(View.VISIBLE);
                            field2Input.setHint(AppCache.operatorList.get(i).getField2label());
                            if (AppCache.operatorList.get(i).getField2datatype().equals("ALPHANUMERIC")) {
                                field2Input.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppCache.operatorList.get(i).getField2datatype().equals("NUMERIC")) {
                                field2Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                field2Input.setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                            field2Mandatory = AppCache.operatorList.get(i).isField2ismandatory();
                        } else if (AppCache.operatorList.get(i).getShowfield2().equals("true") && AppCache.operatorList.get(i).getField2type().equals("dropdown")) {
                            field2Shown = true;
                            field2Dropdown = true;
                            dropField2Layout.setVisibility(View.VISIBLE);
                            fieldTwoLabel = AppCache.operatorList.get(i).getField2label();
                            dropField2Input.setHint(fieldTwoLabel);
                            loadFieldTwoNames();
                            field2Mandatory = AppCache.operatorList.get(i).isField2ismandatory();
                        } else {
                            field2Shown = false;
                            field2Dropdown = false;
                            dropField2Layout.setVisibility(View.GONE);
                            field2Textbox = false;
                            field2Layout.setVisibility(View.GONE);
                        }

                        fetchBillEnabled = AppCache.operatorList.get(i).isEnablefetchbill();
                        // Built from the matched entry's labels, so each error names the field it
                        // belongs to.
                        invalidNumberMsg = "invalid " + AppCache.operatorList.get(i).getMnlabel();
                        invalidField1Msg = "invalid " + AppCache.operatorList.get(i).getField1label();
                        invalidField2Msg = "invalid " + AppCache.operatorList.get(i).getField2label();
                        invalidAmountMsg = "invalid " + AppCache.operatorList.get(i).getAmtlabel();

                        // The extra-field watchers are added only when an operator entry matches.
                        field1Input.addTextChangedListener(new InputWatcher(field1Input));
                        field2Input.addTextChangedListener(new InputWatcher(field2Input));

                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
        }
    }

    /**
     * Opens a searchable picker over the field-one names for the current operator. Each query
     * filters a fresh list case-insensitively by substring, so deleting characters widens the
     * results again. For example, names "Alpha North", "Beta" and "alpha south" with the query
     * "ALP" leave the two alpha entries. Tapping a row sets both the shown name and the value to
     * send.
     */
    public void showFieldOneDialog(Context context) {
        try {

            @SuppressLint("InflateParams")
            View dialogView = View.inflate(context, R.layout.abc_unit, null);

            // Reloads the names so the picker starts unfiltered, even if an earlier search
            // narrowed them.
            loadFieldOneNames();

            // The dialog's widgets go into activity fields so the watcher and click handlers below
            // can reach them.
            selectedValueText = dialogView.findViewById(R.id.ifsc_select);
            optionListView = dialogView.findViewById(R.id.banklist);
            listAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, fieldOneNames);

            searchInput = dialogView.findViewById(R.id.search_field);
            searchInput.setHint(fieldOneLabel);
            searchInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty query restores the full list for the operator.
                    if (s.length() == 0) {
                        loadFieldOneNames();
                        optionListView.setAdapter(new ArrayAdapter<>(PrepaidActivity.this.context, android.R.layout.simple_list_item_1, fieldOneNames));
                    } else {
                        loadFieldOneNames();
                        ArrayList<String> searchlist = new ArrayList<>(fieldOneNames.size());
                        for (int i = 0; i < fieldOneNames.size(); i++) {
                            String name = fieldOneNames.get(i);

                            if (name.toLowerCase().contains(s.toString().toLowerCase())) {
                                searchlist.add(name);
                            }
                        }
                        // fieldOneNames is swapped for the filtered list because the row-click
                        // handler indexes into it, so it must match the adapter set just after.
                        fieldOneNames.clear();
                        fieldOneNames = searchlist;
                        optionListView.setAdapter(new ArrayAdapter<>(PrepaidActivity.this.context, android.R.layout.simple_list_item_1, fieldOneNames));
                    }
                    listAdapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            optionListView.setAdapter(listAdapter);

            optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (AppCache.fieldOneList != null && AppCache.fieldOneList.size() > 0) {
                        for (int j = 0; j < AppCache.fieldOneList.size(); j++) {
                            // Maps the tapped name back to its cache entry by name alone, across
                            // all operators, so the first entry with that name supplies the value.
                            if (AppCache.fieldOneList.get(j).getName().equals(fieldOneNames.get(i))) {
                                dropField1Input.setText(AppCache.fieldOneList.get(j).getName());
                                // selectedFieldOne carries the value for the request, while
                                // dropField1Input holds only the display name.
                                selectedFieldOne = AppCache.fieldOneList.get(j).getValue();
                                selectedValueText.setText(AppCache.fieldOneList.get(j).getValue());

                                break;
                            }
                        }
                    }
                }
            });

            // Both buttons only close the dialog; the choice already took effect when the row was
            // tapped.
            dialogBuilder = new AlertDialog.Builder(context)

                    .setView(dialogView)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            dialogBuilder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
        }
    }

    /**
     * Same as loadFieldOneNames, over AppCache.fieldTwoList into fieldTwoNames.
     */
    private void loadFieldTwoNames() {
        fieldTwoNames = new ArrayList<>();
        if (AppCache.fieldTwoList != null && AppCache.fieldTwoList.size() > 0) {
            int index = 0;
            for (int i = 0; i < AppCache.fieldTwoList.size(); i++) {
                if (AppCache.fieldTwoList.get(i).getId().equals(operatorCode)) {
                    fieldTwoNames.add(index, AppCache.fieldTwoList.get(i).getName());
                    index++;
                }
            }
        }
    }


    /**
     * Same picker as showFieldOneDialog, over field-two names. Its choice fills dropField2Input
     * and selectedFieldTwo.
     */
    public void showFieldTwoDialog(Context context) {
        try {

            @SuppressLint("InflateParams")
            View dialogView = View.inflate(context, R.layout.abc_unit, null);

            loadFieldTwoNames();

            selectedValueText = dialogView.findViewById(R.id.ifsc_select);
            optionListView = dialogView.findViewById(R.id.banklist);
            listAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, fieldTwoNames);

            searchInput = dialogView.findViewById(R.id.search_field);
            searchInput.setHint(fieldTwoLabel);
            searchInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() == 0) {
                        loadFieldTwoNames();
                        optionListView.setAdapter(new ArrayAdapter<>(PrepaidActivity.this.context, android.R.layout.simple_list_item_1, fieldTwoNames));
                    } else {
                        loadFieldTwoNames();
                        ArrayList<String> searchlist = new ArrayList<>(fieldTwoNames.size());
                        for (int i = 0; i < fieldTwoNames.size(); i++) {
                            String name = fieldTwoNames.get(i);

                            if (name.toLowerCase().contains(s.toString().toLowerCase())) {
                                searchlist.add(name);
                            }
                        }
                        // Kept in step with the adapter for the same reason as in the field-one
                        // picker.
                        fieldTwoNames.clear();
                        fieldTwoNames = searchlist;
                        optionListView.setAdapter(new ArrayAdapter<>(PrepaidActivity.this.context, android.R.layout.simple_list_item_1, fieldTwoNames));
                    }
                    listAdapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            optionListView.setAdapter(listAdapter);

            optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (AppCache.fieldTwoList != null && AppCache.fieldTwoList.size() > 0) {
                        for (int j = 0; j < AppCache.fieldTwoList.size(); j++) {
                            // Looks up the tapped name by name alone, as in the field-one picker.
                            if (AppCache.fieldTwoList.get(j).getName().equals(fieldTwoNames.get(i))) {
                                dropField2Input.setText(AppCache.fieldTwoList.get(j).getName());
                                selectedFieldTwo = AppCache.fieldTwoList.get(j).getValue();
                                selectedValueText.setText(AppCache.fieldTwoList.get(j).getValue());
                                break;
                            }
                        }
                    }
                }
            });

            dialogBuilder = new AlertDialog.Builder(context)

                    .setView(dialogView)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            dialogBuilder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
        }
    }

    /**
     * Shows recent recharges as horizontal cards, at most three. It keeps the list reference it
     * was given rather than a copy, so changes to that list appear on the next bind.
     */
    public class LastTenAdapter extends RecyclerView.Adapter<LastTenAdapter.ViewHolder> {

        private List<LastTenBean> items;

        public LastTenAdapter(List<LastTenBean> items) {
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.hori_view_last, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Fills one card. The status picks the status colour (success, pending, failed and refund
         * use their AppConstants colours, any other status black), and only pending shows the
         * loading bar. The icon URL is prefix + session icon path + provider name + suffix. The
         * amount passes through Double, so "10" shows as "10.0".
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                if (items.size() > 0) {
                    if (items.get(position).getStatus().equals(AppConstants.STATUS_SUCCESS)) {

                        holder.loadingBar.setVisibility(View.GONE);
                        holder.amtText.setText(Double.valueOf(items.get(position).getAmt()).toString());
                        holder.mnText.setText(items.get(position).getMn());
                        holder.statusText.setText(items.get(position).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.COLOR_SUCCESS));
                        holder.providerText.setText(items.get(position).getProvidername());
                        String url = AppConstants.ICON_URL_PREFIX + session.getIconPath() + items.get(position).getProvidername() + AppConstants.ICON_URL_SUFFIX;
                        ImageLoader.load(holder.iconView, url, null);
                        try {
                            // Timestamps other than TIMESTAMP_NA are reformatted through
                            // DateUtils. The NA marker, or a value that fails to parse, is shown
                            // as received.
                            if (!items.get(position).getTimestamp().equals(AppConstants.TIMESTAMP_NA)) {
                                Date date = DateUtils.parseDate(items.get(position).getTimestamp());
                                String dates = DateUtils.formatDate(date);
                                holder.timeText.setText(dates);
                            } else {
                                holder.timeText.setText(items.get(position).getTimestamp());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.timeText.setText(items.get(position).getTimestamp());
                            CrashReporter.getInstance().recordException(e);
                        }

                    } else if (items.get(position).getStatus().equals(AppConstants.STATUS_PENDING)) {

                        holder.loadingBar.setVisibility(View.VISIBLE);
                        holder.amtText.setText(Double.valueOf(items.get(position).getAmt()).toString());
                        holder.mnText.setText(items.get(position).getMn());
                        holder.statusText.setText(items.get(position).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.COLOR_PENDING));
                        holder.providerText.setText(items.get(position).getProvidername());
                        String url = AppConstants.ICON_URL_PREFIX + session.getIconPath() + items.get(position).getProvidername() + AppConstants.ICON_URL_SUFFIX;
                        ImageLoader.load(holder.iconView, url, null);
                        try {
                            if (!items.get(position).getTimestamp().equals(AppConstants.TIMESTAMP_NA)) {
                                Date date = DateUtils.parseDate(items.get(position).getTimestamp());
                                String dates = DateUtils.formatDate(date);
                                holder.timeText.setText(dates);
                            } else {
                                holder.timeText.setText(items.get(position).getTimestamp());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.timeText.setText(items.get(position).getTimestamp());
                            CrashReporter.getInstance().recordException(e);
                        }


                    } else if (items.get(position).getStatus().equals(AppConstants.STATUS_FAILED)) {

                        holder.loadingBar.setVisibility(View.GONE);
                        holder.mnText.setText(items.get(position).getMn());
                        holder.amtText.setText(Double.valueOf(items.get(position).getAmt()).toString());
                        holder.statusText.setText(items.get(position).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.COLOR_FAILED));
                        holder.providerText.setText(items.get(position).getProvidername());
                        String url = AppConstants.ICON_URL_PREFIX + session.getIconPath() + items.get(position).getProvidername() + AppConstants.ICON_URL_SUFFIX;
                        ImageLoader.load(holder.iconView, url, null);
                        try {
                            if (!items.get(position).getTimestamp().equals(AppConstants.TIMESTAMP_NA)) {
                                Date date = DateUtils.parseDate(items.get(position).getTimestamp());
                                String dates = DateUtils.formatDate(date);
                                holder.timeText.setText(dates);
                            } else {
                                holder.timeText.setText(items.get(position).getTimestamp());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.timeText.setText(items.get(position).getTimestamp());
                            CrashReporter.getInstance().recordException(e);
                        }

                    } else if (items.get(position).getStatus().equals(AppConstants.STATUS_REFUND)) {

                        holder.loadingBar.setVisibility(View.GONE);
                        holder.mnText.setText(items.get(position).getMn());
                        holder.amtText.setText(Double.valueOf(items.get(position).getAmt()).toString());
                        holder.statusText.setText(items.get(position).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.COLOR_REFUND));
                        holder.providerText.setText(items.get(position).getProvidername());
                        String url = AppConstants.ICON_URL_PREFIX + session.getIconPath() + items.get(position).getProvidername() + AppConstants.ICON_URL_SUFFIX;
                        ImageLoader.load(holder.iconView, url, null);
                        try {
                            if (!items.get(position).getTimestamp().equals(AppConstants.TIMESTAMP_NA)) {
                                Date date = DateUtils.parseDate(items.get(position).getTimestamp());
                                String dates = DateUtils.formatDate(date);
                                holder.timeText.setText(dates);
                            } else {
                                holder.timeText.setText(items.get(position).getTimestamp());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.timeText.setText(items.get(position).getTimestamp());
                            CrashReporter.getInstance().recordException(e);
                        }
                    } else {

                        holder.loadingBar.setVisibility(View.GONE);
                        holder.amtText.setText(Double.valueOf(items.get(position).getAmt()).toString());
                        holder.mnText.setText(items.get(position).getMn());
                        holder.statusText.setText(items.get(position).getStatus());
                        holder.statusText.setTextColor(Color.BLACK);
                        holder.providerText.setText(items.get(position).getProvidername());
                        String url = AppConstants.ICON_URL_PREFIX + session.getIconPath() + items.get(position).getProvidername() + AppConstants.ICON_URL_SUFFIX;
                        ImageLoader.load(holder.iconView, url, null);
                        try {
                            if (!items.get(position).getTimestamp().equals(AppConstants.TIMESTAMP_NA)) {
                                Date date = DateUtils.parseDate(items.get(position).getTimestamp());
                                String dates = DateUtils.formatDate(date);
                                holder.timeText.setText(dates);
                            } else {
                                holder.timeText.setText(items.get(position).getTimestamp());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.timeText.setText(items.get(position).getTimestamp());
                            CrashReporter.getInstance().recordException(e);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.getInstance().recordException(e);
            }
        }

        /**
         * Limits the list to three cards: eight items show the first three, and fewer items all
         * show.
         */
        @Override
        public int getItemCount() {
            if (items.size() > 3) {
                return 3;
            } else {
                return items.size();
            }
        }

        /**
         * Looks up each card's views once so that binding only sets their contents.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar loadingBar;
            public TextView mnText;
            public TextView amtText;
            public TextView statusText;
            public ImageView iconView;
            public TextView providerText;
            public TextView timeText;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                loadingBar = itemLayoutView.findViewById(R.id.loading);
                mnText = itemLayoutView.findViewById(R.id.mn);
                amtText = itemLayoutView.findViewById(R.id.amt);
                statusText = itemLayoutView.findViewById(R.id.status_first);
                iconView = itemLayoutView.findViewById(R.id.provider_icon);
                providerText = itemLayoutView.findViewById(R.id.provider);
                timeText = itemLayoutView.findViewById(R.id.time);
            }
        }
    }

    /**
     * One watcher per input, dispatched on the view id given at construction. All work happens in
     * onTextChanged.
     */
    private class InputWatcher implements TextWatcher {
        private View targetView;

        private InputWatcher(View view) {
            targetView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            switch (targetView.getId()) {
                case R.id.input_prepaidnumber:
                    try {
                        // Validates on each change. A text of exactly ten characters starts an
                        // operator lookup, so every edit that lands on ten characters sends a new
                        // request. Empty text only hides the error.
                        if (!numberInput.getText().toString().trim().isEmpty()) {
                            validateNumber();
                            String typedNumber = numberInput.getText().toString().toLowerCase(Locale.getDefault());
                            if (typedNumber.length() == 10) checkOperator(typedNumber);
                        } else {
                            numberError.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().log(TAG + "  input_pn");
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;

                case R.id.input_field1:
                    try {
                        // Re-runs validateField1 for non-empty text; clearing the field only hides
                        // its error.
                        if (!field1Input.getText().toString().trim().isEmpty()) {
                            validateField1();
                        } else {
                            field1Error.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().log(TAG + "  input_pn");
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                case R.id.input_field2:
                    try {
                        // Re-runs validateField2 for non-empty text; clearing the field only hides
                        // its error.
                        if (!field2Input.getText().toString().trim().isEmpty()) {
                            validateField2();
                        } else {
                            field2Error.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().log(TAG + "  input_pn");
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                case R.id.input_amount:
                    // A lone "0" is erased at once, which re-enters this watcher with empty text
                    // and hides the error. Any other value is validated and shown on the button:
                    // "199" gives the recharge label, two spaces, the currency and 199.
                    if (!amountInput.getText().toString().trim().isEmpty()) {

                        validateAmount();
                        if (amountInput.getText().toString().trim().equals("0")) {
                            amountInput.setText("");
                        } else {
                            rechargeButton.setText(getString(R.string.recharges) + "  " + AppConstants.CURRENCY + amountInput.getText().toString().trim());
                        }
                    } else {
                        amountError.setVisibility(View.GONE);
                    }
                    break;

            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

    }


}
