/*
 * Tests of starting and joining games from the map. A game is created by tapping the new-game
 * button and picking a type by its position in the dialog; the location permission is asked
 * through Dexter when no location is set. A game is joined by tapping its marker. A Player client
 * acts as the opponent or as the creator of the game being joined, and the checks cover the board
 * fragment, its "waiting" argument, the running service, the stored game and analytics events.
 */
package ua.ralvotro.tictactoeworldwide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ua.ralvotro.tictactoeworldwide.entity.GameInfo;
import ua.ralvotro.tictactoeworldwide.games.checkers.CheckersFragment;
import ua.ralvotro.tictactoeworldwide.games.tictactoex5.TicTacX5Fragment;
import ua.ralvotro.tictactoeworldwide.util.SharedPreferenceHelper;

public class NewGameTest extends AppTest {
    @Test
    public void aNewGameOpensForItsCreatorWhoWaitsForAnOpponent() throws Exception {
        // A location is set before start; the permission test below shows that with a location the
        // game screen opens directly.
        harness.location(50.45, 30.52);
        harness.startOnTheMap();
        harness.click(R.id.new_game_btn);
        // The type dialog lists three games; pick(2) chooses the third, which the checks below
        // show is five in a row (board TicTacX5Fragment, game_type=2).
        assertEquals(3, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
        harness.pick(2);
        harness.waitFor("the game screen", () -> harness.gameFragment() != null && harness.board() != null);

        assertTrue(harness.board() instanceof TicTacX5Fragment);
        assertTrue(harness.board().getArguments().getBoolean("waiting"));
        assertTrue(harness.shown(R.id.waiting));
        assertTrue(harness.shown(R.id.chat));
        assertTrue(harness.serviceRunning);
        // The created game is stored in shared preferences with the supplied latitude, compared to
        // within 1e-9.
        GameInfo game = SharedPreferenceHelper.getGame();
        assertEquals(50.45, game.getPosition().latitude, 1e-9);
        assertTrue(harness.events(), harness.events().contains("game_created Bundle[{game_type=2}]"));
        assertTrue(harness.events(), harness.events().contains("open_screen Bundle[{screen_name=Game_TicTacToe_X5}]"));

        player = new Player();
        player.socket.emit("join_game", game.getId());
        // Waiting for the server's me_join_game confirmation before polling makes sure the join
        // has been handled before the creator's waiting view is expected to go.
        player.next("me_join_game");
        harness.waitFor("the opponent", () -> !harness.shown(R.id.waiting));
    }

    @Test
    public void withoutALocationThePermissionIsAskedAndEachOutcomeIsShown() {
        harness.startOnTheMap();
        harness.click(R.id.new_game_btn);
        harness.pick(0);
        DexterActivity dexter = harness.dexter();
        // The request code is read from Robolectric's shadow of Dexter's activity and reused for
        // the second result.
        int code = shadowOf(dexter).getLastRequestedPermission().requestCode;
        dexter.onRequestPermissionsResult(code, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED});
        harness.pump();
        assertTrue(harness.textShown(R.string.location_permission_denied_msg));

        harness.click(R.id.new_game_btn);
        harness.pick(0);
        dexter = harness.dexter();
        // The permission is also granted on the application's shadow, so a later permission check
        // sees it, not only the callback's result array.
        shadowOf(harness.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        dexter.onRequestPermissionsResult(code, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});
        harness.pump();
        assertTrue(harness.textShown(R.string.location_disabled_msg));
        assertNull(harness.gameFragment());

        harness.location(10, 20);
        harness.click(R.id.new_game_btn);
        harness.pick(0);
        harness.dexter();
        harness.waitFor("the game screen", () -> harness.gameFragment() != null);
    }

    @Test
    public void aTapOnAGameJoinsIt() throws Exception {
        player = new Player();
        // Type 1 is created before the app starts, so its Checkers marker is present on the map
        // from the first load.
        String id = player.create(1, 40, 20);
        harness.startOnTheMap();
        harness.waitFor("the game's marker", () -> harness.marker("Checkers") != null);
        harness.marker("Checkers").performClick();
        harness.pump();

        // The tap makes the app send join_game; the Player receives it with the game as JSON,
        // whose id must match the created one.
        assertEquals(id, GameInfo.fromJson(player.next("join_game")).getId());
        assertTrue(harness.board() instanceof CheckersFragment);
        // A joiner's board starts without the waiting flag, unlike the creator's.
        assertFalse(harness.board().getArguments().getBoolean("waiting"));
        assertFalse(harness.shown(R.id.waiting));
        assertTrue(harness.events(), harness.events().contains("join_game Bundle[{game_type=1}]"));
        assertTrue(harness.events(), harness.events().contains("open_screen Bundle[{screen_name=Game_Checkers}]"));
    }

    @Test
    public void aFullGameSaysSoAndGoesBackToTheMap() throws Exception {
        player = new Player();
        String id = player.create(0, 40, 20);
        harness.startOnTheMap();
        harness.waitFor("the game's marker", () -> harness.marker("Tic-tac-toe") != null);
        // A second client joins and then disconnects before the app's tap, so the app's join is
        // refused as full.
        Player second = new Player();
        second.socket.emit("join_game", id);
        second.next("me_join_game");
        second.close();

        harness.marker("Tic-tac-toe").performClick();
        harness.waitFor("the map", () -> harness.gameFragment() == null && harness.textShown(R.string.game_full_msg));
        // After the refusal the service is stopped and no game is left stored.
        assertFalse(harness.serviceRunning);
        assertNull(SharedPreferenceHelper.getGame());
    }
}
