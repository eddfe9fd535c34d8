/*
 * Static wrapper around android.util.Log that drops every message unless isDebug is true. Each
 * level has an overload using the fixed tag LogUtil and one taking the caller's tag.
 */
package com.android.terror.game;

import android.util.Log;

public class LogUtil {

    public static final String TAG = "LogUtil";
    /**
     * Defaults to false, so nothing prints until setIsDebug(true) or a direct assignment.
     */
    public static boolean isDebug;// 是否打印日志

    /**
     * Throwing here stops instantiation even through reflection; every member is static.
     */
    private LogUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void setIsDebug(boolean isDebug) {
        LogUtil.isDebug = isDebug;
    }

    public static void v(String msg) {
        if (isDebug) {
            Log.v(TAG, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v(tag, msg);
        }
    }

}
