/*
 * Unit tests of TickTackX5Util on fields of 144 cells in rows of 12, followed by '_', the side to
 * move and the number of the last cell played. They check that five in a line in any of the four
 * directions ends the game, that lines wrapping past an edge don't, and how the turn and last move
 * are read from the tail.
 */
package ua.ralvotro.tictactoeworldwide.games.tictactoex5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TickTackX5UtilTest {

    /** A field with the figure on the cells, X to move and the tail after it. */
    private static String field(char figure, String tail, int... cells) {
        char[] board = new String(new char[144]).replace('\0', '-').toCharArray();
        for (int cell : cells) board[cell] = figure;
        return new String(board) + "_X" + tail;
    }

    @Test
    public void fiveAcrossDownOrDiagonallyEndTheGameUpToTheEdges() {
        // Lines are tested across (7 to 11, ending on the right edge), down (step 12, ending on
        // 143), diagonally (step 13) and anti-diagonally (step 11 from 11); O's five gives FALSE
        // for X.
        assertEquals(Boolean.TRUE, TickTackX5Util.checkEnd(field('X', "", 7, 8, 9, 10, 11), 'X'));
        assertEquals(Boolean.TRUE, TickTackX5Util.checkEnd(field('X', "", 95, 107, 119, 131, 143), 'X'));
        assertEquals(Boolean.TRUE, TickTackX5Util.checkEnd(field('X', "", 0, 13, 26, 39, 52), 'X'));
        assertEquals(Boolean.TRUE, TickTackX5Util.checkEnd(field('X', "", 11, 22, 33, 44, 55), 'X'));
        assertEquals(Boolean.FALSE, TickTackX5Util.checkEnd(field('O', "", 11, 22, 33, 44, 55), 'X'));
    }

    @Test
    public void fourOrALineThatWrapsAroundAnEdgeIsNoEnd() {
        // Four in a row is not enough; 10 to 14 runs from row 0 into row 1; the step-13 line jumps
        // from column 11 to column 0; the step-11 line from column 0 to column 11; and 132 to 137
        // has a gap at 136.
        assertNull(TickTackX5Util.checkEnd(field('X', "", 0, 1, 2, 3), 'X'));
        assertNull(TickTackX5Util.checkEnd(field('X', "", 10, 11, 12, 13, 14), 'X'));
        assertNull(TickTackX5Util.checkEnd(field('X', "", 9, 22, 35, 48, 61), 'X'));
        assertNull(TickTackX5Util.checkEnd(field('X', "", 1, 12, 23, 34, 45), 'X'));
        assertNull(TickTackX5Util.checkEnd(field('X', "", 132, 133, 134, 135, 137), 'X'));
    }

    @Test
    public void theTurnAndTheLastMoveAreReadAfterTheCells() {
        // The letter after '_' is the side to move, so X's turn is true and O's false.
        assertTrue(TickTackX5Util.isMyTurn(field('O', "37", 37), 'X'));
        assertFalse(TickTackX5Util.isMyTurn(field('O', "37", 37), 'O'));
        // The digits after that letter give the last cell, up to 143, or -1 when there are none.
        assertEquals(37, TickTackX5Util.getHighlighted(field('O', "37", 37)));
        assertEquals(143, TickTackX5Util.getHighlighted(field('O', "143", 143)));
        assertEquals(-1, TickTackX5Util.getHighlighted(field('O', "")));
    }
}
