/*
 * Writes the app's messages to the Android log under the single tag clean, at info, warning or
 * debug level.
 */
package com.syvizo.clean.common;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "clean";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
