/*
 * Checks how a game survives or ends when the app goes to the background, is closed and started
 * again, or loses its connection, with a Player as the opponent. Background cases stop the
 * activity through its controller and look at the posted notifications. Restart cases go through
 * startAgain, while the server keeps the game. The last test drives BundlePreferenceConverter
 * directly against the game preferences.
 */
package ua.ralvotro.tictactoeworldwide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import ua.ralvotro.tictactoeworldwide.util.BundlePreferenceConverter;
import ua.ralvotro.tictactoeworldwide.util.SharedPreferenceHelper;

public class LeaveAndResumeTest extends AppTest {
    private void startAgain() throws Exception {
        // close saves the activity's state, ends it and GameService, and clears the socket
        // client's cache, so start builds a new activity with a new socket.
        harness.close();
        harness.start();
    }

    @Test
    public void whenTheOpponentLeavesThePlayerIsToldAndBackOnTheMap() throws Exception {
        player = new Player();
        String id = harness.play(0, player);
        // Pause and stop put the app in the background, where the opponent's exit has to show up
        // as a notification.
        harness.activity.pause().stop();
        player.socket.emit("exit_game", id);
        harness.waitFor("the notification", () -> harness.notification(R.string.nm_opponent_left) != null);

        harness.activity.restart().resume();
        harness.waitFor("the map", () -> harness.gameFragment() == null && harness.textShown(R.string.nm_opponent_left));
        // Once the opponent has left, the service is stopped and no game is stored, so a later
        // start opens on the map.
        assertFalse(harness.serviceRunning);
        assertNull(SharedPreferenceHelper.getGame());
    }

    @Test
    public void leavingWithBackTellsTheOpponentAndTheGameNeverComesBack() throws Exception {
        player = new Player();
        harness.play(0, player);
        // Waiting for the Player's turn event makes sure the move reached the server before the
        // app leaves.
        harness.tap(R.id.figure4);
        player.next("turn");
        harness.activity.get().onBackPressed();
        harness.pump();
        player.next("opponent_left");
        assertNull(harness.gameFragment());
        assertFalse(harness.serviceRunning);
        // The analytics log must hold exit_game with the game type, and the whole log is printed
        // as the message if it does not.
        assertTrue(harness.events(), harness.events().contains("exit_game Bundle[{game_type=0}]"));

        startAgain();
        assertNull(harness.gameFragment());
    }

    @Test
    public void inTheBackgroundEventsNotifyAndTheNotificationOpensOrLeavesTheGame() throws Exception {
        player = new Player();
        String id = harness.play(0, player);
        harness.activity.pause().stop();
        // The turn is sent as a board string, which getFieldState must return unchanged once the
        // notification has opened the game.
        player.socket.emit("turn", id, "----O----");
        harness.waitFor("the turn's notification", () -> harness.notification(R.string.nm_your_turn) != null);
        player.socket.emit("chat_msg", id, "hi");
        harness.waitFor("the chat's notification", () -> harness.notification(R.string.nm_chat_msg) != null);

        Notification notification = harness.notification(R.string.nm_chat_msg);
        harness.activity.newIntent(shadowOf(notification.contentIntent).getSavedIntent()).restart().resume();
        harness.pump();
        assertEquals("----O----", harness.board().getFieldState());

        // Delivering the first action's intent ends the game: the Player gets opponent_left and
        // the game fragment goes.
        harness.activity.newIntent(shadowOf(notification.actions[0].actionIntent).getSavedIntent());
        harness.pump();
        player.next("opponent_left");
        assertNull(harness.gameFragment());
    }

    @Test
    public void aGameInProgressResumesAfterARestartAndTellsTheOpponent() throws Exception {
        player = new Player();
        harness.play(0, player);
        harness.tap(R.id.figure4);
        player.next("turn");

        startAgain();
        assertEquals("----X----", harness.board().getFieldState());
        assertEquals("", player.next("rejoin_game"));
        assertTrue(harness.serviceRunning);
    }

    @Test
    public void aLostConnectionRejoinsTheGameOnReconnect() throws Exception {
        player = new Player();
        harness.play(0, player);
        harness.activity.get().forceReconnect();
        harness.waitFor("the opponent to be told", () -> player.received.contains("rejoin_game"));
        assertNotNull(harness.gameFragment());
    }

    @Test
    public void boardStateRoundTripsThroughPreferencesAndReplacesWhatWasThere() {
        Bundle state = new Bundle();
        state.putString("string", "X--O");
        state.putChar("char", 'w');
        state.putInt("int", 146);
        state.putBoolean("boolean", true);
        state.putSerializable("boxed", Boolean.FALSE);
        state.putSerializable("null", null);
        state.putIntegerArrayList("list", new ArrayList<>(Arrays.asList(3, 1, 2)));
        SharedPreferences preferences = SharedPreferenceHelper.getGamePreferences();
        Bundle old = new Bundle();
        old.putString("gone", "old");
        BundlePreferenceConverter.savePreferencesBundle(preferences.edit().putString("other", "kept"), "p", old);
        SharedPreferences.Editor editor = preferences.edit();
        BundlePreferenceConverter.savePreferencesBundle(editor, "p", state);
        editor.commit();

        Bundle loaded = BundlePreferenceConverter.loadPreferencesBundle(preferences, "p");
        // Equal key sets show that the boxed Boolean and the null value survive the round trip.
        assertEquals(state.keySet(), loaded.keySet());
        assertEquals("X--O", loaded.getString("string"));
        assertEquals('w', loaded.getChar("char"));
        assertEquals(146, loaded.getInt("int"));
        assertTrue(loaded.getBoolean("boolean"));
        assertEquals(Boolean.FALSE, loaded.getSerializable("boxed"));
        assertTrue(loaded.containsKey("null"));
        assertNull(loaded.get("null"));
        assertEquals(Arrays.asList(3, 1, 2), loaded.getIntegerArrayList("list"));
        // A prefix with nothing saved under it loads as an empty Bundle.
        assertTrue(BundlePreferenceConverter.loadPreferencesBundle(preferences, "none").isEmpty());
    }
}
