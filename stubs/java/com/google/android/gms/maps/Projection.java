// Stand-in for the Google Maps SDK (not served here): Web Mercator, 256 dp tiles.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {
  private final GoogleMap map;

  Projection(GoogleMap map) {
    this.map = map;
  }

  static double worldX(LatLng latLng, double size) {
    return (latLng.longitude + 180) / 360 * size;
  }

  static double worldY(LatLng latLng, double size) {
    double sin = Math.sin(Math.toRadians(latLng.latitude));
    return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
  }

  /**
   * Reads the live camera on every call; the real Projection is a snapshot that ignores later
   * moves.
   */
  public Point toScreenLocation(LatLng latLng) {
    double size = map.worldSize(map.getCameraPosition().zoom);
    LatLng target = map.getCameraPosition().target;
    return new Point(
        (int) Math.round(worldX(latLng, size) - worldX(target, size) + map.view.getWidth() / 2.0),
        (int) Math.round(worldY(latLng, size) - worldY(target, size) + map.view.getHeight() / 2.0));
  }
}
