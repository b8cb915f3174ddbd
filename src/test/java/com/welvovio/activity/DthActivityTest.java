/*
 * Runs DthActivity against the recharge server that AppServer starts in-process. Each test logs a
 * session in with logInForRecharge, opens the screen with the extras the home screen passes and
 * waits for the last-transactions list, then types into fields, taps buttons and dialog buttons,
 * and checks the screen together with the server's wallets, subscribers, transactions and payment
 * orders. Server answers arrive asynchronously, so checks go through waitFor, which idles the main
 * looper until a condition holds, and through latest, which finds the newest dialog of a class
 * still showing.
 */
package com.welvovio.activity;

import static com.welvovio.AppServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvovio.AppServer;
import com.welvovio.R;
import com.welvovio.plan.activity.PlanActivity;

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

import cache.AppCache;
import config.AppConstants;
import cn.pedant.SweetAlert.SweetAlertDialog;
import stubs.server.DthRoutes;
import stubs.server.RechargeRoutes;
import stubs.server.RechargeServer;

@RunWith(RobolectricTestRunner.class)
public class DthActivityTest {

    /**
     * Session ids of the server's accounts; logInForRecharge puts each account back to its seeded
     * main and DMR balances, so a test's wallet figures do not depend on which tests ran before.
     */
    private static final String ASHA = "S1001-7f3a9c", RAVI = "S1002-2b8e41", MEENA = "S1003-5c0d72";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same server in every test: AppServer.start creates it once and throws if AppConstants
     * had read the base address before the server started.
     */
    private RechargeServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
    }

    /** Opens the screen as the home screen does for a DTH operator, once the last transactions have arrived. */
    private DthActivity open(String session, String operator) throws InterruptedException {
        // Resets this session's balances, rewrites the session preferences and fills AppCache with
        // the operator, provider type and field lists from the login answer.
        AppServer.logInForRecharge(context, session);
        Intent intent = new Intent(context, DthActivity.class)
                .putExtra(AppConstants.KEY_PROVIDER_TYPE, AppConstants.SERVICE_DTH)
                .putExtra(AppConstants.KEY_OPERATOR_CODE, operator)
                .putExtra(AppConstants.KEY_ICON, AppConstants.API_BASE + "icons/operator/" + operator + ".png")
                .putExtra(AppConstants.KEY_OPERATOR_NAME, server.dth.operators.get(operator).name())
                .putExtra(AppConstants.EXTRA_EXTRA1, "")
                .putExtra(AppConstants.EXTRA_EXTRA2, "")
                .putExtra(AppConstants.KEY_CONSUMER_ID, AppConstants.SERVICE_DTH);
        DthActivity activity = Robolectric.buildActivity(DthActivity.class, intent).setup().get();
        // The list gets its adapter only once the server's last transactions have arrived.
        waitFor(() -> lastTen(activity).getAdapter() != null);
        return activity;
    }

    private static RecyclerView lastTen(Activity activity) {
        return activity.findViewById(R.id.lastten_horizontal_recycler_view);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Scans the shown dialogs from the newest back and skips dismissed ones, so it returns null
     * when no dialog of that class is still showing; isInstance also matches subclasses, so
     * Dialog.class takes the newest dialog of any kind.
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
     * Waits for a SweetAlertDialog to show and returns the newest, so two calls in a row return
     * the same dialog.
     */
    private static SweetAlertDialog message() throws InterruptedException {
        waitFor(() -> latest(SweetAlertDialog.class) != null);
        return latest(SweetAlertDialog.class);
    }

    /** Types customer ID and amount and taps Recharge. */
    private static void recharge(Activity activity, String customerId, String amount) {
        type(activity, R.id.input_number, customerId);
        type(activity, R.id.input_amount, amount);
        activity.findViewById(R.id.recharge).performClick();
    }

    private static RechargeRoutes.Transaction lastTransaction(RechargeServer server) {
        return server.recharge.transactions.get(server.recharge.transactions.size() - 1);
    }

    /**
     * Paying from the wallet: the confirmation names amount, operator and customer ID; confirming
     * debits the wallet by 399, credits the subscriber 399.00, clears the fields and records a
     * SUCCESS transaction.
     */
    @Test
    public void rechargesASubscriberFromTheWalletAndRefreshesBalanceAndCards() throws Exception {
        DthActivity activity = open(ASHA, "NDTH");
        BigDecimal wallet = server.accounts.get(ASHA).mainBalance;
        DthRoutes.Subscriber meena = server.dth.subscriber("NDTH", "3012345678");
        BigDecimal connection = meena.balance;
        RecyclerView.Adapter<?> cardsBefore = lastTen(activity).getAdapter();
        recharge(activity, "3012345678", "399");
        dialogs.PopupDialog confirm = latest(dialogs.PopupDialog.class);
        assertEquals("\u20B9399 Nova DTH 3012345678", text(confirm, R.id.popup_title) + " " + text(confirm, R.id.popup_message)
                + " " + text(confirm, R.id.popup_number));
        confirm.findViewById(R.id.popup_positive).performClick();

        assertEquals("SUCCESS", message().getTitleText());
        assertTrue(message().getContentText().contains("Meena Iyer (3012345678) done"));
        BigDecimal after = wallet.subtract(new BigDecimal("399"));
        assertEquals(after, server.accounts.get(ASHA).mainBalance);
        assertEquals(connection.add(new BigDecimal("399.00")), meena.balance);
        // The label is built from doubleValue, so a wallet of 1000.00 less 399 would read
        // "₹601.0", with one decimal place.
        assertEquals("\u20B9" + after.doubleValue(), text(activity.getWindow().getDecorView(), R.id.balance));
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.input_number)); // fields cleared
        RechargeRoutes.Transaction last = lastTransaction(server);
        assertEquals("3012345678 NDTH DTH 399.00 SUCCESS", last.number + " " + last.operator + " " + last.serviceType + " "
                + last.amount + " " + last.status);
        // The refresh installs a new adapter, so the wait compares against the one seen before the
        // recharge; the newest card then holds the recharged number.
        waitFor(() -> lastTen(activity).getAdapter() != cardsBefore);
        assertEquals("3012345678", AppCache.lastTenList.get(0).getMn());
    }

    /**
     * Local checks stop a short ID, an empty amount and 20001 before any confirmation popup; an
     * unknown ID passes them, and the server's refusal is shown under the oops title without a
     * transaction being recorded.
     */
    @Test
    public void validatesNumberAndAmountAndShowsTheServersRefusal() throws Exception {
        DthActivity activity = open(ASHA, "NDTH");
        View screen = activity.getWindow().getDecorView();
        int transactions = server.recharge.transactions.size();
        recharge(activity, "30123", "399");
        assertEquals("invalid Customer ID", text(screen, R.id.errorNumber));
        recharge(activity, "3012345678", "");
        // Once the ID is valid its error is hidden again, while the amount error appears.
        assertEquals(View.GONE, screen.findViewById(R.id.errorNumber).getVisibility());
        assertEquals("invalid Amount", text(screen, R.id.errorinputAmount));
        recharge(activity, "3012345678", "20001");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.errorinputAmount).getVisibility());
        assertNull(latest(dialogs.PopupDialog.class));

        recharge(activity, "3000000000", "150");
        latest(dialogs.PopupDialog.class).findViewById(R.id.popup_positive).performClick();
        assertEquals(activity.getString(R.string.oops), message().getTitleText());
        assertEquals("No Nova DTH customer has the ID 3000000000.", message().getContentText());
        assertEquals(transactions, server.recharge.transactions.size());
    }

    /**
     * The menu tab toggles lookup by mobile number: five digits show the length error, ten digits
     * fetch the customer ID and name, and an unknown mobile shows the generic retry message.
     */
    @Test
    public void findsTheCustomerIdByRegisteredMobile() throws Exception {
        DthActivity activity = open(ASHA, "NDTH");
        View screen = activity.getWindow().getDecorView();
        activity.findViewById(R.id.menu_tab).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mobilenumber).getVisibility());
        type(activity, R.id.input_mobilenumber, "98765");
        assertEquals(activity.getString(R.string.err_v_msg_number), text(screen, R.id.errormobileNumber));

        type(activity, R.id.input_mobilenumber, "9876501234");
        waitFor(() -> screen.findViewById(R.id.customer).getVisibility() == View.VISIBLE);
        assertEquals("3098765432", text(screen, R.id.input_number)); // two connections: the last one listed is taken
        assertEquals("Name : Arjun Iyer", text(screen, R.id.customer));

        type(activity, R.id.input_mobilenumber, "9000000000");
        assertEquals(activity.getString(R.string.something_try), message().getContentText());
        activity.findViewById(R.id.menu_tab).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.mobilenumber).getVisibility());
    }

    /**
     * For a known ID the info card is filled line by line, balance and next recharge date coming
     * from the server's subscriber; for an unknown ID the card stays hidden once the progress
     * dialog closes.
     */
    @Test
    public void showsTheCustomerInfoCard() throws Exception {
        DthActivity activity = open(ASHA, "NDTH");
        View screen = activity.getWindow().getDecorView();
        DthRoutes.Subscriber meena = server.dth.subscriber("NDTH", "3012345678");
        type(activity, R.id.input_number, "3012345678");
        activity.findViewById(R.id.mdi_customerinfo).performClick();
        waitFor(() -> text(screen, R.id.CustomerName).length() > 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.card_view).getVisibility());
        assertEquals("Name : Meena Iyer", text(screen, R.id.CustomerName));
        assertEquals("=> MonthlyRecharge (\u20B9) : 399.00", text(screen, R.id.planmonthlyrecharge));
        assertEquals("=> Balance (\u20B9) : " + meena.balance.toPlainString(), text(screen, R.id.planbal));
        assertEquals("=> Plan Name : Family Pack HD", text(screen, R.id.planname));
        assertEquals("=> Status : Active", text(screen, R.id.planstatus));
        assertEquals("=> NextRechargeDate : " + meena.nextRechargeDate(), text(screen, R.id.nextrechargedate));

        type(activity, R.id.input_number, "3000000000");
        activity.findViewById(R.id.mdi_customerinfo).performClick();
        // No text appears for an unknown ID, so the wait is on the progress dialog going away.
        waitFor(() -> latest(ProgressDialog.class) == null);
        assertEquals(View.GONE, screen.findViewById(R.id.card_view).getVisibility());
    }

    @Test
    public void heavyRefreshShowsTheServersAnswer() throws Exception {
        DthActivity activity = open(ASHA, "NDTH");
        type(activity, R.id.input_number, "3098765432");
        activity.findViewById(R.id.mdi_dthheavy).performClick();
        assertEquals(activity.getString(R.string.success), message().getTitleText());
        assertTrue(message().getContentText().startsWith("Heavy refresh sent to Nova DTH customer 3098765432 (Arjun Iyer"));
        // The server counts heavy refreshes per subscriber, so 1 shows exactly one request reached
        // it.
        assertEquals(1, server.dth.subscriber("NDTH", "3098765432").heavyRefreshes);
    }

    /**
     * The plan button starts PlanActivity, which the test builds from that intent; tapping
     * position 1, the second of the three plans, writes 520 into the amount field of the screen
     * still open and finishes PlanActivity, with no activity result passed back by the test.
     */
    @Test
    public void picksAnAmountFromTheOperatorsPlans() throws Exception {
        DthActivity activity = open(ASHA, "NDTH");
        type(activity, R.id.input_number, "3012345678");
        activity.findViewById(R.id.mdi_dthplan).performClick();
        Intent plansIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlanActivity.class.getName(), plansIntent.getComponent().getClassName());

        PlanActivity plans = Robolectric.buildActivity(PlanActivity.class, plansIntent).setup().get();
        ListView list = plans.findViewById(R.id.plan_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.performItemClick(null, 1, 1);
        assertEquals("520", text(activity.getWindow().getDecorView(), R.id.input_amount));
        assertTrue(plans.isFinishing());
    }

    /**
     * Waits until the screen starts an activity for result, checks its request code of 4400 and
     * returns the intent, which receiveResult later answers with the payment app's outcome.
     */
    private static Intent paymentAppOpened(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4400, started.requestCode);
        return started.intent;
    }

    /**
     * The newest payment order, taken as the greatest order ID by string comparison.
     */
    private RechargeRoutes.PaymentOrder lastOrder() {
        return server.recharge.paymentOrders.values().stream().max((a, b) -> a.orderId.compareTo(b.orderId)).get();
    }

    /**
     * A low wallet leads to the payment options dialog. A cancelled payment shows UNPAID and
     * records nothing; an OK answer whose status check reaches no server shows the retry toast.
     * Then a different gateway option is picked, the order is marked paid on the server, and the
     * OK answer completes the recharge.
     */
    @Test
    public void unpaidUpiOrderDoesNotRechargeAndAPaidPhonePeOrderDoes() throws Exception {
        DthActivity activity = open(RAVI, "NDTH");
        DthRoutes.Subscriber meena = server.dth.subscriber("NDTH", "3012345678");
        BigDecimal connection = meena.balance;
        int transactions = server.recharge.transactions.size();
        recharge(activity, "3012345678", "399"); // more than the wallet holds: UPI through ICICI is chosen
        // The newest showing dialog of any kind is the payment options dialog here.
        assertEquals(View.VISIBLE, latest(Dialog.class).findViewById(R.id.low_balance).getVisibility());
        latest(Dialog.class).findViewById(R.id.pay).performClick();
        latest(dialogs.PopupDialog.class).findViewById(R.id.popup_positive).performClick();
        Intent chooser = paymentAppOpened(activity);
        assertEquals("icici main 399.00", lastOrder().provider + " " + lastOrder().wallet + " " + lastOrder().amount);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        // The outcome popup is popup.PopupDialog, a different class from the dialogs.PopupDialog
        // used to confirm.
        waitFor(() -> latest(popup.PopupDialog.class) != null);
        assertEquals("UNPAID", text(latest(popup.PopupDialog.class), R.id.popup_title));
        assertEquals(transactions, server.recharge.transactions.size());
        latest(popup.PopupDialog.class).findViewById(R.id.popup_positive).performClick();
        activity.callbackUrl = "http://127.0.0.1:1/"; // the status check reaches no server
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        waitFor(() -> context.getString(R.string.something_try).equals(ShadowToast.getTextOfLatestToast()));

        recharge(activity, "3012345678", "399");
        latest(Dialog.class).findViewById(R.id.pg_phonepepg).performClick();
        latest(Dialog.class).findViewById(R.id.pay).performClick();
        latest(dialogs.PopupDialog.class).findViewById(R.id.popup_positive).performClick();
        Intent phonePe = paymentAppOpened(activity);
        assertEquals("phonepepg", lastOrder().provider);
        // The order is marked paid before the result is delivered, so the status check that
        // follows finds it paid.
        server.payments.markPaid(lastOrder().orderId);
        shadowOf(activity).receiveResult(phonePe, Activity.RESULT_OK, null);
        assertEquals("SUCCESS", message().getTitleText());
        assertEquals(connection.add(new BigDecimal("399.00")), meena.balance);
        assertEquals(new BigDecimal("250.00"), server.accounts.get(RAVI).mainBalance); // loaded by the order, then spent
    }

    /**
     * An operator with extra fields: wallet and marquee show, the info and plan icons are
     * INVISIBLE and heavy refresh GONE, two last transactions are listed, and no recharge goes
     * through until the pick-list option and the set-top box field are filled; "3 months" reaches
     * the server as M3.
     */
    @Test
    public void showsWalletMarqueeLastTransactionsAndRechargesWithTheExtraFields() throws Exception {
        DthActivity activity = open(MEENA, "ADTH");
        View screen = activity.getWindow().getDecorView();
        assertEquals("\u20B9" + server.accounts.get(MEENA).mainBalance.doubleValue(), text(screen, R.id.balance));
        assertTrue(text(screen, R.id.marqueetext).startsWith("Offers:"));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.mdi_customerinfo).getVisibility()); // no info service
        assertEquals(View.GONE, screen.findViewById(R.id.mdi_dthheavy).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.mdi_dthplan).getVisibility());
        RecyclerView cards = lastTen(activity);
        // Zero measure specs (unspecified) and a 2000 by 400 layout give the list a size, so it
        // creates the card views that getChildAt reads.
        cards.measure(0, 0);
        cards.layout(0, 0, 2000, 400);
        assertEquals(2, cards.getAdapter().getItemCount());
        // The first card shows the amount as a double, "150.0", and "NA" in its time view.
        assertEquals("11223344556 150.0 REFUND NA", text(cards.getChildAt(0), R.id.mn) + " " + text(cards.getChildAt(0), R.id.amt)
                + " " + text(cards.getChildAt(0), R.id.status_first) + " " + text(cards.getChildAt(0), R.id.time));
        assertEquals("Nova DTH SUCCESS", text(cards.getChildAt(1), R.id.provider) + " " + text(cards.getChildAt(1), R.id.status_first));

        assertEquals(View.VISIBLE, screen.findViewById(R.id.show_drop_field_one).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.field2).getVisibility());
        recharge(activity, "11223344556", "199");
        assertEquals("Recharge for", message().getContentText()); // the mandatory pick-list comes first
        message().dismiss();
        activity.findViewById(R.id.search).performClick();
        AlertDialog pickList = latest(AlertDialog.class);
        ListView options = pickList.findViewById(R.id.banklist);
        options.performItemClick(null, 1, 1);
        assertEquals("3 months", text(screen, R.id.drop_field_one));
        pickList.dismiss();
        recharge(activity, "11223344556", "199");
        assertEquals("invalid Set-top box number", text(screen, R.id.errorinputfield2));
        type(activity, R.id.input_field2, "STB4471");
        recharge(activity, "11223344556", "199");
        latest(dialogs.PopupDialog.class).findViewById(R.id.popup_positive).performClick();
        assertEquals("SUCCESS", message().getTitleText());
        RechargeRoutes.Transaction last = lastTransaction(server);
        assertEquals("11223344556 ADTH M3 STB4471", last.number + " " + last.operator + " " + last.field1 + " " + last.field2);
    }

    /**
     * With no active network, a heavy refresh shows the network_conn message and the server's
     * counter stays 0.
     */
    @Test
    public void offlineShowsNoConnectionAndSendsNothing() throws Exception {
        DthActivity activity = open(ASHA, "NDTH");
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(activity, R.id.input_number, "3012345678");
        activity.findViewById(R.id.mdi_dthheavy).performClick();
        assertEquals(activity.getString(R.string.network_conn), latest(SweetAlertDialog.class).getContentText());
        assertEquals(0, server.dth.subscriber("NDTH", "3012345678").heavyRefreshes);
    }

    @Test
    public void paymentOptionsGiveEveryLineTheWidthItsTextNeeds() throws Exception {
        DthActivity activity = open(RAVI, "NDTH");
        recharge(activity, "3012345678", "399"); // more than the wallet holds: the low balance line shows
        Dialog options = latest(Dialog.class);
        // Idling runs the pending layout pass, so the lines have real widths before they are
        // compared.
        shadowOf(Looper.getMainLooper()).idle(); // lays the dialog out
        for (int id : new int[] {R.id.text_wallet, R.id.low_balance, R.id.text_icici_desc, R.id.text_mrobo_desc,
                R.id.text_phonepepg_desc}) {
            TextView line = options.findViewById(id);
            // measureText gives the width of the whole text on one line, so a narrower view would
            // cut or wrap it; the message names the text that failed.
            assertTrue(line.getText() + " cut", line.getWidth() >= line.getPaint().measureText(line.getText().toString()));
        }
    }
}
