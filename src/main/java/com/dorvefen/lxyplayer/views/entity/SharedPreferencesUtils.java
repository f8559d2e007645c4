/*
 * Static helpers that read and write typed values in one private preferences file, which is opened
 * through the given Context on every call. Each save commits synchronously and blocks until the
 * write is done; the commit result is ignored.
 */
package com.dorvefen.lxyplayer.views.entity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全部配置存放在同一个 SharedPreferences 文件中，clear 会清空所有配置。
 * 写入用 commit 同步完成，因为崩溃处理会在写入后立即结束进程。
 */
public class SharedPreferencesUtils {
    private static final String SP_NAME = "lxyplayer_config";

    private static SharedPreferences getSp(Context context) {
        // The fixed name means every key, including VideoSourcesChange's card mode, lives in the
        // same file.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }

    /**
     * If the key holds a value of another type, SharedPreferences throws ClassCastException
     * instead of returning defValue.
     */
    public static long getLong(Context context, String key, long defValue) {
        return getSp(context).getLong(key, defValue);
    }

    public static void saveLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).commit();
    }

    public static void clear(Context context) {
        getSp(context).edit().clear().commit();
    }
}
