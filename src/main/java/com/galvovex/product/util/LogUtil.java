/*
 * Writes messages to the Android log under one tag, at four levels.
 */
package com.galvovex.product.util;

import android.util.Log;

/**
 * Logs under the tag "Reader".
 */
public class LogUtil {

    private static final String TAG = "Reader";

    public static void d(String msg) {
        // String.valueOf logs a null msg as the text "null" rather than passing null on to Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
