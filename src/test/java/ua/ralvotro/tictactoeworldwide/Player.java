package ua.ralvotro.tictactoeworldwide;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import ua.ralvotro.tictactoeworldwide.entity.GameInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A second player: a plain socket.io client of the stand-in game server that records what it
 * receives as "event arg...".
 */
public class Player {
    private static final String[] EVENTS = {"game_created", "me_join_game", "join_game", "game_full",
            "turn", "chat_msg", "request_again", "accept_again", "opponent_left", "rejoin_game"};
    public final Socket socket;
    public final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    public Player() throws Exception {
        IO.Options options = new IO.Options();
        options.forceNew = true;
        socket = IO.socket("http://127.0.0.1:" + Harness.PORT, options);
        for (final String event : EVENTS) {
            socket.on(event, new Emitter.Listener() {
                @Override public void call(Object... args) {
                    StringBuilder line = new StringBuilder(event);
                    for (Object arg : args) line.append(' ').append(arg);
                    received.add(line.toString());
                }
            });
        }
        socket.connect();
    }

    /** The next event received, which must be of the given name; its text after the name. */
    public String next(String event) throws InterruptedException {
        String line = received.poll(10, TimeUnit.SECONDS);
        if (line == null || !(line + " ").startsWith(event + " ")) {
            throw new AssertionError("Expected " + event + " but got " + line);
        }
        return line.substring(event.length()).trim();
    }

    /** Creates a game at the given place and returns its id. */
    public String create(int type, double latitude, double longitude) throws InterruptedException {
        socket.emit("new_game", "{\"gameType\":" + type + ",\"latitude\":" + latitude
                + ",\"longitude\":" + longitude + "}");
        return GameInfo.fromJson(next("game_created")).getId();
    }

    public void close() {
        socket.disconnect();
    }
}
