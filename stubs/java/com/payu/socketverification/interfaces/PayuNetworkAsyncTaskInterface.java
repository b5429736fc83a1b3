/*
 * Replacement for the outside network library's callback: receives a request's reply body, or
 * null when the request failed, with the webServiceType the task was made with.
 */
package com.payu.socketverification.interfaces;

public interface PayuNetworkAsyncTaskInterface {
    void onPayuNetworkAsyncTaskResponse(String response, String webServiceType);
}
