/*
 * Carries one message on the bus as an integer type code plus an optional payload of any type,
 * both fixed when the event is built.
 */
package ua.ralvotro.tictactoeworldwide.rxbus;

public class Event {

    /**
     * Receivers tell events apart only by these values, which are all distinct, so a new type must
     * not reuse any of them.
     */
    public static final int ACCEPT_AGAIN = 952;
    public static final int CHAT_MSG = 59;
    public static final int FULL = 893;
    public static final int JOIN = 432;
    public static final int OPPONENT_LEFT = 273;
    public static final int OPPONENT_REJOIN = 873;
    public static final int RECONNECTED = 74;
    public static final int REQUEST_AGAIN = 796;
    public static final int TURN = 283;

    private final int type;
    private final Object body;

    /**
     * Events made this way have a null body and carry only their type.
     */
    public Event(int type) {
        this(type, null);
    }

    public Event(int type, Object body) {
        this.type = type;
        this.body = body;
    }

    public int getType() {
        return type;
    }

    public Object getBody() {
        return body;
    }
}
