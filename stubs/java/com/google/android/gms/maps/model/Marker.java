// Stand-in for the Google Maps SDK (not served here): a marker is its icon view on the map.
package com.google.android.gms.maps.model;

import android.view.View;
import android.view.ViewGroup;

public final class Marker {
  private final LatLng position;
  private final String title;
  private final View view;

  public Marker(LatLng position, String title, View view) {
    this.position = position;
    this.title = title;
    this.view = view;
  }

  public LatLng getPosition() {
    return position;
  }

  public String getTitle() {
    return title;
  }

  public View getView() {
    return view;
  }

  public void remove() {
    if (view.getParent() != null) {
      ((ViewGroup) view.getParent()).removeView(view);
    }
  }
}
