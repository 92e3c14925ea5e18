package com.cyvirel.zzyzj.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small app settings (consent flag, permission state) in SharedPreferences: ints and strings.
 */
public class UserSPHelper {
    private static final String FILE_NAME = "user_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /** Reads key as the type of defaultValue (Integer or String), which is returned when absent. */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }
}
