/*
 * Static accessors over one private SharedPreferences file named PREFS_NAME, which each call
 * reaches again through the given context.
 */
package com.aka.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and cache, in its SharedPreferences. A missing string reads as "".
 */
public class SessionStore {
    /**
     * The tests open the same file by this name to preset keys.
     */
    public static final String PREFS_NAME = "SessionStore";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * An unset key reads as false.
     */
    public static boolean getBoolean(String key, Context context) {
        return prefs(context).getBoolean(key, false);
    }

    public static String getString(String key, Context context) {
        return prefs(context).getString(key, "");
    }

    /**
     * An unset key reads as 0.
     */
    public static int getInt(String key, Context context) {
        return prefs(context).getInt(key, 0);
    }

    public static void setString(String key, String value, Context context) {
        // commit writes before returning, and its success flag is ignored.
        prefs(context).edit().putString(key, value).commit();
    }

    public static void setInt(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).commit();
    }
}
