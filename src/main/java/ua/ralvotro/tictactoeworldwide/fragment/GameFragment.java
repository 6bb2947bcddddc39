/*
 * The game screen's controller. onCreate decides between rejoining the saved game and starting a
 * new one, and onViewCreated puts the board for the game's type and the chat into child
 * containers. onStart binds GameService just long enough to subscribe to its game bus. Outgoing
 * traffic is socket.emit calls keyed by the game id; incoming events are posted to the main thread
 * and handled in onGameEvent, which moves the board, lifts the waiting cover or closes the game.
 * The game preferences are cleared whenever a game starts anew or closes.
 */
package ua.ralvotro.tictactoeworldwide.fragment;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.nkzawa.socketio.client.Socket;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;

import ua.ralvotro.tictactoeworldwide.MainActivity;
import ua.ralvotro.tictactoeworldwide.R;
import ua.ralvotro.tictactoeworldwide.TicTacApplication;
import ua.ralvotro.tictactoeworldwide.analytics.GTMConstants;
import ua.ralvotro.tictactoeworldwide.analytics.ScreenNames;
import ua.ralvotro.tictactoeworldwide.entity.GameInfo;
import ua.ralvotro.tictactoeworldwide.fragment.dialog.GameEndedDialog;
import ua.ralvotro.tictactoeworldwide.games.BaseGameFragment;
import ua.ralvotro.tictactoeworldwide.games.TicTacFragment;
import ua.ralvotro.tictactoeworldwide.games.checkers.CheckersFragment;
import ua.ralvotro.tictactoeworldwide.games.service.GameService;
import ua.ralvotro.tictactoeworldwide.games.tictactoex5.TicTacX5Fragment;
import ua.ralvotro.tictactoeworldwide.network.API;
import ua.ralvotro.tictactoeworldwide.rxbus.Event;
import ua.ralvotro.tictactoeworldwide.util.SharedPreferenceHelper;

/**
 * The game screen: the board of the game's type, the chat beside it, and the game's traffic with
 * the server. Moves go out on the socket; what comes back arrives on GameService's game bus.
 */
public class GameFragment extends Fragment implements BaseGameFragment.TurnListener, ServiceConnection {
    /**
     * These are the argument and saved-state keys; WAITING is also reused as the key of the
     * board's own argument.
     */
    private static final String GAME = "game";
    private static final String WAITING = "waiting";
    private static final String WAITING_FOR_OPPONENT = "waiting_for_opponent";

    @Inject Socket socket;
    @Inject FirebaseAnalytics analytics;
    @Inject FirebaseRemoteConfig remoteConfig;

    private GameInfo game;
    /**
     * True while the creator of a new game has no opponent yet; the board is covered until one
     * joins.
     */
    private boolean waitingForOpponent;
    /**
     * join_game or rejoin_game, sent once GameService is connected, so that its listeners are
     * there for the answer.
     */
    private String pendingRequest;
    /**
     * The handler is created in onCreate on the main thread, so its posts run there; observer
     * needs it set before the first subscription.
     */
    private Handler handler;
    private Intent serviceIntent;
    private Subscription busSubscription;
    private View waitingView;

    /**
     * Bus events come on the socket's thread and are handled on the main thread.
     */
    private Action1<Object> observer = new Action1<Object>() {
        @Override
        public void call(Object o) {
            // The cast assumes everything on the game bus is an Event; anything else throws
            // ClassCastException on the socket's thread.
            final Event event = (Event) o;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The post may run after the fragment is detached, for example after closeGame
                    // has replaced it; isAdded drops such late events instead of touching a
                    // missing view or context.
                    if (isAdded()) onGameEvent(event);
                }
            });
        }
    };

    /**
     * @param waiting true for the game's creator, who waits for an opponent; false for the joiner.
     */
    public static GameFragment newInstance(boolean waiting, GameInfo game) {
        // The game and role go in arguments rather than constructor fields, so the system can
        // rebuild the fragment with the same game and role after a restart.
        Bundle args = new Bundle();
        args.putBoolean(WAITING, waiting);
        args.putParcelable(GAME, game);
        GameFragment fragment = new GameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A game that is the saved one is resumed and rejoined; any other starts anew, with the old
     * game file cleared so that no old board comes back. GameService is started here, before the
     * board and chat bind it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TicTacApplication.getInjectorComponent().inject(this);
        handler = new Handler();
        serviceIntent = new Intent(getContext(), GameService.class);
        game = getArguments().getParcelable(GAME);
        boolean waiting = getArguments().getBoolean(WAITING);

        // On recreation only the waiting flag is restored; starting the service and saving the
        // game are not repeated.
        if (savedInstanceState != null) {
            waitingForOpponent = savedInstanceState.getBoolean(WAITING_FOR_OPPONENT);
            return;
        }
        // The bindService call in onStart passes flag 0, without BIND_AUTO_CREATE, so without this
        // start the bind would never connect; starting also keeps the service alive after the
        // immediate unbind.
        getContext().startService(serviceIntent);
        GameInfo savedGame = SharedPreferenceHelper.getGame();
        // Matching ids mean this is the saved game, for example when MainActivity resumes it on
        // launch: the stored state is kept and the server is asked to rejoin. game.getId() must be
        // non-null here.
        if (savedGame != null && game.getId().equals(savedGame.getId())) {
            pendingRequest = API.REJOIN_GAME;
        } else {
            // Clearing the whole game preferences file drops the previous game's state before the
            // new game and its role are saved.
            SharedPreferenceHelper.getGamePreferences().edit().clear().apply();
            SharedPreferenceHelper.saveGame(game);
            SharedPreferenceHelper.saveInitiator(waiting);
            waitingForOpponent = waiting;
            // The creator sends nothing and waits for a JOIN event; the joiner queues join_game
            // for onServiceConnected.
            if (!waiting) pendingRequest = API.JOIN_GAME;

            Bundle bundle = new Bundle();
            bundle.putInt(GTMConstants.Params.GAME_TYPE, game.getGameType());
            analytics.logEvent(waiting ? GTMConstants.Events.GAME_CREATED : GTMConstants.Events.GAME_JOIN, bundle);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_fragment, container, false);
        waitingView = view.findViewById(R.id.waiting);
        // The flag is restored from saved state, so a creator who rotates the screen still sees
        // the cover until JOIN arrives.
        waitingView.setVisibility(waitingForOpponent ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitGame();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            BaseGameFragment board;
            // Type 1 gets CheckersFragment, type 2 TicTacX5Fragment, and every other value, 0
            // included, TicTacFragment; getScreenName must keep the same mapping.
            switch (game.getGameType()) {
                case 1:
                    board = new CheckersFragment();
                    break;
                case 2:
                    board = new TicTacX5Fragment();
                    break;
                default:
                    board = new TicTacFragment();
                    break;
            }
            Bundle args = new Bundle();
            args.putBoolean(WAITING, getArguments().getBoolean(WAITING));
            board.setArguments(args);
            // The children are added only on first creation; after a restart the child fragment
            // manager restores both itself, and adding them again would stack duplicates.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.board, board)
                    .add(R.id.chat, ChatFragment.newInstance(game))
                    .commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the flag is saved; the game and role come back from the arguments.
        outState.putBoolean(WAITING_FOR_OPPONENT, waitingForOpponent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The bind is needed only to obtain the game bus; onServiceConnected subscribes and then
        // unbinds.
        getContext().bindService(serviceIntent, this, 0);

        Bundle bundle = new Bundle();
        bundle.putString(GTMConstants.Params.SCREEN_NAME, getScreenName());
        analytics.logEvent(GTMConstants.Events.OPEN_SCREEN, bundle);
    }

    /**
     * Events that come while stopped wait in the bus, and GameService notifies of them.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }
        // Every connect replaces the subscription, so one onStart/onStop cycle holds at most one
        // subscriber on the bus.
        busSubscription = ((GameService.LocalBinder) binder).getGameEventBus().subscribe(observer);
        // The request goes out only after subscribing, so the server's answer cannot arrive before
        // a listener is on the bus; clearing it keeps it from being sent again on the next
        // onStart.
        if (pendingRequest != null) {
            socket.emit(pendingRequest, game.getId());
            pendingRequest = null;
        }
        // Unbinding right away leaves the service running, because it was started; a failing
        // unbind is only logged.
        try {
            getContext().unbindService(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onTurn(String fieldState) {
        // The board hands over its field state as a string, and it goes out with the game id
        // unchanged.
        socket.emit(API.TURN, game.getId(), fieldState);
    }

    private void onGameEvent(Event event) {
        switch (event.getType()) {
            case Event.TURN:
                // A TURN body is the opponent's field state string, passed to the board as is.
                getBoard().turn((String) event.getBody());
                break;
            case Event.JOIN:
                // Clearing the flag here is what onSaveInstanceState stores, so a later rotation
                // keeps the cover hidden.
                waitingForOpponent = false;
                waitingView.setVisibility(View.GONE);
                break;
            case Event.FULL:
                closeGame(R.string.game_full_msg);
                break;
            case Event.OPPONENT_LEFT:
                closeGame(R.string.nm_opponent_left);
                break;
            case Event.RECONNECTED:
                // After a socket reconnect, the server is asked again to place this client in the
                // game.
                socket.emit(API.REJOIN_GAME, game.getId());
                break;
            case Event.REQUEST_AGAIN:
                new AlertDialog.Builder(getContext())
                        .setMessage(R.string.request_again_msg)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(R.string.accept_again, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Accepting both tells the opponent and restarts the local board
                                // at once; the requester restarts when its ACCEPT_AGAIN event
                                // arrives.
                                socket.emit(API.ACCEPT_AGAIN, game.getId());
                                restartBoard();
                            }
                        })
                        .show();
                break;
            case Event.ACCEPT_AGAIN:
                restartBoard();
                break;
        }
    }

    private BaseGameFragment getBoard() {
        return (BaseGameFragment) getChildFragmentManager().findFragmentById(R.id.board);
    }

    private void restartBoard() {
        // An open end-of-game dialog is dismissed first, so it does not sit over the fresh board.
        Fragment ended = getChildFragmentManager().findFragmentByTag(GameEndedDialog.TAG);
        if (ended != null) ((DialogFragment) ended).dismiss();
        getBoard().restart();
    }

    /**
     * Asks the opponent for another game; their accept_again restarts both boards.
     */
    public void requestAgain() {
        socket.emit(API.REQUEST_AGAIN, game.getId());
    }

    public void exitGame() {
        // Reached from the exit button, the back press, the notification's Exit and
        // GameEndedDialog; it tells the server, logs the game type and closes locally with no
        // message.
        socket.emit(API.EXIT_GAME, game.getId());
        Bundle bundle = new Bundle();
        bundle.putInt(GTMConstants.Params.GAME_TYPE, game.getGameType());
        analytics.logEvent(GTMConstants.Events.EXIT_GAME, bundle);
        closeGame(null);
    }

    /**
     * Forgets the game, stops GameService and goes back to the map, which shows the message.
     */
    private void closeGame(Integer messageRes) {
        // The game's stored state is cleared before the service is stopped and this fragment is
        // replaced; a null messageRes shows no snackbar on the map.
        SharedPreferenceHelper.getGamePreferences().edit().clear().apply();
        getContext().stopService(serviceIntent);
        ((MainActivity) getActivity()).showMap(messageRes);
    }

    private String getScreenName() {
        switch (game.getGameType()) {
            case 1:
                return ScreenNames.CHECKERS;
            case 2:
                return ScreenNames.TIC_TAC_X5;
            default:
                return ScreenNames.TIC_TAC;
        }
    }
}
