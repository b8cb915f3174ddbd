/*
 * Connects calling code to a shared PosApplication object, held in the static field app, which
 * keeps nearly all transaction state; this controller mostly forwards values and requests to it.
 * getInstance must run first because it creates the single instance and fills the static app and
 * transactionManager fields. initialize then loads preferences, credentials and the result
 * listener. setTransactionDetails and a call to initializeSignatureView2 with a container come
 * next, followed by processTransaction, which passes everything to app through startPayment and
 * starts a session. Server results return through onSuccess and onFailure, which route each
 * TransactionType either to further steps (device choice, invoice check, signature capture,
 * receipt printing) or to a final app.setResultData report.
 */
package app.pos;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import printer.PrintCallback;

/**
 * Acts as the ResponseHandler registered with app in initialize, so app's transaction results
 * arrive in onSuccess and onFailure below; as a PaymentListener it exposes getSession, getLocation
 * and setSignatureInProgress.
 */
public class PaymentController extends BaseActivity implements ResponseHandler, PaymentListener {
    /**
     * Single shared controller, created by the first getInstance call; several methods call
     * through instance instead of this, which is the same object once getInstance has run.
     */
    public static PaymentController instance;

    public final String accountTypeKey = "accountType";
    /**
     * Set to true by every initializeSignatureView2 call and never reset in this class; when true,
     * processTransaction hides the layout first and onSuccess takes the signature branch for card
     * results.
     */
    public boolean pendingSignature = false;
    public Context context;
    public List<String> deviceNames = new ArrayList<>();
    /**
     * Defaults apply until setTransactionDetails replaces them; the default transactionType "sale"
     * is lowercase, which processTransaction matches case-insensitively, while the case-sensitive
     * switch in startPayment sends it to its default branch, which also selects SALE.
     */
    public String connectionType = "bluetooth", merchantRefKey = "merchantRef1", emailAddress = "user@example.com", amountText = "0.00", lastDate = "13-11-2015", referenceId, productCode = "", transactionType = "sale";
    public String orderId = "111", shipperId = "123", deviceRef = "0356", transactionMode = "2", currencyCode = "INR", password, initPassword, username;
    /**
     * processTransaction overwrites both: totalAmount receives its mdr argument and amountValue
     * its amount argument.
     */
    public Double totalAmount = 34309.320949, amountValue = 2289.344389;
    public Button confirmButton, clearButton;

    public String[] buttonLabels;
    public SignatureView signatureView;
    public FrameLayout signatureLayout;
    /**
     * Gates the Continue button of the signature screen; it changes only through
     * setSignatureInProgress.
     */
    public boolean signatureInProgress;
    public boolean autoSale = true;

    /**
     * Both colors are set only by initializeSignatureView2 with a container and are later passed
     * to Color.parseColor, so that call has to happen before createDeviceList shows device buttons
     * or the signature screen is built.
     */
    public String clearColor;
    public String highlightColor;

    public PaymentHelper callback;
    public static TransactionManager transactionManager;

    public static SharedPreferences preferences;
    public static PosApplication app;

    public OperationType sessionInfo;

    public Map<String, String> accountParams;

    /**
     * PNG bytes of the last captured signature, written by setSignatureData and read as Base64 by
     * onSuccess for CAPTURE_SIGNATURE; initialize and each signature screen reset it to null.
     */
    public byte[] signatureData;

    /**
     * Stores only the context; the static app and transactionManager fields stay unset until
     * getInstance assigns them.
     */
    public PaymentController(Context ctx) {
        this.context = ctx;
    }

    public String getConnectionType() {
        return connectionType;
    }

    /**
     * Returns the password given to initialize; the INITIALIZATION_FETCH_OFFLINE_KEY branches use
     * it to write the password back to app.
     */
    public String getReference() {
        return initPassword;
    }

    /**
     * The first call builds the instance, fetches the TransactionManager and binds app to this
     * context; later calls return the same instance and ignore their context argument.
     */
    public static PaymentController getInstance(Context context) {

        if (instance == null) {
            instance = new PaymentController(context);
            transactionManager = TransactionManager.getManager();
            app = PosApplication.getInstance(context);
            app.setContext(context);
            AppLogger.info("ENcrypt url : " + app.encryptData("https://test.payments.example/app"));
        }
        return instance;
    }

    /**
     * Sets a flag on app directly; the Continue button calls this right after the signature is
     * accepted.
     */
    public void markSignatureCaptured() {
        app.signatureCaptured = true;
    }

    public String getTerminalId() {
        return app.getTerminalId();
    }

    /**
     * Writes the value both to app and to the field, so later startPayment calls, which read the
     * field through processTransaction, see the same username.
     */
    public void setUsername(String username) {
        app.setUsername(username);
        this.username = username;
    }

    public void setPassword(String password) {
        app.setPassword(password);
        this.password = password;
    }

    /**
     * Requires getInstance first, since app is used here; the steps clear app's transaction data,
     * drop any old signature, keep the password in initPassword for later restoring, and push both
     * credentials to app. The callback is only stored in the field here; registerListener makes
     * this controller, not the callback, app's response handler.
     */
    public void initialize(String username, String password, PaymentHelper callback) {
        // The static preferences field is read later by getSavedName, getSavedPassword and
        // isOfflineMode, so those throw if called before initialize.
        preferences = context.getSharedPreferences("com.mosambee.mpos", Context.MODE_PRIVATE);
        clearTransactionData();

        this.signatureData = null;
        this.initPassword = password;
        this.username = username;
        setPassword(password);

        setUsername(username);

        this.callback = callback;
        registerListener(this);
    }

    public void setTransactionDetails(String postType, String productCode, String referenceId, boolean autoSale,
                                      String emailAddress, String merchantRefKey, String connectionType,
                                      String lastDate, String amountText) {
        // Uppercasing lets a value such as "sale+tip" become "SALE+TIP", which matches a case in
        // startPayment's switch; a null postType throws here.
        this.transactionType = postType.toUpperCase();
        this.productCode = productCode;
        this.referenceId = referenceId;
        this.autoSale = autoSale;
        this.emailAddress = emailAddress;
        this.merchantRefKey = merchantRefKey;
        this.connectionType = connectionType;
        this.lastDate = lastDate;
        this.amountText = amountText;
    }

    public void startService(Context context) {
        app.setContext(context);
    }

    /**
     * The field shipperId receives ref, and onSuccess and onFailure later put that value into
     * responses, while startPayment below receives the shipperId parameter; orderId shadows its
     * field the same way but is also copied into it.
     */
    public void processTransaction(String orderId,
                                   String shipperId,
                                   Double amount,
                                   Double mdr,
                                   String ref,
                                   AmountInfo customInfo) {
        // Without AmountInfo nothing is recorded: only a failure result with code MD66 is
        // reported, and the previous field values remain.
        if (customInfo == null) {
            app.setResultData("setCurrency",
                    false,
                    "MD66",
                    app.getErrorMessage("MD66"),
                    "NA",
                    "NA",
                    null);
        } else {
            try {
                // If signatureLayout is null at this point, the call throws and control goes to
                // the catch below, before the null check further down can report MD41.
                if (pendingSignature)
                    signatureLayout.setVisibility(View.GONE);
                AppLogger.info("Process starts here---------------------");

                this.orderId = orderId;
                this.totalAmount = mdr;
                this.amountValue = amount;
                this.shipperId = ref;
                this.deviceRef = customInfo.getDeviceCode();
                this.transactionMode = customInfo.getModeCode();
                app.setDeviceRef(customInfo.getDeviceCode());
                app.setModeCode(customInfo.getModeCode());
                // app receives the AmountInfo in its string form as given by its toString,
                // alongside the separate device and mode codes set just above.
                app.setAmountInfo(String.valueOf(customInfo));

                // A display layout has to be set first, by initializeSignatureView2 with a
                // container or by createDeviceList; without it the transaction stops with code
                // MD41.
                if (signatureLayout == null) {
                    instance.reportResult("processTransaction",
                            false,
                            "MD41",
                            app.getErrorMessage("MD41"),
                            "",
                            "",
                            null);
                    return;
                }
                // Auto-sale needs a non-blank order id, for example "  " is rejected with MD49,
                // and a null one throws into the catch below; the non-auto path instead asks
                // whether the network is available.
                if (autoSale) {
                    if (!orderId.trim().equals("")) {
                        startPayment(transactionType,
                                amount,
                                username,
                                initPassword,
                                productCode,
                                context,
                                referenceId,
                                orderId,
                                shipperId,
                                autoSale,
                                emailAddress,
                                merchantRefKey,
                                connectionType,
                                lastDate,
                                amountText,
                                deviceRef);
                    } else {

                        instance.reportResult("processTransaction",
                                false,
                                "MD49",
                                app.getErrorMessage("MD49"),
                                "",
                                "",
                                null);
                    }
                } else {
                    if (instance.isServiceStarted()) {
                        startPayment(transactionType,
                                amount,
                                username,
                                initPassword,
                                productCode,
                                context,
                                referenceId,
                                orderId,
                                shipperId,
                                autoSale,
                                emailAddress,
                                merchantRefKey,
                                connectionType,
                                lastDate,
                                amountText,
                                deviceRef);
                    } else {
                        // Offline, only a sale goes ahead, matched case-insensitively so the
                        // default "sale" passes; any other type is reported as code MD65.
                        if (transactionType.equalsIgnoreCase("SALE")) {
                            startPayment(transactionType,
                                    amount,
                                    username,
                                    initPassword,
                                    productCode,
                                    context,
                                    referenceId,
                                    orderId,
                                    shipperId,
                                    autoSale,
                                    emailAddress,
                                    merchantRefKey,
                                    connectionType,
                                    lastDate,
                                    amountText,
                                    deviceRef);
                        } else {
                            reportResult("Post",
                                    false,
                                    "MD65",
                                    "Could not perform transaction in offline mode",
                                    "NA",
                                    "00",
                                    null);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception is handed to ErrorReporter and the method returns normally, so
                // callers learn of the failure only through what ErrorReporter does.
                new ErrorReporter(e, " Process trans", app);
            }
        }
    }

    /**
     * The request code is stored on app before printing, because printReceipt runs with it already
     * in place.
     */
    public void submitRequest(Context context, PrintCallback callback, JSONObject transaction, int
            requestCode) {
        app.setRequestCode(requestCode);
        app.printReceipt(context, callback, transaction, true);
    }

    public void bindActivityWithMode(Activity boundActivity, boolean secureMode) {
        setActivity(boundActivity);
        app.setSecureMode(secureMode);
    }

    public boolean isPrintEnabled() {
        return app.isPrintEnabled();
    }

    @Override
    public Location getLocation() {
        return new BaseActivity().getLocation();
    }

    /**
     * Returns app's offline-support flag; no connection state is checked here.
     */
    public boolean isDeviceReady() {
        return app.isOfflineSupported();
    }

    public void startSession() {

        app.startSession();
    }

    public void clearTransactionData() {
        app.clearTransactionData();
    }

    public void showProgress(TransactionManager.TransactionType type, String title) {

        app.beginTransaction(type, title);
    }


    /**
     * "NA" in any case, such as "na", maps to "00" and so to 0; a numeric id such as "123456"
     * parses to 123456, while any other text or a null id makes Long.parseLong throw a
     * NumberFormatException.
     */
    public Long getLongTransactionId() {
        return Long.parseLong(!"NA".equalsIgnoreCase(app.getTransactionId()) ? app.getTransactionId() : "00");
    }

    public String getDeviceModel() {
        return PosApplication.getDeviceModel();
    }

    /**
     * Called from onSuccess after SIGN_IN or FETCH_OFFLINE_KEY to pick the next step from app's
     * post type; any exception, for example a null post type or device type, goes to
     * ErrorReporter.
     */
    public final void checkDefaultPostType() {
        try {
            // Card-style post types need a device: an enabled invoice check runs first, and
            // onSuccess for CHECK_INVOICE then repeats the device choice itself.
            if (app.getPostType().equals(TransactionManager.TransactionType.SALE) || app.getPostType().equals(TransactionManager.TransactionType.SALE_TIP) || app.getPostType
                    ().equals(TransactionManager.TransactionType.PRE_AUTH) || app.getPostType()
                    .equals(TransactionManager.TransactionType.CBWP) ||
                    app.getPostType().equals(TransactionManager.TransactionType.PWCB) || app
                    .getPostType()
                    .equals(TransactionManager.TransactionType.REFUND) ||
                    app.getPostType().equals(TransactionManager.TransactionType.EMI_HDFC_ENQUIRY)
                    || app.getPostType().equals(TransactionManager.TransactionType.EMI_SALE) ||
                    app.getPostType().equals(TransactionManager.TransactionType.CASH_WITHDRAWAL)
                    || app.getPostType().equals(TransactionManager.TransactionType
                    .BALANCE_ENQUIRY) ||
                    app.getPostType().equals(TransactionManager.TransactionType
                            .BRAND_EMI)) {
                if (!isInvoiceCheckEnabled()) {
                    // Directly attached readers (usb or serial device type, or one fixed model)
                    // need no pairing, so connectSelectedDevice receives null; other readers go
                    // through the bonded Bluetooth list, where chooseBluetoothDevice also treats
                    // two further models as direct.
                    if (app.getDeviceType().toLowerCase().equalsIgnoreCase("usb") || app
                            .getDeviceType().toLowerCase().equalsIgnoreCase("serial") ||
                            PosApplication.getDeviceModel().equalsIgnoreCase("MF919")) {
                        connectSelectedDevice(null); // No need for Device selection
                    } else {
                        chooseBluetoothDevice(getPairedPosDevices());
                    }
                } else {
                    requestInvoiceCheck();
                }
            } else if (app.getPostType()
                    .equals(TransactionManager.TransactionType.KEYINJECTION)) {
                // Key injection bypasses device selection and the invoice check and passes app's
                // two version strings to connectAndProcess.
                app.connectAndProcess(
                        app.getSdkVersion(),
                        app.getAppVersion());

            } else {
                if (isInvoiceCheckEnabled()) {
                    AppLogger.info("Invoice check is true");
                    requestInvoiceCheck();
                } else {
                    // Both forms of comparison behave the same for enum constants, since equals on
                    // an enum is identity.
                    if (app.getPostType() == (TransactionManager.TransactionType.WALLET_STATUS)) {
                        app.setLogonDone(true);
                        app.startTransaction(
                                TransactionManager.TransactionType.TRANSACTION_RECEIPT);
                    } else {
                        app.beginTransaction(app.getPostType(), "Please wait&#8230;");
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReporter(e, " check default post type", app);
        }
    }

    /**
     * Direct types and the three listed models connect with a null device whatever the set holds;
     * otherwise exactly one bonded reader is used at once, none gives MD16 and several give MD15,
     * without showing a list here. A null device type also gives MD15, and a null set for a
     * Bluetooth type throws into the catch.
     */
    public void chooseBluetoothDevice(Set<BluetoothDevice> devices) {
        try {
            if (app.getDeviceType() != null) {
                if (app.getDeviceType().toLowerCase().equals("usb") ||
                        app.getDeviceType().toLowerCase().equals("serial") || instance
                        .getDeviceModel().equalsIgnoreCase("MF919") || instance.getDeviceModel()
                        .equalsIgnoreCase("DX8000") || instance.getDeviceModel()
                        .equalsIgnoreCase("X990")) {
                    connectSelectedDevice(null);
                } else if (devices.size() == 1) {
                    // toArray with an array of exactly the set's size fills that array, so index 0
                    // is the single device.
                    BluetoothDevice[] deviceArray = new BluetoothDevice[devices.size()];
                    deviceArray = devices.toArray(deviceArray);
                    connectSelectedDevice(deviceArray[0]);
                } else if (devices.size() == 0) {
                    app.setResultData("13", false, "MD16",
                            app.getErrorMessage("MD16"),
                            "00", "00", null);

                } else {
                    app.setResultData("14", false, "MD15",
                            app.getErrorMessage("MD15"),
                            "00", "00", null);
                }
            } else {
                app.setResultData("14", false, "MD15",
                        app.getErrorMessage("MD15"),
                        "00", "00", null);
            }

        } catch (Exception e) {
            new ErrorReporter(e, " setList", app);
        }
    }

    // Without devices the list shows the choices from the application, else one button per device.
    public void createDeviceList(final Set<BluetoothDevice> devices) {
        // The display layout is also stored in signatureLayout, so later hides in
        // listButtonClickEvent, onFailure and the device buttons act on this same view; a missing
        // layout gives MD52.
        try {
            FrameLayout layout = app.getDisplayLayout();
            signatureLayout = layout;
            if (layout == null) {
                app.setResultData("14", false, "MD52", app.getErrorMessage("MD52"), "00", "00", null);
                return;
            }
            // Old content, such as an earlier list or signature pad, is removed so only this list
            // is shown.
            layout.removeAllViews();
            signatureLayout.setVisibility(View.VISIBLE);
            RelativeLayout container = new RelativeLayout(context);
            LinearLayout listLayout = new LinearLayout(context);
            listLayout.setOrientation(LinearLayout.VERTICAL);
            listLayout.setGravity(Gravity.CENTER);
            listLayout.setPadding(0, 10, 0, 10);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(10, 5, 10, 5);
            if (devices == null) {
                // The labels are kept in the field, because each click handler looks its label up
                // again by index when tapped.
                buttonLabels = app.getListItems();
                Button[] buttons = new Button[buttonLabels.length];
                for (int i = 0; i < buttonLabels.length; i++) {
                    buttons[i] = new Button(context);
                    buttons[i].setText(buttonLabels[i]);
                    buttons[i].setTextColor(Color.parseColor(app.getTextColor()));
                    buttons[i].setBackgroundColor(Color.WHITE);
                    final int index = i;
                    buttons[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listButtonClickEvent(buttonLabels[index], index);
                        }
                    });
                    listLayout.addView(buttons[i], param);
                }
            } else {
                // Clearing first keeps names from an earlier call from shifting positions; index i
                // matches the same device in the click handler because both loops walk the same
                // unchanged set in its iteration order.
                deviceNames.clear();
                for (BluetoothDevice device : devices) {
                    deviceNames.add(device.getName());
                }
                int size = devices.size();
                for (int i = 0; i < size; i++) {
                    Button button = new Button(context);
                    button.setText(deviceNames.get(i));
                    button.setBackgroundColor(Color.parseColor(highlightColor));
                    final int index = i;
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            connectSelectedDevice((BluetoothDevice) devices.toArray()[index]);
                            signatureLayout.setVisibility(View.GONE);
                        }
                    });
                    listLayout.addView(button, param);
                }
            }
            RelativeLayout.LayoutParams containerParam = new RelativeLayout
                    .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            containerParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            container.addView(listLayout, containerParam);
            signatureLayout.addView(container, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            new ErrorReporter(e, " create list", app);
        }
    }


    /**
     * Keeps only bonded devices whose names start with one of four fixed prefixes and returns them
     * in a new set, empty when none match; a device without a Bluetooth adapter makes
     * getDefaultAdapter return null, and the next line then throws.
     */
    public Set<BluetoothDevice> getPairedPosDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> deviceList = adapter.getBondedDevices();
        Set<BluetoothDevice> posDevices = new HashSet<>();
        Iterator<BluetoothDevice> iterator = deviceList.iterator();
        while (iterator.hasNext()) {
            BluetoothDevice device = iterator.next();
            if (device.getName().startsWith("MPOS") || device.getName().startsWith("QPOS") ||
                    device.getName().startsWith("Mosambee ") || device.getName().startsWith("MP-")) {
                posDevices.add(device);
            }
        }
        return posDevices;
    }

    /**
     * The result arrives in onSuccess as CHECK_INVOICE, which then continues to device selection
     * or to the post type's own transaction.
     */
    public final void requestInvoiceCheck() {
        instance.showProgress(TransactionManager.TransactionType.CHECK_INVOICE, "Processing...");
    }

    public boolean isInvoiceCheckEnabled() {
        return app.isInvoiceCheckEnabled();
    }

    /**
     * A null device is the expected argument for directly attached readers.
     */
    public final void connectSelectedDevice(BluetoothDevice device) {
        connectDevice(device);
    }

    public boolean isLoginExpired() {
        return app.isLoginExpired();
    }

    /**
     * With a valid login the device, possibly null, goes to app; with an expired login and no
     * network, MD62 is reported; with an expired login and a network, this method does nothing.
     */
    public void connectDevice(BluetoothDevice device) {
        if (!app.isLoginExpired()) {
            app.onDeviceClicked(device);
        } else {
            if (!app.isNetworkAvailable()) {
                reportResult(
                        "Login Status check",
                        false,
                        "MD62",
                        getMessageText("MD62"),
                        "NA",
                        "NA",
                        null);
            }
        }
    }

    /**
     * Labels are matched in uppercase, so "Saving" and "SAVING" both take the account branch;
     * every other label passes only its position to app.onItemSelected.
     */
    public void listButtonClickEvent(String label, int index) {
        AppLogger.debug("-------listButtonClickEvent-------" + label);
        switch (label.toUpperCase()) {
            case "CHECKING":
            case "SAVING":
            case "CURRENT":
                app.setProgressMessage("Processing...");
                signatureLayout.setVisibility(View.GONE);

                // Every account type is sent as "saving".
                accountParams = app.getTransactionMap();
                accountParams.put("accountType", "saving");
                app.setAccountParams(accountParams);

                // && binds tighter than ||, so this reads as (connection type non-null and "usb")
                // or either of the two mode strings; for example a null connection type with a
                // matching mode still calls onValidTransaction.
                if (getConnectionType() != null && getConnectionType().toLowerCase().equals("usb")
                        || "QPOS".equalsIgnoreCase(app.getTransactionMode())
                        || "MPOS".equalsIgnoreCase(app.getTransactionMode())) {
                    app.onValidTransaction(accountParams);
                } else {
                    app.handleTransaction();
                }
                break;
            default:
                app.onItemSelected(index);
                signatureLayout.setVisibility(View.GONE);
                break;
        }
    }

    public void setActivity(Activity activity) {
        app.attachActivity(activity);
    }

    public String getMessageText(String key) {
        return app.getErrorMessage(key);
    }

    @Override
    public void setSignatureInProgress(boolean signatureInProgress) {
        this.signatureInProgress = signatureInProgress;
    }

    public void registerListener(ResponseHandler responseCallback) {
        app.setCallback(responseCallback);
    }

    /**
     * Reads the preferences loaded in initialize, with an empty string when the key is absent.
     */
    public String getSavedName() {
        return preferences.getString("name", "");
    }

    public String getSavedPassword() {
        AppLogger.info("SAVED PASSWORD");

        return preferences.getString("password", "");
    }

    /**
     * Returns false when the "isOffline" key has never been written.
     */
    public boolean isOfflineMode() {
        AppLogger.info("SAVED USERNAME" + preferences.getString("username", ""));
        return preferences.getBoolean("isOffline", false);
    }

    @Override
    public OperationType getSession() {
        return sessionInfo;
    }

    /**
     * Gives network availability only; processTransaction uses it to decide between the online and
     * offline paths.
     */
    public boolean isServiceStarted() {
        return app.isNetworkAvailable();
    }

    /**
     * A code of 0 is dropped and never reaches app.
     */
    public void sendResultCode(int code) {
        if (code != 0) {
            app.sendResultCode(code);
        }
    }

    public void initErrorMessages() {
        app.initErrorMessages();
    }

    public void resumeSession() {
        app.resumeSession();
    }

    /**
     * Copies every value onto app before startSession, because the session that starts at the end
     * works from app's state, not from these arguments.
     */
    public void startPayment(String postType, Double amount, String username, String password, String
            productCode, Context context, String referenceId, String orderId, String shipperId,
                      boolean autoSale, String emailAddress, String merchantRefKey, String connectionType, String
                              lastDate, String givenAmountText, String deviceRef) {
        app.setUsername(username);
        app.setPassword(password);
        // Stored as text with app's decimal places, for example 2289.344389 with two places as
        // "2289.34".
        app.setAmount(formatAmount(amount));
        app.setPaymentStarted("startPayment", false);
        app.setDeviceRef(deviceRef);
        app.setProductCode(productCode);
        app.setEmailAddress(emailAddress);
        app.setShipperId(shipperId);
        // referenceId is stored as the mobile number; onSuccess for SMS later shows
        // app.getMobileNumber() in its message.
        app.setMobileNumber(referenceId);
        // Matching is exact and case-sensitive; any unknown or lowercase value, such as "sale",
        // falls to the default and becomes SALE, while setTransactionByName below still receives
        // the raw string.
        switch (postType) {
            case "SALE":
                app.setTransactionKind(TransactionManager.TransactionType.SALE);
                break;

            case "SALE+TIP":
                app.setTransactionKind(TransactionManager.TransactionType.SALE_TIP);
                break;

            case "PREAUTH":
                app.setTransactionKind(TransactionManager.TransactionType.PRE_AUTH);
                break;

            case "CBWP":
                app.setTransactionKind(TransactionManager.TransactionType.CBWP);
                break;

            case "PWCB":
                app.setTransactionKind(TransactionManager.TransactionType.PWCB);
                break;

            case "REFUND":
                app.setTransactionKind(TransactionManager.TransactionType.REFUND);
                break;
            case "CASH WITHDRAWAL":
                app.setTransactionKind(TransactionManager.TransactionType.CASH_WITHDRAWAL);
                break;
            case "BALANCE ENQUIRY":
                app.setTransactionKind(TransactionManager.TransactionType.BALANCE_ENQUIRY);
                break;
            case "EMI":
                // Only this case also turns on app's EMI flag; no branch here turns it off again.
                app.setEmiEnabled(true);
                app.setTransactionKind(TransactionManager.TransactionType.EMI_HDFC_ENQUIRY);
                break;
            case "TIP":
                app.setTransactionKind(TransactionManager.TransactionType.TIP);
                break;
            case "BRAND EMI":
                app.setTransactionKind(TransactionManager.TransactionType.BRAND_EMI);
                break;
            default:
                app.setTransactionKind(TransactionManager.TransactionType.SALE);
                break;
        }

        app.setProductCode(productCode);
        app.setPaymentContext(context);
        app.setOrderId(orderId);
        app.setAutoSale(autoSale);
        app.setEmailAddress(emailAddress);
        app.setMerchantRef(merchantRefKey);
        app.setConnectionType(connectionType);
        app.setFromDate(lastDate);
        app.setTransactionByName(postType);
        // givenAmountText must not be null, since equals on null throws. An empty value forces
        // amountText to "00". That write changes the field, so later calls also see "00" until
        // setTransactionDetails sets it again.
        if (givenAmountText.equals("")) {
            amountText = "00";
        }
        // amountText is parsed only for "PWCB" (cashback amount) and "SALE+TIP" (tip amount). It
        // must then be a decimal string, or parseDouble throws. Every other post type resets the
        // field to "00", so the cashback amount becomes formatAmount(0.0), for example "0.00" with
        // two decimal places.
        if (postType.equals("PWCB")) {

            // With two decimal places, an amountText of "50" gives a cashback of "50.00".
            double cashBackAmount = Double.parseDouble(amountText);
            app.setCashBackAmount(formatAmount(cashBackAmount));
        } else if (postType.equals("SALE+TIP")) {
            app.setTipAmount(formatAmount(Double.parseDouble(amountText)));
        } else {
            amountText = "00";
            double cashBackAmount = Double.parseDouble(amountText);
            app.setCashBackAmount(formatAmount(cashBackAmount));
        }


        // Has to come last so the session sees the amount, kind and all other values just set.
        startSession();
    }

    /**
     * Forwards unchanged to app.setResultData, the same call used for every outcome reported from
     * this class.
     */
    public void reportResult(String type,
                             Boolean isSuccess,
                             String errorCode,
                             String message,
                             String transactionRef,
                             String amount,
                             JSONObject jsonObject) {
        app.setResultData(type, isSuccess, errorCode, message, transactionRef, amount, jsonObject);
    }

    public boolean isLoggedIn() {
        return app.isTerminalOpen();
    }

    public void signIn() {
        app.signIn();
    }

    public void checkLogin() {
        app.checkLogin();
    }

    /**
     * Clears app.prefs, which is a different reference from the preferences field read by
     * getSavedName.
     */
    public void clearPreferences() {
        app.prefs.edit().clear().apply();
    }

    public void logout() {
        app.logout();
    }

    public boolean isTerminalLinked() {
        return app.isTerminalLinked();
    }


    @Override
    public void onResume() {
        super.onResume();

        AppLogger.debug(app
                .isNetworkAvailable()
                ? "Service Started"
                : "Service not Started");


    }

    /**
     * Works in two modes: with a container it records the layout and colors; with null it builds
     * the signature pad inside the layout stored earlier, which is how onSuccess calls it. So the
     * container call must come first, or the null call fails on signatureLayout.
     */
    public void initializeSignatureView2(WeakReference<FrameLayout> container, String
            highlightColorValue, String clearColorValue) {
        AppLogger.debug("Signature view used---------------------" + (container != null
                ? container.get()
                : "Null"));
        try {
            // Runs in both modes, so the flag is already true by the time onSuccess opens the pad.
            setPendingSignature(true);

            if (container != null) {
                // The locals shadow the color fields until the blank checks finish; a null color
                // value throws at trim and lands in the catch.
                String highlightColor, clearColor;
                signatureLayout = container.get();
                app.setDisplayLayout(signatureLayout);
                highlightColor = highlightColorValue;
                clearColor = clearColorValue;

                // A blank or all-space value, for example "  ", falls back to the fixed default
                // color, and the clear color below does the same.
                if (highlightColor.trim().equals("")) {
                    highlightColor = "#55004A";
                }
                if (clearColor.trim().equals("")) {
                    clearColor = "#750F5A";
                }

                this.highlightColor = highlightColor;
                this.clearColor = clearColor;

                app.setHighlightColor(this.highlightColor);

            } else {
                // Views have to be created and changed on the Android main thread, so the pad is
                // built inside runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        signatureLayout.setVisibility(View.VISIBLE);
                        // Dropping the old bytes keeps an earlier capture from being sent if this
                        // pad is never confirmed.
                        signatureData = null;
                        AppLogger.debug("Signature view initiated---------------------");

                        signatureView = new SignatureView(context);
                        signatureView.requestFocus();
                        signatureView.setVisibility(View.VISIBLE);
                        signatureView.setBackgroundColor(Color.WHITE);
                        signatureView.setController(PaymentController.this);

                        confirmButton = new Button(context);
                        confirmButton.setText("Continue");
                        confirmButton.setPadding(10, 10, 10, 10);
                        confirmButton.setBackgroundColor(Color.parseColor(highlightColor));

                        confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirm does nothing unless signatureInProgress has been set
                                // through setSignatureInProgress.
                                if (signatureInProgress) {
                                    // Order matters: the drawing cache is enabled before
                                    // getByteArray reads it, and signatureView.clear() runs only
                                    // after the bytes are saved; app.clearSignatureView() here
                                    // acts on app's side, not on this pad.
                                    app.sendMessage(1012);
                                    signatureLayout.setVisibility(View.GONE);
                                    clearSignatureView();
                                    markSignatureCaptured();
                                    signatureView.setDrawingCacheEnabled(true);
                                    setSignatureData(getByteArray());
                                    // Starts the UPDATE_TC transaction; onSuccess for
                                    // CAPTURE_SIGNATURE later attaches the saved bytes as Base64.
                                    showProgress(TransactionManager.TransactionType.UPDATE_TC,
                                            "Processing...");
                                    signatureView.clear();
                                    AppLogger.debug("Signature done---------------------");

                                }
                            }

                            // Copies the drawing cache into a new bitmap and compresses it as PNG;
                            // PNG is lossless, so the quality argument 0 is ignored.
                            private byte[] getByteArray() {
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                Bitmap bitmap = Bitmap.createBitmap(signatureView.getDrawingCache());
                                bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
                                return baos.toByteArray();
                            }
                        });

                        clearButton = new Button(context);
                        clearButton.setText("Clear");
                        clearButton.setBackgroundColor(Color.parseColor(highlightColor));
                        clearButton.setPadding(10, 10, 10, 10);

                        // Only DOWN and UP are handled: pressing clears the pad and shows the
                        // clear color, and releasing restores the highlight color. Returning false
                        // leaves the event unconsumed.
                        clearButton.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        clearButton.setBackgroundColor(Color.parseColor(clearColor));
                                        signatureView.clear();
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        clearButton.setBackgroundColor(Color.parseColor
                                                (highlightColor));
                                        break;
                                }
                                return false;
                            }
                        });

                        // The pad fills the relative layout, and the button row is pinned to its
                        // bottom, with Clear placed before Continue.
                        RelativeLayout layout = new RelativeLayout(context);

                        final LinearLayout buttonContainer = new LinearLayout(context);
                        buttonContainer.setBackgroundColor(Color.parseColor(clearColor));
                        buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
                        buttonContainer.setGravity(Gravity.RIGHT);
                        buttonContainer.setPadding(0, 15, 0, 15);

                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams
                                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                                        .WRAP_CONTENT);
                        param.setMargins(0, 0, 10, 0);

                        buttonContainer.addView(clearButton, param);
                        buttonContainer.addView(confirmButton, param);

                        RelativeLayout.LayoutParams containerParam = new RelativeLayout
                                .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        containerParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        containerParam.addRule(RelativeLayout.BELOW, signatureView.getId());

                        RelativeLayout.LayoutParams signatureParam = new RelativeLayout
                                .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);

                        layout.addView(signatureView, signatureParam);
                        layout.addView(buttonContainer, containerParam);

                        // The built screen is added to the layout stored in the container call;
                        // nothing is removed first, unlike createDeviceList.
                        signatureLayout.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                    }
                });

            }
        } catch (Exception e) {
            new ErrorReporter(e, " initializeSignatureView()", app);
        }
    }

    public String formatAmount(Double amount) {
        // The precision comes from app.getDecimalPlaces(). With 2, the value 2289.344389 becomes
        // "2289.34". With 0 it becomes "2289". The US locale keeps the dot as the decimal
        // separator, whatever the device's locale.
        return String.format(Locale.US, "%." + app.getDecimalPlaces() + "f", amount);
    }

    /**
     * Set by initializeSignatureView2; it decides how processTransaction and onSuccess treat the
     * signature step.
     */
    public void setPendingSignature(boolean pendingSignature) {
        this.pendingSignature = pendingSignature;
    }

    public void clearSignatureView() {
        app.clearSignatureView();
    }

    /**
     * This replaces the listener in both places, as initialize does.
     */
    public void setCallback(PaymentHelper callback) {
        this.callback = callback;
        app.setListener(callback);
    }

    public void setPrintFlag(boolean enabled) {
        app.setPrintFlag(enabled);
    }

    /**
     * Called from the LAST_TXN_RECEIPT branch of onSuccess before it starts PRINT_RECEIPT.
     */
    public void setLastTransactionId(String transactionId) {
        app.setLastTransactionId(transactionId);
    }

    public void showProgressAndSignature() {
    }

    /**
     * Keeps the bytes both here, where CAPTURE_SIGNATURE success reads them, and on app.
     */
    public void setSignatureData(byte[] signatureData) {
        this.signatureData = signatureData;
        app.setSignatureData(signatureData);
    }

    /**
     * Progress is dismissed first, so the indicator also closes on a null response, which is
     * reported as MD09. Each branch removes the "DES3Key" and "sessionId" keys before the response
     * is passed on.
     */
    @Override
    public void onFailure(JSONObject response, TransactionManager.TransactionType type) {
        app.dismissProgress();
        try {
            if (response == null) {
                app.setResultData("15", false, "MD09", app.getErrorMessage("MD09"), null, null, null);
                return;
            }
            switch (type) {
                case SETTLEMENT: {
                    response.remove("DES3Key");
                    response.remove("sessionId");
                    String message = app.getJsonValue(response, "message");
                    // A fixed error text is reported as a failure with that message; for any other
                    // message the message key is removed and the result is reported with the
                    // success flag set to true and code MD14.
                    if (message.equals("Error report. Please contact mosambee")) {
                        app.setResultData("16", false, "MD14", message,
                                app.getJsonValue(response, "transactionId"),
                                app.getJsonValue(response, "amount"), null);
                        return;
                    }
                    response.remove("message");
                    app.setResultData("17", true, "MD14", app.getErrorMessage("MD14"),
                            app.getJsonValue(response, "transactionId"),
                            app.getJsonValue(response, "amount"), response);
                    return;
                }
                case CBWP:
                case SALE_TIP:
                case SALE:
                case CASH_WITHDRAWAL:
                case PWCB: {
                    // The signature or device layout is hidden only when it is present and
                    // currently shown.
                    if (signatureLayout != null && signatureLayout.getVisibility() == View.VISIBLE) {
                        signatureLayout.setVisibility(View.GONE);
                    }
                    try {
                        // orderId and the field shipperId (the ref given to processTransaction)
                        // are attached; a JSONException is printed and reporting continues with
                        // whatever was added.
                        response.put("orderId", orderId);
                        response.put("shipperId", shipperId);
                        response.remove("sessionId");
                        response.remove("DES3Key");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The reference comes from app.getTransactionId() rather than from the
                    // response, and the code and message are read from the response.
                    app.setResultData("21", false, app.getJsonValue(response, "responseCode"),
                            app.getJsonValue(response, "message"), app.getTransactionId(),
                            app.getJsonValue(response, "amount"), response);
                    return;
                }
                case REFUND: {
                    response.remove("DES3Key");
                    response.remove("sessionId");
                    app.setResultData("18", false, app.getJsonValue(response, "responseCode"),
                            app.getJsonValue(response, "message"),
                            app.getJsonValue(response, "transactionId"),
                            app.getJsonValue(response, "amount"), response);
                    return;
                }
                case CAPTURE_SIGNATURE: {
                    if (signatureLayout != null && signatureLayout.getVisibility() == View.VISIBLE) {
                        signatureLayout.setVisibility(View.GONE);
                    }
                    response.remove("DES3Key");
                    response.remove("sessionId");
                    app.setResultData("19", false, app.getJsonValue(response, "responseCode"),
                            app.getJsonValue(response, "message"),
                            app.getJsonValue(response, "transactionId"), "", response);
                    return;
                }
                // initPassword holds the password given to initialize. Credentials are written back
                // to the application before the failed initialization is reported.
                case INITIALIZATION_FETCH_OFFLINE_KEY: {
                    instance.setPassword(instance.getReference());
                    instance.setUsername(username);
                    app.setResultData("initializationSetup", false, "NA", "Initialization Failed",
                            "NA", "NA", null);
                    return;
                }
                case SIGN_IN: {
                    if (signatureLayout != null && signatureLayout.getVisibility() == View.VISIBLE) {
                        signatureLayout.setVisibility(View.GONE);
                    }
                    // With auto-login enabled, a failed sign-in starts another signIn and then
                    // clears the flag, so unless something sets it again, the next SIGN_IN failure
                    // reports MD01.
                    if (app.isAutoLogin()) {
                        signIn();
                        app.setAutoLogin(false);
                        return;
                    }
                    app.setResultData("20", false, "MD01", app.getErrorMessage("MD01"), null, "", null);
                    return;
                }
                case EMI_SALE: {
                    if (signatureLayout != null && signatureLayout.getVisibility() == View.VISIBLE) {
                        signatureLayout.setVisibility(View.GONE);
                    }
                    try {
                        response.put("orderId", orderId);
                        response.put("shipperId", shipperId);
                        response.remove("sessionId");
                        response.remove("DES3Key");
                        // This branch also removes cardRange, unlike the similar branch for
                        // CBWP, SALE_TIP, SALE, CASH_WITHDRAWAL and PWCB.
                        response.remove("cardRange");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    app.setResultData("21", false, app.getJsonValue(response, "responseCode"),
                            app.getJsonValue(response, "message"), app.getTransactionId(),
                            app.getJsonValue(response, "amount"), response);
                    return;
                }
                // These three types report "NA" for both reference and amount; TIP below reports
                // app's transaction id and tip amount instead.
                case BHARAT_QR_CHECK_STATUS:
                case VOID:
                case SALE_COMPLETE: {
                    response.remove("sessionId");
                    response.remove("DES3Key");
                    app.setResultData("7", false, app.getJsonValue(response, "responseCode"),
                            app.getJsonValue(response, "message"), "NA", "NA", response);
                    return;
                }
                case TIP: {
                    response.remove("sessionId");
                    response.remove("DES3Key");
                    app.setResultData("7", false, app.getJsonValue(response, "responseCode"),
                            app.getJsonValue(response, "message"), app.getTransactionId(),
                            app.getTipAmount(), response);
                    return;
                }
                default: {
                    response.remove("sessionId");
                    response.remove("DES3Key");
                    app.setResultData("21", false, app.getJsonValue(response, "responseCode"),
                            app.getJsonValue(response, "message"), app.getTransactionId(),
                            app.getJsonValue(response, "amount"), response);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReporter(e, " onFailure ", app);
        }
    }

    /**
     * Progress is dismissed first; unlike onFailure there is no null check or outer try, so most
     * branches require a non-null response.
     */
    @Override
    public void onSuccess(JSONObject response, TransactionManager.TransactionType type) {
        app.dismissProgress();
        switch (type) {
            case SIGN_IN:
            case FETCH_OFFLINE_KEY:
                // Successful sign-in or offline-key fetch is where device choice and the post
                // type's own transaction begin.
                checkDefaultPostType();
                return;
            case CHECK_INVOICE:
                // Cash and cheque need no reader and go straight to their own transaction; card
                // types connect a direct reader with null or choose from bonded Bluetooth readers,
                // and a null device type throws here.
                if (app.getPostType() != TransactionManager.TransactionType.CASH
                        && app.getPostType() != TransactionManager.TransactionType.CHEQUE) {
                    if (!app.getDeviceType().toLowerCase().equalsIgnoreCase("usb")
                            && !app.getDeviceType().toLowerCase().equalsIgnoreCase("serial")
                            && !PosApplication.getDeviceModel().equalsIgnoreCase("MF919")
                            && !PosApplication.getDeviceModel().equalsIgnoreCase("DX8000")
                            && !PosApplication.getDeviceModel().equalsIgnoreCase("X990")) {
                        chooseBluetoothDevice(getPairedPosDevices());
                        return;
                    }
                    connectSelectedDevice(null);
                    return;
                }
                showProgress(app.getPostType(), "Please wait&#8230;");
                return;
            case PRE_AUTH:
            case CBWP:
            case PWCB:
            case SALE:
            case EMI_SALE:
            case CASH_WITHDRAWAL:
            case BALANCE_ENQUIRY:
            case SALE_TIP:
                AppLogger.debug("SALE response received---------------------");
                try {
                    response.remove("sessionId");
                    response.put("orderId", orderId);
                    response.put("shipperId", shipperId);
                    // With a signature pad set up, a required signature opens the pad and returns;
                    // the final result then comes from the CAPTURE_SIGNATURE branch after
                    // Continue. This path also returns without calling app.completeTransaction().
                    if (pendingSignature) {
                        if (app.getJsonValue(response, "isSignatureRequired").equals("true")) {
                            AppLogger.debug("Inside isSignatureRequired:  true");
                            app.sendMessage(1011);
                            initializeSignatureView2(null, null, null);
                            return;
                        }
                        AppLogger.debug("Inside isSignatureRequired:  false- ----" + app.getPostType());
                        // For cashback types, the response's cashBack and amount are replaced with
                        // app's formatted values, for example the cashback "50.00" set in
                        // startPayment.
                        if (app.getPostType().equals(TransactionManager.TransactionType.CBWP)
                                || app.getPostType().equals(TransactionManager.TransactionType.PWCB)) {
                            if (response.has("cashBack")) {
                                response.remove("cashBack");
                            }
                            if (response.has("amount")) {
                                response.remove("amount");
                            }
                            response.put("cashBack", app.getCashBackAmount());
                            response.put("amount", app.getAmount());
                        }
                        if (response.has("emvData")) {
                            response.remove("emvData");
                        }
                        // The reference is the numeric id from getLongTransactionId, so an "NA" id
                        // is reported as "0".
                        app.setResultData("1", true, "NA", app.getJsonValue(response, "message"),
                                getLongTransactionId().toString(), app.getJsonValue(response, "amount"), response);
                        return;
                    }
                    AppLogger.debug("Inside isSignatureRequired Acme:  true");
                    // Without a pad, a required signature with transaction mode "1" fails with
                    // MD37; because of &&, the map lookup runs only when a signature is required,
                    // and a missing mode key then throws into the catch below.
                    if (app.getJsonValue(response, "isSignatureRequired").equals("true")
                            && app.getTransactionMap().get("transactionMode").equals("1")) {
                        app.setResultData("2", false, "MD37", app.getErrorMessage("MD37"), "", "", null);
                    } else {
                        if (app.getPostType().equals(TransactionManager.TransactionType.CBWP)
                                || app.getPostType().equals(TransactionManager.TransactionType.PWCB)) {
                            if (response.has("cashBack")) {
                                response.remove("cashBack");
                            }
                            if (response.has("amount")) {
                                response.remove("amount");
                            }
                            response.put("cashBack", app.getCashBackAmount());
                            response.put("amount", app.getAmount());
                        }
                        if (response.has("emvData")) {
                            response.remove("emvData");
                        }
                        // This result is built from app.getResponse().getJson(), not from the
                        // edited local response, so the edits above appear in it only if both
                        // refer to the same object.
                        String message = app.getJsonValue(app.getResponse().getJson(), "message");
                        String transactionRef = getLongTransactionId().toString();
                        app.setResultData("3", true, "NA", message, transactionRef,
                                app.getJsonValue(app.getResponse().getJson(), "amount"),
                                app.getResponse().getJson());
                    }
                    // Runs for both outcomes of the no-pad path, including the MD37 failure.
                    app.completeTransaction();
                    return;
                } catch (Exception e) {
                    new ErrorReporter(e, " onsuccess()", app);
                    return;
                }
            case CAPTURE_SIGNATURE:
                try {
                    // signatureData must already be set by the Continue button; its bytes are
                    // added as Base64 text under "signature".
                    response.put("signature", Base64.encodeToString(signatureData, Base64.DEFAULT));
                    response.remove("sessionId");
                    if (app.getPostType().equals(TransactionManager.TransactionType.CBWP)
                            || app.getPostType().equals(TransactionManager.TransactionType.PWCB)) {
                        response.put("cashBack", app.getCashBackAmount());
                        response.put("amount", app.getAmount());
                    }
                } catch (JSONException e) {
                    AppLogger.error(e);
                }
                app.setResultData("4", true, "NA", app.getJsonValue(response, "message"),
                        getLongTransactionId().toString(), app.getJsonValue(response, "amount"), response);
                return;
            case RECEIPT:
                try {
                    response.put("orderId", orderId);
                    response.put("shipperId", shipperId);
                    if (app.getPostType().equals(TransactionManager.TransactionType.CBWP)
                            || app.getPostType().equals(TransactionManager.TransactionType.PWCB)) {
                        response.put("cashBack", app.getCashBackAmount());
                        response.put("amount", app.getAmount());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                response.remove("sessionId");
                response.remove("DES3Key");
                // The edits above do not reach the report: it carries code MD29 and no JSON
                // payload.
                app.setResultData("5", false, "MD29", app.getErrorMessage("MD29"), "", "", null);
                return;
            case TRANSACTION_RECEIPT:
                response.remove("DES3Key");
                response.remove("sessionId");
                try {
                    if (app.getPostType().equals(TransactionManager.TransactionType.CBWP)
                            || app.getPostType().equals(TransactionManager.TransactionType.PWCB)) {
                        response.put("cashBack", app.getCashBackAmount());
                        response.put("amount", app.getAmount());
                    }
                    response.put("orderId", orderId);
                    response.put("shipperId", shipperId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With printing enabled, the response goes to the printer with app's print request
                // code and the flag is cleared, so the next receipt is reported through
                // setResultData instead.
                if (isPrintEnabled()) {
                    submitRequest(context, null, response, app.getPrintRequestCode());
                    setPrintFlag(false);
                    return;
                }
                app.setResultData("6", true, app.getJsonValue(response, "responseCode"),
                        app.getJsonValue(response, "message"), app.getJsonValue(response, "transactionId"),
                        app.getJsonValue(response, "amount"), response);
                return;
            case BHARAT_QR:
                try {
                    response.remove("sessionId");
                    response.remove("DES3Key");
                    response.remove("qrFields");
                    // A static QR reports an amount of "00"; otherwise app's amount is used.
                    // JSONObject.put returns the same object, so the edited response is passed as
                    // the payload.
                    if (app.isStaticQr()) {
                        app.setResultData("qr_code", true, "NA", "Qr Generated successfully.", app.getQrCode(),
                                "00", response.put("amount", "00"));
                        return;
                    }
                    app.setResultData("qr_code", true, "NA", "Qr Generated successfully.", app.getQrCode(),
                            app.getAmount(), response.put("amount", app.getAmount()));
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            case CASH:
            case CHEQUE:
            case VOID:
            case SALE_COMPLETE:
            case BHARAT_QR_CHECK_STATUS:
                response.remove("sessionId");
                response.remove("DES3Key");
                app.setResultData("7", true, "NA", app.getJsonValue(response, "message"),
                        app.getTransactionId(), app.getJsonValue(response, "amount"), response);
                return;
            case SETTLEMENT:
                app.setResultData("8", true, "NA", app.getJsonValue(response, "message"), "00", "00", response);
                return;
            case TIP:
                response.remove("sessionId");
                response.remove("DES3Key");
                app.setResultData("9", true, "NA", "NA", app.getTransactionId(), app.getTipAmount(), response);
                return;
            case SALE_COMPLETE_LIST:
            case VOID_LIST:
                response.remove("sessionId");
                response.remove("DES3Key");
                // Both list types report every identifier as "NA" and pass the response, minus the
                // two removed keys, as the payload.
                app.setResultData("14", true, "NA", "NA", "NA", "NA", response);
                return;
            case SMS:
                // The message names the number stored from referenceId in startPayment.
                app.setResultData("10", true, "NA", "SMS has been sent to " + app.getMobileNumber(),
                        app.getTransactionId(), "", response);
                return;
            case PAY_BY_LINK:
                app.setResultData("10 Payby link", true, "NA",
                        "SMS/Email has been sent successfully to " + app.getPayByLinkRecipient() + ".",
                        app.getTransactionId(), "", response);
                return;
            case EMAIL:
                app.setResultData("11", true, "NA", "Email has been sent.", app.getTransactionId(), "", response);
                return;
            case HISTORY:
                app.setResultData("12", true, "NA", "NA", "00", "", response);
                return;
            case INITIALIZATION_FETCH_OFFLINE_KEY: {
                // The same restoring of credentials as the failure branch runs before the offline
                // key is settled and success is reported.
                instance.setPassword(instance.getReference());
                instance.setUsername(username);
                app.settleOfflineKey();
                app.setResultData("initializationSetup", true, "NA", "Initialization Complete", "NA", "NA", null);
                return;
            }
            case LAST_TXN_RECEIPT:
                try {
                    // "history" is a JSON array of rows; the first element of row 0 is taken as
                    // the last transaction id and printing starts for it, an empty history gives
                    // MD68, and a JSON error is only printed, so nothing is reported.
                    JSONArray history = new JSONArray(response.getString("history"));
                    if (history.length() != 0) {
                        AppLogger.info("Last Transaction Present");
                        if (history.length() > 0) {
                            JSONArray lastTransaction = history.getJSONArray(0);
                            AppLogger.debug("LAST_TXN::2: " + lastTransaction.getString(0));
                            setLastTransactionId(lastTransaction.getString(0));
                            showProgress(TransactionManager.TransactionType.PRINT_RECEIPT, "Generating receipt&#8230;");
                        }
                        return;
                    }
                    AppLogger.info("Last Transaction Not Present");
                    app.setResultData("Last Txn Receipt", false, "MD68", "Last Transaction Not Present", "NA",
                            "NA", null);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            case UPI_QR:
                app.setResultData("qr_code", true, "NA", "NA", app.getTransactionId(), app.getAmount(), response);
                return;
            default:
                // Any other type is reported as success with code "13", reference "00" and the raw
                // response.
                app.setResultData("13", true, "NA", "NA", "00", "", response);
        }
    }
}
