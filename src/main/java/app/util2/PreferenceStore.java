package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file, read and written by key. String, Integer, Boolean, Long and Float
 * values keep their type; any other value is stored as its String.valueOf text.
 */
public class PreferenceStore {

    private final SharedPreferences preferences;

    public PreferenceStore(String name, Context context) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * The value under key read as type (String, Integer, Boolean, Long or Float), or defValue
     * when the key is absent.
     */
    public Object get(String key, Class<?> type, Object defValue) {
        if (!preferences.contains(key)) {
            return defValue;
        }
        if (type == Integer.class) {
            return preferences.getInt(key, (Integer) defValue);
        } else if (type == Boolean.class) {
            return preferences.getBoolean(key, (Boolean) defValue);
        } else if (type == Long.class) {
            return preferences.getLong(key, (Long) defValue);
        } else if (type == Float.class) {
            return preferences.getFloat(key, (Float) defValue);
        }
        return preferences.getString(key, defValue == null ? null : String.valueOf(defValue));
    }
}
