/*
 * Stores and reads single values in the private preferences file galdero_data. On put, the runtime
 * type of the value picks the typed SharedPreferences call; on get, the type of the default does.
 * Boolean, Integer, Long and Float keep their types, and anything else, including Double and null,
 * is saved as its toString text or as null. A key must be read with a default of the type it was
 * stored as: put(ctx, "n", 5) stores an int that get(ctx, "n", 0) returns as Integer 5, while
 * put(ctx, "d", 1.5) stores the String "1.5".
 */
package com.galdero.common.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helper for SPInit. The type of the default (or of the value) picks the
 * getter (or putter).
 */
public class SPUtils {

    // 保存在手机里面的文件名
    public static final String FILE_NAME = "galdero_data";

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // get right after put already sees the new value.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }

    /**
     * 清除所有数据
     */
    public static void clear(Context context) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
