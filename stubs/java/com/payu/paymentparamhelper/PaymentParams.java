/*
 * Replacement for the outside payment-params library's input: the payment fields a merchant sets,
 * and the sdk platform data that each SDK in the payment appends its entry to.
 */
package com.payu.paymentparamhelper;

public class PaymentParams {
    String key;
    String txnId;
    String amount;
    String productInfo;
    String firstName;
    String email;
    String surl;
    String furl;
    String hash;
    String sdkPlatformData;

    public void setKey(String key) {
        this.key = key;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSurl(String surl) {
        this.surl = surl;
    }

    public void setFurl(String furl) {
        this.furl = furl;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getSdkPlatformData() {
        return sdkPlatformData;
    }

    public void setSdkPlatformData(String sdkPlatformData) {
        this.sdkPlatformData = sdkPlatformData;
    }
}
