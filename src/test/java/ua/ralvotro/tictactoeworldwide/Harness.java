package ua.ralvotro.tictactoeworldwide;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.karumi.dexter.DexterActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.GameServer;
import ua.ralvotro.tictactoeworldwide.fragment.GameFragment;
import ua.ralvotro.tictactoeworldwide.games.BaseGameFragment;
import ua.ralvotro.tictactoeworldwide.games.service.GameService;
import ua.ralvotro.tictactoeworldwide.util.SharedPreferenceHelper;

/**
 * Plays Android's part around the app under Robolectric: starts the stand-in game server once,
 * creates, binds and destroys GameService as the app asks, and runs the main looper while waiting.
 */
public class Harness {
    public static final int PORT = Integer.getInteger("tictac.port", 39393);
    private static GameServer server;

    public final Application app = RuntimeEnvironment.getApplication();
    public ServiceController<GameService> service;
    public boolean serviceRunning;
    public ActivityController<MainActivity> activity;

    public Harness() {
        newService();
    }

    /** A harness with a fresh stand-in game server running in this process. */
    public static Harness withServer() {
        stopServer();
        startServer();
        return new Harness();
    }

    public static synchronized void startServer() {
        server = new GameServer(PORT);
        server.start();
    }

    public static synchronized void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    /** The device knows where it is, and the app may ask. */
    public void location(double latitude, double longitude) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Creates a game of the type from the map as a player would, and returns its id. */
    public String createGame(int type) {
        click(R.id.new_game_btn);
        pick(type);
        waitFor("the game screen", () -> gameFragment() != null && board() != null);
        return SharedPreferenceHelper.getGame().getId();
    }

    /** Picks the item of the dialog's list that is on screen. */
    public void pick(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        pump();
    }

    public GameFragment gameFragment() {
        Fragment fragment = activity.get().getSupportFragmentManager().findFragmentById(R.id.container);
        return fragment instanceof GameFragment ? (GameFragment) fragment : null;
    }

    public BaseGameFragment board() {
        return (BaseGameFragment) gameFragment().getChildFragmentManager().findFragmentById(R.id.board);
    }

    /** The markers on the map by their titles; a cluster has none. */
    public List<String> markers() {
        List<String> titles = new ArrayList<>();
        ViewGroup map = (ViewGroup) ((ViewGroup) activity.get().findViewById(R.id.map)).getChildAt(0);
        for (int i = 0; i < map.getChildCount(); i++) {
            CharSequence title = map.getChildAt(i).getContentDescription();
            titles.add(title == null ? "cluster" : title.toString());
        }
        Collections.sort(titles);
        return titles;
    }

    public View marker(String title) {
        ViewGroup map = (ViewGroup) ((ViewGroup) activity.get().findViewById(R.id.map)).getChildAt(0);
        for (int i = 0; i < map.getChildCount(); i++) {
            if (title.equals(map.getChildAt(i).getContentDescription())) return map.getChildAt(i);
        }
        return null;
    }

    /** Whether a text view on screen shows the string. */
    public boolean textShown(int stringId) {
        return textShown(activity.get().getWindow().getDecorView(), app.getString(stringId));
    }

    private static boolean textShown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (textShown(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Whether the dialog on top shows the string. */
    public boolean dialogShows(int stringId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && textShown(dialog.getWindow().getDecorView(), app.getString(stringId));
    }

    /** Taps a button (DialogInterface.BUTTON_*) of the dialog on top. */
    public void dialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        pump();
    }

    /** The posted notification whose text is the string, or null. */
    public Notification notification(int stringId) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (app.getString(stringId).equals(notification.extras.getString(Notification.EXTRA_TEXT))) {
                return notification;
            }
        }
        return null;
    }

    /** Creates a game of the type from the map, and lets the player join it; returns its id. */
    public String play(int type, Player player) throws InterruptedException {
        location(50, 30);
        startOnTheMap();
        String id = createGame(type);
        player.socket.emit("join_game", id);
        player.next("me_join_game");
        waitFor("the opponent", () -> !shown(R.id.waiting));
        return id;
    }

    /** Taps a view of the board. */
    public void tap(int id) {
        board().getView().findViewById(id).performClick();
        pump();
    }

    /** Taps a cell of a board's grid. */
    public void tapCell(int position) {
        ((GridView) board().getView().findViewById(R.id.gridview)).performItemClick(null, position, 0);
        pump();
    }

    /** Launches the permission activity that Dexter started, as Android would. */
    public DexterActivity dexter() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, intent).setup().get();
        pump();
        return dexter;
    }

    public String events() {
        return ShadowLog.getLogsForTag(FirebaseAnalytics.TAG).toString();
    }

    /** A service instance whose binder is what bindService hands out until it is destroyed. */
    private void newService() {
        service = Robolectric.buildService(GameService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, GameService.class), service.get().onBind(null));
        serviceRunning = false;
    }

    public MainActivity start() {
        return start(new Intent(app, MainActivity.class));
    }

    public MainActivity start(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup();
        pump();
        return activity.get();
    }

    /**
     * Runs the main looper one task at a time, and after each one creates or destroys GameService
     * as the app asked, as Android does before it connects a binding.
     */
    public void startOnTheMap() {
        start();
        waitFor("the new-game button", () -> shown(R.id.new_game_btn));
    }

    public void pump() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        services();
        while (!looper.isIdle()) {
            looper.runOneTask();
            services();
        }
    }

    private void services() {
        ShadowApplication shadowApp = shadowOf(app);
        for (Intent started; (started = shadowApp.getNextStartedService()) != null; ) {
            if (!serviceRunning) {
                service.create().startCommand(0, 1);
                serviceRunning = true;
            }
        }
        for (Intent stopped; (stopped = shadowApp.getNextStoppedService()) != null; ) {
            if (serviceRunning) {
                service.destroy();
                newService();
            }
        }
    }

    public void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                pump();
                if (Boolean.TRUE.equals(condition.call())) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("Timed out waiting for " + what);
    }

    public boolean shown(int id) {
        View view = activity.get().findViewById(id);
        return view != null && view.isShown();
    }

    public void click(int id) {
        activity.get().findViewById(id).performClick();
        pump();
    }

    /**
     * Ends the app as the system ends a process in the background: the activity saves its state
     * and goes, and so does GameService. The socket.io client keeps its socket for the app of the
     * next start, so its listeners go too; the client's cache of sockets goes with the process, so
     * the next test's app has a socket of its own. The server stays; stopServer ends it.
     */
    public void close() throws ReflectiveOperationException {
        if (activity == null) return;
        pump();
        Socket socket = activity.get().socket;
        activity.pause().saveInstanceState(new Bundle()).stop().destroy();
        if (serviceRunning) service.destroy();
        newService();
        socket.off();
        socket.disconnect();
        Field managers = IO.class.getDeclaredField("managers");
        managers.setAccessible(true);
        ((Map<?, ?>) managers.get(null)).clear();
        activity = null;
    }
}
