/*
 * Runs as an Android service that listens on the injected socket.io socket and republishes each
 * game or chat event as an Event. Game events go to gameEventBus and chat messages to
 * chatEventBus. Components that bind receive a LocalBinder exposing both buses. Several listeners
 * also post a notification through NotificationHelper, mostly only when the matching bus has no
 * observers at that moment. Listeners are attached in onCreate after injection and detached in
 * onDestroy, while onStartCommand keeps the service in the foreground.
 */
package ua.ralvotro.tictactoeworldwide.games.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Socket;

import javax.inject.Inject;

import ua.ralvotro.tictactoeworldwide.R;
import ua.ralvotro.tictactoeworldwide.TicTacApplication;
import ua.ralvotro.tictactoeworldwide.network.API;
import ua.ralvotro.tictactoeworldwide.rxbus.Event;
import ua.ralvotro.tictactoeworldwide.rxbus.RxBusQeued;
import ua.ralvotro.tictactoeworldwide.util.NotificationHelper;

public class GameService extends Service {


    /**
     * Filled by the injector during onCreate and null before that.
     */
    @Inject
    Socket socket;

    private RxBusQeued gameEventBus = new RxBusQeued();
    private RxBusQeued chatEventBus = new RxBusQeued();

    private Binder binder = new LocalBinder();

    /**
     * Returned from onBind so bound components can subscribe to the buses directly. Both getters
     * return the same bus instances each time.
     */
    public class LocalBinder extends Binder {
        public RxBusQeued getGameEventBus() {
            return gameEventBus;
        }
        public RxBusQeued getChatEventBus(){return chatEventBus;}
    }


    /**
     * Forwards the first socket argument as the turn payload. The event is sent first, and a
     * notification is posted only when nothing observes gameEventBus.
     */
    private Emitter.Listener turnListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            gameEventBus.send(new Event(Event.TURN, args[0]));
            if (!gameEventBus.hasObservers()) {
                NotificationHelper.send(getString(R.string.nm_your_turn), getString(R.string.nm_your_turn),true);
            }
        }
    };


    /**
     * Notifies in both cases: with a second text when nobody observes the game bus, and with the
     * title alone otherwise.
     */
    private Emitter.Listener onAcceptAgain = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            gameEventBus.send(new Event(Event.ACCEPT_AGAIN));
            if(!gameEventBus.hasObservers()){
                NotificationHelper.send(getString(R.string.nm_game_started), getString(R.string.nm_again), true);
            } else {
                NotificationHelper.send(getString(R.string.nm_game_started), false);
            }
        }
    };
    private Emitter.Listener onRequestAgain = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            gameEventBus.send(new Event(Event.REQUEST_AGAIN));
            if(!gameEventBus.hasObservers()){
                NotificationHelper.send(getString(R.string.nm_game_finished), getString(R.string.nm_again), true);
            }
        }
    };
    /**
     * The last argument is true exactly when gameEventBus has no observers.
     */
    private Emitter.Listener onOpponentRejoinListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            gameEventBus.send(new Event(Event.OPPONENT_REJOIN));
            NotificationHelper.send(getString(R.string.nm_game_started), getString(R.string.nm_opponent_rejoin), !gameEventBus.hasObservers());
        }
    };

    /**
     * Sends the same JOIN event as joinListener, but posts no notification.
     */
    private Emitter.Listener meJoinListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            gameEventBus.send(new Event(Event.JOIN,args[0]));
        }
    };


    private Emitter.Listener joinListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            gameEventBus.send(new Event(Event.JOIN,args[0]));
            NotificationHelper.send(getString(R.string.nm_game_started), getString(R.string.nm_opponent_join), !gameEventBus.hasObservers());
        }
    };

    private Emitter.Listener fullListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            gameEventBus.send(new Event(Event.FULL));
        }
    };

    /**
     * Always notifies, passing false whether or not the bus has observers.
     */
    private Emitter.Listener opponentLeftListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            gameEventBus.send(new Event(Event.OPPONENT_LEFT));
            NotificationHelper.send(getString(R.string.nm_opponent_left), getString(R.string.nm_opponent_left), false);
        }
    };

    /**
     * Attached to Socket.EVENT_CONNECT, so each connect event yields a RECONNECTED event.
     */
    private Emitter.Listener reconnectedListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            gameEventBus.send(new  Event(Event.RECONNECTED));
        }
    };

    /**
     * Chat has its own bus, so this notification depends only on chatEventBus observers.
     */
    private Emitter.Listener messageReceivedListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            chatEventBus.send(new Event(Event.CHAT_MSG, args[0]));
            if(!chatEventBus.hasObservers()){
                NotificationHelper.send(getString(R.string.nm_chat_msg), getString(R.string.nm_chat_msg), true);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must come before the socket.on calls, since they dereference socket.
        TicTacApplication.getInjectorComponent().inject(this);
        this.socket.on(API.JOIN_GAME, joinListener);
        this.socket.on(API.ME_JOIN_GAME, meJoinListener);
        this.socket.on(API.GAME_FULL, fullListener);
        this.socket.on(API.OPPONENT_LEFT, opponentLeftListener);
        this.socket.on(API.ACCEPT_AGAIN,onAcceptAgain);
        this.socket.on(API.REQUEST_AGAIN,onRequestAgain);
        this.socket.on(API.REJOIN_GAME,onOpponentRejoinListener);
        this.socket.on(Socket.EVENT_CONNECT,reconnectedListener);
        this.socket.on(API.TURN, turnListener);
        this.socket.on(API.CHAT_MESSAGE, messageReceivedListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // NOTIFICATION_ID is reused on every start command. START_STICKY asks the system to
        // recreate the service after it is killed.
        startForeground(NotificationHelper.NOTIFICATION_ID, NotificationHelper.getNotification(getString(R.string.nm_waiting), getString(R.string.nm_game_created), false));
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // socket.off needs the same listener instances that were passed to socket.on. Keeping each
        // listener in a field makes them match and stops callbacks into a destroyed service.
        this.socket.off(API.JOIN_GAME, joinListener);
        this.socket.off(API.ME_JOIN_GAME, meJoinListener);
        this.socket.off(API.GAME_FULL, fullListener);
        this.socket.off(API.OPPONENT_LEFT, opponentLeftListener);
        this.socket.off(API.ACCEPT_AGAIN,onAcceptAgain);
        this.socket.off(API.REQUEST_AGAIN,onRequestAgain);
        this.socket.off(API.REJOIN_GAME,onOpponentRejoinListener);
        this.socket.off(Socket.EVENT_CONNECT,reconnectedListener);
        this.socket.off(API.TURN, turnListener);
        this.socket.off(API.CHAT_MESSAGE, messageReceivedListener);

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind receives the same LocalBinder instance.
        return binder;
    }
}
