/*
 * Wraps one SharedPreferences file named "PreferenceUtil" with typed getters and setters. The file
 * is opened during class initialization from the global app context, so the application must be
 * set up before the first call. Every setter opens its own editor and applies it, so each call is
 * a separate asynchronous write.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.client.CommonUtilsKt;

import cn.garlavik.aq.AhQGoApplication;

public abstract class PreferenceUtil {
    /**
     * prefs, preferences and sp all point to the same instance; the methods here use only prefs.
     */
    public static final SharedPreferences prefs;
    public static final SharedPreferences preferences;
    public static final SharedPreferences sp;

    static {
        AhQGoApplication app = AhQGoApplication.instance;
        Context context = CommonUtilsKt.getGlobalApp();
        // Mode 0 is MODE_PRIVATE, readable only by this app.
        SharedPreferences sharedPreferences = context.getSharedPreferences("PreferenceUtil", 0);
        prefs = sharedPreferences;
        preferences = sharedPreferences;
        sp = sharedPreferences;
    }

    public static int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static long getLong(String key) {
        // A missing key reads as 0.
        return prefs.getLong(key, 0L);
    }

    public static String getString(String key, String defaultValue) {
        String string = prefs.getString(key, defaultValue);
        return string == null ? "defaultValue" : string;
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editorEdit = prefs.edit();
        editorEdit.putBoolean(key, value);
        // apply updates memory at once and writes to disk in the background without reporting
        // failure; commit would block and return a result.
        editorEdit.apply();
    }

    /**
     * Takes the value first and the key second, unlike the other setters.
     */
    public static void putInt(int i, String key) {
        SharedPreferences.Editor editorEdit = prefs.edit();
        editorEdit.putInt(key, i);
        editorEdit.apply();
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editorEdit = prefs.edit();
        editorEdit.putLong(key, value);
        editorEdit.apply();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editorEdit = prefs.edit();
        editorEdit.putString(key, value);
        editorEdit.apply();
    }

    /**
     * null removes the key; Boolean, Integer, Long, Float and String use their matching putter, so
     * set("k", 3) stores an int and set("k", 3L) a long; any other type, such as Double, throws
     * before apply, so nothing is written.
     */
    public static void set(String key, Object value) {
        SharedPreferences.Editor editorEdit = prefs.edit();
        if (value == null) {
            editorEdit.remove(key);
        } else if (value instanceof Boolean) {
            editorEdit.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editorEdit.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editorEdit.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editorEdit.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editorEdit.putString(key, (String) value);
        } else {
            throw new IllegalArgumentException("Unsupported preference type: " + value.getClass());
        }
        editorEdit.apply();
    }
}
