/*
 * Stores and reads values in one private preferences file. Each call picks the typed
 * SharedPreferences method from the runtime type of the value or default. A key written as one
 * type must be read with a default of the same type, or SharedPreferences throws
 * ClassCastException.
 */
package com.ky.smartmacna.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存取，值的类型由默认值（或写入值）的类型决定：String、Integer、Boolean、Float、Long
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "smart_macna";

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // Only five types are handled; any other object, or null, writes nothing, though apply
        // still runs.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        }
        // apply writes to disk asynchronously, but getParam sees the new value at once.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default or an unsupported default type returns null.
        return null;
    }
}
