package com.welvovio.activity;

import static com.welvovio.AppServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvovio.AppServer;
import com.welvovio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

import config.AppConstants;
import dialog.MessageDialog;
import stubs.server.RechargeRoutes;
import stubs.server.RechargeServer;

@RunWith(RobolectricTestRunner.class)
public class PrepaidActivityTest {

    private static final String ASHA = "S1001-7f3a9c", RAVI = "S1002-2b8e41", MEENA = "S1003-5c0d72", IMRAN = "S1004-9e61b8";
    private final Context context = RuntimeEnvironment.getApplication();
    private RechargeServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
    }

    /** Opens the screen as the home screen does for an operator, once the last transactions have arrived. */
    private PrepaidActivity open(String session, String operator) throws InterruptedException {
        AppServer.logInForRecharge(context, session);
        RechargeRoutes.Operator config = server.recharge.operators.get(operator);
        Intent intent = new Intent(context, PrepaidActivity.class)
                .putExtra(AppConstants.KEY_PROVIDER_TYPE, "Prepaid")
                .putExtra(AppConstants.KEY_OPERATOR_CODE, operator)
                .putExtra(AppConstants.KEY_ICON, AppConstants.API_BASE + "icons/operator/" + operator + ".png")
                .putExtra(AppConstants.KEY_OPERATOR_NAME, config == null ? "" : config.name())
                .putExtra(AppConstants.KEY_PREFILL_NUMBER, "")
                .putExtra(AppConstants.KEY_PREFILL_AMOUNT, "")
                .putExtra(AppConstants.KEY_CONSUMER_ID, "Prepaid");
        PrepaidActivity activity = Robolectric.buildActivity(PrepaidActivity.class, intent).setup().get();
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.lastten_horizontal_recycler_view)).getAdapter() != null);
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static <T extends Dialog> T latest(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    /** Types number and amount, taps Recharge, and confirms in the confirm dialog. */
    private static void recharge(PrepaidActivity activity, String number, String amount) throws InterruptedException {
        type(activity, R.id.input_prepaidnumber, number);
        waitFor(() -> latest(android.app.ProgressDialog.class) == null);
        type(activity, R.id.input_amount, amount);
        activity.findViewById(R.id.recharge).performClick();
    }

    private static void confirm() {
        latest(dialogs.PopupDialog.class).findViewById(R.id.popup_positive).performClick();
    }

    @Test
    public void detectsOperatorAndCircleOfTheNumberAndChangesBack() throws Exception {
        PrepaidActivity activity = open(ASHA, "JO");
        assertEquals("Jio", text(activity, R.id.input_op));
        type(activity, R.id.input_prepaidnumber, "9876012345");
        waitFor(() -> text(activity, R.id.input_op).equals("Airtel"));
        assertEquals("Punjab", text(activity, R.id.input_op_circle));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.change_op).getVisibility());

        activity.findViewById(R.id.change_op).performClick();
        assertEquals("Jio", text(activity, R.id.input_op));
        assertEquals(View.GONE, activity.findViewById(R.id.change_op).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.input_op_circle).getVisibility());
    }

    @Test
    public void rechargesFromTheWalletAndRefreshesBalanceAndLastTransactions() throws Exception {
        PrepaidActivity activity = open(ASHA, "JO");
        BigDecimal before = server.accounts.get(ASHA).mainBalance;
        recharge(activity, "7000012345", "239");
        dialogs.PopupDialog confirmDialog = latest(dialogs.PopupDialog.class);
        assertEquals("\u20B9239", text(confirmDialog, R.id.popup_title));
        assertEquals("Jio", text(confirmDialog, R.id.popup_message));
        assertEquals("7000012345", text(confirmDialog, R.id.popup_number));
        confirm();

        waitFor(() -> latest(MessageDialog.class) != null);
        assertEquals("SUCCESS", latest(MessageDialog.class).getTitleText());
        BigDecimal after = before.subtract(new BigDecimal("239"));
        assertEquals(after, server.accounts.get(ASHA).mainBalance);
        assertEquals("\u20B9" + after.doubleValue(), text(activity, R.id.balance));
        assertEquals("", text(activity, R.id.input_prepaidnumber));
        RechargeRoutes.Transaction last = server.recharge.transactions.get(server.recharge.transactions.size() - 1);
        assertEquals("7000012345 JO 239.00 SUCCESS", last.number + " " + last.operator + " " + last.amount + " " + last.status);
    }
}
