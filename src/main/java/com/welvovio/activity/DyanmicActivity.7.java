package com.welvovio.activity;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.b_2;
import com.welvovio.R;

import cache.AppCache;
import callback.ResultCallback;
import config.AppConstants;
import crash.CrashReporter;
import listener.ActionListener;
import listener.ActivityCallback;
import prefs.SessionManager;
import java.util.ArrayList;

/**
 * Recharge and payment form whose inputs are shaped at run time by operator configuration. It
 * handles its own clicks, action callbacks and result callbacks.
 */
public class DyanmicActivity extends b_2 implements
		View.OnClickListener, ActionListener, ActivityCallback, ResultCallback {
	public static final String TAG = DyanmicActivity.class.getSimpleName();
	public EditText numberInput, field1Dropdown, field1Textbox, field1Multiline, field2Dropdown, field2Textbox,
			field2Multiline, field3Dropdown, field3Textbox, field3Multiline, field4Dropdown, field4Textbox,
			field4Multiline, field5Dropdown, field5Textbox, field5Multiline, field6Dropdown, field6Textbox,
			field6Multiline, field7Dropdown, field7Textbox, field7Multiline, field8Dropdown, field8Textbox,
			field8Multiline, field9Dropdown, field9Textbox, field9Multiline,
			field10Dropdown, field10Textbox, field10Multiline;
	public String payeeName;
	public SessionManager session;
	/**
	 * This holds the bill-fetch flag of the last applied operator; it starts false.
	 */
	public boolean confirmed = false;
	/**
	 * For each field, these record which of the four variants was chosen. A shown branch sets its
	 * own flag to true, and the hidden branch resets all four.
	 */
	public boolean field1TextboxShown = false, field1MultilineShown = false, field1DropdownShown = false, field1FileShown = false,
			field2TextboxShown = false, field2MultilineShown = false, field2DropdownShown = false, field2FileShown = false,
			field3TextboxShown = false, field3MultilineShown = false, field3DropdownShown = false, field3FileShown = false,
			field4TextboxShown = false, field4MultilineShown = false, field4DropdownShown = false, field4FileShown = false,
			field5TextboxShown = false, field5MultilineShown = false, field5DropdownShown = false, field5FileShown = false,
			field6TextboxShown = false, field6MultilineShown = false, field6DropdownShown = false, field6FileShown = false;

	/**
	 * The trailing space lets a label be appended directly, as in "invalid " plus "Account No".
	 */
	public String field1Error = "invalid ", field2Error = "invalid ", field3Error = "invalid ",
			field4Error = "invalid ", field5Error = "invalid ", field6Error = "invalid ";
	/**
	 * Compared exactly against AppConstants.UPPERCASE_TYPE to force caps input, and against
	 * "Electricity" for the customer-number row.
	 */
	public String rechargeType = "Recharge";
	public TextView noteText, field1MultilineError,field1FileLabel, field2MultilineError,field2FileLabel, field3MultilineError,
			field3FileLabel, field4MultilineError, field4FileLabel, field5MultilineError, field5FileLabel,
			field6MultilineError,	field6FileLabel, field7MultilineError,	field7FileLabel, field8MultilineError,	field8FileLabel,
			field9MultilineError,	field9FileLabel, field10MultilineError,	field10FileLabel, field1TextboxError, field2TextboxError,
			field3TextboxError,	field4TextboxError,	field5TextboxError, field6TextboxError,	field7TextboxError,
			field8TextboxError, field9TextboxError,	field10TextboxError;
	public String field1Label = "";
	public String field2Label = "";
	public String field3Label = "";
	public String field4Label = "";
	public String field5Label = "";
	public String field6Label = "";
	public String field7Label = "";
	public String currentSelection = null;
	public String pendingValue = null;
	public boolean field2Mandatory = false;
	public boolean field3Mandatory = false;
	public boolean field4Mandatory = false;
	public boolean field5Mandatory = false;
	public boolean field6Mandatory = false;
	public ImageView field1FileImage,field2FileImage,field3FileImage,field4FileImage,field5FileImage,field6FileImage,field7FileImage,field8FileImage,field9FileImage,field10FileImage;
	public LinearLayout  field1TextboxLayout,field1MultilineLayout,field1DropdownLayout,field1FileLayout, field2TextboxLayout, field2MultilineLayout,field2DropdownLayout,field2FileLayout,field3TextboxLayout,
			field3MultilineLayout, field3DropdownLayout, field3FileLayout, field4TextboxLayout, field4MultilineLayout,
			field4DropdownLayout, field4FileLayout, field5TextboxLayout, field5MultilineLayout, field5DropdownLayout,
			field5FileLayout, field6TextboxLayout, field6MultilineLayout, field6DropdownLayout, field6FileLayout,
			field7TextboxLayout, field7MultilineLayout, field7DropdownLayout, field7FileLayout, field8TextboxLayout,
			field8MultilineLayout, field8DropdownLayout, field8FileLayout, field9TextboxLayout, field9MultilineLayout,
			field9DropdownLayout, field9FileLayout, field10TextboxLayout, field10MultilineLayout, field10DropdownLayout, field10FileLayout;

	public EditText amountInput;
	/**
	 * These are true when the field is visible in any variant, and false only after the hidden
	 * branch runs.
	 */
	public boolean field2Shown=false, field3Shown=false,  field4Shown=false,  field5Shown=false,	field6Shown=false,	field7Shown=false;
	public ListView field4ListView;
	public String operatorCode = "", invalidAmountMsg = "invalid ";
	/**
	 * These are fallback length limits for the number, used until an enabled operator supplies its
	 * own minimum and maximum.
	 */
	public int minNumberLength = 1, maxNumberLength = 9;
	public String invalidNumberMsg = "invalid ";
	/**
	 * These are fallback amount limits, replaced by the operator's minimum and maximum amount once
	 * a match is applied.
	 */
	public int minAmount = 1, maxAmount = 100000;
	public boolean field1Shown = false;
	public boolean field1Mandatory = false;
	public ListView field2ListView;

	public ArrayAdapter<String> field2Adapter;
	public ArrayAdapter<String> adapterFour;
	public ArrayList<String> field4Items;

	/**
	 * Configures the number, amount, note and up to ten optional fields from the
	 * AppCache.operatorList entry whose provider code equals operatorCode and whose isenabled is
	 * "true". It also switches between the bill-fetch and direct recharge layouts.
	 */
	public final void applyOperatorConfig() {
		try {
			// The balance text is refreshed first, whether or not an operator matches.
			updateBalanceText();
			// A null or empty operator list skips all operator configuration. The defaults stay
			// and only the customer-number check below runs.
			if (AppCache.operatorList != null && AppCache.operatorList.size() > 0) {

				for (int i = 0; i < AppCache.operatorList.size(); i++) {

					// Matching is an exact, case-sensitive compare on provider code. The loop does
					// not stop at the first hit, so if several enabled entries share a code, the
					// last one's settings win, because each match rebinds and overwrites
					// everything below.
					if (AppCache.operatorList.get(i).getProvidercode().equals(operatorCode)) {
						// A disabled or unmatched operator applies nothing. The number and amount
						// limits then keep their defaults (1 to 9 characters, 1 to 100000), or the
						// values from an earlier call.
						if (AppCache.operatorList.get(i).getIsenabled().equals("true")) {
							numberInput.setHint(AppCache.operatorList.get(i).getMnlabel());
							minNumberLength = AppCache.operatorList.get(i).getMnlengthmin();
							maxNumberLength = AppCache.operatorList.get(i).getMnlengthmax();
							// Datatypes other than exactly "ALPHANUMERIC" or "NUMERIC" leave the
							// number field's input type as it already was. Unlike the optional
							// fields, there is no text fallback here.
							if(AppCache.operatorList.get(i).getMndatatype().equals("ALPHANUMERIC"))
								numberInput.setInputType(InputType.TYPE_CLASS_TEXT);
							else if(AppCache.operatorList.get(i).getMndatatype().equals("NUMERIC"))
								numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
							if (rechargeType.equals(AppConstants.UPPERCASE_TYPE)) {
								// setInputType replaces the whole input type. In uppercase mode
								// the TEXT or NUMBER class chosen just above is not kept; only the
								// caps flag remains.
								numberInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
							}
							// The amount hint and limits are applied for every enabled match,
							// whether or not the price is fixed.
							amountInput.setHint(AppCache.operatorList.get(i).getAmtlabel());
							minAmount = AppCache.operatorList.get(i).getMinamt();
							maxAmount = AppCache.operatorList.get(i).getMaxamt();
							// Only the exact string "true" locks the amount. This method never
							// re-enables the field, so a locked amount stays locked for later
							// calls in the same activity.
							if (AppCache.operatorList.get(i).getIsfixedprice().equals("true")) {
								// The fixed price is written into the amount field as given, so
								// validation against minAmount and maxAmount sees this value.
								amountInput.setText(AppCache.operatorList.get(i).getPrice());
								amountInput.setFocusable(false);
								amountInput.setEnabled(false);
								amountInput.setCursorVisible(false);
								// Clearing the key listener, together with the focus, enabled and
								// cursor settings above, keeps the text from being edited by any
								// input path.
								amountInput.setKeyListener(null);
								// A transparent background makes the locked amount read as plain
								// text instead of an input box.
								amountInput.setBackgroundColor(Color.TRANSPARENT);
							}
							// The operator note is shown as a hint, not as text, so it disappears
							// once the user types.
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
							// The dropdown, image and file search buttons all route to this
							// activity as their click listener. They are registered even when the
							// field ends up hidden.
							findViewById(R.id.showfield1_dropdown_search).setOnClickListener(this);
							field1FileLayout=findViewById(R.id.showfield1_1_file);
							field1FileLabel = findViewById(R.id.showfield1_file);
							field1FileLabel.setText("");
							findViewById(R.id.showfield1_image_search).setOnClickListener(this);
							findViewById(R.id.showfield1_file_search).setOnClickListener(this);
							field1FileImage= findViewById(R.id.field1_file);

							// A field is shown only when showfield is exactly "true" and the type
							// is one of "textbox", "textboxmultiline", "dropdown" or "file".
							// Anything else, including a mixed-case value, falls to the else
							// branch and hides all four layouts. A shown branch makes only its own
							// layout visible and does not hide the other three.
							if(AppCache.operatorList.get(i).getShowfield1().equals("true") && AppCache.operatorList.get(i).getField1type().equals("textbox")) {
								field1Shown=true;
								field1TextboxShown=true;
								field1TextboxLayout.setVisibility(View.VISIBLE);
								field1Textbox.setHint(AppCache.operatorList.get(i).getField1label());
								// For optional textboxes, an unknown datatype falls back to plain
								// text input rather than leaving the type unchanged.
								if (AppCache.operatorList.get(i).getField1datatype().equals("ALPHANUMERIC"))
									field1Textbox.setInputType(InputType.TYPE_CLASS_TEXT);
								else if (AppCache.operatorList.get(i).getField1datatype().equals("NUMERIC"))
									field1Textbox.setInputType(InputType.TYPE_CLASS_NUMBER);
								else
									field1Textbox.setInputType(InputType.TYPE_CLASS_TEXT);
								if (rechargeType.equals(AppConstants.UPPERCASE_TYPE)) {
									// Only field 1's textbox gets this uppercase override. Fields
									// 2 to 10 keep the class chosen from their datatype.
									field1Textbox.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
								}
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
								// set before loadOneNames runs. The other variants only set a
								// hint.
								field1Label = AppCache.operatorList.get(i).getField1label();
								field1Dropdown.setHint(field1Label);
								// Dropdown items are loaded only when the field is configured as a
								// dropdown; the other types never call the loader.
								loadOneNames();
								field1Mandatory=AppCache.operatorList.get(i).isField1ismandatory();
							} else if (AppCache.operatorList.get(i).getShowfield1().equals("true") && AppCache.operatorList.get(i).getField1type().equals("file")) {
								field1Shown=true;
								field1FileShown=true;
								field1FileLayout.setVisibility(View.VISIBLE);
								field1FileLabel.setHint(AppCache.operatorList.get(i).getField1label());
								// The file preview image starts hidden each time the field is
								// configured as a file; only the label and search buttons show.
								field1FileImage.setVisibility(View.GONE);
								field1Mandatory=AppCache.operatorList.get(i).isField1ismandatory();
							} else {
								// This is the only branch that resets all four variant flags and
								// layouts. field1Mandatory is not reset here, so it keeps its
								// previous value while the field is hidden.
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

							// Fields 2 to 10 repeat field 1's binding and type handling, each with
							// its own view ids and loader, but without the uppercase override.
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
								// As with every field, the mandatory flag is read from the
								// operator only when the field is shown.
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
								field2Label = AppCache.operatorList.get(i).getField2label();
								field2Dropdown.setHint(field2Label);
								loadTwoNames();
								field2Mandatory=AppCache.operatorList.get(i).isField2ismandatory();
							} else if (AppCache.operatorList.get(i).getShowfield2().equals("true") && AppCache.operatorList.get(i).getField2type().equals("file")) {
								field2Shown=true;
								field2FileShown=true;
								field2FileLayout.setVisibility(View.VISIBLE);
								field2FileLabel.setHint(AppCache.operatorList.get(i).getField2label());
								field2FileImage.setVisibility(View.GONE);
								field2Mandatory=AppCache.operatorList.get(i).isField2ismandatory();
							} else {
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
								loadThreeNames();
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
								loadFourNames();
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
								field5Label = AppCache.operatorList.get(i).getField5label();
								field5Dropdown.setHint(field5Label);
								loadFiveNames();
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
								loadSixNames();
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
								loadSevenNames();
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
								loadEightNames();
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
								loadNineNames();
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
								loadTenNames();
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

							// Each message is "invalid " plus the configured label. For example,
							// the label "Amount" gives "invalid Amount". A null label gives
							// "invalid null" through string concatenation.
							invalidNumberMsg = "invalid " + AppCache.operatorList.get(i).getMnlabel();
							invalidAmountMsg = "invalid " + AppCache.operatorList.get(i).getAmtlabel();
							field1Error = "invalid " + AppCache.operatorList.get(i).getField1label();
							field2Error = "invalid " + AppCache.operatorList.get(i).getField2label();
							field3Error = "invalid " + AppCache.operatorList.get(i).getField3label();
							field4Error = "invalid " + AppCache.operatorList.get(i).getField4label();
							field5Error = "invalid " + AppCache.operatorList.get(i).getField5label();
							field6Error = "invalid " + AppCache.operatorList.get(i).getField6label();
							field7Error = "invalid " + AppCache.operatorList.get(i).getField7label();
							field8Error = "invalid " + AppCache.operatorList.get(i).getField8label();
							field9Error = "invalid " + AppCache.operatorList.get(i).getField9label();
							field10Error = "invalid " + AppCache.operatorList.get(i).getField10label();

							// operators with bill fetch hide the amount entry until the bill is fetched
							if ( confirmed = AppCache.operatorList.get(i).isEnablefetchbill()) {
								// The condition above both stores the operator's bill-fetch flag
								// in confirmed and branches on it, so confirmed is true here and
								// false in the else branch. Any code that reads confirmed later
								// sees the flag of the last enabled operator matched.
								findViewById(R.id.view_bill).setVisibility(View.VISIBLE);
								findViewById(R.id.Amt).setVisibility(View.GONE);
								findViewById(R.id.errorinputAmount).setVisibility(View.GONE);
								findViewById(R.id.recharge).setVisibility(View.GONE);
							} else {
								// Only the amount row and the recharge button are made visible
								// here. The amount error view is not touched in this branch, so it
								// keeps whatever visibility an earlier call left.
								findViewById(R.id.view_bill).setVisibility(View.GONE);
								findViewById(R.id.Amt).setVisibility(View.VISIBLE);
								findViewById(R.id.recharge).setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
			// This check runs even when no operator matched or the list was empty. The
			// customer-number row shows only when the session flag is exactly "true" and
			// rechargeType is exactly "Electricity".
			if ( session.getCustomerNumberEnabled().equals("true") && rechargeType.equals("Electricity")) {
				findViewById(R.id.show_cust_no).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.show_cust_no).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// TAG is the simple class name, so the breadcrumb reads "DyanmicActivityUI".
			CrashReporter.getInstance().log(TAG + "UI");
			CrashReporter.getInstance().recordException(e);
		}
	}

}
