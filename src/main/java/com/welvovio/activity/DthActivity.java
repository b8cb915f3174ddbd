/*
 * Runs the DTH recharge screen. It reads the chosen operator from the launching intent, shapes the
 * number, amount and up to two extra fields from the cached operator configuration, and validates
 * input. It then submits the recharge either from the wallet or after an external UPI or gateway
 * payment. Requests go through client singletons that report back into handleResponse and
 * onRechargeResult, which update the views. Payment state is shared across calls:
 * showPaymentDialog sets paymentMode, startPayment asks for an order, handleResponse's ORDERID
 * branches store orderId and callbackUrl and launch the payment app with request code 4400, and
 * onActivityResult checks the callback before calling submitPayment.
 */
package com.welvovio.activity;

import requests.ApiRequester;
import requests.CustomerInfoClient;
import requests.DthHeavyClient;
import requests.PaymentRequester;
import requests.RofferClient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import prefs.SessionManager;

import com.welvovio.R;
import com.welvovio.model.LastTenBean;
import com.welvovio.model.RechargeBean;
import com.welvovio.plan.activity.PlanActivity;
import com.phonepe.intent.sdk.api.B2BPGRequestBuilder;
import com.phonepe.intent.sdk.api.PhonePe;
import com.phonepe.intent.sdk.api.models.PhonePeEnvironment;

import listener.ActionListener;
import listener.ActivityCallback;

import config.AppConstants;
import config.AppHelper;
import utils.NetworkHelper.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import payment.ProviderPaymentClient;

import util.DateUtils;

import plans.OperatorPlan;

import cache.AppCache;
import http.HttpClientProvider;
import image.ImageLoader;

import planselect.AmountInputListener;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import crash.CrashReporter;

import androidx.core.content.ContextCompat;
import androidx.browser.customtabs.CustomTabsIntent;
import cn.pedant.SweetAlert.SweetAlertDialog;
import dialogs.PopupDialog.AlertDialogBuilder;
import dialogs.PopupDialog.CancelListener;
import dialogs.PopupDialog.ConfirmListener;
import popup.IconVisibility;
import popup.PopupActionListener;
import popup.PopupDialog;
import popup.PopupStyle;

/**
 * Acts as its own click, action, callback and amount listener. The fields rechargeListener,
 * apiListener and amountInputListener all point back at this instance, so the request clients it
 * calls report to it. Most state lives in public fields that several callbacks read and write, so
 * the order in which those callbacks arrive decides which values each one sees.
 */
public class DthActivity
        extends AppCompatActivity
        implements View.OnClickListener, ActionListener,
        ActivityCallback, AmountInputListener {

    /**
     * Prefix for crash-log entries; several catch blocks append a short tag to it so the logged
     * line shows which handler failed.
     */
    public static final String logTag = DthActivity.class.getSimpleName();

    /**
     * Set to this activity in onCreate. Dialogs, toasts, network checks and request clients all
     * take it, so it must be assigned before any of them run.
     */
    public Context context;

    /**
     * Points at this activity and is handed to PaymentRequester in submitRechargeRequest as the
     * callback for the recharge reply.
     */
    public ActionListener rechargeListener;

    /**
     * Points at this activity and is passed as the callback target to the last-transactions,
     * roffer, customer-info, heavy-refresh and payment-order requests.
     */
    public ActivityCallback apiListener;

    /**
     * Points at this activity; it is also copied into AppConstants.AMOUNT_LISTENER so code holding
     * that static can push a picked amount into onAmountSelected.
     */
    public AmountInputListener amountInputListener;

    // service type
    public String serviceType = "Recharge";

    // selected provider details
    public String operatorName = "",
            providerCode = "",
            iconUrl = "",
            extraValue1 = "",
            extraValue2 = "",
            consumerId = "";

    // plan details
    public String planOperatorCode = "", planOperatorName = "", customerInfo = "", dthHeavyCode = "";

    // number validation
    public int minNumberLength = 1, maxNumberLength = 16;

    // amount validation
    public int minAmount = 1, maxAmount = 100000;

    // toolbar
    public Toolbar toolbar;

    /**
     * Rows of the customer card (name, plan, balance, status, next date, monthly amount) that the
     * SUCCESS branch of handleResponse fills, plus the scrolling marquee, the error labels and
     * customerInfoText, which shows the name found by a phone lookup.
     */
    public TextView monthlyRechargeText, marqueeText, planStatusText, nextRechargeDateText,
            amountErrorText, mobileErrorText, planNameText, customerNameText, planBalanceText,
            customerInfoText;

    /**
     * mobileNumberInput holds a phone number used only for the roffer lookup. numberInput holds
     * the subscriber number that is validated against the operator's length range and sent as the
     * recharge number. amountInput holds the amount that is checked against the operator's bounds.
     */
    public EditText mobileNumberInput, numberInput, amountInput;

    public RecyclerView lastTenRecycler;

    /**
     * balanceText shows the currency constant followed by the balance of the wallet that
     * updateBalanceDisplay selects; showPaymentDialog copies this text into its wallet row.
     */
    public TextView numberErrorText, balanceText, operatorLabel;

    public ImageView operatorIcon;

    /**
     * The amount watcher rewrites its label to include the typed amount and resets it when the
     * amount is cleared.
     */
    public Button rechargeButton;

    /**
     * Row holding mobileNumberInput; a menu_tab click flips its visibility, and menuToggle records
     * which state it is in.
     */
    public LinearLayout mobileNumberLayout;

    // last transactions adapter
    public LastTenAdapter lastTenAdapter;

    // coordinator layout
    public CoordinatorLayout coordinatorLayout;

    /**
     * Created in onCreate with this activity as its context.
     */
    public AppHelper appHelper;

    /**
     * Supplies the user id, wallet balances, payment flags, provider switches, payment labels,
     * operator JSON and URL templates, and receives the new balance after a recharge.
     */
    public SessionManager session;

    /**
     * One shared progress dialog that cannot be cancelled. showProgress never stacks a second
     * show, and the reply handlers call dismissProgress first, so the screen stays blocked until
     * some reply arrives.
     */
    public ProgressDialog progressDialog;

    /**
     * Reused by both field dialogs and rebuilt each time either one opens.
     */
    public AlertDialog.Builder dialogBuilder;
    /**
     * Adapter first attached to the dialog list; the search watcher later attaches fresh adapters
     * built from the filtered names.
     */
    public ArrayAdapter<String> listAdapter;
    public EditText searchField;
    public ListView optionListView;
    /**
     * In a field dialog, echoes the code value of the row just picked.
     */
    public TextView selectedValueText;

    // plan list
    public List<OperatorPlan> planList;

    public boolean fetchBillEnabled = false;

    /**
     * Shape of the two optional extra fields. For a present field, onCreate sets exactly one of
     * its dropdown or textbox flags. submitPayment picks each value's source by these flags, and
     * the validators only look at a field whose flags mark it present.
     */
    public boolean hasField1 = false;
    public boolean field1IsDropdown = false;
    public boolean field1IsTextbox = false;
    public boolean hasField2 = false;
    public boolean field2IsDropdown = false;
    public boolean field2IsTextbox = false;

    /**
     * Copied from the operator config; an optional field passes validation even when it is empty.
     */
    public boolean field1Mandatory = false;
    public boolean field2Mandatory = false;

    /**
     * Free-text inputs for textbox-type extra fields; their trimmed text is sent as field1 and
     * field2.
     */
    public EditText field1Input, field2Input;
    // edit text
    public EditText dropFieldOne, dropFieldTwo;
    /**
     * Code values of the rows picked in the dropdown dialogs. These, not the visible names, are
     * what submitPayment sends, and they stay null until a row is picked.
     */
    public String fieldOneValue, fieldTwoValue;
    /**
     * Dropdown labels, used as the dialog search hint and as the whole text of the
     * missing-selection warning.
     */
    public String field1Label = "", field2Label = "";
    public TextView field1ErrorText, field2ErrorText;
    /**
     * A field's dropdown row is made visible only for type dropdown, and its textbox row only for
     * type textbox.
     */
    public LinearLayout dropFieldOneLayout, dropFieldTwoLayout;
    public LinearLayout field1Layout, field2Layout;

    // field validation error messages
    public String numberErrorMessage = "invalid ", field1ErrorMessage = "invalid ",
            field2ErrorMessage = "invalid ", amountErrorMessage = "invalid ";

    // mobile number search toggle and drop-down names
    public String menuToggle = "0";
    /**
     * Names of the first dropdown's rows for the current provider. loadFieldOneNames rebuilds it
     * and the dialog search narrows it, and item clicks index into whatever it holds at that
     * moment, so it must match what the list view shows.
     */
    public ArrayList<String> fieldOneNames;
    /**
     * Same role as fieldOneNames for the second dropdown.
     */
    public ArrayList<String> fieldTwoNames;

    // wallet balance
    public double walletBalance = 0.0;

    // wallet types
    public String walletType = "main";

    // payment order details
    public String orderId = "0";
    /**
     * Payment-app link taken from the order reply. When the reply has no deeplink key it falls
     * back to a fixed upi scheme link.
     */
    public String deeplinkUrl = "0";
    /**
     * URL that onActivityResult calls to learn the payment status. It comes from the callback key
     * for the two UPI routes and from redirectUrl for PG_PHONEPE.
     */
    public String callbackUrl = "0";
    /**
     * Chosen payment route: Wallet, UPI_MROBO, UPI_ICICI or PG_PHONEPE. showPaymentDialog sets it,
     * and startPayment, the ORDERID branches of handleResponse and onActivityResult read it.
     * Changing it between placing the order and receiving the result changes how the result is
     * handled.
     */
    public String paymentMode = "Wallet";

    // for phonepe payment gateway
    public String apiEndpoint = "", checksum = "", base64Body = "", appId = "", merchantId = "",
            environmentName = "";

    /**
     * Builds the screen in a fixed order. Intent extras come first because they set providerCode
     * and serviceType. Views follow, then the balance and recent transactions, and last the
     * operator-specific configuration, which needs both providerCode and the field views. A
     * failure while reading extras or applying config is logged, and whatever was set before it
     * stays.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set before the content view so the keyboard does not open with the screen;
        // focusInputField switches it to visible when a field is focused on purpose.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );

        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this, including the ones inside loadPlanDetails and
        // loadCustomerInfo.
        setContentView(R.layout.activity_dth);

        // initialize context
        context = this;

        // recharge listener
        rechargeListener = this;

        // api listener
        apiListener = this;

        // amount listener
        amountInputListener = this;
        // Kept in a static so that another screen can hand a chosen amount back to this activity
        // through onAmountSelected.
        AppConstants.AMOUNT_LISTENER = amountInputListener;

        // set current activity
        AppConstants.CURRENT_ACTIVITY = this;

        // session
        session = new SessionManager(context);

        // helper
        appHelper = new AppHelper(context);

        // initialize progress dialog
        progressDialog = new ProgressDialog(DthActivity.this);
        // Cannot be cancelled, so the user cannot back out of a running request; only
        // dismissProgress closes it.
        progressDialog.setCancelable(false);

        // receive intent data
        try {

            // Each extra is cast to String. A non-String value throws ClassCastException, which
            // skips the remaining extras and both lookups and lands in the catch below. An absent
            // key gives null, which validateOperator later rejects.
            Bundle bundle = getIntent().getExtras();

            // Without extras providerCode stays empty. The plan, customer-info and heavy-refresh
            // buttons then keep their layout visibility, and validateOperator refuses any
            // recharge.
            if (bundle != null) {

                // service type
                serviceType = (String) bundle.get(AppConstants.KEY_PROVIDER_TYPE);

                // provider code
                providerCode = (String) bundle.get(AppConstants.KEY_OPERATOR_CODE);

                // icon url
                iconUrl = (String) bundle.get(AppConstants.KEY_ICON);

                // operator name
                operatorName = (String) bundle.get(AppConstants.KEY_OPERATOR_NAME);

                // extra value 1
                extraValue1 = (String) bundle.get(AppConstants.EXTRA_EXTRA1);

                // extra value 2
                extraValue2 = (String) bundle.get(AppConstants.EXTRA_EXTRA2);

                // consumer id
                consumerId = (String) bundle.get(AppConstants.KEY_CONSUMER_ID);

                // Both lookups parse the operator JSON from the session and toggle buttons. Both
                // assign planList, so after these two calls it holds the list built by
                // loadCustomerInfo.
                loadPlanDetails(providerCode);

                loadCustomerInfo(providerCode);

            }

        } catch (Exception e) {
            // Reading extras can fail midway, so some of the operator fields may hold values while
            // later ones keep their defaults.
            e.printStackTrace();
            CrashReporter.getInstance().log(logTag);
            CrashReporter.getInstance().recordException(e);
        }


        // coordinator layout
        coordinatorLayout = findViewById(R.id.coordinatorprepaid);

        // toolbar layout
        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle(getResources().getString(R.string.TITLE_DTH_HOME));
        setSupportActionBar(toolbar);
        // Only valid after setSupportActionBar has installed the toolbar as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        monthlyRechargeText = findViewById(R.id.planmonthlyrecharge);
        marqueeText = findViewById(R.id.marqueetext);
        marqueeText.setSingleLine(true);
        marqueeText.setText(Html.fromHtml(session.getMarqueeText()));
        // A single-line TextView with marquee ellipsizing only scrolls while it is selected, which
        // is why this call is needed. The text is the session's marquee string, parsed as HTML.
        marqueeText.setSelected(true);
        planStatusText = findViewById(R.id.planstatus);
        nextRechargeDateText = findViewById(R.id.nextrechargedate);

        balanceText = findViewById(R.id.balance);
        // Needs balanceText found just above and serviceType from the extras. It also sets
        // walletType and walletBalance, which showPaymentDialog later compares with the amount.
        updateBalanceDisplay();

        // operator icon
        operatorIcon = findViewById(R.id.icon);
        // iconUrl comes from the extras; the confirmation dialogs later reuse this view's drawable
        // as their icon.
        ImageLoader.load(operatorIcon, iconUrl, null);

        // operator label
        operatorLabel = findViewById(R.id.input_op);
        operatorLabel.setText(operatorName);

        // mobile number input layout
        mobileNumberLayout = findViewById(R.id.mobilenumber);
        mobileNumberInput = findViewById(R.id.input_mobilenumber);

        // mobile number error
        mobileErrorText = findViewById(R.id.errormobileNumber);

        // add listeners
        mobileNumberInput.addTextChangedListener(new FieldTextWatcher(mobileNumberInput));

        // Toggles the lookup-by-phone row; see the menu_tab case in onClick.
        findViewById(R.id.menu_tab).setOnClickListener(this);

        // customer info
        customerInfoText = findViewById(R.id.customer);

        // number
        numberInput = findViewById(R.id.input_number);

        numberErrorText = findViewById(R.id.errorNumber);

        amountInput = findViewById(R.id.input_amount);

        amountErrorText = findViewById(R.id.errorinputAmount);

        rechargeButton = findViewById(R.id.recharge);

        // The recharge button and the three icon buttons all route to onClick, which switches on
        // the view id.
        findViewById(R.id.recharge).setOnClickListener(this);

        findViewById(R.id.mdi_customerinfo).setOnClickListener(this);

        findViewById(R.id.mdi_dthplan).setOnClickListener(this);

        findViewById(R.id.mdi_dthheavy).setOnClickListener(this);

        // add listeners
        numberInput.addTextChangedListener(new FieldTextWatcher(numberInput));
        // Number and amount watchers are attached for every operator, while the extra-field
        // watchers are attached only inside the operator loop below.
        amountInput.addTextChangedListener(new FieldTextWatcher(amountInput));

        customerNameText = findViewById(R.id.CustomerName);

        planNameText = findViewById(R.id.planname);

        planBalanceText = findViewById(R.id.planbal);

        lastTenRecycler = findViewById(R.id.lastten_horizontal_recycler_view);

        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // The LAST branch of handleResponse repeats this layout manager setup and also attaches
        // the adapter; until then the strip has no adapter.
        lastTenRecycler.setLayoutManager(horizontalLayoutManager);

        // Passing false means no progress dialog. The strip only gets an adapter once
        // handleResponse receives LAST.
        fetchLastTen(false);

        // dynamic fields
        try {


            // show drop field one
            dropFieldOneLayout = findViewById(R.id.show_drop_field_one);

            dropFieldOne = findViewById(R.id.drop_field_one);

            // Opens the first dropdown's search dialog, but only when AppCache.fieldOneList has
            // entries.
            findViewById(R.id.search).setOnClickListener(this);

            // for field one
            field1Layout = findViewById(R.id.field1);

            field1Input = findViewById(R.id.input_field1);

            field1ErrorText = findViewById(R.id.errorinputfield1);

            // show drop field two
            dropFieldTwoLayout = findViewById(R.id.show_drop_field_two);

            dropFieldTwo = findViewById(R.id.drop_field_two);

            findViewById(R.id.search_two).setOnClickListener(this);

            // for field two
            field2Layout = findViewById(R.id.field2);

            field2Input = findViewById(R.id.input_field2);

            field2ErrorText = findViewById(R.id.errorinputfield2);

            // Applies the cached configuration of the operator whose provider code matches. If the
            // cache is empty, has no match, or the match is not enabled, the defaults stay: number
            // length 1 to 16, amount 1 to 100000, no extra fields, and error texts with no label
            // after "invalid ".
            if (AppCache.operatorList != null && AppCache.operatorList.size() > 0) {

                for (int i = 0; i < AppCache.operatorList.size(); i++) {

                    // Every matching entry is applied in turn. With duplicate provider codes, the
                    // last enabled one decides the settings, and the field watchers get attached
                    // once per enabled match.
                    if (AppCache.operatorList.get(i).getProvidercode().equals(providerCode)) {

                        // The enabled flag is a string compared with "true" case-sensitively, so
                        // "TRUE" or "1" count as disabled and leave the defaults in place.
                        if (AppCache.operatorList.get(i).getIsenabled().equals("true")) {

                            // number
                            numberInput.setHint(AppCache.operatorList.get(i).getMnlabel());

                            // number length
                            minNumberLength = AppCache.operatorList.get(i).getMnlengthmin();
                            // These bounds feed validateNumber and count characters, not digits.
                            // For example, min 10 and max 12 reject a 9-character and a
                            // 13-character entry and accept 10 to 12.
                            maxNumberLength = AppCache.operatorList.get(i).getMnlengthmax();

                            // number datatype
                            if (AppCache.operatorList.get(i).getMndatatype()
                                    .equals("ALPHANUMERIC")) {
                                // A datatype other than ALPHANUMERIC or NUMERIC leaves the
                                // number's input type as the layout set it, while the extra
                                // textbox fields below fall back to plain text.
                                numberInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppCache.operatorList.get(i).getMndatatype()
                                    .equals("NUMERIC")) {
                                numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                            }

                            // amount
                            amountInput.setHint(AppCache.operatorList.get(i).getAmtlabel());

                            // amount length
                            minAmount = AppCache.operatorList.get(i).getMinamt();
                            // Bounds for validateAmount; they are compared as doubles against the
                            // parsed amount, both ends inclusive.
                            maxAmount = AppCache.operatorList.get(i).getMaxamt();

                            // for field one
                            if (AppCache.operatorList.get(i).getShowfield1().equals("true")
                                    && AppCache.operatorList.get(i).getField1type()
                                    .equals("textbox")) {

                                // Textbox field: shows field1Layout and takes its hint, input type
                                // and mandatory flag from the config.
                                hasField1 = true;
                                field1IsTextbox = true;
                                field1Layout.setVisibility(View.VISIBLE);
                                field1Input.setHint(AppCache.operatorList.get(i).getField1label());

                                // data type
                                if (AppCache.operatorList.get(i).getField1datatype()
                                        .equals("ALPHANUMERIC")) {
                                    field1Input.setInputType(InputType.TYPE_CLASS_TEXT);
                                } else if (AppCache.operatorList.get(i).getField1datatype()
                                        .equals("NUMERIC")) {
                                    field1Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                                } else {
                                    field1Input.setInputType(InputType.TYPE_CLASS_TEXT);
                                }

                                // mandatory
                                field1Mandatory = AppCache.operatorList.get(i).isField1ismandatory();

                            } else if (AppCache.operatorList.get(i).getShowfield1().equals("true")
                                    && AppCache.operatorList.get(i).getField1type()
                                    .equals("dropdown")) {

                                // Dropdown field: shows the picker row, keeps the label for the
                                // search hint and the warning, and preloads this provider's names
                                // so the dialog can open at once.
                                hasField1 = true;
                                field1IsDropdown = true;
                                dropFieldOneLayout.setVisibility(View.VISIBLE);
                                field1Label = AppCache.operatorList.get(i).getField1label();
                                dropFieldOne.setHint(field1Label);
                                // Filters fieldOneList by providerCode, which was set from the
                                // extras before this loop.
                                loadFieldOneNames();

                                // mandatory
                                field1Mandatory = AppCache.operatorList.get(i).isField1ismandatory();

                            } else {

                                // Hidden, or shown with an unknown type: both rows are hidden and
                                // all flags are cleared, so submitPayment sends an empty field1
                                // and the validators let it pass.
                                hasField1 = false;
                                field1IsTextbox = false;
                                field1Layout.setVisibility(View.GONE);
                                field1IsDropdown = false;
                                dropFieldOneLayout.setVisibility(View.GONE);

                            }

                            // for field two
                            if (AppCache.operatorList.get(i).getShowfield2().equals("true")
                                    && AppCache.operatorList.get(i).getField2type()
                                    .equals("textbox")) {

                                // Textbox for the second field, configured exactly like the first.
                                hasField2 = true;
                                field2IsTextbox = true;
                                field2Layout.setVisibility(View.VISIBLE);
                                field2Input.setHint(AppCache.operatorList.get(i).getField2label());

                                // data type
                                if (AppCache.operatorList.get(i).getField2datatype()
                                        .equals("ALPHANUMERIC")) {
                                    field2Input.setInputType(InputType.TYPE_CLASS_TEXT);
                                } else if (AppCache.operatorList.get(i).getField2datatype()
                                        .equals("NUMERIC")) {
                                    field2Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                                } else {
                                    field2Input.setInputType(InputType.TYPE_CLASS_TEXT);
                                }

                                // mandatory
                                field2Mandatory = AppCache.operatorList.get(i).isField2ismandatory();

                            } else if (AppCache.operatorList.get(i).getShowfield2().equals("true")
                                    && AppCache.operatorList.get(i).getField2type()
                                    .equals("dropdown")) {

                                // Dropdown for the second field, configured exactly like the
                                // first.
                                hasField2 = true;
                                field2IsDropdown = true;
                                dropFieldTwoLayout.setVisibility(View.VISIBLE);
                                field2Label = AppCache.operatorList.get(i).getField2label();
                                dropFieldTwo.setHint(field2Label);
                                loadFieldTwoNames();

                                // mandatory
                                field2Mandatory = AppCache.operatorList.get(i).isField2ismandatory();

                            } else {

                                // As for field one, a hidden field or an unknown type clears the
                                // flags and hides both rows.
                                hasField2 = false;
                                field2IsDropdown = false;
                                dropFieldTwoLayout.setVisibility(View.GONE);
                                field2IsTextbox = false;
                                field2Layout.setVisibility(View.GONE);

                            }

                            // fetch bill
                            fetchBillEnabled = AppCache.operatorList.get(i).isEnablefetchbill();

                            // error messages
                            numberErrorMessage = "invalid "
                                    + AppCache.operatorList.get(i).getMnlabel();
                            // Each message is "invalid " followed by the config label. For
                            // example, a label of Account Number gives "invalid Account Number",
                            // shown under the field when validation fails.
                            field1ErrorMessage = "invalid "
                                    + AppCache.operatorList.get(i).getField1label();
                            field2ErrorMessage = "invalid "
                                    + AppCache.operatorList.get(i).getField2label();
                            amountErrorMessage = "invalid "
                                    + AppCache.operatorList.get(i).getAmtlabel();

                            // field change listeners
                            field1Input.addTextChangedListener(new FieldTextWatcher(field1Input));
                            // Attached only here, so the extra fields validate as the user types
                            // only when an enabled matching operator was found.
                            field2Input.addTextChangedListener(new FieldTextWatcher(field2Input));

                        }

                    }

                }

            }

        } catch (Exception ex) {
            // A null config value, such as a missing type string, throws here and stops
            // configuration midway; whatever was applied before it stays.
            ex.printStackTrace();
            CrashReporter.getInstance().log(logTag);
            CrashReporter.getInstance().recordException(ex);
        }

    }

    /**
     * validates an input field while it is being edited
     */
    public class FieldTextWatcher
            implements TextWatcher {

        /**
         * The view this watcher was made for. onTextChanged switches on its id, so one class
         * serves all five inputs.
         */
        public View watchedView;

        /**
         * One instance is created per input, each bound to the view it watches.
         */
        public FieldTextWatcher(View view) {
            this.watchedView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Runs on every change, including programmatic setText such as clearing fields after a
         * recharge or filling the number from a lookup, so each of those also re-runs validation.
         */
        @Override
        @SuppressLint("NonConstantResourceId")
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            switch (watchedView.getId()) {

                case R.id.input_mobilenumber:
                    try {
                        // Empty input only hides the error; a non-empty value is checked on every
                        // keystroke.
                        if (!mobileNumberInput.getText().toString().trim().isEmpty()) {

                            // Passes at 10 or more characters, and after that each further change
                            // sends another roffer request. Typing an 11th digit, for example,
                            // sends a second request with the longer text.
                            if (validateMobileNumber()) {
                                requestRoffer(mobileNumberInput.getText().toString().trim());
                            }

                        } else {
                            mobileErrorText.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().log(logTag + "  input_pn");
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                case R.id.input_number:
                    try {
                        // Non-empty input is range-checked on each change; on failure
                        // validateNumber shows the error and moves focus to this field.
                        if (!numberInput.getText().toString().trim().isEmpty()) {
                            validateNumber();
                        } else {
                            numberErrorText.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().log(logTag + "  input_pn");
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                case R.id.input_amount:
                    // Validates on each change. A lone "0" is wiped, which fires this watcher
                    // again with empty text and resets the error and the button label. "05" is not
                    // equal to "0" and is kept.
                    if (!amountInput.getText().toString().trim().isEmpty()) {
                        validateAmount();
                        if (amountInput.getText().toString().trim().equals("0")) {
                            amountInput.setText("");
                        } else {
                            // The label becomes the recharge text, two spaces, the currency
                            // constant and the amount, so typing 250 shows the currency sign
                            // followed by 250.
                            rechargeButton.setText(getString(R.string.recharges)
                                    + "  " + AppConstants.CURRENCY +
                                    amountInput.getText().toString().trim());
                        }
                    } else {
                        amountErrorText.setVisibility(View.GONE);
                        rechargeButton.setText(getString(R.string.recharges));
                    }
                    break;
                case R.id.input_field1:
                    try {
                        // Only checked when non-empty, and validateField1 only reports an empty
                        // mandatory textbox, so typing here can clear an error but never raise
                        // one.
                        if (!field1Input.getText().toString().trim().isEmpty()) {
                            validateField1();
                        } else {
                            field1ErrorText.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().log(logTag + "  input_pn");
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                case R.id.input_field2:
                    try {
                        // Same rule as field one.
                        if (!field2Input.getText().toString().trim().isEmpty()) {
                            validateField2();
                        } else {
                            field2ErrorText.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().log(logTag + "  input_pn");
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;

            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Dispatches by view id. Each case has its own try, so a failure in one case is logged there
     * and does not reach the outer catch. The recharge and icon cases hide the keyboard
     * afterwards, even when validation failed.
     */
    @Override
    public void onClick(View v) {

        try {

            switch (v.getId()) {

                case R.id.recharge:

                    try {

                        // Checks run left to right and stop at the first failure, so only that
                        // check's message appears. A too-short number, for example, stops before
                        // the amount is checked. For each field the dropdown check runs before the
                        // textbox check.
                        if (validateOperator() && validateNumber() && validateFieldOneDropdown() &&
                                validateField1() && validateFieldTwoDropdown() &&
                                validateField2() && validateAmount()) {

                            // With either online route switched on, the payment chooser replaces
                            // the direct confirmation. If none of the four providers is enabled,
                            // no dialog opens at all.
                            if (session.getPgEnabled().equals("true") ||
                                    session.getUpiEnabled().equals("true")) {
                                if (session.isProviderEnabled("phonepepg") ||
                                        session.isProviderEnabled("mrobo") ||
                                        session.isProviderEnabled("native") ||
                                        session.isProviderEnabled("icici")) {
                                    // The chooser decides between the wallet and an external
                                    // payment.
                                    showPaymentDialog();
                                }
                            } else {

                                // confirmation dialog
                                new AlertDialogBuilder(this)
                                        .setIcon(operatorIcon.getDrawable())
                                        .setTitle(AppConstants.CURRENCY +
                                                amountInput.getText().toString().trim())
                                        .setMessage(operatorName)
                                        .setNumber(numberInput.getText().toString().trim())
                                        .setCancelColor(R.color.red)
                                        .setCancelText(getResources().getString(R.string.cancel))
                                        .setCancelListener(new CancelListener() {
                                            @Override
                                            public void onClick(View view, Dialog dialog) {
                                                dialog.dismiss();

                                                // Cancel clears the phone, number and amount fields;
                                                // through the watchers this also hides their errors
                                                // and resets the button label.
                                                mobileNumberInput.setText("");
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

                                                // Sends the recharge straight from the wallet, with
                                                // no external payment step.
                                                submitPayment();
                                            }
                                        })
                                        .build()
                                        .show();

                            }
                        }

                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(amountInput.getWindowToken(), 0);

                        // hide keyboard
                        getWindow().setSoftInputMode(WindowManager
                                .LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().log(logTag + "  rechclk()");
                        CrashReporter.getInstance().recordException(e);
                    }

                    break;

                case R.id.mdi_dthplan:
                    try {

                        // The plan screen needs a valid number. It receives the DTH service type,
                        // the plan code and name set by loadPlanDetails, and the trimmed number.
                        if (validateNumber()) {

                            Intent planIntent = new Intent(context, PlanActivity.class);
                            planIntent.putExtra(AppConstants.KEY_PROVIDER_TYPE,
                                    AppConstants.SERVICE_DTH);
                            planIntent.putExtra(AppConstants.KEY_OPERATOR_CODE, planOperatorCode);
                            planIntent.putExtra(AppConstants.KEY_OPERATOR_NAME, planOperatorName);
                            planIntent.putExtra(AppConstants.KEY_MOBILE_NUMBER,
                                    numberInput.getText().toString().trim());
                            // Started from context, which is this activity, so the cast to
                            // Activity for the slide transition holds.
                            context.startActivity(planIntent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right,
                                    R.anim.abc_anim);

                        }

                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(amountInput.getWindowToken(), 0);

                        // hide keyboard
                        getWindow().setSoftInputMode(WindowManager
                                .LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().log(logTag + "  mdi_clipboard_account");
                        CrashReporter.getInstance().recordException(e);
                    }

                    break;
                case R.id.mdi_customerinfo:
                    try {
                        if (validateNumber()) {
                            // Built from the session's URL template by swapping the user id,
                            // number and code placeholders for real values and turning spaces into
                            // %20. replaceAll reads each placeholder as a regular expression and
                            // treats $ or \ in a replacement specially. The code comes from
                            // customerInfo, set in loadCustomerInfo.
                            String customerInfoUrl = AppConstants.API_BASE
                                    + session.getCustomerInfoUrl()
                                    .replaceAll(AppConstants.PLACEHOLDER_USER_ID, session.getUserId())
                                    .replaceAll(AppConstants.PLACEHOLDER_NUMBER,
                                            numberInput.getText().toString().trim())
                                    .replaceAll(AppConstants.PLACEHOLDER_CODE, customerInfo)
                                    .replaceAll(" ", "%20");

                            // The whole request lives in the URL; the params map that
                            // fetchCustomerInfo sends is empty.
                            fetchCustomerInfo(customerInfoUrl);

                        }
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(amountInput.getWindowToken(), 0);

                        // hide keyboard
                        getWindow().setSoftInputMode(WindowManager.
                                LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().log(logTag + "  mdi_clipboard_account");
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                case R.id.mdi_dthheavy:
                    try {
                        if (validateNumber()) {
                            // Same template scheme as customer info, but with the heavy-refresh
                            // URL and dthHeavyCode, which loadCustomerInfo sets from the same
                            // custinfo value.
                            String heavyRefreshUrl = AppConstants.API_BASE
                                    + session.getDthHeavyUrl()
                                    .replaceAll(AppConstants.PLACEHOLDER_USER_ID, session.getUserId())
                                    .replaceAll(AppConstants.PLACEHOLDER_NUMBER,
                                            numberInput.getText().toString().trim())
                                    .replaceAll(AppConstants.PLACEHOLDER_CODE, dthHeavyCode)
                                    .replaceAll(" ", "%20");
                            // The progress dialog opened here stays up until a reply handler
                            // dismisses it.
                            fetchHeavyInfo(heavyRefreshUrl);
                        }
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(amountInput.getWindowToken(), 0);

                        // hide keyboard
                        getWindow().setSoftInputMode(WindowManager.
                                LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().log(logTag);
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;

                case R.id.menu_tab:
                    try {
                        // Both inputs and the looked-up name are cleared before the row flips, so
                        // a name from an earlier lookup is never left next to a different number.
                        numberInput.setText("");
                        mobileNumberInput.setText("");
                        customerInfoText.setVisibility(View.GONE);
                        customerInfoText.setText("");
                        // menuToggle is "0" while the phone row is hidden and "1" while it shows;
                        // focus moves to whichever input is now in use.
                        if (menuToggle.equals("0")) {

                            menuToggle = "1";

                            mobileNumberLayout.setVisibility(View.VISIBLE);

                            // request focus
                            focusInputField(mobileNumberInput);

                        } else {

                            menuToggle = "0";

                            mobileNumberLayout.setVisibility(View.GONE);

                            // request focus
                            focusInputField(numberInput);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case R.id.search:
                    try {
                        // No dialog opens when the cache list is null or empty.
                        if (AppCache.fieldOneList != null &&
                                AppCache.fieldOneList.size() > 0) {
                            showFieldOneDialog(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case R.id.search_two:
                    try {
                        // Same guard for the second dropdown's cache.
                        if (AppCache.fieldTwoList != null &&
                                AppCache.fieldTwoList.size() > 0) {
                            showFieldTwoDialog(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(logTag + "  onClk");
            CrashReporter.getInstance().recordException(e);
        }

    }


    /**
     * Handles only request code 4400, the code used for all three external payment launches in
     * handleResponse. resultCode and data are not consulted; the payment outcome is read from
     * callbackUrl instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

            // Any other request code is ignored after the super call.
            if (requestCode == 4400) {

                // The call is enqueued from a new thread, and the OkHttp callback then runs on its
                // own thread, so every UI change below is posted back through runOnUiThread.
                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {

                        // request body
                        JSONObject params = new JSONObject();

                        // The body is {"orderId": orderId}. A JSONException here would only leave
                        // the object empty.
                        try {

                            // order id
                            params.put("orderId", orderId);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (AppConstants.DEBUG) {
                            Log.e("map : ", params.toString());
                        }


                        Call request = null;
                        // PG_PHONEPE calls the callback URL with an empty body string; every other
                        // mode sends the orderId JSON.
                        if (paymentMode.equals("PG_PHONEPE")) {
                            request = HttpClientProvider.getInstance()
                                    .newCall(callbackUrl, "");
                        } else {
                            request = HttpClientProvider.getInstance()
                                    .newCall(callbackUrl,
                                            params.toString());
                        }


                        request.enqueue(new Callback() {

                            @Override
                            public void onFailure(Call call, IOException e) {
                                // the status could not be checked: the user is told so
                                runOnUiThread(() -> Toast.makeText(context, R.string.something_try, Toast.LENGTH_LONG).show());

                            }

                            @Override
                            public void onResponse(Call call, final Response response)
                                    throws IOException {

                                // The body string can be read only once, so it is kept in message
                                // for all the checks below.
                                String message = response.body().string();

                                if (AppConstants.DEBUG) {
                                    Log.e("success........", "success" + message);
                                }

                                // A reply of "null", empty text or "[]" is dropped with no message
                                // to the user and no recharge.
                                if (!message.equals("null") && !message.equals("") &&
                                        !message.equals("[]")) {

                                    try {

                                        JSONObject jsonObject = new JSONObject(message);

                                        String statusCode = "";
                                        String status = "";

                                        if (jsonObject.has("statuscode")) {
                                            statusCode = jsonObject.getString("statuscode");
                                        }

                                        if (jsonObject.has("status")) {
                                            status = jsonObject.getString("status");
                                        }

                                        // Only statuscode SUCCESS or PENDING leads to
                                        // submitPayment. Any other value, including a reply with
                                        // no statuscode, shows a popup titled with statuscode and
                                        // carrying the status text.
                                        if (statusCode.equals("SUCCESS") ||
                                                statusCode.equals("PENDING")) {

                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {

                                                    // Posted to the UI thread because submitPayment
                                                    // reads the input views and shows the progress
                                                    // dialog.
                                                    submitPayment();

                                                }

                                            });

                                        } else {

                                            // Copied into final locals so the lambda can capture
                                            // them.
                                            final String title = statusCode, statusMessage = status;
                                            runOnUiThread(() -> new PopupDialog.Builder(context)
                                                    .setBackgroundColor(Color.parseColor(AppConstants.COLOR_DIALOG))
                                                    .setTitle(title)
                                                    .setMessage(statusMessage)
                                                    .setNegativeText(getResources()
                                                            .getString(R.string.cancel))
                                                    .setNegativeColor(Color.parseColor(AppConstants.COLOR_DIALOG_CANCEL))
                                                    .setPositiveText(getResources()
                                                            .getString(R.string.ok))
                                                    .setPositiveColor(Color.parseColor(AppConstants.COLOR_DIALOG))
                                                    .setAnimation(PopupStyle.POP)
                                                    .setCancelable(false)
                                                    .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp),
                                                            IconVisibility.Visible)
                                                    .setPositiveListener(new PopupActionListener() {
                                                        @Override
                                                        public void onClick() {

                                                        }
                                                    })
                                                    .setNegativeListener(new PopupActionListener() {
                                                        @Override
                                                        public void onClick() {

                                                        }
                                                    })
                                                    .build());
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                        });

                    }

                });
                thread.start();


            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(logTag + "  oAR");
            CrashReporter.getInstance().recordException(e);
        }

    }

    /**
     * Puts a picked amount into the field, moves the cursor to the end and focuses it. Setting the
     * text fires the amount watcher, which validates the value and relabels the button.
     */
    @Override
    public void onAmountSelected(String amount, String title, String code) {

        try {

            // A null or empty amount leaves the field as it was.
            if (amount != null && amount.length() > 0) {

                // set amount
                amountInput.setText(amount);

                // set cursor
                amountInput.setSelection(amountInput.length());

                // request focus
                focusInputField(amountInput);

            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(logTag);
            CrashReporter.getInstance().recordException(e);
        }

    }

    /**
     * Single entry point for replies sent to apiListener, keyed by requestType. It closes the
     * progress dialog first, then parses result as JSON per branch. Any parse or view failure
     * hides the customer card and is logged. ORDERID is handled only when paymentMode is one of
     * the three external routes; with any other mode it falls through to the last warning branch.
     */
    @Override
    public void handleResponse(String requestType, String result) {

        try {

            dismissProgress();

            // SUCCESS carries the customer's plan details. The card is made visible before parsing
            // and hidden again when status is not "1".
            if (requestType.equals("SUCCESS")) {

                findViewById(R.id.card_view).setVisibility(View.VISIBLE);

                JSONObject jsonObject = new JSONObject(result);

                // mobile
                String mobile = "";

                if (jsonObject.has("tel")) {
                    mobile = jsonObject.getString("tel");
                }

                // operator
                String operator = "";

                if (jsonObject.has("operator")) {
                    operator = jsonObject.getString("operator");
                }

                String apiStatus = "0";

                if (jsonObject.has("status")) {
                    apiStatus = jsonObject.getString("status");
                }

                // status is compared as text; a reply without status defaults to "0" and hides the
                // card.
                if (apiStatus.equals("1")) {

                    // records
                    if (jsonObject.has("records")) {

                        // convert from string to json array
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("records"));

                        // records is read with getString and parsed again, which works whether the
                        // server sent a JSON array or a string holding one. Every record writes
                        // the same six views, so with several records the last one is what
                        // remains.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            String balance = "";
                            String customerName = "";
                            String status = "";
                            String nextRechargeDate = "";
                            String planName = "";
                            String monthlyRecharge = "";

                            // single object
                            JSONObject singleObject = jsonArray.getJSONObject(i);

                            if (singleObject.has("MonthlyRecharge")) {
                                monthlyRecharge = singleObject
                                        .getString("MonthlyRecharge");
                            }

                            if (singleObject.has("Balance")) {
                                balance = singleObject.getString("Balance");
                            }

                            if (singleObject.has("customerName")) {
                                customerName = singleObject.getString("customerName");
                            }

                            if (singleObject.has("status")) {
                                status = singleObject.getString("status");
                            }

                            if (singleObject.has("NextRechargeDate")) {
                                nextRechargeDate = singleObject.getString("NextRechargeDate");
                            } else {
                                // A missing NextRechargeDate shows N/A, while the other missing
                                // keys leave nothing after their label.
                                nextRechargeDate = "N/A";
                            }

                            if (singleObject.has("planname")) {
                                planName = singleObject.getString("planname");
                            }

                            // The labels are built in code; the balance and monthly lines embed
                            // the rupee sign.
                            customerNameText.setText("Name : " + customerName);
                            planBalanceText.setText("=> Balance (\u20b9) : " + balance);
                            nextRechargeDateText.setText("=> NextRechargeDate : " + nextRechargeDate);
                            planNameText.setText("=> Plan Name : " + planName);
                            planStatusText.setText("=> Status : " + status);
                            monthlyRechargeText.setText("=> MonthlyRecharge (\u20b9) : " + monthlyRecharge);

                        }

                    }

                } else {
                    findViewById(R.id.card_view).setVisibility(View.GONE);
                }

            } else if (requestType.equals("DTH_MOB")) {

                // Reply to the lookup by phone. Each record's Custmerid goes into the number field
                // and its customerName into the name line, so with several records the last one
                // stays. A reply without records shows a generic warning.
                JSONObject jsonObject = new JSONObject(result);

                // mobile
                String mobile = "";

                if (jsonObject.has("tel")) {
                    mobile = jsonObject.getString("tel");
                }

                // operator
                String operator = "";

                if (jsonObject.has("operator")) {
                    operator = jsonObject.getString("operator");
                }

                // records
                if (jsonObject.has("records")) {

                    // convert from string to json array
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("records"));

                    for (int i = 0; i < jsonArray.length(); i++) {

                        // id
                        String id = "";

                        // customer name
                        String customerName = "";

                        // single object
                        JSONObject singleObject = jsonArray.getJSONObject(i);

                        if (singleObject.has("Custmerid")) {
                            id = singleObject.getString("Custmerid");
                        }

                        if (singleObject.has("customerName")) {
                            customerName = singleObject.getString("customerName");
                        }

                        // setText fires the number watcher, so the filled id is range-checked at
                        // once; the selection puts the cursor after it.
                        numberInput.setText(id);
                        numberInput.setSelection(id.length());

                        customerInfoText.setText("Name : " + customerName);
                        customerInfoText.setVisibility(View.VISIBLE);

                    }

                } else {

                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.oops))
                            .setContentText(getString(R.string.something_try))
                            .show();

                }

            } else if (requestType.equals("DTHH")) {

                // Heavy-refresh reply. Only status "1" produces a dialog; any other status just
                // closes the progress dialog.
                JSONObject jsonObject = new JSONObject(result);

                // mobile
                String mobile = "";

                if (jsonObject.has("tel")) {
                    mobile = jsonObject.getString("tel");
                }

                // operator
                String operator = "";

                if (jsonObject.has("operator")) {
                    operator = jsonObject.getString("operator");
                }

                String apiStatusHeavy = "0";

                if (jsonObject.has("status")) {
                    apiStatusHeavy = jsonObject.getString("status");
                }

                if (apiStatusHeavy.equals("1")) {

                    // records
                    if (jsonObject.has("records")) {

                        // records can be an array or a single object. For an array only the last
                        // element's desc survives the loop, and a last element without desc leaves
                        // the message empty.
                        if (jsonObject.get("records") instanceof JSONArray) {

                            // convert from string to json array
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("records"));

                            String message = "";

                            for (int i = 0; i < jsonArray.length(); i++) {

                                // single object
                                JSONObject singleObject = jsonArray.getJSONObject(i);

                                if (singleObject.has("desc")) {
                                    message = singleObject.getString("desc");
                                } else {
                                    message = "";
                                }

                            }
                            new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText(getString(R.string.success)).setContentText(message)
                                    .show();
                        } else {

                            String message = "";
                            // A single object is read the same way: its desc becomes the message,
                            // or the message stays empty.
                            JSONObject singleObject = new JSONObject(jsonObject.getString("records"));
                            if (singleObject.has("desc")) {
                                message = singleObject.getString("desc");
                            }
                            new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText(getString(R.string.success)).setContentText(message)
                                    .show();
                        }

                    } else {

                        // Without a records key, the raw reply text becomes the success message.
                        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(getString(R.string.success)).setContentText(result)
                                .show();
                    }

                }

            } else if (requestType.equals("LAST")) {
                // Each LAST reply builds a new adapter over AppCache.lastTenList, so the strip
                // shows whatever that list holds at this moment, at most three entries.
                lastTenAdapter = new LastTenAdapter(AppCache.lastTenList);
                LinearLayoutManager horizontalLayoutManager
                        = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                lastTenRecycler.setLayoutManager(horizontalLayoutManager);
                lastTenRecycler.setAdapter(lastTenAdapter);

            } else if (requestType.equals("ORDERID") &&
                    paymentMode.equals("UPI_MROBO")) {

                // An order reply of "null", empty text or "[]" gives a toast and nothing is
                // launched.
                if (result.equals("null") || result.equals("") || result.equals("[]")) {
                    Toast.makeText(context, R.string.something_try,
                            Toast.LENGTH_LONG).show();

                } else {
                    // orderId and callbackUrl stored here are what onActivityResult uses later.
                    // Missing keys become empty strings, and the deeplink falls back to a fixed
                    // upi scheme link, so the launch below goes ahead unless the server sends an
                    // empty deeplink.
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.has("orderid")) {
                        orderId = jsonObject.getString("orderid");
                    } else {
                        orderId = "";
                    }

                    if (jsonObject.has("deeplink")) {
                        deeplinkUrl = jsonObject.getString("deeplink");
                    } else {
                        deeplinkUrl = "upi://pay";
                    }

                    if (jsonObject.has("callback")) {
                        callbackUrl = jsonObject.getString("callback");
                    } else {
                        callbackUrl = "";
                    }

                    if (deeplinkUrl.length() > 0) {

                        // init custom tabs intent
                        CustomTabsIntent.Builder customTabsBuilder = new CustomTabsIntent.Builder();
                        // The deeplink opens in a custom tab, and the tab intent is also started
                        // for result with code 4400 so that returning to this screen runs the
                        // status check in onActivityResult.
                        customTabsBuilder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
                        customTabsBuilder.build().intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        customTabsBuilder.build().intent.setPackage("com.android.chrome");
                        customTabsBuilder.build().launchUrl(context, Uri.parse(deeplinkUrl));
                        ((Activity) context).startActivityForResult(customTabsBuilder.build().intent,
                                4400, null);

                    } else {
                        Toast.makeText(context, R.string.something_try,
                                Toast.LENGTH_LONG).show();
                    }

                }

            } else if (requestType.equals("ORDERID") &&
                    paymentMode.equals("UPI_ICICI")) {

                // Same parsing and defaults as the UPI_MROBO branch.
                if (result.equals("null") || result.equals("") || result.equals("[]")) {
                    Toast.makeText(context, R.string.something_try,
                            Toast.LENGTH_LONG).show();

                } else {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.has("orderid")) {
                        orderId = jsonObject.getString("orderid");
                    } else {
                        orderId = "";
                    }

                    if (jsonObject.has("deeplink")) {
                        deeplinkUrl = jsonObject.getString("deeplink");
                    } else {
                        deeplinkUrl = "upi://pay";
                    }

                    if (jsonObject.has("callback")) {
                        callbackUrl = jsonObject.getString("callback");
                    } else {
                        callbackUrl = "";
                    }

                    if (deeplinkUrl.length() > 0) {
                        Intent viewIntent = new Intent();
                        viewIntent.setAction(Intent.ACTION_VIEW);
                        viewIntent.setData(Uri.parse(deeplinkUrl));
                        // Any app that handles the deeplink can be chosen from the chooser;
                        // returning with code 4400 triggers the status check.
                        startActivityForResult(Intent.createChooser(viewIntent,
                                "Pay with..."), 4400, null);


                    } else {
                        Toast.makeText(context, R.string.something_try,
                                Toast.LENGTH_LONG).show();
                    }

                }

            } else if (requestType.equals("ORDERID") &&
                    paymentMode.equals("PG_PHONEPE")) {


                // The PhonePe order reply carries the SDK payload as well as the order id.
                if (result.equals("null") || result.equals("") || result.equals("[]")) {
                    Toast.makeText(context, R.string.something_try,
                            Toast.LENGTH_LONG).show();

                } else {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.has("orderid")) {
                        orderId = jsonObject.getString("orderid");
                    } else {
                        orderId = "";
                    }

                    if (jsonObject.has("redirectUrl")) {
                        callbackUrl = jsonObject.getString("redirectUrl");
                    } else {
                        // callbackUrl comes from redirectUrl here. It and apiEndpoint fall back to
                        // a fixed non-empty default when absent, so a missing checksum or base64
                        // body is what stops the launch below.
                        callbackUrl = "https://www.phonepe.com/";
                    }


                    if (jsonObject.has("apiendpoint")) {
                        apiEndpoint = jsonObject.getString("apiendpoint");
                    } else {
                        apiEndpoint = "https://www.phonepe.com/";
                    }
                    if (jsonObject.has("checksum")) {
                        checksum = jsonObject.getString("checksum");
                    } else {
                        checksum = "";
                    }
                    if (jsonObject.has("base64body")) {
                        base64Body = jsonObject.getString("base64body");
                    } else {
                        base64Body = "";
                    }
                    if (jsonObject.has("appid")) {
                        appId = jsonObject.getString("appid");
                    } else {
                        appId = "";
                    }
                    if (jsonObject.has("mid")) {
                        merchantId = jsonObject.getString("mid");
                    } else {
                        merchantId = "";
                    }
                    if (jsonObject.has("environment")) {
                        environmentName = jsonObject.getString("environment");
                    } else {
                        environmentName = "";
                    }


                    // All three values must be non-empty; otherwise the user gets a toast and no
                    // payment app opens.
                    if (apiEndpoint.length() > 0 && checksum.length() > 0 &&
                            base64Body.length() > 0) {

                        // PhonePe.init runs only when the environment is RELEASE or SANDBOX,
                        // ignoring case; with any other value the intent is requested without
                        // initializing here.
                        if (environmentName.equalsIgnoreCase("RELEASE")) {
                            PhonePe.init(context, PhonePeEnvironment.RELEASE, merchantId, appId);
                        } else if (environmentName.equalsIgnoreCase("SANDBOX")) {
                            PhonePe.init(context, PhonePeEnvironment.SANDBOX, merchantId, appId);
                        }

                        // The SDK builds the launch intent from the base64 body, checksum and
                        // endpoint; the result comes back with code 4400 for the status check.
                        Intent intent = PhonePe.getImplicitIntent(this, new B2BPGRequestBuilder()
                                .setData(base64Body)
                                .setChecksum(checksum)
                                .setUrl(apiEndpoint)
                                .build(), "");

                        startActivityForResult(intent, 4400);

                    } else {
                        Toast.makeText(context, R.string.something_try,
                                Toast.LENGTH_LONG).show();
                    }

                }

            } else if (requestType.equals("FAILED")) {

                // FAILED shows an error dialog with the raw result, while ERROR and unknown types
                // show a warning. All three hide the customer card.
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(result)
                        .show();
                findViewById(R.id.card_view).setVisibility(View.GONE);

            } else if (requestType.equals("ERROR")) {

                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(result)
                        .show();
                findViewById(R.id.card_view).setVisibility(View.GONE);

            } else {

                // Also reached by an ORDERID reply whose paymentMode matches none of the three
                // external routes, such as Wallet.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(result)
                        .show();
                findViewById(R.id.card_view).setVisibility(View.GONE);

            }

        } catch (Exception e) {
            // Any failure ends in the same state as a failure reply: the card is hidden.
            findViewById(R.id.card_view).setVisibility(View.GONE);
            CrashReporter.getInstance().log(logTag);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Reply to submitRechargeRequest. Code RECHARGE with a bean shows the outcome, clears the
     * inputs and refreshes the balance and the recent strip. Any other case shows a warning with
     * the raw result for code ERROR and a generic server text otherwise.
     */
    @Override
    public void onRechargeResult(String code, String result, RechargeBean rechargeBean) {

        try {

            // dismiss progress dialog
            dismissProgress();

            // Code RECHARGE without a bean shows the generic server text, since code cannot be
            // ERROR inside this branch.
            if (code.equals("RECHARGE")) {

                if (rechargeBean != null) {

                    // Statuses are compared case-sensitively. The balance is stored for SUCCESS,
                    // PENDING and FAILED; any other status shows an error dialog and stores
                    // nothing.
                    if (rechargeBean.getStatus().equals("SUCCESS")) {

                        // The bean's balance is saved to the session before the dialog opens.
                        session.setBalance(rechargeBean.getBalance());

                        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(rechargeBean.getStatus())
                                .setContentText(rechargeBean.getRemark())
                                .show();

                    } else if (rechargeBean.getStatus().equals("PENDING")) {

                        session.setBalance(rechargeBean.getBalance());

                        // PENDING uses the success dialog style with the pending title text.
                        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(getString(R.string.pending))
                                .setContentText(rechargeBean.getRemark())
                                .show();

                    } else if (rechargeBean.getStatus().equals("FAILED")) {

                        session.setBalance(rechargeBean.getBalance());

                        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(rechargeBean.getStatus())
                                .setContentText(rechargeBean.getRemark())
                                .show();


                    } else {

                        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(rechargeBean.getStatus())
                                .setContentText(rechargeBean.getRemark())
                                .show();

                    }

                    // Clearing happens for every bean status; through the watchers it also resets
                    // the button label and hides the field errors.
                    mobileNumberInput.setText("");
                    numberInput.setText("");
                    amountInput.setText("");

                    // Re-reads the wallet balance so the screen reflects the session after the
                    // recharge.
                    updateBalanceDisplay();

                    // Refetches recent transactions so the new entry can appear in the strip.
                    fetchLastTen(false);

                } else {
                    if (code.equals("ERROR")) {

                        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getString(R.string.oops))
                                .setContentText(result)
                                .show();

                    } else {

                        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getString(R.string.oops))
                                .setContentText(getString(R.string.server))
                                .show();

                    }
                }


            } else {

                if (code.equals("ERROR")) {

                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.oops))
                            .setContentText(result)
                            .show();

                } else {

                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.oops))
                            .setContentText(getString(R.string.server))
                            .show();

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(logTag + "  oR");
            CrashReporter.getInstance().recordException(e);
        }

    }

    /**
     * Opens a searchable list of this provider's names for the first dropdown. Tapping a row
     * writes the name into dropFieldOne and its code value into fieldOneValue at once. The Select
     * and Cancel buttons only close the dialog, since the pick has already been applied.
     */
    public void showFieldOneDialog(Context context) {
        try {


            // Initialize dialog
            View dialogView = View.inflate(context, R.layout.abc_unit, null);

            // Rebuilds fieldOneNames so the list starts unfiltered every time the dialog opens.
            loadFieldOneNames();

            // Assign variable
            selectedValueText = dialogView.findViewById(R.id.ifsc_select);
            optionListView = dialogView.findViewById(R.id.banklist);

            // Initialize array adapter
            listAdapter = new ArrayAdapter<>(context,
                    android.R.layout.simple_list_item_1, fieldOneNames);

            // The search box takes the field label as its hint.
            searchField = dialogView.findViewById(R.id.search_field);

            searchField.setHint(field1Label);

            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every change rebuilds the full list from the cache before filtering, so
                    // deleting characters widens the result again.
                    if (s.length() == 0) {
                        loadFieldOneNames();

                        // re-initialize list view
                        optionListView.setAdapter(new ArrayAdapter<>(DthActivity.this.context,
                                android.R.layout.simple_list_item_1, fieldOneNames));

                    } else {

                        loadFieldOneNames();

                        // Case-insensitive substring match. Typing "ab" keeps "Cable Basic" and
                        // "LAB" but drops "Basic".
                        ArrayList<String> tempList = new ArrayList<>(fieldOneNames.size());

                        for (int i = 0; i < fieldOneNames.size(); i++) {
                            String name = fieldOneNames.get(i);
                            if (name.toLowerCase().contains(s.toString().toLowerCase())) {
                                tempList.add(name);
                            }

                        }
                        // fieldOneNames now points at the filtered list, so item clicks below
                        // index into exactly the rows the list view shows.
                        fieldOneNames.clear();
                        fieldOneNames = tempList;

                        // re-initialize list view
                        optionListView.setAdapter(new ArrayAdapter<>(DthActivity.this.context,
                                android.R.layout.simple_list_item_1, fieldOneNames));


                    }
                    listAdapter.notifyDataSetChanged();


                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            });

            // Starts with the unfiltered adapter; the watcher above replaces it as the user types.
            optionListView.setAdapter(listAdapter);

            optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                    // The tapped name is looked up across the whole fieldOneList rather than only
                    // this provider's entries, and the first entry with that name supplies the
                    // value.
                    if (AppCache.fieldOneList != null &&
                            AppCache.fieldOneList.size() > 0) {

                        for (int i = 0; i < AppCache.fieldOneList.size(); i++) {
                            if (AppCache.fieldOneList.get(i).getName()
                                    .equals(fieldOneNames.get(position))) {

                                dropFieldOne.setText(AppCache.fieldOneList.get(i).getName());
                                // fieldOneValue is what submitPayment sends, and selectedValueText
                                // echoes it inside the dialog.
                                fieldOneValue = AppCache.fieldOneList.get(i).getValue();
                                selectedValueText.setText(AppCache.fieldOneList.get(i).getValue());
                                break;

                            }
                        }
                    }

                }
            });

            // Initialize alert dialog
            dialogBuilder = new AlertDialog.Builder(context)
                    .setView(dialogView)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    })

                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
            ;

            // Each call opens a new dialog from the freshly built builder.
            dialogBuilder.create().show();

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(logTag);
            CrashReporter.getInstance().recordException(e);
        }
    }

    /**
     * Second-dropdown counterpart of showFieldOneDialog, with the same search and pick behaviour
     * using fieldTwoList, fieldTwoNames, field2Label, dropFieldTwo and fieldTwoValue. It reuses
     * the shared dialog widget fields, so opening either dialog repoints them.
     */
    public void showFieldTwoDialog(Context context) {
        try {


            // Initialize dialog
            View dialogView = View.inflate(context, R.layout.abc_unit, null);

            // Starts from the unfiltered names for this provider.
            loadFieldTwoNames();

            // Assign variable
            selectedValueText = dialogView.findViewById(R.id.ifsc_select);
            optionListView = dialogView.findViewById(R.id.banklist);

            // Initialize array adapter
            listAdapter = new ArrayAdapter<>(context,
                    android.R.layout.simple_list_item_1, fieldTwoNames);

            searchField = dialogView.findViewById(R.id.search_field);

            searchField.setHint(field2Label);

            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() == 0) {
                        loadFieldTwoNames();

                        // re-initialize list view
                        optionListView.setAdapter(new ArrayAdapter<>(DthActivity.this.context,
                                android.R.layout.simple_list_item_1, fieldTwoNames));

                    } else {

                        loadFieldTwoNames();

                        // Same case-insensitive substring filter as the first dialog.
                        ArrayList<String> tempList = new ArrayList<>(fieldTwoNames.size());

                        for (int i = 0; i < fieldTwoNames.size(); i++) {
                            String name = fieldTwoNames.get(i);
                            if (name.toLowerCase().contains(s.toString().toLowerCase())) {
                                tempList.add(name);
                            }

                        }
                        fieldTwoNames.clear();
                        // Clicks below index into this filtered list.
                        fieldTwoNames = tempList;

                        // re-initialize list view
                        optionListView.setAdapter(new ArrayAdapter<>(DthActivity.this.context,
                                android.R.layout.simple_list_item_1, fieldTwoNames));


                    }
                    listAdapter.notifyDataSetChanged();


                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            });

            optionListView.setAdapter(listAdapter);

            optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                    if (AppCache.fieldTwoList != null &&
                            AppCache.fieldTwoList.size() > 0) {

                        for (int i = 0; i < AppCache.fieldTwoList.size(); i++) {
                            // The first cache entry with the tapped name supplies fieldTwoValue.
                            if (AppCache.fieldTwoList.get(i).getName()
                                    .equals(fieldTwoNames.get(position))) {

                                dropFieldTwo.setText(AppCache.fieldTwoList.get(i).getName());
                                fieldTwoValue = AppCache.fieldTwoList.get(i).getValue();
                                selectedValueText.setText(AppCache.fieldTwoList.get(i).getValue());
                                break;

                            }
                        }
                    }

                }
            });

            // Initialize alert dialog
            dialogBuilder = new AlertDialog.Builder(context)
                    .setView(dialogView)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    })

                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
            ;

            dialogBuilder.create().show();

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(logTag);
            CrashReporter.getInstance().recordException(e);
        }
    }

    // method to load field one names
    public final void loadFieldOneNames() {
        // Collects, in cache order, the names of fieldOneList entries whose id equals
        // providerCode. With ids P1, P2, P1 and providerCode P1, for example, it keeps the first
        // and third names. A null or empty cache yields an empty list. A new list is assigned
        // every time, which replaces any filtered list a dialog was using.
        fieldOneNames = new ArrayList<>();
        int position = 0;
        if (AppCache.fieldOneList != null &&
                AppCache.fieldOneList.size() > 0) {

            for (int i = 0; i < AppCache.fieldOneList.size(); i++) {

                if (AppCache.fieldOneList.get(i).getId().equals(providerCode)) {
                    // position counts the names added so far, so inserting at it appends.
                    fieldOneNames.add(position, AppCache.fieldOneList.get(i).getName());
                    position++;
                }
            }
        }
    }

    // method to load field two names
    public final void loadFieldTwoNames() {
        // Same collection over fieldTwoList for the second dropdown.
        fieldTwoNames = new ArrayList<>();
        int position = 0;
        if (AppCache.fieldTwoList != null &&
                AppCache.fieldTwoList.size() > 0) {

            for (int i = 0; i < AppCache.fieldTwoList.size(); i++) {

                if (AppCache.fieldTwoList.get(i).getId().equals(providerCode)) {
                    fieldTwoNames.add(position, AppCache.fieldTwoList.get(i).getName());
                    position++;
                }
            }
        }
    }

    /**
     * method to dismiss progress dialog
     */
    public final void dismissProgress() {
        // Does nothing when the dialog is not showing, so reply handlers can call it whether or
        // not their request showed it.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * method to fetch the last transactions
     *
     * @param withProgress
     */
    public final void fetchLastTen(boolean withProgress) {

        try {

            // Sends the user id, the consumerId from the extras and the client tag. withProgress
            // only controls the progress dialog, and both calls in this class pass false. When
            // offline, a warning is shown and nothing is sent.
            if (NetworkUtils.isConnected(context)) {

                // progress message
                if (withProgress) {
                    progressDialog.setMessage(AppConstants.LOADING_MESSAGE);

                    // display progress dialog
                    showProgress();
                }

                // create a new map
                Map<String, String> params = new HashMap<>();

                // user id
                params.put(AppConstants.KEY_TOKEN, session.getUserId());

                // consumer id
                params.put(AppConstants.KEY_CONSUMER, consumerId);

                // source
                params.put(AppConstants.KEY_CLIENT, AppConstants.CLIENT_VALUE);

                // make api call
                ApiRequester.getInstance(context)
                        .post(apiListener, AppConstants.URL_LAST_TEN, params);

            } else {

                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();

            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(logTag);
            CrashReporter.getInstance().recordException(e);
        }

    }

    /**
     * method to send recharge request
     *
     * @param number
     * @param amount
     * @param code
     */
    public final void submitRechargeRequest(String number, String amount, String code,
                                            String field1Value, String field2Value) {

        // Posts the user id, number, provider code, amount, both extra-field values and the client
        // tag through PaymentRequester, with rechargeListener as the callback. The progress dialog
        // stays up until onRechargeResult dismisses it. When offline, a warning is shown and
        // nothing is sent.
        try {

            // check internet connection availability
            if (NetworkUtils.isConnected(context)) {

                // progress message
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);

                // show progress
                showProgress();

                // create a new map
                Map<String, String> params = new HashMap<>();

                // user id
                params.put(AppConstants.KEY_TOKEN, session.getUserId());

                // number
                params.put(AppConstants.KEY_NUMBER, number);

                // provider code
                params.put(AppConstants.KEY_OPERATOR, code);

                // amount
                params.put(AppConstants.KEY_AMOUNT, amount);

                // field1
                params.put(AppConstants.KEY_FIELD1, field1Value);

                // field2
                params.put(AppConstants.KEY_FIELD2, field2Value);

                // source
                params.put(AppConstants.KEY_CLIENT, AppConstants.CLIENT_VALUE);

                // make api call
                PaymentRequester.getInstance(context)
                        .post(rechargeListener, AppConstants.URL_RECHARGE, params);

            } else {

                // display error
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();

            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(logTag + "  oRC");
            CrashReporter.getInstance().recordException(e);
        }

    }

    /**
     * Chooses which wallet pays and shows its balance. With provider types cached, the entry whose
     * type equals serviceType decides: a usemainwallet of "true" picks main and anything else
     * picks dmr. With several matches the last wins, and with none nothing changes. Without that
     * cache the session's use-dmr flag decides. walletType and walletBalance feed
     * showPaymentDialog and startPayment.
     */
    @SuppressLint("SetTextI18n")
    public void updateBalanceDisplay() {
        try {

            if (AppCache.providerTypes != null && AppCache.providerTypes.size() > 0) {
                for (int i = 0; i < AppCache.providerTypes.size(); i++) {
                    if (AppCache.providerTypes.get(i).getProvidertype().equals(serviceType)) {
                        // Compared as the text "true", so any other value, including an empty one,
                        // selects the dmr wallet.
                        if (AppCache.providerTypes.get(i).getUsemainwallet()
                                .equals("true")) {
                            walletType = "main";
                            // parseDouble throws on a non-numeric balance. The catch then leaves
                            // the label and walletBalance as they were, even though walletType was
                            // already switched just above.
                            walletBalance = Double.parseDouble(session.getMainWalletBalance());
                            // Going through Double normalises the text, so a stored "150" appears
                            // as 150.0 after the currency.
                            balanceText.setText(AppConstants.CURRENCY +
                                    Double.valueOf(session.getMainWalletBalance()).toString());
                        } else {
                            walletType = "dmr";
                            walletBalance = Double.parseDouble(session.getDmrWalletBalance());
                            balanceText.setText(AppConstants.CURRENCY +
                                    Double.valueOf(session.getDmrWalletBalance()).toString());
                        }
                    }
                }
            } else {
                // Fallback when no provider types are cached; the same main-or-dmr choice is made
                // from a single session flag.
                if (session.getUseDmrWallet().equals("true")) {
                    walletType = "dmr";
                    walletBalance = Double.parseDouble(session.getDmrWalletBalance());
                    balanceText.setText(AppConstants.CURRENCY +
                            Double.valueOf(session.getDmrWalletBalance()));
                } else {
                    walletType = "main";
                    walletBalance = Double.parseDouble(session.getMainWalletBalance());
                    balanceText.setText(AppConstants.CURRENCY +
                            Double.valueOf(session.getMainWalletBalance()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for a payment order for the amount through the route in selectedPaymentMode, sending
     * the user id, wallet type, amount and client tag with apiListener as the callback. A mode
     * that fails its gate, Wallet included, closes the progress dialog again and shows a
     * coming-soon toast.
     */
    public final void startPayment(String walletTypeValue, String amount,
                                   String selectedPaymentMode) {

        try {

            // check internet connection availability
            if (NetworkUtils.isConnected(context)) {

                // progress message
                progressDialog.setMessage(getString(R.string.please_wait));

                // show progress
                showProgress();

                // create a new map
                Map<String, String> params = new HashMap<>();

                // user id
                params.put(AppConstants.KEY_TOKEN,
                        session.getUserId());

                // wallet type
                params.put(AppConstants.KEY_TYPE, walletTypeValue);

                // amount
                params.put(AppConstants.KEY_AMOUNT,
                        amount);

                // source
                params.put(AppConstants.KEY_CLIENT,
                        AppConstants.CLIENT_VALUE);

                // UPI_MROBO and UPI_ICICI need the UPI flag, and PG_PHONEPE needs the gateway
                // flag, each together with its own provider switch; every route posts the same
                // params to its own URL.
                if (selectedPaymentMode.equals("UPI_MROBO") &&
                        session.getUpiEnabled().equals("true") &&
                        session.isProviderEnabled("mrobo")) {
                    // make api call
                    ProviderPaymentClient.getInstance(context)
                            .request(apiListener, AppConstants.URL_UPI_MROBO, params);
                } else if (selectedPaymentMode.equals("UPI_ICICI") &&
                        session.getUpiEnabled().equals("true") &&
                        session.isProviderEnabled("icici")) {
                    // make api call
                    ProviderPaymentClient.getInstance(context)
                            .request(apiListener, AppConstants.URL_UPI_ICICI, params);
                } else if (selectedPaymentMode.equals("PG_PHONEPE") &&
                        session.getPgEnabled().equals("true") &&
                        session.isProviderEnabled("phonepepg")) {
                    // make api call
                    ProviderPaymentClient.getInstance(context)
                            .request(apiListener, AppConstants.URL_PG_PHONEPE, params);
                } else {
                    // dismiss dialog
                    dismissProgress();

                    // The progress dialog was opened above, so it is dismissed before the toast.
                    Toast.makeText(context, context.getString(R.string.coming_soon),
                            Toast.LENGTH_SHORT).show();
                }

            } else {

                // display error
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();

            }

        } catch (Exception e) {
            CrashReporter.getInstance().log(logTag);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * @param inputField
     */
    public final void focusInputField(View inputField) {

        // Shows the keyboard only when the view actually took focus; a hidden or unfocusable view
        // leaves the keyboard state alone.
        if (inputField.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

    }

    /**
     * method to request R-offer details for the entered mobile number
     *
     * @param number
     */
    public final void requestRoffer(String number) {

        // Posts the roffer lookup with type "roffer", the phone number and providerCode, and shows
        // the progress dialog, which the reply handler must close. The mobile-number watcher calls
        // this, so each qualifying keystroke sends one request.
        try {

            // check internet connection availability
            if (NetworkUtils.isConnected(context)) {

                // progress message
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);

                // show progress
                showProgress();

                // create a new map
                Map<String, String> params = new HashMap<>();

                // user id
                params.put(AppConstants.KEY_TOKEN, session.getUserId());

                // type
                params.put(AppConstants.KEY_ROFFER_TYPE, "roffer");

                // value
                params.put(AppConstants.KEY_ROFFER_VALUE, number);

                // provider code
                params.put(AppConstants.KEY_ROFFER_PROVIDER, providerCode);

                // source
                params.put(AppConstants.KEY_CLIENT, AppConstants.CLIENT_VALUE);

                // make api call
                RofferClient.getInstance(context)
                        .post(apiListener, AppConstants.URL_ROFFER, params);

            } else {

                // display error
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();

            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(logTag + "  oRC");
            CrashReporter.getInstance().recordException(e);
        }

    }

    /**
     * Parses the session's operator JSON into planList and looks for entries whose operator key
     * equals providerCode. The matched custinfo goes into both customerInfo and dthHeavyCode, and
     * with several matches the last non-empty one wins. The customer-info and heavy-refresh
     * buttons show only when a code was found. Returns the code, or an empty string on any
     * failure.
     */
    public final String loadCustomerInfo(String providerCode) {
        try {

            planList = new ArrayList<>();

            // operator details
            if (session.getOperatorsJson().length() > 1) {
                // Each entry must have operator, code, custinfo and plan keys. A missing key makes
                // getString throw, which abandons the parse, leaves the buttons untouched and
                // returns an empty string.
                JSONArray jsonArray = new JSONArray(session.getOperatorsJson());

                for (int i = 0; i < jsonArray.length(); i++) {

                    // single object
                    JSONObject singleObject = jsonArray.getJSONObject(i);

                    OperatorPlan operatorPlan = new OperatorPlan();

                    operatorPlan.setOperator(singleObject.getString("operator"));

                    operatorPlan.setCode(singleObject.getString("code"));

                    operatorPlan.setCustomerInfo(singleObject.getString("custinfo"));

                    operatorPlan.setPlan(singleObject.getString("plan"));

                    planList.add(operatorPlan);


                }

            }

            // With no entries, for example when the stored JSON is one character or less,
            // customerInfo is cleared and the buttons keep their layout visibility.
            if (!(planList.size() > 0 && planList != null)) {

                customerInfo = "";

            } else {
                for (int i = 0; i < planList.size(); i++) {

                    if (planList.get(i).getOperator().equals(providerCode)) {
                        // An empty custinfo on a matching entry does not overwrite a code found
                        // earlier.
                        if (planList.get(i).getCustomerInfo().length() > 0) {
                            customerInfo = planList.get(i).getCustomerInfo();
                            dthHeavyCode = planList.get(i).getCustomerInfo();
                        }

                    }
                }

                // The two buttons hide differently: customer-info keeps its space (INVISIBLE),
                // while heavy-refresh gives it up (GONE).
                if (customerInfo.length() > 0) {
                    findViewById(R.id.mdi_customerinfo).setVisibility(View.VISIBLE);
                    findViewById(R.id.mdi_dthheavy).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.mdi_customerinfo).setVisibility(View.INVISIBLE);
                    findViewById(R.id.mdi_dthheavy).setVisibility(View.GONE);
                }

            }

            return customerInfo;
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.getInstance().log(logTag);
            CrashReporter.getInstance().recordException(ex);

            return "";
        }
    }

    /**
     * Shows the payment chooser. If the wallet covers the amount, Wallet is preselected; otherwise
     * the wallet tick is hidden, a low-balance note appears and UPI_ICICI is preselected. Each
     * enabled provider row shows the amount and session labels and sets paymentMode when tapped.
     * Pay closes the chooser and either submits the wallet recharge at once or confirms and starts
     * the external payment.
     */
    @SuppressLint("SetTextI18n")
    public final void showPaymentDialog() {


        try {

            // initialize dialog
            final Dialog payDialog = new Dialog(context);

            // The title bar is dropped so the custom layout fills the dialog.
            payDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            payDialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show through.
            payDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            payDialog.setContentView(R.layout.pay_alert);

            ((TextView) payDialog.findViewById(R.id.text_wallet))
                    .setText(getString(R.string.app_name) + " Wallet");
            ((TextView) payDialog.findViewById(R.id.wallet_balance))
                    .setText(balanceText.getText().toString().trim());


            // Compared as doubles: balance 100.0 and amount 150 take the low-balance path, while
            // equal values keep the wallet. The wallet row only gets a click handler in the other
            // branch, so with a low balance it cannot be picked.
            if (walletBalance < Double.parseDouble(amountInput.getText().toString().trim())) {
                payDialog.findViewById(R.id.wallet_select).setVisibility(View.INVISIBLE);
                payDialog.findViewById(R.id.low_balance).setVisibility(View.VISIBLE);
                // If the UPI_ICICI route is off, its row is hidden below but this preselection
                // stays, and startPayment then answers with the coming-soon toast.
                paymentMode = "UPI_ICICI";
                payDialog.findViewById(R.id.upi_select_icici).setVisibility(View.VISIBLE);
                payDialog.findViewById(R.id.upi_select_mrobo).setVisibility(View.INVISIBLE);
                payDialog.findViewById(R.id.pg_select_phonepepg).setVisibility(View.INVISIBLE);

            } else {
                payDialog.findViewById(R.id.wallet_select).setVisibility(View.VISIBLE);
                payDialog.findViewById(R.id.low_balance).setVisibility(View.GONE);
                paymentMode = "Wallet";
                payDialog.findViewById(R.id.upi_select_mrobo).setVisibility(View.INVISIBLE);
                payDialog.findViewById(R.id.upi_select_icici).setVisibility(View.INVISIBLE);
                payDialog.findViewById(R.id.pg_select_phonepepg).setVisibility(View.INVISIBLE);
                // Tapping the wallet clears the other ticks and selects Wallet again.
                payDialog.findViewById(R.id.wallet).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        payDialog.findViewById(R.id.upi_select_mrobo).setVisibility(View.INVISIBLE);
                        payDialog.findViewById(R.id.upi_select_icici).setVisibility(View.INVISIBLE);
                        payDialog.findViewById(R.id.pg_select_phonepepg).setVisibility(View.INVISIBLE);
                        payDialog.findViewById(R.id.wallet_select).setVisibility(View.VISIBLE);
                        paymentMode = "Wallet";
                    }
                });
            }

            // Each provider row appears only when both its session flag and its provider switch
            // are on; otherwise it is removed with GONE.
            if (session.getPgEnabled().equals("true") &&
                    session.isProviderEnabled("phonepepg")) {
                payDialog.findViewById(R.id.pg_phonepepg).setVisibility(View.VISIBLE);
                ((TextView) payDialog.findViewById(R.id.pg_balance_phonepepg))
                        .setText("\u20B9 " + amountInput.getText().toString().trim());
                ((TextView) payDialog.findViewById(R.id.text_phonepepg)).setText(session.getPaymentLabels().getPhonepepg());
                ((TextView) payDialog.findViewById(R.id.text_phonepepg_desc)).
                        setText(session.getPaymentLabels().getDesc_phonepepg());
                payDialog.findViewById(R.id.pg_phonepepg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        payDialog.findViewById(R.id.wallet_select).setVisibility(View.INVISIBLE);
                        payDialog.findViewById(R.id.upi_select_mrobo).setVisibility(View.INVISIBLE);
                        payDialog.findViewById(R.id.upi_select_icici).setVisibility(View.INVISIBLE);
                        payDialog.findViewById(R.id.pg_select_phonepepg).setVisibility(View.VISIBLE);
                        paymentMode = "PG_PHONEPE";
                    }
                });
            } else {
                payDialog.findViewById(R.id.pg_phonepepg).setVisibility(View.GONE);
            }

            // Same rule for the UPI_MROBO row.
            if (session.getUpiEnabled().equals("true") &&
                    session.isProviderEnabled("mrobo")) {
                payDialog.findViewById(R.id.upi_mrobo).setVisibility(View.VISIBLE);
                ((TextView) payDialog.findViewById(R.id.upi_balance_mrobo))
                        .setText("\u20B9 " + amountInput.getText().toString().trim());
                ((TextView) payDialog.findViewById(R.id.text_mrobo)).setText(session.getPaymentLabels().getMrobo());
                ((TextView) payDialog.findViewById(R.id.text_mrobo_desc)).
                        setText(session.getPaymentLabels().getDesc_mrobo());
                payDialog.findViewById(R.id.upi_mrobo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        payDialog.findViewById(R.id.wallet_select).setVisibility(View.INVISIBLE);
                        payDialog.findViewById(R.id.pg_select_phonepepg).setVisibility(View.INVISIBLE);
                        payDialog.findViewById(R.id.upi_select_icici).setVisibility(View.INVISIBLE);
                        payDialog.findViewById(R.id.upi_select_mrobo).setVisibility(View.VISIBLE);
                        paymentMode = "UPI_MROBO";
                    }
                });
            } else {
                payDialog.findViewById(R.id.upi_mrobo).setVisibility(View.GONE);
            }
            // Same rule for the UPI_ICICI row.
            if (session.getUpiEnabled().equals("true") &&
                    session.isProviderEnabled("icici")) {
                payDialog.findViewById(R.id.upi_icici).setVisibility(View.VISIBLE);
                ((TextView) payDialog.findViewById(R.id.upi_balance_icici))
                        .setText("\u20B9 " + amountInput.getText().toString().trim());
                ((TextView) payDialog.findViewById(R.id.text_icici)).setText(session.getPaymentLabels().getIcici());
                ((TextView) payDialog.findViewById(R.id.text_icici_desc)).
                        setText(session.getPaymentLabels().getDesc_icici());
                payDialog.findViewById(R.id.upi_icici).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        payDialog.findViewById(R.id.wallet_select).setVisibility(View.INVISIBLE);
                        payDialog.findViewById(R.id.pg_select_phonepepg).setVisibility(View.INVISIBLE);
                        payDialog.findViewById(R.id.upi_select_mrobo).setVisibility(View.INVISIBLE);
                        payDialog.findViewById(R.id.upi_select_icici).setVisibility(View.VISIBLE);
                        paymentMode = "UPI_ICICI";
                    }
                });
            } else {
                payDialog.findViewById(R.id.upi_icici).setVisibility(View.GONE);
            }

            // paymentMode is read when Pay is tapped, so the last row tapped decides the route.
            payDialog.findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    payDialog.dismiss();

                    // Wallet skips the confirmation dialog that the external routes get.
                    if (paymentMode.equals("Wallet")) {
                        submitPayment();
                    } else if (paymentMode.equals("UPI_MROBO") ||
                            paymentMode.equals("UPI_ICICI") ||
                            paymentMode.equals("PG_PHONEPE")) {
                        // Confirmation for the external routes; cancel clears the inputs just like
                        // the direct confirmation in onClick.
                        new AlertDialogBuilder(DthActivity.this)
                                .setIcon(operatorIcon.getDrawable())
                                .setTitle(AppConstants.CURRENCY +
                                        amountInput.getText().toString().trim())
                                .setMessage(operatorName)
                                .setNumber(numberInput.getText().toString().trim())
                                .setCancelColor(R.color.red)
                                .setCancelText(getResources().getString(R.string.cancel))
                                .setCancelListener(new CancelListener() {
                                    @Override
                                    public void onClick(View view, Dialog dialog) {
                                        dialog.dismiss();

                                        mobileNumberInput.setText("");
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

                                        // Sends walletType from updateBalanceDisplay along with
                                        // the trimmed amount and the chosen mode.
                                        startPayment(walletType,
                                                amountInput.getText().toString().trim(), paymentMode);
                                    }
                                })
                                .build()
                                .show();
                    }


                }
            });
            payDialog.show();

        } catch (Exception ex) {
            CrashReporter.getInstance().log(logTag);
            CrashReporter.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Parses the same operator JSON as loadCustomerInfo. For entries whose operator key equals
     * providerCode it keeps the plan value as planOperatorName and the operator key as
     * planOperatorCode, with the last match winning. The plan button shows only when both are
     * non-empty. A parse error is logged and leaves the previous values.
     */
    public final void loadPlanDetails(String providerCode) {
        try {

            // Replaced on each call; loadCustomerInfo assigns this field again right after.
            planList = new ArrayList<>();

            // operator details
            if (session.getOperatorsJson().length() > 1) {
                JSONArray jsonArray = new JSONArray(session.getOperatorsJson());

                for (int i = 0; i < jsonArray.length(); i++) {

                    // single object
                    JSONObject singleObject = jsonArray.getJSONObject(i);

                    OperatorPlan operatorPlan = new OperatorPlan();

                    operatorPlan.setOperator(singleObject.getString("operator"));

                    operatorPlan.setCode(singleObject.getString("code"));

                    operatorPlan.setCustomerInfo(singleObject.getString("custinfo"));

                    operatorPlan.setPlan(singleObject.getString("plan"));

                    planList.add(operatorPlan);


                }

            }

            // With no entries both plan values are cleared, and the button keeps its layout
            // visibility.
            if (!(planList.size() > 0 && planList != null)) {

                planOperatorCode = "";
                planOperatorName = "";

            } else {
                for (int i = 0; i < planList.size(); i++) {

                    if (planList.get(i).getOperator().equals(providerCode)) {
                        planOperatorName = planList.get(i).getPlan();
                        planOperatorCode = planList.get(i).getOperator();
                    }
                }

                // Hidden with INVISIBLE, so the icon row keeps its spacing.
                if (planOperatorCode.length() > 0 && planOperatorName.length() > 0) {
                    findViewById(R.id.mdi_dthplan).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.mdi_dthplan).setVisibility(View.INVISIBLE);
                }

            }


        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.getInstance().log(logTag);
            CrashReporter.getInstance().recordException(ex);
        }
    }

    /**
     * Collects the recharge values and hands them to submitRechargeRequest. Number, amount and
     * provider code are always taken the same way, and only field1 and field2 vary: a textbox
     * gives its trimmed text, a dropdown gives the picked code value, and an absent field gives an
     * empty string. Nothing is validated here, so callers must have passed the onClick checks
     * first.
     */
    @SuppressLint("SetTextI18n")
    public void submitPayment() {

        try {

            // initialize variables
            String number = "", amount = "", operator = "", field1 = "", field2 = "";

            // for field one
            if (hasField1 && hasField2) {

                // Both fields present: each of the four type combinations picks its own sources.
                if (field1IsDropdown && field2IsDropdown) {

                    number = numberInput.getText().toString().trim();
                    amount = amountInput.getText().toString().trim();
                    operator = providerCode;
                    field1 = fieldOneValue;
                    field2 = fieldTwoValue;

                } else if (field1IsDropdown && field2IsTextbox) {

                    number = numberInput.getText().toString().trim();
                    amount = amountInput.getText().toString().trim();
                    operator = providerCode;
                    field1 = fieldOneValue;
                    field2 = field2Input.getText().toString().trim();

                } else if (field1IsTextbox && field2IsDropdown) {

                    number = numberInput.getText().toString().trim();
                    amount = amountInput.getText().toString().trim();
                    operator = providerCode;
                    field1 = field1Input.getText().toString().trim();
                    field2 = fieldTwoValue;

                } else if (field1IsTextbox && field2IsTextbox) {

                    number = numberInput.getText().toString().trim();
                    amount = amountInput.getText().toString().trim();
                    operator = providerCode;
                    field1 = field1Input.getText().toString().trim();
                    field2 = field2Input.getText().toString().trim();

                } else {

                    // onCreate always pairs a present field with one type, so this return is only
                    // reached if the flags are changed elsewhere; in that case no request is sent.
                    return;

                }

            } else if (hasField1) {

                // Only the first field present: the second is sent empty.
                if (field1IsTextbox) {

                    number = numberInput.getText().toString().trim();
                    amount = amountInput.getText().toString().trim();
                    operator = providerCode;
                    field1 = field1Input.getText().toString().trim();
                    field2 = "";

                } else if (field1IsDropdown) {

                    number = numberInput.getText().toString().trim();
                    amount = amountInput.getText().toString().trim();
                    operator = providerCode;
                    field1 = fieldOneValue;
                    field2 = "";

                } else {

                    number = numberInput.getText().toString().trim();
                    amount = amountInput.getText().toString().trim();
                    operator = providerCode;
                    field1 = "";
                    field2 = "";

                }

            } else if (hasField2) {

                if (field2IsTextbox) {

                    number = numberInput.getText().toString().trim();
                    amount = amountInput.getText().toString().trim();
                    operator = providerCode;
                    field1 = "";
                    field2 = field2Input.getText().toString().trim();

                } else if (field2IsDropdown) {

                    number = numberInput.getText().toString().trim();
                    amount = amountInput.getText().toString().trim();
                    operator = providerCode;
                    field1 = "";
                    field2 = fieldTwoValue;

                } else {

                    number = numberInput.getText().toString().trim();
                    amount = amountInput.getText().toString().trim();
                    operator = providerCode;
                    field1 = "";
                    field2 = "";

                }
            } else {

                // Neither extra field: both are sent as empty strings.
                number = numberInput.getText().toString().trim();
                amount = amountInput.getText().toString().trim();
                operator = providerCode;
                field1 = "";
                field2 = "";

            }

            // A dropdown value is still null when the field is optional and nothing was picked,
            // and it is passed on as it is.
            submitRechargeRequest(number, amount, operator, field1, field2);

        } catch (Exception e) {
            // Failures here are only printed; nothing goes to the crash log.
            e.printStackTrace();
        }

    }

    /**
     * method to show progress dialog
     */
    public final void showProgress() {

        // Avoids a second show when a request starts while another one is still waiting.
        if (!progressDialog.isShowing()) {

            progressDialog.show();

        }

    }

    /**
     * method to fetch DTH customer info from the given url
     */
    public final void fetchCustomerInfo(String url) {

        // Takes a complete URL built in onClick; the empty params map sends no form fields. When
        // offline, a warning is shown and nothing is sent.
        try {

            // check internet connection availability
            if (NetworkUtils.isConnected(context)) {

                // progress message
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);

                // show progress
                showProgress();

                // create a new map
                HashMap<String, String> params = new HashMap<>();

                // make api call
                CustomerInfoClient.getInstance(context)
                        .post(apiListener, url, params);

            } else {

                // display error
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();

            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(logTag + "  oRC");
            CrashReporter.getInstance().recordException(e);
        }

    }

    /**
     * method to request a DTH heavy refresh using the given url
     */
    public final void fetchHeavyInfo(String url) {

        // Same flow as fetchCustomerInfo, but through DthHeavyClient with the heavy-refresh URL.
        try {

            // check internet connection availability
            if (NetworkUtils.isConnected(context)) {

                // progress message
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);

                // show progress
                showProgress();

                // create a new map
                HashMap<String, String> params = new HashMap<>();

                // make api call
                DthHeavyClient.getInstance(context)
                        .post(apiListener, url, params);

            } else {

                // display error
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();

            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(logTag + "  oRC");
            CrashReporter.getInstance().recordException(e);
        }

    }

    /**
     * method to validate entered amount
     *
     * @return boolean
     */
    public final boolean validateAmount() {

        // Parses the trimmed amount as a double and requires minAmount ≤ amount ≤ maxAmount. With
        // bounds 10 and 5000, for example, 9.5 and 5000.01 fail while 10 and 5000 pass. A range
        // failure shows the message and focuses the field.
        try {

            if (amountInput.getText().toString().trim().length() > 0) {

                if (Double.parseDouble(amountInput.getText().toString().trim())
                        < Double.parseDouble(Integer.toString(minAmount))) {

                    // display error
                    amountErrorText.setText(amountErrorMessage);
                    amountErrorText.setVisibility(View.VISIBLE);

                    focusInputField(amountInput);

                    return false;

                } else if (Double.parseDouble(amountInput.getText().toString().trim())
                        > Double.parseDouble(Integer.toString(maxAmount))) {

                    // display error
                    amountErrorText.setText(amountErrorMessage);
                    amountErrorText.setVisibility(View.VISIBLE);

                    focusInputField(amountInput);

                    return false;

                } else {

                    amountErrorText.setVisibility(View.GONE);

                    return true;

                }

            } else {

                // display error
                amountErrorText.setText(amountErrorMessage);
                // An empty field fails and shows the message but does not move focus.
                amountErrorText.setVisibility(View.VISIBLE);

                return false;

            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(logTag + "  validateAmount");
            CrashReporter.getInstance().recordException(e);
        }

        return true;

    }

    /**
     * method to validate mobile number
     *
     * @return boolean
     */
    public final boolean validateMobileNumber() {

        // Fixed rule that ignores the operator config. Empty input gets one message, 1 to 9
        // characters another, and 10 or more passes with no upper limit, so a 4-character entry
        // fails and a 10-character one passes.
        try {

            if (mobileNumberInput.getText().toString().trim().length() < 1) {

                mobileErrorText.setText(getString(R.string.err_msg_number));
                mobileErrorText.setVisibility(View.VISIBLE);

                focusInputField(mobileNumberInput);

                return false;

            } else if (mobileNumberInput.getText().toString().trim().length() <= 9) {

                mobileErrorText.setText(getString(R.string.err_v_msg_number));
                mobileErrorText.setVisibility(View.VISIBLE);

                focusInputField(mobileNumberInput);

                return false;

            } else {
                mobileErrorText.setVisibility(View.GONE);

                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(logTag + "  validateNumber");
            CrashReporter.getInstance().recordException(e);
        }

        return true;

    }

    /**
     * method to validate number
     *
     * @return boolean
     */
    public final boolean validateNumber() {

        try {

            // Checks only the trimmed length, not the characters, against the config bounds, both
            // inclusive. The defaults of 1 and 16 accept any non-empty entry of up to 16
            // characters.
            if (numberInput.getText().toString().trim().length() < minNumberLength) {

                // display error
                numberErrorText.setText(numberErrorMessage);
                numberErrorText.setVisibility(View.VISIBLE);

                focusInputField(numberInput);

                return false;

            } else if (numberInput.getText().toString().trim().length() > maxNumberLength) {

                // display error
                numberErrorText.setText(numberErrorMessage);
                numberErrorText.setVisibility(View.VISIBLE);

                focusInputField(numberInput);

                return false;

            } else {

                numberErrorText.setVisibility(View.GONE);

                return true;

            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(logTag + "  validateNumber");
            CrashReporter.getInstance().recordException(e);
        }

        return true;

    }

    /**
     * method to validate operator
     *
     * @return boolean
     */
    public final boolean validateOperator() {

        try {

            // Rejects a null or empty providerCode, for example when the screen was opened without
            // extras, and tells the user to pick the operator again.
            if (providerCode == null || providerCode.equals("")) {

                // display error
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.oops))
                        .setContentText(context.getResources().getString(R.string.select_op_again))
                        .show();

                return false;

            }

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(logTag + "  validateOP");
            CrashReporter.getInstance().recordException(e);
        }

        // Reached only through the catch, so any exception counts as a failure.
        return false;

    }

    /**
     * method to validate field one
     *
     * @return boolean
     */
    public final boolean validateField1() {

        try {

            // Only a mandatory textbox is checked, and only for emptiness; optional and dropdown
            // fields pass.
            if (field1IsTextbox && field1Mandatory) {

                if (field1Input.getText().toString().trim().length() < 1) {

                    // display error
                    field1ErrorText.setText(field1ErrorMessage);
                    field1ErrorText.setVisibility(View.VISIBLE);

                    focusInputField(field1Input);

                    return false;

                } else {

                    field1ErrorText.setVisibility(View.GONE);

                    return true;

                }

            } else {

                return true;

            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(logTag + " VTO");
            CrashReporter.getInstance().recordException(e);
        }

        // Reached only through the catch, so an exception counts as a failure.
        return false;

    }

    /**
     * method to validate field two
     *
     * @return boolean
     */
    public final boolean validateField2() {

        try {

            // Same rule for the second field.
            if (field2IsTextbox && field2Mandatory) {

                if (field2Input.getText().toString().trim().length() < 1) {

                    // display error
                    field2ErrorText.setText(field2ErrorMessage);
                    field2ErrorText.setVisibility(View.VISIBLE);

                    focusInputField(field2Input);

                    return false;

                } else {

                    field2ErrorText.setVisibility(View.GONE);

                    return true;

                }

            } else {

                return true;

            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(logTag + " VDT");
            CrashReporter.getInstance().recordException(e);
        }

        return false;

    }

    /**
     * method to validate field one drop-down
     *
     * @return boolean
     */
    public final boolean validateFieldOneDropdown() {

        try {

            // For a mandatory dropdown, the visible name in dropFieldOne must be non-empty;
            // fieldOneValue itself is not examined. The warning's text is the field label alone.
            if (field1IsDropdown && field1Mandatory && dropFieldOne.getText().toString().trim().length() < 1) {

                // display error
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.oops))
                        .setContentText(field1Label)
                        .show();

                return false;

            }

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(logTag + " VDO");
            CrashReporter.getInstance().recordException(e);
        }

        return false;

    }

    /**
     * method to validate field two drop-down
     *
     * @return boolean
     */
    public final boolean validateFieldTwoDropdown() {

        try {

            // Same check for the second dropdown.
            if (field2IsDropdown && field2Mandatory && dropFieldTwo.getText().toString().trim().length() < 1) {

                // display error
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.oops))
                        .setContentText(field2Label)
                        .show();

                return false;

            }

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(logTag + " VDT");
            CrashReporter.getInstance().recordException(e);
        }

        return false;

    }

    /**
     * adapter for the recent transactions strip
     */
    public class LastTenAdapter extends RecyclerView.Adapter<LastTenAdapter.LastTenViewHolder> {

        /**
         * Set from the constructor argument; handleResponse passes AppCache.lastTenList, and it is
         * kept by reference.
         */
        public List<LastTenBean> lastTenList;

        /**
         * Receives the cached list each time a LAST reply rebuilds the adapter.
         */
        public LastTenAdapter(List<LastTenBean> lastTenList) {
            this.lastTenList = lastTenList;
        }

        @Override
        public int getItemCount() {
            // longer lists are cut down to three entries
            if (lastTenList.size() > 3) {
                // With seven entries, only positions 0 to 2 are bound.
                return 3;
            }
            return lastTenList.size();
        }

        /**
         * Fills one card. The status picks the text colour and whether the spinner shows, and
         * every branch shows the number, amount, status, provider name and icon, and a formatted
         * time. The amount goes through Double, so "250" appears as 250.0. A non-numeric amount
         * throws, and the outer catch leaves the card partly filled.
         */
        @Override
        public void onBindViewHolder(LastTenViewHolder holder, int position) {
            try {
                // Guards against an empty list.
                if (lastTenList.size() > 0) {

                    // Statuses are matched against the AppConstants values in order: success,
                    // pending, refund, failed, then anything else.
                    if (lastTenList.get(position).getStatus().equals(AppConstants.STATUS_SUCCESS)) {

                        holder.loadingBar.setVisibility(View.GONE);
                        holder.amountText.setText(Double.valueOf(lastTenList.get(position).getAmt()).toString());
                        holder.numberText.setText(lastTenList.get(position).getMn());
                        holder.statusText.setText(lastTenList.get(position).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.COLOR_SUCCESS));
                        holder.providerText.setText(lastTenList.get(position).getProvidername());
                        // The icon address is the fixed prefix, the session icon path, the
                        // provider name and the fixed suffix joined together.
                        String iconPath = AppConstants.ICON_URL_PREFIX + session.getIconPath()
                                + lastTenList.get(position).getProvidername() + AppConstants.ICON_URL_SUFFIX;
                        ImageLoader.load(holder.providerIcon, iconPath, null);
                        try {
                            // TIMESTAMP_NA is shown as it is. Other timestamps are parsed and
                            // reformatted through DateUtils.
                            if (!lastTenList.get(position).getTimestamp().equals(AppConstants.TIMESTAMP_NA)) {
                                Date date = DateUtils.parseDate(lastTenList.get(position).getTimestamp());
                                holder.timeText.setText(DateUtils.formatDate(date));
                            } else {
                                holder.timeText.setText(lastTenList.get(position).getTimestamp());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If parsing fails, the raw timestamp is shown instead.
                            holder.timeText.setText(lastTenList.get(position).getTimestamp());
                            CrashReporter.getInstance().recordException(e);
                        }

                    } else if (lastTenList.get(position).getStatus().equals(AppConstants.STATUS_PENDING)) {

                        // Pending is the only status that shows the spinner.
                        holder.loadingBar.setVisibility(View.VISIBLE);
                        holder.amountText.setText(Double.valueOf(lastTenList.get(position).getAmt()).toString());
                        holder.numberText.setText(lastTenList.get(position).getMn());
                        holder.statusText.setText(lastTenList.get(position).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.COLOR_PENDING));
                        holder.providerText.setText(lastTenList.get(position).getProvidername());
                        String iconPath = AppConstants.ICON_URL_PREFIX + session.getIconPath()
                                + lastTenList.get(position).getProvidername() + AppConstants.ICON_URL_SUFFIX;
                        ImageLoader.load(holder.providerIcon, iconPath, null);
                        try {
                            if (!lastTenList.get(position).getTimestamp().equals(AppConstants.TIMESTAMP_NA)) {
                                Date date = DateUtils.parseDate(lastTenList.get(position).getTimestamp());
                                holder.timeText.setText(DateUtils.formatDate(date));
                            } else {
                                holder.timeText.setText(lastTenList.get(position).getTimestamp());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.timeText.setText(lastTenList.get(position).getTimestamp());
                            CrashReporter.getInstance().recordException(e);
                        }

                    } else if (lastTenList.get(position).getStatus().equals(AppConstants.STATUS_REFUND)) {

                        // Refunds show in the refund colour; the number is set before the amount
                        // here, which changes nothing visible.
                        holder.loadingBar.setVisibility(View.GONE);
                        holder.numberText.setText(lastTenList.get(position).getMn());
                        holder.amountText.setText(Double.valueOf(lastTenList.get(position).getAmt()).toString());
                        holder.statusText.setText(lastTenList.get(position).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.COLOR_REFUND));
                        holder.providerText.setText(lastTenList.get(position).getProvidername());
                        String iconPath = AppConstants.ICON_URL_PREFIX + session.getIconPath()
                                + lastTenList.get(position).getProvidername() + AppConstants.ICON_URL_SUFFIX;
                        ImageLoader.load(holder.providerIcon, iconPath, null);
                        try {
                            if (!lastTenList.get(position).getTimestamp().equals(AppConstants.TIMESTAMP_NA)) {
                                Date date = DateUtils.parseDate(lastTenList.get(position).getTimestamp());
                                holder.timeText.setText(DateUtils.formatDate(date));
                            } else {
                                holder.timeText.setText(lastTenList.get(position).getTimestamp());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.timeText.setText(lastTenList.get(position).getTimestamp());
                            CrashReporter.getInstance().recordException(e);
                        }

                    } else if (lastTenList.get(position).getStatus().equals(AppConstants.STATUS_FAILED)) {

                        holder.loadingBar.setVisibility(View.GONE);
                        holder.numberText.setText(lastTenList.get(position).getMn());
                        holder.amountText.setText(Double.valueOf(lastTenList.get(position).getAmt()).toString());
                        holder.statusText.setText(lastTenList.get(position).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.COLOR_FAILED));
                        holder.providerText.setText(lastTenList.get(position).getProvidername());
                        String iconPath = AppConstants.ICON_URL_PREFIX + session.getIconPath()
                                + lastTenList.get(position).getProvidername() + AppConstants.ICON_URL_SUFFIX;
                        ImageLoader.load(holder.providerIcon, iconPath, null);
                        try {
                            if (!lastTenList.get(position).getTimestamp().equals(AppConstants.TIMESTAMP_NA)) {
                                Date date = DateUtils.parseDate(lastTenList.get(position).getTimestamp());
                                holder.timeText.setText(DateUtils.formatDate(date));
                            } else {
                                holder.timeText.setText(lastTenList.get(position).getTimestamp());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.timeText.setText(lastTenList.get(position).getTimestamp());
                            CrashReporter.getInstance().recordException(e);
                        }

                    } else {

                        // Statuses matching none of the constants show in black.
                        holder.loadingBar.setVisibility(View.GONE);
                        holder.amountText.setText(Double.valueOf(lastTenList.get(position).getAmt()).toString());
                        holder.numberText.setText(lastTenList.get(position).getMn());
                        holder.statusText.setText(lastTenList.get(position).getStatus());
                        holder.statusText.setTextColor(Color.BLACK);
                        holder.providerText.setText(lastTenList.get(position).getProvidername());
                        String iconPath = AppConstants.ICON_URL_PREFIX + session.getIconPath()
                                + lastTenList.get(position).getProvidername() + AppConstants.ICON_URL_SUFFIX;
                        ImageLoader.load(holder.providerIcon, iconPath, null);
                        try {
                            if (!lastTenList.get(position).getTimestamp().equals(AppConstants.TIMESTAMP_NA)) {
                                Date date = DateUtils.parseDate(lastTenList.get(position).getTimestamp());
                                holder.timeText.setText(DateUtils.formatDate(date));
                            } else {
                                holder.timeText.setText(lastTenList.get(position).getTimestamp());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.timeText.setText(lastTenList.get(position).getTimestamp());
                            CrashReporter.getInstance().recordException(e);
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.getInstance().recordException(e);
            }
        }

        @Override
        public LastTenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hori_view_last, parent, false);
            // Inflated with attachToRoot false because RecyclerView attaches item views itself.
            return new LastTenViewHolder(itemView);
        }

        /**
         * Keeps the card's views so each bind can reach them without new lookups.
         */
        public class LastTenViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar loadingBar;
            public TextView numberText;
            public TextView amountText;
            public TextView statusText;
            public ImageView providerIcon;
            public TextView providerText;
            public TextView timeText;

            /**
             * Looks up the card's seven child views once when the holder is created.
             */
            public LastTenViewHolder(View view) {
                super(view);
                loadingBar = view.findViewById(R.id.loading);
                numberText = view.findViewById(R.id.mn);
                amountText = view.findViewById(R.id.amt);
                statusText = view.findViewById(R.id.status_first);
                providerIcon = view.findViewById(R.id.provider_icon);
                providerText = view.findViewById(R.id.provider);
                timeText = view.findViewById(R.id.time);
            }
        }
    }

}
