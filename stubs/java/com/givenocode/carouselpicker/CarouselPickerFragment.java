// Stand-in for the carousel picker library (not served here): a horizontal list over the given
// adapter; a tap on an item picks it, the picked item is shown fully opaque and the others faded.
package com.givenocode.carouselpicker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CarouselPickerFragment extends Fragment {
  private RecyclerView.Adapter adapter;
  private Listener listener;
  private boolean scrollToMiddle;
  private int selected = RecyclerView.NO_POSITION;
  private RecyclerView list;

  public void setAdapter(RecyclerView.Adapter adapter) {
    this.adapter = adapter;
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public void setScrollToMiddle(boolean scrollToMiddle) {
    this.scrollToMiddle = scrollToMiddle;
  }

  public long getSelectedItemId() {
    return adapter.getItemId(selected());
  }

  private int selected() {
    if (selected == RecyclerView.NO_POSITION) {
      selected = scrollToMiddle ? adapter.getItemCount() / 2 : 0;
    }
    return selected;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    list = new RecyclerView(inflater.getContext());
    list.setLayoutManager(new LinearLayoutManager(inflater.getContext(),
        LinearLayoutManager.HORIZONTAL, false));
    list.setAdapter(adapter);
    list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
      @Override public void onChildViewAttachedToWindow(final View view) {
        view.setAlpha(list.getChildAdapterPosition(view) == selected() ? 1f : 0.4f);
        view.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View clicked) {
            select(list.getChildAdapterPosition(clicked));
          }
        });
      }

      @Override public void onChildViewDetachedFromWindow(View view) {
      }
    });
    list.scrollToPosition(selected());
    return list;
  }

  private void select(int position) {
    if (position == RecyclerView.NO_POSITION) {
      return;
    }
    selected = position;
    for (int i = 0; i < list.getChildCount(); i++) {
      View child = list.getChildAt(i);
      child.setAlpha(list.getChildAdapterPosition(child) == selected ? 1f : 0.4f);
    }
    if (listener != null) {
      listener.onItemPreSelected(adapter.getItemId(position));
    }
  }

  public interface Listener {
    void onItemPreSelected(long id);
  }
}
