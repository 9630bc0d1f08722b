/*
 * Reads and writes single values in one private SharedPreferences file and reads whole asset files
 * into memory.
 */
package com.x.android.seanaughty.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * SharedPreferences存取(保持值的类型) 与assets文件读取
 */
public class SaveUtil {
    private static final String SP_NAME = "app_settings";

    private SaveUtil() {}

    public static Object getFromSp(Context context, String key) {
        // getAll keeps each stored value's own type, so callers get a Long, Integer, Float,
        // Boolean or String back, or null for an absent key.
        return sp(context).getAll().get(key);
    }

    public static void saveToSp(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Types are tested in this order; anything else, e.g. a Double 2.5, is stored by toString
        // as the string "2.5", and null removes the key.
        if (value instanceof Long)
            editor.putLong(key, (Long) value);
        else if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else if (value instanceof Float)
            editor.putFloat(key, (Float) value);
        else if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if (value == null)
            editor.remove(key);
        else
            editor.putString(key, value.toString());
        // apply writes asynchronously and reports no failure.
        editor.apply();
    }

    public static byte[] loadAssetsFile(AssetManager assets, String name) throws IOException {
        InputStream in = assets.open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            // Reads in 8 KB chunks until -1; the stream is closed in finally even if a read
            // throws.
            while ((len = in.read(buf)) != -1)
                out.write(buf, 0, len);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
