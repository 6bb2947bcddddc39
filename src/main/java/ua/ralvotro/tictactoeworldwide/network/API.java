/*
 * Constants for the network layer: a base server address and one name string per game action, such
 * as listing, creating, joining or leaving games, making a turn, chatting and requesting a
 * rematch.
 */
package ua.ralvotro.tictactoeworldwide.network;

public interface API {
    String BASE_URL = "https://play-server.example/";

    String GAMES_LIST = "games_list";

    String TURN = "turn";

    String NEW_GAME = "new_game";

    String EXIT_GAME = "exit_game";

    String JOIN_GAME = "join_game";

    String REJOIN_GAME = "rejoin_game";

    String ME_JOIN_GAME = "me_join_game";

    String GAME_CREATED = "game_created";

    String GAME_FULL = "game_full";

    String ACCEPT_AGAIN = "accept_again";

    String CHAT_MESSAGE = "chat_msg";

    String REQUEST_AGAIN = "request_again";

    String OPPONENT_LEFT = "opponent_left";
}
