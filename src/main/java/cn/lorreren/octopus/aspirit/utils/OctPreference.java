package cn.lorreren.octopus.aspirit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences; writes are committed at once, since a crash may follow.
 */
public class OctPreference {

    public SharedPreferences preferences;

    public OctPreference(Context context) {
        preferences = context.getSharedPreferences("octopus_preference", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }
}
