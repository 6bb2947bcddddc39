// Stand-in for the Google Maps SDK's map fragment (not served here): a plain view that shows the
// markers of its GoogleMap as their icon views; no tiles are drawn.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
  private final List<OnMapReadyCallback> callbacks = new ArrayList<>();
  private GoogleMap map;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    FrameLayout view = new FrameLayout(inflater.getContext());
    view.setBackgroundColor(Color.rgb(170, 211, 223));
    map = new GoogleMap(view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    for (OnMapReadyCallback callback : callbacks) {
      callback.onMapReady(map);
    }
    callbacks.clear();
  }

  public void getMapAsync(OnMapReadyCallback callback) {
    if (map != null) {
      callback.onMapReady(map);
    } else {
      callbacks.add(callback);
    }
  }
}
