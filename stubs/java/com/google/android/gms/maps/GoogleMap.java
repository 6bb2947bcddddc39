// Stand-in for the Google Maps SDK's map (not served here): keeps the camera, puts each marker's
// icon as a view at its projected place, and hands a tap on one to the marker click listener.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
  private static final float MAX_ZOOM = 21;
  final FrameLayout view;
  private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
  private OnCameraIdleListener cameraIdleListener;
  private OnMarkerClickListener markerClickListener;

  GoogleMap(FrameLayout view) {
    this.view = view;
    view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override public void onLayoutChange(View v, int left, int top, int right, int bottom,
          int oldLeft, int oldTop, int oldRight, int oldBottom) {
        placeMarkers();
      }
    });
  }

  double worldSize(float zoom) {
    return 256 * view.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
  }

  public CameraPosition getCameraPosition() {
    return camera;
  }

  public Projection getProjection() {
    return new Projection(this);
  }

  /** Fitting bounds needs the map's size, as in the real map. */
  public void moveCamera(CameraUpdate update) {
    if (update.bounds == null) {
      camera = new CameraPosition(update.target, update.zoom);
    } else {
      if (view.getWidth() == 0 || view.getHeight() == 0) {
        throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
      }
      LatLng sw = update.bounds.southwest;
      LatLng ne = update.bounds.northeast;
      double size = worldSize(0);
      double spanX = Math.max(Projection.worldX(ne, size) - Projection.worldX(sw, size), 1e-9);
      double spanY = Math.max(Projection.worldY(sw, size) - Projection.worldY(ne, size), 1e-9);
      double zoom = Math.min(Math.log((view.getWidth() - 2 * update.padding) / spanX),
          Math.log((view.getHeight() - 2 * update.padding) / spanY)) / Math.log(2);
      camera = new CameraPosition(update.bounds.getCenter(), (float) Math.min(MAX_ZOOM, zoom));
    }
    placeMarkers();
    // The idle listener runs at once, inside moveCamera, whereas the real map calls it later, once
    // the camera has stopped.
    if (cameraIdleListener != null) {
      cameraIdleListener.onCameraIdle();
    }
  }

  /**
   * The camera jumps at once with no animation, unlike the real map's animated move.
   */
  public void animateCamera(CameraUpdate update) {
    moveCamera(update);
  }

  public Marker addMarker(MarkerOptions options) {
    ImageView icon = new ImageView(view.getContext());
    if (options.getIcon() != null) {
      icon.setImageBitmap(options.getIcon().bitmap);
    } else {
      // Without an icon a marker gets a platform drawable here, not the real map's default pin.
      icon.setImageResource(android.R.drawable.ic_menu_mylocation);
    }
    icon.setContentDescription(options.getTitle());
    final Marker marker = new Marker(options.getPosition(), options.getTitle(), icon);
    icon.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // When no listener takes the tap, this stub only toasts the title, while the real map
        // centres the camera on the marker and opens its info window.
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
          if (marker.getTitle() != null && !marker.getTitle().isEmpty()) {
            Toast.makeText(view.getContext(), marker.getTitle(), Toast.LENGTH_SHORT).show();
          }
        }
      }
    });
    view.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT));
    icon.setTag(marker);
    place(marker);
    return marker;
  }

  /** The icon's bottom centre stands on the marker's position. */
  private void place(Marker marker) {
    Point point = getProjection().toScreenLocation(marker.getPosition());
    View icon = marker.getView();
    icon.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    icon.setTranslationX(point.x - icon.getMeasuredWidth() / 2f);
    icon.setTranslationY(point.y - icon.getMeasuredHeight());
  }

  private void placeMarkers() {
    for (int i = 0; i < view.getChildCount(); i++) {
      place((Marker) view.getChildAt(i).getTag());
    }
  }

  public void setOnCameraIdleListener(OnCameraIdleListener listener) {
    cameraIdleListener = listener;
  }

  public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    markerClickListener = listener;
  }

  /** No info windows are drawn, so the listener is never called. */
  public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
  }

  public interface OnCameraIdleListener {
    void onCameraIdle();
  }

  public interface OnMarkerClickListener {
    boolean onMarkerClick(Marker marker);
  }

  public interface OnInfoWindowClickListener {
    void onInfoWindowClick(Marker marker);
  }
}
