/*
 * Feeds a RecyclerView with three game types, each shown as a thumbnail image. The constructor
 * pairs fixed ids and drawables with names read from the game_types string array.
 * onCreateViewHolder inflates the item layout and onBindViewHolder sets the thumbnail for each
 * position.
 */
package ua.ralvotro.tictactoeworldwide.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ua.ralvotro.tictactoeworldwide.R;
import ua.ralvotro.tictactoeworldwide.entity.GameType;

public class GameTypesAdapter extends RecyclerView.Adapter<GameTypesAdapter.ListItemViewHolder> {

    public static final class ListItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image) ImageView imageView;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private Context context;
    private GameType[] items;

    public GameTypesAdapter(Context context) {
        this.context = context;
        String[] names = context.getResources().getStringArray(R.array.game_types);
        // The names array must hold at least three entries, or building this array throws
        // ArrayIndexOutOfBoundsException; ids 0 to 2 follow the array order.
        this.items = new GameType[]{
                new GameType(0, R.drawable.thumbnail_tic_tac, names[0]),
                new GameType(1, R.drawable.thumbnail_checkers, names[1]),
                new GameType(2, R.drawable.thumbnail_tic_tac_x5, names[2]),
        };
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.game_picker_item, parent, false);
        return new ListItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int position) {
        // The modulo keeps the index in range, but since getItemCount returns items.length,
        // position 2 maps to index 2 and no wrapping takes place.
        GameType gameType = items[position % items.length];
        holder.imageView.setImageResource(gameType.getImgRes());
    }

    @Override
    public long getItemId(int position) {
        // Unlike onBindViewHolder, this indexes without the modulo, so a position of 3 or more
        // throws.
        return items[position].getId();
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
