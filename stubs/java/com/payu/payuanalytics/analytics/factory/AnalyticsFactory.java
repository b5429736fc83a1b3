/*
 * Stand-in for the outside analytics library's factory: gives the Logcat stand-in client for the
 * asked type; callers cast it to that type.
 */
package com.payu.payuanalytics.analytics.factory;

import android.content.Context;

import com.payu.payuanalytics.analytics.model.AnalyticsType;
import com.payu.payuanalytics.analytics.model.PayUAnalytics;
import com.payu.payuanalytics.analytics.model.PayUDeviceAnalytics;

public class AnalyticsFactory {

    public AnalyticsFactory(Context context) {
    }

    public Object getAnalyticsClass(AnalyticsType type) {
        return type == AnalyticsType.PAYU_DEVICE_ANALYTICS ? new PayUDeviceAnalytics() : new PayUAnalytics();
    }
}
