/*
 * Replacement for the outside payment-params library's result: on success the form body of the
 * payment, else an error code with a message.
 */
package com.payu.paymentparamhelper;

public class PostData {
    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";

    private final int code;
    private final String status;
    private final String result;

    PostData(int code, String status, String result) {
        this.code = code;
        this.status = status;
        this.result = result;
    }

    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "PostData{code=" + code + ", status=" + status + ", result=" + result + "}";
    }
}
