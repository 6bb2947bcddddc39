package ua.ralvotro.tictactoeworldwide;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.github.nkzawa.socketio.client.Socket;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import stubs.server.GameServer;
import ua.ralvotro.tictactoeworldwide.games.service.GameService;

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

    /** A harness with the stand-in game server running in this process. */
    public static Harness withServer() {
        startServer();
        return new Harness();
    }

    public static synchronized void startServer() {
        if (server == null) {
            server = new GameServer(PORT);
            server.start();
        }
    }

    public static synchronized void stopServer() {
        server.stop();
        server = null;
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

    public void pump() {
        ShadowApplication shadowApp = shadowOf(app);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowApp.getNextStartedService();
            Intent stopped = shadowApp.getNextStoppedService();
            if (started == null && stopped == null) return;
            if (started != null && !serviceRunning) {
                service.create().startCommand(0, 1);
                serviceRunning = true;
            }
            if (stopped != null && serviceRunning) {
                service.destroy();
                newService();
            }
        }
    }

    public void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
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
     * Ends the app as the system would end its process: the socket.io client keeps its socket for
     * the next test's app, so its listeners go too.
     */
    public void close() {
        if (activity == null) return;
        Socket socket = activity.get().socket;
        if (serviceRunning) service.destroy();
        activity.pause().stop().destroy();
        socket.off();
        socket.disconnect();
    }
}
