package com.welvovio.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import com.welvovio.R;

import cache.AppCache;
import callback.ResultCallback;
import dialog.MessageDialog;
import listener.ActionListener;
import listener.ActivityCallback;
import network.ProviderPaymentClient;
import prefs.SessionManager;
import reporting.CrashReporter;
import utils.AppConstants;
import utils.AppHelper;
import utils.NetworkHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Collects the values of up to ten configurable input fields, validates the mandatory one, shows
 * searchable pickers backed by AppCache lists, and starts a payment through the chosen provider.
 */
public class DyanmicActivity extends AppCompatActivity
        implements View.OnClickListener, ActionListener, ActivityCallback, ResultCallback {
    public static final String TAG = DyanmicActivity.class.getSimpleName();
    public Toolbar toolbar;
    public Context appContext;
    public ActivityCallback callback;
    public AppHelper appHelper;
    public ProgressDialog progressDialog;
    public SessionManager session;
    public ImageView icon;
    public TextView inputOp, amountView;

    public LinearLayout bankLayout;
    public EditText field2Textbox, field2Multiline, field3Textbox, field3Multiline, cardEdit, field4Dropdown;
    public EditText accountNumberEdit, accountEdit, confirmEdit, confirmInput, accountConfirmEdit, field10Multiline;
    public TextView labelText, bankView, phoneNumberLength, amountError, amountError2, acPartPayment;
    public TextView billCustName, billDue, detailView;
    public EditText amountInput2, phoneEdit, confirmAccountEdit;
    public LinearLayout field3DropdownLayout;

    // bank list
    public ListView bankListView, eightFieldList, cityListView;
    public ArrayAdapter<String> bankAdapter, operatorAdapter, cityAdapter;

    public ArrayList<String> bankNames, ifscNames, cityNames;
    public EditText searchField;
    public AlertDialog.Builder dialogBuilder;
    public TextView ifscSelectView;

    public String savedPhone, selectedVpa, pendingFourText, field2SelectedValue, field3SelectedValue;
    /**
     * These are the default amount limits: length from 1 to 9 characters and a minimum amount of
     * 1.
     */
    public int minAmountLength = 1, maxAmountLength = 9, minAmount = 1;
    public String invalidAmountMsg = "invalid ", amountError3 = "invalid ";

    // field 1
    public boolean accountEnabled = false;
    /**
     * These flags pick where the account number is read from. If more than one is set,
     * getAccountNumber uses the first in declaration order.
     */
    public boolean accountFromEdit = false, accountFromField = false, accountFromSaved = false, accountFromDefault = false;
    public String field1Label = "", defaultAccount = null;

    // field 2
    public boolean field2Shown = false, field2TextboxShown = false, field2MultilineShown = false, field2DropdownShown = false, field2FileShown = false;
    public String field2Label = "", currentSelection = null;

    // field 3
    public boolean field3Shown = false, field3TextboxShown = false, field3MultilineShown = false, field3DropdownShown = false, field3FileShown = false;
    public String field3Label = "", defaultVpa = null;

    // field 4
    public boolean cardEnabled = false, cardFromEdit = false;
    public String field4Error = "invalid ", field4Label = "";

    public boolean field5MultilineShown = false, field5DropdownShown = false, field6Shown = false;
    public boolean eightFieldActive = false, cardRequired = false, accountRequired = false,
            eightUseChosenValue = false, eightUseWrittenValue = false;
    public String invalidMessage = "invalid ", defaultCardNumber = null;

    // field 9
    public boolean field9Mandatory = false;

    // field 10
    public boolean field10Shown = false, field10TextboxShown = false, field10MultilineShown = false, field10DropdownShown = false, field10FileShown = false;
    public String cityLabel = "", defaultPhone = null;


    /**
     * Checks run only when both eightFieldActive and field9Mandatory are set. The flags are tried
     * in a fixed order (cardRequired, accountRequired, eightUseChosenValue, eightUseWrittenValue)
     * and only the first one set is checked, so a later flag never adds a second check. Text that
     * is blank after trimming counts as missing.
     */
    public final boolean validateInputs() {
        try {
            if (eightFieldActive && field9Mandatory) {
                if (cardRequired) {
                    if (cardEdit.getText().toString().trim().length() < 1) {
                        MessageDialog dialog = new MessageDialog(appContext, 3);
                        dialog.setTitleText(appContext.getResources().getString(R.string.oops)).setContentText(invalidMessage).show();
                        return false;
                    }
                } else {
                    if (accountRequired) {
                        if (accountConfirmEdit.getText().toString().trim().length() < 1) {
                            MessageDialog dialog = new MessageDialog(appContext, 3);
                            dialog.setTitleText(appContext.getResources().getString(R.string.oops)).setContentText(invalidMessage).show();
                            return false;
                        }
                    } else {
                        if (eightUseChosenValue) {
                            if (confirmInput.getText().toString().trim().length() < 1) {
                                MessageDialog dialog = new MessageDialog(appContext, 3);
                                dialog.setTitleText(appContext.getResources().getString(R.string.oops)).setContentText(invalidMessage).show();
                                return false;
                            }
                        } else {
                            if (eightUseWrittenValue) {
                                // A null defaultCardNumber makes this length call throw. The catch
                                // below then returns false after logging, and no dialog is shown.
                                if (defaultCardNumber.length() < 1) {
                                    MessageDialog dialog = new MessageDialog(appContext, 3);
                                    dialog.setTitleText(appContext.getResources().getString(R.string.oops)).setContentText(invalidMessage).show();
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
            CrashReporter.getInstance().record(e);
            return false;
        }
    }

    @Override
    public void onResult(SessionManager sessionManager, String resultCode, String message, Map<String, String> responseData) {
        try {
            // The result code, message and response map are ignored. The balance is always re-read
            // from the session. Double formatting adds a decimal, so a stored "250" shows as
            // BALANCE_PREFIX followed by "250.0".
            double d = Double.valueOf(sessionManager.getBalance());
            String currentBalance = AppConstants.BALANCE_PREFIX + d;
            amountView.setText(currentBalance);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + "  oRC");
            CrashReporter.getInstance().record(e);
        }

    }

    /**
     * phoneNumber and amount are sent as given. No format or range check happens here.
     */
    public final void startPayment(String phoneNumber, String amount, String providerName) {

        try {
            // When offline, only the network dialog is shown. No progress dialog is opened and no
            // request is built.
            if (NetworkHelper.Companion.isOnline(appContext)) {
                progressDialog.setMessage(getString(R.string.please_wait));
                // The progress dialog is shown before the provider is chosen, so every branch that
                // does not call sendPayment must call hideProgress itself.
                showProgress();

                // The same postData map is sent to whichever provider is picked. Only the provider
                // constant passed to sendPayment differs.
                Map<String, String> postData = new HashMap<>();
                postData.put(AppConstants.KEY_USER_ID, session.getUserId());
                postData.put(AppConstants.KEY_PHONE, phoneNumber);
                postData.put(AppConstants.KEY_AMOUNT, amount);
                postData.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_ANDROID);

                // Mrobo UPI
                if (providerName.equals("UPI_MROBO")) {
                    // Both UPI providers share the getUpiStatus flag and differ only in the
                    // hasProvider key. The status must equal the exact string "true"; any other
                    // value falls through to the coming-soon toast.
                    if (session.getUpiStatus().equals("true") && session.hasProvider("mrobo")) {
                        ProviderPaymentClient.getInstance(appContext).sendPayment(callback, AppConstants.PROVIDER_MROBO, postData);
                    } else {
                        hideProgress();
                        Toast.makeText(appContext, appContext.getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // ICICI UPI
                    if (providerName.equals("UPI_ICICI")) {
                        if (session.getUpiStatus().equals("true") && session.hasProvider("icici")) {
                            ProviderPaymentClient.getInstance(appContext).sendPayment(callback, AppConstants.PROVIDER_ICICI, postData);
                        } else {
                            hideProgress();
                            Toast.makeText(appContext, appContext.getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // PhonePe PG
                        if (providerName.equals("PG_PHONEPE")) {
                            // PhonePe has its own status flag, separate from the UPI flag used
                            // above.
                            if (session.getPhonePeStatus().equals("true") && session.hasProvider("phonepepg")) {
                                ProviderPaymentClient.getInstance(appContext).sendPayment(callback, AppConstants.PROVIDER_PHONEPE, postData);
                            } else {
                                hideProgress();
                                Toast.makeText(appContext, appContext.getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // no payment provider available
                            hideProgress();
                            Toast.makeText(appContext, appContext.getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                MessageDialog m = new MessageDialog(appContext, 3);
                m.setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            // Errors are logged and recorded only. Nothing in this catch closes the progress
            // dialog.
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().record(e);
            e.printStackTrace();
        }
    }


    public void showBankPicker(Context context) {
        try {
            View view = View.inflate(context, R.layout.abc_unit, null);
            // The list is reset before the adapter is built from bankNames, so the picker opens
            // showing the list as resetBankList leaves it.
            resetBankList();

            // All three pickers inflate the same layout and overwrite ifscSelectView, searchField
            // and dialogBuilder. Only the most recently opened picker is reachable through these
            // fields.
            ifscSelectView = view.findViewById(R.id.ifsc_select);
            bankListView = view.findViewById(R.id.banklist);
            bankAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, bankNames);

            searchField = view.findViewById(R.id.search_field);
            searchField.setHint(field1Label);

            searchField.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    if (charSequence.length() == 0) {
                        DyanmicActivity.refreshBankNames(DyanmicActivity.this);
                        DyanmicActivity.getBankListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<>(appContext, android.R.layout.simple_list_item_1, DyanmicActivity.getBankNames(DyanmicActivity.this)));
                        DyanmicActivity.getBankAdapter(DyanmicActivity.this).notifyDataSetChanged();
                    } else {
                        // Filtering reads bankNames as refreshBankNames leaves it. The filtered
                        // copy replaces bankNames below, so if that call did not reset the list,
                        // matches would keep narrowing with each keystroke.
                        DyanmicActivity.refreshBankNames(DyanmicActivity.this);
                        ArrayList<String> arlist = new ArrayList<>(DyanmicActivity.getBankNames(DyanmicActivity.this).size());
                        for (int j = 0; j < DyanmicActivity.getBankNames(DyanmicActivity.this).size(); j++) {
                            String filteredOp = (String) DyanmicActivity.getBankNames(DyanmicActivity.this).get(j);
                            // Matching is a case-insensitive substring test, so "sta" matches
                            // "State Bank" as well as "Rastakon".
                            if (filteredOp.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                arlist.add(filteredOp);
                            }
                        }
                        DyanmicActivity.getBankNames(DyanmicActivity.this).clear();
                        DyanmicActivity.setBankNames(DyanmicActivity.this, arlist);
                        // A fresh adapter is set on each keystroke, so the list view always shows
                        // the current bankNames contents.
                        DyanmicActivity.getBankListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<>(appContext, android.R.layout.simple_list_item_1, DyanmicActivity.getBankNames(DyanmicActivity.this)));
                        DyanmicActivity.getBankAdapter(DyanmicActivity.this).notifyDataSetChanged();
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            bankListView.setAdapter(bankAdapter);
            bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // With a null or empty cache, tapping a row does nothing.
                    if (AppCache.fieldOneList != null && AppCache.fieldOneList.size() > 0) {
                        for (int j = 0; j < AppCache.fieldOneList.size(); j++) {
                            // Position i indexes the current, possibly filtered, bankNames list,
                            // and the row is mapped back to a cache entry by name. If names
                            // repeat, the first cache entry with that name wins. If no name
                            // matches, nothing is updated.
                            if (AppCache.fieldOneList.get(j).getName().equals(DyanmicActivity.getBankNames(DyanmicActivity.this).get(i))) {
                                DyanmicActivity.getBankNameEdit(DyanmicActivity.this).setText(AppCache.fieldOneList.get(j).getName());
                                DyanmicActivity.setBankCode(DyanmicActivity.this, AppCache.fieldOneList.get(j).getValue());
                                DyanmicActivity.getValueView(DyanmicActivity.this).setText(AppCache.fieldOneList.get(j).getValue());
                                break;
                            }
                        }
                    }
                }
            });
            // Both buttons only close the dialog. The choice is applied when a row is tapped, so
            // Cancel does not undo a selection already made.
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
            CrashReporter.getInstance().record(e);
        }
    }


    /**
     * Returns "" unless field 10 is shown. The first true flag, in textbox, multiline, dropdown,
     * file order, picks the source. The dropdown and file branches return savedPhone or
     * defaultPhone as stored, which can be null.
     */
    public final String getPhoneNumber() {
        String phone = "";
        try {

            if (field10Shown) {
                if (field10TextboxShown) {
                    phone = accountNumberEdit.getText().toString().trim();
                } else if (field10MultilineShown) {
                    phone = field10Multiline.getText().toString().trim();
                } else if (field10DropdownShown) {
                    phone = savedPhone;
                } else if (field10FileShown) {
                    phone = defaultPhone;
                }
            }

        }
        catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + " VDO");
            CrashReporter.getInstance().record(e);
            // A failure while reading, such as an unbound view, yields "" rather than null.
            phone = "";
        }

        return phone;
    }

    /**
     * Returns "" unless accountEnabled. Sources are tried in edit, field, saved, default order.
     * The saved and default branches can return null, because defaultAccount starts null.
     */
    public final String getAccountNumber() {
        String accountNumber = "";
        try {

            if (accountEnabled) {
                if (accountFromEdit) {
                    accountNumber = accountEdit.getText().toString().trim();
                } else if (accountFromField) {
                    accountNumber = confirmAccountEdit.getText().toString().trim();
                } else if (accountFromSaved) {
                    accountNumber = pendingFourText;
                } else if (accountFromDefault) {
                    accountNumber = defaultAccount;
                }
            }
        }

        catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + " VDO");
            CrashReporter.getInstance().record(e);
            accountNumber = "";
        }

        return accountNumber;
    }

    /**
     * Returns "" unless field 2 is shown. The dropdown and file branches return
     * field2SelectedValue or currentSelection unchanged, and either may be null.
     */
    public final String getFieldTwoValue() {
        String value = "";
        try {

            if (field2Shown) {
                if (field2TextboxShown) {
                    value = field2Textbox.getText().toString().trim();
                } else if (field2MultilineShown) {
                    value = field2Multiline.getText().toString().trim();
                } else if (field2DropdownShown) {
                    value = field2SelectedValue;
                } else if (field2FileShown) {
                    value = currentSelection;
                }
            }
        }

        catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + " VDO");
            CrashReporter.getInstance().record(e);
            value = "";
        }

        return value;
    }

    /**
     * Same flow as showBankPicker, but for ifscNames, with rows resolved against
     * AppCache.fieldTwoList.
     */
    public void showIfscPicker(Context context) {
        try {
            View view = View.inflate(context, R.layout.abc_unit, null);
            resetIfscList();

            ifscSelectView = view.findViewById(R.id.ifsc_select);
            eightFieldList = view.findViewById(R.id.banklist);
            operatorAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, ifscNames);

            searchField = view.findViewById(R.id.search_field);
            searchField.setHint(field2Label);

            searchField.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    if (charSequence.length() == 0) {
                        DyanmicActivity.refreshIfscNames(DyanmicActivity.this);
                        DyanmicActivity.getIfscListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<>(appContext, android.R.layout.simple_list_item_1, DyanmicActivity.getIfscNames(DyanmicActivity.this)));
                        DyanmicActivity.getIfscAdapter(DyanmicActivity.this).notifyDataSetChanged();
                    } else {
                        DyanmicActivity.refreshIfscNames(DyanmicActivity.this);
                        ArrayList<String> arlist = new ArrayList<>(DyanmicActivity.getIfscNames(DyanmicActivity.this).size());
                        for (int j = 0; j < DyanmicActivity.getIfscNames(DyanmicActivity.this).size(); j++) {
                            String filteredOp = (String) DyanmicActivity.getIfscNames(DyanmicActivity.this).get(j);
                            if (filteredOp.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                arlist.add(filteredOp);
                            }
                        }
                        DyanmicActivity.getIfscNames(DyanmicActivity.this).clear();
                        DyanmicActivity.setIfscNames(DyanmicActivity.this, arlist);
                        DyanmicActivity.getIfscListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<>(appContext, android.R.layout.simple_list_item_1, DyanmicActivity.getIfscNames(DyanmicActivity.this)));
                        DyanmicActivity.getIfscAdapter(DyanmicActivity.this).notifyDataSetChanged();
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            eightFieldList.setAdapter(operatorAdapter);
            eightFieldList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    // Rows are matched by name against fieldTwoList. The first match sets the IFSC
                    // code and value view. No match, or a null or empty cache, leaves them
                    // unchanged.
                    if (AppCache.fieldTwoList != null && AppCache.fieldTwoList.size() > 0) {
                        for (int j = 0; j < AppCache.fieldTwoList.size(); j++) {
                            if (AppCache.fieldTwoList.get(j).getName().equals(DyanmicActivity.getIfscNames(DyanmicActivity.this).get(i))) {
                                DyanmicActivity.getIfscEdit(DyanmicActivity.this).setText(AppCache.fieldTwoList.get(j).getName());
                                DyanmicActivity.setIfscCode(DyanmicActivity.this, AppCache.fieldTwoList.get(j).getValue());
                                DyanmicActivity.getValueView(DyanmicActivity.this).setText(AppCache.fieldTwoList.get(j).getValue());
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
            CrashReporter.getInstance().record(e);
        }
    }

    /**
     * Returns "" unless field 3 is shown. The file branch returns defaultVpa, which starts null.
     */
    public final String getFieldThreeValue() {
        String value = "";
        try {

            if (field3Shown) {
                if (field3TextboxShown) {
                    value = field3Textbox.getText().toString().trim();
                } else if (field3MultilineShown) {
                    value = field3Multiline.getText().toString().trim();
                } else if (field3DropdownShown) {
                    value = field3SelectedValue;
                } else if (field3FileShown) {
                    value = defaultVpa;
                }
            }
        }

        catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + " VDO");
            CrashReporter.getInstance().record(e);
            value = "";
        }

        return value;
    }

    /**
     * Same flow as showBankPicker, but for cityNames, with rows resolved against
     * AppCache.fieldTenList and the search hint taken from cityLabel.
     */
    public void showStatePicker(Context context) {
        try {
            View view = View.inflate(context, R.layout.abc_unit, null);
            resetCityList();

            ifscSelectView = view.findViewById(R.id.ifsc_select);
            cityListView = view.findViewById(R.id.banklist);
            cityAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, cityNames);

            searchField = view.findViewById(R.id.search_field);
            searchField.setHint(cityLabel);

            searchField.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    if (charSequence.length() == 0) {
                        DyanmicActivity.refreshCityNames(DyanmicActivity.this);
                        DyanmicActivity.getCityListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<>(appContext, android.R.layout.simple_list_item_1, DyanmicActivity.getCityNames(DyanmicActivity.this)));
                        DyanmicActivity.getCityAdapter(DyanmicActivity.this).notifyDataSetChanged();
                    } else {
                        DyanmicActivity.refreshCityNames(DyanmicActivity.this);
                        ArrayList<String> arlist = new ArrayList<>(DyanmicActivity.getCityNames(DyanmicActivity.this).size());
                        for (int j = 0; j < DyanmicActivity.getCityNames(DyanmicActivity.this).size(); j++) {
                            String filteredOp = (String) DyanmicActivity.getCityNames(DyanmicActivity.this).get(j);
                            if (filteredOp.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                arlist.add(filteredOp);
                            }
                        }
                        DyanmicActivity.getCityNames(DyanmicActivity.this).clear();
                        DyanmicActivity.setCityNames(DyanmicActivity.this, arlist);
                        DyanmicActivity.getCityListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<>(appContext, android.R.layout.simple_list_item_1, DyanmicActivity.getCityNames(DyanmicActivity.this)));
                        DyanmicActivity.getCityAdapter(DyanmicActivity.this).notifyDataSetChanged();
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            cityListView.setAdapter(cityAdapter);
            cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    // The first fieldTenList entry whose name equals the tapped row sets the state
                    // code and value view.
                    if (AppCache.fieldTenList != null && AppCache.fieldTenList.size() > 0) {
                        for (int j = 0; j < AppCache.fieldTenList.size(); j++) {
                            if (AppCache.fieldTenList.get(j).getName().equals(DyanmicActivity.getCityNames(DyanmicActivity.this).get(i))) {
                                DyanmicActivity.getCityEdit(DyanmicActivity.this).setText(AppCache.fieldTenList.get(j).getName());
                                DyanmicActivity.setStateCode(DyanmicActivity.this, AppCache.fieldTenList.get(j).getValue());
                                DyanmicActivity.getValueView(DyanmicActivity.this).setText(AppCache.fieldTenList.get(j).getValue());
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
            CrashReporter.getInstance().record(e);
        }
    }
}
