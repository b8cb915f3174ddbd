package com.welvovio.activity;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvovio.R;

import listeners.ActionListener;
import listeners.ActivityCallback;
import callbacks.ResultCallback;
import prefs.SessionManager;
import common.AppConstants;
import common.AppHelper;
import dialogs.PopupDialog.AlertDialogBuilder;
import dialogs.PopupDialog.CancelListener;
import dialogs.PopupDialog.ConfirmListener;
import utils.AppCache;
import utils.ImageLoader;
import crash.CrashReporter;
import java.util.ArrayList;

/**
 * A form screen driven by intent extras. It validates a set of input fields in a fixed order, then
 * either fetches a bill or confirms and submits a payment. It also serves as its own click
 * listener and callback for the helpers it creates.
 */
public class DyanmicActivity extends AppCompatActivity implements View.OnClickListener, ActionListener, ActivityCallback, ResultCallback {

    public TextView amountView;
    public EditText amountInput;
    public TextView amountError;
    public EditText amountInput2;
    public TextView amountError2;
    public EditText customerNumberInput;
    public TextView customerNumberError;
    public Button payButton;
    public ImageView icon;
    public ImageView billIcon;
    public ImageView bannerImage;
    public TextView billStatusText;
    public EditText field1Input, field2Input, field3Input, field4Input, phoneEdit;
    public TextView field1Text, field2Text, field3Text, field4Text;
    public LinearLayout field1Layout, field2Layout, field3Layout, field4Layout, contentLayout, bottomLayout, billLayout;
    public CoordinatorLayout coordinatorLayout;
    public ListView lastTenListView;
    public ArrayAdapter<String> operatorAdapter;
    public ArrayList<String> fieldFiveItems;
    public RecyclerView lastTenRecycler;
    public String operatorName;
    public Context appContext;
    public ProgressDialog progressDialog;
    public TextView labelText;
    public AppHelper appHelper;
    public static final String TAG = DyanmicActivity.class.getSimpleName();
    public TextView inputOp, detailView;
    public Toolbar toolbar;
    public SessionManager session;
    public ActionListener errorListener;
    public ActivityCallback callback;
    public TextView caText;
    public TextView acPay, acPartPayment, billDate, billCustName, billNumber, amountLabel;
    public TextView addInfo, billExtraText, billAmount, billDue, billMax;

    public String rechargeType = "Recharge";
    public String operationMessage = "", operatorCode = "", iconName = "", actionLabel = "Pay", extraInfo = "";
    /**
     * Inclusive bounds used by validateAmount. Other code may replace them before validation runs.
     */
    public int minAmount = 1, maxAmount = 100000;
    /**
     * The same message is used for every amount failure: empty, unparseable, below minimum or
     * above maximum.
     */
    public String amountError3 = "invalid ";
    public boolean billFetched2 = false;
    public String field3Label = "";
    public boolean cardEnabled = false, cardFromEdit = false;
    public String field4Error = "invalid ";
    public String errorText = null;
    public boolean field5MultilineShown = false, field5FileShown = false;
    public String field5Error = "invalid ";
    public String field5Label = "";
    public String pendingFourValue = null;
    public boolean field5Mandatory = false, field6Shown = false;
    public boolean billFetched = false;
    public String couponCode = null;
    public ResultCallback activityListener = null;
    public String callbackUrl = "0";


    @Override
    public void onCreate(Bundle savedInstanceBundle) {

        // Set before super.onCreate so the window starts with the keyboard hidden.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.activity_dyanmic);
        // Any setup failure is printed and sent to CrashReporter, and the activity stays open.
        // Views bound after the failing line stay null, so later handlers can throw on them.
        try {
            // The screen acts as its own context, click listener and callback target for every
            // role below.
            appContext = DyanmicActivity.this;
            callback = DyanmicActivity.this;
            errorListener = this;
            activityListener = this;
            // Publishes this instance as the current activity through a static field, so other
            // code reaches it through AppConstants rather than through a reference it was given.
            AppConstants.currentActivity = this;

            // A key missing from the extras makes get return null, and that null replaces the
            // default, such as "Recharge" or "Pay". A value that is not a String throws
            // ClassCastException at the cast. The outer catch then skips the rest of setup.
            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                rechargeType = (String) extras.get(AppConstants.KEY_RECHARGE_TYPE);
                operatorCode = (String) extras.get(AppConstants.KEY_OPERATOR_CODE);
                iconName = (String) extras.get(AppConstants.KEY_ICON_NAME);
                operationMessage = (String) extras.get(AppConstants.KEY_OPERATION_MESSAGE);
                actionLabel = (String) extras.get(AppConstants.KEY_ACTION_LABEL);
                extraInfo = (String) extras.get(AppConstants.KEY_EXTRA_INFO);
            }
            session = new SessionManager(DyanmicActivity.this);
            appHelper = new AppHelper(DyanmicActivity.this);
            progressDialog = new ProgressDialog(DyanmicActivity.this);
            // Not cancelable, so the back key cannot dismiss the progress dialog. Code must close
            // it itself.
            progressDialog.setCancelable(false);
            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorprepaid);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle(actionLabel);

            DyanmicActivity.this.setSupportActionBar(toolbar);

            DyanmicActivity.this.getSupportActionBar().n(true);

            labelText = (TextView) findViewById(R.id.marqueetext);
            labelText.setSingleLine(true);
            // A single-line TextView only runs its marquee while it is selected, so
            // setSelected(true) is what starts the scroll.
            labelText.setText(Html.fromHtml(session.getMarqueeText()));
            labelText.setSelected(true);
            amountView = (TextView) findViewById(R.id.balance);
            updateBalanceText();
            icon = (ImageView) findViewById(R.id.icon);
            ImageLoader.load(icon, iconName, null);
            inputOp = (TextView) findViewById(R.id.input_op);
            inputOp.setText(operationMessage);

            amountInput = (EditText) findViewById(R.id.mnlabel);
            // Focus is requested for amountInput and then customerNumberInput. The later request
            // wins, so the customer number field ends up holding focus.
            focusView(amountInput);
            amountError = (TextView) findViewById(R.id.errormnlabel);
            amountInput.addTextChangedListener(new InputTextWatcher(amountInput));

            amountInput2 = (EditText) findViewById(R.id.input_amount);
            amountError2 = (TextView) findViewById(R.id.errorinputAmount);
            detailView = (TextView) findViewById(R.id.note);
            amountInput2.addTextChangedListener(new InputTextWatcher(amountInput2));

            customerNumberInput = (EditText) findViewById(R.id.mnno);
            focusView(customerNumberInput);
            customerNumberError = (TextView) findViewById(R.id.errormnno);
            customerNumberInput.addTextChangedListener(new InputTextWatcher(customerNumberInput));

            payButton = (Button) findViewById(R.id.recharge);

            findViewById(R.id.recharge).setOnClickListener(DyanmicActivity.this);
            findViewById(R.id.view_bill).setOnClickListener(DyanmicActivity.this);

            lastTenRecycler = (RecyclerView) findViewById(R.id.lastten_horizontal_recycler_view);
            LinearLayoutManager linearLayoutManager
                    = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
            lastTenRecycler.setLayoutManager(linearLayoutManager);

            fetchOrderStatus(false);

            // focusView above may have switched the keyboard to always visible. Resetting to
            // hidden here means the screen opens with the keyboard closed, while focus stays on
            // customerNumberInput, the last view focused.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            caText = (TextView) findViewById(R.id.ca_text);
            billCustName = (TextView) findViewById(R.id.bill_cust_name);
            billNumber = (TextView) findViewById(R.id.bill_number);
            billAmount = (TextView) findViewById(R.id.b_amt);
            billDate = (TextView) findViewById(R.id.billdate);
            amountLabel = (TextView) findViewById(R.id.billperiod);
            billExtraText = (TextView) findViewById(R.id.b_status);
            billDue = (TextView) findViewById(R.id.b_due);
            billMax = (TextView) findViewById(R.id.b_max);
            acPay = (TextView) findViewById(R.id.ac_pay);
            acPartPayment = (TextView) findViewById(R.id.ac_part_ment);
            addInfo = (TextView) findViewById(R.id.addinfo);

            findViewById(R.id.view_bill).setOnClickListener(this);

            findViewById(R.id.txt).setVisibility(View.GONE);

            // Runs after every view above is bound and after the extras are read.
            applyOperatorConfig();

        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(ex);
        }
    }

    /**
     * The keyboard is forced visible only when requestFocus succeeds. It returns false for a view
     * that cannot take focus, such as a hidden or non-focusable one, and the window mode is then
     * left unchanged.
     */
    public final void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * The isShowing guard keeps a second call from showing the dialog again while it is already
     * up.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }


    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.recharge:
                    try {
                        // The validators are chained with &&, so checking stops at the first one
                        // that fails. Only that field shows its error and takes focus, so this
                        // order decides which problem the user sees first. The recharge chain ends
                        // with validateAmount; the view_bill chain below is the same list without
                        // it.
                        if (validateOperator() && validateAmount2() && validateCustomerNumber()
                                && validateTypeA() && validateTypeM() && validateTypeI() && validateTypeP()
                                && validateTypeQ() && validateFirstSection() && validateSecondSection()
                                && validateThirdSection() && validateInputs() && validateTypeE() && validateAmount()) {
                            // If either session flag equals "true", the payment dialog opens only
                            // when one of the four named gateways is available. If none is, the
                            // tap does nothing beyond hiding the keyboard.
                            if (session.getRechargeFlag().equals("true") || session.getBillFlag().equals("true")) {
                                if (session.isGatewayAvailable("phonepepg") ||
                                        session.isGatewayAvailable("mrobo") ||
                                        session.isGatewayAvailable("native") ||
                                        session.isGatewayAvailable("icici")) {
                                    showPaymentDialog();
                                }
                            } else {
                                // No flag set: ask for confirmation before submitting
                                new AlertDialogBuilder(this)
                                        .setIcon(icon.getDrawable())
                                        .setTitle(AppConstants.AMOUNT_PREFIX + amountInput2.getText().toString().trim())
                                        .setMessage(operationMessage)
                                        .setDetail(amountInput.getText().toString().trim())
                                        .setTitleColor(R.color.red)
                                        .setCancelText(getResources().getString(R.string.cancel))
                                        .setCancelListener(new CancelListener() {
                                            @Override
                                            public void onClick(View btnCancel, Dialog dialog) {
                                                dialog.dismiss();
                                                // Cancelling clears both amount fields, so the next
                                                // attempt must enter the amounts again.
                                                amountInput.setText("");
                                                amountInput2.setText("");
                                            }
                                        })
                                        .setConfirmText(getResources().getString(R.string.Continue))
                                        .setConfirmColor(R.color.green)
                                        .setConfirmListener(new ConfirmListener() {
                                            @Override
                                            public void onClick(View btnConfirm, Dialog dialog) {
                                                dialog.dismiss();
                                                // The recharge is submitted only from this confirm
                                                // button. Dismissing the dialog first keeps it from
                                                // staying on screen while submission runs.
                                                submitRecharge();
                                            }
                                        })
                                        .build()
                                        .show();
                            }
                        }
                        // The keyboard is hidden after every recharge tap, whether or not
                        // validation passed or a dialog opened.
                        InputMethodManager inputMethodManager = (InputMethodManager)
                                getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(amountInput2.getWindowToken(), 0);
                        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        CrashReporter.getInstance().log(TAG + "  rechclk()");
                        CrashReporter.getInstance().recordException(ex);
                    }
                    break;
                case R.id.view_bill:
                    try {
                        if (validateOperator() && validateAmount2() && validateCustomerNumber()
                                && validateTypeA() && validateTypeM() && validateTypeI() && validateTypeP()
                                && validateTypeQ() && validateFirstSection() && validateSecondSection()
                                && validateThirdSection() && validateInputs() && validateTypeE()) {

                            // The arguments are positional and must follow sendTransaction's
                            // parameter order. The amount sent here comes from amountInput
                            // (mnlabel), not amountInput2, which is the field validateAmount
                            // checks.
                            sendTransaction(amountInput.getText().toString().trim(), operatorCode,
                                    getAccountNumber(), getAccountName(), getVpa(),
                                    getFieldThreeValue(), getFieldFourValue(), getFieldFiveValue(),
                                    getFieldSixValue(), getSevenFieldValue(), getEightFieldValue(), getPhoneNumber());
                        }
                        // Hidden after every bill tap, using amountInput's window token.
                        InputMethodManager inputMethodManager = (InputMethodManager)
                                getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield1_dropdown_search:
                    try {
                        // The picker opens only when the cached list is non-null and non-empty.
                        // Otherwise the tap has no visible effect.
                        if (AppCache.fieldOneList != null && AppCache.fieldOneList.size() > 0) {
                            showBankPicker(appContext);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield1_image_search:
                    try {
                        // Image picks use request code 100 + n for fields 1 to 9, and PDF picks
                        // use 110 + n. Field 10 uses 1010 and 1110 instead, so any result handler
                        // has to match these exact values.
                        pickImage(101);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield1_file_search:
                    try {
                        // ACTION_GET_CONTENT with type "application/pdf" limits the system picker
                        // to PDF documents. The chosen file comes back with the request code given
                        // here.
                        Intent fileIntent = new Intent();
                        fileIntent.setAction(android.content.Intent.ACTION_GET_CONTENT);
                        fileIntent.setType("application/pdf");
                        startActivityForResult(fileIntent, 111);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield2_dropdown_search:
                    try {
                        if (AppCache.fieldTwoList != null && AppCache.fieldTwoList.size() > 0) {
                            showIfscPicker(appContext);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield2_image_search:
                    try {
                        pickImage(102);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield2_file_search:
                    try {
                        Intent fileIntent = new Intent();
                        fileIntent.setAction(android.content.Intent.ACTION_GET_CONTENT);
                        fileIntent.setType("application/pdf");
                        startActivityForResult(fileIntent, 112);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield3_dropdown_search:
                    try {
                        if (AppCache.fieldThreeList != null && AppCache.fieldThreeList.size() > 0) {
                            showFieldThreeDialog(appContext);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield3_image_search:
                    try {
                        pickImage(103);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield3_file_search:
                    try {
                        Intent fileIntent = new Intent();
                        fileIntent.setAction(android.content.Intent.ACTION_GET_CONTENT);
                        fileIntent.setType("application/pdf");
                        startActivityForResult(fileIntent, 113);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield4_dropdown_search:
                    try {
                        if (AppCache.fieldFourList != null && AppCache.fieldFourList.size() > 0) {
                            showFieldFourDialog(appContext);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield4_image_search:
                    try {
                        pickImage(104);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield4_file_search:
                    try {
                        Intent fileIntent = new Intent();
                        fileIntent.setAction(android.content.Intent.ACTION_GET_CONTENT);
                        fileIntent.setType("application/pdf");
                        startActivityForResult(fileIntent, 114);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield5_dropdown_search:
                    try {
                        if (AppCache.fieldFiveList != null && AppCache.fieldFiveList.size() > 0) {
                            showFieldFiveDialog(appContext);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield5_image_search:
                    try {
                        pickImage(105);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield5_file_search:
                    try {
                        Intent fileIntent = new Intent();
                        fileIntent.setAction(android.content.Intent.ACTION_GET_CONTENT);
                        fileIntent.setType("application/pdf");
                        startActivityForResult(fileIntent, 115);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield6_dropdown_search:
                    try {
                        if (AppCache.fieldSixList != null && AppCache.fieldSixList.size() > 0) {
                            showFieldSixDialog(appContext);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield6_image_search:
                    try {
                        pickImage(106);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield6_file_search:
                    try {
                        Intent fileIntent = new Intent();
                        fileIntent.setAction(android.content.Intent.ACTION_GET_CONTENT);
                        fileIntent.setType("application/pdf");
                        startActivityForResult(fileIntent, 116);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield7_dropdown_search:
                    try {
                        if (AppCache.fieldSevenList != null && AppCache.fieldSevenList.size() > 0) {
                            showSevenFieldDialog(appContext);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                case R.id.showfield7_image_search:
                    try {
                        pickImage(107);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield7_file_search:
                    try {
                        Intent fileIntent = new Intent();
                        fileIntent.setAction(android.content.Intent.ACTION_GET_CONTENT);
                        fileIntent.setType("application/pdf");
                        startActivityForResult(fileIntent, 117);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield8_dropdown_search:
                    try {
                        if (AppCache.fieldEightList != null && AppCache.fieldEightList.size() > 0) {
                            showEightFieldDialog(appContext);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                case R.id.showfield8_image_search:
                    try {
                        pickImage(108);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield8_file_search:
                    try {
                        Intent fileIntent = new Intent();
                        fileIntent.setAction(android.content.Intent.ACTION_GET_CONTENT);
                        fileIntent.setType("application/pdf");
                        startActivityForResult(fileIntent, 118);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield9_dropdown_search:
                    try {
                        if (AppCache.fieldNineList != null && AppCache.fieldNineList.size() > 0) {
                            showNineFieldDialog(appContext);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                case R.id.showfield9_image_search:
                    try {
                        pickImage(109);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield9_file_search:
                    try {
                        Intent fileIntent = new Intent();
                        fileIntent.setAction(android.content.Intent.ACTION_GET_CONTENT);
                        fileIntent.setType("application/pdf");
                        startActivityForResult(fileIntent, 119);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield10_dropdown_search:
                    try {
                        if (AppCache.fieldTenList != null && AppCache.fieldTenList.size() > 0) {
                            showStatePicker(appContext);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                case R.id.showfield10_image_search:
                    try {
                        pickImage(1010);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield10_file_search:
                    try {
                        Intent fileIntent = new Intent();
                        fileIntent.setAction(android.content.Intent.ACTION_GET_CONTENT);
                        fileIntent.setType("application/pdf");
                        startActivityForResult(fileIntent, 1110);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.getInstance().log(TAG + "  onClk");
            CrashReporter.getInstance().recordException(ex);
        }
    }


    /**
     * Checks the amount in amountInput2 against the inclusive range minAmount..maxAmount. With the
     * defaults 1 and 100000, "0.5" fails, "12.50" and "100000" pass, and "100000.01" fails. Empty
     * input and unparseable text such as "12a" also fail. Every failure shows the same
     * amountError3 text and moves focus back to the field.
     */
    public final boolean validateAmount() {
        boolean flag = true;
        try {
            if (amountInput2.getText().toString().trim().length() > 0) {
                // Double.parseDouble(Integer.toString(minAmount)) gives the same value as
                // minAmount widened to double, so a fractional amount is compared exactly against
                // the whole-number limits.
                if (Double.parseDouble(amountInput2.getText().toString().trim()) < Double.parseDouble(Integer.toString(minAmount))) {
                    amountError2.setText(amountError3);
                    amountError2.setVisibility(View.VISIBLE);
                    flag = false;
                    focusView(amountInput2);
                } else if (Double.parseDouble(amountInput2.getText().toString().trim())
                        > Double.parseDouble(Integer.toString(maxAmount))) {
                    amountError2.setText(amountError3);
                    amountError2.setVisibility(View.VISIBLE);
                    flag = false;
                    focusView(amountInput2);
                } else {
                    // Only a valid amount hides an error left over from an earlier attempt.
                    amountError2.setVisibility(View.GONE);
                }
            } else {
                amountError2.setText(amountError3);
                amountError2.setVisibility(View.VISIBLE);
                flag = false;
                focusView(amountInput2);
            }
        } catch (NumberFormatException ex) {
            amountError2.setText(amountError3);
            amountError2.setVisibility(View.VISIBLE);
            focusView(amountInput2);
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.getInstance().log(TAG + "  validateAmount");
            CrashReporter.getInstance().recordException(ex);
            return false;
        }
        return flag;
    }
}
