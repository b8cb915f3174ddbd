/*
 * Keeps one process-wide payment session and runs each request along one path. The calling code
 * fills the transaction map and settings through the setters, and beginTransaction signs in first
 * when no session is open. startTransaction or sendCardTransaction then builds the request body
 * from a copy of the map plus the session id. request calls the payment host on the calling
 * thread, and post moves the reply to the main thread. There deliver records the transaction and
 * session data, diverts EMI plan lists to the picker, and then calls the ResponseHandler. Without
 * a network, card sales are stored in the preferences and sent again once a session opens.
 */
package app.pos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.pos.TransactionManager.TransactionType;
import printer.PrintCallback;
import stubs.pos.CardReader;
import stubs.pos.PaymentHost;
import stubs.pos.ReceiptPrinter;

/**
 * Holds the SDK's session, credentials, transaction data and settings, and does its work: sign-in,
 * card transactions through the card reader, and the other requests to the payment host. Host
 * replies reach the ResponseHandler (the controller) on the main thread, as onSuccess when their
 * responseCode is "00" and as onFailure otherwise (null when the host could not be reached). Every
 * result goes to the calling app's PaymentHelper through setResultData.
 *
 * The transaction data is one map that is sent with each request; each setter below is named for
 * the value it stores.
 */
public class PosApplication {
    /**
     * Set by the first getInstance call and kept for the life of the process; every later call
     * returns the same object.
     */
    static PosApplication instance;

    private static final String SDK_VERSION = "1.0";
    private static final String[] ACCOUNT_TYPES = {"Checking", "Saving", "Current"};

    public boolean signatureCaptured;
    /** The SDK's preference file, opened by PaymentController.initialize. */
    public SharedPreferences prefs;
    /**
     * Always an application context, from the constructor or setContext, so the long-lived
     * instance keeps no activity alive; the screen is held in activity instead.
     */
    Context context;

    private final PaymentHost host = PaymentHost.get();
    /**
     * Bound to the main looper: every reply delivered to the ResponseHandler, including the ones
     * built locally, passes through it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled once by initErrorMessages in the constructor; getErrorMessage reads it.
     */
    private final Map<String, String> errorMessages = new HashMap<>();
    private ResponseHandler handler;
    private PaymentHelper listener;
    private Activity activity;
    private ProgressDialog progress;
    private FrameLayout displayLayout;
    private CardReader reader;

    /**
     * deviceType is the reader name handed to CardReader.connect when no reader has been chosen,
     * and the fallback for getTransactionMode.
     */
    private String username, password, deviceType = "bluetooth", highlightColor = "#55004A";
    private boolean autoSale, autoLogin, emiEnabled, printEnabled;
    private int printRequestCode;

    /**
     * Filled by openSession after a sign-in or by resumeSession from the preferences; des3Key also
     * encrypts the card data in sendCardTransaction.
     */
    private String sessionId, des3Key, terminalId, offlineKey;
    private long sessionExpiry;
    private boolean logonDone;

    /**
     * Values for the current transaction, sent with every request whose body comes from body().
     */
    private Map<String, String> transactionMap = new HashMap<>();
    private TransactionType postType;
    /**
     * transactionId is the id from the latest reply, success or not; lastTransactionId changes
     * only on success and is what body() sends.
     */
    private String transactionId = "NA", lastTransactionId, cardData, qrCode;
    private String[] listItems;
    private JSONArray plans;
    private byte[] signatureData;
    /**
     * Starts as a response around no reply, so getResponse never returns null before the first
     * reply.
     */
    private ServerResponse response = new ServerResponse(null);

    private PosApplication(Context context) {
        this.context = context.getApplicationContext();
        initErrorMessages();
    }

    /**
     * The context matters only on the first call; later calls ignore it, and setContext replaces
     * it.
     */
    public static PosApplication getInstance(Context context) {
        if (instance == null) {
            instance = new PosApplication(context);
        }
        return instance;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setCallback(ResponseHandler handler) {
        this.handler = handler;
        // prefs is taken from the controller here, so it stays null until setCallback runs;
        // everything that reads prefs depends on that order.
        prefs = PaymentController.preferences;
        if (handler instanceof PaymentController) {
            // A handler of another type leaves the listener as it was, whether set through
            // setListener or not at all.
            listener = ((PaymentController) handler).callback; // the helper given to initialize
        }
    }

    public void setListener(PaymentHelper listener) {
        this.listener = listener;
    }

    public void setResultData(String type, boolean isSuccess, String code, String message, String transactionId,
                              String amount, JSONObject data) {
        AppLogger.info("Result " + type + " " + isSuccess + " " + code + ": " + message);
        // Without a listener the result is only logged.
        if (listener != null) {
            listener.onResult(type, isSuccess, code, message, transactionId, amount, data);
        }
    }

    public void initErrorMessages() {
        errorMessages.put("MD00", "Something went wrong in the payment SDK.");
        errorMessages.put("MD01", "Sign-in failed: check the user name and password.");
        errorMessages.put("MD09", "The payment host could not be reached.");
        errorMessages.put("MD14", "There is nothing to settle.");
        errorMessages.put("MD15", "Pair exactly one card reader, or set the reader type.");
        errorMessages.put("MD16", "No card reader is paired.");
        errorMessages.put("MD20", "No card was read.");
        errorMessages.put("MD29", "The receipt cannot be given here.");
        errorMessages.put("MD37", "A signature is needed: set up the signature view.");
        errorMessages.put("MD41", "The signature view is not set up.");
        errorMessages.put("MD49", "An order id is needed.");
        errorMessages.put("MD52", "The display layout is not set.");
        errorMessages.put("MD62", "The login has expired and there is no network.");
        errorMessages.put("MD66", "The amount info is missing.");
    }

    public String getErrorMessage(String code) {
        String message = errorMessages.get(code);
        // An unknown code comes back as its own text: getErrorMessage("MD99") returns "MD99".
        return message != null ? message : code;
    }

    public String getJsonValue(JSONObject json, String key) {
        // A null object and a missing key both give "NA".
        return json == null ? "NA" : json.optString(key, "NA");
    }

    public ServerResponse getResponse() {
        return response;
    }

    // ---- credentials and session

    /** New credentials sign in anew. */
    public void setUsername(String username) {
        // The flag survives only when the new name equals the old one. Signed in as "a",
        // setUsername("a") keeps the session, while setUsername("b") closes it, so isTerminalOpen
        // turns false and the next transaction signs in again.
        logonDone &= Objects.equals(this.username, username);
        this.username = username;
    }

    public void setPassword(String password) {
        // Same rule as setUsername: a changed password closes the session.
        logonDone &= Objects.equals(this.password, password);
        this.password = password;
    }

    public String getTerminalId() {
        return terminalId;
    }

    /** Offline with a stored offline key, the key stands in for the session; else signs in unless signed in. */
    public void startSession() {
        // Offline with a stored key, no host is called: a local "00" reply is posted as
        // FETCH_OFFLINE_KEY.
        if (!isNetworkAvailable() && isOfflineSupported()) {
            post(TransactionType.FETCH_OFFLINE_KEY, reply("Offline key ready"));
        } else if (isTerminalOpen()) {
            // The sales stored offline go out under the open session before the sign-in success is
            // posted. That reply is built locally and carries no sessionId, so deliver does not
            // reopen the session.
            uploadOfflineSales();
            post(TransactionType.SIGN_IN, reply("Signed in"));
        } else {
            // Offline without a stored key also ends here; request then finds no network, and the
            // controller gets onFailure with a null reply.
            autoLogin = true;
            signIn();
        }
    }

    public void signIn() {
        // The sign-in body carries only the credentials, not the transaction map or a session id.
        Map<String, String> body = new HashMap<>();
        body.put("username", username);
        body.put("password", password);
        request(TransactionType.SIGN_IN, TransactionType.SIGN_IN, body);
    }

    public void checkLogin() {
        request(TransactionType.CHECK_LOGIN, TransactionType.CHECK_LOGIN, body());
    }

    public void logout() {
        // The request is sent before sessionId is cleared, so its body still carries the session
        // id.
        request(TransactionType.LOGOUT, TransactionType.LOGOUT, body());
        logonDone = false;
        sessionId = null;
        // terminalId stays in the field and in the preferences, so isTerminalLinked is still true
        // after logout.
        prefs.edit().remove("sessionId").remove("DES3Key").remove("sessionExpiry").apply();
    }

    /** Takes up the session saved by the last sign-in. */
    public void resumeSession() {
        sessionId = prefs.getString("sessionId", null);
        des3Key = prefs.getString("DES3Key", null);
        terminalId = prefs.getString("terminalId", null);
        sessionExpiry = prefs.getLong("sessionExpiry", 0);
        // Any stored session id counts as signed in, even an expired one; isLoginExpired then
        // compares against the stored expiry, which is 0 when none was saved.
        logonDone = sessionId != null;
    }

    public void setLogonDone(boolean logonDone) {
        this.logonDone = logonDone;
    }

    public boolean isTerminalOpen() {
        // Open means signed in and not past the expiry; beginTransaction signs in again whenever
        // this is false.
        return logonDone && !isLoginExpired();
    }

    public boolean isLoginExpired() {
        // A signed-out terminal is never reported as expired, only as not open.
        return logonDone && System.currentTimeMillis() > sessionExpiry;
    }

    /** The terminal is linked once a sign-in has given it its terminal id. */
    public boolean isTerminalLinked() {
        return terminalId != null;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null without an active network, which counts as offline.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public boolean isOfflineSupported() {
        // False while prefs is not yet set, that is, before setCallback.
        return prefs != null && prefs.getString("offlineKey", null) != null;
    }

    /** Keeps the offline key of the last initialization, which allows offline sales. */
    public void settleOfflineKey() {
        // offlineKey is set in deliver from an INITIALIZATION_FETCH_OFFLINE_KEY reply. Stored
        // here, it makes isOfflineSupported true and is the key storeOfflineSale encrypts with.
        prefs.edit().putString("offlineKey", offlineKey).putBoolean("isOffline", true).apply();
    }

    public String encryptData(String text) {
        // Without a session key, a random Triple DES key is made and kept in des3Key until a
        // sign-in replaces it.
        if (des3Key == null) {
            try {
                des3Key = Base64.encodeToString(KeyGenerator.getInstance("DESede").generateKey().getEncoded(),
                        Base64.NO_WRAP);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return encrypt(text, des3Key);
    }

    private static String encrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DESede");
            // The key string is Base64; decoding it gives the raw key bytes, and the cipher text
            // is returned as Base64 without line breaks.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "DESede"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Crypto errors reach the caller as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    // ---- settings and screen

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPaymentContext(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    /** Keeps the payment screen out of screenshots and recordings. */
    public void setSecureMode(boolean secure) {
        if (secure) {
            // Needs an attached activity, set by attachActivity or setPaymentContext.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public void setDisplayLayout(FrameLayout layout) {
        displayLayout = layout;
    }

    public FrameLayout getDisplayLayout() {
        return displayLayout;
    }

    public void setHighlightColor(String color) {
        highlightColor = color;
    }

    public String getTextColor() {
        return highlightColor;
    }

    public String[] getListItems() {
        return listItems;
    }

    /** Shows the message in the progress dialog over the attached activity. */
    public void setProgressMessage(String message) {
        if (activity == null) {
            return;
        }
        // The message is read as HTML, so entities and tags in it are rendered.
        CharSequence text = Html.fromHtml(message);
        // One dialog is made and then reused: later messages update it and show it again after a
        // dismiss.
        if (progress == null) {
            progress = ProgressDialog.show(activity, null, text);
        } else {
            progress.setMessage(text);
            progress.show();
        }
    }

    public void dismissProgress() {
        if (progress != null) {
            // The dialog object is kept after dismissing, so the next setProgressMessage shows it
            // again.
            progress.dismiss();
        }
    }

    /** 1011: the signature pad is shown; 1012: the signature is being sent. */
    public void sendMessage(int messageCode) {
        // Any code other than 1011 shows the sending message.
        if (messageCode == 1011) {
            dismissProgress();
        } else {
            setProgressMessage("Sending the signature&#8230;");
        }
    }

    /** Sets the attached activity's result for the app that started it. */
    public void sendResultCode(int code) {
        if (activity != null) {
            // Does nothing when no activity is attached.
            activity.setResult(code);
        }
    }

    public void setPrintFlag(boolean enabled) {
        printEnabled = enabled;
    }

    public boolean isPrintEnabled() {
        return printEnabled;
    }

    public void setRequestCode(int requestCode) {
        // Read back by getPrintRequestCode and passed to the print callback in printReceipt.
        printRequestCode = requestCode;
    }

    public int getPrintRequestCode() {
        return printRequestCode;
    }

    public int getDecimalPlaces() {
        return 2;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /** The reader's family (MPOS, QPOS...) from its name, or the reader type without one. */
    public String getTransactionMode() {
        // The name is cut at its first non-letter: a reader named "QPOS-7731" gives "QPOS".
        return reader == null ? deviceType : reader.getName().split("[^A-Za-z]")[0];
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getAppVersion() {
        try {
            // The version name of the app that hosts the SDK, or "NA" if the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "NA";
        }
    }

    // ---- transaction data

    public void clearTransactionData() {
        // A new map is made rather than the old one cleared, so a map handed out by
        // getTransactionMap keeps its values. The session, postType, lastTransactionId and qrCode
        // are not reset.
        transactionMap = new HashMap<>();
        transactionId = "NA";
        cardData = null;
        listItems = null;
        plans = null;
        signatureData = null;
        emiEnabled = false;
        signatureCaptured = false;
    }

    private void set(String key, String value) {
        // A null value removes the key, so a later body() does not send the earlier value.
        if (value != null) {
            transactionMap.put(key, value);
        } else {
            transactionMap.remove(key);
        }
    }

    public Map<String, String> getTransactionMap() {
        return transactionMap;
    }

    public void setAccountParams(Map<String, String> params) {
        // The caller's map itself becomes the transaction map. Values set before are dropped
        // unless params holds them, and later setters write into the caller's map.
        transactionMap = params;
    }

    public void setPaymentStarted(String caller, boolean signatureCaptured) {
        AppLogger.info("Payment started by " + caller);
        this.signatureCaptured = signatureCaptured;
        // Only the id is reset; the transaction map keeps its values.
        transactionId = "NA";
    }

    public void setTransactionKind(TransactionType type) {
        postType = type;
    }

    public TransactionType getPostType() {
        return postType;
    }

    public void setTransactionByName(String label) {
        set("transactionName", label);
    }

    public void setEmiEnabled(boolean enabled) {
        emiEnabled = enabled;
    }

    public void setAutoSale(boolean autoSale) {
        this.autoSale = autoSale;
    }

    /** Orders the calling app numbers itself (auto sale) are checked against the host first. */
    public boolean isInvoiceCheckEnabled() {
        return autoSale;
    }

    public void setConnectionType(String connectionType) {
        deviceType = connectionType;
    }

    public void setAmount(String amount) {
        set("amount", amount);
    }

    public String getAmount() {
        // Null until setAmount has stored a value, and again after clearTransactionData.
        return transactionMap.get("amount");
    }

    public void setTipAmount(String tipAmount) {
        set("tipAmount", tipAmount);
    }

    public String getTipAmount() {
        return transactionMap.get("tipAmount");
    }

    public void setCashBackAmount(String cashBack) {
        set("cashBack", cashBack);
    }

    public String getCashBackAmount() {
        return transactionMap.get("cashBack");
    }

    public void setOrderId(String orderId) {
        set("orderId", orderId);
    }

    public void setShipperId(String shipperId) {
        set("shipperId", shipperId);
    }

    public void setProductCode(String productCode) {
        set("productCode", productCode);
    }

    /** The customer's e-mail address: receipts by e-mail and payment links go there. */
    public void setEmailAddress(String email) {
        set("email", email);
    }

    /**
     * The payment link recipient is the same e-mail value that setEmailAddress stores.
     */
    public String getPayByLinkRecipient() {
        return transactionMap.get("email");
    }

    /** The customer's reference: the mobile number that SMS receipts go to. */
    public void setMobileNumber(String mobile) {
        set("mobile", mobile);
    }

    public String getMobileNumber() {
        return transactionMap.get("mobile");
    }

    public void setMerchantRef(String merchantRef) {
        set("merchantRef", merchantRef);
    }

    /** The first day the history covers (dd-MM-yyyy). */
    public void setFromDate(String fromDate) {
        set("fromDate", fromDate);
    }

    public void setDeviceRef(String deviceRef) {
        set("deviceRef", deviceRef);
    }

    public void setModeCode(String transactionMode) {
        set("transactionMode", transactionMode);
    }

    public void setAmountInfo(String amountInfo) {
        set("amountInfo", amountInfo);
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setLastTransactionId(String transactionId) {
        lastTransactionId = transactionId;
    }

    public String getQrCode() {
        return qrCode;
    }

    public boolean isStaticQr() {
        // A missing amount or one worth zero, such as "0" or "0.00", asks for a static QR code;
        // "10.50" does not.
        return getAmount() == null || Double.parseDouble(getAmount()) == 0;
    }

    public void clearSignatureView() {
        // Only the bytes are cleared; the signatureCaptured flag is left as it was.
        signatureData = null;
    }

    public void setSignatureData(byte[] signatureData) {
        this.signatureData = signatureData;
    }

    /** The card part of the transaction is done: the reader and the card data are let go. */
    public void completeTransaction() {
        // With the reader cleared, the next connectAndProcess connects by deviceType instead of
        // the last reader's name.
        reader = null;
        cardData = null;
    }

    // ---- the work

    /** Signs in first when there is no open session; the controller comes back here after sign-in. */
    public void beginTransaction(TransactionType type, String title) {
        setProgressMessage(title);
        // postType holds the pending request while the sign-in runs, and the title stays on the
        // progress dialog meanwhile.
        if (!isTerminalOpen()) {
            postType = type;
            autoLogin = true;
            signIn();
            return;
        }
        // postType is not set on this path, so card transactions rely on setTransactionKind for
        // it.
        startTransaction(type);
    }

    public void startTransaction(TransactionType type) {
        // Must come before body(), which copies the map: a TIP sends its amount as tipAmount too.
        if (type == TransactionType.TIP) {
            set("tipAmount", getAmount());
        }
        Map<String, String> body = body();
        switch (type) {
            case SIGN_IN:
                signIn();
                return;
            case KEYINJECTION:
                connectAndProcess(getSdkVersion(), getAppVersion());
                return;
            case UPDATE_TC:
                // The signature is sent only when one was both captured and stored; otherwise
                // UPDATE_TC goes without it.
                if (signatureCaptured && signatureData != null) {
                    body.put("signature", Base64.encodeToString(signatureData, Base64.NO_WRAP));
                }
                // Sent under UPDATE_TC but delivered as CAPTURE_SIGNATURE, so the controller
                // handles it as the signature step.
                request(type, TransactionType.CAPTURE_SIGNATURE, body);
                return;
            case PRINT_RECEIPT:
                // Likewise, a PRINT_RECEIPT request comes back as TRANSACTION_RECEIPT.
                request(type, TransactionType.TRANSACTION_RECEIPT, body);
                return;
            default:
                request(type, type, body);
        }
    }

    /** Connects the reader and registers it, with the SDK and app versions, at the host. */
    public void connectAndProcess(String sdkVersion, String appVersion) {
        // Reconnects to the reader last used when there is one, else to the reader type.
        reader = CardReader.connect(reader != null ? reader.getName() : deviceType);
        Map<String, String> body = body();
        body.put("sdkVersion", sdkVersion);
        body.put("appVersion", appVersion);
        // The connected reader's name, which also decides getTransactionMode until
        // completeTransaction clears the reader.
        body.put("reader", reader.getName());
        request(TransactionType.KEYINJECTION, TransactionType.KEYINJECTION, body);
    }

    /** Reads the card with the chosen reader (null: the wired or built-in one) and sends the transaction. */
    public void onDeviceClicked(BluetoothDevice device) {
        // A null device connects by deviceType, which is "bluetooth" unless setConnectionType
        // changed it.
        reader = CardReader.connect(device != null ? device.getName() : deviceType);
        cardData = reader.readCard();
        // Without card data, the pending request fails with MD20 through the usual handler path,
        // as a reply whose code is not "00".
        if (cardData == null) {
            post(postType, reply("MD20", getErrorMessage("MD20")));
            return;
        }
        // These two stop for an account type: instead of sending, the controller is asked to show
        // the three account types.
        if (postType == TransactionType.CASH_WITHDRAWAL || postType == TransactionType.BALANCE_ENQUIRY) {
            listItems = ACCOUNT_TYPES;
            PaymentController.instance.createDeviceList(null);
            return;
        }
        sendCardTransaction(postType);
    }

    public void onValidTransaction(Map<String, String> params) {
        // Uses the card read in onDeviceClicked, still held in cardData.
        setAccountParams(params);
        sendCardTransaction(postType);
    }

    public void handleTransaction() {
        sendCardTransaction(postType);
    }

    /** An EMI plan has been picked from the list. */
    public void onItemSelected(int index) {
        set("tenure", plans.optJSONObject(index).optString("tenure"));
        // plans holds the list from the last showPlans; the index counts from 0 in the same order
        // as listItems.
        setProgressMessage("Processing...");
        sendCardTransaction(TransactionType.EMI_SALE);
    }

    private void sendCardTransaction(TransactionType type) {
        Map<String, String> body = body();
        // Offline, nothing goes to the host: the sale is stored and approved locally instead.
        if (!isNetworkAvailable()) {
            storeOfflineSale(body);
            return;
        }
        // The card data is encrypted with the session's key only on this online path.
        body.put("cardData", encrypt(cardData, des3Key));
        request(type, type, body);
    }

    /** Offline, a sale is kept with its card data under the offline key until the next sign-in. */
    private void storeOfflineSale(Map<String, String> body) {
        // The current time in milliseconds serves as the offline id and as the transaction id
        // reported back.
        String offlineId = String.valueOf(System.currentTimeMillis());
        body.put("offlineId", offlineId);
        // Encrypted with the stored offline key rather than the session key, since no session may
        // be open.
        body.put("cardData", encrypt(cardData, prefs.getString("offlineKey", null)));
        JSONArray sales = offlineSales();
        sales.put(new JSONObject(body));
        // The whole list is rewritten as one JSON string in the preferences for every stored sale.
        prefs.edit().putString("offlineSales", sales.toString()).apply();
        // The local reply has code "00", so the controller sees a success with no signature asked
        // for.
        JSONObject approved = reply("Approved offline");
        try {
            approved.put("transactionId", offlineId).put("amount", getAmount()).put("isSignatureRequired", "false");
        } catch (JSONException e) {
            AppLogger.error(e);
        }
        post(postType, approved);
    }

    private JSONArray offlineSales() {
        try {
            return new JSONArray(prefs.getString("offlineSales", "[]"));
        } catch (JSONException e) {
            // Unreadable stored JSON is read as an empty list, and the next write replaces it.
            return new JSONArray();
        }
    }

    /** Sends the offline sales; those the host does not take stay stored. */
    private void uploadOfflineSales() {
        JSONArray sales = offlineSales();
        JSONArray kept = new JSONArray();
        for (int i = 0; i < sales.length(); i++) {
            JSONObject sale = sales.optJSONObject(i);
            try {
                // Each stored sale is sent with the current session id, replacing any id it had.
                sale.put("sessionId", sessionId);
            } catch (JSONException e) {
                AppLogger.error(e);
            }
            // The host is called directly on the calling thread, and its reply never reaches the
            // ResponseHandler.
            JSONObject result = host.request(TransactionType.OFFLINE_SALE.name(), sale);
            AppLogger.info("Offline sale " + sale.optString("offlineId") + ": " + result.optString("message"));
            // Any code other than "00" keeps the sale for the next upload: with three stored and
            // one refused, one stays.
            if (!"00".equals(result.optString("responseCode"))) {
                kept.put(sale);
            }
        }
        // The kept list replaces the stored one only after every sale has been tried.
        prefs.edit().putString("offlineSales", kept.toString()).apply();
    }

    private Map<String, String> body() {
        // A copy, so the keys added here and by callers never enter the transaction map.
        Map<String, String> body = new HashMap<>(transactionMap);
        if (sessionId != null) {
            body.put("sessionId", sessionId);
        }
        // Added last, so the id of the last successful transaction overrides any transactionId in
        // the map.
        if (lastTransactionId != null) {
            body.put("transactionId", lastTransactionId);
        }
        return body;
    }

    private void request(TransactionType type, final TransactionType reportAs, Map<String, String> body) {
        // The host is called on the calling thread; offline, the reply is null and deliver reports
        // onFailure(null, reportAs).
        final JSONObject reply = isNetworkAvailable() ? host.request(type.name(), new JSONObject(body)) : null;
        post(reportAs, reply);
    }

    private void post(final TransactionType type, final JSONObject reply) {
        // Even locally built replies are posted rather than delivered at once, so the handler
        // always runs on the main thread and after the current call returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(type, reply);
            }
        });
    }

    private static JSONObject reply(String message) {
        return reply("00", message);
    }

    private static JSONObject reply(String code, String message) {
        Map<String, String> reply = new HashMap<>();
        reply.put("responseCode", code);
        // Only these two keys are set, so a local reply carries no transactionId, qrCode or
        // sessionId unless one is added, as storeOfflineSale does.
        reply.put("message", message);
        return new JSONObject(reply);
    }

    private void deliver(TransactionType type, JSONObject reply) {
        // getResponse reflects every reply, including failures and the null of an unreachable
        // host.
        response = new ServerResponse(reply);
        if (reply == null) {
            handler.onFailure(null, type);
            return;
        }
        // transactionId and qrCode are taken from failures too; lastTransactionId, which later
        // requests send, is taken only from successes below.
        if (reply.has("transactionId")) {
            transactionId = reply.optString("transactionId");
        }
        if (reply.has("qrCode")) {
            qrCode = reply.optString("qrCode");
        }
        if (!"00".equals(reply.optString("responseCode"))) {
            handler.onFailure(reply, type);
            return;
        }
        if (reply.has("transactionId")) {
            lastTransactionId = transactionId;
        }
        // A SIGN_IN reply without a sessionId, such as the local one from startSession, leaves the
        // session untouched.
        if (type == TransactionType.SIGN_IN && reply.has("sessionId")) {
            openSession(reply);
        } else if (type == TransactionType.INITIALIZATION_FETCH_OFFLINE_KEY) {
            offlineKey = reply.optString("offlineKey");
        } else if (emiEnabled && reply.has("plans")) {
            showPlans(reply.optJSONArray("plans"));
            return;
        }
        handler.onSuccess(reply, type);
    }

    private void openSession(JSONObject session) {
        sessionId = session.optString("sessionId");
        des3Key = session.optString("DES3Key");
        terminalId = session.optString("terminalId");
        // sessionTimeout is in seconds: 1800 gives an expiry 1,800,000 ms from now, while a
        // missing value gives 0 and the session expires at once.
        sessionExpiry = System.currentTimeMillis() + session.optLong("sessionTimeout") * 1000;
        logonDone = true;
        // Saved so that resumeSession can restore the session in a later process.
        prefs.edit().putString("name", session.optString("merchantName")).putString("username", username)
                .putString("password", password).putString("terminalId", terminalId).putString("sessionId", sessionId)
                .putString("DES3Key", des3Key).putLong("sessionExpiry", sessionExpiry).apply();
        // Runs after sessionId is set, so the stored sales go out under the new session.
        uploadOfflineSales();
    }

    private void showPlans(JSONArray plans) {
        this.plans = plans;
        listItems = new String[plans.length()];
        for (int i = 0; i < plans.length(); i++) {
            JSONObject plan = plans.optJSONObject(i);
            // A plan with tenure "6" and monthly "850" reads "6 months: 850 a month"; plans keeps
            // the JSON for onItemSelected.
            listItems[i] = plan.optString("tenure") + " months: " + plan.optString("monthly") + " a month";
        }
        // The plans are shown in the same list that the account types use.
        PaymentController.instance.createDeviceList(null);
    }

    /** Prints the transaction's receipt; the callback, when given, is told with the request code. */
    public void printReceipt(Context context, PrintCallback callback, JSONObject transaction, boolean reportResult) {
        // Only the listed fields present in the transaction are printed, one line each in this
        // fixed order, such as "amount: 100".
        List<String> lines = new ArrayList<>();
        String[] fields = {"merchantName", "terminalId", "type", "transactionId", "date", "cardNumber", "amount",
                "tipAmount", "cashBack", "orderId", "status"};
        for (String field : fields) {
            if (transaction.has(field)) {
                lines.add(field + ": " + transaction.optString(field));
            }
        }
        ReceiptPrinter.print(lines);
        if (callback != null) {
            // The callback gets the code from setRequestCode, or 0 if none was set.
            callback.onPrintFinished(printRequestCode);
        }
        // The result goes to the calling app as a successful "print", with "NA" for a missing id
        // or amount.
        if (reportResult) {
            setResultData("print", true, "NA", "Receipt printed", getJsonValue(transaction, "transactionId"),
                    getJsonValue(transaction, "amount"), transaction);
        }
    }
}
