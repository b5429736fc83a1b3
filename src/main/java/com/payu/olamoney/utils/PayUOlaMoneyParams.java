package com.payu.olamoney.utils;

/**
 * This class contains the params required for Ola Money check eligibility.
 */
public class PayUOlaMoneyParams {
    /**
     * Hash sent with the Ola Money eligibility check.
     */
    String hash;

    /**
     * Customer's first name.
     */
    String firstName;

    /**
     * Customer's last name.
     */
    String lastName;

    /**
     * Customer's email id.
     */
    String email;

    /**
     * Customer's mobile number.
     */
    String mobile;

    /**
     * Merchant Key
     */
    String merchantKey;

    /**
     * Transaction Id
     */
    String txnId;

    /**
     * Amount to be paid
     */
    String amount;

    /**
     * Fields start empty rather than null, so an unset required field fails validation as empty.
     * Setters accept null, which validation also rejects. Email and last name are never validated,
     * so if left unset they are sent as empty strings in var1.
     */
    public PayUOlaMoneyParams() {
        this.hash = "";
        this.firstName = "";
        this.lastName = "";
        this.email = "";
        this.mobile = "";
        this.merchantKey = "";
        this.txnId = "";
        this.amount = "";
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMerchantKey() {
        return merchantKey;
    }

    public void setMerchantKey(String merchantKey) {
        this.merchantKey = merchantKey;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
