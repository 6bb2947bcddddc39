/*
 * Unit tests of the checkers rules in CheckersUtil on 34-character fields: 32 dark cells, '_',
 * then the side to move. Lowercase letters are men and uppercase crowned pieces. calcHighlighted
 * fills the test's high list with offered cells and the victims map with each capturable cell and
 * its landing cells. Optional arguments restrict the result to captures or skip pieces already
 * taken.
 */
package ua.ralvotro.tictactoeworldwide.games.checkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Cells are row * 4 + column of the dark squares, white at the bottom moving up.
 */
public class CheckersUtilTest {
    private final List<Integer> high = new ArrayList<>();
    private final Map<Integer, ArrayList<Integer>> victims = new HashMap<>();

    /** An empty board, white to move, with the pieces given as cell, piece, cell, piece... */
    private static String field(Object... pieces) {
        // Thirty-two empty cells with white to move; the arguments are read in cell, piece pairs,
        // and a pair in the wrong order fails its cast.
        char[] board = "--------------------------------_w".toCharArray();
        for (int i = 0; i < pieces.length; i += 2) board[(Integer) pieces[i]] = (Character) pieces[i + 1];
        return new String(board);
    }

    /**
     * The order of offered cells is not part of the rules under test, so lists are compared
     * sorted.
     */
    private List<Integer> sorted(List<Integer> cells) {
        List<Integer> copy = new ArrayList<>(cells);
        Collections.sort(copy);
        return copy;
    }

    @Test
    public void aManStepsForwardOnlyButCapturesBackwardsToo() {
        // The white man on 21 (row 5, column 1) can step only forward, to 17 or 18, and has
        // nothing to capture.
        CheckersUtil.calcHighlighted(21, CheckersUtil.INITIAL_FIELD_W, high, victims);
        assertEquals(Arrays.asList(17, 18), sorted(high));
        assertTrue(victims.isEmpty());

        // From 13 the man steps forward to 9 or 10, or jumps backward over black's 17 to land on
        // 20.
        CheckersUtil.calcHighlighted(13, field(13, 'w', 17, 'b'), high, victims);
        assertEquals(Arrays.asList(9, 10, 20), sorted(high));
        assertEquals(Arrays.asList(20), victims.get(17));
        assertTrue(CheckersUtil.isAttackAvailable(field(13, 'w', 17, 'b'), 'w'));
        assertFalse(CheckersUtil.isAttackAvailable(CheckersUtil.INITIAL_FIELD_W, 'w'));

        // With a capture due, only its landing and the piece itself are offered.
        CheckersUtil.calcHighlighted(13, field(13, 'w', 17, 'b'), high, victims, true);
        assertEquals(Arrays.asList(13, 20), sorted(high));
    }

    @Test
    public void aFurtherCaptureSkipsThePiecesAlreadyTaken() {
        // White took 25 jumping from 28 to 21, and may go on over 17 but not back over 25.
        String field = field(21, 'w', 25, 'b', 17, 'b');
        CheckersUtil.calcHighlighted(21, field, high, victims);
        assertEquals(Arrays.asList(17, 25), sorted(new ArrayList<>(victims.keySet())));

        // The list of already taken cells leaves 25 out, so only 17 can be taken, landing on 12,
        // and 28 is not offered.
        CheckersUtil.calcHighlighted(21, field, high, victims, Arrays.asList(25));
        assertEquals(Arrays.asList(17), new ArrayList<>(victims.keySet()));
        assertEquals(Arrays.asList(12), victims.get(17));
        assertFalse(high.contains(28));
    }

    @Test
    public void aCrownedPieceSlidesAndCapturesFromAfar() {
        // The crowned piece on 31 slides along its diagonal through 27, 22 and 18, then jumps 13
        // to land on 9, 4 or 0, listed from nearest to farthest.
        CheckersUtil.calcHighlighted(31, field(31, 'W', 13, 'b'), high, victims);
        assertEquals(Arrays.asList(0, 4, 9, 18, 22, 27), sorted(high));
        assertEquals(Arrays.asList(9, 4, 0), victims.get(13));

        // White's own piece on 22 blocks the diagonal, leaving only 27 and no capture.
        CheckersUtil.calcHighlighted(31, field(31, 'W', 13, 'b', 22, 'w'), high, victims);
        assertEquals(Arrays.asList(27), high);
        assertTrue(victims.isEmpty());
    }

    @Test
    public void theGameEndsWhenASideHasNoPiecesOrNoMove() {
        // checkEnd gives null while play goes on, TRUE when only white pieces remain, and FALSE
        // when white has no piece or no move.
        assertNull(CheckersUtil.checkEnd(CheckersUtil.INITIAL_FIELD_W, 'w', new ArrayList<Integer>()));
        assertEquals(Boolean.TRUE, CheckersUtil.checkEnd(field(13, 'w'), 'w', new ArrayList<Integer>()));
        assertEquals(Boolean.FALSE, CheckersUtil.checkEnd(field(13, 'B'), 'w', new ArrayList<Integer>()));
        // White's only man, on the far row, can neither step nor jump the blocked black man.
        assertEquals(Boolean.FALSE, CheckersUtil.checkEnd(field(0, 'w', 4, 'b', 9, 'b'), 'w', new ArrayList<Integer>()));
    }

    @Test
    public void theBoardIsTurnedForTheOtherSide() {
        // Turning maps cell i to 31 − i, so 0 and 31 swap, while the letters and the side to move
        // stay as they are.
        assertEquals(CheckersUtil.INITIAL_FIELD_B, CheckersUtil.reverseField(CheckersUtil.INITIAL_FIELD_W));
        assertEquals(field(31, 'b', 0, 'W'), CheckersUtil.reverseField(field(0, 'b', 31, 'W')));
        // calcAround gives the four diagonal neighbours, -1 off the board, so corner 0 has only 4;
        // calcFigurePos maps a square row * 8 + column to a cell, giving -1 for light squares.
        assertEquals(Arrays.asList(-1, -1, -1, 4), Arrays.asList(box(CheckersUtil.calcAround(0))));
        assertEquals(4, CheckersUtil.calcFigurePos(9));
        assertEquals(-1, CheckersUtil.calcFigurePos(1));
    }

    private static Integer[] box(int[] values) {
        Integer[] boxed = new Integer[values.length];
        for (int i = 0; i < values.length; i++) boxed[i] = values[i];
        return boxed;
    }
}
