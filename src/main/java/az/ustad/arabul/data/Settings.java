/*
 * Static wrappers that read and write the default SharedPreferences of the given context, one
 * method per value type, so every screen and helper shares one store.
 */
package az.ustad.arabul.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Typed values in the app's default SharedPreferences.
 */
public class Settings {

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getIntValue(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static String getStringValue(Context context, String key, String defaultValue) {
        // Returns defaultValue only when the key was never written.
        return preferences(context).getString(key, defaultValue);
    }

    public static void saveBooleanValue(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void saveIntValue(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void saveStringValue(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after this call sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }
}
