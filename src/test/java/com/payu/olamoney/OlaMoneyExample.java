/*
 * Runs the merchant side of an Ola Money payment under Robolectric and prints the result without
 * asserting anything. It points the library at a service on localhost:8080 through the app's
 * meta-data, then asks OlaMoney whether Ola Money is available for one transaction. When it is, it
 * builds the payment form body with PayUOlaMoneyPaymentParams. The answer arrives asynchronously,
 * so the test pumps the main looper until either callback sets answered. A service must be
 * listening on port 8080 first.
 */
package com.payu.olamoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.payu.olamoney.callbacks.OlaMoneyCallback;
import com.payu.olamoney.utils.PayUOlaMoneyParams;
import com.payu.olamoney.utils.PayUOlaMoneyPaymentParams;
import com.payu.paymentparamhelper.PaymentParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The merchant app's part, run under Robolectric against the stand-in service
 * (java stubs/EligibilityService.java 8080): mvn -q test -Dtest=OlaMoneyExample
 */
@RunWith(RobolectricTestRunner.class)
public class OlaMoneyExample {
    /**
     * Set by whichever callback runs, and read by the polling loop at the end of the test to stop
     * waiting.
     */
    private boolean answered;

    @Test
    public void payWithOlaMoney() throws Exception {
        // Sends android.util.Log output to the console, so the library's log lines show up next to
        // the printed outcome.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // What the merchant's manifest says: <meta-data android:name="payu_web_service_url" .../>
        Bundle metaData = new Bundle();
        metaData.putString("payu_web_service_url", "http://localhost:8080");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;

        PayUOlaMoneyParams params = new PayUOlaMoneyParams();
        params.setMerchantKey("merchantKey");
        params.setHash("eligibilityHash");
        // The current time makes a new transaction id on every run.
        params.setTxnId("txn" + System.currentTimeMillis());
        params.setAmount("10.00");
        params.setFirstName("Asha");
        params.setEmail("asha@example.com");
        params.setMobile("9999999999");

        new OlaMoney().checkForPaymentAvailability(activity, new OlaMoneyCallback() {
            public void onPaymentInitialisationSuccess() {
                answered = true;
                System.out.println("Ola Money can go ahead");
                // The payment repeats the values that passed the eligibility check, so both calls
                // describe the same transaction; only the hash differs.
                PaymentParams paymentParams = new PaymentParams();
                paymentParams.setKey(params.getMerchantKey());
                paymentParams.setTxnId(params.getTxnId());
                paymentParams.setAmount(params.getAmount());
                paymentParams.setProductInfo("book");
                paymentParams.setFirstName(params.getFirstName());
                paymentParams.setEmail(params.getEmail());
                paymentParams.setSurl("https://merchant.example/success");
                paymentParams.setFurl("https://merchant.example/failure");
                paymentParams.setHash("paymentHash");
                try {
                    // getPaymentPostData is declared to throw, so a failure is printed rather than
                    // failing the test.
                    System.out.println(new PayUOlaMoneyPaymentParams().getPaymentPostData(paymentParams));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onPaymentInitialisationFailure(int error, String message) {
                answered = true;
                System.out.println("Ola Money can't go ahead: " + error + " " + message);
            }
        }, params);

        // Idling the main looper runs the queued reply delivery; without it no callback would run.
        // The loop waits at most 1000 rounds of 10 ms, about 10 s. After that the test ends
        // quietly with no answer.
        for (int i = 0; !answered && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
