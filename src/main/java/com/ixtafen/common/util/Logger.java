/*
 * Sends every message to the Android log under the one tag "Tint"; e and log are short aliases
 * that forward to error and debug.
 */
package com.ixtafen.common.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "Tint";

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void e(String message) {
        error(message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void log(String message) {
        debug(message);
    }
}
