/*
 * Tests two static helpers of OlaMoneyHelper on a bare activity. Without payu_web_service_url
 * meta-data, the service URL is a built-in base plus "/merchant/postservice.php?form=2". An
 * analytics event payload is a JSON object holding the event key, the URL-encoded value, the
 * merchant key, the transaction id and the app's package name.
 */
package com.payu.olamoney.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OlaMoneyHelperTest {

    @Test
    public void serviceUrlWithoutMetaDataUsesBuiltInBase() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals("https://info.payments.example/merchant/postservice.php?form=2",
                OlaMoneyHelper.getWebServiceUrl(activity));
    }

    @Test
    public void eventPayloadCarriesUrlEncodedValue() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        JSONObject event = new JSONObject(OlaMoneyHelper.buildEventPayload(
                activity, "eligibility_status", "{\"status\":1}", "K", "txn1"));

        assertEquals("eligibility_status", event.getString("event_key"));
        // Percent-encoding turns { into %7B, " into %22, : into %3A and } into %7D.
        assertEquals("%7B%22status%22%3A1%7D", event.getString("event_value"));
        assertEquals("K", event.getString("merchant_key"));
        assertEquals("txn1", event.getString("txnid"));
        assertEquals(activity.getPackageName(), event.getString("package_name"));
    }
}
