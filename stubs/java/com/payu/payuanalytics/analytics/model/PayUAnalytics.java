/*
 * Stand-in for the outside analytics library's event client: a plain stand-in for the analytics
 * service that writes each event to Logcat and sends nothing anywhere.
 */
package com.payu.payuanalytics.analytics.model;

import android.util.Log;

public class PayUAnalytics {
    public void log(String event) {
        Log.i("PayUAnalytics", event);
    }
}
