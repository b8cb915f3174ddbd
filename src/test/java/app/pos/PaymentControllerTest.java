/*
 * Drives PaymentController under Robolectric and records every report it sends back to the calling
 * app. Before each test the controller and application singletons are cleared, the host gets a
 * merchant and a card, one reader is paired over the shadow Bluetooth adapter, and a new
 * controller is initialized, given the recording helper and attached to a signature frame. The pay
 * and run helpers clear the recorded results, start one operation and idle the main looper, so
 * last() yields that operation's final report, or null while the controller waits on the user. The
 * fields card, connection, mode and autoSale are read on every pay, so a test changes them to
 * steer the next transaction.
 */
package app.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBuild;

import app.pos.TransactionManager.TransactionType;
import stubs.pos.CardReader;
import stubs.pos.PaymentHost;
import stubs.pos.ReceiptPrinter;

/** Drives PaymentController as a calling app does, against the card reader, host and printer stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PaymentControllerTest {
    /**
     * Added to the host with "10000" in setUp and presented by pay while the card field holds it;
     * tests switch to a second card added with "10" for the declined and extra offline outcomes.
     */
    static final String CARD = "4111111111111111";

    /**
     * One call of the helper, field for field; data may be null, which
     * failuresReportTheirCodesWithoutTheSessionKeys allows.
     */
    static class Result {
        String type, code, message, id, amount;
        boolean ok;
        JSONObject data;
    }

    /**
     * Filled in call order; pay and run clear it first, so last() sees only the reports of the
     * operation just started.
     */
    final List<Result> results = new ArrayList<>();
    /**
     * Passed both to initialize and to setCallback;
     * theHelperOfInitializeHearsAndNewCredentialsSignInAnew skips setCallback and still receives
     * every report, so the helper given to initialize is enough.
     */
    final PaymentHelper helper = (type, ok, code, message, id, amount, data) -> {
        Result result = new Result();
        result.type = type;
        result.ok = ok;
        result.code = code;
        result.message = message;
        result.id = id;
        result.amount = amount;
        result.data = data;
        results.add(result);
    };
    /**
     * Tests add merchants and cards here, mark QR payments paid and read the outbox of sent
     * messages.
     */
    final PaymentHost host = PaymentHost.get();
    PaymentController controller;
    FrameLayout frame;
    /**
     * Read by every pay: card is presented to CardReader (null gives MD20), connection goes to
     * setTransactionDetails (with two bonded readers "usb" still succeeds), and mode is the second
     * argument of AmountInfo.
     */
    String card = CARD, connection = "bluetooth", mode = "2";
    /**
     * Fourth argument of setTransactionDetails; the offline run and the TIP call turn it off.
     */
    boolean autoSale = true;
    /**
     * The active NetworkInfo saved by the first network() call, so network(true) can put it back
     * after network(false) removed it.
     */
    NetworkInfo network;
    /**
     * Counter behind the default order ids; JUnit builds a new test instance per test, so the
     * first pay in each test uses "order1", as cardTransactionsReachTheCallingApp checks.
     */
    int orders;

    /**
     * The host and the bonded reader are prepared before the controller exists, then initialize,
     * setCallback and the signature frame follow; onSuccessWithoutThePadNeedsTheSignatureMode
     * calls this again by hand after clearing the singletons.
     */
    @Before
    public void setUp() {
        // Both statics are cleared so getInstance builds a new controller for this test rather
        // than return one an earlier test left.
        PaymentController.instance = null;
        PosApplication.instance = null;
        host.addMerchant("shop", "secret", "Corner Shop");
        host.addCard(CARD, "10000");
        pair("MPOS-01");
        Activity activity = Robolectric.setupActivity(Activity.class);
        frame = new FrameLayout(activity);
        activity.setContentView(frame);
        controller = PaymentController.getInstance(activity);
        controller.initialize("shop", "secret", helper);
        controller.setCallback(helper);
        // The signature pad is drawn into this frame; a controller without it refuses card sales
        // with MD41, as theControllerChecksItsInput shows.
        controller.initializeSignatureView2(new WeakReference<>(frame), "", "");
    }

    /**
     * Replaces the adapter's bonded set with one device per name, each address ending in its
     * index; pair() with no names leaves no bonded reader, which a sale reports as MD16.
     */
    void pair(String... names) {
        Set<BluetoothDevice> devices = new HashSet<>();
        for (int i = 0; i < names.length; i++) {
            BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:5" + i);
            shadowOf(device).setName(names[i]);
            devices.add(device);
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(devices);
    }

    /**
     * Turns the network off by setting no active NetworkInfo, which makes NetworkUtils.isConnected
     * return false, and on again by restoring the one saved on the first call.
     */
    void network(boolean up) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        if (network == null) {
            network = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(up ? network : null);
    }

    /**
     * Idles the main looper first so callbacks posted by the controller have run; null means
     * nothing was reported, which tests read as the controller waiting for a choice or a
     * signature.
     */
    Result last() {
        shadowOf(Looper.getMainLooper()).idle();
        return results.isEmpty() ? null : results.get(results.size() - 1);
    }

    /**
     * Each call takes the next id, so the third pay in a test uses "order3".
     */
    Result pay(String label, double amount, String extra) {
        return pay(label, amount, extra, "order" + ++orders);
    }

    /**
     * Details are set before processTransaction; extra is the last detail, so "50" for PWCB comes
     * back as cashBack "50.00".
     */
    Result pay(String label, double amount, String extra, String orderId) {
        results.clear();
        CardReader.present(card);
        controller.setTransactionDetails(label, "P1", "9800000000", autoSale, "buyer@example.com", "ref1", connection,
                "01-01-2020", extra);
        controller.processTransaction(orderId, "ship1", amount, 0.0, "ref", new AmountInfo("0356", mode));
        return last();
    }

    /**
     * Starts a non-card operation through showProgress and returns its last report; VOID,
     * LAST_TXN_RECEIPT and SALE_COMPLETE act on the transaction made just before.
     */
    Result run(TransactionType type) {
        results.clear();
        controller.showProgress(type, "Please wait");
        return last();
    }

    /**
     * Walks the frame depth first and clicks the first Button whose text starts with the label, so
     * "6 months" also matches a longer caption; throws AssertionError when none is shown.
     */
    void click(String label) {
        for (View view : views(frame, new ArrayList<>())) {
            if (view instanceof Button && ((Button) view).getText().toString().startsWith(label)) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    List<View> views(View view, List<View> found) {
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * Checks only type, ok and code; message, id, amount and data are asserted separately where
     * they matter.
     */
    void assertResult(Result result, String type, boolean ok, String code) {
        assertEquals(type, result.type);
        assertEquals(ok, result.ok);
        assertEquals(code, result.code);
    }

    /**
     * After an online sale, INITIALIZATION_FETCH_OFFLINE_KEY turns offline mode on; with the
     * network down a refund is refused with MD65 while a sale is approved offline.
     */
    @Test
    public void setUpKeepsCredentialsAndTheOfflineKeyAllowsOfflineSales() throws Exception {
        assertResult(pay("SALE", 100, ""), "1", true, "NA");
        assertEquals("Corner Shop", controller.getSavedName());
        assertEquals("secret", controller.getSavedPassword());
        assertTrue(controller.isTerminalLinked() && controller.isLoggedIn());
        assertFalse(controller.isOfflineMode());

        assertResult(run(TransactionType.INITIALIZATION_FETCH_OFFLINE_KEY), "initializationSetup", true, "NA");
        assertTrue(controller.isOfflineMode() && controller.isDeviceReady());

        network(false);
        autoSale = false;
        assertResult(pay("REFUND", 100, ""), "Post", false, "MD65");
        Result offline = pay("SALE", 150, "");
        assertResult(offline, "1", true, "NA");
        assertEquals("Approved offline", offline.message);
        card = "5500000000000004";
        host.addCard(card, "10");
        pay("SALE", 150, "");
        card = CARD;
        // VOID while offline fails with type "15" and MD09.
        assertResult(run(TransactionType.VOID), "15", false, "MD09");

        // Back online with autoSale on, the next sale succeeds and HISTORY then lists an
        // OFFLINE_SALE entry.
        network(true);
        autoSale = true;
        assertResult(pay("SALE", 200, ""), "1", true, "NA");
        assertTrue(run(TransactionType.HISTORY).data.toString().contains("OFFLINE_SALE"));
        // Two offline sales were attempted, 150 on CARD and 150 on the card added with "10", and
        // the stored JSON array holds exactly one entry.
        assertEquals(1, new JSONArray(PaymentController.preferences.getString("offlineSales", "")).length());
    }

    /**
     * Rebuilds the controller from the frame's context and never calls setCallback.
     */
    @Test
    public void theHelperOfInitializeHearsAndNewCredentialsSignInAnew() {
        PaymentController.instance = null;
        PosApplication.instance = null;
        controller = PaymentController.getInstance(frame.getContext());
        controller.initialize("shop", "secret", helper);
        controller.initializeSignatureView2(new WeakReference<>(frame), "", "");
        String sale = pay("SALE", 100, "").id;
        String shopTerminal = controller.getTerminalId();
        // With no card the report has code MD20 and id "NA", unlike the approved sale whose id is
        // all digits.
        card = null;
        Result noCard = pay("SALE", 100, "");
        assertEquals("MD20", noCard.code);
        assertEquals("NA", noCard.id);
        assertTrue(sale.matches("\\d+"));

        // Initializing again with a second merchant takes effect on the next sale: the saved name
        // changes and a new terminal id replaces the first.
        host.addMerchant("cafe", "latte", "Blue Cafe");
        controller.initialize("cafe", "latte", helper);
        card = CARD;
        assertResult(pay("SALE", 100, ""), "1", true, "NA");
        assertEquals("Blue Cafe", controller.getSavedName());
        assertFalse(shopTerminal.equals(controller.getTerminalId()));
    }

    /**
     * No bonded reader gives MD16; two give MD15 over Bluetooth but pass with "usb" or with the
     * build model set to "MF919".
     */
    @Test
    public void signInPicksTheReader() {
        pair();
        assertResult(pay("SALE", 100, ""), "13", false, "MD16");
        pair("MPOS-01", "QPOS-02");
        assertResult(pay("SALE", 100, ""), "14", false, "MD15");
        connection = "usb";
        assertResult(pay("SALE", 100, ""), "1", true, "NA");
        connection = "bluetooth";
        ShadowBuild.setModel("MF919");
        assertResult(pay("SALE", 100, ""), "1", true, "NA");

        // A controller on the application context with a wrong password reports type "20" and MD01
        // on the next sale.
        PaymentController.instance = null;
        PosApplication.instance = null;
        controller = PaymentController.getInstance(RuntimeEnvironment.getApplication());
        controller.initialize("shop", "wrong", helper);
        controller.setCallback(helper);
        controller.initializeSignatureView2(new WeakReference<>(frame), "", "");
        assertResult(pay("SALE", 100, ""), "20", false, "MD01");
    }

    @Test
    public void cardTransactionsReachTheCallingApp() throws Exception {
        // 2289.344389 is reported as "2289.34", two decimals; data repeats the id and order id and
        // leaves out sessionId.
        Result sale = pay("SALE", 2289.344389, "");
        assertResult(sale, "1", true, "NA");
        assertEquals("2289.34", sale.amount);
        assertEquals(sale.id, sale.data.getString("transactionId"));
        assertEquals("order1", sale.data.getString("orderId"));
        assertFalse(sale.data.has("sessionId"));
        for (String label : new String[]{"SALE+TIP", "PREAUTH", "CBWP"}) {
            assertResult(pay(label, 100, "10"), "1", true, "NA");
        }
        Result cashBack = pay("PWCB", 100, "50");
        assertEquals("50.00", cashBack.data.getString("cashBack"));
        // REFUND and BRAND EMI report type "13" with ok true, unlike SALE's "1".
        assertResult(pay("REFUND", 100, ""), "13", true, "NA");
        assertResult(pay("BRAND EMI", 100, ""), "13", true, "NA");

        // These three need a choice first: pay returns null, and clicking the account or tenure
        // button produces the report.
        assertNull(pay("CASH WITHDRAWAL", 300, ""));
        click("Saving");
        assertResult(last(), "1", true, "NA");
        assertNull(pay("BALANCE ENQUIRY", 0, ""));
        click("Current");
        assertTrue(last().data.has("balance"));
        assertNull(pay("EMI", 1200, ""));
        click("6 months");
        assertEquals("1200.00", last().amount);

        card = "5500000000000004";
        host.addCard(card, "10");
        // The card added with "10" is declined for 100: type "21", the host's code "51" and
        // message pass through, and data still carries orderId.
        Result declined = pay("SALE", 100, "");
        assertResult(declined, "21", false, "51");
        assertEquals("Insufficient funds", declined.message);
        assertTrue(declined.data.has("orderId"));
    }

    /**
     * A null AmountInfo fails at setCurrency with MD66, a blank order id with MD49, and a repeated
     * order id is declined by the host with "94".
     */
    @Test
    public void theControllerChecksItsInput() {
        results.clear();
        controller.processTransaction("order", "ship1", 100.0, 0.0, "ref", null);
        assertResult(last(), "setCurrency", false, "MD66");
        assertResult(pay("SALE", 100, "", " "), "processTransaction", false, "MD49");
        pay("SALE", 100, "", "paid-order");
        assertResult(pay("SALE", 100, "", "paid-order"), "21", false, "94");

        // Only the controller singleton is cleared and no signature frame is attached, so the sale
        // fails with MD41.
        PaymentController.instance = null;
        controller = PaymentController.getInstance(RuntimeEnvironment.getApplication());
        controller.initialize("shop", "secret", helper);
        controller.setCallback(helper);
        assertResult(pay("SALE", 100, ""), "processTransaction", false, "MD41");
    }

    /**
     * A sale of 6000 needs a signature: pay reports nothing and the frame is shown; confirming an
     * empty pad, or one wiped by a touch-down on the clear button, reports nothing either.
     */
    @Test
    public void theSignaturePadSendsTheSignature() throws Exception {
        assertNull(pay("SALE", 6000, ""));
        SignatureView pad = controller.signatureView;
        assertEquals(View.VISIBLE, frame.getVisibility());
        controller.confirmButton.performClick();
        assertNull(last());
        draw(pad);
        controller.clearButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        controller.confirmButton.performClick();
        assertNull(last());
        draw(pad);
        // With a stroke on the pad, confirm reports type "4" carrying the signature and hides the
        // frame again.
        controller.confirmButton.performClick();
        Result signed = last();
        assertResult(signed, "4", true, "NA");
        assertEquals("6000.00", signed.amount);
        assertFalse(signed.data.getString("signature").isEmpty());
        assertEquals(View.GONE, frame.getVisibility());
    }

    /**
     * One stroke: a touch-down at (10, 10) and a move to (60, 40) five milliseconds later.
     */
    void draw(View pad) {
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 60, 40, 0));
    }

    @Test
    public void otherOperationsReportTheirResults() throws Exception {
        String sale = pay("SALE", 500, "").id;
        assertEquals("SMS has been sent to 9800000000", run(TransactionType.SMS).message);
        assertResult(run(TransactionType.EMAIL), "11", true, "NA");
        assertTrue(host.getOutbox().toString().contains("EMAIL to buyer@example.com: Corner Shop, transaction " + sale));
        assertTrue(run(TransactionType.HISTORY).data.getString("history").contains(sale));
        Result receipt = run(TransactionType.LAST_TXN_RECEIPT);
        assertResult(receipt, "6", true, "00");
        assertEquals(sale, receipt.id);
        // A second VOID of the same sale fails with "12"; a second SETTLEMENT reports type "17"
        // with MD14 yet ok true.
        assertResult(run(TransactionType.VOID), "7", true, "NA");
        assertResult(run(TransactionType.VOID), "7", false, "12");
        assertResult(run(TransactionType.SETTLEMENT), "8", true, "NA");
        assertResult(run(TransactionType.SETTLEMENT), "17", true, "MD14");

        // The QR id ends in the last sale's amount, "&am=500.00"; its status check fails with "09"
        // until the host marks the transaction paid.
        Result qr = run(TransactionType.BHARAT_QR);
        assertResult(qr, "qr_code", true, "NA");
        assertTrue(qr.id.startsWith("bharatqr://pay?") && qr.id.endsWith("&am=500.00"));
        assertResult(run(TransactionType.BHARAT_QR_CHECK_STATUS), "7", false, "09");
        host.markPaid(qr.data.getString("transactionId"));
        assertResult(run(TransactionType.BHARAT_QR_CHECK_STATUS), "7", true, "NA");
        assertEquals("500.00", run(TransactionType.UPI_QR).amount);
        assertEquals("SMS/Email has been sent successfully to buyer@example.com.", run(TransactionType.PAY_BY_LINK).message);

        String preAuth = pay("PREAUTH", 300, "").id;
        assertResult(run(TransactionType.SALE_COMPLETE_LIST), "14", true, "NA");
        Result completed = run(TransactionType.SALE_COMPLETE);
        assertResult(completed, "7", true, "NA");
        assertEquals(preAuth, completed.id);
        // With autoSale off, a TIP of 25 reports type "9" and "25.00"; RECEIPT then fails with
        // MD29.
        autoSale = false;
        Result tip = pay("TIP", 25, "");
        assertResult(tip, "9", true, "NA");
        assertEquals("25.00", tip.amount);
        assertResult(run(TransactionType.RECEIPT), "5", false, "MD29");
    }

    /**
     * Feeds onFailure the same failure JSON for each type, checks the report type each maps to,
     * and that sessionId and DES3Key never reach the data.
     */
    @Test
    public void failuresReportTheirCodesWithoutTheSessionKeys() throws Exception {
        Object[][] branches = {
                {TransactionType.SETTLEMENT, "17"}, {TransactionType.SALE, "21"}, {TransactionType.EMI_SALE, "21"},
                {TransactionType.REFUND, "18"}, {TransactionType.CAPTURE_SIGNATURE, "19"}, {TransactionType.VOID, "7"},
                {TransactionType.TIP, "7"}, {TransactionType.UPI_QR, "21"},
                {TransactionType.INITIALIZATION_FETCH_OFFLINE_KEY, "initializationSetup"}, {TransactionType.SIGN_IN, "20"}};
        for (Object[] branch : branches) {
            results.clear();
            controller.onFailure(new JSONObject("{sessionId:s, DES3Key:k, responseCode:'05', message:m, cardRange:'411111'}"),
                    (TransactionType) branch[0]);
            Result result = last();
            assertEquals(branch[0].toString(), branch[1], result.type);
            assertTrue(result.data == null || !result.data.has("sessionId") && !result.data.has("DES3Key"));
        }
        assertFalse(last().ok);
        // For EMI_SALE cardRange is dropped from the data too; a null JSON for SALE yields type
        // "15" and MD09.
        controller.onFailure(new JSONObject("{cardRange:'411111'}"), TransactionType.EMI_SALE);
        assertFalse(last().data.has("cardRange"));
        controller.onFailure(null, TransactionType.SALE);
        assertResult(last(), "15", false, "MD09");
    }

    /**
     * With setPendingSignature(false) a sale reports type "3"; with mode "1" a 6000 sale fails
     * with "2" and MD37.
     */
    @Test
    public void onSuccessWithoutThePadNeedsTheSignatureMode() {
        controller.setPendingSignature(false);
        assertResult(pay("SALE", 100, ""), "3", true, "NA");
        mode = "1";
        assertResult(pay("SALE", 6000, ""), "2", false, "MD37");
        // setUp is rerun by hand for a fresh controller with no transaction, whose
        // LAST_TXN_RECEIPT fails with MD68.
        results.clear();
        PaymentController.instance = null;
        PosApplication.instance = null;
        setUp();
        assertResult(run(TransactionType.LAST_TXN_RECEIPT), "Last Txn Receipt", false, "MD68");
    }

    @Test
    public void receiptsArePrinted() throws Exception {
        Result sale = pay("SALE", 100, "");
        List<Integer> printed = new ArrayList<>();
        // The listener is called once with the number passed, 7, and the printer roll's last entry
        // holds the transaction id.
        controller.submitRequest(frame.getContext(), printed::add, sale.data, 7);
        assertEquals(List.of(7), printed);
        List<String> roll = ReceiptPrinter.getRoll();
        assertTrue(roll.get(roll.size() - 1).contains("transactionId: " + sale.id));

        // The flag lets TRANSACTION_RECEIPT print the merchant header and is off again afterwards.
        controller.setPrintFlag(true);
        assertResult(run(TransactionType.TRANSACTION_RECEIPT), "print", true, "NA");
        roll = ReceiptPrinter.getRoll();
        assertTrue(roll.get(roll.size() - 1).contains("merchantName: Corner Shop"));
        assertFalse(controller.isPrintEnabled());
    }
}
