// Stand-in for the game server, which can't be had here: a plain socket.io server on loopback that
// keeps the open games, pairs a creator with a joiner and relays each game's events between them
// (the events of the app's network/API.java). Run: GameServer [port].
package stubs.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class GameServer {
  private final Gson gson = new Gson();
  private final SocketIOServer server;
  private final Map<String, Game> games = new LinkedHashMap<>();
  private final Set<SocketIOClient> watchers = new HashSet<>();
  private final Set<UUID> live = new HashSet<>();
  private int lastId;

  /** A game as the app sends it, with the id that this server gives it. */
  static class Info {
    String id;
    int gameType;
    double latitude;
    double longitude;
  }

  static class Game {
    Info info;
    SocketIOClient creator;
    SocketIOClient joiner;
  }

  public GameServer(int port) {
    Configuration config = new Configuration();
    config.setHostname("127.0.0.1");
    config.setPort(port);
    config.getSocketConfig().setReuseAddress(true);
    // Long polling only: an upgrade to websocket can hold the client's packets until a ping.
    config.setTransports(Transport.POLLING);
    server = new SocketIOServer(config);

    server.addConnectListener(client -> {
      synchronized (this) {
        live.add(client.getSessionId());
        watchers.add(client);
        client.sendEvent("games_list", openGames());
      }
    });
    server.addDisconnectListener(client -> {
      synchronized (this) {
        live.remove(client.getSessionId());
        watchers.remove(client);
      }
    });
    server.addEventListener("games_list", Boolean.class, (client, watch, ack) -> {
      synchronized (this) {
        if (watch) {
          watchers.add(client);
          client.sendEvent("games_list", openGames());
        } else {
          watchers.remove(client);
        }
      }
    });
    server.addEventListener("new_game", String.class, (client, json, ack) -> {
      synchronized (this) {
        Game game = new Game();
        game.info = gson.fromJson(json, Info.class);
        game.info.id = String.valueOf(++lastId);
        game.creator = client;
        games.put(game.info.id, game);
        log("new_game " + gson.toJson(game.info));
        client.sendEvent("game_created", gson.toJson(game.info));
        broadcastGames();
      }
    });
    server.addEventListener("join_game", String.class, (client, id, ack) -> {
      synchronized (this) {
        Game game = games.get(id);
        if (game == null || game.joiner != null || same(game.creator, client)) {
          log("game_full " + id);
          client.sendEvent("game_full");
          return;
        }
        game.joiner = client;
        log("join_game " + id);
        client.sendEvent("me_join_game", gson.toJson(game.info));
        game.creator.sendEvent("join_game", gson.toJson(game.info));
        broadcastGames();
      }
    });
    server.addEventListener("rejoin_game", String.class, (client, id, ack) -> {
      synchronized (this) {
        Game game = games.get(id);
        if (game == null) {
          return;
        }
        if (!same(game.creator, client) && !same(game.joiner, client)) {
          if (!live.contains(game.creator.getSessionId())) {
            game.creator = client;
          } else if (game.joiner != null && !live.contains(game.joiner.getSessionId())) {
            game.joiner = client;
          } else {
            return;
          }
        }
        relay(game, client, "rejoin_game");
      }
    });
    server.addEventListener("exit_game", String.class, (client, id, ack) -> {
      synchronized (this) {
        Game game = games.remove(id);
        if (game != null) {
          relay(game, client, "opponent_left");
          broadcastGames();
        }
      }
    });
    for (String event : new String[] {"request_again", "accept_again"}) {
      server.addEventListener(event, String.class, (client, id, ack) -> {
        synchronized (this) {
          relay(games.get(id), client, event);
        }
      });
    }
    for (String event : new String[] {"turn", "chat_msg"}) {
      server.addMultiTypeEventListener(event, (client, args, ack) -> {
        synchronized (this) {
          String data = args.get(1);
          relay(games.get((String) args.get(0)), client, event, data);
        }
      }, String.class, String.class);
    }
  }

  /** Sends the event to the other player of the game, if it has one. */
  private void relay(Game game, SocketIOClient from, String event, Object... data) {
    if (game == null) {
      return;
    }
    SocketIOClient to = same(game.creator, from) ? game.joiner : game.creator;
    log(event + " " + game.info.id);
    if (to != null) {
      to.sendEvent(event, data);
    }
  }

  private static boolean same(SocketIOClient a, SocketIOClient b) {
    return a != null && a.getSessionId().equals(b.getSessionId());
  }

  private String openGames() {
    List<Info> open = new ArrayList<>();
    for (Game game : games.values()) {
      if (game.joiner == null) {
        open.add(game.info);
      }
    }
    return gson.toJson(open);
  }

  private void broadcastGames() {
    String list = openGames();
    for (SocketIOClient watcher : watchers) {
      watcher.sendEvent("games_list", list);
    }
  }

  private static void log(String line) {
    System.out.println("[game server] " + line);
  }

  public void start() {
    server.start();
  }

  public void stop() {
    server.stop();
  }

  public static void main(String[] args) throws InterruptedException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 39393;
    new GameServer(port).start();
    log("listening on 127.0.0.1:" + port);
    Thread.currentThread().join();
  }
}
