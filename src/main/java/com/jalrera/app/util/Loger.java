/*
 * Logs error messages under one fixed tag so they can be filtered together.
 */
package com.jalrera.app.util;

import android.util.Log;

public class Loger {
    private static final String TAG = "jalrera";

    private Loger() {
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
