package ua.ralvotro.tictactoeworldwide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ua.ralvotro.tictactoeworldwide.games.checkers.CheckersUtil;

/**
 * Games played to their end between the app, which creates the game, and a second player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayTest {
    private static final String EMPTY_X5 = new String(new char[144]).replace('\0', '-');
    private final Harness harness = Harness.withServer();
    private Player player;

    @After
    public void tearDown() throws Exception {
        harness.close();
        Harness.stopServer();
        if (player != null) player.close();
    }

    /** Player's move on the five-in-a-row field: its O at the cell, X to move, the cell last. */
    private static String x5Move(String field, int cell) {
        return field.substring(0, cell) + 'O' + field.substring(cell + 1, 145) + 'X' + cell;
    }

    @Test
    public void ticTacToeTurnsPassUntilTheCreatorWins() throws Exception {
        player = new Player();
        String id = harness.play(0, player);
        harness.tap(R.id.figure0);
        assertEquals("X--------", player.next("turn"));
        harness.tap(R.id.figure4);
        assertEquals("X--------", harness.board().getFieldState());
        assertTrue(player.received.isEmpty());

        player.socket.emit("turn", id, "X--O-----");
        harness.waitFor("the opponent's move", () -> harness.board().getFieldState().equals("X--O-----"));
        harness.tap(R.id.figure1);
        player.next("turn");
        player.socket.emit("turn", id, "XX-OO----");
        harness.waitFor("the opponent's move", () -> harness.board().getFieldState().equals("XX-OO----"));
        harness.tap(R.id.figure2);

        assertEquals("XXXOO----", player.next("turn"));
        assertTrue(((ImageView) harness.board().getView().findViewById(R.id.mark)).getDrawable() instanceof BitmapDrawable);
        assertTrue(harness.dialogShows(R.string.game_win));
        assertNotNull(harness.notification(R.string.nm_game_finished));
    }

    @Test
    public void ticTacToeEndsInALossAndThenInADraw() throws Exception {
        player = new Player();
        String id = harness.play(0, player);
        harness.tap(R.id.figure0);
        player.next("turn");
        player.socket.emit("turn", id, "XX-OOO---");
        harness.waitFor("the loss", () -> harness.dialogShows(R.string.game_lose));
        harness.tap(R.id.figure8);
        assertEquals("XX-OOO---", harness.board().getFieldState());

        player.socket.emit("request_again", id);
        harness.waitFor("the request", () -> harness.dialogShows(R.string.request_again_msg));
        harness.dialogButton(DialogInterface.BUTTON_POSITIVE);
        player.next("accept_again");
        player.socket.emit("turn", id, "XOXXOOOXX");
        harness.waitFor("the draw", () -> harness.dialogShows(R.string.game_draw));
    }

    @Test
    public void checkersEndsWhenTheLastPieceIsTaken() throws Exception {
        player = new Player();
        String id = harness.play(1, player);
        // As the app's white side sees it: its piece on 20, black's last piece on 17, white to move.
        String field = "-----------------b--w-----------_w";
        player.socket.emit("turn", id, CheckersUtil.reverseField(field));
        harness.waitFor("the opponent's move", () -> harness.board().getFieldState().equals(field));

        harness.tapCell(41);
        harness.tapCell(27);

        String expected = "-------------w------------------_b";
        assertEquals(expected, player.next("turn"));
        assertTrue(harness.dialogShows(R.string.game_win));
    }

    @Test
    public void fiveInARowEndsWithFiveAcross() throws Exception {
        player = new Player();
        String id = harness.play(2, player);
        for (int i = 0; i < 4; i++) {
            harness.tapCell(i);
            String field = player.next("turn");
            assertEquals('O', field.charAt(145));
            String answer = x5Move(field, 12 + i);
            player.socket.emit("turn", id, answer);
            harness.waitFor("the opponent's move", () -> harness.board().getFieldState().equals(answer));
        }
        harness.tapCell(4);
        assertEquals("XXXXX-------OOOO", player.next("turn").substring(0, 16));
        assertTrue(harness.dialogShows(R.string.game_win));
    }

    @Test
    public void playAgainRestartsBothBoards() throws Exception {
        player = new Player();
        String id = harness.play(0, player);
        harness.tap(R.id.figure6);
        player.next("turn");
        player.socket.emit("turn", id, "O-----X--");
        harness.waitFor("a move", () -> harness.board().getFieldState().equals("O-----X--"));
        harness.tap(R.id.figure7);
        player.next("turn");
        player.socket.emit("turn", id, "OO----XX-");
        harness.waitFor("a move", () -> harness.board().getFieldState().equals("OO----XX-"));
        harness.tap(R.id.figure8);
        player.next("turn");

        harness.dialogButton(DialogInterface.BUTTON_POSITIVE);
        player.next("request_again");
        player.socket.emit("accept_again", id);
        harness.waitFor("a new board", () -> harness.board().getFieldState().equals("---------"));
        assertNull(harness.activity.get().getSupportFragmentManager().findFragmentByTag("game_ended"));
        harness.tap(R.id.figure4);
        assertEquals("----X----", player.next("turn"));
    }
}
