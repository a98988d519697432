/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package com.qt.tech.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "qt";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
