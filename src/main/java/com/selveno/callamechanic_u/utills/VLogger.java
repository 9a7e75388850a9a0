/*
 * Writes info-level messages to logcat under one fixed app tag.
 */
package com.selveno.callamechanic_u.utills;

import android.util.Log;

public class VLogger {

    private static final String TAG = "callamechanic_u";

    public static void infoLog(String message) {
        Log.i(TAG, message);
    }
}
