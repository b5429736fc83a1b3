/*
 * Tests OlaMoney.checkForPaymentAvailability against a local HttpServer that records each request
 * and answers every one with the current reply text. setUp starts the server on a free loopback
 * port and writes its URL into the activity's meta-data. check runs one availability check, and
 * awaitOutcome pumps the main looper until the shared callback writes outcome. The cases cover the
 * request's path and form body, status 1 and other statuses, unreadable or failed replies, a reply
 * after the activity is gone, an empty mandatory field and a null callback.
 */
package com.payu.olamoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.payu.olamoney.callbacks.OlaMoneyCallback;
import com.payu.olamoney.utils.PayUOlaMoneyParams;
import com.sun.net.httpserver.HttpServer;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OlaMoneyTest {
    private HttpServer server;
    /**
     * The body every request gets; a test sets it before any check that reaches the server.
     */
    private String reply;
    /**
     * Each entry is "<request URI> <body>", which the tests split at the first space.
     */
    private final List<String> requests = new ArrayList<>();
    private Activity activity;
    /**
     * Null until the callback runs; check resets it so a previous test's result can't leak in.
     */
    private String outcome;

    /**
     * Both results become one string so the tests can compare plain text. For example, error 100
     * with message "Not eligible" gives "100 Not eligible".
     */
    private final OlaMoneyCallback callback = new OlaMoneyCallback() {
        public void onPaymentInitialisationSuccess() {
            outcome = "success";
        }

        public void onPaymentInitialisationFailure(int error, String message) {
            outcome = error + " " + message;
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // getAddress().getPort() gives the port actually bound, which the library then uses as its
        // base URL.
        setServiceUrl("http://localhost:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void setServiceUrl(String url) {
        // A fresh Bundle replaces all earlier meta-data, so only this URL is set.
        Bundle metaData = new Bundle();
        metaData.putString("payu_web_service_url", url);
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    /**
     * Email is left out. The other-status test still gets the server's message with these params,
     * so the tests expect email not to be checked as mandatory.
     */
    static PayUOlaMoneyParams params() {
        PayUOlaMoneyParams params = new PayUOlaMoneyParams();
        params.setMerchantKey("K");
        params.setHash("H");
        params.setTxnId("txn1");
        params.setAmount("10.00");
        params.setFirstName("Asha");
        params.setMobile("9999999999");
        return params;
    }

    private String check(PayUOlaMoneyParams params) throws InterruptedException {
        outcome = null;
        new OlaMoney().checkForPaymentAvailability(activity, callback, params);
        return awaitOutcome();
    }

    /**
     * Waits at most 500 rounds of 10 ms, about 5 s, and returns null on timeout; the caller's
     * assertEquals then reports the mismatch.
     */
    private String awaitOutcome() throws InterruptedException {
        for (int i = 0; outcome == null && i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome;
    }

    @Test
    public void eligibleReplyPostsRequestAndGivesSuccess() throws Exception {
        reply = "{\"status\":1,\"msg\":\"eligible\"}";
        PayUOlaMoneyParams params = params();
        // "&" and "+" check that var1 is percent-encoded. Unencoded, "&" would split the body into
        // more than four fields, and "+" would decode as a space.
        params.setFirstName("Asha & Co");
        params.setEmail("a+b@x.in");
        assertEquals("success", check(params));

        assertEquals(1, requests.size());
        // A limit of 2 keeps the body whole even if it held a space.
        String[] pathAndBody = requests.get(0).split(" ", 2);
        assertEquals("/merchant/postservice.php?form=2", pathAndBody[0]);
        assertTrue(pathAndBody[1].startsWith("command=get_eligible_payment_options&key=K&hash=H&var1="));
        String[] fields = pathAndBody[1].split("&");
        // Four fields: command, key, hash and var1.
        assertEquals(4, fields.length);
        // var1 is a percent-encoded JSON object holding the customer and transaction fields.
        JSONObject var1 = new JSONObject(URLDecoder.decode(fields[3].substring("var1=".length()), "UTF-8"));
        assertEquals("Asha & Co", var1.getString("first_name"));
        assertEquals("a+b@x.in", var1.getString("email"));
        assertEquals("10.00", var1.getString("amount"));
        assertEquals("txn1", var1.getString("txnid"));
        // The tests expect the library to add bank code OLAM itself, since params() never sets it.
        assertEquals("OLAM", var1.getString("bankCode"));
    }

    @Test
    public void otherStatusGivesServerMessage() throws Exception {
        reply = "{\"status\":0,\"msg\":\"Not eligible\"}";
        // Any status other than 1 is expected to give error 100 with the server's own msg.
        assertEquals("100 Not eligible", check(params()));
    }

    @Test
    public void unreadableOrMissingReplyGivesSomethingWentWrong() throws Exception {
        // Even status 1 counts as a failure (error 101) when msg is missing.
        reply = "{\"status\":1}";
        assertEquals("101 Something Went Wrong!", check(params()));
        reply = "<html>busy</html>";
        assertEquals("101 Something Went Wrong!", check(params()));

        // With the server stopped the connection fails, yet the callback must still be called with
        // error 101.
        server.stop(0);
        assertEquals("101 Something Went Wrong!", check(params()));
    }

    @Test
    public void replyAfterActivityIsClosedAndCollectedStillCallsBack() throws Exception {
        reply = "{\"status\":1,\"msg\":\"eligible\"}";
        // A separate activity, so destroying it leaves the shared one from setUp usable.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        new OlaMoney().checkForPaymentAvailability(controller.get(), callback, params());
        // Only a weak reference to the destroyed activity is kept.
        WeakReference<Activity> closed = new WeakReference<>(controller.pause().stop().destroy().get());
        // Dropping the controller removes the test's last strong reference, so the GC loop can
        // collect the activity. The null assert then proves the pending request no longer holds
        // it.
        controller = null;
        for (int i = 0; closed.get() != null && i < 100; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(closed.get());

        assertEquals("success", awaitOutcome());
    }

    @Test
    public void emptyMandatoryFieldFailsAtOnceWithoutRequest() {
        PayUOlaMoneyParams params = params();
        params.setMobile("");
        // No looper is pumped here, so the expected failure must arrive synchronously, before any
        // request is sent.
        new OlaMoney().checkForPaymentAvailability(activity, callback, params);

        assertEquals("100 Mandatory params are missing. Please check again!", outcome);
        assertTrue(requests.isEmpty());
    }

    @Test(expected = IllegalStateException.class)
    public void nullCallbackThrows() {
        new OlaMoney().checkForPaymentAvailability(activity, null, params());
    }
}
