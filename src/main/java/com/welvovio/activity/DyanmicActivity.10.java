package com.welvovio.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.welvovio.R;
import com.welvovio.model.LastTenBean;

import callback.ResultCallback;
import config.AppConstants;
import config.AppHelper;
import crash.CrashReporter;
import dialog.MessageDialog;
import image.ImageLoader;
import listener.ActionListener;
import listener.ActivityCallback;
import prefs.SessionManager;
import util.DateUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This screen collects and checks one payment form. Its fields are grouped by input type (A, E, M,
 * 3, P), and each group has visibility flags and its own error summary.
 */
public class DyanmicActivity extends AppCompatActivity implements View.OnClickListener, ActionListener, ActivityCallback, ResultCallback {
    // LogCat tag
    public static final String TAG = DyanmicActivity.class.getSimpleName();
    public TextView billDate;
    public EditText digi6_oper;
    public TextView tv_dueDate;
    public TextView billAmount;
    public EditText digi_e_textBox;
    public TextView bankView;
    public TextView custname;
    public TextView bill_extra;
    public EditText digi_e_named;
    public ImageView img_banner;
    public EditText digi_e_oper;
    public ImageView img_icon;
    public Context appContext;
    public ProgressDialog progressDialog;
    public EditText digi_p_textBox;
    public SessionManager session;
    public AppHelper appHelper;
    public ImageView img_customer;
    public ActivityCallback activityCallback;
    public EditText digi_p_named;
    public ActionListener actionListener;
    public EditText digi_m_textBox;
    public EditText customerNumberEdit;
    public LinearLayout amountLayout1;
    public EditText digi_p_oper;
    public TextView customerNumberError;
    public EditText digi_m_named;
    public EditText digi_m_oper;
    public EditText amountEdit;
    public TextView amountError;
    public ArrayAdapter<String> optionAdapter;
    public LinearLayout amountLayout2;
    public EditText digi_3_textBox;
    public TextView digi6_ob;
    public LinearLayout bottomLayout2;
    public EditText cust_name;
    public EditText digi_3_named;
    public String summaryTag;
    public EditText digi6;
    public TextView tV_digi6;
    public TextView tv_info;
    public ArrayList<String> arrayList_two;
    public EditText digi_3_oper;
    public ListView lastTenLV;
    public TextView billName;
    public EditText accontEdit2;
    public TextView billNumber;
    public LinearLayout listLayout;
    public boolean isChecked = false;
    public String type = "Recharge";
    public String operator = "";
    public String icon = "";
    public String actionLabel = "Pay";
    public String extraTag = "";
    /**
     * min and max bound the length of the amount text in validateAmount2, not its value.
     */
    public int min = 1;
    public int max = 9;
    /**
     * This is the default message shown when the amount length is out of range.
     */
    public String summaryError = "invalid ";
    public int amtMax = 100000;
    public boolean accOn = false;
    public boolean accontEdit = false;
    public boolean accountfield = false;
    public boolean accoutSavedAcc = false;
    public boolean accountLoaded = false;
    /**
     * Every summary starts as "invalid " and is the dialog text when the matching type check
     * fails.
     */
    public String digi6_summary = "invalid ";
    public String account = null;
    public boolean isFoundTypeA = false;
    public boolean isType_M = false;
    public boolean digi_s_TypeboxMVisible = false;
    public boolean digi_l_TypeboxMVisible = false;
    public boolean digi_dd_TypeboxMVisible = false;
    public boolean digi_so_TypeboxMVisible = false;
    public String digi_m_summary = "invalid ";
    public String s = null;
    public boolean isFoundTypeM = false;
    public boolean isType_3 = false;
    public boolean digi_s_Typebox3Visible = false;
    public boolean digi_l_Typebox3Visible = false;
    public boolean digi_dd_Typebox3Visible = false;
    public boolean digi_so_Typebox3Visible = false;
    public String digi_b_summary = "invalid ";
    public String custVPA = null;
    public boolean isFoundType3 = false;
    public boolean isType_P = false;
    public boolean digi_s_TypeboxPVisible = false;
    public boolean digi_l_TypeboxPVisible = false;
    public boolean digi_dd_TypeboxPVisible = false;
    public boolean digi_so_TypeboxPVisible = false;
    public String digi_p_summary = "invalid ";
    public String vpaText = null;
    public boolean isFoundTypeP = false;
    public String selectedOption = "";
    public boolean isType_E = false;
    public boolean digi_s_TypeboxEVisible = false;
    public boolean digi_l_TypeboxEVisible = false;
    public boolean digi_dd_TypeboxEVisible = false;
    public boolean digi_so_TypeboxEVisible = false;
    public String digi_e_summary = "invalid ";
    public String pn = null;
    public boolean isFoundTypeE = false;

    // Validates the customer number when it is required for electricity bills
    public final boolean validateCustomerNumber() {
        try {
            // The comparison is against the string "true", not a boolean. If the session value is
            // null, equals throws and the catch returns false.
            if (session.getCustomerNumberRequired().equals("true") && type.equals("Electricity")) {
                if (customerNumberEdit.getText().toString().trim().length() < 1) {
                    customerNumberError.setText(getString(R.string.err_msg_cust_number));
                    customerNumberError.setVisibility(View.VISIBLE);
                    focusView(customerNumberEdit);
                    return false;
                } else if (customerNumberEdit.getText().toString().trim().length() <= 9) {
                    customerNumberError.setText(getString(R.string.err_msg_cust_numberp));
                    customerNumberError.setVisibility(View.VISIBLE);
                    focusView(customerNumberEdit);
                    return false;
                } else {
                    customerNumberError.setVisibility(View.GONE);
                }
            } else {
                // When no customer number is needed, any earlier entry is wiped so it cannot
                // travel with a non-electricity payment.
                customerNumberEdit.setText("");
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
    public final boolean validateAmount2() {
        try {
            // This compares the number of characters, not the numeric amount. With the defaults
            // min 1 and max 9, "1234567890" fails on length even though it is a single number.
            if (amountEdit.getText().toString().trim().length() < min) {
                amountError.setText(summaryError);
                amountError.setVisibility(View.VISIBLE);
                focusView(amountEdit);
                return false;
            } else if (amountEdit.getText().toString().trim().length() > max) {
                amountError.setText(summaryError);
                amountError.setVisibility(View.VISIBLE);
                focusView(amountEdit);
                return false;
            } else {
                amountError.setVisibility(View.GONE);
            }
            // Focus moves to the amount field even when it is valid.
            focusView(amountEdit);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + "  validateNumber");
            CrashReporter.getInstance().recordException(e);
        }
        return true;
    }

    /**
     * This shows a dialog and returns false when the operator check fails. Any exception also
     * gives false.
     */
    public final boolean validateOperator() {
        try {
            if (operator.equals("") && operator.equals(null) && operator == null) {
                new MessageDialog(appContext, 3)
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
     * Each typed validator shows a dialog with its summary and returns false on the first empty
     * required input. Any exception also gives false.
     */
    public final boolean validateTypeA()
    {
        try {
            // The check runs only when both flags are set. Otherwise the method returns true
            // without looking at any field.
            if (accOn&&isFoundTypeA)
            {
                // Only the first input mode whose flag is set is checked, in this order: edit box,
                // second account box, saved account, loaded account. If several flags are true,
                // the later fields are ignored.
                if (accontEdit) {
                    if (digi6.getText().toString().trim().length() < 1) {
                        new MessageDialog(appContext, 3)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(digi6_summary)
                                .show();
                        return false;
                    }
                } else if (accountfield) {
                    if (accontEdit2.getText().toString().trim().length() < 1) {
                        new MessageDialog(appContext, 3)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(digi6_summary)
                                .show();
                        return false;
                    }
                } else if (accoutSavedAcc) {
                    if (digi6_oper.getText().toString().trim().length() < 1) {
                        new MessageDialog(appContext, 3)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(digi6_summary)
                                .show();
                        return false;
                    }
                } else if (accountLoaded&&account.length()<1) {
                    new MessageDialog(appContext, 3)
                            .setTitleText(appContext.getResources().getString(R.string.oops))
                            .setContentText(digi6_summary)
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

    public final boolean validateTypeE()
    {
        try {
            // The same rules as validateTypeA apply here: both flags must be set, and only the
            // first visible box in the order single box, named box, dropdown, selected option is
            // checked.
            if (isType_E&&isFoundTypeE)
            {
                if (digi_s_TypeboxEVisible) {
                    if (digi_e_textBox.getText().toString().trim().length() < 1) {
                        new MessageDialog(appContext, 3)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(digi_e_summary)
                                .show();
                        return false;
                    }
                } else if (digi_l_TypeboxEVisible) {
                    if (digi_e_named.getText().toString().trim().length() < 1) {
                        new MessageDialog(appContext, 3)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(digi_e_summary)
                                .show();
                        return false;
                    }
                } else if (digi_dd_TypeboxEVisible) {
                    if (digi_e_oper.getText().toString().trim().length() < 1) {
                        new MessageDialog(appContext, 3)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(digi_e_summary)
                                .show();
                        return false;
                    }
                } else if (digi_so_TypeboxEVisible&&pn.length()<1) {
                    new MessageDialog(appContext, 3)
                            .setTitleText(appContext.getResources().getString(R.string.oops))
                            .setContentText(digi_e_summary)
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

    public final boolean validateTypeM()
    {
        try {
            // Both flags must be true before any M field is checked. Only the first visible box in
            // the fixed order is checked.
            if (isType_M&&isFoundTypeM)
            {
                if (digi_s_TypeboxMVisible) {
                    if (digi_m_textBox.getText().toString().trim().length() < 1) {
                        new MessageDialog(appContext, 3)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(digi_m_summary)
                                .show();
                        return false;
                    }
                } else if (digi_l_TypeboxMVisible) {
                    if (digi_m_named.getText().toString().trim().length() < 1) {
                        new MessageDialog(appContext, 3)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(digi_m_summary)
                                .show();
                        return false;
                    }
                } else if (digi_dd_TypeboxMVisible) {
                    if (digi_m_oper.getText().toString().trim().length() < 1) {
                        new MessageDialog(appContext, 3)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(digi_m_summary)
                                .show();
                        return false;
                    }
                } else if (digi_so_TypeboxMVisible&&s.length()<1) {
                    new MessageDialog(appContext, 3)
                            .setTitleText(appContext.getResources().getString(R.string.oops))
                            .setContentText(digi_m_summary)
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

    public final boolean validateTypeI()
    {
        try {
            // Despite the method name, this branch is driven by the type 3 flags and reports
            // digi_b_summary.
            if (isType_3&&isFoundType3)
            {
                if (digi_s_Typebox3Visible) {
                    if (digi_3_textBox.getText().toString().trim().length() < 1) {
                        new MessageDialog(appContext, 3)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(digi_b_summary)
                                .show();
                        return false;
                    }
                } else if (digi_l_Typebox3Visible) {
                    if (digi_3_named.getText().toString().trim().length() < 1) {
                        new MessageDialog(appContext, 3)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(digi_b_summary)
                                .show();
                        return false;
                    }
                } else if (digi_dd_Typebox3Visible) {
                    if (digi_3_oper.getText().toString().trim().length() < 1) {
                        new MessageDialog(appContext, 3)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(digi_b_summary)
                                .show();
                        return false;
                    }
                } else if (digi_so_Typebox3Visible&&custVPA.length()<1) {
                    new MessageDialog(appContext, 3)
                            .setTitleText(appContext.getResources().getString(R.string.oops))
                            .setContentText(digi_b_summary)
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

    public final boolean validateTypeP()
    {
        try {
            // Both P flags must be true. Only the first visible box in the fixed order is checked.
            if (isType_P&&isFoundTypeP)
            {
                if (digi_s_TypeboxPVisible) {
                    if (digi_p_textBox.getText().toString().trim().length() < 1) {
                        new MessageDialog(appContext, 3)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(digi_p_summary)
                                .show();
                        return false;
                    }
                } else if (digi_l_TypeboxPVisible) {
                    if (digi_p_named.getText().toString().trim().length() < 1) {
                        new MessageDialog(appContext, 3)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(digi_p_summary)
                                .show();
                        return false;
                    }
                } else if (digi_dd_TypeboxPVisible) {
                    if (digi_p_oper.getText().toString().trim().length() < 1) {
                        new MessageDialog(appContext, 3)
                                .setTitleText(appContext.getResources().getString(R.string.oops))
                                .setContentText(digi_p_summary)
                                .show();
                        return false;
                    }
                } else if (digi_so_TypeboxPVisible&&vpaText.length()<1) {
                    new MessageDialog(appContext, 3)
                            .setTitleText(appContext.getResources().getString(R.string.oops))
                            .setContentText(digi_p_summary)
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
     * This watcher reacts while text changes. Both before and after hooks are left empty on
     * purpose.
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
            // The watcher holds the view it was built with and switches on that id. One instance
            // must be attached per field, each built with its own view.
            switch (view.getId()) {
                case R.id.input_amount:
                    // The amount is checked against the trimmed text. Leading or trailing spaces
                    // never reach the pay label or the zero check.
                    if (!getAmountEdit(DyanmicActivity.this).getText().toString().trim().isEmpty()) {
                        // checkAmount runs before the zero check, so an entered "0" is checked
                        // once before the field is cleared.
                        checkAmount(DyanmicActivity.this);
                        // Only the exact text "0" is cleared; "00" or "0.5" pass through to the
                        // label. Clearing fires this watcher again with empty text, which hides
                        // the error and resets the pay label.
                        if (getAmountEdit(DyanmicActivity.this).getText().toString().trim().equals("0")) {
                            getAmountEdit(DyanmicActivity.this).setText("");
                        } else {
                            // The label is the pay string, two spaces, the currency constant and
                            // the trimmed amount. With "250" entered it reads the pay text, two
                            // spaces, the currency, then 250.
                            getPayButton(DyanmicActivity.this).setText(getString(R.string.rech_pay) + "  " + AppConstants.CURRENCY+ getAmountEdit(DyanmicActivity.this).getText().toString().trim());
                        }
                    } else {
                        getAmountError(DyanmicActivity.this).setVisibility(View.GONE);
                        getPayButton(DyanmicActivity.this).setText(getString(R.string.rech_pay));
                    }
                    break;

                // Errors while checking the label are reported and swallowed, so typing never
                // crashes the screen.
                case R.id.mnlabel:
                    try {
                        if (!getMnLabelEdit(DyanmicActivity.this).getText().toString().trim().isEmpty()) {
                            checkMnLabel(DyanmicActivity.this);
                        } else {
                            // Clearing the field hides its hint so no stale message stays on
                            // screen.
                            getMnLabelHint(DyanmicActivity.this).setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().log(getLogTag() + "  input_pn");
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                case R.id.mnno:
                    try {
                        if (!getMnNumberEdit(DyanmicActivity.this).getText().toString().trim().isEmpty()) {
                            checkMnNumber(DyanmicActivity.this);
                        } else {
                            // The same applies to the number field: an empty field hides its hint.
                            getMnNumberHint(DyanmicActivity.this).setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().log(getLogTag() + "  input_pn");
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
     * This adapter shows recent transactions in a horizontal row. It keeps the list it is given,
     * not a copy.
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

            /**
             * Views are looked up once per holder and reused on every bind.
             */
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
            // With more than four entries only three rows are shown; with four or fewer every
            // entry is shown, so a list of four shows four rows but a list of five shows three.
            if (lastTenList.size() > 4)
                return 3;
            else return lastTenList.size();
        }

        @Override
        public void onBindViewHolder(final LastTenViewHolder holder, final int position) {
            try {
                // An empty list binds nothing. getItemCount already returns zero in that case.
                if (lastTenList.size() > 0) {
                    // A null status makes equals throw. The outer catch then reports it and leaves
                    // the recycled holder showing the previous item's values.
                    if (lastTenList.get(position).getStatus().equals(AppConstants.STATUS_SUCCESS)) {
                        holder.progressBar.setVisibility(View.GONE);
                        // Double.valueOf then toString always shows a decimal part. An amount of
                        // 250 appears as "250.0".
                        holder.amountText.setText(Double.valueOf(lastTenList.get(position).getAmt()).toString());
                        holder.mnText.setText(lastTenList.get(position).getMn());
                        holder.statusText.setText(lastTenList.get(position).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.SUCCESS_COLOR));
                        holder.providerText.setText(lastTenList.get(position).getProvidername());
                        // The icon URL is the prefix, then the session icon path, the raw provider
                        // name and the suffix. A provider name with spaces goes into the URL
                        // unchanged.
                        String url = AppConstants.ICON_URL_PREFIX + getSession(DyanmicActivity.this).getProviderIconPath()
                                + lastTenList.get(position).getProvidername() + AppConstants.ICON_URL_SUFFIX;
                        ImageLoader.load(holder.providerIcon, url, null);
                        try {
                            // The no-timestamp marker is shown as is. Any other value is parsed
                            // and reformatted.
                            if (!lastTenList.get(position).getTimestamp().equals(AppConstants.NO_TIMESTAMP)) {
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
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.PENDING_COLOR));
                        holder.providerText.setText(lastTenList.get(position).getProvidername());
                        String url = AppConstants.ICON_URL_PREFIX + getSession(DyanmicActivity.this).getProviderIconPath()
                                + lastTenList.get(position).getProvidername() + AppConstants.ICON_URL_SUFFIX;
                        ImageLoader.load(holder.providerIcon, url, null);
                        try {
                            if (!lastTenList.get(position).getTimestamp().equals(AppConstants.NO_TIMESTAMP)) {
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
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.REFUND_COLOR));
                        holder.providerText.setText(lastTenList.get(position).getProvidername());
                        String url = AppConstants.ICON_URL_PREFIX + getSession(DyanmicActivity.this).getProviderIconPath()
                                + lastTenList.get(position).getProvidername() + AppConstants.ICON_URL_SUFFIX;
                        ImageLoader.load(holder.providerIcon, url, null);
                        try {
                            if (!lastTenList.get(position).getTimestamp().equals(AppConstants.NO_TIMESTAMP)) {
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
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.FAILED_COLOR));
                        holder.providerText.setText(lastTenList.get(position).getProvidername());
                        String url = AppConstants.ICON_URL_PREFIX + getSession(DyanmicActivity.this).getProviderIconPath()
                                + lastTenList.get(position).getProvidername() + AppConstants.ICON_URL_SUFFIX;
                        ImageLoader.load(holder.providerIcon, url, null);
                        try {
                            if (!lastTenList.get(position).getTimestamp().equals(AppConstants.NO_TIMESTAMP)) {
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
                        String url = AppConstants.ICON_URL_PREFIX + getSession(DyanmicActivity.this).getProviderIconPath()
                                + lastTenList.get(position).getProvidername() + AppConstants.ICON_URL_SUFFIX;
                        ImageLoader.load(holder.providerIcon, url, null);
                        try {
                            if (!lastTenList.get(position).getTimestamp().equals(AppConstants.NO_TIMESTAMP)) {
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
            // The layout is inflated with attachToRoot false, because RecyclerView attaches the
            // item view itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hori_view_last, parent, false);
            return new LastTenViewHolder(itemView);
        }
    }
}
