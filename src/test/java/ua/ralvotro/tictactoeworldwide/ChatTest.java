/*
 * Checks the chat of a game in progress. The app creates a game of type 0 and a Player joins it
 * over the socket. Messages typed and sent through the UI are compared with what the Player
 * receives, and the Player's messages are checked in the message list.
 */
package ua.ralvotro.tictactoeworldwide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;

public class ChatTest extends AppTest {
    private void send(String text) {
        ((EditText) harness.activity.get().findViewById(R.id.et_message)).setText(text);
        harness.click(R.id.btn_send_message);
    }

    /** The text of the message's row, and its side: end for own messages, start for the opponent's. */
    private String row(int position) {
        RecyclerView.Adapter adapter = ((RecyclerView) harness.activity.get().findViewById(R.id.messages)).getAdapter();
        // A fresh holder of the position's view type is created and bound on each call, so the
        // result does not depend on which rows are laid out. The text's parent must be a
        // FrameLayout for the gravity cast.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(
                (RecyclerView) harness.activity.get().findViewById(R.id.messages), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        TextView text = (TextView) holder.itemView.findViewById(R.id.chat_msg_text);
        int gravity = ((FrameLayout.LayoutParams) text.getLayoutParams()).gravity;
        return text.getText() + (gravity == Gravity.END ? " (mine)" : " (opponent's)");
    }

    private int rows() {
        return ((RecyclerView) harness.activity.get().findViewById(R.id.messages)).getAdapter().getItemCount();
    }

    @Test
    public void messagesGoBothWaysAndShowInTheirOwnRows() throws Exception {
        player = new Player();
        String id = harness.play(0, player);
        send("hello");
        assertEquals("hello", player.next("chat_msg"));
        assertEquals("hello (mine)", row(0));

        player.socket.emit("chat_msg", id, "hi");
        player.socket.emit("chat_msg", id, "how are you?");
        // The opponent's messages arrive asynchronously, so the test waits until the list holds
        // the own message plus both of them.
        harness.waitFor("the messages", () -> rows() == 3);
        assertEquals("hi (opponent's)", row(1));
        assertEquals("how are you? (opponent's)", row(2));
    }

    @Test
    public void aBlankMessageIsNotSent() throws Exception {
        player = new Player();
        harness.play(0, player);
        // The blank text adds no row. The Player's next chat_msg being "x", with nothing left in
        // received, shows that the blank message never went out.
        send("   ");
        assertEquals(0, rows());
        send("x");
        assertEquals("x", player.next("chat_msg"));
        assertTrue(player.received.isEmpty());
    }
}
