/*
 * Robolectric tests that open DyanmicActivity, a bill and payment form whose inputs, labels and
 * checks come from the operator settings in AppCache. open logs a session in through AppServer,
 * fills AppCache from the LOGIN JSON and then calls start, which launches the activity with the
 * extras the home screen sends and waits until the last-transactions list has an adapter. The
 * helpers pick, attach and document act as the user and the system: they filter a searchable
 * pick-list, answer the file picker with a Uri, and back that Uri with a name and bytes in the
 * shadow content resolver. The tests check how the settings shape the form, how a pick-list choice
 * and a picked file are stored, the order in which the form reports errors, and the bounds checked
 * while typing.
 */
package com.welvovio.activity;

import static com.welvovio.AppServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welvovio.AppServer;
import com.welvovio.R;
import com.welvovio.model.FieldOneContent;
import com.welvovio.model.FieldThreeContent;
import com.welvovio.model.Operator;
import com.welvovio.model.ProviderTypes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import java.util.List;

import javax.imageio.ImageIO;

import cache.AppCache;
import config.AppConstants;
import cn.pedant.SweetAlert.SweetAlertDialog;
import stubs.server.RechargeServer;

/** The bill and payment form (issue 6): opened for an operator as the home screen does, shaped by its settings. */
@RunWith(RobolectricTestRunner.class)
public class DyanmicActivityTest {

    /**
     * Session ids passed to AppServer.logInForRecharge; every test in this class logs in as ASHA,
     * and its main balance is what the form shows.
     */
    static final String ASHA = "S1001-7f3a9c", RAVI = "S1002-2b8e41", MEENA = "S1003-5c0d72", IMRAN = "S1004-9e61b8";

    /** Operators, service types and pick-list options of the bill payers, as the login gives them. */
    static final String LOGIN = "{'operators':["
            + "{'providercode':'CPDL','providername':'City Power Distribution','providertype':'Electricity','isenabled':'true',"
            + "'mnlabel':'Consumer Number','mnlengthmin':10,'mnlengthmax':10,'mndatatype':'NUMERIC','amtlabel':'Amount',"
            + "'minamt':100,'maxamt':50000,'isfixedprice':'false','note':'Pay before the due date','enablefetchbill':true,"
            + "'showfield1':'true','field1type':'dropdown','field1label':'Billing Unit','field1ismandatory':true,"
            + "'showfield2':'true','field2type':'textbox','field2label':'Mobile','field2datatype':'NUMERIC',"
            + "'showfield3':'true','field3type':'file','field3label':'Photo ID'},"
            + "{'providercode':'MGAS','providername':'Metro Piped Gas','providertype':'Gas','isenabled':'true',"
            + "'mnlabel':'BP Number','mnlengthmin':10,'mnlengthmax':10,'mndatatype':'NUMERIC','amtlabel':'Amount',"
            + "'minamt':1,'maxamt':20000,'isfixedprice':'false','note':'','enablefetchbill':true},"
            + "{'providercode':'LICP','providername':'Life Insurance Premium','providertype':'Insurance','isenabled':'true',"
            + "'mnlabel':'Policy Holder ID','mnlengthmin':6,'mnlengthmax':12,'mndatatype':'ALPHANUMERIC','amtlabel':'Premium',"
            + "'minamt':100,'maxamt':50000,'isfixedprice':'true','price':'1500','note':'Premium for one term','enablefetchbill':false,"
            + "'showfield1':'true','field1type':'textbox','field1label':'Policy Number','field1datatype':'NUMERIC','field1ismandatory':true,"
            + "'showfield2':'true','field2type':'textboxmultiline','field2label':'Address','field2ismandatory':true,"
            + "'showfield3':'true','field3type':'dropdown','field3label':'Premium Mode','field3ismandatory':true,"
            + "'showfield4':'true','field4type':'file','field4label':'Proposal Form','field4ismandatory':true,"
            + "'showfield5':'true','field5type':'textbox','field5label':'Nominee','field5datatype':'ALPHANUMERIC',"
            + "'showfield6':'false','showfield7':'true','field7type':'textboxmultiline','field7label':'Remarks',"
            + "'showfield8':'true','field8type':'file','field8label':'Age Proof','showfield9':'true','field9type':'unknown',"
            + "'showfield10':'true','field10type':'textbox','field10label':'Email','field10datatype':'EMAIL'}],"
            + "'providertypes':[{'providertype':'Electricity','usemainwallet':'true'},{'providertype':'Gas','usemainwallet':'false'},"
            + "{'providertype':'Insurance','usemainwallet':'true'}],"
            + "'fieldone':[{'id':'CPDL','name':'Central Zone 4637','value':'4637'},{'id':'CPDL','name':'North Zone 4120','value':'4120'}],"
            + "'fieldthree':[{'id':'LICP','name':'Yearly','value':'Y'},{'id':'LICP','name':'Half-yearly','value':'H'},"
            + "{'id':'LICP','name':'Quarterly','value':'Q'},{'id':'OTHR','name':'Quarterly plan','value':'X'}]}";

    /**
     * Replaced in setUp before each test; assertions read expected balances from its accounts.
     */
    RechargeServer server;

    /**
     * The Robolectric application, used by every helper for preferences, resources and the content
     * resolver.
     */
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so open and start always talk to the server this field holds.
        server = AppServer.start();
    }

    /** Logs the user in (session and cache as the login leaves them) and opens the form as the home screen does. */
    static DyanmicActivity open(String session, String operator, String service, String name) throws InterruptedException {
        // The login runs before the cache is filled, so the cache values below are the ones in
        // place when the activity starts.
        AppServer.logInForRecharge(context(), session);
        // commit writes synchronously, so the "true" string is stored before start builds the
        // activity.
        context().getSharedPreferences("welvovio_session", Context.MODE_PRIVATE).edit().putString("customernumber", "true").commit();
        Gson gson = new Gson();
        JsonObject login = gson.fromJson(LOGIN, JsonObject.class);
        // Operators that leave out a showfieldN key get it as "false". For example, MGAS ends with
        // showfield1 to showfield10 all "false", and LICP keeps its own showfield6 of "false".
        for (int i = 0; i < login.getAsJsonArray("operators").size(); i++) { // the login sends every field's switch
            for (int n = 1; n <= 10; n++) {
                JsonObject entry = login.getAsJsonArray("operators").get(i).getAsJsonObject();
                // A key that is already present is rewritten with its string form, so LICP's
                // 'true' stays "true".
                entry.addProperty("showfield" + n, entry.has("showfield" + n) ? entry.get("showfield" + n).getAsString() : "false");
            }
        }
        // TypeToken keeps the generic List types that erasure would drop. Each call overwrites the
        // static AppCache lists, so a second open in the same test replaces the operators,
        // provider types and options left by the first.
        AppCache.operatorList = gson.fromJson(login.get("operators"), new TypeToken<List<Operator>>() { }.getType());
        AppCache.providerTypes = gson.fromJson(login.get("providertypes"), new TypeToken<List<ProviderTypes>>() { }.getType());
        AppCache.fieldOneList = gson.fromJson(login.get("fieldone"), new TypeToken<List<FieldOneContent>>() { }.getType());
        AppCache.fieldThreeContents = gson.fromJson(login.get("fieldthree"), new TypeToken<List<FieldThreeContent>>() { }.getType());
        return start(operator, service, name);
    }

    /** Opens the form for an operator as the home screen does, with the session and cache as they are. */
    static DyanmicActivity start(String operator, String service, String name) throws InterruptedException {
        // The action label becomes the toolbar title, for example "Pay Insurance Bill". The icon
        // URL is built from the operator code, for example ".../icons/operator/LICP.png".
        Intent intent = new Intent(context(), DyanmicActivity.class)
                .putExtra(AppConstants.KEY_PROVIDER_TYPE, service)
                .putExtra(AppConstants.KEY_OPERATOR_CODE, operator)
                .putExtra(AppConstants.KEY_ICON, AppConstants.API_BASE + "icons/operator/" + operator + ".png")
                .putExtra(AppConstants.KEY_OPERATOR_NAME, name)
                .putExtra(AppConstants.KEY_ACTION_LABEL, "Pay " + service + " Bill")
                .putExtra(AppConstants.KEY_CONSUMER_ID, service);
        // setup() drives the activity through create, start, resume and making it visible before
        // it is returned.
        DyanmicActivity activity = Robolectric.buildActivity(DyanmicActivity.class, intent).setup().get();
        // An adapter on the last-transactions list marks the end of the screen's startup loading,
        // so tests assert only after it is set.
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.lastten_horizontal_recycler_view)).getAdapter() != null);
        return activity;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String hint(Activity activity, int id) {
        // String.valueOf turns a missing hint into "null", so a hint assertion fails on the value
        // instead of throwing.
        return String.valueOf(((TextView) activity.findViewById(id)).getHint());
    }

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** The newest dialog of the type that is still showing. */
    static <T extends Dialog> T latest(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    /**
     * Field views are looked up by a name built from the field number, for example
     * "showfield3_dropdown_search". getIdentifier returns 0 for an unknown name.
     */
    static int id(String name) {
        return context().getResources().getIdentifier(name, "id", context().getPackageName());
    }

    /** Opens field N's searchable pick-list, filters it with the query and picks the first row left. */
    static ListView pick(Activity activity, int field, String query) {
        activity.findViewById(id("showfield" + field + "_dropdown_search")).performClick();
        // The dialog opened by the click is the newest AlertDialog still showing.
        AlertDialog dialog = latest(AlertDialog.class);
        ((EditText) dialog.findViewById(R.id.search_field)).setText(query);
        ListView list = dialog.findViewById(R.id.banklist);
        // Clicks the row at position 0 with no view and an id of 0, which is enough for the list's
        // click listener.
        list.performItemClick(null, 0, 0);
        return list;
    }

    /** Picks a file for field N the way its image or PDF button asks: the picker hands back the file's Uri. */
    static Intent attach(Activity activity, int field, String button, Uri document) {
        activity.findViewById(id("showfield" + field + "_" + button + "_search")).performClick();
        // Takes the pending start-for-result request, so the next attach in a test sees its own
        // request.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Answers with RESULT_OK and the document Uri as the result data, the way a system picker
        // returns a choice.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(document));
        return request.intent;
    }

    /** A document as the system picker hands it on: a content Uri whose provider knows its name and bytes. */
    static Uri document(String name, byte[] bytes) {
        // The path segment comes from the file name's hash, so each name gives its own Uri and its
        // own cursor and stream.
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/" + Math.abs(name.hashCode()));
        // A one-row cursor: moveToFirst always succeeds, only DISPLAY_NAME has a column (index 0),
        // and getString returns the name for any column.
        shadowOf(context().getContentResolver()).setCursor(uri, new BaseCursor() { // one row: the display name
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return column.equals(OpenableColumns.DISPLAY_NAME) ? 0 : -1;
            }

            @Override
            public String getString(int column) {
                return name;
            }

            // An empty close lets the activity close the cursor after reading the name.
            @Override
            public void close() {
            }
        });
        // The supplier makes a new stream on each open, so the bytes can be read more than once,
        // for example once to encode them and once to show them.
        shadowOf(context().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        return uri;
    }

    static Uri png(String name) throws IOException {
        // A real 40×30 PNG, so the form can decode it into the preview drawable.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return document(name, bytes.toByteArray());
    }

    /**
     * The newest SweetAlertDialog still showing, or null when no alert is open.
     */
    static SweetAlertDialog message() {
        return latest(SweetAlertDialog.class);
    }

    @Test
    public void opensForAnOperatorWithTheFormItsSettingsShape() throws Exception {
        // LICP uses every field kind, a fixed price and no bill fetch, so one screen covers most
        // layout cases.
        DyanmicActivity activity = open(ASHA, "LICP", "Insurance", "Life Insurance Premium");
        assertEquals("Pay Insurance Bill", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Offers: Jio \u20B9239.00 now with 1.5 GB/day", text(activity, R.id.marqueetext));
        // The balance is shown as "₹" plus the double form of the BigDecimal, for example a
        // balance of 2500 shows as "₹2500.0".
        assertEquals("\u20B9" + server.accounts.get(ASHA).mainBalance.doubleValue(), text(activity, R.id.balance));
        assertEquals("Life Insurance Premium", text(activity, R.id.input_op));
        waitFor(() -> { // Picasso hands the icon on after a delay: let the clock run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((ImageView) activity.findViewById(R.id.icon)).getDrawable() != null;
        });

        assertEquals("Policy Holder ID", hint(activity, R.id.mnlabel));
        // mndatatype ALPHANUMERIC gives a plain text input. CPDL's NUMERIC gives TYPE_CLASS_NUMBER
        // further down.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) activity.findViewById(R.id.mnlabel)).getInputType());
        assertEquals("Premium", hint(activity, R.id.input_amount));
        // isfixedprice 'true' fills the amount from price ('1500') and disables the field so it
        // can't be changed.
        assertEquals("1500", text(activity, R.id.input_amount));
        assertFalse(activity.findViewById(R.id.input_amount).isEnabled());
        assertEquals("Premium for one term", hint(activity, R.id.note));
        // field N: its shown kind (t textbox, m multi-line, d pick-list, f file, - none) and its label
        String[] kinds = {"t Policy Number", "m Address", "d Premium Mode", "f Proposal Form", "t Nominee", "-", "m Remarks",
                "f Age Proof", "-", "t Email"};
        // For each field, the layout whose letter matches its kind must be VISIBLE and the other
        // three GONE. For example, field 3 ("d") shows only showfield3_3_dropdown. Field 6
        // (showfield6 'false') and field 9 (type 'unknown') show none.
        for (int n = 1; n <= 10; n++) {
            String kind = kinds[n - 1].substring(0, 1);
            String[] layouts = {"t_textbox", "m_textboxmultiline", "d_dropdown", "f_file"};
            for (String layout : layouts) {
                assertEquals("field " + n + " " + layout, layout.startsWith(kind) ? View.VISIBLE : View.GONE,
                        visibility(activity, id("showfield" + n + "_" + n + "_" + layout.substring(2))));
            }
            // Shown fields carry their label as the hint of the input, for example showfield4_file
            // hints "Proposal Form".
            if (!kind.equals("-")) {
                String input = kind.equals("t") ? "_textbox" : kind.equals("m") ? "_textboxmultiline" : kind.equals("d") ? "_dropdown" : "_file";
                assertEquals(kinds[n - 1].substring(2), hint(activity, id("showfield" + n + input)));
            }
        }
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) activity.findViewById(R.id.showfield1_textbox)).getInputType());
        // The EMAIL data type still gives a plain text input.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) activity.findViewById(R.id.showfield10_textbox)).getInputType());
        // The file preview stays hidden until a file is picked.
        assertEquals(View.GONE, visibility(activity, R.id.field4_file));
        // With enablefetchbill false, there is no View Bill button and the Pay button shows at
        // once.
        assertEquals(View.GONE, visibility(activity, R.id.view_bill));
        assertEquals(View.VISIBLE, visibility(activity, R.id.recharge));
        assertEquals(View.GONE, visibility(activity, R.id.show_cust_no));

        // Opens a second activity with a refilled cache. CPDL has bill fetch on, so View Bill
        // replaces the amount section and the Pay button.
        DyanmicActivity electricity = open(ASHA, "CPDL", "Electricity", "City Power Distribution");
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) electricity.findViewById(R.id.mnlabel)).getInputType());
        assertEquals(View.VISIBLE, visibility(electricity, R.id.view_bill));
        assertEquals(View.GONE, visibility(electricity, R.id.Amt));
        assertEquals(View.GONE, visibility(electricity, R.id.recharge));
        assertEquals(View.VISIBLE, visibility(electricity, R.id.show_cust_no));
    }

    @Test
    public void pickListFiltersAndWritesTheChoiceIntoItsField() throws Exception {
        DyanmicActivity activity = open(ASHA, "LICP", "Insurance", "Life Insurance Premium");
        // "QUAR" matches "Quarterly" without regard to case. Picking writes the name into the
        // field and the value into ifsc_select.
        ListView list = pick(activity, 3, "QUAR");
        assertEquals(1, list.getAdapter().getCount()); // "Quarterly plan" belongs to another operator
        assertEquals("Quarterly", text(activity, R.id.showfield3_dropdown));
        assertEquals("Q", ((TextView) latest(AlertDialog.class).findViewById(R.id.ifsc_select)).getText().toString());
        // The form keeps the option's value ("Q"), not its name, as field 3's value.
        assertEquals("Q", activity.getField3Value());

        ((EditText) latest(AlertDialog.class).findViewById(R.id.search_field)).setText("");
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void imageAndPdfFieldsKeepThePickedFileEncoded() throws Exception {
        DyanmicActivity activity = open(ASHA, "LICP", "Insurance", "Life Insurance Premium");
        Intent picker = attach(activity, 4, "image", png("proposal.png"));
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        assertEquals("proposal.png", text(activity, R.id.showfield4_file));
        assertEquals(View.VISIBLE, visibility(activity, R.id.field4_file));
        // The picked PNG is decoded into the field4_file preview, which is now visible.
        assertNotNull(((ImageView) activity.findViewById(R.id.field4_file)).getDrawable());
        assertFalse(activity.getField4Value().isEmpty());

        // A minimal PDF in ASCII bytes, so its expected Base64 can be worked out from the same
        // array.
        byte[] pdf = "%PDF-1.4\n1 0 obj <<>> endobj\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
        picker = attach(activity, 8, "file", document("age proof.pdf", pdf));
        assertEquals("application/pdf", picker.getType());
        assertEquals("age proof.pdf", text(activity, R.id.showfield8_file));
        // A PDF gets a toast with its display name.
        assertEquals("age proof.pdf", ShadowToast.getTextOfLatestToast());
        // The value is the standard, unwrapped Base64 of the file's raw bytes.
        assertEquals(java.util.Base64.getEncoder().encodeToString(pdf), activity.getField8Value());
    }

    @Test
    public void checksTheNumberThenEachMandatoryFieldInTheScreensOrder() throws Exception {
        DyanmicActivity activity = open(ASHA, "LICP", "Insurance", "Life Insurance Premium");
        // The customer number is checked first: the error is shown inline under the field with
        // "invalid " plus the mnlabel label, and no alert is raised.
        activity.findViewById(R.id.recharge).performClick();
        assertEquals(View.VISIBLE, visibility(activity, R.id.errormnlabel));
        assertEquals("invalid Policy Holder ID", text(activity, R.id.errormnlabel));
        assertNull(message());
        // "AB12" has 4 characters, below mnlengthmin 6, so the error stays while typing. "AB1234"
        // has 6 and clears it.
        type(activity, R.id.mnlabel, "AB12");
        assertEquals(View.VISIBLE, visibility(activity, R.id.errormnlabel));
        type(activity, R.id.mnlabel, "AB1234");
        assertEquals(View.GONE, visibility(activity, R.id.errormnlabel));

        // Mandatory fields are reported one at a time, in screen order. Each round fills only the
        // field just reported, so the next click reports the next one. Field 5 is not mandatory,
        // so once field 4 is filled no alert appears.
        String[] missing = {"invalid Policy Number", "invalid Address", "invalid Premium Mode", "invalid Proposal Form"};
        for (int field = 1; field <= 4; field++) {
            activity.findViewById(R.id.recharge).performClick();
            assertEquals(activity.getString(R.string.oops), message().getTitleText());
            assertEquals(missing[field - 1], message().getContentText());
            message().dismiss();
            if (field == 1) {
                type(activity, R.id.showfield1_textbox, "99001122");
            } else if (field == 2) {
                type(activity, R.id.showfield2_textboxmultiline, "12 Park Street");
            } else if (field == 3) {
                pick(activity, 3, "year");
                // Closes the pick-list so later lookups don't find it still showing.
                latest(AlertDialog.class).dismiss();
            } else {
                attach(activity, 4, "image", png("form.png"));
            }
        }
        activity.findViewById(R.id.recharge).performClick();
        assertNull(message());
        // With every check passed, the confirmation popup shows the fixed price as its title.
        assertEquals("\u20B91500", ((TextView) latest(dialogs.PopupDialog.class).findViewById(R.id.popup_title)).getText().toString());

        // An empty operator code stops the payment with select_op_again, even though the number is
        // also empty.
        DyanmicActivity noOperator = open(ASHA, "", "Insurance", "");
        noOperator.findViewById(R.id.recharge).performClick();
        assertEquals(noOperator.getString(R.string.select_op_again), message().getContentText());
    }

    @Test
    public void customerNumberAndAmountBoundsAreCheckedWhileTyping() throws Exception {
        DyanmicActivity activity = open(ASHA, "CPDL", "Electricity", "City Power Distribution");
        // mnlabel gets a valid 10-digit number, so the View Bill tap reports only the empty mnno
        // field.
        type(activity, R.id.mnlabel, "1234567890");
        activity.findViewById(R.id.view_bill).performClick();
        assertEquals(activity.getString(R.string.err_msg_cust_number), text(activity, R.id.errormnno));
        // A number shorter than 10 digits gets a different message (err_msg_cust_numberp) from an
        // empty one. Ten digits clear it.
        type(activity, R.id.mnno, "12345");
        assertEquals(activity.getString(R.string.err_msg_cust_numberp), text(activity, R.id.errormnno));
        type(activity, R.id.mnno, "5512345678");
        assertEquals(View.GONE, visibility(activity, R.id.errormnno));

        // 50 is below minamt 100, and 50001 above maxamt 50000, so both show the error. The button
        // still echoes the amount, with two spaces after "Pay".
        type(activity, R.id.input_amount, "50");
        assertEquals(View.VISIBLE, visibility(activity, R.id.errorinputAmount));
        assertEquals("invalid Amount", text(activity, R.id.errorinputAmount));
        assertEquals("Pay  \u20B950", text(activity, R.id.recharge));
        type(activity, R.id.input_amount, "50001");
        assertEquals(View.VISIBLE, visibility(activity, R.id.errorinputAmount));
        type(activity, R.id.input_amount, "500");
        assertEquals(View.GONE, visibility(activity, R.id.errorinputAmount));
        assertEquals("Pay  \u20B9500", text(activity, R.id.recharge));
        // A zero amount is cleared from the field, and the button goes back to plain "Pay".
        type(activity, R.id.input_amount, "0");
        assertEquals("", text(activity, R.id.input_amount));
        assertEquals("Pay", text(activity, R.id.recharge));
    }
}
