/*
 * Models a checkers board as a string whose first 32 characters are the playable cells, four per
 * row, numbered 0 to 31, and derives moves, captures and the end of the game from it. calcAround
 * maps a cell and a direction to its diagonal neighbour. calcHighlighted and
 * calcAvailablePositions walk those diagonals, and isAttackAvailable and checkEnd run them for
 * every piece on the board. reverseField turns the board half a turn.
 */
package ua.ralvotro.tictactoeworldwide.games.checkers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CheckersUtil {
    /**
     * Colour tests fold case: a lower-case character is a plain piece, and the upper-case form is
     * a crowned piece of the same colour.
     */
    public static final char BLACK = 'b';
    public static final char WHITE = 'w';
    public static final char EMPTY = '-';
    public static final char BLACK_CROWNED = 'B';
    public static final char WHITE_CROWNED = 'W';
    /**
     * Black pieces sit on cells 0-11, eight cells are empty, and white pieces sit on 20-31. The
     * two characters after index 31 are carried over unchanged by reverseField.
     */
    public static final String INITIAL_FIELD_W = "bbbbbbbbbbbb--------wwwwwwwwwwww_w";
    /**
     * Equals reverseField(INITIAL_FIELD_W).
     */
    public static final String INITIAL_FIELD_B = "wwwwwwwwwwww--------bbbbbbbbbbbb_w";


    /**
     * Calculates position of the checker on the given field position.
     * Because checkers field is 8x8, but correct positions where checker
     * can be placed only half of that - 32.
     *
     * @param posOnBoard position of the checker on 8x8 field.
     * @return position of the checker on checkers field, or -1 if the cell can't hold a checker.
     */
    public static int calcFigurePos(int posOnBoard) {
        // Even rows hold pieces on even columns and odd rows on odd columns, so halving gives
        // row*4 + column/2. Example: 9 is row 1 column 1, giving 4; 8 is row 1 column 0, which is
        // unplayable, so the result stays -1.
        int result = -1;
        int row = posOnBoard / 8;

        if (row % 2 != 0) {
            if (posOnBoard % 2 != 0) {
                result = posOnBoard / 2;
            }
        } else {
            if (posOnBoard % 2 == 0) {
                result = posOnBoard / 2;
            }
        }

        return result;
    }


    /**
     * Takes field configuration, position of the figure and fills all available to move cells.
     *
     * @param figurePos  position of the figure on field.
     * @param fieldState current state of field.
     * @param high       filled with available positions where figure can move.
     * @param victims    filled with attackable figures and the cells to land on after taking them.
     */
    public static void calcHighlighted(int figurePos, String fieldState, List<Integer> high, Map<Integer, ArrayList<Integer>> victims) {
        calcHighlighted(figurePos, fieldState, high, victims,false);
    }

    /**
     * Clears both outputs, then fills high with every reachable cell and victims with each
     * capturable cell mapped to its landing cells; -1 or an empty cell leaves both empty. Plain
     * pieces step only in directions 0 and 1 but capture in all four, landing just past the
     * victim. Crowned pieces slide over empty cells and may land anywhere past one opposing piece.
     * attackOnly keeps only the landing cells, followed by figurePos. Example: white at 21, with
     * 17, 25 and 26 empty, black at 18 and 14 empty, gives high [17, 14] and victims {18=[14]}.
     */
    public static void calcHighlighted(int figurePos, String fieldState, List<Integer> high, Map<Integer, ArrayList<Integer>> victims, boolean attackOnly) {
        high.clear();
        victims.clear();
        if (figurePos == -1)
            return;
        char figure = fieldState.charAt(figurePos);
        if (figure == EMPTY)
            return;


        int[] around = calcAround(figurePos);

        for (int i = 0; i < around.length; i++) {
            if (around[i] == -1)
                continue;

            char target = fieldState.charAt(around[i]);

            if (target == EMPTY) {
                if (figure == BLACK_CROWNED || figure == WHITE_CROWNED) {
                    high.add(around[i]);

                    int p = around[i];

                    // calcAround(p, i) keeps direction i, so the walk follows one diagonal until
                    // it leaves the board (-1) or meets a piece.
                    int pos = calcAround(p, i);
                    // calculating open positions
                    while (pos != -1 && fieldState.charAt(pos) == EMPTY) {
                        high.add(pos);
                        pos = calcAround(pos, i);
                    }

                    // The walk stopped on a piece. If that piece is opposing, each empty cell past
                    // it, up to the next piece or the edge, is both a move and a landing cell for
                    // that victim.
                    if (pos != -1 && Character.toLowerCase(fieldState.charAt(pos)) != Character.toLowerCase(figure)) {
                        int victim = pos;
                        pos = calcAround(pos, i);
                        while (pos != -1 && fieldState.charAt(pos) == EMPTY) {
                            high.add(pos);
                            if (!victims.containsKey(victim))
                                victims.put(victim, new ArrayList<Integer>());
                            victims.get(victim).add(pos);
                            pos = calcAround(pos, i);
                        }
                    }
                } else {
                    // A plain piece moves without capturing only in directions 0 and 1.
                    if (i == 0 || i == 1) {
                        high.add(around[i]);
                    }
                }
            } else if (Character.toLowerCase(target) != Character.toLowerCase(figure)) {
                int victim = around[i];
                int p = around[i];
                int pos = calcAround(p, i);
                // calculating open positions
                while (pos != -1 && fieldState.charAt(pos) == EMPTY) {
                    high.add(pos);
                    if (!victims.containsKey(victim))
                        victims.put(victim, new ArrayList<Integer>());
                    victims.get(victim).add(pos);

                    // Plain pieces land only on the first cell past the victim; crowned pieces
                    // keep going along the diagonal.
                    if (figure == BLACK_CROWNED || figure == WHITE_CROWNED) {
                        pos = calcAround(pos, i);
                    } else {
                        break;
                    }
                }
            }
        }

        if(attackOnly){
            high.clear();
            for(int vict:victims.keySet()){
                high.addAll(victims.get(vict));
            }
            high.add(figurePos);
        }

    }

    /**
     * Same as above, but skips victims that were already killed.
     *
     * @param figurePos position
     * @param fieldState field state
     * @param high highlighted
     * @param victims victims
     * @param killed killed
     */
    public static void calcHighlighted(int figurePos, String fieldState, List<Integer> high, Map<Integer, ArrayList<Integer>> victims, List<Integer> killed) {
        // The full search runs first; each victim listed in killed is then removed along with its
        // landing cells.
        calcHighlighted(figurePos,fieldState,high,victims);
        if(!victims.isEmpty()){
            for(int i: killed){
                if(victims.containsKey(i)){
                    for(int landing:victims.get(i)){
                        // Integer.valueOf selects remove(Object), which deletes the landing value
                        // rather than the element at that index; only its first occurrence is
                        // removed.
                        high.remove(Integer.valueOf(landing));
                    }
                    victims.remove(i);
                }
            }
        }
    }

    /**
     * Reports only whether moves exist, for checkEnd. Plain pieces of myColor step in directions 0
     * and 1 and other plain pieces in 2 and 3. Crowned pieces step to any adjacent empty cell and
     * do not slide. Any piece may jump one adjacent opposing piece that is not in killed onto the
     * empty cell just past it.
     */
    private static void calcAvailablePositions(int figurePos, char myColor, String fieldState, List<Integer> positions, ArrayList<Integer> killed){
        positions.clear();
        if (figurePos == -1)
            return;
        char figure = fieldState.charAt(figurePos);
        if (figure == EMPTY)
            return;

        int[] around = calcAround(figurePos);

        for(int i = 0; i<around.length; i++){
            if (around[i] != -1){
                char target = fieldState.charAt(around[i]);
                if(target == EMPTY){
                    if(figure == BLACK_CROWNED || figure == WHITE_CROWNED){
                        positions.add(around[i]);
                    } else if((figure != myColor && (i==2 || i==3)) || (figure == myColor && (i==0 || i==1)) ){
                        positions.add(around[i]);
                    }
                } else if(Character.toLowerCase(target) != Character.toLowerCase(figure) && !killed.contains(around[i])){
                    int trgt = calcAround(around[i],i);
                    if(trgt != -1 && fieldState.charAt(trgt) == EMPTY){
                        positions.add(trgt);
                    }
                }
            }
        }
    }

    /**
     * Calculates all possible positions around current.
     * Order is:
     * 0 1
     * 2 3
     *
     * @param figurePos position of the figure on the field.
     * @return positions around checker.
     */
    public static int[] calcAround(int figurePos){
        // Directions 0 and 1 are in the row above, and 2 and 3 in the row below. Even rows are
        // offset one board column left of odd rows. From an even row the neighbours in an adjacent
        // row are col-1 and col; from an odd row they are col and col+1. A missing row or edge
        // leaves -1. Example: 5 gives [1, 2, 9, 10], and 8 gives [-1, 4, -1, 12].
        int[] result = new int[]{-1,-1,-1,-1};
        if (figurePos < 0 || figurePos >= 32)
            throw new IllegalArgumentException("Position must be in [0..31], but "+figurePos+" was given.");

        int col = figurePos % 4;
        int row = figurePos / 4;

        int prevRow = row - 1;
        int nextRow = row + 1;

        if(prevRow >= 0){
            if(row % 2 == 0){
                result[0] = (col - 1 >= 0)?(prevRow*4)+col-1:-1;
                result[1] = (prevRow*4)+col;
            } else {
                result[0] = (prevRow*4)+col;
                result[1] = (col+1 < 4)?(prevRow*4)+col+1:-1;
            }
        }

        if(nextRow < 8){
            if(row % 2 == 0){
                result[2] = (col - 1 >= 0)?(nextRow*4)+col-1:-1;
                result[3] = (nextRow*4)+col;
            } else {
                result[2] = (nextRow*4)+col;
                result[3] = (col+1 < 4)?(nextRow*4)+col+1:-1;
            }
        }

        return result;
    }

    /**
     * Calculates position based on position and direction
     * @param figurePos start position
     * @param position direction [0..3]
     * @return position index or -1 if out of bounds or not exists
     */
    public static int calcAround(int figurePos, int position){
        // Uses the same arithmetic for one direction. figurePos is not range-checked here, so
        // callers pass only cells that exist. A direction outside 0..3 throws.
        int result = -1;
        int col = figurePos % 4;
        int row = figurePos / 4;

        int prevRow = row - 1;
        int nextRow = row + 1;
        switch (position){
            case 0: {
                if (prevRow >= 0) {
                    if (row % 2 == 0) {
                        result = (col - 1 >= 0) ? (prevRow * 4) + col - 1 : -1;
                    } else {
                        result = (prevRow * 4) + col;
                    }
                }
            } break;
            case 1: {
                if(prevRow >= 0){
                    if(row % 2 == 0){
                        result = (prevRow*4)+col;
                    } else {
                        result = (col+1 < 4)?(prevRow*4)+col+1:-1;
                    }
                }
            } break;
            case 2: {
                if (nextRow < 8) {
                    if (row % 2 == 0) {
                        result = (col - 1 >= 0) ? (nextRow * 4) + col - 1 : -1;
                    } else {
                        result = (nextRow * 4) + col;
                    }
                }
            } break;
            case 3: {
                if (nextRow < 8) {
                    if (row % 2 == 0) {
                        result = (nextRow * 4) + col;
                    } else {
                        result = (col + 1 < 4) ? (nextRow * 4) + col + 1 : -1;
                    }
                }
            } break;
            default:
                throw new IllegalArgumentException("Wrong position argument. Must be [0..3] but "+position+"found.");
        }

        return result;
    }

    /**
     * myColor must be lower case, since each cell is folded to lower case before the comparison.
     * Returns true at the first own piece that has any victim.
     */
    public static boolean isAttackAvailable(String fieldState, char myColor){
        List<Integer> myFigures = new ArrayList<>();
        for(int i=0; i<32; i++){
            char spot = fieldState.charAt(i);
            if(Character.toLowerCase(spot) == myColor){
                myFigures.add(i);
            }
        }

        Map<Integer, ArrayList<Integer>> victims = new HashMap<>();
        List<Integer> noVictims = new ArrayList<>();

        for(int i:myFigures){
            calcHighlighted(i,fieldState,noVictims,victims);
            if(!victims.isEmpty()){
                return true;
            }
        }
        return false;
    }

    /**
     * Looks for the first colour met that has no pieces, or whose pieces all lack a move. It
     * returns true if that colour is not myColor and false if it is; null means both colours can
     * still move. killedSpots stops already captured pieces from being jumped.
     */
    public static Boolean checkEnd(String fieldState, char myColor, ArrayList<Integer> killedSpots){
        Map<Character, List<Integer>> figures = new HashMap<>();
        figures.put(WHITE,new ArrayList<Integer>());
        figures.put(BLACK,new ArrayList<Integer>());
        for(int i=0; i<32; i++){
            char spot = fieldState.charAt(i);
            if(spot != EMPTY){
                figures.get(Character.toLowerCase(spot)).add(i);
            }
        }

        List<Integer> positions = new ArrayList<>();

        for(char c:figures.keySet()){
            int counter = 0;
            if(figures.get(c).isEmpty()){
                return c != myColor;
            } else {
                for (int i : figures.get(c)){
                    calcAvailablePositions(i, myColor, fieldState, positions, killedSpots);
                    if(!positions.isEmpty()){
                        break;
                    }
                    // Reaching the list size means no piece of colour c has a move.
                    counter++;
                    if(counter == figures.get(c).size()){
                        return c != myColor;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reversing the 32 cell characters maps cell i to 31 - i, which is a half turn: row r becomes
     * 7 - r and the column order flips. Characters after index 31 are appended unchanged.
     */
    public static String reverseField(String fieldState){
        StringBuilder fld = new StringBuilder(fieldState.substring(0,32));
        fld.reverse();
        fld.append(fieldState.substring(32));
        return fld.toString();
    }

}
