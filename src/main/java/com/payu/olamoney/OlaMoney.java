/*
 * Public entry point that passes the activity, callback and eligibility params to a new
 * EligibilityChecker on every call and returns nothing itself.
 */
package com.payu.olamoney;

import android.app.Activity;

import com.payu.olamoney.callbacks.OlaMoneyCallback;
import com.payu.olamoney.utils.PayUOlaMoneyParams;

public class OlaMoney {

    public OlaMoney() {
    }

    public void checkForPaymentAvailability(Activity activity, OlaMoneyCallback callback,
                                            PayUOlaMoneyParams payUOlaMoneyParams) {
        new EligibilityChecker().checkForPaymentAvailability(activity, callback, payUOlaMoneyParams);
    }
}
