// A second player for trying the app against the stand-in game server: a plain socket.io client
// that creates one game and prints the server's answer. Run: NewGame type latitude longitude [url]
package stubs.server;

import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class NewGame {
  public static void main(String[] args) throws Exception {
    String url = args.length > 3 ? args[3] : "http://127.0.0.1:39393";
    Socket socket = IO.socket(url);
    CountDownLatch created = new CountDownLatch(1);
    socket.on("game_created", data -> {
      System.out.println("game_created " + data[0]);
      created.countDown();
    });
    socket.connect();
    socket.emit("new_game", "{\"gameType\":" + Integer.parseInt(args[0]) + ",\"latitude\":"
        + Double.parseDouble(args[1]) + ",\"longitude\":" + Double.parseDouble(args[2]) + "}");
    if (!created.await(10, TimeUnit.SECONDS)) {
      System.out.println("no answer from " + url);
    }
    socket.disconnect();
    System.exit(0);
  }
}
