package com.welvovio.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Base64;
import android.view.View;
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
import androidx.recyclerview.widget.RecyclerView;

import callback.ResultCallback;
import crash.CrashReporter;
import dialog.MessageDialog;
import helper.AppHelper;
import listener.ActionListener;
import listener.ActivityCallback;
import session.SessionManager;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

// Screen that drives bill, recharge and payment entry through a form of up to ten dynamic fields.
// Each field can be shown as a textbox, a multiline box, a dropdown list or a file picker.
public class DyanmicActivity extends AppCompatActivity implements View.OnClickListener, ActionListener, ActivityCallback, ResultCallback {

    /**
     * This is used as the prefix of the crash-log marker written when validateCardFields throws.
     */
    public static final String TAG = DyanmicActivity.class.getSimpleName();
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public Button payButton;
    public boolean confirmed = false;
    public TextView headTitle;
    public TextView billCustName;
    public TextView bannerDetails;
    public TextView billAmount;
    public TextView billDate;
    public TextView billStatusText;
    public TextView billDue;
    public TextView billNumber;
    public TextView billMax;
    public TextView billExtraText;
    public TextView ifscSelectView;
    public TextView extraText;
    public TextView amountView;
    public TextView extraText2;
    public TextView amountLabel;
    public ImageView icon;
    public Context appContext;
    public ProgressDialog progressDialog;
    public SessionManager session;
    public AppHelper appHelper;
    public ActivityCallback activityCallback;
    public ActionListener actionListener;
    public String rechargeOption = "Recharge";
    public String operationMessage = "";
    public String extraInfo = "";
    public String billInfo = "";
    public String payOption = "Pay";
    public String paymentInfo = "";
    public EditText customerNumberInput;
    public TextView customerNumberError;
    /**
     * These are the default customer number length bounds, 1 and 9.
     */
    public int customerNumberMinLength = 1;
    public int customerNumberMaxLength = 9;
    public String customerNumberInvalidMessage = "invalid ";
    public EditText amountInput;
    public TextView amountError;
    public TextView amountHint;
    /**
     * These are the default amount bounds, 1 and 100000, held as ints, while the amount itself is
     * kept in the double amountValue.
     */
    public int amountMin = 1;
    public int amountMax = 100000;
    public String amountInvalidMessage = "invalid ";
    public androidx.appcompat.app.a_2.a_3 dialogBuilder;
    public EditText amountInput2;
    public TextView amountError2;

    // Field 1
    public boolean field1Shown = false;
    /**
     * The four variant flags pick which input holds the field's value. validateCardFields tests
     * field 5's flags in the order textbox, multiline, dropdown, file and checks only the first
     * one set. A field with two flags set is therefore validated on the first alone.
     */
    public boolean field1TextboxShown = false;
    public boolean field1MultilineShown = false;
    public boolean field1DropdownShown = false;
    public boolean field1FileShown = false;
    public String field1ErrorMessage = "invalid ";
    public LinearLayout field1TextboxLayout;
    public EditText field1Textbox;
    public TextView field1TextboxLabel;
    public LinearLayout field1MultilineLayout;
    public EditText field1Multiline;
    public TextView field1MultilineLabel;
    public LinearLayout field1DropdownLayout;
    public EditText field1Dropdown;
    public String field1Selected;
    public String field1Value = "";
    public ArrayList<String> field1Options;
    public ListView field1ListView;
    public ArrayAdapter<String> field1Adapter;
    public LinearLayout field1FileLayout;
    public TextView field1FileLabel;
    public ImageView field1FileImage;
    /**
     * This starts null, unlike field1Value which starts empty, so code reading it must allow for
     * null.
     */
    public String field1FileData = null;
    /**
     * A mandatory flag only matters while the field is shown. validateCardFields skips field 5
     * entirely unless both field5Shown and field5Mandatory are true.
     */
    public boolean field1Mandatory = false;

    // Field 2
    public boolean field2Shown = false;
    public boolean field2TextboxShown = false;
    public boolean field2MultilineShown = false;
    public boolean field2DropdownShown = false;
    public boolean field2FileShown = false;
    public String field2ErrorMessage = "invalid ";
    public LinearLayout field2TextboxLayout;
    public EditText field2Textbox;
    public TextView field2TextboxLabel;
    public LinearLayout field2MultilineLayout;
    public EditText field2Multiline;
    public TextView field2MultilineLabel;
    public LinearLayout field2DropdownLayout;
    public EditText field2Dropdown;
    public String field2Selected;
    public String field2Value = "";
    public ArrayList<String> field2Options;
    public ListView field2ListView;
    public ArrayAdapter<String> field2Adapter;
    public LinearLayout field2FileLayout;
    public TextView field2FileLabel;
    public ImageView field2FileImage;
    public String field2FileData = null;
    public boolean field2Mandatory = false;

    // Field 3
    public boolean field3Shown = false;
    public boolean field3TextboxShown = false;
    public boolean field3MultilineShown = false;
    public boolean field3DropdownShown = false;
    public boolean field3FileShown = false;
    public String field3ErrorMessage = "invalid ";
    public LinearLayout field3TextboxLayout;
    public EditText field3Textbox;
    public TextView field3TextboxLabel;
    public LinearLayout field3MultilineLayout;
    public EditText field3Multiline;
    public TextView field3MultilineLabel;
    public LinearLayout field3DropdownLayout;
    public EditText field3Dropdown;
    public String field3Selected;
    public String field3Value = "";
    public ArrayList<String> field3Options;
    public ListView field3ListView;
    public ArrayAdapter<String> field3Adapter;
    public LinearLayout field3FileLayout;
    public TextView field3FileLabel;
    public ImageView field3FileImage;
    public String field3FileData = null;
    public boolean field3Mandatory = false;

    // Field 4
    public boolean field4Shown = false;
    public boolean field4TextboxShown = false;
    public boolean field4MultilineShown = false;
    public boolean field4DropdownShown = false;
    public boolean field4FileShown = false;
    public String field4ErrorMessage = "invalid ";
    public LinearLayout field4TextboxLayout;
    public EditText field4Textbox;
    public TextView field4TextboxLabel;
    public LinearLayout field4MultilineLayout;
    public EditText field4Multiline;
    public TextView field4MultilineLabel;
    public LinearLayout field4DropdownLayout;
    public EditText field4Dropdown;
    public String field4Selected;
    public String field4Value = "";
    public ArrayList<String> field4Options;
    public ListView field4ListView;
    public ArrayAdapter<String> field4Adapter;
    public LinearLayout field4FileLayout;
    public TextView field4FileLabel;
    public ImageView field4FileImage;
    public String field4FileData = null;
    public boolean field4Mandatory = false;

    // Field 5
    public boolean field5Shown = false;
    public boolean field5TextboxShown = false;
    public boolean field5MultilineShown = false;
    public boolean field5DropdownShown = false;
    public boolean field5FileShown = false;
    /**
     * Field 5 keeps its own names. errorText2 is its error message, shown by validateCardFields
     * when the field is mandatory and empty.
     */
    public String errorText2 = "invalid ";
    public LinearLayout field5TextboxLayout;
    /**
     * This is field 5's textbox input, checked when field5TextboxShown is set.
     */
    public EditText extraInput;
    public TextView field5TextboxLabel;
    public LinearLayout field5MultilineLayout;
    /**
     * This is field 5's multiline input, checked when field5MultilineShown is set and the textbox
     * flag is not.
     */
    public EditText phoneEdit;
    public TextView field5MultilineLabel;
    public LinearLayout field5DropdownLayout;
    public EditText field5Dropdown;
    public String field5Selected;
    public String field5Value = "";
    public ArrayList<String> field5Options;
    public ListView field5ListView;
    public ArrayAdapter<String> field5Adapter;
    public LinearLayout field5FileLayout;
    public TextView field5FileLabel;
    public ImageView field5FileImage;
    /**
     * This is field 5's file value, in the slot the other fields give to their fieldNFileData. It
     * starts null, and validateCardFields calls length() on it when field5FileShown is set. A null
     * here therefore raises an exception, which the catch turns into a false result with no
     * dialog.
     */
    public String pendingFourValue = null;
    public boolean field5Mandatory = false;

    // Field 6
    public boolean field6Shown = false;
    public boolean field6TextboxShown = false;
    public boolean field6MultilineShown = false;
    public boolean field6DropdownShown = false;
    public boolean field6FileShown = false;
    public String field6ErrorMessage = "invalid ";
    public LinearLayout field6TextboxLayout;
    public EditText field6Textbox;
    public TextView field6TextboxLabel;
    public LinearLayout field6MultilineLayout;
    public EditText field6Multiline;
    public TextView field6MultilineLabel;
    public LinearLayout field6DropdownLayout;
    public EditText field6Dropdown;
    public String field6Selected;
    public String field6Value = "";
    public ArrayList<String> field6Options;
    public ListView field6ListView;
    public ArrayAdapter<String> field6Adapter;
    public LinearLayout field6FileLayout;
    public TextView field6FileLabel;
    public ImageView field6FileImage;
    public String field6FileData = null;
    public boolean field6Mandatory = false;

    // Field 7
    public boolean field7Shown = false;
    public boolean field7TextboxShown = false;
    public boolean field7MultilineShown = false;
    public boolean field7DropdownShown = false;
    public boolean field7FileShown = false;
    public String field7ErrorMessage = "invalid ";
    public LinearLayout field7TextboxLayout;
    public EditText field7Textbox;
    public TextView field7TextboxLabel;
    public LinearLayout field7MultilineLayout;
    public EditText field7Multiline;
    public TextView field7MultilineLabel;
    public LinearLayout field7DropdownLayout;
    public EditText field7Dropdown;
    public String field7Selected;
    public String field7Value = "";
    public ArrayList<String> field7Options;
    public ListView field7ListView;
    public ArrayAdapter<String> field7Adapter;
    public LinearLayout field7FileLayout;
    public TextView field7FileLabel;
    public ImageView field7FileImage;
    public String field7FileData = null;
    public boolean field7Mandatory = false;

    // Field 8
    public boolean field8Shown = false;
    public boolean field8TextboxShown = false;
    public boolean field8MultilineShown = false;
    public boolean field8DropdownShown = false;
    public boolean field8FileShown = false;
    public String field8ErrorMessage = "invalid ";
    public LinearLayout field8TextboxLayout;
    public EditText field8Textbox;
    public TextView field8TextboxLabel;
    public LinearLayout field8MultilineLayout;
    public EditText field8Multiline;
    public TextView field8MultilineLabel;
    public LinearLayout field8DropdownLayout;
    public EditText field8Dropdown;
    public String field8Selected;
    public String field8Value = "";
    public ArrayList<String> field8Options;
    public ListView field8ListView;
    public ArrayAdapter<String> field8Adapter;
    public LinearLayout field8FileLayout;
    public TextView field8FileLabel;
    public ImageView field8FileImage;
    public String field8FileData = null;
    public boolean field8Mandatory = false;

    // Field 9
    public boolean field9Shown = false;
    public boolean field9TextboxShown = false;
    public boolean field9MultilineShown = false;
    public boolean field9DropdownShown = false;
    public boolean field9FileShown = false;
    public String field9ErrorMessage = "invalid ";
    public LinearLayout field9TextboxLayout;
    public EditText field9Textbox;
    public TextView field9TextboxLabel;
    public LinearLayout field9MultilineLayout;
    public EditText field9Multiline;
    public TextView field9MultilineLabel;
    public LinearLayout field9DropdownLayout;
    public EditText field9Dropdown;
    public String field9Selected;
    public String field9Value = "";
    public ArrayList<String> field9Options;
    public ListView field9ListView;
    public ArrayAdapter<String> field9Adapter;
    public LinearLayout field9FileLayout;
    public TextView field9FileLabel;
    public ImageView field9FileImage;
    public String field9FileData = null;
    public boolean field9Mandatory = false;

    // Field 10
    public boolean field10Shown = false;
    public boolean field10TextboxShown = false;
    public boolean field10MultilineShown = false;
    public boolean field10DropdownShown = false;
    public boolean field10FileShown = false;
    public String field10ErrorMessage = "invalid ";
    public LinearLayout field10TextboxLayout;
    public EditText field10Textbox;
    public TextView field10TextboxLabel;
    public LinearLayout field10MultilineLayout;
    public EditText field10Multiline;
    public TextView field10MultilineLabel;
    public LinearLayout field10DropdownLayout;
    public EditText field10Dropdown;
    public String field10Selected;
    public String field10Value = "";
    public ArrayList<String> field10Options;
    public ListView field10ListView;
    public ArrayAdapter<String> field10Adapter;
    public LinearLayout field10FileLayout;
    public TextView field10FileLabel;
    public ImageView field10FileImage;
    public String field10FileData = null;
    public boolean field10Mandatory = false;

    public EditText noteInput;
    public TextView noteLabel;
    public ResultCallback resultCallback = null;
    public MessageDialog resultDialog;
    public RecyclerView recentRecyclerView;
    public LastTenAdapter recentAdapter;
    public double amountValue = 0.0;
    public String walletType = "main";
    /**
     * Wallet balances are kept as strings, starting at "0", and other classes read them through
     * the static getters.
     */
    public String mainWalletAmount = "0";
    public String otherWalletAmount = "0";
    public String extraWalletAmount = "0";
    public String paymentMode = "Wallet";
    public String responseText = "";
    public String statusText = "";
    public String referenceId = "";
    public String messageText = "";
    public String detailsText = "";
    public String remarksText = "";

    /**
     * These static accessors take the activity as an argument so code outside the class can read
     * and replace its fields. Each setter returns the value it stored, so a caller can assign and
     * use it in one expression.
     */
    public static ArrayList getField4Options(DyanmicActivity activity) {
        return activity.field4Options;
    }

    public static String getMainWalletAmount(DyanmicActivity activity) {
        return activity.mainWalletAmount;
    }

    public static ArrayList setField4Options(DyanmicActivity activity, ArrayList list) {
        activity.field4Options = list;
        return list;
    }

    public static String getPaymentMode(DyanmicActivity activity) {
        return activity.paymentMode;
    }

    public static ListView getField4ListView(DyanmicActivity activity) {
        return activity.field4ListView;
    }

    public static String setPaymentMode(DyanmicActivity activity, String s) {
        activity.paymentMode = s;
        return s;
    }

    public static ArrayAdapter getField4Adapter(DyanmicActivity activity) {
        return activity.field4Adapter;
    }

    public static String getExtraWalletAmount(DyanmicActivity activity) {
        return activity.extraWalletAmount;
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
     * Each callX method forwards to the activity's instance method of the same purpose, passing
     * the arguments and result through unchanged.
     */
    public static void callLoadSixNames(DyanmicActivity activity) {
        activity.loadSixNames();
    }

    public static void callStartPayment(DyanmicActivity activity, String s, String s2, String s3) {
        activity.startPayment(s, s2, s3);
    }

    public static ArrayList getField5Options(DyanmicActivity activity) {
        return activity.field5Options;
    }

    public static TextView getNoteLabel(DyanmicActivity activity) {
        return activity.noteLabel;
    }

    public static ArrayList setField5Options(DyanmicActivity activity, ArrayList list) {
        activity.field5Options = list;
        return list;
    }

    public static String getOperationMessage(DyanmicActivity activity) {
        return activity.operationMessage;
    }

    public static TextView getCustomerNumberError(DyanmicActivity activity) {
        return activity.customerNumberError;
    }

    public static ImageView getIcon(DyanmicActivity activity) {
        return activity.icon;
    }

    public static ListView getField5ListView(DyanmicActivity activity) {
        return activity.field5ListView;
    }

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

    public static void callLoadSevenNames(DyanmicActivity activity) {
        activity.loadSevenNames();
    }

    public static ArrayList getField6Options(DyanmicActivity activity) {
        return activity.field6Options;
    }

    public static ArrayList setField6Options(DyanmicActivity activity, ArrayList list) {
        activity.field6Options = list;
        return list;
    }

    public static ListView getField6ListView(DyanmicActivity activity) {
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

    public static String getTag() {
        return TAG;
    }

    public static void callLoadEightNames(DyanmicActivity activity) {
        activity.loadEightNames();
    }

    public static EditText getCustomerNumberInput(DyanmicActivity activity) {
        return activity.customerNumberInput;
    }

    public static ArrayList getField7Options(DyanmicActivity activity) {
        return activity.field7Options;
    }

    public static Button getPayButton(DyanmicActivity activity) {
        return activity.payButton;
    }

    public static ArrayList setField7Options(DyanmicActivity activity, ArrayList list) {
        activity.field7Options = list;
        return list;
    }

    public static TextView getAmountError(DyanmicActivity activity) {
        return activity.amountError;
    }

    public static ListView getField7ListView(DyanmicActivity activity) {
        return activity.field7ListView;
    }

    public static MessageDialog getResultDialog(DyanmicActivity activity) {
        return activity.resultDialog;
    }

    public static ArrayAdapter getField7Adapter(DyanmicActivity activity) {
        return activity.field7Adapter;
    }

    public static void callLoadOneNames(DyanmicActivity activity) {
        activity.loadOneNames();
    }

    public static EditText getField7Dropdown(DyanmicActivity activity) {
        return activity.field7Dropdown;
    }

    public static ArrayList getField1Options(DyanmicActivity activity) {
        return activity.field1Options;
    }

    public static String setField7Selected(DyanmicActivity activity, String s) {
        activity.field7Selected = s;
        return s;
    }

    public static ArrayList setField1Options(DyanmicActivity activity, ArrayList list) {
        activity.field1Options = list;
        return list;
    }

    public static void callLoadNineNames(DyanmicActivity activity) {
        activity.loadNineNames();
    }

    public static ListView getField1ListView(DyanmicActivity activity) {
        return activity.field1ListView;
    }

    public static ArrayList getField8Options(DyanmicActivity activity) {
        return activity.field8Options;
    }

    public static ArrayAdapter getField1Adapter(DyanmicActivity activity) {
        return activity.field1Adapter;
    }

    public static ArrayList setField8Options(DyanmicActivity activity, ArrayList list) {
        activity.field8Options = list;
        return list;
    }

    /**
     * Reads a whole file and returns its bytes as a single-line Base64 string, or an empty string
     * when an IOException occurs.
     */
    public static String encodeFileToBase64(String path) {
        String s;
        try {
            File file = new File(path);
            // The buffer is 100 bytes larger than the file length, so a 2,000-byte file gets a
            // 2,100-byte buffer.
            byte[] b = new byte[(int) file.length() + 100];
            // Only the byte count returned by this one read is encoded, so the unused tail of the
            // buffer never enters the output. NO_WRAP leaves out line breaks. A 2,000-byte file
            // read in full gives 2,668 characters, since Base64 of n bytes is 4 × ceil(n/3): 667
            // groups × 4 = 2,668.
            s = Base64.encodeToString(b, 0, new FileInputStream(file).read(b), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException comes back as "" rather than as an exception, so callers must treat
            // an empty result as a failed read.
            s = "";
        }
        return s;
    }

    public static EditText getField1Dropdown(DyanmicActivity activity) {
        return activity.field1Dropdown;
    }

    public static ListView getField8ListView(DyanmicActivity activity) {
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
        return activity.amountError2;
    }

    public static EditText getNoteInput(DyanmicActivity activity) {
        return activity.noteInput;
    }

    public static EditText getAmountInput(DyanmicActivity activity) {
        return activity.amountInput;
    }

    public static EditText getField8Dropdown(DyanmicActivity activity) {
        return activity.field8Dropdown;
    }

    public static void callLoadThreeNames(DyanmicActivity activity) {
        activity.loadThreeNames();
    }

    public static String setField8Selected(DyanmicActivity activity, String s) {
        activity.field8Selected = s;
        return s;
    }

    public static ArrayList getField2Options(DyanmicActivity activity) {
        return activity.field2Options;
    }

    public static void callLoadTenNames(DyanmicActivity activity) {
        activity.loadTenNames();
    }

    public static ArrayList setField2Options(DyanmicActivity activity, ArrayList list) {
        activity.field2Options = list;
        return list;
    }

    public static ArrayList getField9Options(DyanmicActivity activity) {
        return activity.field9Options;
    }

    public static ListView getField2ListView(DyanmicActivity activity) {
        return activity.field2ListView;
    }

    public static ArrayList setField9Options(DyanmicActivity activity, ArrayList list) {
        activity.field9Options = list;
        return list;
    }

    public static ArrayAdapter getField2Adapter(DyanmicActivity activity) {
        return activity.field2Adapter;
    }

    public static ListView getField9ListView(DyanmicActivity activity) {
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

    public static void callLoadFourNames(DyanmicActivity activity) {
        activity.loadFourNames();
    }

    public static String setField9Selected(DyanmicActivity activity, String s) {
        activity.field9Selected = s;
        return s;
    }

    public static ArrayList getField3Options(DyanmicActivity activity) {
        return activity.field3Options;
    }

    public static void callLoadTwoNames(DyanmicActivity activity) {
        activity.loadTwoNames();
    }

    public static ArrayList setField3Options(DyanmicActivity activity, ArrayList list) {
        activity.field3Options = list;
        return list;
    }

    public static ArrayList getField10Options(DyanmicActivity activity) {
        return activity.field10Options;
    }

    public static ListView getField3ListView(DyanmicActivity activity) {
        return activity.field3ListView;
    }

    public static ArrayList setField10Options(DyanmicActivity activity, ArrayList list) {
        activity.field10Options = list;
        return list;
    }

    public static ArrayAdapter getField3Adapter(DyanmicActivity activity) {
        return activity.field3Adapter;
    }

    public static boolean callValidateCustomerNumber(DyanmicActivity activity) {
        return activity.validateCustomerNumber();
    }

    public static boolean callValidateAmount2(DyanmicActivity activity) {
        return activity.validateAmount2();
    }

    public static ListView getField10ListView(DyanmicActivity activity) {
        return activity.field10ListView;
    }

    public static EditText getField3Dropdown(DyanmicActivity activity) {
        return activity.field3Dropdown;
    }

    public static ArrayAdapter getField10Adapter(DyanmicActivity activity) {
        return activity.field10Adapter;
    }

    public static String setField3Selected(DyanmicActivity activity, String s) {
        activity.field3Selected = s;
        return s;
    }

    public static EditText getField10Dropdown(DyanmicActivity activity) {
        return activity.field10Dropdown;
    }

    public static void callLoadFiveNames(DyanmicActivity activity) {
        activity.loadFiveNames();
    }

    public static String setField10Selected(DyanmicActivity activity, String s) {
        activity.field10Selected = s;
        return s;
    }

    // Checks that the fifth field, when shown and mandatory, holds a value in whichever input it uses.
    public final boolean validateCardFields() {
        try {
            // Returns true without any check when field 5 is hidden or optional. It also returns
            // true when none of the four variant flags is set.
            if (field5Shown && field5Mandatory) {

                if (field5TextboxShown) {
                    // trim() makes a value of only spaces count as empty. The textbox, multiline
                    // and dropdown branches all apply this rule.
                    if (extraInput.getText().toString().trim().length() < 1) {
                        new MessageDialog(appContext, 3).setTitleText(appContext.getResources().getString(com.welvovio.R.string.oops)).setContentText(errorText2).show();
                        return false;
                    }
                } else if (field5MultilineShown) {
                    if (phoneEdit.getText().toString().trim().length() < 1) {
                        new MessageDialog(appContext, 3).setTitleText(appContext.getResources().getString(com.welvovio.R.string.oops)).setContentText(errorText2).show();
                        return false;
                    }
                } else if (field5DropdownShown) {
                    if (field5Dropdown.getText().toString().trim().length() < 1) {
                        new MessageDialog(appContext, 3).setTitleText(appContext.getResources().getString(com.welvovio.R.string.oops)).setContentText(errorText2).show();
                        return false;
                    }
                } else if (field5FileShown) {
                    // Unlike the other branches there is no trim here, so a value of spaces
                    // passes. A null value throws, which ends in the catch below.
                    if(pendingFourValue.length()<1){
                        new MessageDialog(appContext, 3).setTitleText(appContext.getResources().getString(com.welvovio.R.string.oops)).setContentText(errorText2).show();
                        return false;
                    }
                }
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            // The " VDO" suffix marks this method in crash logs, after the class tag.
            CrashReporter.getInstance().log(TAG + " VDO");
            CrashReporter.getInstance().recordException(e);

            // Any exception counts as failed validation, so the caller gets false even though no
            // message dialog was shown.
            return false;
        }

    }

}
