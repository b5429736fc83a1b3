/*
 * Stand-in for the outside analytics library: the kinds of analytics client its factory makes.
 */
package com.payu.payuanalytics.analytics.model;

public enum AnalyticsType {
    PAYU_ANALYTICS,
    PAYU_DEVICE_ANALYTICS
}
