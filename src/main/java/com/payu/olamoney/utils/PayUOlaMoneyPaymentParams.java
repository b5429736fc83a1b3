package com.payu.olamoney.utils;

import com.payu.paymentparamhelper.PaymentParams;
import com.payu.paymentparamhelper.PaymentPostParams;
import com.payu.paymentparamhelper.PostData;

public class PayUOlaMoneyPaymentParams {

    //Adds the Ola Money SDK platform data and builds the payment post data.
    public PostData getPaymentPostData(PaymentParams paymentParams) throws Exception {
        // Mutates the caller's PaymentParams by appending an olamoney entry to its SDK data, so
        // calling this twice adds the entry twice.
        paymentParams.setSdkPlatformData(OlaMoneyUtils.buildSdkPlatformData(paymentParams.getSdkPlatformData()));
        PaymentPostParams paymentPostParams = new PaymentPostParams(paymentParams, "OLA_MONEY");
        return paymentPostParams.getPaymentPostParams();
    }
}
