/*
 * Stores plugin string settings by key in one private preferences file named plugin_prefs.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plugin settings kept in the host's private SharedPreferences.
 */
public class PluginPrefs {

    private static final String PREFS_NAME = "plugin_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        // commit writes synchronously, so the value is stored when save returns, at the cost of
        // blocking the caller.
        prefs(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void remove(Context context, String key) {
        // Also committed synchronously, so a getString right after returns the default.
        prefs(context).edit().remove(key).commit();
    }
}
