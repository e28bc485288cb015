package com.velmelio.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and login values (one SharedPreferences file).
 * Missing keys read as "" (String), -1 (int, the "no role" value that logging out stores),
 * false (boolean).
 */
public class SPUtil {

    private static final String FILE_NAME = "jpxb_config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores an Integer or Boolean as such; anything else is stored as its text.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, -1);
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }
}
