package com.payu.olamoney.callbacks;

/**
 * Receives the outcome: code 100 means missing params or an ineligible status, and 101 means an
 * unreadable response.
 */
public interface OlaMoneyCallback {
    /**
     * Ola Money payment is initiated successfully.
     */
    void onPaymentInitialisationSuccess();

    /**
     * Ola Money payment could not be initiated. See error code and message
     * @param error error code
     * @param message error message
     */
    void onPaymentInitialisationFailure(int error, String message);
}
