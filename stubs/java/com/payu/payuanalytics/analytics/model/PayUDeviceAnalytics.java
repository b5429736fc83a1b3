/*
 * Stand-in for the outside analytics library's device client: a plain stand-in for the analytics
 * service that writes each device record to Logcat and sends nothing anywhere.
 */
package com.payu.payuanalytics.analytics.model;

import android.util.Log;

public class PayUDeviceAnalytics {
    public void log(String deviceDetails) {
        Log.i("PayUDeviceAnalytics", deviceDetails);
    }
}
