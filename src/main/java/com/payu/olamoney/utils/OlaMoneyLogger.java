/*
 * Writes verbose messages under one fixed tag, and only when the platform reports that tag
 * loggable at verbose level.
 */
package com.payu.olamoney.utils;

import android.util.Log;

public class OlaMoneyLogger {

    private static final String LOG_TAG = "PAYU";

    public static synchronized void log(String message) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(LOG_TAG, message);
        }
    }

    private static boolean isLoggable(int level) {
        return Log.isLoggable(LOG_TAG, level);
    }
}
