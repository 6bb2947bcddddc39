/*
 * The rating prompt, which works with MainActivity.showRateDialogIfDue through one stored time.
 * Each of the three buttons logs its analytics event and writes that time: 0 to stop the prompt
 * for good, or the current time to restart the delay. Fields are injected in onCreate, before
 * onCreateDialog builds the dialog, so the button handlers can log. Cancelling by back or an
 * outside touch only logs and leaves the stored time alone, so the prompt comes back on the next
 * launch that is past the delay.
 */
package ua.ralvotro.tictactoeworldwide.fragment.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import javax.inject.Inject;

import ua.ralvotro.tictactoeworldwide.TicTacApplication;
import ua.ralvotro.tictactoeworldwide.R;
import ua.ralvotro.tictactoeworldwide.analytics.GTMConstants;
import ua.ralvotro.tictactoeworldwide.util.SharedPreferenceHelper;

/**
 * Asks to rate the app. Rate and deny store 0, so it never shows again; later stores the time
 * again, so it shows after the delay once more.
 */
public class RateDialog extends DialogFragment {
    private static final String TAG = "rate_dialog";

    @Inject FirebaseRemoteConfig remoteConfig;
    @Inject FirebaseAnalytics analytics;

    public static void show(FragmentManager fragmentManager) {
        new RateDialog().show(fragmentManager, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen here, because the fragment lifecycle calls onCreateDialog after
        // onCreate.
        TicTacApplication.getInjectorComponent().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        analytics.logEvent(GTMConstants.Events.RATE_DIALOG_RATE_CLICK, null);
                        // 0 is the value that showRateDialogIfDue treats as never show again, and
                        // it is written before the store opens.
                        SharedPreferenceHelper.saveRateDialogShowTime(0);
                        openStorePage();
                    }
                })
                .setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        analytics.logEvent(GTMConstants.Events.RATE_DIALOG_LATER_CLICK, null);
                        // This restarts the clock: for example, with a 3-day delay, pressing later
                        // now shows the prompt on the first launch at least 3 days from now.
                        SharedPreferenceHelper.saveRateDialogShowTime(System.currentTimeMillis());
                    }
                })
                .setNegativeButton(R.string.rate_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        analytics.logEvent(GTMConstants.Events.RATE_DIALOG_DENY_CLICK, null);
                        SharedPreferenceHelper.saveRateDialogShowTime(0);
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // onCancel fires only for back or outside touches, not for the buttons, so the dismiss
        // event is never counted together with a click.
        analytics.logEvent(GTMConstants.Events.RATE_DIALOG_DISMISS_CLICK, null);
    }

    private void openStorePage() {
        String packageName = getContext().getPackageName();
        try {
            // The store app's market URI is tried first; if no app handles it,
            // ActivityNotFoundException leads to the store's web page with the same package id.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
