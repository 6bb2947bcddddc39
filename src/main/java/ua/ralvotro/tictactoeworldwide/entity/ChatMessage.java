/*
 * A chat line that can travel in a Bundle as a Parcelable. writeToParcel writes the text and then
 * the flag, and the Parcel constructor, reached through CREATOR, reads them back in the same
 * order.
 */
package ua.ralvotro.tictactoeworldwide.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chat line; fromMe tells the local player's own messages from the opponent's.
 */
public class ChatMessage implements Parcelable {
    private final String message;
    private final boolean fromMe;

    public ChatMessage(String message, boolean fromMe) {
        this.message = message;
        this.fromMe = fromMe;
    }

    protected ChatMessage(Parcel in) {
        message = in.readString();
        // The flag travels as a byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true; reads must follow writeToParcel's order.
        fromMe = in.readByte() != 0;
    }

    public String getMessage() {
        return message;
    }

    public boolean isFromMe() {
        return fromMe;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeByte((byte) (fromMe ? 1 : 0));
    }

    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel in) {
            return new ChatMessage(in);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };
}
