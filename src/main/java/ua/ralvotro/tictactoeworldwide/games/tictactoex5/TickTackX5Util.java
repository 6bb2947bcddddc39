package ua.ralvotro.tictactoeworldwide.games.tictactoex5;

/**
 * Rules of five in a row on the 12x12 field of TicTacX5Fragment: cells 0..143 row by row, the
 * side to move at 145 and the last move's position from 146 on.
 */
public abstract class TickTackX5Util {
    private static final int SIZE = 12;
    private static final int LINE = 5;
    private static final char EMPTY = '-';
    private static final int TURN_POS = 145;
    private static final int LAST_MOVE_POS = 146;
    /**
     * Row and column steps: across, down and both diagonals.
     */
    private static final int[][] DIRECTIONS = {{0, 1}, {1, 0}, {1, 1}, {1, -1}};

    /**
     * true when yourFigure has five in a row, false when the other figure has, null when neither.
     */
    public static Boolean checkEnd(String field, char yourFigure) {
        for (int row = 0; row < SIZE; row++) {
            for (int col = 0; col < SIZE; col++) {
                char figure = field.charAt(row * SIZE + col);
                if (figure == EMPTY) continue;
                for (int[] direction : DIRECTIONS) {
                    int count = 1;
                    int r = row + direction[0];
                    int c = col + direction[1];
                    while (count < LINE && r >= 0 && r < SIZE && c >= 0 && c < SIZE
                            && field.charAt(r * SIZE + c) == figure) {
                        count++;
                        r += direction[0];
                        c += direction[1];
                    }
                    if (count == LINE) return figure == yourFigure;
                }
            }
        }
        return null;
    }

    public static boolean isMyTurn(String field, char figure) {
        return field.charAt(TURN_POS) == figure;
    }

    /**
     * The last move's cell, or -1 when the field names none.
     */
    public static int getHighlighted(String field) {
        try {
            return Integer.parseInt(field.substring(LAST_MOVE_POS));
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            return -1;
        }
    }
}
