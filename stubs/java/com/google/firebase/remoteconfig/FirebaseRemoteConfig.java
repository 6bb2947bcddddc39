// Stand-in for Firebase Remote Config (not served here): defaults come from the app's XML
// resource (<entry><key/><value/></entry>); there is no server, so every fetch fails and only
// defaults are read.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class FirebaseRemoteConfig {
  private static FirebaseRemoteConfig instance;
  private final Map<String, String> defaults = new HashMap<>();

  public static synchronized FirebaseRemoteConfig getInstance() {
    if (instance == null) {
      instance = new FirebaseRemoteConfig();
    }
    return instance;
  }

  /** There is no server to fetch from, so no setting changes anything. */
  public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
  }

  public void setDefaults(int resourceId) {
    XmlResourceParser parser =
        ActivityThread.currentApplication().getResources().getXml(resourceId);
    try {
      String tag = null;
      String key = null;
      for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
          event = parser.next()) {
        if (event == XmlPullParser.START_TAG) {
          tag = parser.getName();
        } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
          key = parser.getText().trim();
        } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
          defaults.put(key, parser.getText().trim());
        } else if (event == XmlPullParser.END_TAG) {
          tag = null;
        }
      }
    } catch (Exception e) {
      throw new IllegalArgumentException("Bad remote config defaults", e);
    } finally {
      parser.close();
    }
  }

  public long getLong(String key) {
    String value = defaults.get(key);
    try {
      return value == null ? 0 : Long.parseLong(value);
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  /** No server can be reached, so the task has failed. */
  public Task<Void> fetch(long cacheExpirationSeconds) {
    return Task.failed(new FirebaseRemoteConfigFetchException("no remote config server"));
  }

  /** Nothing is ever fetched, so there is nothing to activate. */
  public boolean activateFetched() {
    return false;
  }

  public static class FirebaseRemoteConfigFetchException extends Exception {
    public FirebaseRemoteConfigFetchException(String message) {
      super(message);
    }
  }
}
