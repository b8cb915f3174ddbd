package com.welvovio.activity;

import network.ApiRequester;
import network.HttpPosterAlt;
import prefs.SessionManager;
import listeners.ActionListener;
import listeners.ActivityCallback;
import callbacks.ResultCallback;
import utils.AppConstants;
import utils.AppHelper;
import utils.NetworkHelper;
import cache.AppCache;
import dialogs.MessageDialog;
import alerts.PaymentAlert;
import crash.CrashReporter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvovio.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DyanmicActivity extends AppCompatActivity implements View.OnClickListener, ActionListener, ActivityCallback, ResultCallback {

    public static final String TAG = DyanmicActivity.class.getSimpleName();
    public ActionListener errorListener;
    public AppHelper appHelper;
    public SessionManager session;
    public Context appContext;
    public ProgressDialog progressDialog;
    public ActivityCallback callback;

    public Toolbar toolbar;

    public TextView amountView;
    public TextView bankView;
    public EditText customerNumberInput, amountInput2;
    public TextView acPay;
    public EditText field4Dropdown;

    public EditText accountInput;
    public ImageView bannerImage;
    public ImageView logoImage;

    public String rechargeType = "Recharge";

    public int maxAmount = 100000;

    public LinearLayout field2Layout;
    public LinearLayout contentLayout2;
    public LinearLayout bottomLayout2;
    public ListView field3ListView;
    public ArrayAdapter<String> field3Adapter;
    public ArrayList<String> field3Items;
    public LinearLayout field4FileLayout;
    public TextView labelText;
    public TextView field4HeaderText;
    public TextView extraInfoText;
    public ImageView field4FileImage;

    //Payment Variables//
    public String paymentMethod = "Wallet";
    /**
     * Compared against the entered amount in showPaymentDialog to decide whether the wallet option
     * is offered.
     */
    public double balanceAmount = 0.0;
    public TextView payAmount;
    public TextView paymentDetail, remark;
    public EditText payRemark;
    public ImageView icon;

    public String errorText2 = null;

    public String selectedName;
    public String fieldValue = null;
    public String fieldLabel = "";
    public String operatorName = null;
    public String fileName = "";
    public String orderId = null;
    public boolean isAmountEditable = false;
    public boolean isValidated = false;
    public boolean showFieldTwo = false;
    public boolean showFieldThree = false;
    public boolean showFieldFour = false;
    public boolean showFieldFive = false;
    public boolean showFieldSix = false;

    public String operationMessage = "", operatorCode = "", iconName = "", extraInfo = "";
    public ArrayList<String> bankNames, ifscNames, cityNames;
    public ArrayAdapter<String> bankAdapter;

    public ArrayList<String> fieldThreeItems;
    public ListView listThree;
    public ArrayAdapter<String> adapterThree;

    public ArrayList<String> fieldFiveItems;

    public ArrayList<String> fieldSixItems;

    public ArrayList<String> infoLines;

    public ArrayList<String> eightNames;

    public ArrayList<String> nineFieldNames;

    // Lets the user pick wallet, UPI or payment gateway; falls back to ICICI UPI when the wallet balance is too low
    @SuppressLint("SetTextI18n")
    public final void showPaymentDialog() {
        try {
            final Dialog dialog = new Dialog(appContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.pay_alert);
            TextView textWallet = (TextView) dialog.findViewById(R.id.text_wallet);
            textWallet.setText(getString(R.string.app_name) + " Wallet");
            TextView walletBalance = (TextView) dialog.findViewById(R.id.wallet_balance);
            walletBalance.setText(amountView.getText().toString().trim());
            // The amount field is parsed every time the dialog opens. An empty or non-numeric
            // amount throws here, the outer catch reports it, and the dialog is never shown. When
            // the balance is below the amount, the wallet row gets no click listener, so it cannot
            // be chosen.
            if (balanceAmount < Double.parseDouble(amountInput2.getText().toString().trim())) {
                dialog.findViewById(R.id.wallet_select).setVisibility(View.INVISIBLE);
                dialog.findViewById(R.id.low_balance).setVisibility(View.VISIBLE);
                // This writes the field directly, while the option handlers and the pay button go
                // through setPaymentMethod and getPaymentMethod.
                paymentMethod = "UPI_ICICI";
                dialog.findViewById(R.id.upi_select_icici).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.upi_select_mrobo).setVisibility(View.INVISIBLE);
                dialog.findViewById(R.id.pg_select_phonepepg).setVisibility(View.INVISIBLE);
            } else {
                dialog.findViewById(R.id.wallet_select).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.low_balance).setVisibility(View.GONE);
                paymentMethod = "Wallet";
                dialog.findViewById(R.id.upi_select_mrobo).setVisibility(View.INVISIBLE);
                dialog.findViewById(R.id.upi_select_icici).setVisibility(View.INVISIBLE);
                dialog.findViewById(R.id.pg_select_phonepepg).setVisibility(View.INVISIBLE);
                dialog.findViewById(R.id.wallet).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each option handler hides the other three selection marks and shows its
                        // own, so exactly one mark stays visible. A new option has to be added to
                        // all four handlers.
                        dialog.findViewById(R.id.upi_select_mrobo).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.upi_select_icici).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.pg_select_phonepepg).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.wallet_select).setVisibility(View.VISIBLE);
                        setPaymentMethod(DyanmicActivity.this, "Wallet");
                    }
                });
            }

            // The gateway row appears only when the session flag is the string "true" and the
            // provider is present. Otherwise it is set to GONE, so it takes no space in the
            // layout.
            if(session.isPgEnabled().equals("true") && session.hasProvider("phonepepg")){
                dialog.findViewById(R.id.pg_phonepepg).setVisibility(View.VISIBLE);
                TextView balancePgPhonepe = (TextView) dialog.findViewById(R.id.pg_balance_phonepepg);
                balancePgPhonepe.setText("₹ " + amountInput2.getText().toString().trim());
                TextView pgPhonepeName = (TextView) dialog.findViewById(R.id.text_phonepepg);
                pgPhonepeName.setText(session.getConfig().getPhonepepg());
                TextView pgPhonepeDesc = (TextView) dialog.findViewById(R.id.text_phonepepg_desc);
                pgPhonepeDesc.setText(session.getConfig().getDesc_phonepepg());
                dialog.findViewById(R.id.pg_phonepepg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.findViewById(R.id.wallet_select).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.upi_select_mrobo).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.upi_select_icici).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.pg_select_phonepepg).setVisibility(View.VISIBLE);
                        setPaymentMethod(DyanmicActivity.this, "PG_PHONEPE");
                    }
                });
            }
            else {
                dialog.findViewById(R.id.pg_phonepepg).setVisibility(View.GONE);
            }

            // Both UPI rows depend on the same UPI flag and differ only in the provider they
            // check.
            if(session.isUpiEnabled().equals("true") && session.hasProvider("mrobo")){
                dialog.findViewById(R.id.upi_mrobo).setVisibility(View.VISIBLE);
                TextView balanceUpiMrobo = (TextView) dialog.findViewById(R.id.upi_balance_mrobo);
                balanceUpiMrobo.setText("₹ " + amountInput2.getText().toString().trim());
                TextView upiMroboName = (TextView) dialog.findViewById(R.id.text_mrobo);
                upiMroboName.setText(session.getConfig().getMrobo());
                TextView upiMroboDesc = (TextView) dialog.findViewById(R.id.text_mrobo_desc);
                upiMroboDesc.setText(session.getConfig().getDesc_mrobo());
                dialog.findViewById(R.id.upi_mrobo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.findViewById(R.id.wallet_select).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.pg_select_phonepepg).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.upi_select_icici).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.upi_select_mrobo).setVisibility(View.VISIBLE);
                        setPaymentMethod(DyanmicActivity.this, "UPI_MROBO");
                    }
                });
            }
            else {
                dialog.findViewById(R.id.upi_mrobo).setVisibility(View.GONE);
            }

            if(session.isUpiEnabled().equals("true") && session.hasProvider("icici")){
                dialog.findViewById(R.id.upi_icici).setVisibility(View.VISIBLE);
                // These variables keep the mrobo names but bind the ICICI views.
                TextView balanceUpiMrobo = (TextView) dialog.findViewById(R.id.upi_balance_icici);
                balanceUpiMrobo.setText("₹ " + amountInput2.getText().toString().trim());
                TextView upiMroboName = (TextView) dialog.findViewById(R.id.text_icici);
                upiMroboName.setText(session.getConfig().getIcici());
                TextView upiMroboDesc = (TextView) dialog.findViewById(R.id.text_icici_desc);
                upiMroboDesc.setText(session.getConfig().getDesc_icici());
                dialog.findViewById(R.id.upi_icici).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.findViewById(R.id.wallet_select).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.pg_select_phonepepg).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.upi_select_mrobo).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.upi_select_icici).setVisibility(View.VISIBLE);
                        setPaymentMethod(DyanmicActivity.this, "UPI_ICICI");
                    }
                });
            }
            else {
                dialog.findViewById(R.id.upi_icici).setVisibility(View.GONE);
            }

            dialog.findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The selection dialog is dismissed before dispatch. Wallet submits straight
                    // away, and the three gateway methods first ask for confirmation. Any other
                    // method value closes the dialog and does nothing more.
                    if (getPaymentMethod(DyanmicActivity.this).equals("Wallet")) {
                        submitRecharge();
                    } else if (getPaymentMethod(DyanmicActivity.this).equals("UPI_MROBO") || getPaymentMethod(DyanmicActivity.this).equals("UPI_ICICI") || getPaymentMethod(DyanmicActivity.this).equals("PG_PHONEPE")) {
                        new PaymentAlert.AlertDialogBuilder(DyanmicActivity.this).setIcon(getIconView(DyanmicActivity.this).getDrawable())
                                .setTitle(AppConstants.CURRENCY_SYMBOL + getPayAmountInput(DyanmicActivity.this).getText().toString().trim())
                                .setMessage(getPaymentTitle(DyanmicActivity.this))
                                .setSubtitle(getRemarkInput(DyanmicActivity.this).getText().toString().trim())
                                .setCancelColor(R.color.red)
                                .setCancelText(getResources().getString(R.string.cancel))
                                .setCancelListener(new PaymentAlert.CancelListener() {
                                    @Override
                                    public void onClick(View v, Dialog dialog) {
                                        dialog.dismiss();
                                        // Cancelling clears the remark and amount inputs, so the
                                        // next attempt starts from empty fields.
                                        getRemarkInput(DyanmicActivity.this).setText("");
                                        getPayAmountInput(DyanmicActivity.this).setText("");
                                    }
                                })
                                .setConfirmText(getResources().getString(R.string.Continue))
                                .setConfirmColor(R.color.green)
                                .setConfirmListener(new PaymentAlert.ConfirmListener() {
                                    @Override
                                    public void onClick(View v, Dialog dialog) {
                                        // The confirmation alert is closed before processPayment
                                        // runs, with the customer number, the trimmed pay amount
                                        // and the chosen method.
                                        dialog.dismiss();
                                        DyanmicActivity activity = DyanmicActivity.this;
                                        processPayment(activity, getCustomerNumber(activity), getPayAmountInput(DyanmicActivity.this).getText().toString().trim(), getPaymentMethod(DyanmicActivity.this));
                                    }
                                })
                                .build()
                                .show();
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
     * Rebuilds bankNames from scratch with the names of entries whose id equals operatorCode,
     * keeping cache order. x always equals the current size, so add(x, ...) appends. A null or
     * empty cache, or no match, leaves an empty list, never null. operatorCode has to be set
     * before this runs.
     */
    public final void loadOneNames() {
        bankNames = new ArrayList<>();
        if (AppCache.fieldOneList != null && AppCache.fieldOneList.size() > 0) {
            int x = 0;
            for (int i = 0; i < AppCache.fieldOneList.size(); i++) {
                if (AppCache.fieldOneList.get(i).getId().equals(operatorCode)) {
                    bankNames.add(x, AppCache.fieldOneList.get(i).getName());
                    x++;
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public void submitRecharge() {
        // Exceptions here are only printed and, unlike the other methods, are not sent to
        // CrashReporter.
        try {
            submitRechargeRequest(accountInput.getText().toString().trim(), amountInput2.getText().toString().trim(), operatorCode, getAccountNumber(), getAccountName(), getVpa(), getFieldThreeValue(), getFieldFourValue(), getFieldFiveValue(), getFieldSixValue(), getSevenFieldValue(), getEightFieldValue(), getPhoneNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same filter as loadOneNames, but it reads fieldTenList into cityNames.
     */
    public final void loadTenNames() {
        cityNames = new ArrayList<>();
        if (AppCache.fieldTenList != null && AppCache.fieldTenList.size() > 0) {
            int x = 0;
            for (int i = 0; i < AppCache.fieldTenList.size(); i++) {
                if (AppCache.fieldTenList.get(i).getId().equals(operatorCode)) {
                    cityNames.add(x, AppCache.fieldTenList.get(i).getName());
                    x++;
                }
            }
        }
    }

    /**
     * Same filter as loadOneNames, but it reads fieldTwoList into ifscNames.
     */
    public final void loadTwoNames() {
        ifscNames = new ArrayList<>();
        if (AppCache.fieldTwoList != null && AppCache.fieldTwoList.size() > 0) {
            int x = 0;
            for (int i = 0; i < AppCache.fieldTwoList.size(); i++) {
                if (AppCache.fieldTwoList.get(i).getId().equals(operatorCode)) {
                    ifscNames.add(x, AppCache.fieldTwoList.get(i).getName());
                    x++;
                }
            }
        }
    }

    /**
     * Same filter as loadOneNames, but it reads fieldThreeList into fieldThreeItems.
     */
    public final void loadThreeNames() {
        fieldThreeItems = new ArrayList<>();
        if (AppCache.fieldThreeList != null && AppCache.fieldThreeList.size() > 0) {
            int x = 0;
            for (int i = 0; i < AppCache.fieldThreeList.size(); i++) {
                if (AppCache.fieldThreeList.get(i).getId().equals(operatorCode)) {
                    fieldThreeItems.add(x, AppCache.fieldThreeList.get(i).getName());
                    x++;
                }
            }
        }
    }


    /**
     * Reads fieldFourList into field3Items, not into fieldThreeItems, which loadThreeNames fills.
     */
    public final void loadFourNames() {
        field3Items = new ArrayList<>();
        if (AppCache.fieldFourList != null && AppCache.fieldFourList.size() > 0) {
            int x = 0;
            for (int i = 0; i < AppCache.fieldFourList.size(); i++) {
                if (AppCache.fieldFourList.get(i).getId().equals(operatorCode)) {
                    field3Items.add(x, AppCache.fieldFourList.get(i).getName());
                    x++;
                }
            }
        }
    }

    public final void loadFiveNames() {
        fieldFiveItems = new ArrayList<>();
        if (AppCache.fieldFiveList != null && AppCache.fieldFiveList.size() > 0) {
            int x = 0;
            for (int i = 0; i < AppCache.fieldFiveList.size(); i++) {
                if (AppCache.fieldFiveList.get(i).getId().equals(operatorCode)) {
                    fieldFiveItems.add(x, AppCache.fieldFiveList.get(i).getName());
                    x++;
                }
            }
        }
    }

    public final void loadSixNames() {
        fieldSixItems = new ArrayList<>();
        if (AppCache.fieldSixList != null && AppCache.fieldSixList.size() > 0) {
            int x = 0;
            for (int i = 0; i < AppCache.fieldSixList.size(); i++) {
                if (AppCache.fieldSixList.get(i).getId().equals(operatorCode)) {
                    fieldSixItems.add(x, AppCache.fieldSixList.get(i).getName());
                    x++;
                }
            }
        }
    }

    /**
     * Reads fieldSevenList into infoLines, with the same filter and empty-list rule as
     * loadOneNames.
     */
    public final void loadSevenNames() {
        infoLines = new ArrayList<>();
        if (AppCache.fieldSevenList != null && AppCache.fieldSevenList.size() > 0) {
            int x = 0;
            for (int i = 0; i < AppCache.fieldSevenList.size(); i++) {
                if (AppCache.fieldSevenList.get(i).getId().equals(operatorCode)) {
                    infoLines.add(x, AppCache.fieldSevenList.get(i).getName());
                    x++;
                }
            }
        }
    }

    public final void loadEightNames() {
        eightNames = new ArrayList<>();
        if (AppCache.fieldEightList != null && AppCache.fieldEightList.size() > 0) {
            int x = 0;
            for (int i = 0; i < AppCache.fieldEightList.size(); i++) {
                if (AppCache.fieldEightList.get(i).getId().equals(operatorCode)) {
                    eightNames.add(x, AppCache.fieldEightList.get(i).getName());
                    x++;
                }
            }
        }
    }

    public final void loadNineNames() {
        nineFieldNames = new ArrayList<>();
        if (AppCache.fieldNineList != null && AppCache.fieldNineList.size() > 0) {
            int x = 0;
            for (int i = 0; i < AppCache.fieldNineList.size(); i++) {
                if (AppCache.fieldNineList.get(i).getId().equals(operatorCode)) {
                    nineFieldNames.add(x, AppCache.fieldNineList.get(i).getName());
                    x++;
                }
            }
        }
    }

    @SuppressLint("Range")
    public String getFileName(Uri uri) {
        try {
            String result = "";
            String uriString = uri.toString();
            // The File is built from the whole URI string only so that getName can take its last
            // segment.
            File myFile = new File(uriString);

            if (uriString.startsWith("content://")) {
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(uri, null, null, null, null);
                    // Only the first row of the query result is read.
                    if (cursor != null && cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                } finally {
                    // The finally block closes the cursor even when the query or the read throws.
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
     * Compresses to JPEG at quality 80 and encodes with NO_WRAP, so the result holds no line
     * breaks. A null bitmap or a failure returns an empty string.
     */
    public String encodeBitmapToBase64(Bitmap image) {
        if (image != null) {
            try {
                Bitmap immagex = image;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                immagex.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] b = baos.toByteArray();
                String imageEncoded = Base64.encodeToString(b, Base64.NO_WRAP);
                return imageEncoded.toString();
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.getInstance().log(TAG);
                CrashReporter.getInstance().recordException(e);
            }
        }
        return "";
    }

    /**
     * The session user id is sent as KEY_TOKEN. The progress dialog is shown before the request,
     * and the response goes to callback. Without a network only a message dialog appears and
     * nothing is sent.
     */
    public final void sendTransaction(String field1, String field2, String field3, String field4, String field5, String field6, String field7, String field8, String field9, String field10, String field11, String field12) {
        try {
            if (NetworkHelper.NetworkUtils.isNetworkAvailable(appContext)) {
                progressDialog.setMessage("Please wait...");
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_TOKEN, session.getUserId());
                params.put(AppConstants.KEY_FIELD_ONE, field1);
                params.put(AppConstants.KEY_FIELD_TWO, field2);
                params.put(AppConstants.KEY_FIELD_THREE, customerNumberInput.getText().toString().trim());
                // KEY_FIELD_THREE is filled from customerNumberInput rather than from a parameter,
                // so every argument from field3 on lands one key later. For example, field3 goes
                // to KEY_FIELD_FOUR and field12 to KEY_FIELD_THIRTEEN, which gives thirteen field
                // keys from twelve arguments.
                params.put(AppConstants.KEY_FIELD_FOUR, field3);
                params.put(AppConstants.KEY_FIELD_FIVE, field4);
                params.put(AppConstants.KEY_FIELD_SIX, field5);
                params.put(AppConstants.KEY_FIELD_SEVEN, field6);
                params.put(AppConstants.KEY_FIELD_EIGHT, field7);
                params.put(AppConstants.KEY_FIELD_NINE, field8);
                params.put(AppConstants.KEY_FIELD_TEN, field9);
                params.put(AppConstants.KEY_FIELD_ELEVEN, field10);
                params.put(AppConstants.KEY_FIELD_TWELVE, field11);
                params.put(AppConstants.KEY_FIELD_THIRTEEN, field12);
                params.put(AppConstants.KEY_CLIENT_TYPE, AppConstants.CLIENT_TYPE_VALUE);
                // Submission goes through HttpPosterAlt, while fetchOrderStatus uses ApiRequester;
                // both report to the same callback.
                HttpPosterAlt.getInstance(appContext).post(callback, AppConstants.URL_SUBMIT, params);
            } else {
                new MessageDialog(appContext, 3).setTitle(getString(R.string.oops)).setMessage(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + " GETALOP");
            CrashReporter.getInstance().recordException(e);
        }
    }

    /**
     * isShowing is checked first, so this can be called whether or not the loader is up.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * With showLoader false the same request is sent without the progress dialog. extraInfo is
     * sent as the order reference, so it must hold that value before this is called.
     */
    public final void fetchOrderStatus(boolean showLoader) {
        try {
            if (NetworkHelper.NetworkUtils.isNetworkAvailable(appContext)) {
                if (showLoader) {
                    progressDialog.setMessage(AppConstants.MSG_PLEASE_WAIT);
                    showProgress();
                }
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_TOKEN, session.getUserId());
                params.put(AppConstants.KEY_ORDER_REF, extraInfo);
                params.put(AppConstants.KEY_CLIENT_TYPE, AppConstants.CLIENT_TYPE_VALUE);
                ApiRequester.getInstance(appContext).post(callback, AppConstants.URL_ORDER_STATUS, params);
            } else {
                new MessageDialog(appContext, 3).setTitle(getString(R.string.oops)).setMessage(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
        }
    }
}
