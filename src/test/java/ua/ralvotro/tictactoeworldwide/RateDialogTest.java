/*
 * Tests of when the rate dialog shows and what each button does, using the show time stored in
 * shared preferences. Each test stores a time some days back, starts the app and then checks
 * whether the dialog shows, the stored value afterwards and the logged analytics event. A first
 * start stores the current time; rate and deny store 0, after which the dialog no longer shows;
 * later stores the current time again.
 */
package ua.ralvotro.tictactoeworldwide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

import ua.ralvotro.tictactoeworldwide.util.SharedPreferenceHelper;

public class RateDialogTest extends AppTest {
    /** Starts the app with the rate dialog last stored the given days ago (rate_dialog_show_delay_days is 3). */
    private void startDaysAfter(int days) {
        // For 4 days this stores now minus 345,600,000 ms; 2 days falls short of the delay and 4
        // exceeds it.
        SharedPreferenceHelper.saveRateDialogShowTime(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days));
        harness.start();
    }

    @Test
    public void theDialogShowsOnceTheDelayHasPassed() throws Exception {
        harness.start();
        assertFalse(harness.dialogShows(R.string.rate_message));
        long stored = SharedPreferenceHelper.getRateDialogShowTime();
        // A first start stores the current time, checked to within a minute.
        assertTrue(Math.abs(System.currentTimeMillis() - stored) < 60000);

        harness.close();
        startDaysAfter(2);
        assertFalse(harness.dialogShows(R.string.rate_message));

        harness.close();
        startDaysAfter(4);
        assertTrue(harness.dialogShows(R.string.rate_message));
        ((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).cancel();
        harness.pump();
        assertTrue(harness.events(), harness.events().contains("rate_dialog_dismiss_click"));
    }

    @Test
    public void rateOpensTheStorePageAndNeverShowsAgain() {
        startDaysAfter(4);
        harness.dialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(harness.app).getNextStartedActivity();
        // Rate opens the store page for the app's package and stores 0.
        assertEquals("market://details?id=ua.ralvotro.tictactoeworldwide", store.getDataString());
        assertEquals(0, SharedPreferenceHelper.getRateDialogShowTime());
        assertTrue(harness.events(), harness.events().contains("rate_dialog_rate_click"));
    }

    @Test
    public void laterStoresTheTimeAgain() {
        startDaysAfter(4);
        harness.dialogButton(DialogInterface.BUTTON_NEUTRAL);
        // Later stores the current time again, so the delay starts over from now.
        assertTrue(Math.abs(System.currentTimeMillis() - SharedPreferenceHelper.getRateDialogShowTime()) < 60000);
        assertTrue(harness.events(), harness.events().contains("rate_dialog_later_click"));
    }

    @Test
    public void denyNeverShowsItAgain() throws Exception {
        startDaysAfter(4);
        harness.dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, SharedPreferenceHelper.getRateDialogShowTime());
        assertTrue(harness.events(), harness.events().contains("rate_dialog_deny_click"));
        harness.close();
        // A fresh start after deny stays without the dialog because the stored value is 0.
        harness.start();
        assertFalse(harness.dialogShows(R.string.rate_message));
    }
}
