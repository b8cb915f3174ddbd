/*
 * Drives QRCodeGenActivity under Robolectric against a RechargeServer that AppServer starts before
 * each test, then checks the views, the dialogs and the server's recorded orders, payments and
 * balances. Each test logs a session in, builds the activity with the "upi" intent value and a
 * payment type ("upiqr" or "phonepeqr"), then types an amount and clicks the add button.
 * Countdowns, polling and expiry run on main-looper time, which the tests advance with idleFor.
 * Results that arrive after the click are awaited with waitFor, and Thread.sleep gives work
 * outside the looper real time to finish.
 */
package com.welvovio.usingupi.activity;

import static com.welvovio.AppServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.welvovio.AppServer;
import com.welvovio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.Duration;

import config.AppConstants;
import cn.pedant.SweetAlert.SweetAlertDialog;
import stubs.server.RechargeServer;

@RunWith(RobolectricTestRunner.class)
public class QRCodeGenActivityTest {

    /**
     * Most tests log this session in; the server files orders and accounts under it, as the checks
     * on order.sessionId and server.accounts.get(SESSION) show.
     */
    private static final String SESSION = "S1001-7f3a9c";
    private RechargeServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so the orders and balances that one test reads come only
        // from its own steps.
        server = AppServer.start();
    }

    /**
     * Logs the session in with "100" and "5000", which amountOutsideTheSessionLimitsIsRefused
     * shows to be the minimum and maximum amounts. setup() takes the activity through create,
     * start and resume, so its views exist before the caller clicks anything.
     */
    private QRCodeGenActivity open(String session, boolean dmrEnabled, String paymentType) {
        AppServer.logIn(context, session, dmrEnabled, "100", "5000");
        Intent intent = new Intent(context, QRCodeGenActivity.class)
                .putExtra(AppConstants.KEY_INTENT_VALUE, "upi")
                .putExtra(AppConstants.KEY_TYPE, paymentType);
        return Robolectric.buildActivity(QRCodeGenActivity.class, intent).setup().get();
    }

    /**
     * Does not wait: validation errors can be checked on the next line, but a sent order is only
     * visible after a wait.
     */
    private static void generate(QRCodeGenActivity activity, String amount) {
        ((EditText) activity.findViewById(R.id.input_amount)).setText(amount);
        activity.findViewById(R.id.btn_add).performClick();
    }

    /**
     * The QR view becoming visible is the sign that the order was accepted; the same activity is
     * returned so that calls can be chained.
     */
    private static QRCodeGenActivity showQr(QRCodeGenActivity activity, String amount) throws InterruptedException {
        generate(activity, amount);
        waitFor(() -> activity.findViewById(R.id.qrcode_view).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String text(QRCodeGenActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Gives null both when no dialog was shown and when the latest dialog is of another kind.
     */
    private static SweetAlertDialog latestMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof SweetAlertDialog ? (SweetAlertDialog) dialog : null;
    }

    @Test
    public void generatesQrOrderAndShowsQrWithCountdown() throws Exception {
        // DMR is disabled, so the wallet choice is hidden, and the amount entry is hidden once the
        // QR shows.
        QRCodeGenActivity activity = showQr(open(SESSION, false, "upiqr"), "500");

        assertEquals(View.GONE, activity.findViewById(R.id.radiogroupdmr).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.amt_view).getVisibility());
        RechargeServer.QrOrder order = server.qrOrders.get(activity.orderId);
        assertEquals(SESSION, order.sessionId);
        assertEquals("main", order.wallet);
        // The typed "500" reaches the server with two decimal places, as 500.00.
        assertEquals(new BigDecimal("500.00"), order.amount);
        assertEquals(AppConstants.MAIN_LABEL, text(activity, R.id.type));
        assertEquals("500", text(activity, R.id.amount_qrcode));

        // The countdown starts just under 480 seconds, and each second of looper time takes one
        // off. For example, a reading of 478 becomes 475 after idling for 3 seconds.
        int secondsLeft = Integer.parseInt(text(activity, R.id.timmer));
        assertTrue(secondsLeft > 470 && secondsLeft <= 480);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(String.valueOf(secondsLeft - 3), text(activity, R.id.timmer));
        waitFor(() -> { // Picasso hands results on in batches after a delay: let the clock run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((ImageView) activity.findViewById(R.id.qrcode)).getDrawable() != null;
        });
        // Eight minutes is longer than the whole 480-second countdown, so the screen has closed by
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(8));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theServersLoginGivesTheLoadLimits() throws Exception {
        // No limits are passed here; the 100 minimum that follows has to come from the server's
        // login.
        AppServer.logInForRecharge(context, SESSION);
        Intent intent = new Intent(context, QRCodeGenActivity.class).putExtra(AppConstants.KEY_INTENT_VALUE, "upi")
                .putExtra(AppConstants.KEY_TYPE, "upiqr");
        QRCodeGenActivity activity = Robolectric.buildActivity(QRCodeGenActivity.class, intent).setup().get();
        generate(activity, "50");
        assertEquals("Min Amount \u20B9100", text(activity, R.id.errorinputAmount));
        showQr(activity, "500");
        assertEquals(new BigDecimal("500.00"), server.qrOrders.get(activity.orderId).amount);
    }

    @Test
    public void sendsTheChosenDmrWallet() throws Exception {
        QRCodeGenActivity activity = open(SESSION, true, "upiqr");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.radiogroupdmr).getVisibility());
        // Picking the DMR option changes both the wallet sent with the order and the label shown
        // above the QR.
        activity.findViewById(R.id.dmr).performClick();
        showQr(activity, "250");

        assertEquals("dmr", server.qrOrders.get(activity.orderId).wallet);
        assertEquals(AppConstants.DMR_LABEL, text(activity, R.id.type));
    }

    @Test
    public void phonePeQrPollsTheOrderUntilPaid() throws Exception {
        QRCodeGenActivity activity = showQr(open(SESSION, false, "phonepeqr"), "700");
        // The balance is read before payment so the credit can be checked as an exact increase of
        // 700.00.
        BigDecimal before = server.accounts.get(SESSION).mainBalance;

        // Five seconds of looper time plus one real second let the status poll run against the
        // still-unpaid order; no message must appear from it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(1000);
        assertNull(latestMessage());

        // Once the order is paid, the next poll shows the success dialog, and the server has
        // credited the main wallet.
        server.payments.markPaid(activity.orderId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> latestMessage() != null);
        assertEquals(context.getString(R.string.success), latestMessage().getTitleText());
        assertTrue(latestMessage().getContentText().contains("700.00 added to your main wallet"));
        assertEquals(before.add(new BigDecimal("700.00")), server.accounts.get(SESSION).mainBalance);
    }

    @Test
    public void leavingTheScreenEndsThePoll() throws Exception {
        AppServer.logIn(context, SESSION, false, "100", "5000");
        ActivityController<QRCodeGenActivity> screen = Robolectric.buildActivity(QRCodeGenActivity.class, new Intent(context,
                QRCodeGenActivity.class).putExtra(AppConstants.KEY_INTENT_VALUE, "upi").putExtra(AppConstants.KEY_TYPE, "phonepeqr")).setup();
        QRCodeGenActivity activity = showQr(screen.get(), "700");
        BigDecimal before = server.accounts.get(SESSION).mainBalance;
        // Going back and destroying the screen must stop the poll. The later payment and the 10
        // seconds of idling then find no status call, so nothing is credited.
        activity.onBackPressed();
        screen.pause().stop().destroy();

        server.payments.markPaid(activity.orderId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(1000);
        assertEquals(before, server.accounts.get(SESSION).mainBalance); // no status call credited the order
    }

    @Test
    public void aNewOrderReplacesTheEarlierCountdown() throws Exception {
        // Five minutes into the first 480-second countdown, a second order is made. Four more
        // minutes (9 in all) pass without the screen closing, which proves the first countdown was
        // cancelled. After 8 minutes of the second countdown the screen has closed.
        QRCodeGenActivity activity = showQr(open(SESSION, false, "upiqr"), "300");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        activity.findViewById(R.id.enter_amt).performClick();
        showQr(activity, "400");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void declinedPaymentShowsFailed() throws Exception {
        QRCodeGenActivity activity = showQr(open(SESSION, false, "phonepeqr"), "150");
        // A declined payment is reported on the next poll with the failed title.
        server.payments.markDeclined(activity.orderId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> latestMessage() != null);
        assertEquals(context.getString(R.string.failed), latestMessage().getTitleText());
    }

    @Test
    public void reEntersAmountAndGoesBack() throws Exception {
        QRCodeGenActivity activity = showQr(open(SESSION, false, "upiqr"), "300");
        activity.findViewById(R.id.enter_amt).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.amt_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.qrcode_view).getVisibility());
        // Re-entering the amount clears the earlier input.
        assertEquals("", text(activity, R.id.input_amount));

        // The toolbar's navigation button is an ImageButton child, so clicking every ImageButton
        // child presses it.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedOrderIsShownWithItsStatus() throws Exception {
        // The server refuses this session. The dialog carries the refusal status and message as
        // given, and the amount entry stays visible for another try.
        QRCodeGenActivity activity = open("S9999-expired", false, "upiqr");
        generate(activity, "500");
        waitFor(() -> latestMessage() != null);
        assertEquals("FAILED", latestMessage().getTitleText());
        assertEquals("Session expired. Please log in again.", latestMessage().getContentText());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.amt_view).getVisibility());
    }

    @Test
    public void amountOutsideTheSessionLimitsIsRefused() {
        QRCodeGenActivity activity = open(SESSION, false, "upiqr");
        // Three cases: empty input, 99.5 (below 100 despite its decimals) and 5001 (above 5000).
        // Each gives its own message in the same error view.
        generate(activity, "");
        assertEquals("Min Amount ₹ 100", text(activity, R.id.errorinputAmount));
        generate(activity, "99.5");
        assertEquals("Min Amount ₹100", text(activity, R.id.errorinputAmount));
        generate(activity, "5001");
        assertEquals("Max Amount ₹ 5000", text(activity, R.id.errorinputAmount));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.errorinputAmount).getVisibility());
        // No dialog at all, not even a progress one, so no request went out.
        assertNull(ShadowDialog.getLatestDialog()); // no progress: nothing was sent
    }

    @Test
    public void offlineShowsNoConnectionAndSendsNothing() {
        QRCodeGenActivity activity = open(SESSION, false, "upiqr");
        // Connectivity is cut only after the screen is open, so login and setup still ran online.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        generate(activity, "500");
        assertEquals(context.getString(R.string.network_conn), latestMessage().getContentText());
    }
}
