/*
 * Turns a Bundle into one JSON object with a key for each Bundle key, holding a small object with
 * a type tag under "t" and the value under "v", and writes it as a single string under the prefix.
 * Loading parses that string and rebuilds a Bundle through the typed put methods. Save and load
 * must agree on the tag names, so a new type needs a branch in both.
 */
package ua.ralvotro.tictactoeworldwide.util;

import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Keeps a Bundle in SharedPreferences as one JSON string under the prefix, so saving replaces
 * whatever was there before. Each value is stored with its type: String, char, int, boolean (also
 * a boxed Boolean), ArrayList of Integer, or null.
 */
public class BundlePreferenceConverter {
    private static final String TYPE = "t";
    private static final String VALUE = "v";

    private BundlePreferenceConverter() {
        // DO NOTHING
    }

    @SuppressWarnings("unchecked")
    public static void savePreferencesBundle(SharedPreferences.Editor editor, String prefix, Bundle bundle) {
        JSONObject json = new JSONObject();
        try {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                JSONObject entry = new JSONObject();
                // A null value gets only the "null" tag and no "v", because JSONObject.put with a
                // null value removes the key instead of storing it.
                if (value == null) {
                    entry.put(TYPE, "null");
                } else if (value instanceof String) {
                    entry.put(TYPE, "String").put(VALUE, value);
                } else if (value instanceof Character) {
                    // A char is kept as a one-character string and read back with charAt(0), so
                    // 'w' is stored as "w".
                    entry.put(TYPE, "char").put(VALUE, String.valueOf(value));
                } else if (value instanceof Integer) {
                    entry.put(TYPE, "int").put(VALUE, value);
                } else if (value instanceof Boolean) {
                    entry.put(TYPE, "boolean").put(VALUE, value);
                } else if (value instanceof ArrayList) {
                    entry.put(TYPE, "IntegerArrayList").put(VALUE, new JSONArray((ArrayList<Integer>) value));
                } else {
                    // Any other type, such as a long or a float, stops the whole save here, before
                    // the editor is touched.
                    throw new IllegalArgumentException("Can't keep " + value.getClass() + " under " + key);
                }
                json.put(key, entry);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // Only the editor is written, so the caller must commit or apply it for the value to reach
        // the preferences.
        editor.putString(prefix, json.toString());
    }

    public static Bundle loadPreferencesBundle(SharedPreferences preferences, String prefix) {
        Bundle bundle = new Bundle();
        try {
            // When nothing is stored under the prefix, the default "{}" gives an empty object
            // whose names() is null; the loop condition guards that, so the result is an empty
            // Bundle.
            JSONObject json = new JSONObject(preferences.getString(prefix, "{}"));
            JSONArray keys = json.names();
            for (int i = 0; keys != null && i < keys.length(); i++) {
                String key = keys.getString(i);
                JSONObject entry = json.getJSONObject(key);
                // There is no default branch, so an unknown type tag makes that key be skipped
                // silently.
                switch (entry.getString(TYPE)) {
                    case "null":
                        // putString with null recreates a key that maps to null, so the key sets
                        // of the saved and loaded bundles match.
                        bundle.putString(key, null);
                        break;
                    case "String":
                        bundle.putString(key, entry.getString(VALUE));
                        break;
                    case "char":
                        bundle.putChar(key, entry.getString(VALUE).charAt(0));
                        break;
                    case "int":
                        bundle.putInt(key, entry.getInt(VALUE));
                        break;
                    case "boolean":
                        bundle.putBoolean(key, entry.getBoolean(VALUE));
                        break;
                    case "IntegerArrayList":
                        JSONArray array = entry.getJSONArray(VALUE);
                        ArrayList<Integer> list = new ArrayList<>();
                        for (int j = 0; j < array.length(); j++) {
                            list.add(array.getInt(j));
                        }
                        bundle.putIntegerArrayList(key, list);
                        break;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON, or an entry without its tag or value, ends the load with this
            // unchecked exception and returns no partial Bundle.
            throw new IllegalStateException(e);
        }
        return bundle;
    }
}
