/*
 * Tests PayUOlaMoneyPaymentParams.getPaymentPostData with a PaymentParams whose sdk platform data
 * already has one entry. The method is expected to append an "olamoney" entry to that JSON array
 * after the existing ones. It should then return a successful PostData whose body begins with the
 * merchant fields in a fixed order and ends with the hash, bank code OLAM and the URL-encoded
 * platform array.
 */
package com.payu.olamoney.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.payu.paymentparamhelper.PaymentParams;
import com.payu.paymentparamhelper.PostData;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayUOlaMoneyPaymentParamsTest {

    @Test
    public void postDataCarriesOlaMoneyAndAppendsPlatformEntry() throws Exception {
        PaymentParams paymentParams = new PaymentParams();
        paymentParams.setKey("K");
        paymentParams.setTxnId("txn1");
        paymentParams.setAmount("10.00");
        paymentParams.setProductInfo("book");
        paymentParams.setFirstName("Asha");
        paymentParams.setEmail("asha@example.com");
        paymentParams.setSurl("https://merchant.example/success");
        paymentParams.setFurl("https://merchant.example/failure");
        paymentParams.setHash("H");
        paymentParams.setSdkPlatformData("[{\"platform\":\"android\",\"name\":\"core\",\"version\":\"7.0\"}]");

        PostData postData = new PayUOlaMoneyPaymentParams().getPaymentPostData(paymentParams);

        // The array is read back from paymentParams itself, so the test expects the new entry to
        // be written into the object that was passed in.
        JSONArray platforms = new JSONArray(paymentParams.getSdkPlatformData());
        assertEquals(2, platforms.length());
        assertEquals("core", platforms.getJSONObject(0).getString("name"));
        assertEquals("olamoney", platforms.getJSONObject(1).getString("name"));
        assertEquals(PostData.SUCCESS, postData.getStatus());
        assertTrue(postData.getResult().startsWith("key=K&txnid=txn1&amount=10.00&productinfo=book"));
        // The expected tail is encoded from the already-updated array, so the new entry must be
        // added before the body is built.
        assertTrue(postData.getResult().endsWith("&hash=H&bankcode=OLAM&sdk_platform="
                + URLEncoder.encode(paymentParams.getSdkPlatformData(), "UTF-8")));
    }
}
