/*
 * Supplies a grid of 64 cells from a board string, where CheckersUtil.calcFigurePos maps only some
 * cells to a figure position. Each cell shows the image for its character, plus a selector overlay
 * when it is the selected position or appears in the highlighted list. The owner replaces the
 * board string, highlights and selection through the setters and must then call
 * notifyDataSetChanged, because getView reads these fields directly.
 */
package ua.ralvotro.tictactoeworldwide.games.checkers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import ua.ralvotro.tictactoeworldwide.R;

public class CheckersAdapter extends BaseAdapter {
    Context context;
    String fieldState;
    List<Integer> highlighted;
    int selected;

    public CheckersAdapter(Context context, String fieldState, List<Integer> highlighted, int selected) {
        this.context = context;
        this.fieldState = fieldState;
        this.highlighted = highlighted;
        this.selected = selected;
    }

    public void setFieldState(String fieldState) {
        this.fieldState = fieldState;
    }

    public void setHighlighted(List<Integer> highlighted) {
        this.highlighted = highlighted;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public int getCount() {
        // The grid has 64 cells, twice the 32 figure positions; cells for which calcFigurePos
        // returns -1 render as EMPTY.
        return 32 * 2;
    }

    @Override
    public Character getItem(int position) {
        int figPos = CheckersUtil.calcFigurePos(position);
        // Cells with no figure position yield EMPTY without reading the board string, so only
        // mapped positions index into fieldState.
        return figPos == -1 ? CheckersUtil.EMPTY : fieldState.charAt(figPos);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position) != null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled cell view carries its holder in the tag, so the views are only looked up
        // once, when the layout is inflated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.checker_figure, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // The Character is unboxed for the switch; any character other than the four figure
        // constants, including EMPTY, gets a transparent image.
        switch (getItem(position)) {
            default:
                holder.figure.setImageResource(android.R.color.transparent);
                break;
            case CheckersUtil.WHITE:
                holder.figure.setImageResource(R.drawable.checker_white);
                break;
            case CheckersUtil.BLACK:
                holder.figure.setImageResource(R.drawable.checker_black);
                break;
            case CheckersUtil.WHITE_CROWNED:
                holder.figure.setImageResource(R.drawable.checker_white_crowned);
                break;
            case CheckersUtil.BLACK_CROWNED:
                holder.figure.setImageResource(R.drawable.checker_black_crowned);
                break;
        }

        int figurePos = CheckersUtil.calcFigurePos(position);
        // The selector shows when the cell's position equals selected (never matched when selected
        // is -1) or is a mapped position contained in highlighted; the -1 check keeps unmapped
        // cells from matching a -1 entry.
        if (selected != -1 && selected == figurePos || (figurePos != -1 && highlighted.contains(figurePos))) {
            holder.selector.setVisibility(View.VISIBLE);
        } else {
            holder.selector.setVisibility(View.INVISIBLE);
        }

        return convertView;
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
