/*
 * A static switch gates every wrapper method: while sDebugLogging is false, which is the default,
 * each call returns without touching Log.
 */
package com.garlelia.common.log;

import android.util.Log;

/**
 * android.util.Log的包装，setDebugLogging(true)后才输出
 */
public class DebugLog {

    /**
     * Shared process-wide, so one setDebugLogging call affects every tag.
     */
    private static boolean sDebugLogging;

    public static void setDebugLogging(boolean enabled) {
        sDebugLogging = enabled;
    }

    public static void d(String tag, String msg) {
        if (sDebugLogging) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (sDebugLogging) {
            Log.d(tag, msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        if (sDebugLogging) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (sDebugLogging) {
            Log.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (sDebugLogging) {
            Log.w(tag, msg, tr);
        }
    }

    /**
     * There is no plain e(tag, msg); errors logged here always carry a throwable.
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (sDebugLogging) {
            Log.e(tag, msg, tr);
        }
    }
}
