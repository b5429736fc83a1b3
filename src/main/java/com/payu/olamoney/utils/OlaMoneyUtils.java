/*
 * Static helpers that build JSON strings about the host app, the device and this SDK, and resolve
 * the web service address from manifest metadata. buildEventPayload and sendDeviceDetails each
 * combine caller values with package, build and display data; the first returns the text, the
 * second hands it to the PayU device analytics logger. buildSdkPlatformData appends an entry
 * describing this SDK to a caller-supplied JSON array. JSON, encoding and package lookup errors
 * are caught and printed, leaving an empty or partial result instead of an exception.
 */
package com.payu.olamoney.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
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

public class OlaMoneyUtils {

    /**
     * Returns the JSON text, or the literal {} if any step throws, so a half-filled object is
     * never returned.
     */
    public static String buildEventPayload(Context context, String eventKey, String eventValue,
                                           String merchantKey, String txnid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("txnid", txnid);
            jsonObject.put("merchant_key", merchantKey);
            jsonObject.put("event_key", eventKey);
            // The value is URL-encoded as UTF-8, so a b&c is stored as a+b%26c; a null value
            // throws and the method returns {}.
            jsonObject.put("event_value", URLEncoder.encode(eventValue, "UTF-8"));
            jsonObject.put("package_name", context.getPackageName());
            jsonObject.put("ola_money_sdk_version", "1.1.0");
            jsonObject.put("ts", currentTimestamp());
            jsonObject.put("application_version", getAppVersion(context));
        } catch (Exception e) {
            e.printStackTrace();
            return "{}";
        }
        return jsonObject.toString();
    }

    /**
     * Formats the current moment in the default locale and time zone with a new formatter on each
     * call, and returns an empty string if formatting throws.
     */
    private static String currentTimestamp() {
        try {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Gives the app's versionName, or an empty string when the package lookup fails.
     */
    private static String getAppVersion(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Takes payu_web_service_url from the manifest metadata, using the default host when the
     * bundle or that key is absent, then appends the post-service path.
     */
    public static String getWebServiceUrl(Activity activity) {
        String host = "";
        try {
            ApplicationInfo appInfo = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            host = appInfo.metaData != null
                    ? appInfo.metaData.getString("payu_web_service_url", "https://info.payu.in")
                    : "https://info.payu.in";
            return host + "/merchant/postservice.php?form=2";
        } catch (PackageManager.NameNotFoundException e) {
            OlaMoneyLogger.log("Exception metadata " + e.getMessage());
            e.printStackTrace();
        }
        // Reached only after a failed package lookup, so host is still empty and the caller gets
        // an empty string instead of a URL.
        return host;
    }

    public static void sendDeviceDetails(String merchantKey, WeakReference<Activity> activityRef,
                                         String txnId) {
        // Work is skipped silently when the activity has been collected, destroyed or is
        // finishing.
        if (activityRef.get() != null && !activityRef.get().isDestroyed() && !activityRef.get().isFinishing()) {
            JSONObject deviceJSON = new JSONObject();
            try {
                deviceJSON.put("txnid", txnId);
                deviceJSON.put("merchant_key", merchantKey);
                deviceJSON.put("os_version", Build.VERSION.SDK_INT + "");
                deviceJSON.put("resolution", getScreenDensity(activityRef.get()));
                deviceJSON.put("device_manufacturer", Build.MANUFACTURER);
                deviceJSON.put("device_model", Build.MODEL);
                deviceJSON.put("package_name", activityRef.get().getPackageName());

                // The analytics instance comes from a factory built on the application context,
                // and the device JSON is passed to it as text.
                PayUDeviceAnalytics payUDeviceAnalytics = (PayUDeviceAnalytics) new AnalyticsFactory(activityRef.get()
                        .getApplicationContext()).getAnalyticsClass(AnalyticsType.PAYU_DEVICE_ANALYTICS);
                payUDeviceAnalytics.log(deviceJSON.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the default display's density in dots per inch as text, such as 420, not its width
     * or height.
     */
    private static String getScreenDensity(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.densityDpi + "";
    }

    /**
     * Treats null input as an empty array and appends one object naming the platform, this SDK and
     * its version, so null yields a one-element array.
     */
    static String buildSdkPlatformData(String sdkData) {
        JSONArray jsonArray = new JSONArray();
        try {
            if (sdkData != null) {
                jsonArray = new JSONArray(sdkData);
            } else {
                jsonArray = new JSONArray();
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform", "android");
            jsonObject.put("name", "olamoney");
            jsonObject.put("version", "1.1.0");
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            // Invalid sdkData makes the constructor throw before assignment, so jsonArray stays
            // empty and [] is returned without this SDK's entry.
            e.printStackTrace();
        }
        return jsonArray.toString();
    }
}
