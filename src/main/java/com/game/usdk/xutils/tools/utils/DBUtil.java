/*
 * Thin static wrappers over private SharedPreferences, looked up by file name on every call.
 * Writes use apply, so reads see the new value at once while the disk write finishes in the
 * background.
 */
package com.game.usdk.xutils.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value storage: one SharedPreferences file per db name.
 */
public class DBUtil {

    private static SharedPreferences sp(Context context, String db) {
        return context.getSharedPreferences(db, Context.MODE_PRIVATE);
    }

    public static int getInteger(Context context, String db, String key, int defValue) {
        return sp(context, db).getInt(key, defValue);
    }

    public static void setInteger(Context context, String db, String key, int value) {
        sp(context, db).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String db, String key, boolean defValue) {
        return sp(context, db).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String db, String key, boolean value) {
        sp(context, db).edit().putBoolean(key, value).apply();
    }

    /**
     * The stored string, or "" when there is none.
     */
    public static String getString(Context context, String db, String key) {
        // Because absence reads as "", a key stored with an empty string cannot be told apart from
        // a missing one.
        return sp(context, db).getString(key, "");
    }

    public static void setString(Context context, String db, String key, String value) {
        sp(context, db).edit().putString(key, value).apply();
    }
}
