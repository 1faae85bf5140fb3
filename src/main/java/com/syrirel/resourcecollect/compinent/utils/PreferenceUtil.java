/*
 * Wraps Android SharedPreferences in static helpers that write one typed value per call, commit it
 * at once, and read with fixed defaults. One SharedPreferences and one Editor are cached in static
 * fields and reused by every call. Every public method passes FileName, so the first call opens
 * "StarPush" and later calls reuse the cached objects without using their Context. Readers fill
 * the preferences cache lazily, and writers fill the editor cache lazily. getEditor builds its
 * editor from whatever preferences object is already cached.
 */
package com.syrirel.resourcecollect.compinent.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    /**
     * The file name passed by every public method, so values written through this class live in
     * this file.
     */
    private static final String FileName = "StarPush";

    /**
     * Shared cache that getters read from. getPreferences reassigns it each time it runs.
     */
    private static SharedPreferences sharedPreferences = null;
    private static SharedPreferences.Editor editor = null;

    /**
     * Used only when a null name reaches getPreferences or getEditor.
     */
    private static final String PREFERENCES_DEFAULT = "preferences_store";
    public static final String PREFERENCES_HTTP = "preferences_http";

    /**
     * Opens prefName with MODE_PRIVATE, using the default store when the name is null. It
     * overwrites the static cache every time, so the file it last opened is the one all getters
     * read.
     */
    private static SharedPreferences getPreferences(Context context, String prefName) {
        if (prefName == null) {
            prefName = PREFERENCES_DEFAULT;
        }
        sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return sharedPreferences;
    }

    /**
     * When no editor exists, it uses the cached preferences if present, else opens prefName, and
     * creates the editor. Once an editor exists, a non-null name other than the default reopens
     * that file and replaces both caches. A null or default name returns the cached editor
     * unchanged.
     */
    private static SharedPreferences.Editor getEditor(Context context, String prefName) {
        if (editor == null) {
            if (sharedPreferences == null) {
                if (prefName == null) {
                    prefName = PREFERENCES_DEFAULT;
                }
                getPreferences(context, prefName);
            }
            editor = sharedPreferences.edit();
        } else if (!PREFERENCES_DEFAULT.equals(prefName)) {
            if (prefName != null) {
                getPreferences(context, prefName);
                editor = sharedPreferences.edit();
            }
        }
        return editor;
    }

    public static void putInt(Context context, String key, int value) {
        if (editor == null)
            editor = getEditor(context, FileName);
        editor.putInt(key, value);
        // commit writes synchronously before returning, so a following get sees the new value.
        editor.commit();
    }

    public static void putString(Context context, String key, String value) {
        if (editor == null)
            editor = getEditor(context, FileName);
        editor.putString(key, value);
        editor.commit();
    }

    public static void putBoolean(Context context, String key, Boolean value) {
        if (editor == null)
            editor = getEditor(context, FileName);
        // value is a boxed Boolean, so passing null throws NullPointerException when it is unboxed
        // for putBoolean.
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putLong(Context context, String key, Long value) {
        if (editor == null)
            editor = getEditor(context, FileName);
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putFloat(Context context, String key, Float value) {
        if (editor == null)
            editor = getEditor(context, FileName);
        editor.putFloat(key, value);
        editor.commit();
    }

    public static int getInt(Context context, String key) {
        if (sharedPreferences == null)
            sharedPreferences = getPreferences(context, FileName);
        // A missing key gives -1, so a stored -1 and an absent key read alike, and containKey
        // separates them. A key holding another type throws ClassCastException.
        return sharedPreferences.getInt(key, -1);
    }

    public static String getString(Context context, String key) {
        if (sharedPreferences == null)
            sharedPreferences = getPreferences(context, FileName);
        // A missing key gives "", never null.
        return sharedPreferences.getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        if (sharedPreferences == null)
            sharedPreferences = getPreferences(context, FileName);
        return sharedPreferences.getBoolean(key, false);
    }

    public static Long getLong(Context context, String key) {
        if (sharedPreferences == null)
            sharedPreferences = getPreferences(context, FileName);
        // The primitive read with default -1 is boxed into a Long, so callers never receive null.
        return sharedPreferences.getLong(key, (long) -1);
    }

    public static Float getFloat(Context context, String key) {
        if (sharedPreferences == null)
            sharedPreferences = getPreferences(context, FileName);
        // The default here is 0f, unlike the -1 used for ints and longs.
        return sharedPreferences.getFloat(key, 0f);
    }

    /**
     * 清空所有数据
     *
     * @param context
     */
    public static void clearAllKeyValues(Context context) {
        if (editor == null)
            editor = getEditor(context, FileName);
        // Removes every key in the cached file, after which all getters, including PreDataUtils'
        // login and token reads, return their defaults.
        editor.clear().commit();
    }

    /**
     * 判断是否存在key
     */
    public static boolean containKey(Context context, String keyString) {
        if (sharedPreferences == null)
            sharedPreferences = getPreferences(context, FileName);
        // Returns true even when the stored value equals the getter default, which is the only way
        // to tell a stored default from a missing key.
        return sharedPreferences.contains(keyString);
    }

    /**
     * 删除指定的key
     *
     * @param keyString
     */
    public static void removeKey(Context context, String keyString) {
        if (editor == null)
            editor = getEditor(context, FileName);
        // Deletes one key and commits, so the next read of it returns the default.
        editor.remove(keyString).commit();
    }
}
