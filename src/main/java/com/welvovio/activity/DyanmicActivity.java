/*
 * Runs the payment form for one operator, chosen through the intent extras. applyOperatorConfig
 * configures the number box, the amount box and up to ten extra fields from AppCache.operatorList.
 * Each extra field becomes a textbox, a multiline box, a searchable dropdown or an image or PDF
 * picker. Its value is read back through the getFieldNValue methods and checked by the
 * validateFieldN methods before anything is sent. The recharge button either confirms and submits
 * through submitRechargeRequest, or opens showPaymentDialog, where a UPI or gateway order is
 * started; once the payment screen returns, onActivityResult asks the server for the status and
 * submits the recharge on success. Server replies come back to handleResponse and
 * onRechargeResult, and the nested adapter shows up to three recent transactions.
 */
package com.welvovio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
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
import com.welvovio.model.FieldFiveContent;
import com.welvovio.model.FieldFourContent;
import com.welvovio.model.FieldSixContent;
import com.welvovio.model.FieldThreeContent;
import com.welvovio.model.LastTenBean;
import com.welvovio.model.ProviderTypes;
import com.welvovio.model.RechargeBean;
import com.welvovio.secure.TransactionPinActivity;
import com.phonepe.intent.sdk.api.B2BPGRequestBuilder;
import com.phonepe.intent.sdk.api.PhonePe;
import com.phonepe.intent.sdk.api.models.PhonePeEnvironment;

import imagepicker.ImageChooser;
import cache.AppCache;
import callback.ResultCallback;
import androidx.core.content.ContextCompat;
import config.AppConstants;
import config.AppHelper;
import crash.CrashReporter;
import androidx.browser.customtabs.CustomTabsIntent;
import cn.pedant.SweetAlert.SweetAlertDialog;
import dialogs.PopupDialog.AlertDialogBuilder;
import dialogs.PopupDialog.CancelListener;
import dialogs.PopupDialog.ConfirmListener;
import http.HttpClientProvider;
import image.ImageLoader;
import listener.ActionListener;
import listener.ActivityCallback;
import payment.ProviderPaymentClient;
import popup.IconVisibility;
import popup.PopupActionListener;
import popup.PopupDialog;
import popup.PopupStyle;
import prefs.SessionManager;
import requests.ApiRequester;
import requests.HttpPosterAlt;
import requests.PaymentRequester;
import util.DateUtils;
import utils.NetworkHelper;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Screen that drives bill, recharge and payment entry through a form of up to ten dynamic fields.
// Each field can be shown as a textbox, a multiline box, a dropdown list or a file picker.
public class DyanmicActivity extends AppCompatActivity implements View.OnClickListener, ActionListener, ActivityCallback, ResultCallback {

    /**
     * This is used as the prefix of the crash-log marker written when validateField5 throws.
     */
    public static final String TAG = DyanmicActivity.class.getSimpleName();
    public CoordinatorLayout coordinatorLayout;
    public Button payButton;
    public TextView headTitle;
    public TextView billCustName;
    public TextView bannerDetails;
    public TextView billDate;
    public TextView billNumber;
    public TextView selectedValueView;
    public TextView extraText;
    public TextView extraText2;
    public TextView billPeriod;
    public ImageView icon;
    /**
     * Set to this activity in onCreate. Dialogs, toasts and the requesters all receive it.
     * submitRechargeRequest and the first UPI branch of handleResponse cast it back to Activity to
     * start screens, so it has to hold an Activity, not an application context.
     */
    public Context appContext;
    /**
     * Created in onCreate and made non-cancelable. showProgress opens it only when it is not
     * already showing, and hideProgress closes it only when it is, so several paths can call
     * either method without stacking it or failing. Reply handlers call hideProgress before
     * anything else, so this dialog must exist before any request goes out.
     */
    public ProgressDialog progressDialog;
    public SessionManager session;
    public AppHelper appHelper;
    /**
     * Read from the KEY_OPERATOR_NAME extra and shown in inputOp. The confirmation dialogs use it
     * as their message, and submitRechargeRequest puts it on the first line of the summary handed
     * to the PIN screen.
     */
    public String operatorName = "";
    /**
     * Read from the KEY_CONSUMER_ID extra. fetchOrderStatus sends it under KEY_CONSUMER when
     * asking for the recent-transactions list, which onCreate does once without a spinner.
     */
    public String consumerId = "";
    /**
     * The customer-number box (R.id.mnno). It is checked only when the session flag is "true" and
     * rechargeType is "Electricity"; in every other case validateCustomerNumber empties it. Its
     * trimmed text goes out as KEY_CUSTOMER_NUMBER on submit and as KEY_FIELD_THREE on a bill
     * fetch.
     */
    public EditText customerNumberInput;
    public TextView customerNumberError;
    /**
     * The main number box (R.id.mnlabel). applyOperatorConfig sets its hint and input type, and
     * the length bounds that validateNumber checks. Its trimmed text is the number sent on submit
     * and on bill fetch. It is emptied after a recharge result and after a hand-off to the PIN
     * screen.
     */
    public EditText numberInput;
    public TextView amountHint;
    /**
     * The amount box. validateAmount and showPaymentDialog parse its text as a double, and
     * InputTextWatcher copies it into the pay button label. handleResponse fills it from a fetched
     * bill, and applyOperatorConfig fills and locks it when the operator has a fixed price.
     */
    public EditText amountInput;

    // Field 1
    public boolean field1Shown = false;
    /**
     * For each field, these record which of the four variants was chosen. A shown branch sets its
     * own flag to true, and the hidden branch resets all four.
     * The four variant flags pick which input holds the field's value. validateField5 tests
     * field 5's flags in the order textbox, multiline, dropdown, file and checks only the first
     * one set. A field with two flags set is therefore validated on the first alone.
     */
    public boolean field1TextboxShown = false;
    public boolean field1MultilineShown = false;
    public boolean field1DropdownShown = false;
    public boolean field1FileShown = false;
    public LinearLayout field1TextboxLayout;
    public EditText field1Textbox;
    public LinearLayout field1MultilineLayout;
    public EditText field1Multiline;
    public LinearLayout field1DropdownLayout;
    public EditText field1Dropdown;
    /**
     * Holds the value, not the display name, of the entry last tapped in the field 1 picker;
     * field1Dropdown shows the name. getField1Value returns this for the dropdown variant, while
     * validateField1 checks the name in field1Dropdown. applyOperatorConfig clears field1Dropdown
     * but leaves this value as it was.
     */
    public String field1Selected;
    public String field1Value = "";
    public LinearLayout field1FileLayout;
    public ImageView field1FileImage;
    /**
     * A mandatory flag only matters while the field is shown. validateField5 skips field 5
     * entirely unless both field5Shown and field5Mandatory are true.
     */
    public boolean field1Mandatory = false;

    // Field 2
    public boolean field2Shown = false;
    public boolean field2TextboxShown = false;
    public boolean field2MultilineShown = false;
    public boolean field2DropdownShown = false;
    public boolean field2FileShown = false;
    public LinearLayout field2TextboxLayout;
    public EditText field2Textbox;
    public LinearLayout field2MultilineLayout;
    public EditText field2Multiline;
    public EditText field2Dropdown;
    public String field2Selected;
    public String field2Value = "";
    public LinearLayout field2FileLayout;
    public ImageView field2FileImage;
    public boolean field2Mandatory = false;

    // Field 3
    public boolean field3Shown = false;
    public boolean field3TextboxShown = false;
    public boolean field3MultilineShown = false;
    public boolean field3DropdownShown = false;
    public boolean field3FileShown = false;
    public EditText field3Textbox;
    public LinearLayout field3MultilineLayout;
    public EditText field3Multiline;
    public LinearLayout field3DropdownLayout;
    public EditText field3Dropdown;
    public String field3Selected;
    public String field3Value = "";
    /**
     * Set by showField4Picker to the list in the field 4 dialog. It is declared among the field 3
     * members, and the static getField3ListView returns it. The field 3 dialog's list is kept in
     * field3ListView.
     */
    public ListView field4ListView;
    public LinearLayout field3FileLayout;
    public ImageView field3FileImage;
    public boolean field3Mandatory = false;

    // Field 4
    public boolean field4Shown = false;
    public boolean field4TextboxShown = false;
    public boolean field4MultilineShown = false;
    public boolean field4DropdownShown = false;
    public boolean field4FileShown = false;
    public LinearLayout field4TextboxLayout;
    public EditText field4Textbox;
    public LinearLayout field4MultilineLayout;
    public EditText field4Multiline;
    public LinearLayout field4DropdownLayout;
    public EditText field4Dropdown;
    public String field4Selected;
    public String field4Value = "";
    public LinearLayout field4FileLayout;
    public ImageView field4FileImage;
    public boolean field4Mandatory = false;

    // Field 5
    public boolean field5Shown = false;
    public boolean field5TextboxShown = false;
    public boolean field5MultilineShown = false;
    public boolean field5DropdownShown = false;
    public boolean field5FileShown = false;
    /**
     * field5ErrorMessage is field 5's error message, shown by validateField5
     * when the field is mandatory and empty.
     */
    public String field5ErrorMessage = "invalid ";
    public LinearLayout field5TextboxLayout;
    public EditText field5Textbox;
    public LinearLayout field5MultilineLayout;
    public EditText field5Multiline;
    public LinearLayout field5DropdownLayout;
    public EditText field5Dropdown;
    public String field5Selected;
    public String field5Value = "";
    public LinearLayout field5FileLayout;
    public ImageView field5FileImage;
    public boolean field5Mandatory = false;

    // Field 6
    public boolean field6Shown = false;
    public boolean field6TextboxShown = false;
    public boolean field6MultilineShown = false;
    public boolean field6DropdownShown = false;
    public boolean field6FileShown = false;
    public LinearLayout field6TextboxLayout;
    public EditText field6Textbox;
    public LinearLayout field6MultilineLayout;
    public EditText field6Multiline;
    public LinearLayout field6DropdownLayout;
    public EditText field6Dropdown;
    public String field6Selected;
    public String field6Value = "";
    public LinearLayout field6FileLayout;
    public ImageView field6FileImage;
    public boolean field6Mandatory = false;

    // Field 7
    public boolean field7Shown = false;
    public boolean field7TextboxShown = false;
    public boolean field7MultilineShown = false;
    public boolean field7DropdownShown = false;
    public boolean field7FileShown = false;
    public LinearLayout field7TextboxLayout;
    public EditText field7Textbox;
    public LinearLayout field7MultilineLayout;
    public EditText field7Multiline;
    public LinearLayout field7DropdownLayout;
    public EditText field7Dropdown;
    public String field7Selected;
    public String field7Value = "";
    public LinearLayout field7FileLayout;
    public ImageView field7FileImage;
    public boolean field7Mandatory = false;

    // Field 8
    public boolean field8Shown = false;
    public boolean field8TextboxShown = false;
    public boolean field8MultilineShown = false;
    public boolean field8DropdownShown = false;
    public boolean field8FileShown = false;
    public LinearLayout field8TextboxLayout;
    public EditText field8Textbox;
    public LinearLayout field8MultilineLayout;
    public EditText field8Multiline;
    public LinearLayout field8DropdownLayout;
    public EditText field8Dropdown;
    public String field8Selected;
    public String field8Value = "";
    public LinearLayout field8FileLayout;
    public ImageView field8FileImage;
    public boolean field8Mandatory = false;

    // Field 9
    public boolean field9Shown = false;
    public boolean field9TextboxShown = false;
    public boolean field9MultilineShown = false;
    public boolean field9DropdownShown = false;
    public boolean field9FileShown = false;
    public LinearLayout field9TextboxLayout;
    public EditText field9Textbox;
    public LinearLayout field9MultilineLayout;
    public EditText field9Multiline;
    public LinearLayout field9DropdownLayout;
    public EditText field9Dropdown;
    public String field9Selected;
    public String field9Value = "";
    public LinearLayout field9FileLayout;
    public ImageView field9FileImage;

    // Field 10
    public boolean field10Shown = false;
    public boolean field10TextboxShown = false;
    public boolean field10MultilineShown = false;
    public boolean field10DropdownShown = false;
    public boolean field10FileShown = false;
    public LinearLayout field10TextboxLayout;
    public EditText field10Textbox;
    public LinearLayout field10MultilineLayout;
    public EditText field10Multiline;
    public LinearLayout field10DropdownLayout;
    public EditText field10Dropdown;
    public String field10Selected;
    public String field10Value = "";
    public LinearLayout field10FileLayout;
    public ImageView field10FileImage;
    public boolean field10Mandatory = false;

    /**
     * The result dialog that onRechargeResult builds for a RECHARGE reply. Its OK button dismisses
     * it and finishes the screen. A ten-second CountDownTimer does the same through this field
     * whether or not OK was tapped.
     */
    public SweetAlertDialog resultDialog;
    /**
     * Replaced with a new adapter each time a LAST reply reaches handleResponse. The adapter reads
     * AppCache.lastTenList directly rather than a copy.
     */
    public LastTenAdapter recentAdapter;
    /**
     * Either "main" or "dmr", set by updateBalanceText from the provider type or the session.
     * showPaymentDialog passes it as the first argument of startPayment, which sends it under
     * KEY_TYPE.
     */
    public String walletType = "main";

	public RecyclerView lastTenRecycler;
	public ImageView billIcon;
	public boolean billFetched2 = false;
	public String field6ErrorMessage = "invalid ";
	public String field7ErrorMessage = "invalid ";
	public String field8ErrorMessage = "invalid ";
	//Payment Variables//
	public String orderId = "0", deepLink = "0", callbackUrl = "0", paymentMethod = "Wallet";
	/**
	 * Filled from a gateway order reply in handleResponse. apiEndpoint, checksum and base64Body
	 * must all be non-empty before the payment request is built. merchantId and appId are used
	 * only when environment is RELEASE or SANDBOX, in any letter case.
	 */
	public String apiEndpoint = "", checksum = "", base64Body = "", appId = "", merchantId = "", environment = "";
    /**
     * Set to this activity in onCreate and handed to the payment, bill-submit and last-ten
     * requesters, so their replies come back to this screen's own callback methods.
     */
    public ActivityCallback callback;
    public TextView inputOp;
    /**
     * Shows the wallet balance as AppConstants.CURRENCY followed by a double. It is written by
     * updateBalanceText and onResult, and showPaymentDialog copies its text into the wallet row.
     */
    public TextView balanceView;
    public LinearLayout bankLayout;
    public TextView phoneNumberLength, acPartPayment;
    public TextView marqueeText;
    public TextView bankView;
    public TextView numberError;
    public TextView amountError;
    // bank list
    public ListView field1ListView, field2ListView, field10ListView;
    public ArrayAdapter<String> field10Adapter;
    public ArrayAdapter<String> field1Adapter;
    public ArrayAdapter<String> field2Adapter;
    public ArrayList<String> field1Options, field2Options, field10Options;
    /**
     * One field shared by all ten pickers. Each opening stores its own search box here and sets
     * that box's hint from the field's label.
     */
    public EditText searchField;
    /**
     * Shared by all ten pickers; each builds a new builder here and shows one dialog from it. The
     * Select and Cancel buttons have empty listeners, because a pick takes effect on the row tap.
     */
    public AlertDialog.Builder dialogBuilder;
    public String field9ErrorMessage = "invalid ", field9Data = null;
    // field 9
    public boolean field9Mandatory = false;
    public String field10Label = "";
    public ArrayList<String> field3Options;
    public ListView field3ListView;
    public ArrayAdapter<String> field3Adapter;
    public EditText field2TextboxEdit;
    public ArrayList<String> field6Options;
    public ListView field6ListView;
    public ArrayAdapter<String> field6Adapter;
    public ArrayList<String> field4Options;
    public ArrayAdapter<String> field4Adapter;
    public LinearLayout field1Layout;
    public EditText field1MultilineEdit;
    public ArrayList<String> field5Options;
    public LinearLayout field2Layout;
    public ListView field5ListView;
    public EditText field2MultilineEdit;
    public ArrayAdapter<String> field5Adapter;
    public boolean accountEditable = false;
    public String errorPrefix = "invalid ";
    public String field1Label = "";
    public String fallbackError = "invalid ";
    public String defaultCoupon = null;
    public String field3Label = "";
    public String field5Label = "";
    public String field6Label = "";
    public androidx.appcompat.widget.Toolbar toolbar;
    public String payeeUpi;
    public TextView captionText;
    public LinearLayout field3Layout, eightFieldSearch;
    public LinearLayout field2DropdownLayout;
    public LinearLayout field3TextboxLayout;
    public ArrayList<String> field7Options;
    public ListView field8ListView;
    public ArrayAdapter<String> field8Adapter;
    public ArrayList<String> field8Options;
    public ListView field7ListView;
    public ArrayAdapter<String> field7Adapter;
    public ListView field9ListView;
    public ArrayAdapter<String> field9Adapter;
    /**
     * Set to this activity in onCreate and passed to PaymentRequester in submitRechargeRequest, so
     * the recharge reply comes back to this screen.
     */
    public ActionListener errorListener;
    public String field2Label = "";
    public String field8Label = "";
    public TextView eightFieldView;
    public String field9Label = "";
    public TextView acPay;
    public ImageView bannerImage;
    public ImageView logoImage;
    public LinearLayout contentLayout2;
    public LinearLayout bottomLayout2;
    public TextView field4HeaderText;
    public TextView extraInfoText;
    /**
     * Set by updateBalanceText from the session balance of the wallet in use. showPaymentDialog
     * compares it with the amount: a balance of 150.0 against an amount of "200" hides the wallet
     * option.
     */
    public double balanceAmount = 0.0;
    public TextView payAmount;
    public TextView paymentDetail, remark;
    public EditText payRemark;
    public String selectedName;
    public String fieldValue = null;
    public String fieldLabel = "";
    public String fileName = "";
    public boolean isAmountEditable = false;
    public boolean isValidated = false;
    public boolean showFieldTwo = false;
    public boolean showFieldThree = false;
    public boolean showFieldFour = false;
    public boolean showFieldFive = false;
    public boolean showFieldSix = false;
    public ArrayList<String> field9Options;
	/**
	 * Holds the bill-fetch flag of the operator last applied by applyOperatorConfig. When it is
	 * true, the amount row and the recharge button stay hidden until a BILL reply with an amount
	 * shows them.
	 */
	public boolean billFetchEnabled = false;
	/**
	 * Provider type of this screen. It is "Recharge" unless the KEY_PROVIDER_TYPE extra replaces
	 * it. It picks the wallet in updateBalanceText and the PIN rule in submitRechargeRequest. It
	 * turns on uppercase input when it equals AppConstants.UPPERCASE_TYPE, and the customer-number
	 * check when it is "Electricity".
	 */
	public String rechargeType = "Recharge";
	public TextView field3MultilineError, field4MultilineError, field5MultilineError, field6MultilineError,
			field7MultilineError, field8MultilineError, field9MultilineError, field10MultilineError, field3TextboxError,
			field4TextboxError, field5TextboxError, field6TextboxError, field7TextboxError, field8TextboxError,
			field9TextboxError, field10TextboxError;
	public TextView noteText;
	public TextView field1MultilineError;
	public TextView field1FileLabel;
	public TextView field2MultilineError;
	public TextView field2FileLabel;
	public TextView field3FileLabel;
	public TextView field4FileLabel;
	public TextView field5FileLabel;
	public TextView field6FileLabel;
	public TextView field7FileLabel;
	public TextView field8FileLabel;
	public TextView field9FileLabel;
	public TextView field10FileLabel;
	public TextView field1TextboxError;
	public TextView field2TextboxError;
	public String field4Label = "";
	public String field7Label = "";
	public String pendingValue = null;
	/**
	 * Inclusive length bounds for numberInput, used by validateNumber. applyOperatorConfig
	 * replaces both with the operator's mnlengthmin and mnlengthmax. With the defaults, a number
	 * of 1 to 9 characters passes and one of 10 characters fails.
	 */
	public int minNumberLength = 1, maxNumberLength = 9;
	/**
	 * These are fallback amount limits, replaced by the operator's minimum and maximum amount once
	 * a match is applied.
	 * Inclusive bounds used by validateAmount. Other code may replace them before validation runs.
	 */
	public int minAmount = 1;
	public int maxAmount = 100000;
    public TextView headerText;
    public LinearLayout contentLayout;
    public TextView subtitleText;
    public LinearLayout bottomLayout;
    public LinearLayout operatorBlock;
    public LinearLayout dialogLayout;
    public TextView infoText;
    public LinearLayout billBlock;
    public TextView titleText;
    public TextView operatorText;
    public boolean renderedFields = false;
    public String iconName = "";
    /**
     * Operator code from the KEY_OPERATOR_CODE extra. applyOperatorConfig matches it against each
     * operator's providercode, and every loadFieldNOptions keeps only the cache entries whose id
     * equals it. validateOperator stops when it is null or empty.
     */
    public String operatorCode = "";
    /**
     * Base64 text of the file or image picked for field 1, or "" after applyOperatorConfig resets
     * it. getField1Value returns it for the file variant, and validateField1 treats "" as missing.
     */
    public String field1Data = null;
    public String field2Data = null;
    public String field3Data = null;
    public String field4Data = null;
    public String field5Data = null;
    public String field6Data = null;
    public String field7Data = null;
    public String field8Data = null;
    public String field10Data = null;
    public String childAccount = "";
    public TextView field3Text, field4Text;
    public TextView field1Text;
    public TextView field2Text;
    public TextView caText;
    public TextView addInfo;
    public TextView billStatusText;
    public TextView billAmount;
    public TextView billDue;
    public TextView billMax;
    /**
     * Shown under the amount box by validateAmount. applyOperatorConfig rebuilds it as "invalid "
     * plus the operator's amount label, so the label "Amount" gives "invalid Amount".
     */
    public String amountInvalidMessage = "invalid ";
    /**
     * Set to this activity in onCreate and published as AppConstants.BALANCE_LISTENER, a static
     * through which other code can reach this screen.
     */
    public ResultCallback activityListener = null;
    public TextView tv_dueDate;
    public TextView custname;
    public TextView bill_extra;
    public ImageView img_banner;
    public ImageView img_icon;
    public ImageView img_customer;
    public LinearLayout amountLayout1;
    public ArrayAdapter<String> optionAdapter;
    public LinearLayout amountLayout2;
    public TextView digi6_ob;
    public EditText cust_name;
    public String summaryTag;
    public TextView tV_digi6;
    public TextView tv_info;
    public ArrayList<String> arrayList_two;
    public ListView lastTenLV;
    public TextView billName;
    public LinearLayout listLayout;
    public boolean isChecked = false;
    public String actionLabel = "Pay";
    /**
     * Shown under numberInput by validateNumber, both for a number that is too short and for one
     * that is too long. applyOperatorConfig makes it "invalid " plus the operator's number label.
     */
    public String invalidNumberMsg = "invalid ";
    /**
     * One of the per-field messages shown in the warning dialogs of validateField1 to
     * validateField10. applyOperatorConfig sets all ten from the field labels, whether or not each
     * field is shown; the label "Consumer ID" gives "invalid Consumer ID".
     */
    public String field1ErrorMessage = "invalid ";
    public String field2ErrorMessage = "invalid ";
    public String field3ErrorMessage = "invalid ";
    public String field4ErrorMessage = "invalid ";
    public String selectedOption = "";
    public String field10ErrorMessage = "invalid ";
    public ActivityCallback activityCallback;
    public ActionListener actionListener;
    public String extraTag = "";
    public int amtMax = 100000;
    public String field1DropdownValue;
    public AppHelper gucAppHelper;
    public ArrayList<String> field4Items;
    public String rechargeOption = "Recharge";
    public String billInfo = "";
    public String payOption = "Pay";
    public String paymentInfo = "";
    public int customerNumberMinLength = 1;
    public int customerNumberMaxLength = 9;
    public String customerNumberInvalidMessage = "invalid ";
    public int amountMin = 1;
    public int amountMax = 100000;
    public TextView field1TextboxLabel;
    public TextView field1MultilineLabel;
    public String field1FileData = null;
    public TextView field2TextboxLabel;
    public TextView field2MultilineLabel;
    public String field2FileData = null;
    public TextView field3TextboxLabel;
    public TextView field3MultilineLabel;
    public String field3FileData = null;
    public TextView field4TextboxLabel;
    public TextView field4MultilineLabel;
    public String field4FileData = null;
    public TextView field5TextboxLabel;
    public TextView field5MultilineLabel;
    public TextView field6TextboxLabel;
    public TextView field6MultilineLabel;
    public String field6FileData = null;
    public TextView field7TextboxLabel;
    public TextView field7MultilineLabel;
    public String field7FileData = null;
    public TextView field8TextboxLabel;
    public TextView field8MultilineLabel;
    public String field8FileData = null;
    public TextView field9TextboxLabel;
    public TextView field9MultilineLabel;
    public String field9FileData = null;
    public TextView field10TextboxLabel;
    public TextView field10MultilineLabel;
    public String field10FileData = null;
    public ResultCallback resultCallback = null;
    public RecyclerView recentRecyclerView;
    public String otherWalletAmount = "0";
    public String responseText = "";
    public String referenceId = "";
    public String messageText = "";
    public String detailsText = "";
    public String remarksText = "";

    public EditText digi6_oper;
    public EditText digi_e_textBox;
    public EditText digi_e_named;
    public EditText digi_e_oper;
    public EditText digi_p_textBox;
    public EditText digi_p_named;
    public EditText digi_m_textBox;
    public EditText customerNumberEdit;
    public EditText digi_p_oper;
    public EditText digi_m_named;
    public EditText digi_m_oper;
    public EditText amountEdit;
    public EditText digi_3_textBox;
    public EditText digi_3_named;
    public EditText digi6;
    public EditText digi_3_oper;
    public EditText accontEdit2;
    public boolean accOn = false;
    public boolean accontEdit = false;
    public boolean accountfield = false;
    public boolean accoutSavedAcc = false;
    public boolean accountLoaded = false;
    public boolean isFoundTypeA = false;
    public boolean isType_M = false;
    public boolean digi_s_TypeboxMVisible = false;
    public boolean digi_l_TypeboxMVisible = false;
    public boolean digi_dd_TypeboxMVisible = false;
    public boolean digi_so_TypeboxMVisible = false;
    public boolean isFoundTypeM = false;
    public boolean isType_3 = false;
    public boolean digi_s_Typebox3Visible = false;
    public boolean digi_l_Typebox3Visible = false;
    public boolean digi_dd_Typebox3Visible = false;
    public boolean digi_so_Typebox3Visible = false;
    public String custVPA = null;
    public boolean isFoundType3 = false;
    public boolean isType_P = false;
    public boolean digi_s_TypeboxPVisible = false;
    public boolean digi_l_TypeboxPVisible = false;
    public boolean digi_dd_TypeboxPVisible = false;
    public boolean digi_so_TypeboxPVisible = false;
    public String vpaText = null;
    public boolean isFoundTypeP = false;
    public boolean isType_E = false;
    public boolean digi_s_TypeboxEVisible = false;
    public boolean digi_l_TypeboxEVisible = false;
    public boolean digi_dd_TypeboxEVisible = false;
    public boolean digi_so_TypeboxEVisible = false;
    public String pn = null;
    public boolean isFoundTypeE = false;
    public String currentSelection = null;
    public String errorText = null;
    public String pendingFourValue = null;
    public String firstSectionValue = null;
    public String secondSectionValue = null;
    public String photo8Data = null;
    public String savedPhone, selectedVpa, pendingFourText, field2SelectedValue, field3SelectedValue;
    public boolean accountEnabled = false;
    public boolean accountFromEdit = false, accountFromField = false, accountFromSaved = false, accountFromDefault = false;
    public boolean cardEnabled = false, cardFromEdit = false;
    public EditText field1Input;
    public EditText field2Input;
    public String selectedFiveValue;
    public String payeeName;
    public EditText accountEdit;
    public EditText extraInput;
    public EditText phoneEdit;
    public String selectedSixValue;
    public String defaultAccount = null;
    public String bankHint = "";
    public boolean billFetched = false;
    public String couponCode = null;
    public String sevenFieldChosen;
    public EditText accountConfirmEdit,cardEdit;
    public String field3Error = "invalid ";
    public String sevenSearchHint = "";
    public String eightFieldChosen;
    public boolean eightFieldActive = false;
    public boolean cardRequired = false;
    public boolean accountRequired = false;
    public boolean eightUseChosenValue = false;
    public boolean eightUseWrittenValue = false;
    public EditText accountInput;
    public TextView photo1Label;
    public EditText confirmInput;
    public String field4Error = "invalid ";
    public String field5Error = "invalid ";
    public EditText noteInput;
    public TextView noteLabel;
    public double amountValue = 0.0;
    public String mainWalletAmount = "0";
    public String extraWalletAmount = "0";

    /**
     * Static accessors used by code outside this class. This pair reads and replaces
     * field4Options. A list set here is thrown away the next time loadField4Options runs, and
     * every opening of the field 4 dialog and every keystroke in its search box runs it.
     */
    public static ArrayList getField3Items(DyanmicActivity activity) {
        return activity.field4Options;
    }

    public static String getOrderId(DyanmicActivity activity) {
        return activity.orderId;
    }

    /**
     * Returns the list it stores, so a call can be used as an expression. An ArrayAdapter built
     * earlier keeps the old list reference and does not see the new one.
     */
    public static ArrayList setField3Items(DyanmicActivity activity, ArrayList list) {
        activity.field4Options = list;
        return list;
    }

    public static String getPaymentMethod(DyanmicActivity activity) {
        return activity.paymentMethod;
    }

    public static ListView getListThree(DyanmicActivity activity) {
        return activity.field3ListView;
    }

    public static String setPaymentMethod(DyanmicActivity activity, String s) {
        activity.paymentMethod = s;
        return s;
    }

    public static ArrayAdapter getField4Adapter(DyanmicActivity activity) {
        return activity.field4Adapter;
    }

    /**
     * callbackUrl is the address onActivityResult calls to check the payment status once request
     * code 4400 returns.
     */
    public static String getStatusUrl(DyanmicActivity activity) {
        return activity.callbackUrl;
    }

    public static EditText getField4Dropdown(DyanmicActivity activity) {
        return activity.field4Dropdown;
    }

    public static SessionManager getSession(DyanmicActivity activity) {
        return activity.session;
    }

    public static String setField4Selected(DyanmicActivity activity, String s) {
        activity.field4Selected = s;
        return s;
    }

    public static String getWalletType(DyanmicActivity activity) {
        return activity.walletType;
    }

    /**
     * Rebuilds field6Options from AppCache.fieldSixContents for the current operatorCode. The
     * field 6 picker's filter calls the same loader on every keystroke.
     */
    public static void resetFieldSixFilter(DyanmicActivity activity) {
        activity.loadField6Options();
    }

    /**
     * Static entry to startPayment. The arguments are, in order, the value sent under KEY_TYPE,
     * the amount and the provider name.
     */
    public static void callStartPayment(DyanmicActivity activity, String s, String s2, String s3) {
        activity.startPayment(s, s2, s3);
    }

    public static ArrayList getFieldFiveItems(DyanmicActivity activity) {
        return activity.field5Options;
    }

    /**
     * Returns selectedValueView, the label in the most recently opened picker that shows the
     * picked entry's value.
     */
    public static TextView getAmountText(DyanmicActivity activity) {
        return activity.selectedValueView;
    }

    public static ArrayList setFieldFiveItems(DyanmicActivity activity, ArrayList list) {
        activity.field5Options = list;
        return list;
    }

    public static String getOperationMessage(DyanmicActivity activity) {
        return activity.operatorName;
    }

    public static TextView getCustomerNumberError(DyanmicActivity activity) {
        return activity.customerNumberError;
    }

    public static ImageView getIcon(DyanmicActivity activity) {
        return activity.icon;
    }

    /**
     * Returns field5ListView, the list of the field 5 picker.
     */
    public static ListView getLastTenListView(DyanmicActivity activity) {
        return activity.field5ListView;
    }

    /**
     * Static entries to the validators. Each one shows its own error and returns false when its
     * check fails.
     */
    public static boolean callValidateAmount(DyanmicActivity activity) {
        return activity.validateAmount();
    }

    public static ArrayAdapter getField5Adapter(DyanmicActivity activity) {
        return activity.field5Adapter;
    }

    public static EditText getField5Dropdown(DyanmicActivity activity) {
        return activity.field5Dropdown;
    }

    public static String setField5Selected(DyanmicActivity activity, String s) {
        activity.field5Selected = s;
        return s;
    }

    public static void resetSevenSearch(DyanmicActivity activity) {
        activity.loadField7Options();
    }

    public static ArrayList getFieldSixItems(DyanmicActivity activity) {
        return activity.field6Options;
    }

    public static ArrayList setFieldSixItems(DyanmicActivity activity, ArrayList list) {
        activity.field6Options = list;
        return list;
    }

    public static ListView getListSix(DyanmicActivity activity) {
        return activity.field6ListView;
    }

    public static ArrayAdapter getField6Adapter(DyanmicActivity activity) {
        return activity.field6Adapter;
    }

    public static EditText getField6Dropdown(DyanmicActivity activity) {
        return activity.field6Dropdown;
    }

    public static String setField6Selected(DyanmicActivity activity, String s) {
        activity.field6Selected = s;
        return s;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static void resetEightSearch(DyanmicActivity activity) {
        activity.loadField8Options();
    }

    public static EditText getCustomerNumberInput(DyanmicActivity activity) {
        return activity.customerNumberInput;
    }

    public static ArrayList getInfoLines(DyanmicActivity activity) {
        return activity.field7Options;
    }

    public static Button getPayButton(DyanmicActivity activity) {
        return activity.payButton;
    }

    public static ArrayList setInfoLines(DyanmicActivity activity, ArrayList list) {
        activity.field7Options = list;
        return list;
    }

    /**
     * Returns numberError, the label under numberInput. The amount box's error label is returned
     * by getAmountError2.
     */
    public static TextView getAmountError(DyanmicActivity activity) {
        return activity.numberError;
    }

    public static ListView getSevenFieldListView(DyanmicActivity activity) {
        return activity.field7ListView;
    }

    public static SweetAlertDialog getResultDialog(DyanmicActivity activity) {
        return activity.resultDialog;
    }

    public static ArrayAdapter getField7Adapter(DyanmicActivity activity) {
        return activity.field7Adapter;
    }

    public static void refreshBankNames(DyanmicActivity activity) {
        activity.loadField1Options();
    }

    public static EditText getField7Dropdown(DyanmicActivity activity) {
        return activity.field7Dropdown;
    }

    public static ArrayList getBankNames(DyanmicActivity activity) {
        return activity.field1Options;
    }

    public static String setField7Selected(DyanmicActivity activity, String s) {
        activity.field7Selected = s;
        return s;
    }

    public static ArrayList setBankNames(DyanmicActivity activity, ArrayList list) {
        activity.field1Options = list;
        return list;
    }

    public static void resetNineSearch(DyanmicActivity activity) {
        activity.loadField9Options();
    }

    public static ListView getBankListView(DyanmicActivity activity) {
        return activity.field1ListView;
    }

    public static ArrayList getEightFieldList(DyanmicActivity activity) {
        return activity.field8Options;
    }

    public static ArrayAdapter getBankAdapter(DyanmicActivity activity) {
        return activity.field1Adapter;
    }

    public static ArrayList setEightFieldList(DyanmicActivity activity, ArrayList list) {
        activity.field8Options = list;
        return list;
    }

    /**
     * Reads the file at path and returns its bytes as one Base64 line with no line breaks. The
     * buffer is the file length plus 100 bytes, one read call fills it, and only the bytes that
     * call returned are encoded: a 2,000 byte file yields 2,668 characters. An IOException, such
     * as a missing file, gives "".
     */
    public static String encodeFileToBase64(String path) {
        String s;
        try {
            File file = new File(path);
            byte[] b = new byte[(int) file.length() + 100];
            try (FileInputStream in = new FileInputStream(file)) {
                s = Base64.encodeToString(b, 0, in.read(b), Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    public static EditText getField1Dropdown(DyanmicActivity activity) {
        return activity.field1Dropdown;
    }

    public static ListView getEightFieldListView(DyanmicActivity activity) {
        return activity.field8ListView;
    }

    public static String setField1Selected(DyanmicActivity activity, String s) {
        activity.field1Selected = s;
        return s;
    }

    public static ArrayAdapter getField8Adapter(DyanmicActivity activity) {
        return activity.field8Adapter;
    }

    public static TextView getAmountError2(DyanmicActivity activity) {
        return activity.amountError;
    }

    public static EditText getAmountEdit(DyanmicActivity activity) {
        return activity.amountInput;
    }

    /**
     * Returns numberInput, the main number box.
     */
    public static EditText getRemarkInput(DyanmicActivity activity) {
        return activity.numberInput;
    }

    public static EditText getField8Dropdown(DyanmicActivity activity) {
        return activity.field8Dropdown;
    }

    public static void resetFieldThreeFilter(DyanmicActivity activity) {
        activity.loadField3Options();
    }

    public static String setField8Selected(DyanmicActivity activity, String s) {
        activity.field8Selected = s;
        return s;
    }

    public static ArrayList getIfscNames(DyanmicActivity activity) {
        return activity.field2Options;
    }

    public static void refreshCityNames(DyanmicActivity activity) {
        activity.loadField10Options();
    }

    public static ArrayList setIfscNames(DyanmicActivity activity, ArrayList list) {
        activity.field2Options = list;
        return list;
    }

    public static ArrayList getNineFieldList(DyanmicActivity activity) {
        return activity.field9Options;
    }

    public static ListView getIfscListView(DyanmicActivity activity) {
        return activity.field2ListView;
    }

    public static ArrayList setNineFieldList(DyanmicActivity activity, ArrayList list) {
        activity.field9Options = list;
        return list;
    }

    public static ArrayAdapter getIfscAdapter(DyanmicActivity activity) {
        return activity.field2Adapter;
    }

    public static ListView getNineFieldListView(DyanmicActivity activity) {
        return activity.field9ListView;
    }

    public static EditText getField2Dropdown(DyanmicActivity activity) {
        return activity.field2Dropdown;
    }

    public static ArrayAdapter getField9Adapter(DyanmicActivity activity) {
        return activity.field9Adapter;
    }

    public static String setField2Selected(DyanmicActivity activity, String s) {
        activity.field2Selected = s;
        return s;
    }

    public static EditText getField9Dropdown(DyanmicActivity activity) {
        return activity.field9Dropdown;
    }

    public static void resetFieldFourFilter(DyanmicActivity activity) {
        activity.loadField4Options();
    }

    public static String setField9Selected(DyanmicActivity activity, String s) {
        activity.field9Selected = s;
        return s;
    }

    public static ArrayList getFieldThreeItems(DyanmicActivity activity) {
        return activity.field3Options;
    }

    public static void refreshIfscNames(DyanmicActivity activity) {
        activity.loadField2Options();
    }

    public static ArrayList setFieldThreeItems(DyanmicActivity activity, ArrayList list) {
        activity.field3Options = list;
        return list;
    }

    public static ArrayList getCityNames(DyanmicActivity activity) {
        return activity.field10Options;
    }

    /**
     * Returns field4ListView, the field 4 dialog's list, not field3ListView.
     */
    public static ListView getField3ListView(DyanmicActivity activity) {
        return activity.field4ListView;
    }

    public static ArrayList setCityNames(DyanmicActivity activity, ArrayList list) {
        activity.field10Options = list;
        return list;
    }

    public static ArrayAdapter getField3Adapter(DyanmicActivity activity) {
        return activity.field3Adapter;
    }

    public static boolean callValidateCustomerNumber(DyanmicActivity activity) {
        return activity.validateCustomerNumber();
    }

    /**
     * Runs validateNumber, the length check on numberInput, not the amount check.
     */
    public static boolean callValidateAmount2(DyanmicActivity activity) {
        return activity.validateNumber();
    }

    public static ListView getCityListView(DyanmicActivity activity) {
        return activity.field10ListView;
    }

    public static EditText getField3Dropdown(DyanmicActivity activity) {
        return activity.field3Dropdown;
    }

    public static ArrayAdapter getCityAdapter(DyanmicActivity activity) {
        return activity.field10Adapter;
    }

    public static String setField3Selected(DyanmicActivity activity, String s) {
        activity.field3Selected = s;
        return s;
    }

    public static EditText getField10Dropdown(DyanmicActivity activity) {
        return activity.field10Dropdown;
    }

    public static void resetFieldFiveFilter(DyanmicActivity activity) {
        activity.loadField5Options();
    }

    public static String setField10Selected(DyanmicActivity activity, String s) {
        activity.field10Selected = s;
        return s;
    }

    // Checks that the fifth field, when shown and mandatory, holds a value in whichever input it uses.
    public final boolean validateField5() {
        try {
            // A hidden or optional field makes the method return true at once, so such a field
            // never blocks submission, however its inputs were left.
            if (field5Shown && field5Mandatory) {

                if (field5TextboxShown) {
                    if (field5Textbox.getText().toString().trim().length() < 1) {
                        new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE).setTitleText(appContext.getResources().getString(com.welvovio.R.string.oops)).setContentText(field5ErrorMessage).show();
                        return false;
                    }
                } else if (field5MultilineShown) {
                    if (field5Multiline.getText().toString().trim().length() < 1) {
                        new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE).setTitleText(appContext.getResources().getString(com.welvovio.R.string.oops)).setContentText(field5ErrorMessage).show();
                        return false;
                    }
                } else if (field5DropdownShown) {
                    // The dropdown check reads the name shown in field5Dropdown, which the picker
                    // fills on a tap, not the stored field5Selected.
                    if (field5Dropdown.getText().toString().trim().length() < 1) {
                        new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE).setTitleText(appContext.getResources().getString(com.welvovio.R.string.oops)).setContentText(field5ErrorMessage).show();
                        return false;
                    }
                } else if (field5FileShown) {
                    // The file check reads field5Data, which applyOperatorConfig sets to "" and
                    // onActivityResult sets to the Base64 text of the picked image or PDF. A pick
                    // whose encoding came back as "" still counts as missing.
                    if(field5Data.length()<1){
                        new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE).setTitleText(appContext.getResources().getString(com.welvovio.R.string.oops)).setContentText(field5ErrorMessage).show();
                        return false;
                    }
                }
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            // The " VDO" marker is shared by all validators and value getters, so the log line
            // alone does not tell which field failed.
            CrashReporter.getInstance().log(TAG + " VDO");
            CrashReporter.getInstance().recordException(e);

            return false;
        }

    }

	/**
	 * Dispatches on requestType. The whole body sits in one try block, so a malformed response is
	 * logged through CrashReporter and never reaches the caller.
	 */
	@Override
	public void handleResponse(String requestType, String responseString) {
		try {
			// Closed first, so the spinner opened by sendTransaction, startPayment or
			// fetchOrderStatus goes away whatever the reply holds.
			hideProgress();
			if (requestType.equals("BILL")) {
				try {
					// For BILL the reply text is only a flag. "true" means the bill details are in
					// AppCache.billList, "false" means the first entry carries a status message,
					// and any other text gives a generic error.
					if (responseString.equals("true")) {
						// With "true" but a null or empty list, nothing on screen changes.
						if (AppCache.billList != null && AppCache.billList.size() > 0) {

							// The bill block (R.id.txt) is hidden in onCreate and first shown
							// here.
							View billLayout = findViewById(R.id.txt);
							billLayout.setVisibility(View.VISIBLE);
							// Each bill attribute is shown only when it is non-null, is not the
							// text "null" and is not empty; otherwise its view is cleared or reset
							// and hidden. The same test repeats for number, amount, date, period
							// and maximum amount, and the due date also rejects "NA".
							if (AppCache.billList.get(0).getCustomername() != null
									&& !AppCache.billList.get(0).getCustomername().equals("null")
									&& AppCache.billList.get(0).getCustomername().length() > 0) {
								billCustName.setText(AppCache.billList.get(0).getCustomername());
								billCustName.setVisibility(View.VISIBLE);
							} else {
								billCustName.setText("");
								billCustName.setVisibility(View.GONE);
							}
							if (AppCache.billList.get(0).getBillnumber() != null
									&& !AppCache.billList.get(0).getBillnumber().equals("null")
									&& AppCache.billList.get(0).getBillnumber().length() > 0) {
								billNumber.setText("Bill Number : " + AppCache.billList.get(0).getBillnumber());
								billNumber.setVisibility(View.VISIBLE);
							} else {
								billNumber.setText("Bill Number : ");
								billNumber.setVisibility(View.GONE);
							}
							if (AppCache.billList.get(0).getBillAmount() != null
									&& !AppCache.billList.get(0).getBillAmount().equals("null")
									&& AppCache.billList.get(0).getBillAmount().length() > 0) {
								// bill amount available
								billAmount.setText("₹ " + AppCache.billList.get(0).getBillAmount());
								billAmount.setVisibility(View.VISIBLE);
								// Setting the amount fires InputTextWatcher, which runs
								// validateAmount against minAmount and maxAmount and rewrites the
								// pay label; the cursor is then put after the last character. For
								// a bill amount "450" the button reads rech_pay, two spaces,
								// CURRENCY and "450".
								amountInput.setText(AppCache.billList.get(0).getBillAmount());
								amountInput.setSelection(AppCache.billList.get(0).getBillAmount().length());
								focusView(amountInput);
								// The recharge button is shown only once the bill has an amount.
								// applyOperatorConfig hid it for bill-fetch operators.
								View rechargeLayout = findViewById(R.id.recharge);
								rechargeLayout.setVisibility(View.VISIBLE);

							} else {
								// no bill
								billAmount.setText("N/A");
								billAmount.setVisibility(View.GONE);
								// Clearing the amount also fires the watcher, which hides the
								// amount error and resets the pay label to plain rech_pay.
								amountInput.setText("");
								View rechargeLayout = findViewById(R.id.recharge);
								rechargeLayout.setVisibility(View.GONE);
							}
							if (AppCache.billList.get(0).getBilldate() != null
									&& !AppCache.billList.get(0).getBilldate().equals("null")
									&& AppCache.billList.get(0).getBilldate().length() > 0) {
								billDate.setText("Bill Date : " + AppCache.billList.get(0).getBilldate());
								billDate.setVisibility(View.VISIBLE);
							} else {
								billDate.setText("Bill Date : ");
								billDate.setVisibility(View.GONE);
							}
							if (AppCache.billList.get(0).getBillperiod() != null
									&& !AppCache.billList.get(0).getBillperiod().equals("null")
									&& AppCache.billList.get(0).getBillperiod().length() > 0) {
								billPeriod.setText("Bill Period : " + AppCache.billList.get(0).getBillperiod());
								billPeriod.setVisibility(View.VISIBLE);
							} else {
								billPeriod.setText("Bill Period : ");
								billPeriod.setVisibility(View.GONE);
							}
							// The bill status view is hidden for every fetched bill.
							billStatusText.setVisibility(View.GONE);
							if (AppCache.billList.get(0).getDueDate() != null
									&& !AppCache.billList.get(0).getDueDate().equals("null")
									&& !AppCache.billList.get(0).getDueDate().equals("NA")
									&& AppCache.billList.get(0).getDueDate().length() > 0) {
								billDue.setText("Bill Due Date : " + AppCache.billList.get(0).getDueDate());
								billDue.setVisibility(View.VISIBLE);
							} else {
								billDue.setText("");
								billDue.setVisibility(View.GONE);
							}
							String maxBillP = AppCache.billList.get(0).getMaxBillAmount();
							if (AppCache.billList.get(0).getMaxBillAmount() != null
									&& !AppCache.billList.get(0).getMaxBillAmount().equals("null")
									&& AppCache.billList.get(0).getMaxBillAmount().length() > 0) {
								billMax.setText("Max Bill Amt : " + AppCache.billList.get(0).getMaxBillAmount());
								billMax.setVisibility(View.VISIBLE);
							} else {
								billMax.setText("");
								billMax.setVisibility(View.GONE);
							}

							// Both part-payment views are hidden before the flag is read, and
							// neither branch below shows them again.
							acPay.setVisibility(View.GONE);
							acPartPayment.setVisibility(View.GONE);
							if (AppCache.billList.get(0).getAcceptPartPay() != null
									&& !AppCache.billList.get(0).getAcceptPartPay().equals("null")
									&& AppCache.billList.get(0).getAcceptPartPay().length() > 0) {
								// Only the exact text "true" shows the Amt view. The pay button
								// label is built from amountInput in both cases, so it shows the
								// bill amount filled in above.
								if (AppCache.billList.get(0).getAcceptPartPay().equals("true")) {
									// partial enabled
									View amt = findViewById(R.id.Amt);
									amt.setVisibility(View.VISIBLE);
									payButton.setText(getString(R.string.rech_pay) + "  " + AppConstants.CURRENCY
											+ amountInput.getText().toString().trim());
								} else {
									// partial disabled
									View amt = findViewById(R.id.Amt);
									amt.setVisibility(View.GONE);
									payButton.setText(getString(R.string.rech_pay) + "  " + AppConstants.CURRENCY
											+ amountInput.getText().toString().trim());
								}

							}
							// Joins every additional entry as "name : value" followed by a line
							// break, so the entries (A, 1) and (B, 2) give "A : 1\nB : 2\n". When
							// the list is empty, the block keeps its earlier text and visibility.
							if (AppCache.additionalInfoList.size() > 0) {
								View addInfoLayout = findViewById(R.id.addinfo);
								addInfoLayout.setVisibility(View.VISIBLE);
								String addinfoTxt = "";
								for (int i = 0; i < AppCache.additionalInfoList.size(); i++) {
									addinfoTxt = addinfoTxt + AppCache.additionalInfoList.get(i).getName() + " : "
											+ AppCache.additionalInfoList.get(i).getValue() + "\n";
								}
								addInfo.setText(addinfoTxt);
							}
						}

					} else if (responseString.equals("false")) {
						// The status message comes from the first cached bill entry, not from the
						// reply text.
						Dialog dialog = new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
								.setTitleText(getString(R.string.oops))
								.setContentText(AppCache.billList.get(0).getStatusMessage());
						dialog.show();
					} else {
						// Any BILL reply other than "true" or "false" lands here.
						Dialog dialog = new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
								.setTitleText(getString(R.string.oops))
								.setContentText(getString(R.string.something));
						dialog.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Rendering errors in the bill block are logged with their own " BILL ST"
					// marker and never reach the outer catch.
					CrashReporter.getInstance().log(TAG + " BILL ST");
					CrashReporter.getInstance().recordException(e);
				}
			} else if (requestType.equals("ORDERID")
					&& paymentMethod.equals("UPI_MROBO")) {
				// The three ORDERID branches are chosen by paymentMethod, which showPaymentDialog
				// set before startPayment ran. A reply of "null", "" or "[]" means no order was
				// created, and only a toast appears.
				if (responseString.equals("null") || responseString.equals("")
						|| responseString.equals("[]")) {
					Toast.makeText(appContext, R.string.something_try, Toast.LENGTH_LONG)
							.show();
				} else {
					JSONObject responseObj = new JSONObject(responseString);
					// order id
					if (responseObj.has("orderid")) {
						orderId = responseObj.getString("orderid") + "";
					} else {
						orderId = "";
					}
					// deep link
					if (responseObj.has("deeplink")) {
						deepLink = responseObj.getString("deeplink") + "";
					} else {
						deepLink = "upi://pay";
					}
					// callback link
					if (responseObj.has("callback")) {
						callbackUrl = responseObj.getString("callback") + "";
					} else {
						callbackUrl = "";
					}

					// open a custom tab for upi payment
					if (deepLink.length() > 0) {
						// Opens deepLink in a custom tab whose toolbar uses colorPrimary. The
						// builder's intent is then started for a result with code 4400, the code
						// onActivityResult treats as the return from payment.
						CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
						int colorInt = ContextCompat.getColor(this,
								R.color.colorPrimary);
						builder.setToolbarColor(colorInt);
						builder.build().intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						builder.build().intent.setPackage("com.android.chrome");
						builder.build().launchUrl(appContext, Uri.parse(deepLink));
						((Activity) appContext).startActivityForResult(builder.build().intent,
								4400, null);
					} else {
						Toast.makeText(appContext, R.string.something_try, Toast.LENGTH_LONG)
								.show();
					}
				}
			} else if (requestType.equals("ORDERID")
					&& paymentMethod.equals("UPI_ICICI")) {
				if (responseString.equals("null") || responseString.equals("")
						|| responseString.equals("[]")) {
					Toast.makeText(appContext, R.string.something_try, Toast.LENGTH_LONG)
							.show();
				} else {
					// Same key handling and fallbacks as the first UPI branch.
					JSONObject responseObj = new JSONObject(responseString);
					// order id
					if (responseObj.has("orderid")) {
						orderId = responseObj.getString("orderid") + "";
					} else {
						orderId = "";
					}
					// deep link
					if (responseObj.has("deeplink")) {
						deepLink = responseObj.getString("deeplink") + "";
					} else {
						deepLink = "upi://pay";
					}
					// callback link
					if (responseObj.has("callback")) {
						callbackUrl = responseObj.getString("callback") + "";
					} else {
						callbackUrl = "";
					}

					// let the user pick a upi app for payment
					if (deepLink.length() > 0) {
						// Shows a chooser over the apps that can open the deep link. The return is
						// handled under request code 4400, like the other methods.
						Intent i = new Intent();
						i.setAction(Intent.ACTION_VIEW);
						i.setData(Uri.parse(deepLink));
						startActivityForResult(Intent.createChooser(i, "Pay with..."), 4400,
								null);
					} else {
						Toast.makeText(appContext, R.string.something_try, Toast.LENGTH_LONG)
								.show();
					}
				}
			} else if (requestType.equals("ORDERID")
					&& paymentMethod.equals("PG_PHONEPE")) {
				if (responseString.equals("null") || responseString.equals("")
						|| responseString.equals("[]")) {
					Toast.makeText(appContext, R.string.something_try, Toast.LENGTH_LONG)
							.show();
				} else {

					// The gateway reply carries more keys. A missing redirectUrl or apiendpoint
					// falls back to a fixed address, while checksum, base64body, appid, mid and
					// environment fall back to "".
					JSONObject responseObj = new JSONObject(responseString);
					// order id
					if (responseObj.has("orderid")) {
						orderId = responseObj.getString("orderid") + "";
					} else {
						orderId = "";
					}

					// callback link
					if (responseObj.has("redirectUrl")) {
						callbackUrl = responseObj.getString("redirectUrl") + "";
					} else {
						callbackUrl = "https://www.phonepe.com/";
					}

					// apiendpoint
					if (responseObj.has("apiendpoint")) {
						apiEndpoint = responseObj.getString("apiendpoint") + "";
					} else {
						apiEndpoint = "https://www.phonepe.com/";
					}

					// checksum
					if (responseObj.has("checksum")) {
						checksum = responseObj.getString("checksum") + "";
					} else {
						checksum = "";
					}

					// base64body
					if (responseObj.has("base64body")) {
						base64Body = responseObj.getString("base64body") + "";
					} else {
						base64Body = "";
					}

					// appid
					if (responseObj.has("appid")) {
						appId = responseObj.getString("appid") + "";
					} else {
						appId = "";
					}

					// mid
					if (responseObj.has("mid")) {
						merchantId = responseObj.getString("mid") + "";
					} else {
						merchantId = "";
					}

					// environment
					if (responseObj.has("environment")) {
						environment = responseObj.getString("environment") + "";
					} else {
						environment = "";
					}

					// open PhonePe for payment
					if (apiEndpoint.length() > 0 && checksum.length() > 0 && base64Body.length() > 0) {

						// Only RELEASE and SANDBOX, in any letter case, initialise the SDK with
						// merchantId and appId. Any other environment value skips the init, and
						// the request below is still built.
						if(environment.equalsIgnoreCase("RELEASE")){
							PhonePe.init(appContext, PhonePeEnvironment.RELEASE,merchantId,appId);
						}else if(environment.equalsIgnoreCase("SANDBOX")){
							PhonePe.init(appContext, PhonePeEnvironment.SANDBOX,merchantId,appId);
						}

						// The request carries the Base64 body, the checksum and the endpoint
						// exactly as received. The returned intent is started with code 4400, so
						// onActivityResult then checks the status through callbackUrl.
						B2BPGRequestBuilder b2BPGRequestBuilder = new B2BPGRequestBuilder();
						b2BPGRequestBuilder.setData(base64Body);
						b2BPGRequestBuilder.setChecksum(checksum);
						b2BPGRequestBuilder.setUrl(apiEndpoint);
						Intent implicitIntent = PhonePe.getImplicitIntent(DyanmicActivity.this, b2BPGRequestBuilder.build(), "");
						startActivityForResult(implicitIntent, 4400);

					} else {
						Toast.makeText(appContext, R.string.something_try, Toast.LENGTH_LONG)
								.show();
					}
				}
			} else if (requestType.equals("ERROR")) {
				// For ERROR the reply text itself is the message shown.
				Dialog dialog = new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
						.setTitleText(getString(R.string.oops))
						.setContentText(responseString);
				dialog.show();
			} else if (requestType.equals("LAST")) {
				// Builds a fresh adapter over AppCache.lastTenList with a horizontal layout
				// manager. The adapter shows at most three entries.
				recentAdapter = new LastTenAdapter(AppCache.lastTenList);
				LinearLayoutManager layoutManager = new LinearLayoutManager(appContext,
						LinearLayoutManager.HORIZONTAL, false);
				lastTenRecycler.setLayoutManager(layoutManager);
				lastTenRecycler.setAdapter(recentAdapter);
			} else {
				// Any other request type, including ORDERID while paymentMethod is Wallet, shows
				// the raw reply as a warning.
				Dialog dialog = new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
						.setTitleText(getString(R.string.oops))
						.setContentText(responseString);
				dialog.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Errors outside the BILL block, such as a JSON parse failure on an order reply, are
			// logged with " ONST".
			CrashReporter.getInstance().log(TAG + " ONST");
			CrashReporter.getInstance().recordException(e);
		}
	}

	/**
	 * Checks that field 6, when shown and mandatory, is not blank in the input its variant uses.
	 * The first variant flag set, in textbox, multiline, dropdown, file order, decides which input
	 * is read. On failure a warning shows field6ErrorMessage and false is returned, which ends the
	 * validation chain in onClick.
	 */
	public final boolean validateField6() {
		try {
			if (field6Shown) {
				if (field6Mandatory) {
					if (field6TextboxShown) {
						if (!(field6Textbox.getText().toString().trim().length() < 1)) {
							// no error
						} else {
							// error
							Dialog dialog = new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
									.setTitleText(appContext.getResources().getString(R.string.oops))
									.setContentText(field6ErrorMessage);
							dialog.show();
							return false;
						}
					} else if (field6MultilineShown) {
						if (!(field6Multiline.getText().toString().trim().length() < 1)) {

						} else {
							Dialog dialog = new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
									.setTitleText(appContext.getResources().getString(R.string.oops))
									.setContentText(field6ErrorMessage);
							dialog.show();
							return false;
						}
					} else if (field6DropdownShown) {
						if (!(field6Dropdown.getText().toString().trim().length() < 1)) {

						} else {
							Dialog dialog = new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
									.setTitleText(appContext.getResources().getString(R.string.oops))
									.setContentText(field6ErrorMessage);
							dialog.show();
							return false;
						}
					} else if (field6FileShown) {
						// The file variant reads field6Data, which applyOperatorConfig resets to
						// "" and onActivityResult fills with Base64 text.
						if (!(field6Data.length() < 1)) {

						} else {

							Dialog dialog = new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
									.setTitleText(appContext.getResources().getString(R.string.oops))
									.setContentText(field6ErrorMessage);
							dialog.show();
							return false;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashReporter.getInstance().log(TAG + " VDO");
			CrashReporter.getInstance().recordException(e);
			return false;
		}
		return true;
	}

	/**
	 * Same rules as validateField6, applied to the field 7 inputs and field7Data.
	 */
	public final boolean validateField7() {
		try {
			if (field7Shown) {
				if (field7Mandatory) {
					if (field7TextboxShown) {
						if (!(field7Textbox.getText().toString().trim().length() < 1)) {
							// no error
						} else {
							// error
							Dialog dialog = new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
									.setTitleText(appContext.getResources().getString(R.string.oops))
									.setContentText(field7ErrorMessage);
							dialog.show();
							return false;
						}
					} else if (field7MultilineShown) {
						if (!(field7Multiline.getText().toString().trim().length() < 1)) {

						} else {
							Dialog dialog = new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
									.setTitleText(appContext.getResources().getString(R.string.oops))
									.setContentText(field7ErrorMessage);
							dialog.show();
							return false;
						}

					} else if (field7DropdownShown) {
						if (!(field7Dropdown.getText().toString().trim().length() < 1)) {

						} else {
							Dialog dialog = new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
									.setTitleText(appContext.getResources().getString(R.string.oops))
									.setContentText(field7ErrorMessage);
							dialog.show();
							return false;
						}

					} else if (field7FileShown) {
						// field7Data passes once it holds any Base64 text from a picked image or
						// PDF.
						if (!(field7Data.length() < 1)) {

						} else {
							Dialog dialog = new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
									.setTitleText(appContext.getResources().getString(R.string.oops))
									.setContentText(field7ErrorMessage);
							dialog.show();
							return false;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashReporter.getInstance().log(TAG + " VDO");
			CrashReporter.getInstance().recordException(e);
			return false;
		}
		return true;
	}

	/**
	 * For a RECHARGE type with a non-null bean, every status ends in a dialog whose OK button
	 * finishes the screen. A null bean falls to the error branch and leaves the form as it is.
	 */
	@Override
	public void onRechargeResult(String requestType, String responseString, RechargeBean response) {
		// Handles the result or error of a recharge request.
		try {
			hideProgress();
			if (requestType.equals("RECHARGE") && response != null) {
				// SUCCESS, PENDING and FAILED write the reply's balance to the session before the
				// dialog appears; any other status leaves the stored balance alone. PENDING uses
				// the success icon, while FAILED and unknown statuses use the error icon.
				if (response.getStatus().equals("SUCCESS")) {
					session.setBalance(response.getBalance());
					resultDialog = new SweetAlertDialog(appContext, SweetAlertDialog.SUCCESS_TYPE)
							.setTitleText(response.getStatus())
							.setContentText(response.getRemark())
							.setConfirmText(appContext.getResources().getString(R.string.ok))
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog messageDialog) {
									messageDialog.dismissWithAnimation();
									finish();
								}
							});
				} else if (response.getStatus().equals("PENDING")) {
					session.setBalance(response.getBalance());
					resultDialog = new SweetAlertDialog(appContext, SweetAlertDialog.SUCCESS_TYPE)
							.setTitleText(response.getStatus())
							.setContentText(response.getRemark())
							.setConfirmText(appContext.getResources().getString(R.string.ok))
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog messageDialog) {
									messageDialog.dismissWithAnimation();
									finish();
								}
							});
				} else if (response.getStatus().equals("FAILED")) {
					session.setBalance(response.getBalance());
					resultDialog = new SweetAlertDialog(appContext, SweetAlertDialog.ERROR_TYPE)
							.setTitleText(response.getStatus())
							.setContentText(response.getRemark())
							.setConfirmText(appContext.getResources().getString(R.string.ok))
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog messageDialog) {
									messageDialog.dismissWithAnimation();
									finish();
								}
							});
				} else {
					resultDialog = new SweetAlertDialog(appContext, SweetAlertDialog.ERROR_TYPE)
							.setTitleText(response.getStatus())
							.setContentText(response.getRemark())
							.setConfirmText(appContext.getResources().getString(R.string.ok))
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog messageDialog) {
									messageDialog.dismissWithAnimation();
									finish();
								}
							});
				}
				resultDialog.show();
				// close the result dialog and the screen after ten seconds
				new CountDownTimer(10000L, 1000L) {
					@Override
					public void onTick(long millisUntilFinished) {

					}

					@Override
					public void onFinish() {
						// Runs ten seconds after the dialog appears, whether or not OK was tapped.
						resultDialog.dismissWithAnimation();
						finish();
					}
				}.start();
				// The inputs are cleared and the form reconfigured right away, before the dialog
				// closes. applyOperatorConfig also clears every extra field and its file data.
				numberInput.setText("");
				amountInput.setText("");
				applyOperatorConfig();

			} else {
				// ERROR shows the reply text. Any other type, or a RECHARGE reply without a bean,
				// shows the generic server message.
				if (requestType.equals("ERROR")) {
					Dialog dialog = new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
							.setTitleText(getString(R.string.oops))
							.setContentText(responseString);
					dialog.show();
				} else {
					Dialog dialog = new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
							.setTitleText(getString(R.string.oops))
							.setContentText(getString(R.string.server));
					dialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashReporter.getInstance().log(TAG + "  oR");
			CrashReporter.getInstance().recordException(e);
		}
	}

	/**
	 * Same rules as validateField6, applied to the field 8 inputs and field8Data.
	 */
	public final boolean validateField8() {
		try {
			if (field8Shown) {
				if (field8Mandatory) {
					if (field8TextboxShown) {
						if (!(field8Textbox.getText().toString().trim().length() < 1)) {
							// no error
						} else {
							// error
							Dialog dialog = new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
									.setTitleText(appContext.getResources().getString(R.string.oops))
									.setContentText(field8ErrorMessage);
							dialog.show();
							return false;
						}
					} else if (field8MultilineShown) {
						if (!(field8Multiline.getText().toString().trim().length() < 1)) {

						} else {
							Dialog dialog = new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
									.setTitleText(appContext.getResources().getString(R.string.oops))
									.setContentText(field8ErrorMessage);
							dialog.show();
							return false;
						}
					} else if (field8DropdownShown) {
						if (!(field8Dropdown.getText().toString().trim().length() < 1)) {

						} else {
							Dialog dialog = new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
									.setTitleText(appContext.getResources().getString(R.string.oops))
									.setContentText(field8ErrorMessage);
							dialog.show();
							return false;
						}
					} else if (field8FileShown) {
						if (!(field8Data.length() < 1)) {
							// file uploaded
						} else {

							Dialog dialog = new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
									.setTitleText(appContext.getResources().getString(R.string.oops))
									.setContentText(field8ErrorMessage);
							dialog.show();
							return false;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashReporter.getInstance().log(TAG + " VDO");
			CrashReporter.getInstance().recordException(e);
			return false;
		}
		return true;
	}

    /**
     * Checks run only when both field9Shown and field9Mandatory are set. The flags are tried
     * in a fixed order (field9TextboxShown, field9MultilineShown, field9DropdownShown, field9FileShown)
     * and only the first one set is checked, so a later flag never adds a second check. Text that
     * is blank after trimming counts as missing.
     */
    public final boolean validateField9() {
        try {
            if (field9Shown && field9Mandatory) {
                if (field9TextboxShown) {
                    if (field9Textbox.getText().toString().trim().length() < 1) {
                        SweetAlertDialog dialog = new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE);
                        dialog.setTitleText(appContext.getResources().getString(R.string.oops)).setContentText(field9ErrorMessage).show();
                        return false;
                    }
                } else {
                    if (field9MultilineShown) {
                        if (field9Multiline.getText().toString().trim().length() < 1) {
                            SweetAlertDialog dialog = new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE);
                            dialog.setTitleText(appContext.getResources().getString(R.string.oops)).setContentText(field9ErrorMessage).show();
                            return false;
                        }
                    } else {
                        if (field9DropdownShown) {
                            if (field9Dropdown.getText().toString().trim().length() < 1) {
                                SweetAlertDialog dialog = new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE);
                                dialog.setTitleText(appContext.getResources().getString(R.string.oops)).setContentText(field9ErrorMessage).show();
                                return false;
                            }
                        } else {
                            if (field9FileShown) {
                                if (field9Data.length() < 1) {
                                    SweetAlertDialog dialog = new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE);
                                    dialog.setTitleText(appContext.getResources().getString(R.string.oops)).setContentText(field9ErrorMessage).show();
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + " VDO");
            CrashReporter.getInstance().recordException(e);
            return false;
        }
    }

    @Override
    public void onResult(SessionManager sessionManager, String resultCode, String message, Map<String, String> responseData) {
        try {
            // The result code, message and response map are ignored. The balance is always re-read
            // from the session. Double formatting adds a decimal, so a stored "250" shows as
            // CURRENCY followed by "250.0".
            double d = Double.valueOf(sessionManager.getBalance());
            String currentBalance = AppConstants.CURRENCY + d;
            balanceView.setText(currentBalance);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + "  oRC");
            CrashReporter.getInstance().recordException(e);
        }

    }

    /**
     * Starts a UPI or gateway order. phoneNumber is sent under KEY_TYPE, and showPaymentDialog
     * passes walletType there, with the trimmed amount and paymentMethod as providerName.
     * handleResponse chooses its ORDERID branch by paymentMethod, not by the providerName given
     * here, so the two must still match when the reply arrives.
     */
    public final void startPayment(String phoneNumber, String amount, String providerName) {

        try {
            // Offline, a warning dialog is shown and no spinner is opened.
            if (NetworkHelper.NetworkUtils.isConnected(appContext)) {
                progressDialog.setMessage(getString(R.string.please_wait));
                // The progress dialog is shown before the provider is chosen, so every branch that
                // does not call request must call hideProgress itself.
                showProgress();

                // The same postData map is sent to whichever provider is picked. Only the provider
                // constant passed to request differs.
                Map<String, String> postData = new HashMap<>();
                // KEY_TOKEN carries the session's user id; every request map built on this screen
                // starts with it.
                postData.put(AppConstants.KEY_TOKEN, session.getUserId());
                postData.put(AppConstants.KEY_TYPE, phoneNumber);
                postData.put(AppConstants.KEY_AMOUNT, amount);
                postData.put(AppConstants.KEY_CLIENT, AppConstants.CLIENT_VALUE);

                // Mrobo UPI
                if (providerName.equals("UPI_MROBO")) {
                    // Both UPI providers share the getUpiEnabled flag and differ only in the
                    // isProviderEnabled key. The status must equal the exact string "true"; any other
                    // value falls through to the coming-soon toast.
                    if (session.getUpiEnabled().equals("true") && session.isProviderEnabled("mrobo")) {
                        ProviderPaymentClient.getInstance(appContext).request(callback, AppConstants.URL_UPI_MROBO, postData);
                    } else {
                        hideProgress();
                        Toast.makeText(appContext, appContext.getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // ICICI UPI
                    if (providerName.equals("UPI_ICICI")) {
                        if (session.getUpiEnabled().equals("true") && session.isProviderEnabled("icici")) {
                            ProviderPaymentClient.getInstance(appContext).request(callback, AppConstants.URL_UPI_ICICI, postData);
                        } else {
                            hideProgress();
                            Toast.makeText(appContext, appContext.getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // PhonePe PG
                        if (providerName.equals("PG_PHONEPE")) {
                            // The gateway branch tests getPgEnabled instead of the UPI flag.
                            // showPaymentDialog uses the same test to decide whether to show the
                            // gateway row.
                            if (session.getPgEnabled().equals("true") && session.isProviderEnabled("phonepepg")) {
                                ProviderPaymentClient.getInstance(appContext).request(callback, AppConstants.URL_PG_PHONEPE, postData);
                            } else {
                                hideProgress();
                                Toast.makeText(appContext, appContext.getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // no payment provider available
                            hideProgress();
                            // Any other providerName, Wallet included, closes the spinner and
                            // shows the coming-soon toast.
                            Toast.makeText(appContext, appContext.getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                SweetAlertDialog dialog = new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Opens a searchable list of field 1 options for the current operator. The list starts from
     * loadField1Options, and each keystroke rebuilds it and filters it by case-insensitive
     * substring. A row tap copies the matching cache entry's name into field1Dropdown and its
     * value into field1Selected and selectedValueView.
     */
    public void showField1Picker(Context context) {
        try {
            View view = View.inflate(context, R.layout.abc_unit, null);
            // The list is reset before the adapter is built from field1Options, so the picker opens
            // showing the list as loadField1Options leaves it.
            loadField1Options();

            // All three pickers inflate the same layout and overwrite selectedValueView, searchField
            // and dialogBuilder. Only the most recently opened picker is reachable through these
            // fields.
            selectedValueView = view.findViewById(R.id.ifsc_select);
            field1ListView = view.findViewById(R.id.banklist);
            // field1Adapter wraps the list object that exists at this moment. Filtering binds new
            // adapters, so this one is on screen only until the first keystroke.
            field1Adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, field1Options);

            searchField = view.findViewById(R.id.search_field);
            searchField.setHint(field1Label);

            searchField.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    // An empty query, such as after the last letter is deleted, rebinds the full
                    // list rebuilt from the cache.
                    if (charSequence.length() == 0) {
                        loadField1Options();
                        field1ListView.setAdapter(new ArrayAdapter<>(appContext, android.R.layout.simple_list_item_1, field1Options));
                        field1Adapter.notifyDataSetChanged();
                    } else {
                        // Filtering reads field1Options as loadField1Options leaves it. The filtered
                        // copy replaces field1Options below, so if that call did not reset the list,
                        // matches would keep narrowing with each keystroke.
                        loadField1Options();
                        // With options Alpha, Beta and Gamma, the query "TA" is lower-cased and
                        // keeps only Beta; clearing the query brings all three back.
                        ArrayList<String> filtered = new ArrayList<>(field1Options.size());
                        for (int j = 0; j < field1Options.size(); j++) {
                            String option = field1Options.get(j);
                            if (option.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                filtered.add(option);
                            }
                        }
                        field1Options.clear();
                        field1Options = filtered;
                        // A fresh adapter is set on each keystroke, so the list view always shows
                        // the current field1Options contents.
                        field1ListView.setAdapter(new ArrayAdapter<>(appContext, android.R.layout.simple_list_item_1, field1Options));
                        field1Adapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            field1ListView.setAdapter(field1Adapter);
            field1ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // A tap does nothing when the cache list is null or empty.
                    if (AppCache.fieldOneList != null && AppCache.fieldOneList.size() > 0) {
                        for (int j = 0; j < AppCache.fieldOneList.size(); j++) {
                            // Position i indexes the current, possibly filtered, field1Options list,
                            // and the row is mapped back to a cache entry by name. If names
                            // repeat, the first cache entry with that name wins. If no name
                            // matches, nothing is updated.
                            if (AppCache.fieldOneList.get(j).getName().equals(field1Options.get(i))) {
                                field1Dropdown.setText(AppCache.fieldOneList.get(j).getName());
                                field1Selected = AppCache.fieldOneList.get(j).getValue();
                                selectedValueView.setText(AppCache.fieldOneList.get(j).getValue());
                                break;
                            }
                        }
                    }
                }
            });
            // Both buttons have empty listeners, so either one just closes the dialog; the row
            // listener has already stored the pick.
            dialogBuilder = new AlertDialog.Builder(context).setView(view)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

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
     * Returns "" unless field 10 is shown. The first true flag, in textbox, multiline, dropdown,
     * file order, picks the source. The dropdown and file branches return field10Selected or
     * field10Data as stored, which can be null.
     */
    public final String getField10Value() {
        String phone = "";
        try {

            if (field10Shown) {
                if (field10TextboxShown) {
                    phone = field10Textbox.getText().toString().trim();
                } else if (field10MultilineShown) {
                    phone = field10Multiline.getText().toString().trim();
                } else if (field10DropdownShown) {
                    phone = field10Selected;
                } else if (field10FileShown) {
                    phone = field10Data;
                }
            }

        }
        catch (Exception e) {
            // Any failure, such as a view that was never bound, is logged with " VDO" and yields
            // "".
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + " VDO");
            CrashReporter.getInstance().recordException(e);
            phone = "";
        }

        return phone;
    }

    /**
     * Returns "" unless field1Shown. Sources are tried in edit, field, saved, default order.
     * The saved and default branches can return null, because field1Data starts null.
     */
    public final String getField1Value() {
        String accountNumber = "";
        try {

            if (field1Shown) {
                // The first variant flag set wins: trimmed textbox text, trimmed multiline text,
                // field1Selected (the picked value, not the shown name) or field1Data (the Base64
                // file text). With field1Shown true but no flag set, the result stays "".
                if (field1TextboxShown) {
                    accountNumber = field1Textbox.getText().toString().trim();
                } else if (field1MultilineShown) {
                    accountNumber = field1Multiline.getText().toString().trim();
                } else if (field1DropdownShown) {
                    accountNumber = field1Selected;
                } else if (field1FileShown) {
                    accountNumber = field1Data;
                }
            }
        }

        catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + " VDO");
            CrashReporter.getInstance().recordException(e);
            accountNumber = "";
        }

        return accountNumber;
    }

    /**
     * Returns "" unless field 2 is shown. The dropdown and file branches return
     * field2Selected or field2Data unchanged, and either may be null.
     */
    public final String getField2Value() {
        String value = "";
        try {

            if (field2Shown) {
                // Same source order as getField1Value. Text inputs are trimmed, while picked
                // values and file data are returned untouched.
                if (field2TextboxShown) {
                    value = field2Textbox.getText().toString().trim();
                } else if (field2MultilineShown) {
                    value = field2Multiline.getText().toString().trim();
                } else if (field2DropdownShown) {
                    value = field2Selected;
                } else if (field2FileShown) {
                    value = field2Data;
                }
            }
        }

        catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + " VDO");
            CrashReporter.getInstance().recordException(e);
            value = "";
        }

        return value;
    }

    /**
     * Same flow as showField1Picker, but for field2Options, with rows resolved against
     * AppCache.fieldTwoList.
     */
    public void showField2Picker(Context context) {
        try {
            View view = View.inflate(context, R.layout.abc_unit, null);
            loadField2Options();

            selectedValueView = view.findViewById(R.id.ifsc_select);
            field2ListView = view.findViewById(R.id.banklist);
            field2Adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, field2Options);

            searchField = view.findViewById(R.id.search_field);
            searchField.setHint(field2Label);

            searchField.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    if (charSequence.length() == 0) {
                        loadField2Options();
                        field2ListView.setAdapter(new ArrayAdapter<>(appContext, android.R.layout.simple_list_item_1, field2Options));
                        field2Adapter.notifyDataSetChanged();
                    } else {
                        loadField2Options();
                        ArrayList<String> filtered = new ArrayList<>(field2Options.size());
                        for (int j = 0; j < field2Options.size(); j++) {
                            String option = field2Options.get(j);
                            if (option.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                filtered.add(option);
                            }
                        }
                        field2Options.clear();
                        field2Options = filtered;
                        field2ListView.setAdapter(new ArrayAdapter<>(appContext, android.R.layout.simple_list_item_1, field2Options));
                        field2Adapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            field2ListView.setAdapter(field2Adapter);
            field2ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    // Rows map back to AppCache.fieldTwoList entries by name only. A name that two
                    // operators share resolves to whichever cache entry comes first, whatever its
                    // id.
                    if (AppCache.fieldTwoList != null && AppCache.fieldTwoList.size() > 0) {
                        for (int j = 0; j < AppCache.fieldTwoList.size(); j++) {
                            if (AppCache.fieldTwoList.get(j).getName().equals(field2Options.get(i))) {
                                field2Dropdown.setText(AppCache.fieldTwoList.get(j).getName());
                                field2Selected = AppCache.fieldTwoList.get(j).getValue();
                                selectedValueView.setText(AppCache.fieldTwoList.get(j).getValue());
                                break;
                            }
                        }
                    }
                }
            });
            dialogBuilder = new AlertDialog.Builder(context).setView(view)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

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
     * Returns "" unless field 3 is shown. The file branch returns field3Data, which starts null.
     */
    public final String getField3Value() {
        String value = "";
        try {

            // If no enabled operator matched in applyOperatorConfig, field3Shown stays false, and
            // the method returns "" without touching the unbound views.
            if (field3Shown) {
                if (field3TextboxShown) {
                    value = field3Textbox.getText().toString().trim();
                } else if (field3MultilineShown) {
                    value = field3Multiline.getText().toString().trim();
                } else if (field3DropdownShown) {
                    value = field3Selected;
                } else if (field3FileShown) {
                    value = field3Data;
                }
            }
        }

        catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + " VDO");
            CrashReporter.getInstance().recordException(e);
            value = "";
        }

        return value;
    }

    /**
     * Same flow as showField1Picker, but for field10Options, with rows resolved against
     * AppCache.fieldTenList and the search hint taken from field10Label.
     */
    public void showField10Picker(Context context) {
        try {
            View view = View.inflate(context, R.layout.abc_unit, null);
            loadField10Options();

            selectedValueView = view.findViewById(R.id.ifsc_select);
            field10ListView = view.findViewById(R.id.banklist);
            field10Adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, field10Options);

            searchField = view.findViewById(R.id.search_field);
            searchField.setHint(field10Label);

            searchField.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    if (charSequence.length() == 0) {
                        loadField10Options();
                        field10ListView.setAdapter(new ArrayAdapter<>(appContext, android.R.layout.simple_list_item_1, field10Options));
                        field10Adapter.notifyDataSetChanged();
                    } else {
                        loadField10Options();
                        ArrayList<String> filtered = new ArrayList<>(field10Options.size());
                        for (int j = 0; j < field10Options.size(); j++) {
                            String option = field10Options.get(j);
                            if (option.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                filtered.add(option);
                            }
                        }
                        field10Options.clear();
                        field10Options = filtered;
                        field10ListView.setAdapter(new ArrayAdapter<>(appContext, android.R.layout.simple_list_item_1, field10Options));
                        field10Adapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            field10ListView.setAdapter(field10Adapter);
            field10ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    // Rows resolve through AppCache.fieldTenList, the same list that onClick
                    // checks for emptiness before opening this picker.
                    if (AppCache.fieldTenList != null && AppCache.fieldTenList.size() > 0) {
                        for (int j = 0; j < AppCache.fieldTenList.size(); j++) {
                            if (AppCache.fieldTenList.get(j).getName().equals(field10Options.get(i))) {
                                field10Dropdown.setText(AppCache.fieldTenList.get(j).getName());
                                field10Selected = AppCache.fieldTenList.get(j).getValue();
                                selectedValueView.setText(AppCache.fieldTenList.get(j).getValue());
                                break;
                            }
                        }
                    }
                }
            });
            dialogBuilder = new AlertDialog.Builder(context).setView(view)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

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
     * Field 3 dialog. Rows come from AppCache.fieldThreeContents filtered by operatorCode, and the
     * search box narrows them by case-insensitive substring on every keystroke. A tap copies the
     * matching entry's name into field3Dropdown and its value into field3Selected and
     * selectedValueView.
     */
    public void showField3Picker(Context context) {
        try{
            View dialogView = View.inflate(context, R.layout.abc_unit, null);
            // The adapter below wraps whatever field3Options holds after this call, so this must
            // run first.
            loadField3Options();
            // selectedValueView, searchField and dialogBuilder are shared by all four dialog methods,
            // so each opening overwrites what the previous one stored.
            selectedValueView = (TextView) dialogView.findViewById(R.id.ifsc_select);
            field3ListView = (ListView) dialogView.findViewById(R.id.banklist);
            field3Adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, field3Options);
            searchField = (EditText) dialogView.findViewById(R.id.search_field);
            searchField.setHint(field3Label);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // filter your list from your input
                    if (s.length() == 0) {
                        loadField3Options();
                        field3ListView.setAdapter(new ArrayAdapter<String>(appContext,
                                android.R.layout.simple_list_item_1, field3Options));
                    } else {
                        loadField3Options();
                        // The query is lower-cased once and each option is lower-cased before
                        // comparing, so "GAS" matches "Gas Board".
                        String query = s.toString().toLowerCase();
                        ArrayList<String> temp = new ArrayList<>(field3Options.size());
                        for (int i = 0; i < field3Options.size(); i++) {
                            String value = field3Options.get(i);
                            if (value.toLowerCase().contains(query))
                                temp.add(value);
                        }
                        field3Options.clear();
                        field3Options = temp;
                        // A fresh adapter is bound on every keystroke, so after the first change
                        // the list view no longer uses field3Adapter from dialog setup.
                        field3ListView.setAdapter(new ArrayAdapter<String>(appContext, android.R.layout.simple_list_item_1, field3Options));
                    }
                    // This runs on field3Adapter, not on the adapter
                    // just bound above.
                    field3Adapter.notifyDataSetChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            field3ListView.setAdapter(field3Adapter);
            field3ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    List<FieldThreeContent> list = AppCache.fieldThreeContents;
                    if(list != null && list.size() > 0){
                        for (int i = 0; i < AppCache.fieldThreeContents.size(); i++) {
                            // position indexes field3Options as last filtered, which is the list
                            // on screen, so the tapped name is looked up by its text in the cache.
                            if (AppCache.fieldThreeContents.get(i).getName().equals(field3Options.get(position))) {
                                field3Dropdown.setText(AppCache.fieldThreeContents.get(i).getName());
                                field3Selected = AppCache.fieldThreeContents.get(i).getValue();
                                selectedValueView.setText(AppCache.fieldThreeContents.get(i).getValue());
                                break;
                            }
                        }
                    }

                }
            });
            dialogBuilder = new AlertDialog.Builder(context)
                    .setView(dialogView)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            dialogBuilder.create().show();

        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.getInstance().log( TAG );
            CrashReporter.getInstance().recordException( e );
        }
    }

    /**
     * Returns "" unless field 4 is shown. Otherwise the first variant flag set picks trimmed
     * textbox text, trimmed multiline text, field4Selected or field4Data. An exception is logged,
     * and the "" assigned at the start is returned.
     */
    public final String getField4Value() {

        String threeValue = "";
        try {
            if(field4Shown){
                if (field4TextboxShown) {
                    threeValue = field4Textbox.getText().toString().trim();
                }
                else if (field4MultilineShown) {
                    threeValue = field4Multiline.getText().toString().trim();
                }
                else if (field4DropdownShown) {
                    threeValue = field4Selected;
                }
                else if (field4FileShown) {
                    threeValue = field4Data;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.getInstance().log( TAG + " VDO");
            CrashReporter.getInstance().recordException( e );
        }
        return threeValue;

    }

    /**
     * Same flow as showField3Picker, but over field4Options and field4Adapter, with the hint taken
     * from field4Label.
     */
    public void showField4Picker(Context context) {
        try{
            View dialogView = View.inflate(context, R.layout.abc_unit, null);
            // Runs before field4Options is handed to field4Adapter.
            loadField4Options();
            selectedValueView = (TextView) dialogView.findViewById(R.id.ifsc_select);
            field4ListView = (ListView) dialogView.findViewById(R.id.banklist);
            field4Adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, field4Options);
            searchField = (EditText) dialogView.findViewById(R.id.search_field);
            searchField.setHint(field4Label);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // filter your list from your input
                    if (s.length() == 0) {
                        loadField4Options();
                        field4ListView.setAdapter(new ArrayAdapter<String>(appContext,
                                android.R.layout.simple_list_item_1, field4Options));
                    } else {
                        loadField4Options();
                        String query = s.toString().toLowerCase();
                        ArrayList<String> temp = new ArrayList<>(field4Options.size());
                        for (int i = 0; i < field4Options.size(); i++) {
                            String value = field4Options.get(i);
                            if (value.toLowerCase().contains(query))
                                temp.add(value);
                        }
                        field4Options.clear();
                        field4Options = temp;
                        field4ListView.setAdapter(new ArrayAdapter<String>(appContext, android.R.layout.simple_list_item_1, field4Options));
                    }
                    field4Adapter.notifyDataSetChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            field4ListView.setAdapter(field4Adapter);
            field4ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    List<FieldFourContent> list = AppCache.fieldFourContents;
                    if(list != null && list.size() > 0){
                        for (int i = 0; i < AppCache.fieldFourContents.size(); i++) {
                            // position indexes the filtered field4Options. The first cache entry
                            // whose name matches wins.
                            if (AppCache.fieldFourContents.get(i).getName().equals(field4Options.get(position))) {
                                // The name goes into field4Dropdown, and the value goes to both
                                // the field value and the amount label.
                                field4Dropdown.setText(AppCache.fieldFourContents.get(i).getName());
                                field4Selected = AppCache.fieldFourContents.get(i).getValue();
                                selectedValueView.setText(AppCache.fieldFourContents.get(i).getValue());
                                break;
                            }
                        }
                    }
                }
            });
            dialogBuilder = new AlertDialog.Builder(context)
                    .setView(dialogView)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            dialogBuilder.create().show();

        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.getInstance().log( TAG );
            CrashReporter.getInstance().recordException( e );
        }
    }

    /**
     * Same source order as getField4Value, for field 5. On failure the catch logs and the result
     * stays "".
     */
    public final String getField5Value() {

        String thisTwoValue = "";
        try {
            if(field5Shown){
                if (field5TextboxShown) {
                    thisTwoValue = field5Textbox.getText().toString().trim();
                }
                else if (field5MultilineShown) {
                    thisTwoValue = field5Multiline.getText().toString().trim();
                }
                else if (field5DropdownShown) {
                    // field5Selected and field5Data are returned as stored, without trimming,
                    // and may be null.
                    thisTwoValue = field5Selected;
                }
                else if (field5FileShown) {
                    thisTwoValue = field5Data;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.getInstance().log( TAG + " VDO");
            CrashReporter.getInstance().recordException( e );
        }
        return thisTwoValue;

    }

    /**
     * Same flow as showField3Picker, over field5Options and field5Adapter, with the hint taken
     * from field5Label.
     */
    public void showField5Picker(Context context) {
        try{
            View dialogView = View.inflate(context, R.layout.abc_unit, null);
            loadField5Options();
            selectedValueView = (TextView) dialogView.findViewById(R.id.ifsc_select);
            field5ListView = (ListView) dialogView.findViewById(R.id.banklist);
            field5Adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, field5Options);
            searchField = (EditText) dialogView.findViewById(R.id.search_field);
            searchField.setHint(field5Label);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // filter your list from your input
                    if (s.length() == 0) {
                        loadField5Options();
                        field5ListView.setAdapter(new ArrayAdapter<String>(appContext,
                                android.R.layout.simple_list_item_1, field5Options));
                    } else {
                        loadField5Options();
                        String query = s.toString().toLowerCase();
                        ArrayList<String> temp = new ArrayList<>(field5Options.size());
                        for (int i = 0; i < field5Options.size(); i++) {
                            String value = field5Options.get(i);
                            if (value.toLowerCase().contains(query))
                                temp.add(value);
                        }
                        field5Options.clear();
                        field5Options = temp;
                        field5ListView.setAdapter(new ArrayAdapter<String>(appContext, android.R.layout.simple_list_item_1, field5Options));
                    }
                    field5Adapter.notifyDataSetChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            field5ListView.setAdapter(field5Adapter);
            field5ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    List<FieldFiveContent> list = AppCache.fieldFiveContents;
                    if(list != null && list.size() > 0){
                        for (int i = 0; i < AppCache.fieldFiveContents.size(); i++) {
                            // position indexes the filtered field5Options. The first cache entry
                            // whose name matches wins.
                            if (AppCache.fieldFiveContents.get(i).getName().equals(field5Options.get(position))) {
                                // The name goes into field5Dropdown, and the value goes to both
                                // the field value and the amount label.
                                field5Dropdown.setText(AppCache.fieldFiveContents.get(i).getName());
                                field5Selected = AppCache.fieldFiveContents.get(i).getValue();
                                selectedValueView.setText(AppCache.fieldFiveContents.get(i).getValue());
                                break;
                            }
                        }
                    }
                }
            });
            dialogBuilder = new AlertDialog.Builder(context)
                    .setView(dialogView)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            dialogBuilder.create().show();
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.getInstance().log( TAG );
            CrashReporter.getInstance().recordException( e );
        }
    }

    public final String getField6Value() {
        String thisSixValue = "";
        try {
            if(field6Shown){
                if (field6TextboxShown) {
                    thisSixValue = field6Textbox.getText().toString().trim();
                }
                else if (field6MultilineShown) {
                    thisSixValue = field6Multiline.getText().toString().trim();
                }
                else if (field6DropdownShown) {
                    // field6Selected and field6Data are returned as stored, without
                    // trimming, and may be null.
                    thisSixValue = field6Selected;
                }
                else if (field6FileShown) {
                    thisSixValue = field6Data;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.getInstance().log( TAG + " VDO");
            CrashReporter.getInstance().recordException( e );
        }
        return thisSixValue;

    }

    /**
     * Same flow as showField3Picker, over field6Options and field6Adapter, with the hint taken
     * from field6Label.
     */
    public void showField6Picker(Context context) {
        try{
            View dialogView = View.inflate(context, R.layout.abc_unit, null);
            loadField6Options();
            selectedValueView = (TextView) dialogView.findViewById(R.id.ifsc_select);
            field6ListView = (ListView) dialogView.findViewById(R.id.banklist);
            field6Adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, field6Options);
            searchField = (EditText) dialogView.findViewById(R.id.search_field);
            searchField.setHint(field6Label);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // filter your list from your input
                    if (s.length() == 0) {
                        loadField6Options();
                        field6ListView.setAdapter(new ArrayAdapter<String>(appContext,
                                android.R.layout.simple_list_item_1, field6Options));
                    } else {
                        loadField6Options();
                        String query = s.toString().toLowerCase();
                        ArrayList<String> temp = new ArrayList<>(field6Options.size());
                        for (int i = 0; i < field6Options.size(); i++) {
                            String value = field6Options.get(i);
                            if (value.toLowerCase().contains(query))
                                temp.add(value);
                        }
                        field6Options.clear();
                        field6Options = temp;
                        field6ListView.setAdapter(new ArrayAdapter<String>(appContext, android.R.layout.simple_list_item_1, field6Options));
                    }
                    field6Adapter.notifyDataSetChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            field6ListView.setAdapter(field6Adapter);
            field6ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    List<FieldSixContent> list = AppCache.fieldSixContents;
                    if(list != null && list.size() > 0){
                        for (int i = 0; i < AppCache.fieldSixContents.size(); i++) {
                            // position indexes the filtered field6Options. The first cache entry
                            // whose name matches wins.
                            if (AppCache.fieldSixContents.get(i).getName().equals(field6Options.get(position))) {
                                // The name goes into field6Dropdown, and the value goes to both
                                // the field value and the amount label.
                                field6Dropdown.setText(AppCache.fieldSixContents.get(i).getName());
                                field6Selected = AppCache.fieldSixContents.get(i).getValue();
                                selectedValueView.setText(AppCache.fieldSixContents.get(i).getValue());
                                break;
                            }
                        }
                    }
                }
            });
            dialogBuilder = new AlertDialog.Builder(context)
                    .setView(dialogView)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            dialogBuilder.create().show();

        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.getInstance().log( TAG );
            CrashReporter.getInstance().recordException( e );
        }
    }

    public final String getField7Value(){
        String thisSevenValue = "";
        try {
            if(field7Shown){
                if (field7TextboxShown) {
                    thisSevenValue = field7Textbox.getText().toString().trim();
                }
                else if (field7MultilineShown) {
                    thisSevenValue = field7Multiline.getText().toString().trim();
                }
                else if (field7DropdownShown) {
                    // field7Selected and field7Data are returned as stored, without trimming.
                    // field7Data defaults to null.
                    thisSevenValue = field7Selected;
                }
                else if (field7FileShown) {
                    thisSevenValue = field7Data;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.getInstance().log( TAG + " VDO");
            CrashReporter.getInstance().recordException( e );
        }
        return thisSevenValue;
    }

    /**
     * Opens a searchable pick list over field7Options. A pick takes effect on the item tap, not on the
     * Select button. Each call inflates a fresh layout and overwrites selectedValueView,
     * field7ListView, searchField and dialogBuilder, so those fields always point at the most
     * recent dialog.
     */
    public void showField7Picker(Context context) {
        try {
            View customLayout = View.inflate(context, R.layout.abc_unit, null);

            // Runs before the adapter is built because ArrayAdapter keeps the list reference it is
            // given. A list assigned to field7Options after this point would not be shown.
            loadField7Options();

            selectedValueView = customLayout.findViewById(R.id.ifsc_select);

            field7ListView = customLayout.findViewById(R.id.banklist);

            field7Adapter = new ArrayAdapter<>(
                    context,
                    android.R.layout.simple_list_item_1, field7Options);

            searchField = customLayout.findViewById(R.id.search_field);

            // This dialog takes its hint from field7Label. The eight and nine dialogs use
            // field8Label and field9Label.
            searchField.setHint(field7Label);

            searchField.addTextChangedListener(new TextWatcher() {

                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    String query = charSequence.toString().toLowerCase();

                    if (query.length() == 0) {

                        loadField7Options();

                        field7ListView.setAdapter(new ArrayAdapter<>(
                                appContext,
                                android.R.layout.simple_list_item_1,
                                field7Options));

                    } else {

                        loadField7Options();

                        ArrayList<String> filtered = new ArrayList<>(
                                field7Options.size());

                        for (int j = 0;
                             j < field7Options.size();
                             j++) {
                            String option = field7Options.get(j);
                            if(option.toLowerCase().contains(query))
                            {
                                filtered.add(option);
                            }
                        }

                        // Matches are copied into filtered before this clear. Clearing first
                        // would leave the loop nothing to match.
                        field7Options.clear();

                        field7Options = filtered;

                        field7ListView.setAdapter(new ArrayAdapter<>(
                                appContext,
                                android.R.layout.simple_list_item_1,
                                field7Options));

                    }

                    field7Adapter.notifyDataSetChanged();
                }

                public void afterTextChanged(Editable editable) {

                }
            });

            field7ListView.setAdapter(field7Adapter);

            field7ListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (AppCache.sevenFieldContents != null) {
                        if(AppCache.sevenFieldContents.size() > 0 )
                        {

                            for (int i = 0; i < AppCache.sevenFieldContents.size(); i++) {
                                // This listener returns on the first match instead of breaking out
                                // of the loop; the result is the same, and a tap with no matching
                                // name changes nothing.
                                if ( AppCache.sevenFieldContents.get(i).getName().equals(field7Options.get(position)) ) {
                                    field7Dropdown.setText(AppCache.sevenFieldContents.get(i).getName());
                                    field7Selected = AppCache.sevenFieldContents.get(i).getValue();
                                    selectedValueView.setText(AppCache.sevenFieldContents.get(i).getValue());
                                    return;

                                }
                            }

                        }
                    }

                }
            });

            dialogBuilder = new AlertDialog.Builder(context)
                    .setView(customLayout)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            // create and show
            // the alert dialog
            AlertDialog dialog
                    = dialogBuilder.create();
            dialog.show();

        }catch (Exception e)
        {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);

        }

    }

    /**
     * Returns straight from each branch. "" comes back when the field is hidden, when no variant
     * flag is set, or when reading fails.
     */
    public final String getField8Value()
    {
        try {

            if(field8Shown)
            {

                if(field8TextboxShown)
                {
                    return field8Textbox.getText().toString().trim();
                }else if(field8MultilineShown)
                {
                    return field8Multiline.getText().toString().trim();
                }else if(field8DropdownShown)
                {
                    return field8Selected;
                }else if(field8FileShown)
                {
                    return field8Data;
                }else
                {
                    return "";
                }

            }else
            {
                return "";
            }

        }catch (Exception e)
        {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG+" VDO");
            CrashReporter.getInstance().recordException(e);

        }

        return "";
    }

    /**
     * Same flow as the seven dialog but over field8Options, with its own list and adapter
     * fields.
     */
    public void showField8Picker(Context context) {
        try {

            View customLayout = View.inflate(context, R.layout.abc_unit, null);

            loadField8Options();

            selectedValueView = customLayout.findViewById(R.id.ifsc_select);

            field8ListView = customLayout.findViewById(R.id.banklist);

            field8Adapter = new ArrayAdapter<>(
                    context,
                    android.R.layout.simple_list_item_1, field8Options);

            searchField = customLayout.findViewById(R.id.search_field);

            searchField.setHint(field8Label);

            searchField.addTextChangedListener(new TextWatcher() {

                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    String query = charSequence.toString().toLowerCase();

                    if (query.length() == 0) {

                        loadField8Options();

                        field8ListView.setAdapter(new ArrayAdapter<>(
                                appContext,
                                android.R.layout.simple_list_item_1,
                                field8Options));

                    } else {

                        loadField8Options();

                        ArrayList<String> filtered = new ArrayList<>(
                                field8Options.size());

                        for (int j = 0;
                             j < field8Options.size();
                             j++) {
                            String option = field8Options.get(j);
                            if(option.toLowerCase().contains(query))
                            {
                                filtered.add(option);
                            }
                        }

                        field8Options.clear();

                        field8Options = filtered;

                        field8ListView.setAdapter(new ArrayAdapter<>(
                                appContext,
                                android.R.layout.simple_list_item_1,
                                field8Options));

                    }

                    field8Adapter.notifyDataSetChanged();
                }

                public void afterTextChanged(Editable editable) {

                }
            });

            field8ListView.setAdapter(field8Adapter);

            field8ListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (AppCache.eightFieldContents != null) {
                        if(AppCache.eightFieldContents.size() > 0 )
                        {

                            for (int i = 0; i < AppCache.eightFieldContents.size(); i++) {
                                // Matches against AppCache.eightFieldContents by name only, so the
                                // first entry with the tapped name supplies the value.
                                if ( AppCache.eightFieldContents.get(i).getName().equals(field8Options.get(position)) ) {
                                    field8Dropdown.setText(AppCache.eightFieldContents.get(i).getName());
                                    field8Selected = AppCache.eightFieldContents.get(i).getValue();
                                    selectedValueView.setText(AppCache.eightFieldContents.get(i).getValue());
                                    return;

                                }
                            }

                        }
                    }

                }
            });

            dialogBuilder = new AlertDialog.Builder(context)
                    .setView(customLayout)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            // create and show
            // the alert dialog
            AlertDialog dialog
                    = dialogBuilder.create();
            dialog.show();

        }catch (Exception e)
        {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);

        }

    }

    /**
     * Picks the input in priority order: card, account confirmation, chosen value,
     * field9Data. The first flag set wins. Returns "" when the field is inactive, no flag
     * is set, or reading fails.
     */
    public final String getField9Value()
    {
        try {

            if(field9Shown)
            {

                // The source order is textbox, multiline, field9Selected, then field9Data, as in
                // the other value getters.
                if(field9TextboxShown)
                {
                    return field9Textbox.getText().toString().trim();
                }else if(field9MultilineShown)
                {
                    return field9Multiline.getText().toString().trim();
                }else if(field9DropdownShown)
                {
                    return field9Selected;
                }else if(field9FileShown)
                {
                    // Returns field9Data as it stands, which starts as null.
                    return field9Data;
                }else
                {
                    return "";
                }

            }else
            {
                return "";
            }

        }catch (Exception e)
        {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG+" VDO");
            CrashReporter.getInstance().recordException(e);

        }

        return "";
    }

    /**
     * Same flow over field9Options, with its own list and adapter fields. Hint text comes from
     * field9Label.
     */
    public void showField9Picker(Context context) {

        try {

            View customLayout = View.inflate(context, R.layout.abc_unit, null);

            // Must run before the adapter wraps field9Options, because the adapter keeps the list
            // reference it is given.
            loadField9Options();

            selectedValueView = customLayout.findViewById(R.id.ifsc_select);

            field9ListView = customLayout.findViewById(R.id.banklist);

            field9Adapter = new ArrayAdapter<>(
                    context,
                    android.R.layout.simple_list_item_1, field9Options);

            searchField = customLayout.findViewById(R.id.search_field);

            searchField.setHint(field9Label);

            searchField.addTextChangedListener(new TextWatcher() {

                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    String query = charSequence.toString().toLowerCase();

                    if (query.length() == 0) {

                        loadField9Options();

                        field9ListView.setAdapter(new ArrayAdapter<>(
                                appContext,
                                android.R.layout.simple_list_item_1,
                                field9Options));

                    } else {

                        loadField9Options();

                        ArrayList<String> filtered = new ArrayList<>(
                                field9Options.size());

                        for (int j = 0;
                             j < field9Options.size();
                             j++) {
                            String option = field9Options.get(j);
                            if(option.toLowerCase().contains(query))
                            {
                                filtered.add(option);
                            }
                        }

                        // Safe to clear only because the matches were already copied to
                        // filtered.
                        field9Options.clear();

                        field9Options = filtered;

                        field9ListView.setAdapter(new ArrayAdapter<>(
                                appContext,
                                android.R.layout.simple_list_item_1,
                                field9Options));

                    }

                    field9Adapter.notifyDataSetChanged();
                }

                public void afterTextChanged(Editable editable) {

                }
            });

            field9ListView.setAdapter(field9Adapter);

            field9ListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (AppCache.nineFieldContents != null) {
                        if(AppCache.nineFieldContents.size() > 0 )
                        {

                            for (int i = 0; i < AppCache.nineFieldContents.size(); i++) {
                                if ( AppCache.nineFieldContents.get(i).getName().equals(field9Options.get(position)) ) {
                                    field9Dropdown.setText(AppCache.nineFieldContents.get(i).getName());
                                    field9Selected = AppCache.nineFieldContents.get(i).getValue();
                                    selectedValueView.setText(AppCache.nineFieldContents.get(i).getValue());
                                    return;

                                }
                            }

                        }
                    }

                }
            });

            dialogBuilder = new AlertDialog.Builder(context)
                    .setView(customLayout)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            // create and show
            // the alert dialog
            AlertDialog dialog
                    = dialogBuilder.create();
            dialog.show();

        }catch (Exception e)
        {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);

        }

    }

    // Lets the user pick wallet, UPI or payment gateway; falls back to ICICI UPI when the wallet balance is too low
    @SuppressLint("SetTextI18n")
    public final void showPaymentDialog() {
        try {
            // A plain Dialog over pay_alert with a transparent window background, so the layout
            // draws its own card. It is cancelable, and backing out leaves paymentMethod at
            // whatever was last chosen.
            final Dialog dialog = new Dialog(appContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.pay_alert);
            TextView textWallet = (TextView) dialog.findViewById(R.id.text_wallet);
            textWallet.setText(getString(R.string.app_name) + " Wallet");
            TextView walletBalance = (TextView) dialog.findViewById(R.id.wallet_balance);
            walletBalance.setText(balanceView.getText().toString().trim());
            // The amount is parsed here. An unparsable amount throws, and the outer catch logs it
            // without showing the dialog. With balanceAmount 150.0 and amount "200", the wallet
            // tick is hidden, the low-balance note shown, and paymentMethod preset to the second
            // UPI method with its tick visible.
            if (balanceAmount < Double.parseDouble(amountInput.getText().toString().trim())) {
                dialog.findViewById(R.id.wallet_select).setVisibility(View.INVISIBLE);
                dialog.findViewById(R.id.low_balance).setVisibility(View.VISIBLE);
                paymentMethod = "UPI_ICICI";
                dialog.findViewById(R.id.upi_select_icici).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.upi_select_mrobo).setVisibility(View.INVISIBLE);
                dialog.findViewById(R.id.pg_select_phonepepg).setVisibility(View.INVISIBLE);
            } else {
                // With enough balance, Wallet is preselected and every other tick hidden. The
                // wallet row gets a tap listener only in this branch.
                dialog.findViewById(R.id.wallet_select).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.low_balance).setVisibility(View.GONE);
                paymentMethod = "Wallet";
                dialog.findViewById(R.id.upi_select_mrobo).setVisibility(View.INVISIBLE);
                dialog.findViewById(R.id.upi_select_icici).setVisibility(View.INVISIBLE);
                dialog.findViewById(R.id.pg_select_phonepepg).setVisibility(View.INVISIBLE);
                dialog.findViewById(R.id.wallet).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.findViewById(R.id.upi_select_mrobo).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.upi_select_icici).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.pg_select_phonepepg).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.wallet_select).setVisibility(View.VISIBLE);
                        paymentMethod = "Wallet";
                    }
                });
            }

            // Each optional row is shown only when its enable flag is "true" and its provider key
            // is enabled. It then shows the amount and the labels from session.getPaymentLabels,
            // and a tap moves the tick to it and sets paymentMethod.
            if(session.getPgEnabled().equals("true") && session.isProviderEnabled("phonepepg")){
                dialog.findViewById(R.id.pg_phonepepg).setVisibility(View.VISIBLE);
                TextView balancePgPhonepe = (TextView) dialog.findViewById(R.id.pg_balance_phonepepg);
                balancePgPhonepe.setText("₹ " + amountInput.getText().toString().trim());
                TextView pgPhonepeName = (TextView) dialog.findViewById(R.id.text_phonepepg);
                pgPhonepeName.setText(session.getPaymentLabels().getPhonepepg());
                TextView pgPhonepeDesc = (TextView) dialog.findViewById(R.id.text_phonepepg_desc);
                pgPhonepeDesc.setText(session.getPaymentLabels().getDesc_phonepepg());
                dialog.findViewById(R.id.pg_phonepepg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.findViewById(R.id.wallet_select).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.upi_select_mrobo).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.upi_select_icici).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.pg_select_phonepepg).setVisibility(View.VISIBLE);
                        paymentMethod = "PG_PHONEPE";
                    }
                });
            }
            else {
                dialog.findViewById(R.id.pg_phonepepg).setVisibility(View.GONE);
            }

            // The two UPI rows share getUpiEnabled and differ only in provider key, labels and the
            // paymentMethod they set.
            if(session.getUpiEnabled().equals("true") && session.isProviderEnabled("mrobo")){
                dialog.findViewById(R.id.upi_mrobo).setVisibility(View.VISIBLE);
                TextView balanceUpiMrobo = (TextView) dialog.findViewById(R.id.upi_balance_mrobo);
                balanceUpiMrobo.setText("₹ " + amountInput.getText().toString().trim());
                TextView upiMroboName = (TextView) dialog.findViewById(R.id.text_mrobo);
                upiMroboName.setText(session.getPaymentLabels().getMrobo());
                TextView upiMroboDesc = (TextView) dialog.findViewById(R.id.text_mrobo_desc);
                upiMroboDesc.setText(session.getPaymentLabels().getDesc_mrobo());
                dialog.findViewById(R.id.upi_mrobo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.findViewById(R.id.wallet_select).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.pg_select_phonepepg).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.upi_select_icici).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.upi_select_mrobo).setVisibility(View.VISIBLE);
                        paymentMethod = "UPI_MROBO";
                    }
                });
            }
            else {
                dialog.findViewById(R.id.upi_mrobo).setVisibility(View.GONE);
            }

            if(session.getUpiEnabled().equals("true") && session.isProviderEnabled("icici")){
                dialog.findViewById(R.id.upi_icici).setVisibility(View.VISIBLE);
                TextView balanceUpiMrobo = (TextView) dialog.findViewById(R.id.upi_balance_icici);
                balanceUpiMrobo.setText("₹ " + amountInput.getText().toString().trim());
                TextView upiMroboName = (TextView) dialog.findViewById(R.id.text_icici);
                upiMroboName.setText(session.getPaymentLabels().getIcici());
                TextView upiMroboDesc = (TextView) dialog.findViewById(R.id.text_icici_desc);
                upiMroboDesc.setText(session.getPaymentLabels().getDesc_icici());
                dialog.findViewById(R.id.upi_icici).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.findViewById(R.id.wallet_select).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.pg_select_phonepepg).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.upi_select_mrobo).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.upi_select_icici).setVisibility(View.VISIBLE);
                        paymentMethod = "UPI_ICICI";
                    }
                });
            }
            else {
                dialog.findViewById(R.id.upi_icici).setVisibility(View.GONE);
            }

            // Pay dismisses this dialog first. Wallet goes straight to submitRecharge with no
            // second confirmation. The three online methods first show a confirmation with the
            // amount, operator and number, and then call startPayment.
            dialog.findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (paymentMethod.equals("Wallet")) {
                        submitRecharge();
                    } else if (paymentMethod.equals("UPI_MROBO") || paymentMethod.equals("UPI_ICICI") || paymentMethod.equals("PG_PHONEPE")) {
                        // The confirmation uses the operator icon already shown on the screen and
                        // the trimmed amount prefixed by CURRENCY as its title.
                        new AlertDialogBuilder(DyanmicActivity.this).setIcon(icon.getDrawable())
                                .setTitle(AppConstants.CURRENCY + amountInput.getText().toString().trim())
                                .setMessage(operatorName)
                                .setNumber(numberInput.getText().toString().trim())
                                .setCancelColor(R.color.red)
                                .setCancelText(getResources().getString(R.string.cancel))
                                .setCancelListener(new CancelListener() {
                                    @Override
                                    public void onClick(View v, Dialog dialog) {
                                        dialog.dismiss();
                                        // Cancelling clears the number and amount inputs, so the
                                        // next attempt starts from empty fields.
                                        numberInput.setText("");
                                        amountInput.setText("");
                                    }
                                })
                                .setConfirmText(getResources().getString(R.string.Continue))
                                .setConfirmColor(R.color.green)
                                .setConfirmListener(new ConfirmListener() {
                                    @Override
                                    public void onClick(View v, Dialog dialog) {
                                        // The confirmation alert is closed before startPayment
                                        // runs, with the wallet type, the trimmed pay amount
                                        // and the chosen method.
                                        dialog.dismiss();
                                        startPayment(walletType, amountInput.getText().toString().trim(), paymentMethod);
                                    }
                                })
                                .build()
                                .show();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            // Failures while building the dialog are logged with the bare TAG, and no dialog
            // appears.
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds field1Options from scratch with the names of entries whose id equals operatorCode,
     * keeping cache order. x always equals the current size, so add(x, ...) appends. A null or
     * empty cache, or no match, leaves an empty list, never null. operatorCode has to be set
     * before this runs.
     */
    public final void loadField1Options() {
        field1Options = new ArrayList<>();
        if (AppCache.fieldOneList != null && AppCache.fieldOneList.size() > 0) {
            int x = 0;
            for (int i = 0; i < AppCache.fieldOneList.size(); i++) {
                if (AppCache.fieldOneList.get(i).getId().equals(operatorCode)) {
                    field1Options.add(x, AppCache.fieldOneList.get(i).getName());
                    x++;
                }
            }
        }
    }

    /**
     * Collects the number, amount, operatorCode and the ten field values, and hands them to
     * submitRechargeRequest in its parameter order. The wallet path, the plain confirmation and
     * the payment status check in onActivityResult all call it.
     */
    @SuppressLint("SetTextI18n")
    public void submitRecharge() {
        try {
            submitRechargeRequest(numberInput.getText().toString().trim(), amountInput.getText().toString().trim(), operatorCode, getField1Value(), getField2Value(), getField3Value(), getField4Value(), getField5Value(), getField6Value(), getField7Value(), getField8Value(), getField9Value(), getField10Value());
        } catch (Exception e) {
            // A failure here is only printed, not sent to CrashReporter.
            e.printStackTrace();
        }
    }

    /**
     * Same filter as loadField1Options, but it reads fieldTenList into field10Options.
     */
    public final void loadField10Options() {
        field10Options = new ArrayList<>();
        if (AppCache.fieldTenList != null && AppCache.fieldTenList.size() > 0) {
            int x = 0;
            for (int i = 0; i < AppCache.fieldTenList.size(); i++) {
                if (AppCache.fieldTenList.get(i).getId().equals(operatorCode)) {
                    field10Options.add(x, AppCache.fieldTenList.get(i).getName());
                    x++;
                }
            }
        }
    }

    /**
     * Same filter as loadField1Options, but it reads fieldTwoList into field2Options.
     */
    public final void loadField2Options() {
        field2Options = new ArrayList<>();
        if (AppCache.fieldTwoList != null && AppCache.fieldTwoList.size() > 0) {
            int x = 0;
            for (int i = 0; i < AppCache.fieldTwoList.size(); i++) {
                if (AppCache.fieldTwoList.get(i).getId().equals(operatorCode)) {
                    field2Options.add(x, AppCache.fieldTwoList.get(i).getName());
                    x++;
                }
            }
        }
    }

    /**
     * Same filter as loadField1Options, but it reads fieldThreeContents into field3Options.
     */
    public final void loadField3Options() {
        field3Options = new ArrayList<>();
        if (AppCache.fieldThreeContents != null && AppCache.fieldThreeContents.size() > 0) {
            int x = 0;
            for (int i = 0; i < AppCache.fieldThreeContents.size(); i++) {
                if (AppCache.fieldThreeContents.get(i).getId().equals(operatorCode)) {
                    field3Options.add(x, AppCache.fieldThreeContents.get(i).getName());
                    x++;
                }
            }
        }
    }

    /**
     * Reads fieldFourContents into field4Options, not into field3Options, which loadField3Options fills.
     */
    public final void loadField4Options() {
        field4Options = new ArrayList<>();
        if (AppCache.fieldFourContents != null && AppCache.fieldFourContents.size() > 0) {
            int x = 0;
            for (int i = 0; i < AppCache.fieldFourContents.size(); i++) {
                if (AppCache.fieldFourContents.get(i).getId().equals(operatorCode)) {
                    field4Options.add(x, AppCache.fieldFourContents.get(i).getName());
                    x++;
                }
            }
        }
    }

    /**
     * Same filter as loadField1Options over AppCache.fieldFiveContents. The result is a new list,
     * so adapters built on the earlier field5Options keep the earlier one.
     */
    public final void loadField5Options() {
        field5Options = new ArrayList<>();
        if (AppCache.fieldFiveContents != null && AppCache.fieldFiveContents.size() > 0) {
            int x = 0;
            for (int i = 0; i < AppCache.fieldFiveContents.size(); i++) {
                if (AppCache.fieldFiveContents.get(i).getId().equals(operatorCode)) {
                    field5Options.add(x, AppCache.fieldFiveContents.get(i).getName());
                    x++;
                }
            }
        }
    }

    /**
     * Same filter over AppCache.fieldSixContents into a new field6Options; a null or empty cache
     * gives an empty list.
     */
    public final void loadField6Options() {
        field6Options = new ArrayList<>();
        if (AppCache.fieldSixContents != null && AppCache.fieldSixContents.size() > 0) {
            int x = 0;
            for (int i = 0; i < AppCache.fieldSixContents.size(); i++) {
                if (AppCache.fieldSixContents.get(i).getId().equals(operatorCode)) {
                    field6Options.add(x, AppCache.fieldSixContents.get(i).getName());
                    x++;
                }
            }
        }
    }

    /**
     * Reads sevenFieldContents into field7Options, with the same filter and empty-list rule as
     * loadField1Options.
     */
    public final void loadField7Options() {
        field7Options = new ArrayList<>();
        if (AppCache.sevenFieldContents != null && AppCache.sevenFieldContents.size() > 0) {
            int x = 0;
            for (int i = 0; i < AppCache.sevenFieldContents.size(); i++) {
                if (AppCache.sevenFieldContents.get(i).getId().equals(operatorCode)) {
                    field7Options.add(x, AppCache.sevenFieldContents.get(i).getName());
                    x++;
                }
            }
        }
    }

    /**
     * Same filter over AppCache.eightFieldContents into field8Options, keeping cache order.
     */
    public final void loadField8Options() {
        field8Options = new ArrayList<>();
        if (AppCache.eightFieldContents != null && AppCache.eightFieldContents.size() > 0) {
            int x = 0;
            for (int i = 0; i < AppCache.eightFieldContents.size(); i++) {
                if (AppCache.eightFieldContents.get(i).getId().equals(operatorCode)) {
                    field8Options.add(x, AppCache.eightFieldContents.get(i).getName());
                    x++;
                }
            }
        }
    }

    /**
     * Same filter over AppCache.nineFieldContents into field9Options, keeping cache order.
     */
    public final void loadField9Options() {
        field9Options = new ArrayList<>();
        if (AppCache.nineFieldContents != null && AppCache.nineFieldContents.size() > 0) {
            int x = 0;
            for (int i = 0; i < AppCache.nineFieldContents.size(); i++) {
                if (AppCache.nineFieldContents.get(i).getId().equals(operatorCode)) {
                    field9Options.add(x, AppCache.nineFieldContents.get(i).getName());
                    x++;
                }
            }
        }
    }

    /**
     * Returns a content Uri's name from its OpenableColumns.DISPLAY_NAME column, or the
     * URL-decoded last segment of a file Uri, so a file Uri ending in "My%20Bill.pdf" gives "My
     * Bill.pdf". Any other scheme, a cursor with no row, or a failure gives "".
     */
    @SuppressLint("Range")
    public String getFileName(Uri uri) {
        try {
            String result = "";
            String uriString = uri.toString();
            File myFile = new File(uriString);

            if (uriString.startsWith("content://")) {
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                } finally {
                    // The cursor is closed in finally, so it is released even when reading the
                    // column throws.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (uriString.startsWith("file://")) {
                result = URLDecoder.decode(myFile.getName(), "UTF-8");
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
        }
        return "";
    }

    /**
     * A picked PDF as a file that can be read by its path: the system picker hands on a content Uri, whose document is
     * copied under its own name into the cache; any other Uri is kept as it is.
     */
    public Uri documentFile(Uri uri) {
        if (uri == null || !"content".equals(uri.getScheme())) {
            return uri;
        }
        String name = getFileName(uri);
        // An empty display name falls back to "document.pdf". A file of the same name already in
        // the cache directory is overwritten, so a later pick with the same name replaces the
        // earlier copy.
        File copy = new File(getCacheDir(), name.isEmpty() ? "document.pdf" : name);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks and stops as soon as read returns 0 or -1.
            for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
                out.write(buffer, 0, read);
            }
            return Uri.fromFile(copy);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
            // On failure the original Uri is returned, and the caller goes on with it.
            return uri;
        }
    }

    /**
     * Compresses the bitmap as JPEG at quality 80 and returns it as one Base64 line. A null bitmap
     * or a failure gives "", which the validators treat as no file.
     */
    public String encodeBitmapToBase64(Bitmap image) {
        if (image != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] b = baos.toByteArray();
                return Base64.encodeToString(b, Base64.NO_WRAP);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.getInstance().log(TAG);
                CrashReporter.getInstance().recordException(e);
            }
        }
        return "";
    }

    /**
     * Used by the bill button (view_bill) in onClick, after the same checks as the recharge button
     * except the amount. It posts the number, operator code, customer number and ten field values
     * to URL_SUBMIT through HttpPosterAlt, and the reply comes back through callback.
     */
    public final void sendTransaction(String number, String operator, String field1, String field2, String field3, String field4, String field5, String field6, String field7, String field8, String field9, String field10) {
        try {
            if (NetworkHelper.NetworkUtils.isConnected(appContext)) {
                // The spinner message here is a literal string, whereas the other senders use a
                // resource or AppConstants.LOADING_MESSAGE.
                progressDialog.setMessage("Please wait...");
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_TOKEN, session.getUserId());
                params.put(AppConstants.KEY_FIELD_ONE, number);
                params.put(AppConstants.KEY_FIELD_TWO, operator);
                params.put(AppConstants.KEY_FIELD_THREE, customerNumberInput.getText().toString().trim());
                // KEY_FIELD_THREE is filled from customerNumberInput rather than from a parameter,
                // so every argument from field1 on lands one key later. For example, field1 goes
                // to KEY_FIELD_FOUR and field10 to KEY_FIELD_THIRTEEN, which gives thirteen field
                // keys from twelve arguments.
                params.put(AppConstants.KEY_FIELD_FOUR, field1);
                params.put(AppConstants.KEY_FIELD_FIVE, field2);
                params.put(AppConstants.KEY_FIELD_SIX, field3);
                params.put(AppConstants.KEY_FIELD_SEVEN, field4);
                params.put(AppConstants.KEY_FIELD_EIGHT, field5);
                params.put(AppConstants.KEY_FIELD_NINE, field6);
                params.put(AppConstants.KEY_FIELD_TEN, field7);
                params.put(AppConstants.KEY_FIELD_ELEVEN, field8);
                params.put(AppConstants.KEY_FIELD_TWELVE, field9);
                params.put(AppConstants.KEY_FIELD_THIRTEEN, field10);
                params.put(AppConstants.KEY_CLIENT, AppConstants.CLIENT_VALUE);
                HttpPosterAlt.getInstance(appContext).post(callback, AppConstants.URL_SUBMIT, params);
            } else {
                new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + " GETALOP");
            CrashReporter.getInstance().recordException(e);
        }
    }

    /**
     * Dismisses the spinner only when it is showing, so calling it twice, or with no spinner open,
     * does nothing.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * With showLoader false the same request is sent without the progress dialog. consumerId is
     * sent as the order reference, so it must hold that value before this is called.
     */
    public final void fetchOrderStatus(boolean showLoader) {
        try {
            // Posts the user id and consumerId to URL_LAST_TEN through ApiRequester. The LAST
            // branch of handleResponse draws AppCache.lastTenList into lastTenRecycler.
            if (NetworkHelper.NetworkUtils.isConnected(appContext)) {
                if (showLoader) {
                    progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                    showProgress();
                }
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_TOKEN, session.getUserId());
                params.put(AppConstants.KEY_CONSUMER, consumerId);
                params.put(AppConstants.KEY_CLIENT, AppConstants.CLIENT_VALUE);
                ApiRequester.getInstance(appContext).post(callback, AppConstants.URL_LAST_TEN, params);
            } else {
                new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
        }
    }

	/**
	 * Configures the form for operatorCode. It refreshes the balance, then applies every enabled
	 * operator row with that providercode: number rules, amount rules, the fixed price, the note,
	 * all ten extra fields, the error messages and the bill-fetch layout. Finally it sets the
	 * customer-number row. onCreate runs it, and it runs again after a recharge result and after a
	 * PIN hand-off, each time emptying the form.
	 */
	public final void applyOperatorConfig() {
		try {
			// The balance is refreshed first, so the wallet shown matches rechargeType every time
			// the form is reset.
			updateBalanceText();
			if (AppCache.operatorList != null && AppCache.operatorList.size() > 0) {

				for (int i = 0; i < AppCache.operatorList.size(); i++) {

					// Every enabled row whose providercode equals operatorCode is applied in turn,
					// so with two such rows the later one wins. With no match, nothing in this
					// loop runs, and the fields keep the state an earlier call gave them.
					if (AppCache.operatorList.get(i).getProvidercode().equals(operatorCode)) {
						if (AppCache.operatorList.get(i).getIsenabled().equals("true")) {
							numberInput.setHint(AppCache.operatorList.get(i).getMnlabel());
							// These replace the defaults 1 and 9 used by validateNumber.
							minNumberLength = AppCache.operatorList.get(i).getMnlengthmin();
							maxNumberLength = AppCache.operatorList.get(i).getMnlengthmax();
							// Only ALPHANUMERIC and NUMERIC change the number box's type; any
							// other value keeps the type the layout gave it.
							if(AppCache.operatorList.get(i).getMndatatype().equals("ALPHANUMERIC"))
								numberInput.setInputType(InputType.TYPE_CLASS_TEXT);
							else if(AppCache.operatorList.get(i).getMndatatype().equals("NUMERIC"))
								numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
							if (rechargeType.equals(AppConstants.UPPERCASE_TYPE)) {
								// setInputType replaces the whole input type. In uppercase mode
								// the field takes text in capitals, whatever class was chosen just
								// above.
								numberInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
							}
							amountInput.setHint(AppCache.operatorList.get(i).getAmtlabel());
							// The amount bounds come from the operator, and validateAmount
							// compares with them inclusively.
							minAmount = AppCache.operatorList.get(i).getMinamt();
							maxAmount = AppCache.operatorList.get(i).getMaxamt();
							// A fixed price fills and locks the amount box. setText fires
							// InputTextWatcher, so the pay label shows the price. Nothing here
							// unlocks the box again.
							if (AppCache.operatorList.get(i).getIsfixedprice().equals("true")) {
								amountInput.setText(AppCache.operatorList.get(i).getPrice());
								amountInput.setFocusable(false);
								amountInput.setEnabled(false);
								amountInput.setCursorVisible(false);
								amountInput.setKeyListener(null);
								amountInput.setBackgroundColor(Color.TRANSPARENT);
							}
							// The operator note is set as a hint, so it disappears once noteText
							// holds text.
							noteText.setHint(AppCache.operatorList.get(i).getNote());

							// bind the optional field views and clear their values
							field1TextboxLayout=findViewById(R.id.showfield1_1_textbox);
							field1Textbox = findViewById(R.id.showfield1_textbox);
							field1Textbox.setText("");
							field1TextboxError = findViewById(R.id.error_showfield1_textbox);
							field1MultilineLayout=findViewById(R.id.showfield1_1_textboxmultiline);
							field1Multiline = findViewById(R.id.showfield1_textboxmultiline);
							field1Multiline.setText("");
							field1MultilineError = findViewById(R.id.error_showfield1_textboxmultiline);
							field1DropdownLayout=findViewById(R.id.showfield1_1_dropdown);
							field1Dropdown = findViewById(R.id.showfield1_dropdown);
							field1Dropdown.setText("");
							findViewById(R.id.showfield1_dropdown_search).setOnClickListener(this);
							field1FileLayout=findViewById(R.id.showfield1_1_file);
							field1FileLabel = findViewById(R.id.showfield1_file);
							field1FileLabel.setText("");
							field1Data = "";
							findViewById(R.id.showfield1_image_search).setOnClickListener(this);
							findViewById(R.id.showfield1_file_search).setOnClickListener(this);
							field1FileImage= findViewById(R.id.field1_file);

							// The variant comes from showfield1 being "true" and field1type being
							// exactly textbox, textboxmultiline, dropdown or file. Any other
							// combination hides field 1.
							if(AppCache.operatorList.get(i).getShowfield1().equals("true") && AppCache.operatorList.get(i).getField1type().equals("textbox")) {
								field1Shown=true;
								field1TextboxShown=true;
								field1TextboxLayout.setVisibility(View.VISIBLE);
								field1Textbox.setHint(AppCache.operatorList.get(i).getField1label());
								// Unknown datatypes fall back to plain text here, unlike the
								// number box, which keeps its layout type.
								if (AppCache.operatorList.get(i).getField1datatype().equals("ALPHANUMERIC"))
									field1Textbox.setInputType(InputType.TYPE_CLASS_TEXT);
								else if (AppCache.operatorList.get(i).getField1datatype().equals("NUMERIC"))
									field1Textbox.setInputType(InputType.TYPE_CLASS_NUMBER);
								else
									field1Textbox.setInputType(InputType.TYPE_CLASS_TEXT);
								// Among the ten fields, uppercase mode applies only to field 1's
								// textbox; fields 2 to 10 keep the input type of their datatype.
								if (rechargeType.equals(AppConstants.UPPERCASE_TYPE)) {
									field1Textbox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
								}
								// The mandatory flag is set only in a shown branch. A hidden field
								// keeps its earlier value, which the validators ignore because the
								// field's shown flag is false.
								field1Mandatory=AppCache.operatorList.get(i).isField1ismandatory();
							} else if(AppCache.operatorList.get(i).getShowfield1().equals("true") && AppCache.operatorList.get(i).getField1type().equals("textboxmultiline")) {
								field1Shown=true;
								field1MultilineShown=true;
								field1MultilineLayout.setVisibility(View.VISIBLE);
								field1Multiline.setHint(AppCache.operatorList.get(i).getField1label());
								field1Mandatory=AppCache.operatorList.get(i).isField1ismandatory();
							} else if (AppCache.operatorList.get(i).getShowfield1().equals("true") && AppCache.operatorList.get(i).getField1type().equals("dropdown")) {
								field1Shown=true;
								field1DropdownShown=true;
								field1DropdownLayout.setVisibility(View.VISIBLE);
								// The label is kept in field1Label as well as the hint, and it is
								// set before loadField1Options runs. The other variants only set a
								// hint.
								field1Label = AppCache.operatorList.get(i).getField1label();
								field1Dropdown.setHint(field1Label);
								loadField1Options();
								field1Mandatory=AppCache.operatorList.get(i).isField1ismandatory();
							} else if (AppCache.operatorList.get(i).getShowfield1().equals("true") && AppCache.operatorList.get(i).getField1type().equals("file")) {
								field1Shown=true;
								field1FileShown=true;
								field1FileLayout.setVisibility(View.VISIBLE);
								field1FileLabel.setHint(AppCache.operatorList.get(i).getField1label());
								// The preview image stays hidden until onActivityResult loads a
								// picked image into it.
								field1FileImage.setVisibility(View.GONE);
								field1Mandatory=AppCache.operatorList.get(i).isField1ismandatory();
							} else {
								field1Shown=false;
								field1TextboxShown=false;
								field1TextboxLayout.setVisibility(View.GONE);
								field1MultilineShown=false;
								field1MultilineLayout.setVisibility(View.GONE);
								field1DropdownShown=false;
								field1DropdownLayout.setVisibility(View.GONE);
								field1FileShown=false;
								field1FileLayout.setVisibility(View.GONE);
							}

							// Field 2 repeats field 1's steps with the showfield2_ ids. Its image
							// and file buttons lead to request codes 102 and 112.
							field2TextboxLayout=findViewById(R.id.showfield2_2_textbox);
							field2Textbox = findViewById(R.id.showfield2_textbox);
							field2Textbox.setText("");
							field2TextboxError = findViewById(R.id.error_showfield2_textbox);
							field2MultilineLayout=findViewById(R.id.showfield2_2_textboxmultiline);
							field2Multiline = findViewById(R.id.showfield2_textboxmultiline);
							field2Multiline.setText("");
							field2MultilineError = findViewById(R.id.error_showfield2_textboxmultiline);
							field2DropdownLayout=findViewById(R.id.showfield2_2_dropdown);
							field2Dropdown = findViewById(R.id.showfield2_dropdown);
							field2Dropdown.setText("");
							findViewById(R.id.showfield2_dropdown_search).setOnClickListener(this);
							field2FileLayout=findViewById(R.id.showfield2_2_file);
							field2FileLabel = findViewById(R.id.showfield2_file);
							field2FileLabel.setText("");
							field2Data = "";
							findViewById(R.id.showfield2_image_search).setOnClickListener(this);
							findViewById(R.id.showfield2_file_search).setOnClickListener(this);
							field2FileImage= findViewById(R.id.field2_file);

							if(AppCache.operatorList.get(i).getShowfield2().equals("true") && AppCache.operatorList.get(i).getField2type().equals("textbox")) {
								field2Shown=true;
								field2TextboxShown=true;
								field2TextboxLayout.setVisibility(View.VISIBLE);
								field2Textbox.setHint(AppCache.operatorList.get(i).getField2label());
								if (AppCache.operatorList.get(i).getField2datatype().equals("ALPHANUMERIC"))
									field2Textbox.setInputType(InputType.TYPE_CLASS_TEXT);
								else if (AppCache.operatorList.get(i).getField2datatype().equals("NUMERIC"))
									field2Textbox.setInputType(InputType.TYPE_CLASS_NUMBER);
								else
									field2Textbox.setInputType(InputType.TYPE_CLASS_TEXT);
								field2Mandatory=AppCache.operatorList.get(i).isField2ismandatory();
							} else if(AppCache.operatorList.get(i).getShowfield2().equals("true") && AppCache.operatorList.get(i).getField2type().equals("textboxmultiline")) {
								field2Shown=true;
								field2MultilineShown=true;
								field2MultilineLayout.setVisibility(View.VISIBLE);
								field2Multiline.setHint(AppCache.operatorList.get(i).getField2label());
								field2Mandatory=AppCache.operatorList.get(i).isField2ismandatory();
							} else if (AppCache.operatorList.get(i).getShowfield2().equals("true") && AppCache.operatorList.get(i).getField2type().equals("dropdown")) {
								field2Shown=true;
								field2DropdownShown=true;
								field2DropdownLayout.setVisibility(View.VISIBLE);
								// field2Label is kept because showField2Picker uses it as the
								// search hint.
								field2Label = AppCache.operatorList.get(i).getField2label();
								field2Dropdown.setHint(field2Label);
								loadField2Options();
								field2Mandatory=AppCache.operatorList.get(i).isField2ismandatory();
							} else if (AppCache.operatorList.get(i).getShowfield2().equals("true") && AppCache.operatorList.get(i).getField2type().equals("file")) {
								field2Shown=true;
								field2FileShown=true;
								field2FileLayout.setVisibility(View.VISIBLE);
								field2FileLabel.setHint(AppCache.operatorList.get(i).getField2label());
								field2FileImage.setVisibility(View.GONE);
								field2Mandatory=AppCache.operatorList.get(i).isField2ismandatory();
							} else {
								// In the hidden case all four flags are reset and all four layouts
								// gone, so getField2Value returns "" and validateField2 passes.
								field2Shown=false;
								field2TextboxShown=false;
								field2TextboxLayout.setVisibility(View.GONE);
								field2MultilineShown=false;
								field2MultilineLayout.setVisibility(View.GONE);
								field2DropdownShown=false;
								field2DropdownLayout.setVisibility(View.GONE);
								field2FileShown=false;
								field2FileLayout.setVisibility(View.GONE);
							}

							// Field 3 binding. Its image and file buttons lead to request codes
							// 103 and 113.
							field3TextboxLayout=findViewById(R.id.showfield3_3_textbox);
							field3Textbox = findViewById(R.id.showfield3_textbox);
							field3Textbox.setText("");
							field3TextboxError = findViewById(R.id.error_showfield3_textbox);
							field3MultilineLayout=findViewById(R.id.showfield3_3_textboxmultiline);
							field3Multiline = findViewById(R.id.showfield3_textboxmultiline);
							field3Multiline.setText("");
							field3MultilineError = findViewById(R.id.error_showfield3_textboxmultiline);
							field3DropdownLayout=findViewById(R.id.showfield3_3_dropdown);
							field3Dropdown = findViewById(R.id.showfield3_dropdown);
							field3Dropdown.setText("");
							findViewById(R.id.showfield3_dropdown_search).setOnClickListener(this);
							field3FileLayout=findViewById(R.id.showfield3_3_file);
							field3FileLabel = findViewById(R.id.showfield3_file);
							field3FileLabel.setText("");
							field3Data = "";
							findViewById(R.id.showfield3_image_search).setOnClickListener(this);
							findViewById(R.id.showfield3_file_search).setOnClickListener(this);
							field3FileImage= findViewById(R.id.field3_file);

							if(AppCache.operatorList.get(i).getShowfield3().equals("true") && AppCache.operatorList.get(i).getField3type().equals("textbox")) {
								field3Shown=true;
								field3TextboxShown=true;
								field3TextboxLayout.setVisibility(View.VISIBLE);
								field3Textbox.setHint(AppCache.operatorList.get(i).getField3label());
								if (AppCache.operatorList.get(i).getField3datatype().equals("ALPHANUMERIC"))
									field3Textbox.setInputType(InputType.TYPE_CLASS_TEXT);
								else if (AppCache.operatorList.get(i).getField3datatype().equals("NUMERIC"))
									field3Textbox.setInputType(InputType.TYPE_CLASS_NUMBER);
								else
									field3Textbox.setInputType(InputType.TYPE_CLASS_TEXT);
								field3Mandatory=AppCache.operatorList.get(i).isField3ismandatory();
							} else if(AppCache.operatorList.get(i).getShowfield3().equals("true") && AppCache.operatorList.get(i).getField3type().equals("textboxmultiline")) {
								field3Shown=true;
								field3MultilineShown=true;
								field3MultilineLayout.setVisibility(View.VISIBLE);
								field3Multiline.setHint(AppCache.operatorList.get(i).getField3label());
								field3Mandatory=AppCache.operatorList.get(i).isField3ismandatory();
							} else if (AppCache.operatorList.get(i).getShowfield3().equals("true") && AppCache.operatorList.get(i).getField3type().equals("dropdown")) {
								field3Shown=true;
								field3DropdownShown=true;
								field3DropdownLayout.setVisibility(View.VISIBLE);
								field3Label = AppCache.operatorList.get(i).getField3label();
								field3Dropdown.setHint(field3Label);
								loadField3Options();
								field3Mandatory=AppCache.operatorList.get(i).isField3ismandatory();
							} else if (AppCache.operatorList.get(i).getShowfield3().equals("true") && AppCache.operatorList.get(i).getField3type().equals("file")) {
								field3Shown=true;
								field3FileShown=true;
								field3FileLayout.setVisibility(View.VISIBLE);
								field3FileLabel.setHint(AppCache.operatorList.get(i).getField3label());
								field3FileImage.setVisibility(View.GONE);
								field3Mandatory=AppCache.operatorList.get(i).isField3ismandatory();
							} else {
								field3Shown=false;
								field3TextboxShown=false;
								field3TextboxLayout.setVisibility(View.GONE);
								field3MultilineShown=false;
								field3MultilineLayout.setVisibility(View.GONE);
								field3DropdownShown=false;
								field3DropdownLayout.setVisibility(View.GONE);
								field3FileShown=false;
								field3FileLayout.setVisibility(View.GONE);
							}

							// Field 4 binding, with request codes 104 and 114. Its dropdown label
							// becomes the search hint of showField4Picker.
							field4TextboxLayout=findViewById(R.id.showfield4_4_textbox);
							field4Textbox = findViewById(R.id.showfield4_textbox);
							field4Textbox.setText("");
							field4TextboxError = findViewById(R.id.error_showfield4_textbox);
							field4MultilineLayout=findViewById(R.id.showfield4_4_textboxmultiline);
							field4Multiline = findViewById(R.id.showfield4_textboxmultiline);
							field4Multiline.setText("");
							field4MultilineError = findViewById(R.id.error_showfield4_textboxmultiline);
							field4DropdownLayout=findViewById(R.id.showfield4_4_dropdown);
							field4Dropdown = findViewById(R.id.showfield4_dropdown);
							field4Dropdown.setText("");
							findViewById(R.id.showfield4_dropdown_search).setOnClickListener(this);
							field4FileLayout=findViewById(R.id.showfield4_4_file);
							field4FileLabel = findViewById(R.id.showfield4_file);
							field4FileLabel.setText("");
							field4Data = "";
							findViewById(R.id.showfield4_image_search).setOnClickListener(this);
							findViewById(R.id.showfield4_file_search).setOnClickListener(this);
							field4FileImage= findViewById(R.id.field4_file);

							if(AppCache.operatorList.get(i).getShowfield4().equals("true") && AppCache.operatorList.get(i).getField4type().equals("textbox")) {
								field4Shown=true;
								field4TextboxShown=true;
								field4TextboxLayout.setVisibility(View.VISIBLE);
								field4Textbox.setHint(AppCache.operatorList.get(i).getField4label());
								if (AppCache.operatorList.get(i).getField4datatype().equals("ALPHANUMERIC"))
									field4Textbox.setInputType(InputType.TYPE_CLASS_TEXT);
								else if (AppCache.operatorList.get(i).getField4datatype().equals("NUMERIC"))
									field4Textbox.setInputType(InputType.TYPE_CLASS_NUMBER);
								else
									field4Textbox.setInputType(InputType.TYPE_CLASS_TEXT);
								field4Mandatory=AppCache.operatorList.get(i).isField4ismandatory();
							} else if(AppCache.operatorList.get(i).getShowfield4().equals("true") && AppCache.operatorList.get(i).getField4type().equals("textboxmultiline")) {
								field4Shown=true;
								field4MultilineShown=true;
								field4MultilineLayout.setVisibility(View.VISIBLE);
								field4Multiline.setHint(AppCache.operatorList.get(i).getField4label());
								field4Mandatory=AppCache.operatorList.get(i).isField4ismandatory();
							} else if (AppCache.operatorList.get(i).getShowfield4().equals("true") && AppCache.operatorList.get(i).getField4type().equals("dropdown")) {
								field4Shown=true;
								field4DropdownShown=true;
								field4DropdownLayout.setVisibility(View.VISIBLE);
								field4Label = AppCache.operatorList.get(i).getField4label();
								field4Dropdown.setHint(field4Label);
								loadField4Options();
								field4Mandatory=AppCache.operatorList.get(i).isField4ismandatory();
							} else if (AppCache.operatorList.get(i).getShowfield4().equals("true") && AppCache.operatorList.get(i).getField4type().equals("file")) {
								field4Shown=true;
								field4FileShown=true;
								field4FileLayout.setVisibility(View.VISIBLE);
								field4FileLabel.setHint(AppCache.operatorList.get(i).getField4label());
								field4FileImage.setVisibility(View.GONE);
								field4Mandatory=AppCache.operatorList.get(i).isField4ismandatory();
							} else {
								field4Shown=false;
								field4TextboxShown=false;
								field4TextboxLayout.setVisibility(View.GONE);
								field4MultilineShown=false;
								field4MultilineLayout.setVisibility(View.GONE);
								field4DropdownShown=false;
								field4DropdownLayout.setVisibility(View.GONE);
								field4FileShown=false;
								field4FileLayout.setVisibility(View.GONE);
							}

							// Field 5 binding, with request codes 105 and 115.
							field5TextboxLayout=findViewById(R.id.showfield5_5_textbox);
							field5Textbox = findViewById(R.id.showfield5_textbox);
							field5Textbox.setText("");
							field5TextboxError = findViewById(R.id.error_showfield5_textbox);
							field5MultilineLayout=findViewById(R.id.showfield5_5_textboxmultiline);
							field5Multiline = findViewById(R.id.showfield5_textboxmultiline);
							field5Multiline.setText("");
							field5MultilineError = findViewById(R.id.error_showfield5_textboxmultiline);
							field5DropdownLayout=findViewById(R.id.showfield5_5_dropdown);
							field5Dropdown = findViewById(R.id.showfield5_dropdown);
							field5Dropdown.setText("");
							findViewById(R.id.showfield5_dropdown_search).setOnClickListener(this);
							field5FileLayout=findViewById(R.id.showfield5_5_file);
							field5FileLabel = findViewById(R.id.showfield5_file);
							field5FileLabel.setText("");
							field5Data = "";
							findViewById(R.id.showfield5_image_search).setOnClickListener(this);
							findViewById(R.id.showfield5_file_search).setOnClickListener(this);
							field5FileImage= findViewById(R.id.field5_file);

							if(AppCache.operatorList.get(i).getShowfield5().equals("true") && AppCache.operatorList.get(i).getField5type().equals("textbox")) {
								field5Shown=true;
								field5TextboxShown=true;
								field5TextboxLayout.setVisibility(View.VISIBLE);
								field5Textbox.setHint(AppCache.operatorList.get(i).getField5label());
								if (AppCache.operatorList.get(i).getField5datatype().equals("ALPHANUMERIC"))
									field5Textbox.setInputType(InputType.TYPE_CLASS_TEXT);
								else if (AppCache.operatorList.get(i).getField5datatype().equals("NUMERIC"))
									field5Textbox.setInputType(InputType.TYPE_CLASS_NUMBER);
								else
									field5Textbox.setInputType(InputType.TYPE_CLASS_TEXT);
								field5Mandatory=AppCache.operatorList.get(i).isField5ismandatory();
							} else if(AppCache.operatorList.get(i).getShowfield5().equals("true") && AppCache.operatorList.get(i).getField5type().equals("textboxmultiline")) {
								field5Shown=true;
								field5MultilineShown=true;
								field5MultilineLayout.setVisibility(View.VISIBLE);
								field5Multiline.setHint(AppCache.operatorList.get(i).getField5label());
								field5Mandatory=AppCache.operatorList.get(i).isField5ismandatory();
							} else if (AppCache.operatorList.get(i).getShowfield5().equals("true") && AppCache.operatorList.get(i).getField5type().equals("dropdown")) {
								field5Shown=true;
								field5DropdownShown=true;
								field5DropdownLayout.setVisibility(View.VISIBLE);
								// loadField5Options runs here with operatorCode already set, so
								// field5Options holds this operator's names before the picker
								// first opens.
								field5Label = AppCache.operatorList.get(i).getField5label();
								field5Dropdown.setHint(field5Label);
								loadField5Options();
								field5Mandatory=AppCache.operatorList.get(i).isField5ismandatory();
							} else if (AppCache.operatorList.get(i).getShowfield5().equals("true") && AppCache.operatorList.get(i).getField5type().equals("file")) {
								field5Shown=true;
								field5FileShown=true;
								field5FileLayout.setVisibility(View.VISIBLE);
								field5FileLabel.setHint(AppCache.operatorList.get(i).getField5label());
								field5FileImage.setVisibility(View.GONE);
								field5Mandatory=AppCache.operatorList.get(i).isField5ismandatory();
							} else {
								field5Shown=false;
								field5TextboxShown=false;
								field5TextboxLayout.setVisibility(View.GONE);
								field5MultilineShown=false;
								field5MultilineLayout.setVisibility(View.GONE);
								field5DropdownShown=false;
								field5DropdownLayout.setVisibility(View.GONE);
								field5FileShown=false;
								field5FileLayout.setVisibility(View.GONE);
							}

							// Field 6 binding, with request codes 106 and 116.
							field6TextboxLayout=findViewById(R.id.showfield6_6_textbox);
							field6Textbox = findViewById(R.id.showfield6_textbox);
							field6Textbox.setText("");
							field6TextboxError = findViewById(R.id.error_showfield6_textbox);
							field6MultilineLayout=findViewById(R.id.showfield6_6_textboxmultiline);
							field6Multiline = findViewById(R.id.showfield6_textboxmultiline);
							field6Multiline.setText("");
							field6MultilineError = findViewById(R.id.error_showfield6_textboxmultiline);
							field6DropdownLayout=findViewById(R.id.showfield6_6_dropdown);
							field6Dropdown = findViewById(R.id.showfield6_dropdown);
							field6Dropdown.setText("");
							findViewById(R.id.showfield6_dropdown_search).setOnClickListener(this);
							field6FileLayout=findViewById(R.id.showfield6_6_file);
							field6FileLabel = findViewById(R.id.showfield6_file);
							field6FileLabel.setText("");
							field6Data = "";
							findViewById(R.id.showfield6_image_search).setOnClickListener(this);
							findViewById(R.id.showfield6_file_search).setOnClickListener(this);
							field6FileImage= findViewById(R.id.field6_file);

							if(AppCache.operatorList.get(i).getShowfield6().equals("true") && AppCache.operatorList.get(i).getField6type().equals("textbox")) {
								field6Shown=true;
								field6TextboxShown=true;
								field6TextboxLayout.setVisibility(View.VISIBLE);
								field6Textbox.setHint(AppCache.operatorList.get(i).getField6label());
								if (AppCache.operatorList.get(i).getField6datatype().equals("ALPHANUMERIC"))
									field6Textbox.setInputType(InputType.TYPE_CLASS_TEXT);
								else if (AppCache.operatorList.get(i).getField6datatype().equals("NUMERIC"))
									field6Textbox.setInputType(InputType.TYPE_CLASS_NUMBER);
								else
									field6Textbox.setInputType(InputType.TYPE_CLASS_TEXT);
								field6Mandatory=AppCache.operatorList.get(i).isField6ismandatory();
							} else if(AppCache.operatorList.get(i).getShowfield6().equals("true") && AppCache.operatorList.get(i).getField6type().equals("textboxmultiline")) {
								field6Shown=true;
								field6MultilineShown=true;
								field6MultilineLayout.setVisibility(View.VISIBLE);
								field6Multiline.setHint(AppCache.operatorList.get(i).getField6label());
								field6Mandatory=AppCache.operatorList.get(i).isField6ismandatory();
							} else if (AppCache.operatorList.get(i).getShowfield6().equals("true") && AppCache.operatorList.get(i).getField6type().equals("dropdown")) {
								field6Shown=true;
								field6DropdownShown=true;
								field6DropdownLayout.setVisibility(View.VISIBLE);
								field6Label = AppCache.operatorList.get(i).getField6label();
								field6Dropdown.setHint(field6Label);
								loadField6Options();
								field6Mandatory=AppCache.operatorList.get(i).isField6ismandatory();
							} else if (AppCache.operatorList.get(i).getShowfield6().equals("true") && AppCache.operatorList.get(i).getField6type().equals("file")) {
								field6Shown=true;
								field6FileShown=true;
								field6FileLayout.setVisibility(View.VISIBLE);
								field6FileLabel.setHint(AppCache.operatorList.get(i).getField6label());
								field6FileImage.setVisibility(View.GONE);
								field6Mandatory=AppCache.operatorList.get(i).isField6ismandatory();
							} else {
								field6Shown=false;
								field6TextboxShown=false;
								field6TextboxLayout.setVisibility(View.GONE);
								field6MultilineShown=false;
								field6MultilineLayout.setVisibility(View.GONE);
								field6DropdownShown=false;
								field6DropdownLayout.setVisibility(View.GONE);
								field6FileShown=false;
								field6FileLayout.setVisibility(View.GONE);
							}

							// Field 7 binding, with request codes 107 and 117.
							field7TextboxLayout=findViewById(R.id.showfield7_7_textbox);
							field7Textbox = findViewById(R.id.showfield7_textbox);
							field7Textbox.setText("");
							field7TextboxError = findViewById(R.id.error_showfield7_textbox);
							field7MultilineLayout=findViewById(R.id.showfield7_7_textboxmultiline);
							field7Multiline = findViewById(R.id.showfield7_textboxmultiline);
							field7Multiline.setText("");
							field7MultilineError = findViewById(R.id.error_showfield7_textboxmultiline);
							field7DropdownLayout=findViewById(R.id.showfield7_7_dropdown);
							field7Dropdown = findViewById(R.id.showfield7_dropdown);
							field7Dropdown.setText("");
							findViewById(R.id.showfield7_dropdown_search).setOnClickListener(this);
							field7FileLayout=findViewById(R.id.showfield7_7_file);
							field7FileLabel = findViewById(R.id.showfield7_file);
							field7FileLabel.setText("");
							field7Data = "";
							findViewById(R.id.showfield7_image_search).setOnClickListener(this);
							findViewById(R.id.showfield7_file_search).setOnClickListener(this);
							field7FileImage= findViewById(R.id.field7_file);

							if(AppCache.operatorList.get(i).getShowfield7().equals("true") && AppCache.operatorList.get(i).getField7type().equals("textbox")) {
								field7Shown=true;
								field7TextboxShown=true;
								field7TextboxLayout.setVisibility(View.VISIBLE);
								field7Textbox.setHint(AppCache.operatorList.get(i).getField7label());
								if (AppCache.operatorList.get(i).getField7datatype().equals("ALPHANUMERIC"))
									field7Textbox.setInputType(InputType.TYPE_CLASS_TEXT);
								else if (AppCache.operatorList.get(i).getField7datatype().equals("NUMERIC"))
									field7Textbox.setInputType(InputType.TYPE_CLASS_NUMBER);
								else
									field7Textbox.setInputType(InputType.TYPE_CLASS_TEXT);
								field7Mandatory=AppCache.operatorList.get(i).isField7ismandatory();
							} else if(AppCache.operatorList.get(i).getShowfield7().equals("true") && AppCache.operatorList.get(i).getField7type().equals("textboxmultiline")) {
								field7Shown=true;
								field7MultilineShown=true;
								field7MultilineLayout.setVisibility(View.VISIBLE);
								field7Multiline.setHint(AppCache.operatorList.get(i).getField7label());
								field7Mandatory=AppCache.operatorList.get(i).isField7ismandatory();
							} else if (AppCache.operatorList.get(i).getShowfield7().equals("true") && AppCache.operatorList.get(i).getField7type().equals("dropdown")) {
								field7Shown=true;
								field7DropdownShown=true;
								field7DropdownLayout.setVisibility(View.VISIBLE);
								field7Label = AppCache.operatorList.get(i).getField7label();
								field7Dropdown.setHint(field7Label);
								loadField7Options();
								field7Mandatory=AppCache.operatorList.get(i).isField7ismandatory();
							} else if (AppCache.operatorList.get(i).getShowfield7().equals("true") && AppCache.operatorList.get(i).getField7type().equals("file")) {
								field7Shown=true;
								field7FileShown=true;
								field7FileLayout.setVisibility(View.VISIBLE);
								field7FileLabel.setHint(AppCache.operatorList.get(i).getField7label());
								field7FileImage.setVisibility(View.GONE);
								field7Mandatory=AppCache.operatorList.get(i).isField7ismandatory();
							} else {
								field7Shown=false;
								field7TextboxShown=false;
								field7TextboxLayout.setVisibility(View.GONE);
								field7MultilineShown=false;
								field7MultilineLayout.setVisibility(View.GONE);
								field7DropdownShown=false;
								field7DropdownLayout.setVisibility(View.GONE);
								field7FileShown=false;
								field7FileLayout.setVisibility(View.GONE);
							}

							// Field 8 binding, with request codes 108 and 118.
							field8TextboxLayout=findViewById(R.id.showfield8_8_textbox);
							field8Textbox = findViewById(R.id.showfield8_textbox);
							field8Textbox.setText("");
							field8TextboxError = findViewById(R.id.error_showfield8_textbox);
							field8MultilineLayout=findViewById(R.id.showfield8_8_textboxmultiline);
							field8Multiline = findViewById(R.id.showfield8_textboxmultiline);
							field8Multiline.setText("");
							field8MultilineError = findViewById(R.id.error_showfield8_textboxmultiline);
							field8DropdownLayout=findViewById(R.id.showfield8_8_dropdown);
							field8Dropdown = findViewById(R.id.showfield8_dropdown);
							field8Dropdown.setText("");
							findViewById(R.id.showfield8_dropdown_search).setOnClickListener(this);
							field8FileLayout=findViewById(R.id.showfield8_8_file);
							field8FileLabel = findViewById(R.id.showfield8_file);
							field8FileLabel.setText("");
							field8Data = "";
							findViewById(R.id.showfield8_image_search).setOnClickListener(this);
							findViewById(R.id.showfield8_file_search).setOnClickListener(this);
							field8FileImage= findViewById(R.id.field8_file);

							if(AppCache.operatorList.get(i).getShowfield8().equals("true") && AppCache.operatorList.get(i).getField8type().equals("textbox")) {
								field8Shown=true;
								field8TextboxShown=true;
								field8TextboxLayout.setVisibility(View.VISIBLE);
								field8Textbox.setHint(AppCache.operatorList.get(i).getField8label());
								if (AppCache.operatorList.get(i).getField8datatype().equals("ALPHANUMERIC"))
									field8Textbox.setInputType(InputType.TYPE_CLASS_TEXT);
								else if (AppCache.operatorList.get(i).getField8datatype().equals("NUMERIC"))
									field8Textbox.setInputType(InputType.TYPE_CLASS_NUMBER);
								else
									field8Textbox.setInputType(InputType.TYPE_CLASS_TEXT);
								field8Mandatory=AppCache.operatorList.get(i).isField8ismandatory();
							} else if(AppCache.operatorList.get(i).getShowfield8().equals("true") && AppCache.operatorList.get(i).getField8type().equals("textboxmultiline")) {
								field8Shown=true;
								field8MultilineShown=true;
								field8MultilineLayout.setVisibility(View.VISIBLE);
								field8Multiline.setHint(AppCache.operatorList.get(i).getField8label());
								field8Mandatory=AppCache.operatorList.get(i).isField8ismandatory();
							} else if (AppCache.operatorList.get(i).getShowfield8().equals("true") && AppCache.operatorList.get(i).getField8type().equals("dropdown")) {
								field8Shown=true;
								field8DropdownShown=true;
								field8DropdownLayout.setVisibility(View.VISIBLE);
								field8Label = AppCache.operatorList.get(i).getField8label();
								field8Dropdown.setHint(field8Label);
								loadField8Options();
								field8Mandatory=AppCache.operatorList.get(i).isField8ismandatory();
							} else if (AppCache.operatorList.get(i).getShowfield8().equals("true") && AppCache.operatorList.get(i).getField8type().equals("file")) {
								field8Shown=true;
								field8FileShown=true;
								field8FileLayout.setVisibility(View.VISIBLE);
								field8FileLabel.setHint(AppCache.operatorList.get(i).getField8label());
								field8FileImage.setVisibility(View.GONE);
								field8Mandatory=AppCache.operatorList.get(i).isField8ismandatory();
							} else {
								field8Shown=false;
								field8TextboxShown=false;
								field8TextboxLayout.setVisibility(View.GONE);
								field8MultilineShown=false;
								field8MultilineLayout.setVisibility(View.GONE);
								field8DropdownShown=false;
								field8DropdownLayout.setVisibility(View.GONE);
								field8FileShown=false;
								field8FileLayout.setVisibility(View.GONE);
							}

							// Field 9 binding, with request codes 109 and 119.
							field9TextboxLayout=findViewById(R.id.showfield9_9_textbox);
							field9Textbox = findViewById(R.id.showfield9_textbox);
							field9Textbox.setText("");
							field9TextboxError = findViewById(R.id.error_showfield9_textbox);
							field9MultilineLayout=findViewById(R.id.showfield9_9_textboxmultiline);
							field9Multiline = findViewById(R.id.showfield9_textboxmultiline);
							field9Multiline.setText("");
							field9MultilineError = findViewById(R.id.error_showfield9_textboxmultiline);
							field9DropdownLayout=findViewById(R.id.showfield9_9_dropdown);
							field9Dropdown = findViewById(R.id.showfield9_dropdown);
							field9Dropdown.setText("");
							findViewById(R.id.showfield9_dropdown_search).setOnClickListener(this);
							field9FileLayout=findViewById(R.id.showfield9_9_file);
							field9FileLabel = findViewById(R.id.showfield9_file);
							field9FileLabel.setText("");
							field9Data = "";
							findViewById(R.id.showfield9_image_search).setOnClickListener(this);
							findViewById(R.id.showfield9_file_search).setOnClickListener(this);
							field9FileImage= findViewById(R.id.field9_file);

							if(AppCache.operatorList.get(i).getShowfield9().equals("true") && AppCache.operatorList.get(i).getField9type().equals("textbox")) {
								field9Shown=true;
								field9TextboxShown=true;
								field9TextboxLayout.setVisibility(View.VISIBLE);
								field9Textbox.setHint(AppCache.operatorList.get(i).getField9label());
								if (AppCache.operatorList.get(i).getField9datatype().equals("ALPHANUMERIC"))
									field9Textbox.setInputType(InputType.TYPE_CLASS_TEXT);
								else if (AppCache.operatorList.get(i).getField9datatype().equals("NUMERIC"))
									field9Textbox.setInputType(InputType.TYPE_CLASS_NUMBER);
								else
									field9Textbox.setInputType(InputType.TYPE_CLASS_TEXT);
								field9Mandatory=AppCache.operatorList.get(i).isField9ismandatory();
							} else if(AppCache.operatorList.get(i).getShowfield9().equals("true") && AppCache.operatorList.get(i).getField9type().equals("textboxmultiline")) {
								field9Shown=true;
								field9MultilineShown=true;
								field9MultilineLayout.setVisibility(View.VISIBLE);
								field9Multiline.setHint(AppCache.operatorList.get(i).getField9label());
								field9Mandatory=AppCache.operatorList.get(i).isField9ismandatory();
							} else if (AppCache.operatorList.get(i).getShowfield9().equals("true") && AppCache.operatorList.get(i).getField9type().equals("dropdown")) {
								field9Shown=true;
								field9DropdownShown=true;
								field9DropdownLayout.setVisibility(View.VISIBLE);
								field9Label = AppCache.operatorList.get(i).getField9label();
								field9Dropdown.setHint(field9Label);
								loadField9Options();
								field9Mandatory=AppCache.operatorList.get(i).isField9ismandatory();
							} else if (AppCache.operatorList.get(i).getShowfield9().equals("true") && AppCache.operatorList.get(i).getField9type().equals("file")) {
								field9Shown=true;
								field9FileShown=true;
								field9FileLayout.setVisibility(View.VISIBLE);
								field9FileLabel.setHint(AppCache.operatorList.get(i).getField9label());
								field9FileImage.setVisibility(View.GONE);
								field9Mandatory=AppCache.operatorList.get(i).isField9ismandatory();
							} else {
								field9Shown=false;
								field9TextboxShown=false;
								field9TextboxLayout.setVisibility(View.GONE);
								field9MultilineShown=false;
								field9MultilineLayout.setVisibility(View.GONE);
								field9DropdownShown=false;
								field9DropdownLayout.setVisibility(View.GONE);
								field9FileShown=false;
								field9FileLayout.setVisibility(View.GONE);
							}

							// Field 10 binding, with request codes 1010 and 1110 for its image and
							// file buttons.
							field10TextboxLayout=findViewById(R.id.showfield10_10_textbox);
							field10Textbox = findViewById(R.id.showfield10_textbox);
							field10Textbox.setText("");
							field10TextboxError = findViewById(R.id.error_showfield10_textbox);
							field10MultilineLayout=findViewById(R.id.showfield10_10_textboxmultiline);
							field10Multiline = findViewById(R.id.showfield10_textboxmultiline);
							field10Multiline.setText("");
							field10MultilineError = findViewById(R.id.error_showfield10_textboxmultiline);
							field10DropdownLayout=findViewById(R.id.showfield10_10_dropdown);
							field10Dropdown = findViewById(R.id.showfield10_dropdown);
							field10Dropdown.setText("");
							findViewById(R.id.showfield10_dropdown_search).setOnClickListener(this);
							field10FileLayout=findViewById(R.id.showfield10_10_file);
							field10FileLabel = findViewById(R.id.showfield10_file);
							field10FileLabel.setText("");
							field10Data = "";
							findViewById(R.id.showfield10_image_search).setOnClickListener(this);
							findViewById(R.id.showfield10_file_search).setOnClickListener(this);
							field10FileImage= findViewById(R.id.field10_file);

							if(AppCache.operatorList.get(i).getShowfield10().equals("true") && AppCache.operatorList.get(i).getField10type().equals("textbox")) {
								field10Shown=true;
								field10TextboxShown=true;
								field10TextboxLayout.setVisibility(View.VISIBLE);
								field10Textbox.setHint(AppCache.operatorList.get(i).getField10label());
								if (AppCache.operatorList.get(i).getField10datatype().equals("ALPHANUMERIC"))
									field10Textbox.setInputType(InputType.TYPE_CLASS_TEXT);
								else if (AppCache.operatorList.get(i).getField10datatype().equals("NUMERIC"))
									field10Textbox.setInputType(InputType.TYPE_CLASS_NUMBER);
								else
									field10Textbox.setInputType(InputType.TYPE_CLASS_TEXT);
								field10Mandatory=AppCache.operatorList.get(i).isField10ismandatory();
							} else if(AppCache.operatorList.get(i).getShowfield10().equals("true") && AppCache.operatorList.get(i).getField10type().equals("textboxmultiline")) {
								field10Shown=true;
								field10MultilineShown=true;
								field10MultilineLayout.setVisibility(View.VISIBLE);
								field10Multiline.setHint(AppCache.operatorList.get(i).getField10label());
								field10Mandatory=AppCache.operatorList.get(i).isField10ismandatory();
							} else if (AppCache.operatorList.get(i).getShowfield10().equals("true") && AppCache.operatorList.get(i).getField10type().equals("dropdown")) {
								field10Shown=true;
								field10DropdownShown=true;
								field10DropdownLayout.setVisibility(View.VISIBLE);
								field10Label = AppCache.operatorList.get(i).getField10label();
								field10Dropdown.setHint(field10Label);
								loadField10Options();
								field10Mandatory=AppCache.operatorList.get(i).isField10ismandatory();
							} else if (AppCache.operatorList.get(i).getShowfield10().equals("true") && AppCache.operatorList.get(i).getField10type().equals("file")) {
								field10Shown=true;
								field10FileShown=true;
								field10FileLayout.setVisibility(View.VISIBLE);
								field10FileLabel.setHint(AppCache.operatorList.get(i).getField10label());
								field10FileImage.setVisibility(View.GONE);
								field10Mandatory=AppCache.operatorList.get(i).isField10ismandatory();
							} else {
								field10Shown=false;
								field10TextboxShown=false;
								field10TextboxLayout.setVisibility(View.GONE);
								field10MultilineShown=false;
								field10MultilineLayout.setVisibility(View.GONE);
								field10DropdownShown=false;
								field10DropdownLayout.setVisibility(View.GONE);
								field10FileShown=false;
								field10FileLayout.setVisibility(View.GONE);
							}

							// Messages are built for all ten fields whether or not each one is
							// shown. The label "Consumer No" gives "invalid Consumer No", and a
							// null label gives "invalid null".
							invalidNumberMsg = "invalid " + AppCache.operatorList.get(i).getMnlabel();
							amountInvalidMessage = "invalid " + AppCache.operatorList.get(i).getAmtlabel();
							field1ErrorMessage = "invalid " + AppCache.operatorList.get(i).getField1label();
							field2ErrorMessage = "invalid " + AppCache.operatorList.get(i).getField2label();
							field3ErrorMessage = "invalid " + AppCache.operatorList.get(i).getField3label();
							field4ErrorMessage = "invalid " + AppCache.operatorList.get(i).getField4label();
							field5ErrorMessage = "invalid " + AppCache.operatorList.get(i).getField5label();
							field6ErrorMessage = "invalid " + AppCache.operatorList.get(i).getField6label();
							field7ErrorMessage = "invalid " + AppCache.operatorList.get(i).getField7label();
							field8ErrorMessage = "invalid " + AppCache.operatorList.get(i).getField8label();
							field9ErrorMessage = "invalid " + AppCache.operatorList.get(i).getField9label();
							field10ErrorMessage = "invalid " + AppCache.operatorList.get(i).getField10label();

							// operators with bill fetch hide the amount entry until the bill is fetched
							if ( billFetchEnabled = AppCache.operatorList.get(i).isEnablefetchbill()) {
								// The condition above both stores the operator's bill-fetch flag
								// in billFetchEnabled and branches on it, so billFetchEnabled is true here and
								// false in the else branch. Any code that reads billFetchEnabled later
								// sees the flag of the last enabled operator matched.
								findViewById(R.id.view_bill).setVisibility(View.VISIBLE);
								// The amount row, its error and the recharge button stay hidden
								// until handleResponse shows them for a bill that has an amount.
								findViewById(R.id.Amt).setVisibility(View.GONE);
								findViewById(R.id.errorinputAmount).setVisibility(View.GONE);
								findViewById(R.id.recharge).setVisibility(View.GONE);
							} else {
								// Without bill fetch, the bill button is hidden and the amount row
								// and recharge button are shown. The amount error keeps whatever
								// visibility it had.
								findViewById(R.id.view_bill).setVisibility(View.GONE);
								findViewById(R.id.Amt).setVisibility(View.VISIBLE);
								findViewById(R.id.recharge).setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
			// Runs whether or not an operator matched, using the same test as
			// validateCustomerNumber.
			if ( session.getCustomerNumberEnabled().equals("true") && rechargeType.equals("Electricity")) {
				findViewById(R.id.show_cust_no).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.show_cust_no).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashReporter.getInstance().log(TAG + "UI");
			CrashReporter.getInstance().recordException(e);
		}
	}

    /**
     * Sends the recharge, either through the PIN screen or straight to URL_RECHARGE. The number,
     * amount, operator and ten values come from submitRecharge, and the customer number and
     * operatorCode are read here directly. Offline, only a warning appears.
     */
    public final void submitRechargeRequest(String number, String amount, String operator, String field1, String field2, String field3, String field4, String field5, String field6, String field7, String field8, String field9, String field10) {
        try {
            if (NetworkHelper.NetworkUtils.isConnected(appContext)) {

                // When the provider type needs a PIN, nothing is posted here.
                // TransactionPinActivity gets every value as an extra plus a summary: operatorName
                // X, number 98 and amount 10 give "Operator : X", "Number : 98" and "Amount " with
                // CURRENCY and "10" on three lines.
                if (AppHelper.getPinRequired(rechargeType).equals("true")) {

                    String orderData = "Operator : " + operatorName
                            + "\nNumber : " + number
                            + "\nAmount " + AppConstants.CURRENCY + amount;

                    Intent intent = new Intent(appContext, TransactionPinActivity.class);
                    intent.putExtra(AppConstants.KEY_TYPE, rechargeType);
                    intent.putExtra(AppConstants.KEY_NUMBER, number);
                    intent.putExtra(AppConstants.KEY_OPERATOR, operator);
                    intent.putExtra(AppConstants.KEY_AMOUNT, amount);
                    intent.putExtra(AppConstants.KEY_CUSTOMER_NUMBER, customerNumberInput.getText().toString().trim());
                    intent.putExtra(AppConstants.KEY_FIELD1, field1);
                    intent.putExtra(AppConstants.KEY_FIELD2, field2);
                    intent.putExtra(AppConstants.KEY_FIELD3, field3);
                    intent.putExtra(AppConstants.KEY_FIELD4, field4);
                    intent.putExtra(AppConstants.KEY_FIELD5, field5);
                    intent.putExtra(AppConstants.KEY_FIELD6, field6);
                    intent.putExtra(AppConstants.KEY_FIELD7, field7);
                    intent.putExtra(AppConstants.KEY_FIELD8, field8);
                    intent.putExtra(AppConstants.KEY_FIELD9, field9);
                    intent.putExtra(AppConstants.KEY_FIELD10, field10);
                    intent.putExtra(AppConstants.KEY_OPERATOR_CODE, operatorCode);
                    intent.putExtra(AppConstants.KEY_MESSAGE, orderData);

                    ((Activity) appContext).startActivity(intent);
                    ((Activity) appContext).overridePendingTransition(com.welvovio.R.anim.abc_anim_android_rl, com.welvovio.R.anim.abc_anim);
                    // This screen stays open. Its number and amount are cleared and
                    // applyOperatorConfig resets every extra field, so coming back here shows an
                    // empty form.
                    numberInput.setText("");
                    amountInput.setText("");
                    applyOperatorConfig();
                } else {

                    // Without a PIN the spinner opens, and the values go to URL_RECHARGE together
                    // with KEY_FORMAT. The reply comes back through errorListener, which is this
                    // activity.
                    progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                    showProgress();

                    Map<String, String> rechargeParameterMap = new HashMap<>();
                    rechargeParameterMap.put(AppConstants.KEY_TOKEN, session.getUserId());
                    rechargeParameterMap.put(AppConstants.KEY_NUMBER, number);
                    rechargeParameterMap.put(AppConstants.KEY_OPERATOR, operator);
                    rechargeParameterMap.put(AppConstants.KEY_AMOUNT, amount);
                    rechargeParameterMap.put(AppConstants.KEY_CUSTOMER_NUMBER, customerNumberInput.getText().toString().trim());
                    rechargeParameterMap.put(AppConstants.KEY_FIELD1, field1);
                    rechargeParameterMap.put(AppConstants.KEY_FIELD2, field2);
                    rechargeParameterMap.put(AppConstants.KEY_FIELD3, field3);
                    rechargeParameterMap.put(AppConstants.KEY_FIELD4, field4);
                    rechargeParameterMap.put(AppConstants.KEY_FIELD5, field5);
                    rechargeParameterMap.put(AppConstants.KEY_FIELD6, field6);
                    rechargeParameterMap.put(AppConstants.KEY_FIELD7, field7);
                    rechargeParameterMap.put(AppConstants.KEY_FIELD8, field8);
                    rechargeParameterMap.put(AppConstants.KEY_FIELD9, field9);
                    rechargeParameterMap.put(AppConstants.KEY_FIELD10, field10);
                    rechargeParameterMap.put(AppConstants.KEY_FORMAT, AppConstants.FORMAT_VALUE);

                    PaymentRequester.getInstance(appContext).post(
                            errorListener,
                            AppConstants.URL_RECHARGE, rechargeParameterMap
                    );
                }

            } else {

                new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(com.welvovio.R.string.oops))
                        .setContentText(getString(com.welvovio.R.string.network_conn)).show();

            }

        } catch (Exception e) {

            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + "  oRC");
            CrashReporter.getInstance().recordException(e);
        }

    }

    /**
     * Starts the gallery-only image chooser with cropping and the size limits shown. The picked
     * image returns to onActivityResult under requestCode, one of 101 to 109 or 1010 as passed by
     * onClick.
     */
    public void pickImage(int requestCode) {
        try {

            ImageChooser.with(this)
                    .crop()
                    .galleryOnly()
                    .compress(1024)
                    .maxResultSize(1080, 1080)

                    .saveDir(getExternalFilesDir(null))
                    .saveDir(getExternalFilesDir(Environment.DIRECTORY_DCIM))
                    .saveDir(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS))
                    .saveDir(getExternalFilesDir(Environment.DIRECTORY_PICTURES))
                    .saveDir(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ImagePicker"))
                    .saveDir(getExternalFilesDir("ImagePicker"))

                    .saveDir(new File(getExternalCacheDir(), "ImagePicker"))
                    .saveDir(new File(getCacheDir(), "ImagePicker"))
                    .saveDir(new File(getFilesDir(), "ImagePicker")).start(requestCode);
        } catch (Exception e) {

            e.printStackTrace();
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
        }

    }

    /**
     * Chooses the wallet and balance for this screen. A provider type whose providertype equals
     * rechargeType picks the main wallet when usemainwallet is "true", and the dmr wallet
     * otherwise. With no provider types at all, the session's useDmrWallet flag decides. A stored
     * balance "250" shows as CURRENCY followed by "250.0".
     */
    @SuppressLint("SetTextI18n")
    public void updateBalanceText() {
        try {
            List<ProviderTypes> providerTypes = AppCache.providerTypes;
            // If the list is non-empty but no entry matches rechargeType, walletType,
            // balanceAmount and the balance text stay as they were.
            if (providerTypes != null && providerTypes.size() > 0) {
                for (int i = 0; i < AppCache.providerTypes.size(); i++) {
                    if (AppCache.providerTypes.get(i).getProvidertype().equals(rechargeType)) {
                        if (AppCache.providerTypes.get(i).getUsemainwallet().equals("true")) {

                            walletType = "main";
                            balanceAmount = Double.parseDouble(session.getMainWalletBalance());
                            balanceView.setText(AppConstants.CURRENCY + Double.valueOf(session.getMainWalletBalance()).toString());
                        } else {

                            walletType = "dmr";
                            balanceAmount = Double.parseDouble(session.getDmrWalletBalance());
                            balanceView.setText(AppConstants.CURRENCY + Double.valueOf(session.getDmrWalletBalance()).toString());

                        }
                    }
                }
            } else if (session.getUseDmrWallet().equals("true")) {
                walletType = "dmr";
                balanceAmount = Double.parseDouble(session.getDmrWalletBalance());
                balanceView.setText(AppConstants.CURRENCY + Double.valueOf(session.getDmrWalletBalance()));
            } else {
                walletType = "main";
                balanceAmount = Double.parseDouble(session.getMainWalletBalance());
                balanceView.setText(AppConstants.CURRENCY + Double.valueOf(session.getMainWalletBalance()));
            }

        } catch (Exception e) {
            // A parse failure, such as a non-numeric stored balance, is only printed, and the
            // earlier values remain.
            e.printStackTrace();
        }
    }

    // Request codes 101..1010 return a picked image, 111..1110 a picked file for the same field.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 4400 the body runs whatever the result code is; the payment outcome is then
        // read from the server, not from resultCode.
        if (resultCode == Activity.RESULT_OK || requestCode == 4400) {
            // A null data gives a null uri.
            Uri uri = data == null ? null : data.getData();
            // Document picks (111 to 119 and 1110) are first copied into the cache by
            // documentFile, so that uri.getPath() names a real file; image codes keep the
            // chooser's Uri. For example, 113 is copied and 103 is not. 1110 is listed on its own
            // because it lies outside 111 to 119.
            uri = requestCode > 110 && requestCode < 120 || requestCode == 1110 ? documentFile(uri) : uri;
            super.onActivityResult(requestCode, resultCode, data);
            // Image result: the label shows the file name, the preview loads from the Uri, and the
            // bitmap is read back from the ImageView and re-encoded as JPEG Base64 into
            // field1Data. A drawable that is not a BitmapDrawable throws; the exception is caught
            // and field1Data keeps its earlier value.
            if (requestCode == 101) {
                try {
                    field1FileLabel.setText(getFileName(uri));
                    field1FileImage.setImageURI(uri);
                    field1FileImage.setVisibility(View.VISIBLE);
                    field1Data = encodeBitmapToBase64(((BitmapDrawable) field1FileImage.getDrawable()).getBitmap());
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporter.getInstance().recordException(e);
                }
            } else if (requestCode == 111) {
                if (resultCode != Activity.RESULT_OK) {
                    Toast.makeText(this, getResources().getString(com.welvovio.R.string.something), Toast.LENGTH_LONG).show();
                } else {
                    try {
                        field1FileLabel.setText(getFileName(uri));
                        // Document result: the copied file is read whole and stored as Base64, and
                        // its name is shown in a toast.
                        field1Data = encodeFileToBase64(uri.getPath());

                        Toast.makeText(this, field1FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        CrashReporter.getInstance().recordException(e2);
                    }
                }
            }
            // Fields 2 to 9 repeat this pair: 10N is an image encoded through its preview into
            // fieldNData, and 11N is a document read from its path.
            if (requestCode == 102) {
                try {
                    field2FileLabel.setText(getFileName(uri));
                    field2FileImage.setImageURI(uri);
                    field2FileImage.setVisibility(View.VISIBLE);
                    field2Data = encodeBitmapToBase64(((BitmapDrawable) field2FileImage.getDrawable()).getBitmap());
                } catch (Exception e3) {
                    e3.printStackTrace();
                    CrashReporter.getInstance().recordException(e3);
                }
            } else if (requestCode == 112) {
                try {
                    field2FileLabel.setText(getFileName(uri));
                    field2Data = encodeFileToBase64(uri.getPath());
                    Toast.makeText(this, field2FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e4) {
                    e4.printStackTrace();
                    CrashReporter.getInstance().recordException(e4);
                }
            }
            if (requestCode == 103) {
                try {
                    field3FileLabel.setText(getFileName(uri));
                    field3FileImage.setImageURI(uri);
                    field3FileImage.setVisibility(View.VISIBLE);
                    field3Data = encodeBitmapToBase64(((BitmapDrawable) field3FileImage.getDrawable()).getBitmap());
                } catch (Exception e5) {
                    e5.printStackTrace();
                    CrashReporter.getInstance().recordException(e5);
                }
            } else if (requestCode == 113) {
                try {
                    field3FileLabel.setText(getFileName(uri));
                    field3Data = encodeFileToBase64(uri.getPath());

                    Toast.makeText(this, field3FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e6) {
                    e6.printStackTrace();
                    CrashReporter.getInstance().recordException(e6);
                }
            }
            if (requestCode == 104) {
                try {
                    field4FileLabel.setText(getFileName(uri));
                    field4FileImage.setImageURI(uri);
                    field4FileImage.setVisibility(View.VISIBLE);
                    field4Data = encodeBitmapToBase64(((BitmapDrawable) field4FileImage.getDrawable()).getBitmap());
                } catch (Exception e7) {
                    e7.printStackTrace();
                    CrashReporter.getInstance().recordException(e7);
                }
            } else if (requestCode == 114) {
                try {
                    field4FileLabel.setText(getFileName(uri));
                    field4Data = encodeFileToBase64(uri.getPath());
                    Toast.makeText(this, field4FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e8) {
                    e8.printStackTrace();
                    CrashReporter.getInstance().recordException(e8);
                }
            }
            if (requestCode == 105) {
                try {
                    field5FileLabel.setText(getFileName(uri));
                    field5FileImage.setImageURI(uri);
                    field5FileImage.setVisibility(View.VISIBLE);
                    field5Data = encodeBitmapToBase64(((BitmapDrawable) field5FileImage.getDrawable()).getBitmap());
                } catch (Exception e9) {
                    e9.printStackTrace();
                    CrashReporter.getInstance().recordException(e9);
                }
            } else if (requestCode == 115) {
                try {
                    field5FileLabel.setText(getFileName(uri));
                    field5Data = encodeFileToBase64(uri.getPath());

                    Toast.makeText(this, field5FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e10) {
                    e10.printStackTrace();
                    CrashReporter.getInstance().recordException(e10);
                }
            }
            if (requestCode == 106) {
                try {
                    field6FileLabel.setText(getFileName(uri));
                    field6FileImage.setImageURI(uri);
                    field6FileImage.setVisibility(View.VISIBLE);
                    field6Data = encodeBitmapToBase64(((BitmapDrawable) field6FileImage.getDrawable()).getBitmap());

                } catch (Exception e11) {
                    e11.printStackTrace();
                    CrashReporter.getInstance().recordException(e11);
                }
            } else if (requestCode == 116) {
                try {
                    field6FileLabel.setText(getFileName(uri));
                    field6Data = encodeFileToBase64(uri.getPath());
                    Toast.makeText(this, field6FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e12) {
                    e12.printStackTrace();
                    CrashReporter.getInstance().recordException(e12);
                }
            }
            if (requestCode == 107) {
                try {
                    field7FileLabel.setText(getFileName(uri));
                    field7FileImage.setImageURI(uri);
                    field7FileImage.setVisibility(View.VISIBLE);
                    field7Data = encodeBitmapToBase64(((BitmapDrawable) field7FileImage.getDrawable()).getBitmap());
                } catch (Exception e13) {
                    e13.printStackTrace();
                    CrashReporter.getInstance().recordException(e13);
                }
            } else if (requestCode == 117) {
                try {
                    field7FileLabel.setText(getFileName(uri));
                    field7Data = encodeFileToBase64(uri.getPath());
                    Toast.makeText(this, field7FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e14) {
                    e14.printStackTrace();
                    CrashReporter.getInstance().recordException(e14);
                }
            }
            if (requestCode == 108) {
                try {
                    field8FileLabel.setText(getFileName(uri));
                    field8FileImage.setImageURI(uri);
                    field8FileImage.setVisibility(View.VISIBLE);
                    field8Data = encodeBitmapToBase64(((BitmapDrawable) field8FileImage.getDrawable()).getBitmap());
                } catch (Exception e15) {
                    e15.printStackTrace();
                    CrashReporter.getInstance().recordException(e15);
                }
            } else if (requestCode == 118) {
                try {
                    field8FileLabel.setText(getFileName(uri));
                    field8Data = encodeFileToBase64(uri.getPath());
                    Toast.makeText(this, field8FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e16) {
                    e16.printStackTrace();
                    CrashReporter.getInstance().recordException(e16);
                }
            }
            if (requestCode == 109) {

                try {
                    field9FileLabel.setText(getFileName(uri));
                    field9FileImage.setImageURI(uri);
                    field9FileImage.setVisibility(View.VISIBLE);
                    field9Data = encodeBitmapToBase64(((BitmapDrawable) field9FileImage.getDrawable()).getBitmap());

                } catch (Exception e17) {
                    e17.printStackTrace();
                    CrashReporter.getInstance().recordException(e17);
                }
            } else if (requestCode == 119) {
                try {
                    field9FileLabel.setText(getFileName(uri));
                    field9Data = encodeFileToBase64(uri.getPath());

                    Toast.makeText(this, field9FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e18) {
                    e18.printStackTrace();
                    CrashReporter.getInstance().recordException(e18);
                }
            }
            // Field 10 uses 1010 for the image and 1110 for the document.
            if (requestCode == 1010) {
                try {
                    field10FileLabel.setText(getFileName(uri));
                    field10FileImage.setImageURI(uri);
                    field10FileImage.setVisibility(View.VISIBLE);
                    field10Data = encodeBitmapToBase64(((BitmapDrawable) field10FileImage.getDrawable()).getBitmap());
                } catch (Exception e19) {
                    e19.printStackTrace();
                    CrashReporter.getInstance().recordException(e19);
                }
            } else if (requestCode == 1110) {
                try {
                    field10FileLabel.setText(getFileName(uri));
                    field10Data = encodeFileToBase64(uri.getPath());
                    Toast.makeText(this, field10FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e20) {
                    e20.printStackTrace();
                    CrashReporter.getInstance().recordException(e20);
                }
            }
            // Query the order status once the payment screen returns
            if (requestCode == 4400) {
                // The status check runs on a new thread that only builds the body and enqueues the
                // call; enqueue hands the network work to the HTTP client's own threads.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject map = new JSONObject();
                        try {
                            // The body is {"orderId": orderId}, where orderId comes from the
                            // ORDERID reply.
                            map.put("orderId", orderId);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (AppConstants.DEBUG) {
                            Log.e("map : ", map.toString());
                        }

                        // The gateway method posts an empty body to callbackUrl; the UPI methods
                        // post the JSON body.
                        Call call = paymentMethod.equals("PG_PHONEPE")
                                ? HttpClientProvider.getInstance().newCall(callbackUrl, "")
                                : HttpClientProvider.getInstance().newCall(callbackUrl, map.toString());

                        call.enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // the status could not be checked: the user is told so
                                runOnUiThread(() -> Toast.makeText(appContext, R.string.something_try, Toast.LENGTH_LONG).show());

                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The body is read once as text. The callback runs off the main
                                // thread, so every UI step below goes through runOnUiThread.
                                String resp = response.body().string();
                                if (AppConstants.DEBUG) {
                                    Log.e("success........", "success" + resp);
                                }

                                // A literal "null" body ends the check silently, and so do "" and
                                // "[]" in the test that follows.
                                if (resp.equals("null")) {
                                    return;
                                }

                                if (!resp.equals("") && !resp.equals("[]")) {
                                    try {
                                        JSONObject obj = new JSONObject(resp);
                                        String status, msg;
                                        // statuscode decides the outcome and status supplies the
                                        // message; a missing key becomes "".
                                        if (obj.has("statuscode")) {
                                            status = obj.getString("statuscode");
                                        } else {
                                            status = "";
                                        }

                                        if (obj.has("status")) {
                                            msg = obj.getString("status");
                                        } else {
                                            msg = "";
                                        }

                                        // SUCCESS or PENDING sends the recharge through
                                        // submitRecharge on the main thread, using the form values
                                        // still on screen. Any other code shows a popup instead:
                                        // statuscode "FAILED" with status "Declined" gives a popup
                                        // titled "FAILED" with the message "Declined".
                                        if (status.equals("SUCCESS") || status.equals("PENDING")) {

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    submitRecharge();

                                                }
                                            });

                                        } else {
                                            // The popup is built with setCancelable(false) and
                                            // empty button listeners, so it changes nothing in the
                                            // form.
                                            runOnUiThread(() -> new PopupDialog.Builder(appContext)
                                                    .setBackgroundColor(Color.parseColor(AppConstants.COLOR_DIALOG))
                                                    .setTitle(status).setMessage(msg)
                                                    .setNegativeText(getResources().getString(com.welvovio.R.string.cancel)).setNegativeColor(Color.parseColor(AppConstants.COLOR_DIALOG_CANCEL))
                                                    .setPositiveText(getResources().getString(com.welvovio.R.string.ok)).setPositiveColor(Color.parseColor(AppConstants.COLOR_DIALOG)).setAnimation(PopupStyle.POP).setCancelable(false).
                                                    setIcon(ContextCompat.getDrawable(appContext, com.welvovio.R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                                                    .setPositiveListener(new PopupActionListener() {
                                                        @Override
                                                        public void onClick() {

                                                        }
                                                    }).setNegativeListener(new PopupActionListener() {
                                                @Override
                                                public void onClick() {

                                                }
                                            }).build());

                                        }


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                }).start();

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceBundle) {

        // The keyboard is set to stay hidden before the layout is set. focusView later switches it
        // to visible when a box takes focus.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.activity_dyanmic);
        try {
            // appContext and the listener fields point at this activity, and the two AppConstants
            // statics publish it to other code.
            appContext = DyanmicActivity.this;
            callback = DyanmicActivity.this;
            errorListener = this;
            activityListener = this;
            AppConstants.BALANCE_LISTENER = activityListener;
            AppConstants.CURRENT_ACTIVITY = this;

            Bundle extras = this.getIntent().getExtras();
            // When extras exist, each field is overwritten from its key, so a missing key sets it
            // to null instead of keeping its default. With no extras at all, the defaults stay.
            if (extras != null) {
                rechargeType = (String) extras.get(AppConstants.KEY_PROVIDER_TYPE);
                operatorCode = (String) extras.get(AppConstants.KEY_OPERATOR_CODE);
                iconName = (String) extras.get(AppConstants.KEY_ICON);
                operatorName = (String) extras.get(AppConstants.KEY_OPERATOR_NAME);
                actionLabel = (String) extras.get(AppConstants.KEY_ACTION_LABEL);
                consumerId = (String) extras.get(AppConstants.KEY_CONSUMER_ID);
            }
            session = new SessionManager(DyanmicActivity.this);
            appHelper = new AppHelper(DyanmicActivity.this);
            progressDialog = new ProgressDialog(DyanmicActivity.this);
            progressDialog.setCancelable(false);
            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorprepaid);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            // The toolbar title is actionLabel from the extras, with the up arrow enabled below.
            toolbar.setTitle(actionLabel);

            DyanmicActivity.this.setSupportActionBar(toolbar);

            DyanmicActivity.this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            marqueeText = (TextView) findViewById(R.id.marqueetext);
            marqueeText.setSingleLine(true);
            // The marquee text is rendered from HTML on a single line and selected so it scrolls.
            marqueeText.setText(Html.fromHtml(session.getMarqueeText()));
            marqueeText.setSelected(true);
            balanceView = (TextView) findViewById(R.id.balance);
            // updateBalanceText writes to balanceView, so it runs only after the view is found.
            updateBalanceText();
            icon = (ImageView) findViewById(R.id.icon);
            ImageLoader.load(icon, iconName, null);
            inputOp = (TextView) findViewById(R.id.input_op);
            inputOp.setText(operatorName);

            numberInput = (EditText) findViewById(R.id.mnlabel);
            // Focus is requested for numberInput and then customerNumberInput. The later request
            // wins, so the customer number field ends up holding focus.
            focusView(numberInput);
            numberError = (TextView) findViewById(R.id.errormnlabel);
            // Each of the three boxes gets its own InputTextWatcher, which validates as the user
            // types.
            numberInput.addTextChangedListener(new InputTextWatcher(numberInput));

            amountInput = (EditText) findViewById(R.id.input_amount);
            amountError = (TextView) findViewById(R.id.errorinputAmount);
            noteText = (TextView) findViewById(R.id.note);
            amountInput.addTextChangedListener(new InputTextWatcher(amountInput));

            customerNumberInput = (EditText) findViewById(R.id.mnno);
            focusView(customerNumberInput);
            customerNumberError = (TextView) findViewById(R.id.errormnno);
            customerNumberInput.addTextChangedListener(new InputTextWatcher(customerNumberInput));

            // payButton is the recharge view. The amount watcher and the BILL handler rewrite its
            // label.
            payButton = (Button) findViewById(R.id.recharge);

            findViewById(R.id.recharge).setOnClickListener(DyanmicActivity.this);
            findViewById(R.id.view_bill).setOnClickListener(DyanmicActivity.this);

            lastTenRecycler = (RecyclerView) findViewById(R.id.lastten_horizontal_recycler_view);
            LinearLayoutManager linearLayoutManager
                    = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
            lastTenRecycler.setLayoutManager(linearLayoutManager);

            // Requests the recent transactions without a spinner. The LAST reply fills
            // lastTenRecycler and sets its layout manager again.
            fetchOrderStatus(false);

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            caText = (TextView) findViewById(R.id.ca_text);
            billCustName = (TextView) findViewById(R.id.bill_cust_name);
            billNumber = (TextView) findViewById(R.id.bill_number);
            billAmount = (TextView) findViewById(R.id.b_amt);
            billDate = (TextView) findViewById(R.id.billdate);
            billPeriod = (TextView) findViewById(R.id.billperiod);
            billStatusText = (TextView) findViewById(R.id.b_status);
            billDue = (TextView) findViewById(R.id.b_due);
            billMax = (TextView) findViewById(R.id.b_max);
            acPay = (TextView) findViewById(R.id.ac_pay);
            acPartPayment = (TextView) findViewById(R.id.ac_part_ment);
            addInfo = (TextView) findViewById(R.id.addinfo);

            findViewById(R.id.view_bill).setOnClickListener(this);

            // The bill details block stays hidden until a BILL reply.
            findViewById(R.id.txt).setVisibility(View.GONE);

            // Runs last because it uses numberInput, amountInput, noteText and balanceView, all of
            // which are found above.
            applyOperatorConfig();

        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(ex);
        }
    }

    /**
     * Requests focus, and only when focus is granted switches the keyboard mode to always visible.
     * onClick switches it back to hidden after each recharge or bill tap.
     */
    public final void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Opens the spinner only when it is not already up, so back-to-back callers do not stack it.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * One handler for the recharge and bill buttons and for the dropdown, image and file buttons
     * of all ten fields.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.recharge:
                    try {
                        // The checks short-circuit in this order: operator, number, customer
                        // number, fields 1 to 10, amount. The first failure shows its own message,
                        // and the later checks do not run.
                        if (validateOperator() && validateNumber() && validateCustomerNumber()
                                && validateField1() && validateField2() && validateField3() && validateField4()
                                && validateField5() && validateField6() && validateField7()
                                && validateField8() && validateField9() && validateField10() && validateAmount()) {
                            // With either online flag "true", the payment dialog opens only when
                            // at least one of the four provider keys is enabled; when none is, the
                            // tap does nothing more. With neither flag, a confirmation dialog
                            // leads to submitRecharge.
                            if (session.getPgEnabled().equals("true") || session.getUpiEnabled().equals("true")) {
                                if (session.isProviderEnabled("phonepepg") ||
                                        session.isProviderEnabled("mrobo") ||
                                        session.isProviderEnabled("native") ||
                                        session.isProviderEnabled("icici")) {
                                    showPaymentDialog();
                                }
                            } else {
                                // No flag set: ask for confirmation before submitting
                                new AlertDialogBuilder(this)
                                        .setIcon(icon.getDrawable())
                                        .setTitle(AppConstants.CURRENCY + amountInput.getText().toString().trim())
                                        .setMessage(operatorName)
                                        .setNumber(numberInput.getText().toString().trim())
                                        .setCancelColor(R.color.red)
                                        .setCancelText(getResources().getString(R.string.cancel))
                                        .setCancelListener(new CancelListener() {
                                            @Override
                                            public void onClick(View btnCancel, Dialog dialog) {
                                                dialog.dismiss();
                                                numberInput.setText("");
                                                amountInput.setText("");
                                            }
                                        })
                                        .setConfirmText(getResources().getString(R.string.Continue))
                                        .setConfirmColor(R.color.green)
                                        .setConfirmListener(new ConfirmListener() {
                                            @Override
                                            public void onClick(View btnConfirm, Dialog dialog) {
                                                dialog.dismiss();
                                                submitRecharge();
                                            }
                                        })
                                        .build()
                                        .show();
                            }
                        }
                        // The keyboard is hidden after every recharge tap, whether or not
                        // validation passed.
                        InputMethodManager inputMethodManager = (InputMethodManager)
                                getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        CrashReporter.getInstance().log(TAG + "  rechclk()");
                        CrashReporter.getInstance().recordException(ex);
                    }
                    break;
                case R.id.view_bill:
                    try {
                        // The bill button runs the same checks as recharge except validateAmount.
                        if (validateOperator() && validateNumber() && validateCustomerNumber()
                                && validateField1() && validateField2() && validateField3() && validateField4()
                                && validateField5() && validateField6() && validateField7()
                                && validateField8() && validateField9() && validateField10()) {

                            // The arguments are positional and must follow sendTransaction's
                            // parameter order. The first value sent here is the number in
                            // numberInput (mnlabel), not the amount that validateAmount
                            // checks.
                            sendTransaction(numberInput.getText().toString().trim(), operatorCode,
                                    getField1Value(), getField2Value(), getField3Value(),
                                    getField4Value(), getField5Value(), getField6Value(),
                                    getField7Value(), getField8Value(), getField9Value(), getField10Value());
                        }
                        // Hidden after every bill tap, using numberInput's window token.
                        InputMethodManager inputMethodManager = (InputMethodManager)
                                getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(numberInput.getWindowToken(), 0);
                        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield1_dropdown_search:
                    try {
                        // Each dropdown button opens its picker only when its cache list is
                        // non-null and non-empty.
                        if (AppCache.fieldOneList != null && AppCache.fieldOneList.size() > 0) {
                            showField1Picker(appContext);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield1_image_search:
                    try {
                        // Image buttons use 100 plus the field number as the request code.
                        pickImage(101);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.showfield1_file_search:
                    try {
                        // File buttons ask for a PDF through ACTION_GET_CONTENT, with 110 plus the
                        // field number as the request code; field 10 uses 1110.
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
                            showField2Picker(appContext);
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
                        if (AppCache.fieldThreeContents != null && AppCache.fieldThreeContents.size() > 0) {
                            showField3Picker(appContext);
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
                        if (AppCache.fieldFourContents != null && AppCache.fieldFourContents.size() > 0) {
                            showField4Picker(appContext);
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
                        if (AppCache.fieldFiveContents != null && AppCache.fieldFiveContents.size() > 0) {
                            showField5Picker(appContext);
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
                        if (AppCache.fieldSixContents != null && AppCache.fieldSixContents.size() > 0) {
                            showField6Picker(appContext);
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
                        if (AppCache.sevenFieldContents != null && AppCache.sevenFieldContents.size() > 0) {
                            showField7Picker(appContext);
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
                        if (AppCache.eightFieldContents != null && AppCache.eightFieldContents.size() > 0) {
                            showField8Picker(appContext);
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
                        if (AppCache.nineFieldContents != null && AppCache.nineFieldContents.size() > 0) {
                            showField9Picker(appContext);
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
                            showField10Picker(appContext);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                case R.id.showfield10_image_search:
                    try {
                        // Field 10's image request code is 1010.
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
     * Checks the amount in amountInput against the inclusive range minAmount..maxAmount. With the
     * defaults 1 and 100000, "0.5" fails, "12.50" and "100000" pass, and "100000.01" fails. Empty
     * input and unparseable text such as "12a" also fail. Every failure shows the same
     * amountInvalidMessage text and moves focus back to the field.
     */
    public final boolean validateAmount() {
        boolean flag = true;
        try {
            if (amountInput.getText().toString().trim().length() > 0) {
                // minAmount is turned into a double through Integer.toString and parseDouble, so 1
                // becomes 1.0 and "0.99" fails.
                if (Double.parseDouble(amountInput.getText().toString().trim()) < Double.parseDouble(Integer.toString(minAmount))) {
                    amountError.setText(amountInvalidMessage);
                    amountError.setVisibility(View.VISIBLE);
                    flag = false;
                    focusView(amountInput);
                } else if (Double.parseDouble(amountInput.getText().toString().trim())
                        > Double.parseDouble(Integer.toString(maxAmount))) {
                    amountError.setText(amountInvalidMessage);
                    amountError.setVisibility(View.VISIBLE);
                    flag = false;
                    focusView(amountInput);
                } else {
                    amountError.setVisibility(View.GONE);
                }
            } else {
                amountError.setText(amountInvalidMessage);
                amountError.setVisibility(View.VISIBLE);
                flag = false;
                focusView(amountInput);
            }
        } catch (NumberFormatException ex) {
            // Unparsable text such as "1.2.3" lands here. The error is shown but the failure is
            // not logged.
            amountError.setText(amountInvalidMessage);
            amountError.setVisibility(View.VISIBLE);
            focusView(amountInput);
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.getInstance().log(TAG + "  validateAmount");
            CrashReporter.getInstance().recordException(ex);
            return false;
        }
        return flag;
    }

    // Validates the customer number when it is required for electricity bills
    public final boolean validateCustomerNumber() {
        // Applies only when the session flag is "true" and rechargeType is "Electricity". An empty
        // box shows err_msg_cust_number, and nine characters or fewer show err_msg_cust_numberp,
        // so "123456789" fails and "1234567890" passes.
        try {
            if (session.getCustomerNumberEnabled().equals("true") && rechargeType.equals("Electricity")) {
                if (customerNumberInput.getText().toString().trim().length() < 1) {
                    customerNumberError.setText(getString(R.string.err_msg_cust_number));
                    customerNumberError.setVisibility(View.VISIBLE);
                    focusView(customerNumberInput);
                    return false;
                } else if (customerNumberInput.getText().toString().trim().length() <= 9) {
                    customerNumberError.setText(getString(R.string.err_msg_cust_numberp));
                    customerNumberError.setVisibility(View.VISIBLE);
                    focusView(customerNumberInput);
                    return false;
                } else {
                    customerNumberError.setVisibility(View.GONE);
                }
            } else {
                // When the check does not apply, the box is emptied and the check passes, so "" is
                // what goes out under KEY_CUSTOMER_NUMBER.
                customerNumberInput.setText("");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + " VN");
            CrashReporter.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    // Checks that the entered length lies between min and max
    public final boolean validateNumber() {
        // With both bounds at 10, "98765" fails the first test and "98765432101" the second, while
        // "9876543210" passes. Both failures show invalidNumberMsg and move focus to the box.
        try {
            if (numberInput.getText().toString().trim().length() < minNumberLength) {
                numberError.setText(invalidNumberMsg);
                numberError.setVisibility(View.VISIBLE);
                focusView(numberInput);
                return false;
            } else if (numberInput.getText().toString().trim().length() > maxNumberLength) {
                numberError.setText(invalidNumberMsg);
                numberError.setVisibility(View.VISIBLE);
                focusView(numberInput);
                return false;
            } else {
                numberError.setVisibility(View.GONE);
            }
            // Focus moves to the number field even when it is valid.
            focusView(numberInput);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + "  validateNumber");
            CrashReporter.getInstance().recordException(e);
        }
        return true;
    }

    /**
     * Stops every submit and bill fetch when the screen was opened without an operator code.
     */
    public final boolean validateOperator() {
        try {
            if (operatorCode == null || operatorCode.equals("")) {
                new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(appContext.getResources().getString(R.string.oops))
                        .setContentText(appContext.getResources().getString(R.string.select_op_again))
                        .show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + "  validateOP");
            CrashReporter.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Checks field 1 only when it is shown and mandatory. The textbox, multiline and dropdown
     * variants fail when their text is blank after trimming; the dropdown reads the name shown in
     * field1Dropdown. The file variant fails when field1Data is "", and a file with data falls
     * through to true.
     */
    public final boolean validateField1()
    {
        try {
            if (field1Shown&&field1Mandatory)
            {
                if (field1TextboxShown) {
                    if (field1Textbox.getText().toString().trim().length() < 1) {
                        new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(field1ErrorMessage)
                                .show();
                        return false;
                    }
                } else if (field1MultilineShown) {
                    if (field1Multiline.getText().toString().trim().length() < 1) {
                        new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(field1ErrorMessage)
                                .show();
                        return false;
                    }
                } else if (field1DropdownShown) {
                    if (field1Dropdown.getText().toString().trim().length() < 1) {
                        new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(field1ErrorMessage)
                                .show();
                        return false;
                    }
                } else if (field1FileShown&&field1Data.length()<1) {
                    new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(appContext.getResources().getString(R.string.oops))
                            .setContentText(field1ErrorMessage)
                            .show();
                    return false;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + " VDO");
            CrashReporter.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    public final boolean validateField10()
    {
        try {
            // The same rules as validateField1 apply here: both flags must be set, and only the
            // first visible box in the order single box, named box, dropdown, selected option is
            // checked.
            if (field10Shown&&field10Mandatory)
            {
                if (field10TextboxShown) {
                    if (field10Textbox.getText().toString().trim().length() < 1) {
                        new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(field10ErrorMessage)
                                .show();
                        return false;
                    }
                } else if (field10MultilineShown) {
                    if (field10Multiline.getText().toString().trim().length() < 1) {
                        new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(field10ErrorMessage)
                                .show();
                        return false;
                    }
                } else if (field10DropdownShown) {
                    if (field10Dropdown.getText().toString().trim().length() < 1) {
                        new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(field10ErrorMessage)
                                .show();
                        return false;
                    }
                } else if (field10FileShown&&field10Data.length()<1) {
                    new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(appContext.getResources().getString(R.string.oops))
                            .setContentText(field10ErrorMessage)
                            .show();
                    return false;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + " VDO");
            CrashReporter.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Same checks as validateField1, for field 2 with field2ErrorMessage. In onClick's chain it
     * runs only after field 1 passes.
     */
    public final boolean validateField2()
    {
        try {
            if (field2Shown&&field2Mandatory)
            {
                if (field2TextboxShown) {
                    if (field2Textbox.getText().toString().trim().length() < 1) {
                        new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(field2ErrorMessage)
                                .show();
                        return false;
                    }
                } else if (field2MultilineShown) {
                    if (field2Multiline.getText().toString().trim().length() < 1) {
                        new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(field2ErrorMessage)
                                .show();
                        return false;
                    }
                } else if (field2DropdownShown) {
                    if (field2Dropdown.getText().toString().trim().length() < 1) {
                        new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(field2ErrorMessage)
                                .show();
                        return false;
                    }
                } else if (field2FileShown&&field2Data.length()<1) {
                    new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(appContext.getResources().getString(R.string.oops))
                            .setContentText(field2ErrorMessage)
                            .show();
                    return false;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + " VDO");
            CrashReporter.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    public final boolean validateField3()
    {
        try {
            // Despite the method name, this branch is driven by the type 3 flags and reports
            // field3ErrorMessage.
            if (field3Shown&&field3Mandatory)
            {
                if (field3TextboxShown) {
                    if (field3Textbox.getText().toString().trim().length() < 1) {
                        new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(field3ErrorMessage)
                                .show();
                        return false;
                    }
                } else if (field3MultilineShown) {
                    if (field3Multiline.getText().toString().trim().length() < 1) {
                        new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(field3ErrorMessage)
                                .show();
                        return false;
                    }
                } else if (field3DropdownShown) {
                    if (field3Dropdown.getText().toString().trim().length() < 1) {
                        new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(field3ErrorMessage)
                                .show();
                        return false;
                    }
                } else if (field3FileShown&&field3Data.length()<1) {
                    new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(appContext.getResources().getString(R.string.oops))
                            .setContentText(field3ErrorMessage)
                            .show();
                    return false;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + " VDO");
            CrashReporter.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Field 4's check. The dropdown text it reads is filled by showField4Picker.
     */
    public final boolean validateField4()
    {
        try {
            if (field4Shown&&field4Mandatory)
            {
                if (field4TextboxShown) {
                    if (field4Textbox.getText().toString().trim().length() < 1) {
                        new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(field4ErrorMessage)
                                .show();
                        return false;
                    }
                } else if (field4MultilineShown) {
                    if (field4Multiline.getText().toString().trim().length() < 1) {
                        new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(field4ErrorMessage)
                                .show();
                        return false;
                    }
                } else if (field4DropdownShown) {
                    if (field4Dropdown.getText().toString().trim().length() < 1) {
                        new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(field4ErrorMessage)
                                .show();
                        return false;
                    }
                } else if (field4FileShown&&field4Data.length()<1) {
                    new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(appContext.getResources().getString(R.string.oops))
                            .setContentText(field4ErrorMessage)
                            .show();
                    return false;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + " VDO");
            CrashReporter.getInstance().recordException(e);
            return false;
        }
        return true;
    }
    /**
     * One instance watches one box and switches on that box's id, so the same class serves the
     * number, amount and customer-number boxes. Checks run on every text change, including changes
     * made by code through setText.
     */
    public class InputTextWatcher implements TextWatcher {
        public View view;

        public InputTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (view.getId()) {
                case R.id.input_amount:
                    // Typing "1" then "5" sets the button to rech_pay, two spaces, CURRENCY and
                    // "15". A lone "0" is cleared, which fires this watcher again with empty text
                    // and resets the label.
                    if (!amountInput.getText().toString().trim().isEmpty()) {
                        // validateAmount runs before the zero check, so an entered "0" is checked
                        // once before the field is cleared.
                        validateAmount();
                        if (amountInput.getText().toString().trim().equals("0")) {
                            amountInput.setText("");
                        } else {
                            payButton.setText(getString(R.string.rech_pay) + "  " + AppConstants.CURRENCY+ amountInput.getText().toString().trim());
                        }
                    } else {
                        amountError.setVisibility(View.GONE);
                        payButton.setText(getString(R.string.rech_pay));
                    }
                    break;

                case R.id.mnlabel:
                    try {
                        if (!numberInput.getText().toString().trim().isEmpty()) {
                            // Checks the length as the user types. The error hides once the box is
                            // emptied.
                            validateNumber();
                        } else {
                            numberError.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().log(TAG + "  input_pn");
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                case R.id.mnno:
                    try {
                        if (!customerNumberInput.getText().toString().trim().isEmpty()) {
                            // Each change reruns the full customer-number check. When that check
                            // does not apply, it empties the box, which fires this watcher once
                            // more with empty text.
                            validateCustomerNumber();
                        } else {
                            // The same applies to the customer-number field: an empty field hides its hint.
                            customerNumberError.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().log(TAG + "  input_pn");
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
    /**
     * Shows recent transactions in the horizontal list. It keeps the list reference it was given,
     * AppCache.lastTenList from handleResponse, and reads it on every bind.
     */
    public class LastTenAdapter extends RecyclerView.Adapter<LastTenAdapter.LastTenViewHolder> {

        public List<LastTenBean> lastTenList;

        public LastTenAdapter(List<LastTenBean> lastTenList) {
            this.lastTenList = lastTenList;
        }

        public class LastTenViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;
            public TextView mnText, amountText, statusText;
            public ImageView providerIcon;
            public TextView providerText, timeText;

            public LastTenViewHolder(View itemView) {
                super(itemView);
                progressBar = itemView.findViewById(R.id.loading);
                mnText = itemView.findViewById(R.id.mn);
                amountText = itemView.findViewById(R.id.amt);
                statusText = itemView.findViewById(R.id.status_first);
                providerIcon = itemView.findViewById(R.id.provider_icon);
                providerText = itemView.findViewById(R.id.provider);
                timeText = itemView.findViewById(R.id.time);
            }
        }

        @Override
        public int getItemCount() {
            // With more than three entries only three rows are shown; with three or fewer every
            // entry is shown.
            if (lastTenList.size() > 3)
                return 3;
            else return lastTenList.size();
        }

        @Override
        public void onBindViewHolder(final LastTenViewHolder holder, final int position) {
            // The status picks the colour. STATUS_SUCCESS, STATUS_PENDING, STATUS_REFUND and
            // STATUS_FAILED use their AppConstants colours, and any other status is black; only
            // pending shows the spinner. Every branch fills the same views in the same way.
            try {
                if (lastTenList.size() > 0) {
                    if (lastTenList.get(position).getStatus().equals(AppConstants.STATUS_SUCCESS)) {
                        holder.progressBar.setVisibility(View.GONE);
                        // The amount is parsed and printed back as a double, so "100" shows as
                        // "100.0". A non-numeric amount throws, and the outer catch leaves the row
                        // partly filled.
                        holder.amountText.setText(Double.valueOf(lastTenList.get(position).getAmt()).toString());
                        holder.mnText.setText(lastTenList.get(position).getMn());
                        holder.statusText.setText(lastTenList.get(position).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.COLOR_SUCCESS));
                        holder.providerText.setText(lastTenList.get(position).getProvidername());
                        // The icon address is ICON_URL_PREFIX, then session.getIconPath(), then
                        // the provider name, then ICON_URL_SUFFIX.
                        String url = AppConstants.ICON_URL_PREFIX + session.getIconPath()
                                + lastTenList.get(position).getProvidername() + AppConstants.ICON_URL_SUFFIX;
                        ImageLoader.load(holder.providerIcon, url, null);
                        try {
                            // TIMESTAMP_NA is shown as it is. Other timestamps are parsed and
                            // reformatted by DateUtils, and a parse failure falls back to the raw
                            // text.
                            if (!lastTenList.get(position).getTimestamp().equals(AppConstants.TIMESTAMP_NA)) {
                                final Date d = DateUtils.parseDate(lastTenList.get(position).getTimestamp());
                                holder.timeText.setText(DateUtils.formatDate(d));
                            } else {
                                holder.timeText.setText(lastTenList.get(position).getTimestamp());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.timeText.setText(lastTenList.get(position).getTimestamp());
                            CrashReporter.getInstance().recordException(e);
                        }
                    } else if (lastTenList.get(position).getStatus().equals(AppConstants.STATUS_PENDING)) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.amountText.setText(Double.valueOf(lastTenList.get(position).getAmt()).toString());
                        holder.mnText.setText(lastTenList.get(position).getMn());
                        holder.statusText.setText(lastTenList.get(position).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.COLOR_PENDING));
                        holder.providerText.setText(lastTenList.get(position).getProvidername());
                        String url = AppConstants.ICON_URL_PREFIX + session.getIconPath()
                                + lastTenList.get(position).getProvidername() + AppConstants.ICON_URL_SUFFIX;
                        ImageLoader.load(holder.providerIcon, url, null);
                        try {
                            if (!lastTenList.get(position).getTimestamp().equals(AppConstants.TIMESTAMP_NA)) {
                                final Date d = DateUtils.parseDate(lastTenList.get(position).getTimestamp());
                                holder.timeText.setText(DateUtils.formatDate(d));
                            } else {
                                holder.timeText.setText(lastTenList.get(position).getTimestamp());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.timeText.setText(lastTenList.get(position).getTimestamp());
                            CrashReporter.getInstance().recordException(e);
                        }
                    } else if (lastTenList.get(position).getStatus().equals(AppConstants.STATUS_REFUND)) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.mnText.setText(lastTenList.get(position).getMn());
                        holder.amountText.setText(Double.valueOf(lastTenList.get(position).getAmt()).toString());
                        holder.statusText.setText(lastTenList.get(position).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.COLOR_REFUND));
                        holder.providerText.setText(lastTenList.get(position).getProvidername());
                        String url = AppConstants.ICON_URL_PREFIX + session.getIconPath()
                                + lastTenList.get(position).getProvidername() + AppConstants.ICON_URL_SUFFIX;
                        ImageLoader.load(holder.providerIcon, url, null);
                        try {
                            if (!lastTenList.get(position).getTimestamp().equals(AppConstants.TIMESTAMP_NA)) {
                                final Date d = DateUtils.parseDate(lastTenList.get(position).getTimestamp());
                                holder.timeText.setText(DateUtils.formatDate(d));
                            } else {
                                holder.timeText.setText(lastTenList.get(position).getTimestamp());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.timeText.setText(lastTenList.get(position).getTimestamp());
                            CrashReporter.getInstance().recordException(e);
                        }
                    } else if (lastTenList.get(position).getStatus().equals(AppConstants.STATUS_FAILED)) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.mnText.setText(lastTenList.get(position).getMn());
                        holder.amountText.setText(Double.valueOf(lastTenList.get(position).getAmt()).toString());
                        holder.statusText.setText(lastTenList.get(position).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.COLOR_FAILED));
                        holder.providerText.setText(lastTenList.get(position).getProvidername());
                        String url = AppConstants.ICON_URL_PREFIX + session.getIconPath()
                                + lastTenList.get(position).getProvidername() + AppConstants.ICON_URL_SUFFIX;
                        ImageLoader.load(holder.providerIcon, url, null);
                        try {
                            if (!lastTenList.get(position).getTimestamp().equals(AppConstants.TIMESTAMP_NA)) {
                                final Date d = DateUtils.parseDate(lastTenList.get(position).getTimestamp());
                                holder.timeText.setText(DateUtils.formatDate(d));
                            } else {
                                holder.timeText.setText(lastTenList.get(position).getTimestamp());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.timeText.setText(lastTenList.get(position).getTimestamp());
                            CrashReporter.getInstance().recordException(e);
                        }
                    } else {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.amountText.setText(Double.valueOf(lastTenList.get(position).getAmt()).toString());
                        holder.mnText.setText(lastTenList.get(position).getMn());
                        holder.statusText.setText(lastTenList.get(position).getStatus());
                        holder.statusText.setTextColor(Color.BLACK);
                        holder.providerText.setText(lastTenList.get(position).getProvidername());
                        String url = AppConstants.ICON_URL_PREFIX + session.getIconPath()
                                + lastTenList.get(position).getProvidername() + AppConstants.ICON_URL_SUFFIX;
                        ImageLoader.load(holder.providerIcon, url, null);
                        try {
                            if (!lastTenList.get(position).getTimestamp().equals(AppConstants.TIMESTAMP_NA)) {
                                final Date d = DateUtils.parseDate(lastTenList.get(position).getTimestamp());
                                holder.timeText.setText(DateUtils.formatDate(d));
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
        public LastTenAdapter.LastTenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows inflate hori_view_last without attaching to the parent, and the RecyclerView
            // adds them itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hori_view_last, parent, false);
            return new LastTenViewHolder(itemView);
        }
    }
}
