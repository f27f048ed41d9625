package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wraps the private "wasu_player_key" preferences file. The constructor needs AppContext
 * ready, since it opens the file immediately.
 * Lazily created singleton over one private preferences file; every put goes through the same
 * shared editor.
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

    /**
     * Returns an empty string when getInstance has never run; otherwise a missing key gives null.
     */
    public String getString(String key) {
        // This checks the static instance, not this object. "" is returned only while getInstance
        // has never created one, and a missing key gives null.
        if (instance != null) {
            return prefs.getString(key, null);
        }
        return "";
    }

    /**
     * 将数据保存至sharedPreferences
     * Returns false without writing for null or for types not listed, such as Double. Listed types
     * are committed at once.
     */
    public boolean put(String key, Object value) {
        // Null values and unsupported types return false without staging or committing anything.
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
        // 尽快持久保存到SharedPreferences中
        editor.commit();
        // Reached after commit, which writes synchronously on the caller's thread and also flushes
        // anything else pending on the shared editor.
        return true;
    }
}
