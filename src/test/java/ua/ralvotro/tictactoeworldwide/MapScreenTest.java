package ua.ralvotro.tictactoeworldwide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapScreenTest {
    private final Harness harness = Harness.withServer();
    private Player player;

    @After
    public void tearDown() {
        harness.close();
        if (player != null) player.close();
    }

    private int markers() {
        return ((ViewGroup) harness.activity.get().findViewById(R.id.map)).getChildCount() > 0
                ? ((ViewGroup) ((ViewGroup) harness.activity.get().findViewById(R.id.map)).getChildAt(0)).getChildCount()
                : 0;
    }

    @Test
    public void startConnectsAndShowsTheMap() {
        harness.start();
        harness.waitFor("the new-game button", () -> harness.shown(R.id.new_game_btn));
        assertTrue(harness.shown(R.id.filter_btn));
        assertFalse(harness.shown(R.id.reconnect_btn));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").toString().contains("open_screen Bundle[{screen_name=Screen_Map}]"));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").toString().contains("remote_config_load_failed"));
    }

    @Test
    public void openGamesShowAsMarkersAndClusters() throws Exception {
        harness.start();
        player = new Player();
        player.create(0, 50.45, 30.52);
        player.create(1, 50.46, 30.53);
        player.create(2, -33.9, 18.4);
        harness.waitFor("three markers", () -> markers() == 2);
    }
}
