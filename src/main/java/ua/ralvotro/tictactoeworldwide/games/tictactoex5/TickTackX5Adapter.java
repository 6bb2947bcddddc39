/*
 * Feeds a GridView 144 cells read from the leading characters of the board string, drawing a
 * cross, a circle or nothing per cell and showing a selector on the highlighted cell. The fragment
 * pushes new values through the setters and must call notifyDataSetChanged itself.
 */
package ua.ralvotro.tictactoeworldwide.games.tictactoex5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ua.ralvotro.tictactoeworldwide.R;

public class TickTackX5Adapter extends BaseAdapter {
    Context context;
    String fieldState;
    int highlighted;

    public TickTackX5Adapter(Context context, String fieldState, int highlighted) {
        this.context = context;
        this.fieldState = fieldState;
        this.highlighted = highlighted;
    }

    public void setFieldState(String fieldState) {
        this.fieldState = fieldState;
    }

    public void setHighlighted(int highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public int getCount() {
        // Fixed at 144, so only the cell part of fieldState is shown; the string must hold at
        // least 144 characters.
        return 144;
    }

    @Override
    public Character getItem(int position) {
        return fieldState.charAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view != null) {
            // Recycled cells carry their ViewHolder as the tag set below, avoiding repeated view
            // lookups.
            holder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.tictac_x5_figure, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // 'X', 'O' and '-' each set an image; '-' uses a transparent color to clear any figure
        // left on a recycled view.
        switch (getItem(position)) {
            case 'X':
                holder.figure.setImageResource(R.drawable.cross_x5);
                break;
            case 'O':
                holder.figure.setImageResource(R.drawable.circle_x5);
                break;
            case '-':
                holder.figure.setImageResource(android.R.color.transparent);
                break;
        }

        // At most one cell shows the selector; -1 hides it everywhere.
        if (position == highlighted)
            holder.selector.setVisibility(View.VISIBLE);
        else
            holder.selector.setVisibility(View.INVISIBLE);

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.figure)
        ImageView figure;
        @BindView(R.id.selector)
        ImageView selector;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
