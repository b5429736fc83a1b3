/*
 * Static helpers for the eligibility flow. They build analytics event JSON stamped with time and
 * app version, resolve the web service endpoint from manifest metadata, send device details to
 * device analytics, and build a platform descriptor array. Most failures are caught and turned
 * into fallback values such as "{}", "" or an empty array.
 */
package com.payu.olamoney.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.payu.payuanalytics.analytics.factory.AnalyticsFactory;
import com.payu.payuanalytics.analytics.model.AnalyticsType;
import com.payu.payuanalytics.analytics.model.PayUDeviceAnalytics;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class OlaMoneyHelper {

    /**
     * event_value is URL-encoded as UTF-8, so a raw JSON reply logged as eligibility_status
     * arrives percent-encoded, with a space becoming "+". Any exception, for example a null
     * eventValue, makes the result "{}".
     */
    public static String buildEventPayload(Context context, String eventKey, String eventValue, String merchantKey, String txnID) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("txnid", txnID);
            jsonObject.put("merchant_key", merchantKey);
            jsonObject.put("event_key", eventKey);
            jsonObject.put("event_value", URLEncoder.encode(eventValue, "UTF-8"));
            jsonObject.put("package_name", context.getPackageName());
            jsonObject.put("ola_money_sdk_version", "1.3.13");
            jsonObject.put("ts", getTimestamp());
            jsonObject.put("application_version", getAppVersion(context));
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "{}";
        }
    }

    /**
     * Uses local device time in the default time zone; the pattern yields values like 2000-01-31
     * 13:05:09.
     */
    private static String getTimestamp() {
        try {
            Date now = new Date(System.currentTimeMillis());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf.format(now);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns "" when the package lookup fails; versionName itself may also be null.
     */
    private static String getAppVersion(Context context) {
        String appVersionName = "";

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appVersionName;
    }

    /**
     * Reads payu_web_service_url from application meta-data or falls back to the built-in base,
     * then appends the path: a base B yields B/merchant/postservice.php?form=2. Returns "" only on
     * NameNotFoundException, and the caller treats that as no URL.
     */
    public static String getWebServiceUrl(Activity activity) {
        try {
            ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData != null ? applicationInfo.metaData : Bundle.EMPTY;
            String webServiceUrl = bundle.getString("payu_web_service_url", "https://info.payments.example");
            return webServiceUrl + "/merchant/postservice.php?form=2";
        } catch (PackageManager.NameNotFoundException e) {
            OlaLogger.log("Exception metadata " + e.getMessage());
            e.printStackTrace();
            return "";
        }
    }

    public static void logDeviceInfo(String merchantKey, WeakReference<Activity> activityReference, String txnId) {
        // Skips logging when the activity is gone, destroyed or finishing.
        if (activityReference.get() != null && !activityReference.get().isDestroyed() && !activityReference.get().isFinishing()) {
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("txnid", txnId);
                jsonObject.put("merchant_key", merchantKey);
                // SDK_INT is sent as a string, e.g. "33".
                jsonObject.put("os_version", Build.VERSION.SDK_INT + "");
                jsonObject.put("resolution", getScreenDensity(activityReference.get()));
                jsonObject.put("device_manufacturer", Build.MANUFACTURER);
                jsonObject.put("device_model", Build.MODEL);
                jsonObject.put("package_name", activityReference.get().getPackageName());
                PayUDeviceAnalytics deviceAnalytics = (PayUDeviceAnalytics) new AnalyticsFactory(activityReference.get().getApplicationContext()).getAnalyticsClass(AnalyticsType.PAYU_DEVICE_ANALYTICS);
                deviceAnalytics.log(jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns the density in dpi, e.g. "480", which the device payload stores under the key
     * resolution.
     */
    private static String getScreenDensity(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.densityDpi + "";
    }

    /**
     * Appends this SDK's descriptor to the array parsed from platformString, starting from an
     * empty array when it is null. If the string is not a valid JSON array, parsing throws before
     * the put, so the result is "[]".
     */
    static String buildPlatformData(String platformString) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        try {
            if (platformString == null) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = new JSONArray(platformString);
            }

            jsonObject.put("platform", "android");
            jsonObject.put("name", "olamoney");
            jsonObject.put("version", "1.3.13");
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray.toString();
    }

}
