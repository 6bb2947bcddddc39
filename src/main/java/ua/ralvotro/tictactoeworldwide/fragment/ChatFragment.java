/*
 * Chat screen for one game: typed messages go out over the injected Socket.IO socket, and the
 * opponent's messages arrive through an event bus taken from GameService. Socket connect and
 * disconnect listeners, active between onStart and onStop, show or hide the input controls. Work
 * triggered from other threads reaches the views through a main-thread Handler.
 */
package ua.ralvotro.tictactoeworldwide.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Socket;
import com.squareup.leakcanary.RefWatcher;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;

import ua.ralvotro.tictactoeworldwide.MainActivity;
import ua.ralvotro.tictactoeworldwide.R;
import ua.ralvotro.tictactoeworldwide.TicTacApplication;
import ua.ralvotro.tictactoeworldwide.adapter.MessagesAdapter;
import ua.ralvotro.tictactoeworldwide.entity.ChatMessage;
import ua.ralvotro.tictactoeworldwide.entity.GameInfo;
import ua.ralvotro.tictactoeworldwide.games.service.GameService;
import ua.ralvotro.tictactoeworldwide.network.API;
import ua.ralvotro.tictactoeworldwide.rxbus.Event;
import ua.ralvotro.tictactoeworldwide.rxbus.RxBusQeued;

public class ChatFragment extends Fragment implements ServiceConnection {
    private static final String GAME = "game";

    @BindView(R.id.messages)
    RecyclerView messagesList;
    @BindView(R.id.et_message)
    EditText messageText;
    @BindView(R.id.btn_send_message)
    View sendBtn;

    @State
    GameInfo game;
    @State
    ArrayList<ChatMessage> messages;

    Handler handler;
    private RecyclerView.Adapter messagesAdapter;
    private RecyclerView.LayoutManager messagesLayoutManager;
    private Unbinder unbinder;
    private Intent serviceIntent;

    @Inject
    Socket socket;

    private RxBusQeued bus;
    private Subscription busSubscription;

    /**
     * Bus callback that handles only CHAT_MSG events, whose body is the message text. It ignores
     * other event types.
     */
    private Action1<Object> observer = new Action1<Object>() {
        @Override
        public void call(Object o) {
            Event event = (Event) o;
            switch (event.getType()) {
                // incoming chat message from the opponent
                case Event.CHAT_MSG:
                    final String message = (String) event.getBody();
                    // The list and adapter are updated only on the main thread, so the change is
                    // posted through the handler rather than run on whatever thread delivered the
                    // event.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // false marks a received message, as opposed to the true that
                            // sendMsgClick uses for the user's own messages.
                            messages.add(new ChatMessage(message, false));
                            messagesAdapter.notifyDataSetChanged();
                            if (messagesLayoutManager.canScrollVertically()) {
                                // Scrolls to the newest item, so with six messages it goes to
                                // index 5.
                                messagesLayoutManager.scrollToPosition(messages.size() - 1);
                            }
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Socket.IO callbacks do not run on the main thread, so showing the controls is posted to the
     * handler.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showChatControlls();
                }
            });

        }
    };

    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    hideChatControlls();
                }
            });
        }
    };

    /**
     * Passes the game through the arguments so that onViewCreated can read it when there is no
     * saved state.
     */
    public static ChatFragment newInstance(GameInfo game) {
        Bundle args = new Bundle();
        args.putParcelable(GAME, game);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TicTacApplication.getInjectorComponent().inject(this);
        // Created in onCreate on the main thread, so the runnables posted to it run there.
        handler = new Handler();
        serviceIntent = new Intent(getContext(), GameService.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = TicTacApplication.getRefWatcher();
        // Lets LeakCanary report the fragment if it is still reachable after destruction.
        refWatcher.watch(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restoring first brings back game and messages on recreation. Only a fresh start launches
        // GameService and builds them from the arguments and an empty list.
        Icepick.restoreInstanceState(this, savedInstanceState);
        if (savedInstanceState == null) {
            // The service is started only here. bindService in onStart passes flag 0, so binding
            // never creates the service itself.
            getContext().startService(serviceIntent);
            game = getArguments().getParcelable(GAME);
            messages = new ArrayList<>();
        }

        messageText.setOnFocusChangeListener(new HideKeyboardOnFocusLost());

        messagesLayoutManager = new LinearLayoutManager(getActivity());
        messagesList.setLayoutManager(messagesLayoutManager);

        // The adapter is built over messages, and each later append to that list is followed by
        // notifyDataSetChanged.
        messagesAdapter = new MessagesAdapter(messages);
        messagesList.setAdapter(messagesAdapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The binding delivers the chat bus to onServiceConnected, which releases the binding
        // right after subscribing.
        getContext().bindService(serviceIntent, this, 0);
        socket.on(Socket.EVENT_CONNECT, onConnect);
        socket.on(Socket.EVENT_DISCONNECT, onDisconnect);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The subscription stays null until the first onServiceConnected, hence the check.
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }
        socket.off(Socket.EVENT_CONNECT, onConnect);
        socket.off(Socket.EVENT_DISCONNECT, onDisconnect);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Connection events may have fired while the listeners were off, so the visibility is
        // resynced from the socket's current state.
        if (socket.connected()) {
            showChatControlls();
        } else {
            hideChatControlls();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.btn_send_message)
    public void sendMsgClick() {
        // Sending needs a live connection. Otherwise the host activity, which must be a
        // MainActivity for the cast to succeed, is asked to reconnect.
        if (socket.connected()) {
            // Trimming sends input like "  hi " as "hi", and input made only of whitespace sends
            // nothing.
            String msg = messageText.getText().toString().trim();
            if (!msg.isEmpty()) {
                socket.emit(API.CHAT_MESSAGE, game.getId(), msg);
                messageText.setText("");
                messageText.clearFocus();

                // The own message is appended locally with flag true, which marks it as sent by
                // this user.
                messages.add(new ChatMessage(msg, true));
                messagesAdapter.notifyDataSetChanged();
                if (messagesLayoutManager.canScrollVertically()) {
                    messagesLayoutManager.scrollToPosition(messages.size() - 1);
                }
            }
        } else {
            ((MainActivity) getActivity()).forceReconnect();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder must be a GameService.LocalBinder. Any previous subscription is dropped so
        // that events are not delivered twice.
        bus = ((GameService.LocalBinder) binder).getChatEventBus();
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }
        busSubscription = bus.subscribe(observer);
        try {
            // The bus subscription outlives the binding, so the service is unbound at once.
            // Failures here are only printed.
            getContext().unbindService(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    private void showChatControlls() {
        sendBtn.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.VISIBLE);
    }

    private void hideChatControlls() {
        sendBtn.setVisibility(View.GONE);
        messageText.setVisibility(View.GONE);
    }

    /**
     * Static, so it holds no reference to the fragment; it reaches the input method service
     * through the application context.
     */
    static class HideKeyboardOnFocusLost implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(final View v, boolean hasFocus) {
            if (!hasFocus) {
                InputMethodManager imm = (InputMethodManager) TicTacApplication.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }
}
