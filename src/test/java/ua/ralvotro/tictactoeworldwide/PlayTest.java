/*
 * Full games between the app, which creates each game with harness.play(type, player) and gets its
 * id, and a Player client. A tap on the app's board sends a "turn" event, which player.next reads
 * back as the field string; opponentMoves emits the opponent's field and waits until the app's
 * board reports exactly that string. Each step therefore waits for the other side before the next
 * tap. Tic-tac-toe fields are nine characters of X, O and '-'; five-in-a-row fields are 144 cells,
 * '_', the side to move and the last cell played.
 */
package ua.ralvotro.tictactoeworldwide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;

import ua.ralvotro.tictactoeworldwide.games.checkers.CheckersUtil;

/**
 * Games played to their end between the app, which creates the game, and a second player.
 */
public class PlayTest extends AppTest {
    private static final String EMPTY_X5 = new String(new char[144]).replace('\0', '-');


    /** Player's move on the five-in-a-row field: its O at the cell, X to move, the cell last. */
    private static String x5Move(String field, int cell) {
        // Keeps the cells after the move and the '_' at index 144, then writes X to move and the
        // cell number; for cell 12 the string ends in "_X12".
        return field.substring(0, cell) + 'O' + field.substring(cell + 1, 145) + 'X' + cell;
    }

    /** The second player's move, sent through the server and waited for on the app's board. */
    private void opponentMoves(String id, String field) {
        player.socket.emit("turn", id, field);
        // The wait compares the whole string, so the sent field must match exactly what the app's
        // board would report.
        harness.waitFor("the opponent's move", () -> harness.board().getFieldState().equals(field));
    }

    @Test
    public void ticTacToeTurnsPassUntilTheCreatorWins() throws Exception {
        player = new Player();
        String id = harness.play(0, player);
        harness.tap(R.id.figure0);
        assertEquals("X--------", player.next("turn"));
        // A tap on the opponent's turn is ignored: the field stays unchanged and the Player
        // receives nothing, checked right away without waiting.
        harness.tap(R.id.figure4);
        assertEquals("X--------", harness.board().getFieldState());
        assertTrue(player.received.isEmpty());

        opponentMoves(id, "X--O-----");
        harness.tap(R.id.figure1);
        player.next("turn");
        opponentMoves(id, "XX-OO----");
        harness.tap(R.id.figure2);

        // X fills the top row (cells 0, 1, 2), so the app wins: the result mark becomes a bitmap,
        // the win dialog shows and a finished-game notification is posted.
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
        // O fills the middle row (cells 3, 4, 5), so the app loses; the tap on figure8 after the
        // end leaves the field unchanged.
        player.socket.emit("turn", id, "XX-OOO---");
        harness.waitFor("the loss", () -> harness.dialogShows(R.string.game_lose));
        harness.tap(R.id.figure8);
        assertEquals("XX-OOO---", harness.board().getFieldState());

        // The opponent asks for a rematch; the app's positive answer sends accept_again; the full
        // board XOX/XOO/OXX has no line, so it is a draw.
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
        // The field is sent turned for the other side, and the wait proves the app turns it back
        // into its own view.
        player.socket.emit("turn", id, CheckersUtil.reverseField(field));
        harness.waitFor("the opponent's move", () -> harness.board().getFieldState().equals(field));

        // Taps go by square of the 8×8 board, row * 8 + column: 41 selects the piece on cell 20
        // and 27 lands on cell 13, jumping black's last piece on 17.
        harness.tapCell(41);
        harness.tapCell(27);

        // The reported field has white on 13, no black piece and black to move ("_b").
        String expected = "-------------w------------------_b";
        assertEquals(expected, player.next("turn"));
        assertTrue(harness.dialogShows(R.string.game_win));
    }

    @Test
    public void fiveInARowEndsWithFiveAcross() throws Exception {
        player = new Player();
        String id = harness.play(2, player);
        // The app places X on cells 0 to 3 of the first row while the opponent answers on 12 to
        // 15, the row below, so the fifth X on cell 4 wins.
        for (int i = 0; i < 4; i++) {
            harness.tapCell(i);
            String field = player.next("turn");
            // Index 145 is the side to move, so after the app's X it must be O.
            assertEquals('O', field.charAt(145));
            opponentMoves(id, x5Move(field, 12 + i));
        }
        harness.tapCell(4);
        assertEquals("XXXXX-------OOOO", player.next("turn").substring(0, 16));
        assertTrue(harness.dialogShows(R.string.game_win));
    }

    @Test
    public void playAgainRestartsBothBoards() throws Exception {
        player = new Player();
        String id = harness.play(0, player);
        // X takes the bottom row 6, 7, 8 while O plays 0 and 1, so the app wins and the end dialog
        // opens.
        harness.tap(R.id.figure6);
        player.next("turn");
        opponentMoves(id, "O-----X--");
        harness.tap(R.id.figure7);
        player.next("turn");
        opponentMoves(id, "OO----XX-");
        harness.tap(R.id.figure8);
        player.next("turn");

        // The positive button of the end dialog asks for a rematch; once the opponent accepts, the
        // board is cleared, the game_ended fragment removed, and the app moves first again.
        harness.dialogButton(DialogInterface.BUTTON_POSITIVE);
        player.next("request_again");
        player.socket.emit("accept_again", id);
        harness.waitFor("a new board", () -> harness.board().getFieldState().equals("---------"));
        assertNull(harness.activity.get().getSupportFragmentManager().findFragmentByTag("game_ended"));
        harness.tap(R.id.figure4);
        assertEquals("----X----", player.next("turn"));
    }
}
