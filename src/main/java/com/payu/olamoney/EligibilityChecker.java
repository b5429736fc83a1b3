/*
 * Checks whether a payment can proceed for the given parameters and reports the result through the
 * caller's callback. checkForPaymentAvailability must run first: it stores the callback, activity
 * reference, analytics client and parameters, logs analytics events, and posts an eligibility
 * request on a background task. The task calls onPayuNetworkAsyncTaskResponse, which parses the
 * reply into the shared response field and chooses success or a numbered failure. Because these
 * fields are shared, a second check on the same instance replaces the state of the first.
 */
package com.payu.olamoney;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.payu.olamoney.callbacks.OlaMoneyCallback;
import com.payu.olamoney.utils.OlaLogger;
import com.payu.olamoney.utils.OlaMoneyHelper;
import com.payu.olamoney.utils.PayUOlaMoneyParams;
import com.payu.payuanalytics.analytics.factory.AnalyticsFactory;
import com.payu.payuanalytics.analytics.model.AnalyticsType;
import com.payu.payuanalytics.analytics.model.PayUAnalytics;
import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.core.PayUNetworkAsyncTask;
import com.payu.socketverification.interfaces.PayuNetworkAsyncTaskInterface;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class EligibilityChecker implements PayuNetworkAsyncTaskInterface {
    /**
     * Parsed reply, written by isValidResponse and read straight after by
     * handleEligibilityResponse; each parse replaces it.
     */
    private JSONObject response;
    private OlaMoneyCallback callback;
    /**
     * Weak so the pending request does not keep the activity alive; every use calls get().
     */
    private WeakReference<Activity> activityRef;
    private PayUAnalytics analytics;
    /**
     * Set only once validation passes and the service URL is non-empty, so it always matches the
     * request that was sent.
     */
    private PayUOlaMoneyParams params;

    /**
     * Sends two events: device details through the helper, then a payment_option event with value
     * ola_money through the analytics client made in checkForPaymentAvailability.
     */
    private void logPaymentOption(PayUOlaMoneyParams olaMoneyParams) {
        OlaMoneyHelper.logDeviceInfo(
                olaMoneyParams.getMerchantKey(),
                activityRef,
                olaMoneyParams.getTxnId());

        analytics.log(
                OlaMoneyHelper.buildEventPayload(
                        activityRef.get(),
                        "payment_option",
                        "ola_money",
                        olaMoneyParams.getMerchantKey(),
                        olaMoneyParams.getTxnId()
                )
        );
    }

    /**
     * True only when the params object exists and all six fields are non-empty; email and last
     * name are sent in the request but not checked here.
     */
    private boolean hasMandatoryParams(PayUOlaMoneyParams olaMoneyParams) {
        boolean isValid = false;
        if (olaMoneyParams != null &&
                !TextUtils.isEmpty(olaMoneyParams.getAmount()) &&
                !TextUtils.isEmpty(olaMoneyParams.getFirstName()) &&
                !TextUtils.isEmpty(olaMoneyParams.getTxnId()) &&
                !TextUtils.isEmpty(olaMoneyParams.getMobile()) &&
                !TextUtils.isEmpty(olaMoneyParams.getHash()) &&
                !TextUtils.isEmpty(olaMoneyParams.getMerchantKey())
                ) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Result codes: a parsed reply with status 1 gives success; any other status gives failure 100
     * with the server's msg; a null, unparseable or incomplete reply gives failure 101. The
     * analytics event is logged only while the activity is still there, neither finishing nor
     * destroyed.
     */
    private void handleEligibilityResponse(String response) {
        if (isValidResponse(response)) {
            if (analytics != null &&
                    this.activityRef != null &&
                    this.activityRef.get() != null &&
                    !this.activityRef.get().isFinishing() &&
                    !this.activityRef.get().isDestroyed() &&
                    params.getMerchantKey() != null &&
                    params.getTxnId() != null) {

                analytics.log(
                        OlaMoneyHelper.buildEventPayload(
                                this.activityRef.get(),
                                "eligibility_status",
                                response,
                                params.getMerchantKey(),
                                params.getTxnId()
                        )
                );
            }

            // For example, {"status":0,"msg":"x"} leads to onPaymentInitialisationFailure(100,
            // "x"); optInt yields 0 for a value that is not a number.
            if (this.response.optInt("status") == 1) {
                this.callback.onPaymentInitialisationSuccess();

            } else {
                this.callback.onPaymentInitialisationFailure(100, this.response.optString("msg"));
            }
        } else {
            this.callback.onPaymentInitialisationFailure(101, "Something Went Wrong!");
        }
    }

    /**
     * Valid means a non-null string that parses to a JSON object with both status and msg keys. As
     * a side effect it stores the parsed object in the response field even when msg is missing.
     */
    private boolean isValidResponse(String response) {
        boolean isValid = false;
        if (response != null) {
            try {
                this.response = new JSONObject(response);
            } catch (JSONException e) {
                return false;
            }

            if (!this.response.has("status")) {
                return false;
            } else {
                if (this.response.has("msg")) {
                    isValid = true;
                }

                return isValid;
            }
        } else {
            return false;
        }
    }

    // Builds the form-encoded body; the payment details go in var1 as JSON.
    private String buildEligibilityPostData(String merchantKey, PayUOlaMoneyParams payUOlaMoneyParams) {
        StringBuilder postBuilder = new StringBuilder();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("amount", payUOlaMoneyParams.getAmount());
            jsonObject.put("txnid", payUOlaMoneyParams.getTxnId());
            jsonObject.put("mobile_number", payUOlaMoneyParams.getMobile());
            jsonObject.put("first_name", payUOlaMoneyParams.getFirstName());
            jsonObject.put("bankCode", "OLAM");
            jsonObject.put("email", payUOlaMoneyParams.getEmail());
            jsonObject.put("last_name", payUOlaMoneyParams.getLastName());
        } catch (JSONException e) {
            // If a put fails, var1 still carries the fields that were added before the failure.
            e.printStackTrace();
        }

        // For example key K and hash H give
        // command=get_eligible_payment_options&key=K&hash=H&var1={...}, with key, hash and var1
        // percent-encoded.
        postBuilder.append("command=").append("get_eligible_payment_options").append("&").append("key=").append(Uri.encode(merchantKey)).append("&").append("hash=").append(Uri.encode(payUOlaMoneyParams.getHash())).append("&").append("var1=").append(Uri.encode(jsonObject.toString()));
        return postBuilder.toString();
    }

    /**
     * Throws IllegalStateException for a null callback before doing anything else. Missing params
     * report failure 100 at once, on the calling thread. An empty service URL is only logged, so
     * the callback never fires in that case.
     */
    void checkForPaymentAvailability(Activity context, OlaMoneyCallback callback, PayUOlaMoneyParams olaMoneyParams) {
        this.callback = callback;

        OlaLogger.log("Ola checkForPaymentAvailability");

        if (this.callback != null) {
            this.activityRef = new WeakReference<>(context);
            analytics = (PayUAnalytics) new AnalyticsFactory(context.getApplicationContext()).getAnalyticsClass(AnalyticsType.PAYU_ANALYTICS);
            if (hasMandatoryParams(olaMoneyParams)) {
                String serviceUrl = OlaMoneyHelper.getWebServiceUrl(this.activityRef.get());
                if (!TextUtils.isEmpty(serviceUrl)) {
                    this.params = olaMoneyParams;
                    logPaymentOption(olaMoneyParams);

                    PayUNetworkAsyncTaskData requestData = new PayUNetworkAsyncTaskData();
                    requestData.setHttpMethod("POST");
                    requestData.setUrl(serviceUrl);
                    // trim strips leading and trailing whitespace from the finished body.
                    requestData.setPostData(buildEligibilityPostData(olaMoneyParams.getMerchantKey(), olaMoneyParams).trim());

                    OlaLogger.log("PostData OlaMoney eligibility " + requestData.getPostData());

                    // The CHECK_ELIGIBILITY tag comes back as webServiceType and routes the reply
                    // to handleEligibilityResponse.
                    PayUNetworkAsyncTask requestTask = new PayUNetworkAsyncTask(this, "CHECK_ELIGIBILITY");
                    // The thread pool executor lets the request run in parallel with other
                    // AsyncTasks instead of on the default serial executor.
                    requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestData);
                } else {
                    OlaLogger.log("Empty Web Service URL");
                }
            } else {
                this.callback.onPaymentInitialisationFailure(100, "Mandatory params are missing. Please check again!");
            }
        } else {
            throw new IllegalStateException("PayUOlaMoneyCallback cannot be null");
        }
    }

    /**
     * Replies carrying any other tag are ignored.
     */
    public void onPayuNetworkAsyncTaskResponse(String payUAsyncTaskResponse, String webServiceType) {
        if (webServiceType.equals("CHECK_ELIGIBILITY")) {
            handleEligibilityResponse(payUAsyncTaskResponse);
        }
    }
}
