/*
 * Opens DisplayMiniStatementActivity as a calling app does, with the statement JSON passed through
 * Companion.start, and checks what it shows and starts. The tests cover the balance and one row
 * per entry, finishing on close, sharing through a chooser or a toast when nothing can take the
 * share, and the print and PDF buttons opening the URLs given in the JSON.
 */
package com.lordafen.aepssdk.ui.statement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvovio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DisplayMiniStatementActivityTest {

    /**
     * Two entries, a balance and two URLs; the tests compare the second entry, the balance and
     * both URLs with what the screen shows or opens.
     */
    private static final String STATEMENT = "{\"data\":{\"bankAccountBalance\":\"1500.00\",\"miniStatement\":["
            + "{\"date\":\"01/05/2024\",\"narration\":\"CASH WITHDRAWAL\",\"txnType\":\"Dr\",\"amount\":\"500.00\"},"
            + "{\"date\":\"03/05/2024\",\"narration\":\"SALARY\",\"txnType\":\"Cr\",\"amount\":\"2000.00\"}]},"
            + "\"printurl\":\"https://example.com/print/42\",\"pdfurl\":\"https://example.com/pdf/42\"}";

    private final Application application = RuntimeEnvironment.getApplication();

    /** Opens the screen the way a calling app's activity does, through start(context, json). */
    private DisplayMiniStatementActivity open() {
        // start runs on a real caller activity and the intent it started is taken from the
        // caller's shadow, so the screen is built with exactly the extras start put in.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DisplayMiniStatementActivity.Companion.start(caller, STATEMENT);
        Intent started = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(DisplayMiniStatementActivity.class, started).setup().get();
    }

    @Test
    public void showsBalanceAndOneRowPerEntryAndCloseEndsIt() {
        DisplayMiniStatementActivity activity = open();

        // The balance appears unchanged after the rupee sign U+20B9.
        assertEquals("\u20B91500.00", ((TextView) activity.findViewById(R.id.closingAmount)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.statementList);
        // Both rows are laid out, so the second child is the second entry in JSON order.
        assertEquals(2, list.getChildCount());
        assertEquals("SALARY", ((TextView) list.getChildAt(1).findViewById(R.id.statementNarration)).getText().toString());
        assertEquals("2000.00", ((TextView) list.getChildAt(1).findViewById(R.id.statementAmount)).getText().toString());

        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareOffersTheCapturedStatementThroughTheChooser() {
        DisplayMiniStatementActivity activity = open();

        activity.findViewById(R.id.printButton).performClick();

        // The share goes out wrapped in a chooser whose inner intent sends an image stream.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareShowsAppNotInstalledWhenNothingTakesIt() {
        DisplayMiniStatementActivity activity = open();
        // With activity checking on, Robolectric throws when no activity resolves a started
        // intent, and the screen answers with the "App not Installed" toast.
        shadowOf(application).checkActivities(true);

        activity.findViewById(R.id.printButton).performClick();

        assertEquals("App not Installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void printAndPdfButtonsOpenTheirUrls() {
        DisplayMiniStatementActivity activity = open();

        activity.findViewById(R.id.buttonPrint).performClick();
        // getNextStartedActivity removes the intent it returns, so reading after each click keeps
        // the print and PDF intents apart.
        Intent print = shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.buttonPdf).performClick();
        Intent pdf = shadowOf(activity).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, print.getAction());
        assertEquals(Uri.parse("https://example.com/print/42"), print.getData());
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals(Uri.parse("https://example.com/pdf/42"), pdf.getData());
    }
}
