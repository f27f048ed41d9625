package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lazily created singleton over one private preferences file; every put goes through the same
 * shared editor.
 */
public class PreferenceStore {
    public static PreferenceStore instance = null;
    public static String prefsName2 = "wasu_player_key";
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor editor = null;

    /**
     * Reads the context from ContextHolder, so that has to be set before the first getInstance
     * call.
     */
    public PreferenceStore() {
        Context context = ContextHolder.getContext();
        prefs = context.getSharedPreferences(prefsName2,
                Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public synchronized static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    /**
     * Returns an empty string when getInstance has never run; otherwise a missing key gives null.
     */
    public String getString(String key) {
        if (null == instance) {
            return "";
        } else {
            return prefs.getString(key, null);
        }
    }

    /**
     * 
     * 将数据保存至sharedPreferences
     */
    public boolean put(String key, Object value) {
        // Null values and unsupported types return false without staging or committing anything.
        if (value == null) {
            return false;
        }
        try {
            if (value instanceof JSONObject) {
                String val = ((JSONObject) value).toString();
                this.editor.putString(key, val);
            } else if (value instanceof JSONArray) {
                String val = ((JSONArray) value).toString();
                this.editor.putString(key, val);
            } else if (value instanceof String) {
                String val = (String) value;
                this.editor.putString(key, val);
            } else if (value instanceof Long) {
                long val = (Long) value;
                this.editor.putLong(key, val);
            } else if (value instanceof Integer) {
                int val = (Integer) value;
                this.editor.putInt(key, val);
            } else if (value instanceof Boolean) {
                boolean val = (Boolean) value;
                this.editor.putBoolean(key, val);
            } else if (value instanceof Float) {
                float val = (Float) value;
                this.editor.putFloat(key, val);
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // 尽快持久保存到SharedPreferences中
        this.editor.commit();
        // Reached after commit, which writes synchronously on the caller's thread and also flushes
        // anything else pending on the shared editor.
        return true;
    }

}
