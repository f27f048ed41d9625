package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wraps the private "wasu_player_key" preferences file. The constructor needs AppContext
 * ready, since it opens the file immediately.
 */
public class PreferenceStore {
    public static String prefsName = "wasu_player_key";

    public SharedPreferences prefs = null;
    public SharedPreferences.Editor editor = null;

    public static PreferenceStore instance;

    public PreferenceStore() {
        prefs = AppContext.getAppContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    public String getString(String key) {
        // This checks the static instance, not this object. "" is returned only while getInstance
        // has never created one, and a missing key gives null.
        if (instance != null) {
            return prefs.getString(key, null);
        }
        return "";
    }

    /**
     * Returns false without writing for null or for types not listed, such as Double. Listed types
     * are committed at once.
     */
    public boolean put(String key, Object value) {
        if (value == null) {
            return false;
        }

        try {
            if (value instanceof JSONObject) {
                String jsonStr = ((JSONObject) value).toString();
                editor.putString(key, jsonStr);

            }
            else if (value instanceof JSONArray) {
                String jsonStr = ((JSONArray) value).toString();
                editor.putString(key, jsonStr);

            }
            else if (value instanceof String) {
                String jsonStr = (String)value;
                editor.putString(key, jsonStr);

            }
            else if (value instanceof Long) {
                editor.putLong(key, (Long) value);

            }
            else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);

            }
            else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);

            }
            else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);

            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // commit writes synchronously on the calling thread. true is returned even if a put threw
        // or commit itself failed.
        editor.commit();
        return true;
    }
}
