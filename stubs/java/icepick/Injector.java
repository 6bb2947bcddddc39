// Stand-in for the icepick library (not served here): the base of the $$Icepick classes and the
// helper that keeps each field under its class prefix in the bundle.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

public class Injector {

  public static class Object<T> {
    public void restore(T target, Bundle state) {
    }

    public void save(T target, Bundle state) {
    }
  }

  public static class Helper {
    private final String prefix;

    public Helper(String prefix) {
      this.prefix = prefix;
    }

    public String getString(Bundle state, String key) {
      return state.getString(prefix + key);
    }

    public void putString(Bundle state, String key, String value) {
      state.putString(prefix + key, value);
    }

    public char getChar(Bundle state, String key) {
      return state.getChar(prefix + key);
    }

    public void putChar(Bundle state, String key, char value) {
      state.putChar(prefix + key, value);
    }

    public int getInt(Bundle state, String key) {
      return state.getInt(prefix + key);
    }

    public void putInt(Bundle state, String key, int value) {
      state.putInt(prefix + key, value);
    }

    public boolean getBoolean(Bundle state, String key) {
      return state.getBoolean(prefix + key);
    }

    public void putBoolean(Bundle state, String key, boolean value) {
      state.putBoolean(prefix + key, value);
    }

    public Boolean getBoxedBoolean(Bundle state, String key) {
      return (Boolean) state.getSerializable(prefix + key);
    }

    public void putBoxedBoolean(Bundle state, String key, Boolean value) {
      state.putSerializable(prefix + key, value);
    }

    public ArrayList<Integer> getIntegerArrayList(Bundle state, String key) {
      return state.getIntegerArrayList(prefix + key);
    }

    public void putIntegerArrayList(Bundle state, String key, ArrayList<Integer> value) {
      state.putIntegerArrayList(prefix + key, value);
    }

    @SuppressWarnings("unchecked")
    public <P extends Parcelable> P getParcelable(Bundle state, String key) {
      return (P) state.getParcelable(prefix + key);
    }

    public void putParcelable(Bundle state, String key, Parcelable value) {
      state.putParcelable(prefix + key, value);
    }

    public <P extends Parcelable> ArrayList<P> getParcelableArrayList(Bundle state, String key) {
      return state.getParcelableArrayList(prefix + key);
    }

    public void putParcelableArrayList(Bundle state, String key,
        ArrayList<? extends Parcelable> value) {
      state.putParcelableArrayList(prefix + key, value);
    }
  }
}
