package com.galmetra.android.mc.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * Key-value settings of the app, in the same "tbc" preference file that TbcSPUtils uses, so
 * values such as "CURRENTUSER" and "languageCookie" are shared with it.
 */
public final class TbcSharedpreferences {

    /**
     * The same "tbc" file that TbcSPUtils uses, so keys written here are visible there and the
     * other way round.
     */
    private static final String FILE_NAME = "tbc";

    private TbcSharedpreferences() {
    }

    private static SharedPreferences preferences() {
        // The preferences are fetched through the app context on every call, so this works without
        // a Context argument.
        return Utils.getApp().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Stores by the value's type: String, Boolean, Integer, Long, Float (Double as float); null removes the key. */
    public static void save(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            editor.putFloat(key, ((Number) value).floatValue());
        } else {
            // Any other type is stored as its toString(), so it can only be read back as a String.
            editor.putString(key, value.toString());
        }
        // apply() writes to disk in the background, but the new value is readable at once in this
        // process.
        editor.apply();
    }

    /** Reads the key with the type of the default value; the default when the key is absent. */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        SharedPreferences sp = preferences();
        // Checked first, so an absent key gives the default even when the default is null.
        if (!sp.contains(key)) {
            return defaultValue;
        }
        Object value;
        if (defaultValue instanceof String) {
            value = sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Double) {
            // Doubles were stored as floats by save, so they are read as a float and widened.
            value = (double) sp.getFloat(key, ((Double) defaultValue).floatValue());
        } else {
            // A null or other default returns whatever type is stored. The cast is unchecked, so a
            // mismatch only fails at the caller.
            value = sp.getAll().get(key);
        }
        return (T) value;
    }

    public static void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
