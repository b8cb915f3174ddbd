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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import com.welvovio.R;
import com.welvovio.model.FieldFiveContent;
import com.welvovio.model.FieldFourContent;
import com.welvovio.model.FieldSixContent;
import com.welvovio.model.FieldThreeContent;

import fa.ActivityCallback;
import fa.ActionListener;
import bb.ResultCallback;
import c9.SessionManager;
import h9.AppHelper;
import nb.AppCache;
import wg.CrashReporter;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that shows searchable pick-lists for several dynamic fields and reads back each field's
 * value from whichever input type is flagged as shown.
 */
public class DyanmicActivity extends AppCompatActivity implements View.OnClickListener, ActionListener,ActivityCallback, ResultCallback {
    public static final String TAG = DyanmicActivity.class.getSimpleName();
    public LinearLayout field1DropdownLayout;
    public ArrayList<String> fieldThreeItems;
    public TextView amountLabel;
    public EditText field1Dropdown;
    public ListView listThree;
    public TextView billAmount;
    public String field1DropdownValue;
    public ArrayAdapter<String> adapterThree;
    public TextView billExtraText;
    public TextView billDate;
    public ArrayList<String> bankNames;
    public ListView bankListView;
    public ArrayAdapter<String> bankAdapter;
    public LinearLayout field2DropdownLayout;
    public TextView field1Text;
    public EditText field6Textbox;
    public Context appContext;
    public LinearLayout field4FileLayout;
    public EditText field6Multiline;
    public ProgressDialog progressDialog;
    public EditText field1Input;
    public SessionManager session;
    public TextView field1MultilineError;
    public AppHelper gucAppHelper;
    public LinearLayout field5FileLayout;
    public ActivityCallback callback;
    public LinearLayout field2TextboxLayout;
    public EditText field2Input;
    public String selectedFiveValue;
    public EditText field2TextboxEdit;
    public TextView field2TextboxError;
    public ArrayList<String> fieldSixItems;
    public ListView listSix;
    public String payeeName;
    public ArrayAdapter<String> adapterSix;
    public ArrayList<String> field3Items;
    public ListView field3ListView;
    public ArrayAdapter<String> adapterFour;
    public LinearLayout field6FileLayout;
    public ArrayAdapter<String> operatorAdapter;
    public EditText accountEdit;
    public EditText field7Textbox;
    public AlertDialog.Builder dialogBuilder;
    public EditText searchField;
    public EditText field7Multiline;
    public TextView ifscSelectView;
    public EditText extraInput;
    public EditText phoneEdit;
    public String selectedSixValue;
    public TextView bankView;
    public Toolbar toolbar;
    public LinearLayout field1Layout;
    public String operatorName;
    public EditText field1MultilineEdit;
    public ArrayList<String> fieldFiveItems;
    public LinearLayout field2Layout;
    public ListView lastTenListView;
    public EditText field2MultilineEdit;
    public ArrayAdapter<String> adapterFive;
    public TextView field1TextboxError;
    public int minAmount = 1;
    public boolean field1Mandatory = false;
    public boolean accountEditable = false;
    public String errorPrefix = "invalid ";
    public String field1Label = "";
    public String defaultAccount = null;
    public boolean field2Shown = false;
    public boolean field2TextboxShown = false;
    public boolean field2MultilineShown = false;
    public boolean field2DropdownShown = false;
    public boolean field2FileShown = false;
    public boolean field1DropdownShown = false;
    public String fallbackError = "invalid ";
    public String defaultCoupon = null;
    public String field3Label = "";
    public boolean field4Shown = false;
    public boolean field4TextboxShown = false;
    public boolean field4MultilineShown = false;
    public boolean cardEnabled = false;
    public boolean cardFromEdit = false;
    public String bankHint = "";
    /**
     * Stays null unless set elsewhere, so getFieldThreeValue can return null when cardFromEdit is
     * the first flag set.
     */
    public String errorText = null;
    public boolean field5Shown = false;
    public boolean field5TextboxShown = false;
    public boolean field5MultilineShown = false;
    public boolean field5DropdownShown = false;
    public boolean field5FileShown = false;
    public String field5Label = "";
    public String pendingFourValue = null;
    public boolean field6Shown = false;
    public boolean field6TextboxShown = false;
    public boolean field6MultilineShown = false;
    public boolean field6DropdownShown = false;
    public boolean field6FileShown = false;
    public String field6Label = "";
    public String firstSectionValue = null;
    public boolean field7Shown = false;
    public boolean field7TextboxShown = false;
    public boolean billFetched = false;
    public boolean field7DropdownShown = false;
    public boolean field7FileShown = false;
    public String couponCode = null;

    /**
     * Opens a searchable list dialog for field three. Any exception is logged and recorded, and
     * the dialog is then not shown.
     */
    public void showFieldThreeDialog(Context context) {
        try{
            View dialogView = View.inflate(context, R.layout.abc_unit, null);
            // The adapter below wraps whatever fieldThreeItems holds after this call, so this must
            // run first.
            loadThreeNames();
            // ifscSelectView, searchField and dialogBuilder are shared by all four dialog methods,
            // so each opening overwrites what the previous one stored.
            ifscSelectView = (TextView) dialogView.findViewById(R.id.ifsc_select);
            listThree = (ListView) dialogView.findViewById(R.id.banklist);
            adapterThree = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, fieldThreeItems);
            searchField = (EditText) dialogView.findViewById(R.id.search_field);
            // The search box hint comes from field3Label, which defaults to an empty string.
            searchField.setHint(field3Label);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // filter your list from your input
                    if (s.length() == 0) {
                        // The same reset runs in both branches, so each keystroke starts from the
                        // state it produces rather than from the previous filtered result.
                        DyanmicActivity.resetFieldThreeFilter(DyanmicActivity.this);
                        DyanmicActivity.getListThree(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(appContext,
                                android.R.layout.simple_list_item_1, DyanmicActivity.getFieldThreeItems(DyanmicActivity.this)));
                    } else {
                        DyanmicActivity.resetFieldThreeFilter(DyanmicActivity.this);
                        // Matching is a case-insensitive substring test. For example, "ban"
                        // matches "Some Bank" because both sides are lowercased with the default
                        // locale.
                        String query = s.toString().toLowerCase();
                        // Sized to the current count, the most the filtered list can hold.
                        ArrayList<String> temp = new ArrayList<>(DyanmicActivity.getFieldThreeItems(DyanmicActivity.this).size());
                        for (int i = 0; i < DyanmicActivity.getFieldThreeItems(DyanmicActivity.this).size(); i++) {
                            String value = (String) DyanmicActivity.getFieldThreeItems(DyanmicActivity.this).get(i);
                            if (value.toLowerCase().contains(query))
                                temp.add(value);
                        }
                        // Clearing happens only after temp is built, because temp is copied out of
                        // this same list. Clearing first would leave nothing to filter.
                        DyanmicActivity.getFieldThreeItems(DyanmicActivity.this).clear();
                        DyanmicActivity.setFieldThreeItems(DyanmicActivity.this, temp);
                        // A fresh adapter is bound on every keystroke, so after the first change
                        // the list view no longer uses adapterThree from dialog setup.
                        DyanmicActivity.getListThree(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(appContext, android.R.layout.simple_list_item_1, DyanmicActivity.getFieldThreeItems(DyanmicActivity.this)));
                    }
                    // This runs on whatever adapter getAdapterThree returns, not on the adapter
                    // just bound above.
                    DyanmicActivity.getAdapterThree(DyanmicActivity.this).notifyDataSetChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Initial binding; the search watcher replaces this adapter once the text changes.
            listThree.setAdapter(adapterThree);
            listThree.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Maps the clicked row back to a cache entry by display name. A null or empty
                    // cache makes the click do nothing.
                    List<FieldThreeContent> list = AppCache.fieldThreeContents;
                    if(list != null && list.size() > 0){
                        for (int i = 0; i < AppCache.fieldThreeContents.size(); i++) {
                            // position indexes the list as currently filtered, so the name is read
                            // through the getter at click time. With duplicate names, the first
                            // cache entry wins.
                            if (AppCache.fieldThreeContents.get(i).getName().equals(DyanmicActivity.getFieldThreeItems(DyanmicActivity.this).get(position))) {
                                DyanmicActivity.getField1Dropdown(DyanmicActivity.this).setText(AppCache.fieldThreeContents.get(i).getName());
                                DyanmicActivity.setField1Value(DyanmicActivity.this, AppCache.fieldThreeContents.get(i).getValue());
                                // The amount label is set to the entry's value, the same string
                                // stored as the field value.
                                DyanmicActivity.getAmountText(DyanmicActivity.this).setText(AppCache.fieldThreeContents.get(i).getValue());
                                break;
                            }
                        }
                    }

                }
            });
            // Both button handlers are empty. The choice is already applied in onItemClick, and
            // AlertDialog dismisses itself on either button.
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
            // A new dialog is built on every call. Nothing keeps the AlertDialog itself, only its
            // builder.
            dialogBuilder.create().show();

        }catch (Exception e){
            // The exception is printed, then logged under TAG and recorded. The method returns
            // normally without showing anything.
            e.printStackTrace();
            CrashReporter.getInstance().log( TAG );
            CrashReporter.getInstance().record( e );
        }
    }

    /**
     * Despite its name, this reads the field4 flags. It returns "" when field4Shown is false or no
     * sub-flag is set. The flags are tested in order and the first true one wins, so a set textbox
     * flag hides the later ones.
     */
    public final String getFieldThreeValue() {

        String threeValue = "";
        try {
            if(field4Shown){
                if (field4TextboxShown) {
                    // Trimmed, so input of only whitespace gives "".
                    threeValue = field1Input.getText().toString().trim();
                }
                else if (field4MultilineShown) {
                    threeValue = field2Input.getText().toString().trim();
                }
                else if (cardEnabled) {
                    // Returned as stored, without trimming, and may be null.
                    threeValue = payeeName;
                }
                else if (cardFromEdit) {
                    threeValue = errorText;
                }
            }
        }catch (Exception e){
            // Any failure leaves threeValue at its last assigned value, usually "", and is logged
            // with TAG plus " VDO".
            e.printStackTrace();
            CrashReporter.getInstance().log( TAG + " VDO");
            CrashReporter.getInstance().record( e );
        }
        return threeValue;

    }

    /**
     * Same flow as showFieldThreeDialog, but over field3Items and adapterFour, with the hint taken
     * from bankHint.
     */
    public void showFieldFourDialog(Context context) {
        try{
            View dialogView = View.inflate(context, R.layout.abc_unit, null);
            // Runs before field3Items is handed to adapterFour.
            loadFourNames();
            ifscSelectView = (TextView) dialogView.findViewById(R.id.ifsc_select);
            field3ListView = (ListView) dialogView.findViewById(R.id.banklist);
            adapterFour = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, field3Items);
            searchField = (EditText) dialogView.findViewById(R.id.search_field);
            searchField.setHint(bankHint);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // filter your list from your input
                    if (s.length() == 0) {
                        DyanmicActivity.resetFieldFourFilter(DyanmicActivity.this);
                        DyanmicActivity.getField3ListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(appContext,
                                android.R.layout.simple_list_item_1, DyanmicActivity.getField3Items(DyanmicActivity.this)));
                    } else {
                        DyanmicActivity.resetFieldFourFilter(DyanmicActivity.this);
                        String query = s.toString().toLowerCase();
                        ArrayList<String> temp = new ArrayList<>(DyanmicActivity.getField3Items(DyanmicActivity.this).size());
                        for (int i = 0; i < DyanmicActivity.getField3Items(DyanmicActivity.this).size(); i++) {
                            String value = (String) DyanmicActivity.getField3Items(DyanmicActivity.this).get(i);
                            if (value.toLowerCase().contains(query))
                                temp.add(value);
                        }
                        // Cleared only after temp has been copied out of it.
                        DyanmicActivity.getField3Items(DyanmicActivity.this).clear();
                        DyanmicActivity.setField3Items(DyanmicActivity.this, temp);
                        DyanmicActivity.getField3ListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(appContext, android.R.layout.simple_list_item_1, DyanmicActivity.getField3Items(DyanmicActivity.this)));
                    }
                    DyanmicActivity.getAdapterFour(DyanmicActivity.this).notifyDataSetChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            field3ListView.setAdapter(adapterFour);
            field3ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    List<FieldFourContent> list = AppCache.fieldFourContents;
                    if(list != null && list.size() > 0){
                        for (int i = 0; i < AppCache.fieldFourContents.size(); i++) {
                            // position indexes the filtered field3Items. The first cache entry
                            // whose name matches wins.
                            if (AppCache.fieldFourContents.get(i).getName().equals(DyanmicActivity.getField3Items(DyanmicActivity.this).get(position))) {
                                // The name goes into getField4Input, and the value goes to both
                                // the field value and the amount label.
                                DyanmicActivity.getField4Input(DyanmicActivity.this).setText(AppCache.fieldFourContents.get(i).getName());
                                DyanmicActivity.setField4Value(DyanmicActivity.this, AppCache.fieldFourContents.get(i).getValue());
                                DyanmicActivity.getAmountText(DyanmicActivity.this).setText(AppCache.fieldFourContents.get(i).getValue());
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
            CrashReporter.getInstance().record( e );
        }
    }

    /**
     * Reads the field5 flags in order, and the first true one decides. Returns "" if field5Shown
     * is false or no flag is set.
     */
    public final String getFieldFourValue() {

        String thisTwoValue = "";
        try {
            if(field5Shown){
                if (field5TextboxShown) {
                    thisTwoValue = extraInput.getText().toString().trim();
                }
                else if (field5MultilineShown) {
                    thisTwoValue = phoneEdit.getText().toString().trim();
                }
                else if (field5DropdownShown) {
                    // operatorName and pendingFourValue are returned as stored, without trimming,
                    // and may be null.
                    thisTwoValue = operatorName;
                }
                else if (field5FileShown) {
                    thisTwoValue = pendingFourValue;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.getInstance().log( TAG + " VDO");
            CrashReporter.getInstance().record( e );
        }
        return thisTwoValue;

    }

    /**
     * Same flow as showFieldThreeDialog, over fieldFiveItems and adapterFive, with the hint taken
     * from field5Label.
     */
    public void showFieldFiveDialog(Context context) {
        try{
            View dialogView = View.inflate(context, R.layout.abc_unit, null);
            loadFiveNames();
            ifscSelectView = (TextView) dialogView.findViewById(R.id.ifsc_select);
            lastTenListView = (ListView) dialogView.findViewById(R.id.banklist);
            adapterFive = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, fieldFiveItems);
            searchField = (EditText) dialogView.findViewById(R.id.search_field);
            searchField.setHint(field5Label);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // filter your list from your input
                    if (s.length() == 0) {
                        DyanmicActivity.resetFieldFiveFilter(DyanmicActivity.this);
                        DyanmicActivity.getLastTenListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(appContext,
                                android.R.layout.simple_list_item_1, DyanmicActivity.getFieldFiveItems(DyanmicActivity.this)));
                    } else {
                        DyanmicActivity.resetFieldFiveFilter(DyanmicActivity.this);
                        String query = s.toString().toLowerCase();
                        ArrayList<String> temp = new ArrayList<>(DyanmicActivity.getFieldFiveItems(DyanmicActivity.this).size());
                        for (int i = 0; i < DyanmicActivity.getFieldFiveItems(DyanmicActivity.this).size(); i++) {
                            String value = (String) DyanmicActivity.getFieldFiveItems(DyanmicActivity.this).get(i);
                            if (value.toLowerCase().contains(query))
                                temp.add(value);
                        }
                        // Cleared only after temp has been copied out of it.
                        DyanmicActivity.getFieldFiveItems(DyanmicActivity.this).clear();
                        DyanmicActivity.setFieldFiveItems(DyanmicActivity.this, temp);
                        DyanmicActivity.getLastTenListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(appContext, android.R.layout.simple_list_item_1, DyanmicActivity.getFieldFiveItems(DyanmicActivity.this)));
                    }
                    DyanmicActivity.getAdapterFive(DyanmicActivity.this).notifyDataSetChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            lastTenListView.setAdapter(adapterFive);
            lastTenListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    List<FieldFiveContent> list = AppCache.fieldFiveContents;
                    if(list != null && list.size() > 0){
                        for (int i = 0; i < AppCache.fieldFiveContents.size(); i++) {
                            // position indexes the filtered fieldFiveItems. The first cache entry
                            // whose name matches wins.
                            if (AppCache.fieldFiveContents.get(i).getName().equals(DyanmicActivity.getFieldFiveItems(DyanmicActivity.this).get(position))) {
                                // The name goes into getField5Input, and the value goes to both
                                // the field value and the amount label.
                                DyanmicActivity.getField5Input(DyanmicActivity.this).setText(AppCache.fieldFiveContents.get(i).getName());
                                DyanmicActivity.setField5Value(DyanmicActivity.this, AppCache.fieldFiveContents.get(i).getValue());
                                DyanmicActivity.getAmountText(DyanmicActivity.this).setText(AppCache.fieldFiveContents.get(i).getValue());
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
            CrashReporter.getInstance().record( e );
        }
    }

    /**
     * Reads the field6 flags in order, and the first true one decides. Returns "" if field6Shown
     * is false or no flag is set.
     */
    public final String getFieldFiveValue() {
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
                    // selectedFiveValue and firstSectionValue are returned as stored, without
                    // trimming, and may be null.
                    thisSixValue = selectedFiveValue;
                }
                else if (field6FileShown) {
                    thisSixValue = firstSectionValue;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.getInstance().log( TAG + " VDO");
            CrashReporter.getInstance().record( e );
        }
        return thisSixValue;

    }

    /**
     * Same flow as showFieldThreeDialog, over fieldSixItems and adapterSix, with the hint taken
     * from field6Label.
     */
    public void showFieldSixDialog(Context context) {
        try{
            View dialogView = View.inflate(context, R.layout.abc_unit, null);
            loadSixNames();
            ifscSelectView = (TextView) dialogView.findViewById(R.id.ifsc_select);
            listSix = (ListView) dialogView.findViewById(R.id.banklist);
            adapterSix = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, fieldSixItems);
            searchField = (EditText) dialogView.findViewById(R.id.search_field);
            searchField.setHint(field6Label);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // filter your list from your input
                    if (s.length() == 0) {
                        DyanmicActivity.resetFieldSixFilter(DyanmicActivity.this);
                        DyanmicActivity.getListSix(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(appContext,
                                android.R.layout.simple_list_item_1, DyanmicActivity.getFieldSixItems(DyanmicActivity.this)));
                    } else {
                        DyanmicActivity.resetFieldSixFilter(DyanmicActivity.this);
                        String query = s.toString().toLowerCase();
                        ArrayList<String> temp = new ArrayList<>(DyanmicActivity.getFieldSixItems(DyanmicActivity.this).size());
                        for (int i = 0; i < DyanmicActivity.getFieldSixItems(DyanmicActivity.this).size(); i++) {
                            String value = (String) DyanmicActivity.getFieldSixItems(DyanmicActivity.this).get(i);
                            if (value.toLowerCase().contains(query))
                                temp.add(value);
                        }
                        // Cleared only after temp has been copied out of it.
                        DyanmicActivity.getFieldSixItems(DyanmicActivity.this).clear();
                        DyanmicActivity.setFieldSixItems(DyanmicActivity.this, temp);
                        DyanmicActivity.getListSix(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(appContext, android.R.layout.simple_list_item_1, DyanmicActivity.getFieldSixItems(DyanmicActivity.this)));
                    }
                    DyanmicActivity.getAdapterSix(DyanmicActivity.this).notifyDataSetChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            listSix.setAdapter(adapterSix);
            listSix.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    List<FieldSixContent> list = AppCache.fieldSixContents;
                    if(list != null && list.size() > 0){
                        for (int i = 0; i < AppCache.fieldSixContents.size(); i++) {
                            // position indexes the filtered fieldSixItems. The first cache entry
                            // whose name matches wins.
                            if (AppCache.fieldSixContents.get(i).getName().equals(DyanmicActivity.getFieldSixItems(DyanmicActivity.this).get(position))) {
                                // The name goes into getField6Input, and the value goes to both
                                // the field value and the amount label.
                                DyanmicActivity.getField6Input(DyanmicActivity.this).setText(AppCache.fieldSixContents.get(i).getName());
                                DyanmicActivity.setField6Value(DyanmicActivity.this, AppCache.fieldSixContents.get(i).getValue());
                                DyanmicActivity.getAmountText(DyanmicActivity.this).setText(AppCache.fieldSixContents.get(i).getValue());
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
            CrashReporter.getInstance().record( e );
        }
    }

    /**
     * Reads the field7 flags in order, and the first true one decides. Returns "" if field7Shown
     * is false or no flag is set.
     */
    public final String getFieldSixValue(){
        String thisSevenValue = "";
        try {
            if(field7Shown){
                if (field7TextboxShown) {
                    thisSevenValue = field7Textbox.getText().toString().trim();
                }
                else if (billFetched) {
                    thisSevenValue = field7Multiline.getText().toString().trim();
                }
                else if (field7DropdownShown) {
                    // selectedSixValue and couponCode are returned as stored, without trimming.
                    // couponCode defaults to null.
                    thisSevenValue = selectedSixValue;
                }
                else if (field7FileShown) {
                    thisSevenValue = couponCode;
                }
            }
        }catch (Exception e){
            // A failure in any branch returns "" or the last assigned value, and is logged with
            // TAG plus " VDO".
            e.printStackTrace();
            CrashReporter.getInstance().log( TAG + " VDO");
            CrashReporter.getInstance().record( e );
        }
        return thisSevenValue;
    }

}
