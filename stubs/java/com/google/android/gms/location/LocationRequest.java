// Stand-in for Google Play services' LocationRequest (not served here).
package com.google.android.gms.location;

public class LocationRequest {
  public static final int PRIORITY_LOW_POWER = 104;
  int priority;
  long interval;

  public static LocationRequest create() {
    return new LocationRequest();
  }

  public LocationRequest setPriority(int priority) {
    this.priority = priority;
    return this;
  }

  /**
   * A negative interval is kept here, unlike Play services, which throws IllegalArgumentException.
   */
  public LocationRequest setInterval(long millis) {
    this.interval = millis;
    return this;
  }
}
