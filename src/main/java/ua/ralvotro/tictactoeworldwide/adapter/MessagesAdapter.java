/*
 * Shows chat messages in a RecyclerView, with one bubble layout for messages the user sent and
 * another for the opponent's. getItemViewType tags each position as FROM_ME or NOT_FROM_ME,
 * onCreateViewHolder picks the layout from that tag, and onBindViewHolder puts the message text
 * into the holder. The adapter keeps the list passed to its constructor rather than a copy, so
 * later changes to that list are read on the next bind.
 */
package ua.ralvotro.tictactoeworldwide.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import ua.ralvotro.tictactoeworldwide.R;
import ua.ralvotro.tictactoeworldwide.entity.ChatMessage;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.ViewHolder> {

    /**
     * These values only need to differ from each other; onCreateViewHolder compares them and they
     * are never used as indexes.
     */
    private static final int FROM_ME = 794;
    private static final int NOT_FROM_ME = 598;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chat_msg_text) TextView mTextView;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    private List<ChatMessage> mDataset;

    public MessagesAdapter(List<ChatMessage> dataset) {
        mDataset = dataset;
    }

    @Override
    public int getItemViewType(int position) {
        return mDataset.get(position).isFromMe() ? FROM_ME : NOT_FROM_ME;
    }

    @Override
    public MessagesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        View v;
        // Any view type other than FROM_ME falls through to the opponent layout.
        if (viewType == FROM_ME) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_message_mine_view, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_message_opponent_view, parent, false);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both layouts must contain the chat_msg_text id, since one ViewHolder type binds either
        // of them.
        holder.mTextView.setText(mDataset.get(position).getMessage());
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
