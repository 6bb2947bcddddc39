/*
 * Screen names for analytics: one for the map screen and one for each of three games.
 */
package ua.ralvotro.tictactoeworldwide.analytics;

public interface ScreenNames {
    String MAP = "Screen_Map";
    String CHECKERS = "Game_Checkers";
    String TIC_TAC = "Game_TicTacToe";
    String TIC_TAC_X5 = "Game_TicTacToe_X5";
}
