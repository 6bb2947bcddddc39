/*
 * Robolectric tests of the map screen, run through the shared harness plus, where games are
 * needed, a Player socket client that creates open games at given coordinates. Each test starts
 * the app and waits with harness.waitFor for the state it expects. It then checks which views are
 * shown, the marker titles or the analytics lines written to the log. Native graphics mode is set
 * on the class because the cluster test reads real pixels from a rendered icon.
 */
package ua.ralvotro.tictactoeworldwide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapScreenTest extends AppTest {
    @Test
    public void startConnectsAndShowsTheMap() {
        harness.startOnTheMap();
        assertTrue(harness.shown(R.id.filter_btn));
        assertFalse(harness.shown(R.id.reconnect_btn));
        // Analytics events are read back from the log under this tag, joined into one string by
        // the list's toString, so each check is a substring match.
        String events = ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
        assertTrue(events, events.contains("open_screen Bundle[{screen_name=Screen_Map}]"));
        assertTrue(events, events.contains("remote_config_load_failed"));
    }

    @Test
    public void withTheServerDownTheReconnectButtonConnectsOnceItIsUp() {
        // The server is stopped before the app starts, so its first connection fails and the
        // reconnect button appears; the server is restarted before the button is tapped.
        Harness.stopServer();
        harness.start();
        harness.waitFor("the reconnect button", () -> harness.shown(R.id.reconnect_btn));
        assertFalse(harness.shown(R.id.new_game_btn));
        Harness.startServer();
        harness.click(R.id.reconnect_btn);
        harness.waitFor("the new-game button", () -> harness.shown(R.id.new_game_btn));
        assertFalse(harness.shown(R.id.reconnect_btn));
    }

    @Test
    public void openGamesShowAsMarkersAndNearOnesAsAClusterThatZoomsInOnTap() throws Exception {
        harness.start();
        player = new Player();
        player.create(0, 50.45, 30.52);
        player.create(1, 50.46, 30.53);
        // The first two games are 0.01 degrees apart, so they merge into one cluster, while the
        // third, far away, gets its own marker.
        harness.waitFor("the cluster", () -> harness.markers().equals(Arrays.asList("cluster")));
        player.create(2, -33.9, 18.4);
        harness.waitFor("a new game", () -> harness.markers().equals(Arrays.asList("Five in a row", "cluster")));

        // The map's first child holds the marker views; the loop keeps the last child without a
        // content description as the cluster, and if none matches, the cast below fails on null.
        ViewGroup map = (ViewGroup) ((ViewGroup) harness.activity.get().findViewById(R.id.map)).getChildAt(0);
        View cluster = null;
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChildAt(i).getContentDescription() == null) cluster = map.getChildAt(i);
        }
        // Tic-tac-toe's red thumbnail on the left, checkers' brown one on the right, the count on top.
        Bitmap icon = ((BitmapDrawable) ((ImageView) cluster).getDrawable()).getBitmap();
        // OR-ing with 0xFF000000 forces the alpha byte to full, so only the RGB channels are
        // compared; on a 100-pixel-wide icon this samples x = 25 at mid-height.
        assertEquals(Color.rgb(211, 47, 47), icon.getPixel(icon.getWidth() / 4, icon.getHeight() / 2) | 0xFF000000);
        assertEquals(Color.rgb(121, 85, 72), icon.getPixel(icon.getWidth() * 3 / 4 - 4, icon.getHeight() / 3) | 0xFF000000);
        // Sampled 4 pixels in from the right edge and 12 up from the bottom, the corner where the
        // count is drawn.
        assertEquals(Color.rgb(33, 33, 33), icon.getPixel(icon.getWidth() - 4, icon.getHeight() - 12) | 0xFF000000);

        cluster.performClick();
        // Pumping lets the zoom run; after it the cluster's two games show as separate markers
        // beside the far one.
        harness.pump();
        assertEquals(Arrays.asList("Checkers", "Five in a row", "Tic-tac-toe"), harness.markers());
    }

    @Test
    public void theFilterShowsOnlyThePickedTypeUntilItIsClosedAlsoOnARecreatedScreen() throws Exception {
        harness.start();
        player = new Player();
        player.create(0, 50, 30);
        player.create(1, -30, -60);
        player.create(2, 10, 100);
        // The three types are placed far apart, so none cluster and each gives its own marker.
        harness.waitFor("three games", () -> harness.markers().size() == 3);
        filterShowsOnlyThePickedTypeUntilItIsClosed();

        // Recreating the activity and running the same checks again shows the filter still works
        // on the new screen instance.
        harness.activity.recreate();
        harness.waitFor("the games again", () -> harness.markers().size() == 3);
        filterShowsOnlyThePickedTypeUntilItIsClosed();
    }

    /**
     * Opening the filter shows the carousel, hides the new-game button and starts with only
     * Checkers shown; tapping another carousel item switches the shown type; closing the filter
     * brings back all types.
     */
    private void filterShowsOnlyThePickedTypeUntilItIsClosed() {
        harness.click(R.id.filter_btn);
        assertTrue(harness.shown(R.id.carousel));
        assertFalse(harness.shown(R.id.new_game_btn));
        assertEquals(Arrays.asList("Checkers"), harness.markers());

        // The carousel view's first child is the RecyclerView; its child at index 2 is the third
        // attached item, whose tap leaves only Five in a row.
        RecyclerView carousel = (RecyclerView) ((ViewGroup) harness.activity.get().findViewById(R.id.carousel)).getChildAt(0);
        carousel.getChildAt(2).performClick();
        harness.pump();
        assertEquals(Arrays.asList("Five in a row"), harness.markers());

        harness.click(R.id.filter_btn);
        assertFalse(harness.shown(R.id.carousel));
        assertEquals(Arrays.asList("Checkers", "Five in a row", "Tic-tac-toe"), harness.markers());
    }
}
