/*
 * Drives the bill-payment form of DyanmicActivity under Robolectric against the recharge server
 * that AppServer starts, checking bill fetch, part and full payment, PIN hand-off, gateway orders,
 * recent-transaction cards and the offline check. Each test opens the form for a session and
 * operator, fills it through the shared helpers of DyanmicActivityTest, taps through the Pay and
 * confirm dialogs, then waits for the result dialog. The outcome is checked on both sides: the
 * text on screen, and the server's accounts, recorded transactions and payment orders. Some tests
 * swap a server route for a capturing or missing one and restore it in a finally block.
 */
package com.welvovio.activity;

import static com.welvovio.AppServer.waitFor;
import static com.welvovio.activity.DyanmicActivityTest.ASHA;
import static com.welvovio.activity.DyanmicActivityTest.IMRAN;
import static com.welvovio.activity.DyanmicActivityTest.MEENA;
import static com.welvovio.activity.DyanmicActivityTest.RAVI;
import static com.welvovio.activity.DyanmicActivityTest.attach;
import static com.welvovio.activity.DyanmicActivityTest.context;
import static com.welvovio.activity.DyanmicActivityTest.latest;
import static com.welvovio.activity.DyanmicActivityTest.message;
import static com.welvovio.activity.DyanmicActivityTest.open;
import static com.welvovio.activity.DyanmicActivityTest.pick;
import static com.welvovio.activity.DyanmicActivityTest.png;
import static com.welvovio.activity.DyanmicActivityTest.start;
import static com.welvovio.activity.DyanmicActivityTest.text;
import static com.welvovio.activity.DyanmicActivityTest.type;
import static com.welvovio.activity.DyanmicActivityTest.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welvovio.AppServer;
import com.welvovio.R;
import com.welvovio.secure.TransactionPinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;
import config.AppConstants;
import stubs.server.RechargeRoutes;
import stubs.server.RechargeServer;

/** Bill fetch and payment (issue 7): through the form and the recharge server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DyanmicActivityPaymentTest {

    /**
     * Set before each test; tests read its accounts, routes, recharge transactions, payment orders
     * and payments, and may patch its route table.
     */
    private RechargeServer server;

    @Before
    public void setUp() throws Exception {
        // AppServer.start() returns the server whose state every assertion below compares against.
        server = AppServer.start();
    }

    /** Opens the electricity form, fills consumer and customer number and billing unit, and fetches the bill. */
    private static DyanmicActivity fetchBill(String session, String consumer, String billingUnit) throws InterruptedException {
        // The arguments are the session, operator code, category and display name; consumer goes
        // in mnlabel and the customer number in mnno.
        DyanmicActivity activity = open(session, "CPDL", "Electricity", "City Power Distribution");
        type(activity, R.id.mnlabel, consumer);
        type(activity, R.id.mnno, "5512345678");
        // Index 1 is the billing-unit field; picking leaves a choice dialog on top, which the next
        // line closes before View Bill is tapped.
        pick(activity, 1, billingUnit);
        latest(AlertDialog.class).dismiss();
        activity.findViewById(R.id.view_bill).performClick();
        // Stops on either the bill card showing or a message dialog appearing, so callers whose
        // consumer has no bill still get the activity back.
        waitFor(() -> visibility(activity, R.id.txt) == View.VISIBLE || message() != null);
        return activity;
    }

    /** Taps Pay and confirms in the confirm dialog. */
    private static void payAndConfirm(Activity activity) {
        activity.findViewById(R.id.recharge).performClick();
        // The newest PopupDialog is the confirm dialog that Pay opens; its positive button starts
        // the payment.
        latest(dialogs.PopupDialog.class).findViewById(R.id.popup_positive).performClick();
    }

    /** Taps Pay, picks the payment option in the options dialog, pays and confirms: the order is asked for. */
    private static Dialog payThrough(Activity activity, int option) {
        activity.findViewById(R.id.recharge).performClick();
        // Pay opens the payment-options dialog, which is the newest Dialog at this point.
        Dialog options = latest(Dialog.class);
        // Zero means the option preselected in the dialog is kept.
        if (option != 0) {
            options.findViewById(option).performClick();
        }
        options.findViewById(R.id.pay).performClick();
        // The confirm popup only appears after Pay in the options dialog, so the steps must run in
        // this order.
        latest(dialogs.PopupDialog.class).findViewById(R.id.popup_positive).performClick();
        return options;
    }

    /**
     * Reads the most recent transaction the recharge route recorded; the list must hold at least
     * one entry.
     */
    private RechargeRoutes.Transaction lastTransaction() {
        return server.recharge.transactions.get(server.recharge.transactions.size() - 1);
    }

    @Test
    public void fetchesTheBillAndShowsItsCard() throws Exception {
        // Consumer 1234567890 in the central unit has a bill on the server for this session.
        DyanmicActivity activity = fetchBill(ASHA, "1234567890", "central");
        assertEquals("Asha Verma", text(activity, R.id.bill_cust_name));
        assertEquals("Bill Number : CPDL2405-7890", text(activity, R.id.bill_number));
        assertEquals("\u20B9 1043.00", text(activity, R.id.b_amt));
        assertEquals("Bill Date : 03-05-2024", text(activity, R.id.billdate));
        assertEquals("Bill Period : Apr 2024", text(activity, R.id.billperiod));
        assertEquals("Bill Due Date : 18-05-2024", text(activity, R.id.b_due));
        assertEquals("Max Bill Amt : 1043.00", text(activity, R.id.b_max));
        assertEquals("Units used : 142 kWh\nTariff : \u20B96.50 per kWh + \u20B9120.00 fixed\n", text(activity, R.id.addinfo));
        assertEquals(View.VISIBLE, visibility(activity, R.id.Amt)); // part payment: the amount may be changed
        assertEquals("1043.00", text(activity, R.id.input_amount));
        // The button text has two spaces between "Pay" and the amount.
        assertEquals("Pay  \u20B91043.00", text(activity, R.id.recharge));
        assertEquals(View.VISIBLE, visibility(activity, R.id.recharge));

        DyanmicActivity gas = open(IMRAN, "MGAS", "Gas", "Metro Piped Gas");
        // The gas service shows the DMR balance, not the main one; the expected text uses
        // BigDecimal.doubleValue, so for example 1500.00 appears as "1500.0".
        assertEquals("\u20B9" + server.accounts.get(IMRAN).dmrBalance.doubleValue(), text(gas, R.id.balance)); // gas: DMR wallet
        type(gas, R.id.mnlabel, "5500123456");
        gas.findViewById(R.id.view_bill).performClick();
        waitFor(() -> visibility(gas, R.id.txt) == View.VISIBLE);
        assertEquals(View.GONE, visibility(gas, R.id.Amt)); // no part payment: the bill is paid in full
        // With no amount field, the full bill of 1144.80 goes on the button.
        assertEquals("Pay  \u20B91144.80", text(gas, R.id.recharge));
    }

    @Test
    public void noBillAndFailureShowTheirDialogs() throws Exception {
        // The server has no bill for consumer 9876543210, so fetchBill returns once the message
        // dialog appears.
        DyanmicActivity activity = fetchBill(ASHA, "9876543210", "central");
        assertEquals(activity.getString(R.string.oops), message().getTitleText());
        assertEquals("No bill due for consumer 9876543210.", message().getContentText());
        assertEquals(View.GONE, visibility(activity, R.id.txt));
        message().dismiss();

        // Without the fetch route the request fails, and the form shows its generic error text;
        // the finally block puts the route back.
        RechargeServer.Route billFetch = server.routes.remove("/bill/fetch");
        try {
            activity.findViewById(R.id.view_bill).performClick();
            waitFor(() -> message() != null);
            assertEquals(activity.getString(R.string.something), message().getContentText());
        } finally {
            server.routes.put("/bill/fetch", billFetch);
        }
    }

    @Test
    public void paysFromTheWalletWithEveryFieldAndFile() throws Exception {
        Map<String, Map<String, String>> sent = new java.util.HashMap<>();
        RechargeServer.Route recharges = server.routes.get("/recharge/submit");
        // Records the request parameters under "pay", then hands the call to the original route so
        // the payment still happens.
        server.routes.put("/recharge/submit", call -> {
            sent.put("pay", call.params);
            return recharges.handle(call);
        });
        try {
            DyanmicActivity activity = fetchBill(ASHA, "1234500001", "central");
            BigDecimal before = server.accounts.get(ASHA).mainBalance;
            type(activity, R.id.showfield2_textbox, "9810012345");
            // Field index 3 takes a file; the PNG is sent in field3, which the check below only
            // requires to be non-empty.
            attach(activity, 3, "image", png("photo id.png"));
            // Part payment lets 500 go through against the 1043.00 bill.
            type(activity, R.id.input_amount, "500");
            activity.findViewById(R.id.recharge).performClick();
            dialogs.PopupDialog confirm = latest(dialogs.PopupDialog.class);
            // The confirm title shows the amount as typed, "₹500", without decimals.
            assertEquals("\u20B9500", ((TextView) confirm.findViewById(R.id.popup_title)).getText().toString());
            assertEquals("1234500001", ((TextView) confirm.findViewById(R.id.popup_number)).getText().toString());
            confirm.findViewById(R.id.popup_positive).performClick();

            waitFor(() -> message() != null);
            assertEquals("SUCCESS", message().getTitleText());
            assertEquals(SweetAlertDialog.SUCCESS_TYPE, message().getAlertType());
            assertEquals("City Power Distribution bill of 1234500001: \u20B9500.00 paid.", message().getContentText());
            // Only the 500 paid is taken from the main wallet.
            BigDecimal after = before.subtract(new BigDecimal("500"));
            assertEquals(after, server.accounts.get(ASHA).mainBalance);
            assertEquals("\u20B9" + after.doubleValue(), text(activity, R.id.balance));
            Map<String, String> params = sent.get("pay");
            // One joined string checks six parameters at once: customernumber comes from mnno, and
            // field2 from the text box.
            assertEquals("1234500001 CPDL 500 5512345678 4637 9810012345", params.get("number") + " " + params.get("operator") + " "
                    + params.get("amount") + " " + params.get("customernumber") + " " + params.get("field1") + " " + params.get("field2"));
            assertFalse(params.get("field3").isEmpty()); // the photo, JPEG in Base64
            // The server keeps the amount with two decimals, so "500" is recorded as 500.00.
            assertEquals("1234500001 CPDL 500.00 SUCCESS", lastTransaction().number + " " + lastTransaction().operator + " "
                    + lastTransaction().amount + " " + lastTransaction().status);

            // Advancing the main looper ten seconds runs the delayed close that follows a success
            // result.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the result closes the screen
            assertTrue(activity.isFinishing());
        } finally {
            server.routes.put("/recharge/submit", recharges);
        }
    }

    @Test
    public void showsPendingAndFailedResults() throws Exception {
        // Consumer 5500123457 yields a PENDING result from the server.
        DyanmicActivity gas = open(IMRAN, "MGAS", "Gas", "Metro Piped Gas");
        BigDecimal before = server.accounts.get(IMRAN).dmrBalance;
        type(gas, R.id.mnlabel, "5500123457");
        gas.findViewById(R.id.view_bill).performClick();
        waitFor(() -> visibility(gas, R.id.txt) == View.VISIBLE);
        payAndConfirm(gas);
        waitFor(() -> message() != null);
        assertEquals("PENDING", message().getTitleText());
        // A pending result still uses the success alert type, and the full 1144.80 leaves the DMR
        // wallet.
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, message().getAlertType());
        BigDecimal after = before.subtract(new BigDecimal("1144.80"));
        assertEquals(after, server.accounts.get(IMRAN).dmrBalance);
        assertEquals("\u20B9" + after.doubleValue(), text(gas, R.id.balance));
        message().dismiss();

        // The same bill as the first test fails for this session; the server's message speaks of
        // an insufficient main wallet.
        DyanmicActivity activity = fetchBill(MEENA, "1234567890", "central");
        payAndConfirm(activity);
        waitFor(() -> message() != null);
        assertEquals("FAILED", message().getTitleText());
        assertEquals(SweetAlertDialog.ERROR_TYPE, message().getAlertType());
        assertEquals("Insufficient balance in your main wallet for the bill of 1234567890.", message().getContentText());
    }

    @Test
    public void paysBehindTheTransactionPinAndRefreshesTheBalance() throws Exception {
        DyanmicActivity activity = fetchBill(ASHA, "1234500002", "central");
        // Listing "Electricity" under pinservices makes the confirmed payment open
        // TransactionPinActivity instead of paying at once.
        context().getSharedPreferences("welvovio_session", Context.MODE_PRIVATE).edit().putString("pinservices", "Electricity").commit();
        BigDecimal before = server.accounts.get(ASHA).mainBalance;
        type(activity, R.id.input_amount, "300");
        payAndConfirm(activity);
        Intent pin = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransactionPinActivity.class.getName(), pin.getComponent().getClassName());
        assertEquals("Operator : City Power Distribution\nNumber : 1234500002\nAmount \u20B9300", pin.getStringExtra(AppConstants.KEY_MESSAGE));
        assertEquals("4637", pin.getStringExtra(AppConstants.KEY_FIELD1));
        // The consumer field is cleared once the payment is handed to the PIN screen.
        assertEquals("", text(activity, R.id.mnlabel));

        // The PIN screen is built from the very intent the form started, so it carries the message
        // and field1 extras checked above.
        TransactionPinActivity pinScreen = Robolectric.buildActivity(TransactionPinActivity.class, pin).setup().get();
        type(pinScreen, R.id.pin_input, "1234");
        pinScreen.findViewById(R.id.pin_confirm).performClick();
        waitFor(() -> message() != null);
        assertEquals("SUCCESS", message().getTitleText());
        BigDecimal after = before.subtract(new BigDecimal("300"));
        assertEquals(after, server.accounts.get(ASHA).mainBalance);
        // The balance is only debited after the PIN is confirmed: 300 less than before.
        assertEquals("\u20B9" + after.doubleValue(), text(activity, R.id.balance)); // told through ResultCallback
    }

    @Test
    public void gatewayOrderLeftUnpaidDoesNotPayTheBill() throws Exception {
        // This session's main wallet holds 250, less than the 1043.00 bill, so the wallet cannot
        // be chosen.
        DyanmicActivity activity = fetchBill(RAVI, "1234500003", "north");
        int transactions = server.recharge.transactions.size();
        Dialog options = payThrough(activity, R.id.pg_phonepepg);
        assertEquals(View.INVISIBLE, options.findViewById(R.id.wallet_select).getVisibility()); // 250 is short of 1043
        assertEquals(View.VISIBLE, options.findViewById(R.id.low_balance).getVisibility());
        assertEquals("PhonePe", ((TextView) options.findViewById(R.id.text_phonepepg)).getText().toString());

        // The gateway is launched only after the order is created, so the test waits for the
        // started activity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult phonePe = shadowOf(activity).getNextStartedActivityForResult();
        // The gateway app is started for a result under request code 4400.
        assertEquals(4400, phonePe.requestCode);
        // activity.orderId is the key of the order created for this payment on the server.
        RechargeRoutes.PaymentOrder order = server.recharge.paymentOrders.get(activity.orderId);
        assertEquals("phonepepg main 1043.00", order.provider + " " + order.wallet + " " + order.amount);
        Activity phonePeApp = Robolectric.buildActivity(com.phonepe.intent.sdk.api.PhonePeAppStandIn.class, phonePe.intent).setup().get();
        // The gateway app's own result code is passed back; the status check then reports the
        // order UNPAID.
        shadowOf(activity).receiveResult(phonePe.intent, shadowOf(phonePeApp).getResultCode(), null);

        waitFor(() -> latest(popup.PopupDialog.class) != null);
        assertEquals("UNPAID", ((TextView) latest(popup.PopupDialog.class).findViewById(R.id.popup_title)).getText().toString());
        // The wallet still holds 250.00 and no transaction was added, so an unpaid order leaves
        // the bill unpaid.
        assertEquals(new BigDecimal("250.00"), server.accounts.get(RAVI).mainBalance);
        assertEquals(transactions, server.recharge.transactions.size());

        activity.callbackUrl = "http://127.0.0.1:1/"; // the status check reaches no server
        // A RESULT_OK now triggers a status check at the unreachable address, which ends in the
        // something_try toast.
        shadowOf(activity).receiveResult(phonePe.intent, Activity.RESULT_OK, null);
        waitFor(() -> activity.getString(R.string.something_try).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void gatewayOrderPaidPaysTheBill() throws Exception {
        DyanmicActivity activity = fetchBill(RAVI, "1234500003", "north");
        payThrough(activity, R.id.upi_icici);
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString().startsWith("upi://pay?pa=icici.welvovio@upi"));

        BigDecimal before = server.accounts.get(RAVI).mainBalance;
        // This option starts a plain activity with the order id in its data and an activity for a
        // result.
        payThrough(activity, R.id.upi_mrobo);
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("tr=" + activity.orderId)); // the custom tab
        ShadowActivity.IntentForResult tab = shadowOf(activity).getNextStartedActivityForResult();
        // The order is marked paid before the result arrives, so even RESULT_CANCELED leads to a
        // status check that finds it paid and pays the bill.
        server.payments.markPaid(activity.orderId);
        shadowOf(activity).receiveResult(tab.intent, Activity.RESULT_CANCELED, null);

        waitFor(() -> message() != null);
        assertEquals("SUCCESS", message().getTitleText());
        assertEquals(before, server.accounts.get(RAVI).mainBalance); // loaded by the payment, then paid out for the bill
        assertEquals("1234500003 CPDL 1043.00 SUCCESS", lastTransaction().number + " " + lastTransaction().operator + " "
                + lastTransaction().amount + " " + lastTransaction().status);
    }

    @Test
    public void billsAndPaymentsWithoutBillRunFromTheServersLoginBehindThePin() throws Exception {
        String kiran = "S1005-3a7f20";
        // The session comes from the server's own login, so start() is used instead of open().
        AppServer.logInForRecharge(context(), kiran);
        DyanmicActivity activity = start("CPDL", "Electricity", "City Power Distribution");
        type(activity, R.id.mnlabel, "1234500001");
        type(activity, R.id.mnno, "5512345678");
        pick(activity, 1, "central");
        latest(AlertDialog.class).dismiss();
        activity.findViewById(R.id.view_bill).performClick();
        waitFor(() -> visibility(activity, R.id.txt) == View.VISIBLE);
        type(activity, R.id.input_amount, "200");
        // 200 of the 1043.00 bill is paid here, behind PIN 2468.
        payWithPin(activity, "2468");
        assertEquals("1234500001 CPDL 200.00 SUCCESS", lastTransaction().number + " " + lastTransaction().operator + " "
                + lastTransaction().amount + " " + lastTransaction().status);
        message().dismiss();

        DyanmicActivity tag = start("FTAG", "Fastag", "Highway Tag Recharge");
        // Fastag has no bill to fetch, so View Bill is hidden and the amount is typed directly.
        assertEquals(View.GONE, visibility(tag, R.id.view_bill));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS,
                ((TextView) tag.findViewById(R.id.mnlabel)).getInputType()); // the vehicle number in capitals
        type(tag, R.id.mnlabel, "MH12AB1234");
        type(tag, R.id.input_amount, "500");
        payWithPin(tag, "2468");
        // 2300.00 is what remains after both debits of this test, 200 for the bill and 500 for the
        // tag.
        assertEquals(new BigDecimal("2300.00"), server.accounts.get(kiran).mainBalance);
        assertEquals("Highway Tag Recharge of \u20B9500.00 for MH12AB1234 done.", message().getContentText());
    }

    /**
     * Confirms the payment, builds the PIN screen from the intent the form started, enters the PIN
     * and waits for a SUCCESS message.
     */
    private static void payWithPin(DyanmicActivity activity, String pin) throws InterruptedException {
        payAndConfirm(activity);
        TransactionPinActivity pinScreen = Robolectric.buildActivity(TransactionPinActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        type(pinScreen, R.id.pin_input, pin);
        pinScreen.findViewById(R.id.pin_confirm).performClick();
        waitFor(() -> message() != null);
        assertEquals("SUCCESS", message().getTitleText());
    }

    @Test
    public void showsRecentTransactionsAsCards() throws Exception {
        DyanmicActivity activity = open(ASHA, "MGAS", "Gas", "Metro Piped Gas");
        RecyclerView recent = activity.findViewById(R.id.lastten_horizontal_recycler_view);
        // Measuring and laying out the RecyclerView makes it bind its children; 2000 pixels is
        // wide enough for both cards.
        recent.measure(0, 0);
        recent.layout(0, 0, 2000, 400);
        assertEquals(2, recent.getAdapter().getItemCount());
        View card = recent.getChildAt(0);
        assertEquals("5500123456", ((TextView) card.findViewById(R.id.mn)).getText().toString());
        // The card shows the amount as the server sends it, so 880.5 has one decimal.
        assertEquals("880.5", ((TextView) card.findViewById(R.id.amt)).getText().toString());
        assertEquals("Metro Piped Gas", ((TextView) card.findViewById(R.id.provider)).getText().toString());
        assertEquals("12 Apr 2024, 10:21 AM", ((TextView) card.findViewById(R.id.time)).getText().toString());
        // The status colour comes from AppConstants, parsed with Color.parseColor: COLOR_SUCCESS
        // for the first card, COLOR_REFUND for the second.
        assertEquals(Color.parseColor(AppConstants.COLOR_SUCCESS), ((TextView) card.findViewById(R.id.status_first)).getCurrentTextColor());
        TextView refund = recent.getChildAt(1).findViewById(R.id.status_first);
        assertEquals("REFUND " + Color.parseColor(AppConstants.COLOR_REFUND), refund.getText() + " " + refund.getCurrentTextColor());
        // The second transaction shows "NA" as its time.
        assertEquals("NA", ((TextView) recent.getChildAt(1).findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void offlineTheNetworkCheckStopsTheRequest() throws Exception {
        DyanmicActivity activity = open(ASHA, "CPDL", "Electricity", "City Power Distribution");
        type(activity, R.id.mnlabel, "1234567890");
        type(activity, R.id.mnno, "5512345678");
        pick(activity, 1, "central");
        latest(AlertDialog.class).dismiss();
        // With no active network the form's check fails before any request.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.view_bill).performClick();
        // The message is checked without waitFor because the network check runs at once on the
        // click.
        assertEquals(activity.getString(R.string.network_conn), message().getContentText());
        // The pause and looper idle let any late work land before checking that no bill card
        // appeared.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, visibility(activity, R.id.txt));
    }
}
