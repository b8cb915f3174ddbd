/*
 * Robolectric tests that drive PrepaidActivity against the recharge server started by AppServer,
 * and compare what the screen shows with the server's accounts, transactions and payment orders.
 * open logs a session in, launches the screen with the extras the home screen sends and waits
 * until the last-transactions adapter is set. recharge types a number, waits for the operator
 * check to finish, types an amount and taps Recharge, and confirm then taps the positive button of
 * the confirmation popup. Together these cover operator detection, wallet and PIN recharges,
 * refusals and validation, UPI and payment-app orders, plans and offers, contact picking, the
 * last-transactions cards and the operator's extra fields.
 */
package com.welvovio.activity;

import static com.welvovio.AppServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.phonepe.intent.sdk.api.PhonePeAppStandIn;
import com.welvovio.AppServer;
import com.welvovio.R;
import com.welvovio.plan.activity.PlanActivity;
import com.welvovio.secure.TransactionPinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import config.AppConstants;
import http.HttpClientProvider;
import stubs.server.RechargeRoutes;
import stubs.server.RechargeServer;

@RunWith(RobolectricTestRunner.class)
public class PrepaidActivityTest {

    // Asha: wallet only; Ravi: UPI and PhonePe; Meena: PIN for recharges; Imran: recharges from the DMR wallet
    private static final String ASHA = "S1001-7f3a9c", RAVI = "S1002-2b8e41", MEENA = "S1003-5c0d72", IMRAN = "S1004-9e61b8";
    /**
     * The Robolectric application, used for preferences, strings, connectivity and the content
     * resolver.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Replaced before each test by setUp; tests read balances, transactions and payment orders
     * from it.
     */
    private RechargeServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
    }

    /** Opens the screen as the home screen does for an operator, once the last transactions have arrived. */
    private PrepaidActivity open(String session, String operator) throws InterruptedException {
        AppServer.logInForRecharge(context, session);
        // The operator name comes from the server's operator table, and is left empty when no
        // operator code is given so that the no-operator case needs no table lookup.
        Intent intent = new Intent(context, PrepaidActivity.class)
                .putExtra(AppConstants.KEY_PROVIDER_TYPE, "Prepaid")
                .putExtra(AppConstants.KEY_OPERATOR_CODE, operator)
                .putExtra(AppConstants.KEY_ICON, AppConstants.API_BASE + "icons/operator/" + operator + ".png")
                .putExtra(AppConstants.KEY_OPERATOR_NAME, operator.isEmpty() ? "" : server.recharge.operators.get(operator).name())
                .putExtra(AppConstants.KEY_PREFILL_NUMBER, "")
                .putExtra(AppConstants.KEY_PREFILL_AMOUNT, "")
                .putExtra(AppConstants.KEY_CONSUMER_ID, "Prepaid");
        PrepaidActivity activity = Robolectric.buildActivity(PrepaidActivity.class, intent).setup().get();
        // An adapter on the last-transactions list marks the end of the screen's startup loading.
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.lastten_horizontal_recycler_view)).getAdapter() != null);
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /**
     * The newest dialog of the type that is still showing, or null when there is none.
     */
    private static <T extends Dialog> T latest(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    /**
     * Waits for an alert to appear before returning it, because alerts raised by server replies
     * arrive on callbacks after the tap.
     */
    private static SweetAlertDialog message() throws InterruptedException {
        waitFor(() -> latest(SweetAlertDialog.class) != null);
        return latest(SweetAlertDialog.class);
    }

    /** Types number (waiting for the operator check) and amount, and taps Recharge. */
    private static void recharge(PrepaidActivity activity, String number, String amount) throws InterruptedException {
        type(activity, R.id.input_prepaidnumber, number);
        // Typing a number starts an operator check behind a ProgressDialog. Waiting for it to
        // close means the amount and the Recharge tap come after the check has finished.
        waitFor(() -> latest(ProgressDialog.class) == null);
        type(activity, R.id.input_amount, amount);
        activity.findViewById(R.id.recharge).performClick();
    }

    private static void confirm() {
        // Taps the positive button of the newest confirmation popup. It throws if no popup is
        // showing.
        latest(dialogs.PopupDialog.class).findViewById(R.id.popup_positive).performClick();
    }

    private String lastTransaction() {
        // The newest recorded transaction as its fields joined by spaces. For example, number
        // 7000012345, operator JO, amount 239.00, empty field1 and field2, and status SUCCESS give
        // "7000012345 JO 239.00   SUCCESS", with three spaces.
        RechargeRoutes.Transaction t = server.recharge.transactions.get(server.recharge.transactions.size() - 1);
        return String.join(" ", t.number, t.operator, t.amount, t.field1, t.field2, t.status);
    }

    @Test
    public void detectsOperatorAndCircleOfTheNumberAndChangesBack() throws Exception {
        PrepaidActivity activity = open(ASHA, "JO");
        // The server's lookup for this number reports Airtel in Punjab, which replaces the Jio
        // operator the screen was opened with.
        type(activity, R.id.input_prepaidnumber, "9876012345");
        waitFor(() -> text(activity, R.id.input_op).equals("Airtel"));
        assertEquals("Punjab", text(activity, R.id.input_op_circle));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.change_op).getVisibility());

        // change_op goes back to the operator from the intent, and hides both the circle and
        // itself.
        activity.findViewById(R.id.change_op).performClick();
        assertEquals("Jio", text(activity, R.id.input_op));
        assertEquals(View.GONE, activity.findViewById(R.id.change_op).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.input_op_circle).getVisibility());
    }

    @Test
    public void rechargesFromTheWalletAndRefreshesTheBalance() throws Exception {
        PrepaidActivity activity = open(ASHA, "JO");
        // The expected balance is worked out before the recharge, as the starting balance minus
        // 239.
        BigDecimal after = server.accounts.get(ASHA).mainBalance.subtract(new BigDecimal("239"));
        recharge(activity, "7000012345", "239");
        Dialog confirmation = latest(dialogs.PopupDialog.class);
        // The confirmation shows the amount, the operator name and the number, checked here as one
        // string.
        assertEquals("\u20B9239 Jio 7000012345", text(confirmation.findViewById(R.id.popup_title)) + " "
                + text(confirmation.findViewById(R.id.popup_message)) + " " + text(confirmation.findViewById(R.id.popup_number)));
        confirm();

        assertEquals("SUCCESS", message().getTitleText());
        assertEquals(after, server.accounts.get(ASHA).mainBalance);
        assertEquals("\u20B9" + after.doubleValue(), text(activity, R.id.balance));
        assertEquals("", text(activity, R.id.input_prepaidnumber));
        // The server stores the amount with two decimals, 239.00.
        assertEquals("7000012345 JO 239.00   SUCCESS", lastTransaction());
    }

    @Test
    public void shortWalletFailsTheRechargeAndARefusalIsShown() throws Exception {
        PrepaidActivity activity = open(ASHA, "AT");
        BigDecimal before = server.accounts.get(ASHA).mainBalance;
        // 10000 is more than this wallet holds, so the server fails the recharge, records a FAILED
        // transaction and leaves the balance as it was.
        recharge(activity, "9810012345", "10000");
        confirm();
        assertEquals("FAILED", message().getTitleText());
        assertEquals(SweetAlertDialog.ERROR_TYPE, message().getAlertType());
        assertEquals(before, server.accounts.get(ASHA).mainBalance);
        assertEquals("9810012345 AT 10000.00   FAILED", lastTransaction());
        message().dismiss();

        // Swaps in a user id the server doesn't accept, so requests made with the session fail
        // from here on.
        context.getSharedPreferences("welvovio_session", Context.MODE_PRIVATE).edit().putString("userid", "S9999-expired").commit();
        recharge(activity, "9810012345", "199");
        assertEquals(context.getString(R.string.server), message().getContentText()); // the operator check was refused
        message().dismiss();
        // The confirmation popup is still open after the refused operator check, and confirming
        // sends the recharge, which the server answers with a session error.
        confirm();
        assertEquals("Session expired. Please log in again.", message().getContentText());
    }

    @Test
    public void invalidInputIsShownAndNothingIsSent() throws Exception {
        PrepaidActivity activity = open(ASHA, "AT");
        int transactions = server.recharge.transactions.size();
        // Each call types a bad value and the error appears inline. "98100" is too short for a
        // mobile number, and an empty amount and 5 are invalid amounts.
        recharge(activity, "98100", "199");
        assertEquals("invalid Mobile number", text(activity, R.id.errorprepaidNumber));
        recharge(activity, "9810012345", "");
        assertEquals("invalid Amount", text(activity, R.id.errorinputAmount));
        recharge(activity, "9810012345", "5");
        assertEquals("invalid Amount", text(activity, R.id.errorinputAmount));
        // 10001 is rejected while 10000 reached the server in
        // shortWalletFailsTheRechargeAndARefusalIsShown. No call in this group opens a
        // confirmation.
        recharge(activity, "9810012345", "10001");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.errorinputAmount).getVisibility());
        assertNull(latest(dialogs.PopupDialog.class));

        // The operator is checked before the number, so "98100" gets select_op_again rather than a
        // number error.
        recharge(open(ASHA, ""), "98100", "199"); // opened without an operator
        assertEquals(context.getString(R.string.select_op_again), message().getContentText());

        // With no active network, typing a number shows the network_conn alert and no request is
        // made.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(activity, R.id.input_prepaidnumber, "9876012345");
        assertEquals(context.getString(R.string.network_conn), message().getContentText());
        // None of the attempts above recorded a transaction.
        assertEquals(transactions, server.recharge.transactions.size());
    }

    @Test
    public void pinProtectedRechargeGoesThroughAfterTheServerChecksThePin() throws Exception {
        PrepaidActivity activity = open(MEENA, "AT");
        BigDecimal after = server.accounts.get(MEENA).mainBalance.subtract(new BigDecimal("199"));
        int transactions = server.recharge.transactions.size();
        recharge(activity, "9810012345", "199");
        confirm();
        // For a PIN user, confirming starts TransactionPinActivity instead of sending the
        // recharge. The amount field is cleared at the same moment.
        Intent pinIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals("", text(activity, R.id.input_amount));
        // The PIN screen is built from the captured intent, so its summary comes from the extras
        // the recharge screen put into it.
        TransactionPinActivity pinScreen = Robolectric.buildActivity(TransactionPinActivity.class, pinIntent).setup().get();
        assertEquals("Operator : Airtel\nMobile Number : 9810012345\nAmount \u20B9199", text(pinScreen, R.id.pin_summary));

        // The server rejects a wrong PIN. The error is shown on the PIN screen and no transaction
        // is recorded.
        type(pinScreen, R.id.pin_input, "0000");
        pinScreen.findViewById(R.id.pin_confirm).performClick();
        waitFor(() -> text(pinScreen, R.id.pin_error).equals("Wrong transaction PIN."));
        assertEquals(transactions, server.recharge.transactions.size());

        type(pinScreen, R.id.pin_input, "2580");
        pinScreen.findViewById(R.id.pin_confirm).performClick();
        assertEquals("SUCCESS", message().getTitleText());
        assertEquals(after, server.accounts.get(MEENA).mainBalance);
        assertEquals("\u20B9" + after.doubleValue(), text(activity, R.id.balance)); // told through BALANCE_LISTENER
        // Confirming the success alert closes the PIN screen.
        message().getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertTrue(pinScreen.isFinishing());
    }

    private static Intent paymentAppOpened(PrepaidActivity activity) throws InterruptedException {
        // The payment app is started after an order is created on the server, so the helper waits
        // for the request and then requires request code 4400.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4400, started.requestCode);
        return started.intent;
    }

    private RechargeRoutes.PaymentOrder lastOrder() {
        // The order with the greatest orderId in its natural ordering. get() throws when there are
        // no orders.
        return server.recharge.paymentOrders.values().stream().max((a, b) -> a.orderId.compareTo(b.orderId)).get();
    }

    @Test
    public void unpaidUpiAndPhonePeOrdersDoNotRecharge() throws Exception {
        PrepaidActivity activity = open(RAVI, "AT");
        BigDecimal before = server.accounts.get(RAVI).mainBalance;
        int transactions = server.recharge.transactions.size();
        recharge(activity, "9810012345", "399"); // more than the wallet holds: UPI (ICICI) is chosen
        // The newest dialog is the payment options sheet. It shows the low-balance notice and the
        // preselected UPI option.
        Dialog options = latest(Dialog.class);
        assertEquals(View.VISIBLE, options.findViewById(R.id.low_balance).getVisibility());
        assertEquals(View.VISIBLE, options.findViewById(R.id.upi_select_icici).getVisibility());
        options.findViewById(R.id.pay).performClick();
        confirm();

        Intent chooser = paymentAppOpened(activity);
        RechargeRoutes.PaymentOrder order = lastOrder();
        // The order records the provider, the wallet it loads (main) and the amount with two
        // decimals.
        assertEquals("icici main 399.00", order.provider + " " + order.wallet + " " + order.amount);
        // The chooser wraps the UPI intent in EXTRA_INTENT. Its URI carries the order id as tr and
        // the amount as am.
        Intent upi = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(upi.getDataString().startsWith("upi://pay?pa=icici.welvovio@upi&pn=Welvovio&tr=" + order.orderId + "&am=399.00"));
        // A cancelled payment raises an UNPAID popup of class popup.PopupDialog, not
        // dialogs.PopupDialog.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        waitFor(() -> latest(popup.PopupDialog.class) != null);
        assertEquals("UNPAID", text(latest(popup.PopupDialog.class).findViewById(R.id.popup_title)));
        latest(popup.PopupDialog.class).findViewById(R.id.popup_positive).performClick();

        // A second try through the gateway option creates a new order whose provider is
        // "phonepepg".
        activity.findViewById(R.id.recharge).performClick();
        latest(Dialog.class).findViewById(R.id.pg_phonepepg).performClick();
        latest(Dialog.class).findViewById(R.id.pay).performClick();
        confirm();
        Intent phonePe = paymentAppOpened(activity);
        assertEquals("phonepepg", lastOrder().provider);
        // The payment app activity built from the same intent reports RESULT_CANCELED, which is
        // the result passed back below.
        Activity phonePeApp = Robolectric.buildActivity(PhonePeAppStandIn.class, phonePe).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(phonePeApp).getResultCode());
        shadowOf(activity).receiveResult(phonePe, Activity.RESULT_CANCELED, null);
        waitFor(() -> latest(popup.PopupDialog.class) != null);

        // Neither unpaid order changed the balance or recorded a transaction.
        assertEquals(before, server.accounts.get(RAVI).mainBalance);
        assertEquals(transactions, server.recharge.transactions.size());
        waitFor(() -> HttpClientProvider.getInstance().getClient().dispatcher().runningCallsCount() == 0); // no call left hanging

        // Points the private callbackUrl at a local port with no listener, so the status check
        // after RESULT_OK fails and the something_try toast is shown.
        java.lang.reflect.Field callbackUrl = PrepaidActivity.class.getDeclaredField("callbackUrl");
        callbackUrl.setAccessible(true);
        callbackUrl.set(activity, "http://127.0.0.1:1/"); // the status check reaches no server
        shadowOf(activity).receiveResult(phonePe, Activity.RESULT_OK, null);
        waitFor(() -> context.getString(R.string.something_try).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void paidUpiOrderLoadsTheWalletAndRecharges() throws Exception {
        PrepaidActivity activity = open(RAVI, "AT");
        BigDecimal before = server.accounts.get(RAVI).mainBalance;
        recharge(activity, "9810012345", "479");
        // The second UPI option opens the payment in a browser tab with a UPI link for its own
        // payee.
        latest(Dialog.class).findViewById(R.id.upi_mrobo).performClick();
        latest(Dialog.class).findViewById(R.id.pay).performClick();
        confirm();

        Intent tab = paymentAppOpened(activity);
        assertEquals("com.android.chrome", tab.getPackage());
        assertTrue(tab.getDataString().startsWith("upi://pay?pa=mrobo.welvovio@upi"));
        // The order is marked paid before the result comes back, so the status check finds it
        // paid, loads the wallet and recharges.
        server.payments.markPaid(lastOrder().orderId);
        shadowOf(activity).receiveResult(tab, Activity.RESULT_OK, null);
        assertEquals("SUCCESS", message().getTitleText());
        assertEquals(before, server.accounts.get(RAVI).mainBalance); // loaded 479, then paid 479 for the recharge
        // The paid order leads to a SUCCESS transaction for the same amount, 479.00.
        assertEquals("9810012345 AT 479.00   SUCCESS", lastTransaction());
    }

    private static PlanActivity showPlans(PrepaidActivity activity, int button, String mode, int count) throws InterruptedException {
        // The plan button starts PlanActivity with the mode, operator code, operator name and the
        // typed number. All four are checked as one joined string.
        activity.findViewById(button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(mode + " AT Airtel " + text(activity, R.id.input_prepaidnumber), String.join(" ",
                intent.getStringExtra(AppConstants.KEY_PLAN_MODE), intent.getStringExtra(AppConstants.KEY_OPERATOR_CODE),
                intent.getStringExtra(AppConstants.KEY_OPERATOR_NAME), intent.getStringExtra(AppConstants.KEY_MOBILE_NUMBER)));
        PlanActivity plans = Robolectric.buildActivity(PlanActivity.class, intent).setup().get();
        // Waits for the plan list to load, then checks how many plans or offers the server
        // returned.
        waitFor(() -> ((ListView) plans.findViewById(R.id.plan_list)).getAdapter() != null);
        assertEquals(count, ((ListView) plans.findViewById(R.id.plan_list)).getAdapter().getCount());
        return plans;
    }

    @Test
    public void plansAndROffersFillTheAmount() throws Exception {
        PrepaidActivity activity = open(ASHA, "AT");
        type(activity, R.id.input_prepaidnumber, "9876012345");
        PlanActivity plans = showPlans(activity, R.id.mdi_browseplan, AppConstants.PLAN_MODE_BROWSE, 3);
        // Choosing row 1 puts that plan's amount (479) into the recharge screen and finishes the
        // plan screen.
        shadowOf((ListView) plans.findViewById(R.id.plan_list)).performItemClick(1);
        assertEquals("479", text(activity, R.id.input_amount));
        assertTrue(plans.isFinishing());

        PlanActivity offers = showPlans(activity, R.id.mdi_roffer, AppConstants.PLAN_MODE_ROFFER, 2); // Punjab: two offers
        shadowOf((ListView) offers.findViewById(R.id.plan_list)).performItemClick(1);
        assertEquals("65", text(activity, R.id.input_amount));

        // A different number gets a different circle from the server, and with it a different
        // number of offers.
        type(activity, R.id.input_prepaidnumber, "9810012345");
        showPlans(activity, R.id.mdi_roffer, AppConstants.PLAN_MODE_ROFFER, 1); // Delhi NCR: one offer

        // Opened directly for JO with no operator name. When the server has no offers, a message
        // naming the number is shown instead of a list.
        Intent none = new Intent(context, PlanActivity.class).putExtra(AppConstants.KEY_PLAN_MODE, AppConstants.PLAN_MODE_ROFFER)
                .putExtra(AppConstants.KEY_OPERATOR_CODE, "JO").putExtra(AppConstants.KEY_MOBILE_NUMBER, "7000012345");
        PlanActivity empty = Robolectric.buildActivity(PlanActivity.class, none).setup().get();
        waitFor(() -> text(empty, R.id.plan_message).equals("No offers for 7000012345."));
    }

    /** The phone's contacts: the picked contact's number is the last segment of the picked URI. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // One column, NUMBER, and one row holding the decoded last path segment, so each test
            // contact carries its raw number text in the URI.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void picksTheNumberFromContacts() throws Exception {
        // Registers the provider under the contacts authority, so the screen's query on the picked
        // URI reaches it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        PrepaidActivity activity = open(ASHA, "JO");
        // Raw contact number and expected field text. "+91 98760-12345" becomes "9876012345" and
        // "09810012345" becomes "9810012345", with the prefix and separators dropped, while
        // "1-2-3" is rejected and leaves the field empty.
        String[][] picks = {{"+91 98760-12345", "9876012345"}, {"+910 7000012345", "7000012345"}, {"09810012345", "9810012345"}, {"1-2-3", ""}};
        for (String[] pick : picks) {
            activity.findViewById(R.id.mdi_clipboard_account).performClick();
            // Each tap starts an ACTION_PICK on the phone content URI, and the result must be
            // answered before the next tap.
            Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK + " " + ContactsContract.CommonDataKinds.Phone.CONTENT_URI, intent.getAction() + " " + intent.getData());
            // appendPath encodes the raw text as a single segment, and getLastPathSegment decodes
            // it back in the provider.
            Uri contact = ContactsContract.Data.CONTENT_URI.buildUpon().appendPath(pick[0]).build();
            shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(contact));
            assertEquals(pick[1], text(activity, R.id.input_prepaidnumber));
        }
        // The rejected pick shows err_msg_number_contact followed by its digits only, "123".
        assertEquals(context.getString(R.string.err_msg_number_contact) + "123", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheRechargeWalletsBalanceTheMarqueeAndTheLastTransactions() throws Exception {
        PrepaidActivity activity = open(IMRAN, "JO");
        // IMRAN's recharges use the DMR wallet, so the balance shown is dmrBalance, not
        // mainBalance.
        assertEquals("\u20B9" + server.accounts.get(IMRAN).dmrBalance.doubleValue(), text(activity, R.id.balance));
        assertEquals("Offers: Jio \u20B9239.00 now with 1.5 GB/day", text(activity, R.id.marqueetext));

        RecyclerView cards = activity.findViewById(R.id.lastten_horizontal_recycler_view);
        // Each row is status, provider, number, amount, time and the status color as #RRGGBB. The
        // third card's time is shown as "NA".
        String[] expected = {"SUCCESS Airtel 9810012345 199.0 04 May 2024, 07:05 AM " + AppConstants.COLOR_SUCCESS,
                "PENDING Jio 7000012345 239.0 03 May 2024, 06:40 PM " + AppConstants.COLOR_PENDING,
                "FAILED BSNL 9447012345 187.0 NA " + AppConstants.COLOR_FAILED,
                "REFUND Vi 9820012345 269.0 02 May 2024, 09:12 AM " + AppConstants.COLOR_REFUND};
        assertEquals(3, cards.getAdapter().getItemCount()); // the three latest of the four
        for (int i = 0; i < expected.length; i++) {
            // Creates a fresh view holder with view type 0 for each row and binds it directly,
            // without scrolling the list.
            RecyclerView.ViewHolder card = cards.getAdapter().createViewHolder(cards, 0);
            cards.getAdapter().bindViewHolder(card, i);
            TextView status = card.itemView.findViewById(R.id.status_first);
            assertEquals(expected[i], String.join(" ", text(status), text(card.itemView.findViewById(R.id.provider)),
                    text(card.itemView.findViewById(R.id.mn)), text(card.itemView.findViewById(R.id.amt)),
                    text(card.itemView.findViewById(R.id.time)), String.format("#%06X", status.getCurrentTextColor() & 0xFFFFFF)));
            // Only the PENDING row shows its loading indicator.
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, card.itemView.findViewById(R.id.loading).getVisibility());
        }
    }

    @Test
    public void operatorFieldsAsPickListAndTextBoxGoWithTheRecharge() throws Exception {
        // BS has a pick-list field one and a text field two, and both are shown.
        PrepaidActivity activity = open(ASHA, "BS");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.show_drop_field_one).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.field2).getVisibility());
        recharge(activity, "9447012345", "187");
        assertEquals("Recharge type", message().getContentText()); // mandatory pick-list left empty
        message().dismiss();

        // The pick-list filters on "spe" down to one option. Picking it writes the name into
        // drop_field_one and the value "STV" into ifsc_select.
        activity.findViewById(R.id.search).performClick();
        AlertDialog pickList = latest(AlertDialog.class);
        ((EditText) pickList.findViewById(R.id.search_field)).setText("spe");
        ListView options = pickList.findViewById(R.id.banklist);
        assertEquals(1, options.getAdapter().getCount());
        shadowOf(options).performItemClick(0);
        assertEquals("Special tariff STV", text(activity, R.id.drop_field_one) + " " + text(pickList.findViewById(R.id.ifsc_select)));
        pickList.dismiss();

        activity.findViewById(R.id.recharge).performClick();
        assertEquals("invalid Customer name", text(activity, R.id.errorinputfield2)); // mandatory text box left empty
        type(activity, R.id.input_field2, "Anil Menon");
        activity.findViewById(R.id.recharge).performClick();
        confirm();
        assertEquals(context.getString(R.string.pending), message().getTitleText()); // BSNL confirms later
        // The transaction carries the picked value as field1 and the typed text as field2.
        assertEquals("9447012345 BS 187.00 STV Anil Menon PENDING", lastTransaction());
    }
}
