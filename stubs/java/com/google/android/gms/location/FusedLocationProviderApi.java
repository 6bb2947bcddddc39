// Stand-in for Google Play services' fused location provider (not served here): it reads and
// follows every enabled provider of Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {
  private final Map<LocationListener, android.location.LocationListener> listeners =
      new HashMap<>();

  private static LocationManager manager(GoogleApiClient client) {
    return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
  }

  /** The newest last known fix of the enabled providers, or null. */
  @SuppressWarnings("MissingPermission")
  public Location getLastLocation(GoogleApiClient client) {
    Location best = null;
    LocationManager manager = manager(client);
    for (String provider : manager.getProviders(true)) {
      Location location = manager.getLastKnownLocation(provider);
      if (location != null && (best == null || location.getTime() > best.getTime())) {
        best = location;
      }
    }
    return best;
  }

  @SuppressWarnings("MissingPermission")
  public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
      final LocationListener listener) {
    android.location.LocationListener platform = new android.location.LocationListener() {
      @Override public void onLocationChanged(Location location) {
        listener.onLocationChanged(location);
      }

      @Override public void onStatusChanged(String provider, int status, Bundle extras) {
      }

      @Override public void onProviderEnabled(String provider) {
      }

      @Override public void onProviderDisabled(String provider) {
      }
    };
    // The client is never checked for a connection here, unlike Play services, which throws
    // IllegalStateException when it is not connected.
    removeLocationUpdates(client, listener);
    listeners.put(listener, platform);
    LocationManager manager = manager(client);
    for (String provider : manager.getProviders(true)) {
      // Only the request's interval reaches the platform; its priority is ignored and the minimum
      // distance is always 0.
      manager.requestLocationUpdates(provider, request.interval, 0, platform,
          Looper.getMainLooper());
    }
  }

  public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
    android.location.LocationListener platform = listeners.remove(listener);
    if (platform != null) {
      manager(client).removeUpdates(platform);
    }
  }
}
