package com.welvovio.activity;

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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.welvovio.R;

import listener.ActionListener;
import listener.ActivityCallback;
import helper.AppHelper;
import callback.ResultCallback;
import cache.AppCache;
import wg.g_2;
import java.util.ArrayList;

/**
 * Activity that builds its form at run time: the seven, eight and nine pick lists open as
 * searchable dialogs sharing the layout abc_unit, and the value getters choose which input to read
 * from the shown-field flags.
 */
public class DyanmicActivity extends AppCompatActivity implements View.OnClickListener,ActionListener,ActivityCallback,ResultCallback {

    public static final String TAG = DyanmicActivity.class.getSimpleName();
    public androidx.appcompat.widget.Toolbar toolbar;

    public String currentSelection = null ;
    public AlertDialog.Builder dialogBuilder;
    public String payeeUpi;
    public ImageView field4FileImage;
    public TextView captionText;
    public TextView bankView;
    public LinearLayout field2DropdownLayout,field3Layout,field3TextboxLayout,eightFieldSearch;
    public EditText field2Dropdown;
    public TextView field2Text;
    public TextView field2MultilineError;
    public boolean field2Mandatory = false;
    public String errorText = null;
    public boolean field3Shown = false;
    public EditText field2Input;
    public EditText field3Textbox;
    public boolean billFetched2 = false;
    public ArrayList<String> infoLines;

    public ListView sevenFieldList;
    public ArrayAdapter<String> sevenFieldAdapter;
    public ArrayList<String> eightNames;
    public ListView sevenFieldListView;
    public ArrayAdapter<String> sevenFieldListAdapter;
    public String sevenFieldChosen;
    public ArrayList<String> ifscNames,nineFieldNames;
    public ListView banklist,nineFieldList;
    public ArrayAdapter<String> operatorAdapter,nineFieldAdapter;

    public AppHelper appHelper;
    public TextView ifscSelectView;
    public Context appContext;
    public EditText searchField;

    public String rechargeType = "Recharge";
    public TextView billDue,billMax,acPay;
    public int minAmount = 1;
    public ActionListener errorListener;
    public String field2Label = "";
    public ImageView field8FileImage;

    public EditText field8Textbox,field8Multiline;
    public EditText accountConfirmEdit,cardEdit;

    public boolean field3MultilineShown = false;
    public boolean field3DropdownShown = false;
    public boolean field3FileShown = false;
    public String field3Error = "invalid ";

    public EditText field3Dropdown;

    public boolean field5MultilineShown = false;
    public String sevenSearchHint = "";
    public boolean field8Shown = false;
    public boolean field8TextboxShown = false;
    public boolean field8MultilineShown = false;
    public boolean field8DropdownShown = false;
    public boolean field8FileShown = false;
    public String sevenFieldHint = "";
    public String photo8Data = null;
    public String eightFieldChosen;
    public TextView eightFieldView;
    public boolean eightFieldActive = false;
    public boolean cardRequired = false;
    public boolean accountRequired = false;
    public boolean eightUseChosenValue = false;
    public boolean eightUseWrittenValue = false;
    public String field9Label = "";
    public String defaultCardNumber = null;

    /**
     * Opens a searchable pick list over infoLines. A pick takes effect on the item tap, not on the
     * Select button. Each call inflates a fresh layout and overwrites ifscSelectView,
     * sevenFieldListView, searchField and dialogBuilder, so those fields always point at the most
     * recent dialog.
     */
    public void showSevenFieldDialog(Context context) {
        try {
            View customLayout = View.inflate(context, R.layout.abc_unit, null);

            // Runs before the adapter is built because ArrayAdapter keeps the list reference it is
            // given. A list assigned to infoLines after this point would not be shown.
            loadSevenNames();

            ifscSelectView = customLayout.findViewById(R.id.ifsc_select);

            sevenFieldListView = customLayout.findViewById(R.id.banklist);

            sevenFieldListAdapter = new ArrayAdapter<>(
                    context,
                    android.R.layout.simple_list_item_1, infoLines);

            searchField = customLayout.findViewById(R.id.search_field);

            // This dialog takes its hint from sevenSearchHint. The eight and nine dialogs use
            // sevenFieldHint and field9Label.
            searchField.setHint(sevenSearchHint);

            searchField.addTextChangedListener(new TextWatcher() {

                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    // Query and items are both lower-cased, so matching ignores case: "ab" matches
                    // "Cabin" and "LAB".
                    String query = charSequence.toString().toLowerCase();

                    // An empty query, such as after the text is cleared, shows whatever the list
                    // holds after the reset, with no filtering.
                    if (query.length() == 0) {


                        resetSevenSearch(DyanmicActivity.this);

                        getSevenFieldListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<>(
                                appContext,
                                android.R.layout.simple_list_item_1,
                                getInfoLines(DyanmicActivity.this)));

                    } else {

                        // Filtering below reads the list as it stands after this reset.
                        resetSevenSearch(DyanmicActivity.this);

                        // Sized to the whole list, which is the most matches possible.
                        ArrayList<String> temp_source = new ArrayList<>(
                                getInfoLines(DyanmicActivity.this).size());

                        for (int j = 0;
                             j < getInfoLines(DyanmicActivity.this).size();
                             j++) {
                            String temp_item = (String) getInfoLines(DyanmicActivity.this).get(j);
                            if(temp_item.toLowerCase().contains(query))
                            {
                                temp_source.add(temp_item);
                            }
                        }

                        // Matches are copied into temp_source before this clear. Clearing first
                        // would leave the loop nothing to match.
                        getInfoLines(DyanmicActivity.this).clear();

                        setInfoLines(DyanmicActivity.this, temp_source);

                        // A new adapter is set on every keystroke, so the view always reflects the
                        // list just stored.
                        getSevenFieldListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<>(
                                appContext,
                                android.R.layout.simple_list_item_1,
                                getInfoLines(DyanmicActivity.this)));

                    }

                    getSevenFieldListAdapter(DyanmicActivity.this).notifyDataSetChanged();
                }

                public void afterTextChanged(Editable editable) {

                }
            });

            sevenFieldListView.setAdapter(sevenFieldListAdapter);

            sevenFieldListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // A null or empty cache makes the tap do nothing, and the field and amount
                    // stay as they were.
                    if (AppCache.sevenFieldContents != null) {
                        if(AppCache.sevenFieldContents.size() > 0 )
                        {

                            for (int i = 0; i < AppCache.sevenFieldContents.size(); i++) {
                                // The tapped position indexes the list currently shown, which may
                                // be filtered, so the entry is found by name rather than by
                                // position. If names repeat, the first cache entry with that name
                                // wins.
                                if ( AppCache.sevenFieldContents.get(i).getName().equals(getInfoLines(DyanmicActivity.this).get(position)) ) {
                                    getSevenFieldEdit(DyanmicActivity.this).setText(AppCache.sevenFieldContents.get(i).getName());
                                    // The entry's value is both applied as the selection and
                                    // written into the amount view.
                                    applySevenSelection(DyanmicActivity.this, AppCache.sevenFieldContents.get(i).getValue());
                                    getAmountView(DyanmicActivity.this).setText(AppCache.sevenFieldContents.get(i).getValue());
                                    return;

                                }
                            }

                        }
                    }


                }
            });

            // Both buttons have empty handlers, so either one only closes the dialog.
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
            // Any failure while building the dialog is caught here. No dialog appears and the
            // caller is not told.
            e.printStackTrace();
            g_2.a().c(TAG);
            g_2.a().d(e);

        }


    }

    /**
     * Returns the input of whichever field8 kind is shown, checked in a fixed order: textbox,
     * multiline, dropdown, file. If several flags are set, the first one in that order wins.
     * Returns "" when field8 is hidden, no kind is set, or reading fails.
     */
    public final String getSevenFieldValue()
    {
        try {

            if(field8Shown)
            {

                if(field8TextboxShown)
                {
                    // Text inputs are trimmed, so input made only of spaces yields "".
                    return field8Textbox.getText().toString().trim();
                }else if(field8MultilineShown)
                {
                    return field8Multiline.getText().toString().trim();
                }else if(field8DropdownShown)
                {
                    // Can be null if nothing was chosen yet, unlike the "" of the fallback
                    // branches.
                    return sevenFieldChosen;
                }else if(field8FileShown)
                {
                    // null until photo data has been stored.
                    return photo8Data;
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
            g_2.a().c(TAG+" VDO");
            g_2.a().d(e);


        }

        return "";
    }

    /**
     * Same flow as the seven dialog but over eightNames. It reuses the sevenFieldList and
     * sevenFieldAdapter fields, so after this opens those fields refer to this dialog's list.
     */
    public void showEightFieldDialog(Context context) {
        try {

            View customLayout = View.inflate(context, R.layout.abc_unit, null);

            loadEightNames();

            ifscSelectView = customLayout.findViewById(R.id.ifsc_select);

            // The list view comes from the same id, banklist, in every dialog.
            sevenFieldList = customLayout.findViewById(R.id.banklist);

            sevenFieldAdapter = new ArrayAdapter<>(
                    context,
                    android.R.layout.simple_list_item_1, eightNames);

            searchField = customLayout.findViewById(R.id.search_field);

            searchField.setHint(sevenFieldHint);

            searchField.addTextChangedListener(new TextWatcher() {

                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    String query = charSequence.toString().toLowerCase();

                    if (query.length() == 0) {


                        resetEightSearch(DyanmicActivity.this);

                        getEightFieldListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<>(
                                appContext,
                                android.R.layout.simple_list_item_1,
                                getEightFieldList(DyanmicActivity.this)));

                    } else {

                        resetEightSearch(DyanmicActivity.this);

                        // Sized to the whole list, which is the most matches possible.
                        ArrayList<String> temp_source = new ArrayList<>(
                                getEightFieldList(DyanmicActivity.this).size());

                        for (int j = 0;
                             j < getEightFieldList(DyanmicActivity.this).size();
                             j++) {
                            String temp_item = (String) getEightFieldList(DyanmicActivity.this).get(j);
                            if(temp_item.toLowerCase().contains(query))
                            {
                                temp_source.add(temp_item);
                            }
                        }

                        // Matches are already copied out, so clearing here cannot lose a match.
                        getEightFieldList(DyanmicActivity.this).clear();

                        setEightFieldList(DyanmicActivity.this, temp_source);

                        getEightFieldListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<>(
                                appContext,
                                android.R.layout.simple_list_item_1,
                                getEightFieldList(DyanmicActivity.this)));

                    }

                    getEightFieldListAdapter(DyanmicActivity.this).notifyDataSetChanged();
                }

                public void afterTextChanged(Editable editable) {

                }
            });

            sevenFieldList.setAdapter(sevenFieldAdapter);

            sevenFieldList.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (AppCache.eightFieldContents != null) {
                        if(AppCache.eightFieldContents.size() > 0 )
                        {

                            for (int i = 0; i < AppCache.eightFieldContents.size(); i++) {
                                // Found by name because the position belongs to the possibly
                                // filtered list. If names repeat, the first cache entry with that
                                // name wins.
                                if ( AppCache.eightFieldContents.get(i).getName().equals(getEightFieldList(DyanmicActivity.this).get(position)) ) {
                                    getEightFieldEdit(DyanmicActivity.this).setText(AppCache.eightFieldContents.get(i).getName());
                                    applyEightSelection(DyanmicActivity.this, AppCache.eightFieldContents.get(i).getValue());
                                    getAmountView(DyanmicActivity.this).setText(AppCache.eightFieldContents.get(i).getValue());
                                    return;

                                }
                            }

                        }
                    }


                }
            });

            // Both buttons have empty handlers, so either one only closes the dialog. Selection
            // happens on the item tap.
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
            g_2.a().c(TAG);
            g_2.a().d(e);

        }


    }

    /**
     * Picks the input in priority order: card, account confirmation, chosen value,
     * defaultCardNumber. The first flag set wins. Returns "" when the field is inactive, no flag
     * is set, or reading fails.
     */
    public final String getEightFieldValue()
    {
        try {

            if(eightFieldActive)
            {

                if(cardRequired)
                {
                    return cardEdit.getText().toString().trim();
                }else if(accountRequired)
                {
                    return accountConfirmEdit.getText().toString().trim();
                }else if(eightUseChosenValue)
                {
                    // Can be null if no entry was picked.
                    return eightFieldChosen;
                }else if(eightUseWrittenValue)
                {
                    // Returns defaultCardNumber as it stands, which starts as null.
                    return defaultCardNumber;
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
            g_2.a().c(TAG+" VDO");
            g_2.a().d(e);


        }

        return "";
    }

    /**
     * Same flow over nineFieldNames, with its own list and adapter fields. Hint text comes from
     * field9Label.
     */
    public void showNineFieldDialog(Context context) {

        try {


            View customLayout = View.inflate(context, R.layout.abc_unit, null);

            // Must run before the adapter wraps nineFieldNames, because the adapter keeps the list
            // reference it is given.
            loadNineNames();


            ifscSelectView = customLayout.findViewById(R.id.ifsc_select);

            nineFieldList = customLayout.findViewById(R.id.banklist);

            nineFieldAdapter = new ArrayAdapter<>(
                    context,
                    android.R.layout.simple_list_item_1, nineFieldNames);

            searchField = customLayout.findViewById(R.id.search_field);

            searchField.setHint(field9Label);

            searchField.addTextChangedListener(new TextWatcher() {

                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    String query = charSequence.toString().toLowerCase();

                    if (query.length() == 0) {


                        resetNineSearch(DyanmicActivity.this);

                        getNineFieldListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<>(
                                appContext,
                                android.R.layout.simple_list_item_1,
                                getNineFieldList(DyanmicActivity.this)));

                    } else {

                        resetNineSearch(DyanmicActivity.this);

                        // Sized to the whole list, which is the most matches possible.
                        ArrayList<String> temp_source = new ArrayList<>(
                                getNineFieldList(DyanmicActivity.this).size());

                        for (int j = 0;
                             j < getNineFieldList(DyanmicActivity.this).size();
                             j++) {
                            String temp_item = (String) getNineFieldList(DyanmicActivity.this).get(j);
                            if(temp_item.toLowerCase().contains(query))
                            {
                                temp_source.add(temp_item);
                            }
                        }

                        // Safe to clear only because the matches were already copied to
                        // temp_source.
                        getNineFieldList(DyanmicActivity.this).clear();

                        setNineFieldList(DyanmicActivity.this, temp_source);

                        getNineFieldListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<>(
                                appContext,
                                android.R.layout.simple_list_item_1,
                                getNineFieldList(DyanmicActivity.this)));

                    }

                    getNineFieldListAdapter(DyanmicActivity.this).notifyDataSetChanged();
                }

                public void afterTextChanged(Editable editable) {

                }
            });

            nineFieldList.setAdapter(nineFieldAdapter);

            nineFieldList.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (AppCache.nineFieldContents != null) {
                        if(AppCache.nineFieldContents.size() > 0 )
                        {

                            for (int i = 0; i < AppCache.nineFieldContents.size(); i++) {
                                // Found by name because the position belongs to the possibly
                                // filtered list. If names repeat, the first cache entry with that
                                // name wins.
                                if ( AppCache.nineFieldContents.get(i).getName().equals(getNineFieldList(DyanmicActivity.this).get(position)) ) {
                                    getNineFieldEdit(DyanmicActivity.this).setText(AppCache.nineFieldContents.get(i).getName());
                                    applyNineSelection(DyanmicActivity.this, AppCache.nineFieldContents.get(i).getValue());
                                    getAmountView(DyanmicActivity.this).setText(AppCache.nineFieldContents.get(i).getValue());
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
            // Failures are caught and logged here, and no dialog is shown.
            e.printStackTrace();
            g_2.a().c(TAG);
            g_2.a().d(e);


        }

    }

}
