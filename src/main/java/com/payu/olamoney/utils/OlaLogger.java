/*
 * Writes messages at verbose level under the PAYU tag, only when that tag is loggable at verbose.
 */
package com.payu.olamoney.utils;

import android.util.Log;

public abstract class OlaLogger {
    public static synchronized void log(String message) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v("PAYU", message);
        }

    }

    private static boolean isLoggable(int level) {
        return Log.isLoggable("PAYU", level);
    }
}
