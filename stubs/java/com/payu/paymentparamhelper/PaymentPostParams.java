/*
 * Replacement for the outside payment-params library's builder: turns PaymentParams into the
 * form-encoded body of a payment in the given mode, or an error naming the first empty field.
 */
package com.payu.paymentparamhelper;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the form body only for the OLA_MONEY mode and always sends bankcode OLAM; the PayU
 * payment-params library also builds posts for other payment modes, such as cards and net banking,
 * and takes the bank code from the params.
 */
public class PaymentPostParams {
    public static final int NO_ERROR = 0;
    public static final int MANDATORY_PARAM_MISSING = 1;
    public static final int INVALID_PAYMENT_MODE = 2;

    private final PaymentParams params;
    private final String paymentMode;

    public PaymentPostParams(PaymentParams params, String paymentMode) {
        this.params = params;
        this.paymentMode = paymentMode;
    }

    public PostData getPaymentPostParams() {
        if (!"OLA_MONEY".equals(paymentMode)) {
            return new PostData(INVALID_PAYMENT_MODE, PostData.ERROR, "Unsupported payment mode " + paymentMode);
        }
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("key", params.key);
        fields.put("txnid", params.txnId);
        fields.put("amount", params.amount);
        fields.put("productinfo", params.productInfo);
        fields.put("firstname", params.firstName);
        fields.put("email", params.email);
        fields.put("surl", params.surl);
        fields.put("furl", params.furl);
        fields.put("hash", params.hash);

        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getValue() == null || field.getValue().isEmpty()) {
                return new PostData(MANDATORY_PARAM_MISSING, PostData.ERROR, "Mandatory param " + field.getKey() + " is missing");
            }
            append(body, field.getKey(), field.getValue());
        }
        append(body, "bankcode", "OLAM");
        if (params.sdkPlatformData != null) {
            append(body, "sdk_platform", params.sdkPlatformData);
        }
        return new PostData(NO_ERROR, PostData.SUCCESS, body.toString());
    }

    private static void append(StringBuilder body, String name, String value) {
        if (body.length() > 0) {
            body.append('&');
        }
        body.append(name).append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
    }
}
