package ua.ralvotro.tictactoeworldwide;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.github.nkzawa.socketio.client.Socket;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ua.ralvotro.tictactoeworldwide.analytics.GTMConstants;
import ua.ralvotro.tictactoeworldwide.analytics.RemoteConfigNames;
import ua.ralvotro.tictactoeworldwide.entity.GameInfo;
import ua.ralvotro.tictactoeworldwide.fragment.GameFragment;
import ua.ralvotro.tictactoeworldwide.fragment.MapFragment;
import ua.ralvotro.tictactoeworldwide.fragment.dialog.RateDialog;
import ua.ralvotro.tictactoeworldwide.util.NotificationHelper;
import ua.ralvotro.tictactoeworldwide.util.SharedPreferenceHelper;

/**
 * Hosts the map screen and the game screen, keeps the socket connected and resumes a saved game.
 */
public class MainActivity extends AppCompatActivity {
    private static final long REMOTE_CONFIG_CACHE_SEC = 3600;

    @Inject Socket socket;
    @Inject FirebaseAnalytics analytics;
    @Inject FirebaseRemoteConfig remoteConfig;

    /**
     * A message for the next root view, set while the map screen is on its way.
     */
    private Integer pendingMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        TicTacApplication.getInjectorComponent().inject(this);
        socket.connect();
        fetchRemoteConfig();

        if (savedInstanceState == null) {
            GameInfo game = SharedPreferenceHelper.getGame();
            if (game != null) {
                startGameFragment(SharedPreferenceHelper.getInitiator(false), game);
            } else {
                showMap(null);
            }
            showRateDialogIfDue();
        }
        handleExit(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleExit(intent);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof GameFragment) {
            ((GameFragment) fragment).exitGame();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The notification's Exit action leaves the game that is on screen or saved.
     */
    private void handleExit(Intent intent) {
        if (intent.getBooleanExtra(NotificationHelper.EXIT, false)) {
            intent.removeExtra(NotificationHelper.EXIT);
            getSupportFragmentManager().executePendingTransactions();
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment instanceof GameFragment) {
                ((GameFragment) fragment).exitGame();
            }
        }
    }

    private void fetchRemoteConfig() {
        remoteConfig.fetch(REMOTE_CONFIG_CACHE_SEC).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    remoteConfig.activateFetched();
                } else {
                    analytics.logEvent(GTMConstants.Events.REMOTE_CONFIG_LOAD_FAILED, null);
                }
            }
        });
    }

    /**
     * The first start stores the time; the dialog shows once the configured days have passed
     * since then. A stored 0 means it is never shown again.
     */
    private void showRateDialogIfDue() {
        long shownTime = SharedPreferenceHelper.getRateDialogShowTime();
        long now = System.currentTimeMillis();
        if (shownTime == -1) {
            SharedPreferenceHelper.saveRateDialogShowTime(now);
        } else if (shownTime != 0 && now - shownTime >= TimeUnit.DAYS.toMillis(
                remoteConfig.getLong(RemoteConfigNames.RATE_DIALOG_SHOW_DELAY_DAYS))) {
            RateDialog.show(getSupportFragmentManager());
        }
    }

    public void forceReconnect() {
        socket.disconnect();
        socket.connect();
    }

    /**
     * The current screen's root view, where snackbars are shown; null while it is stopped.
     */
    public void setRootView(CoordinatorLayout rootView) {
        if (rootView != null && pendingMessage != null) {
            Snackbar.make(rootView, pendingMessage, Snackbar.LENGTH_LONG).show();
            pendingMessage = null;
        }
    }

    /**
     * May be called from the socket's thread.
     */
    public void startGameFragment(final boolean waiting, final GameInfo game) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, GameFragment.newInstance(waiting, game))
                        .commitAllowingStateLoss();
            }
        });
    }

    /**
     * Back to the map; the message, if any, is shown there.
     */
    public void showMap(Integer messageRes) {
        pendingMessage = messageRes;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new MapFragment())
                .commitAllowingStateLoss();
    }
}
