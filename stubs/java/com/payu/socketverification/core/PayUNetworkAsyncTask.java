/*
 * Replacement for the outside network library's task: sends the request with HttpURLConnection in
 * the background and hands the reply's body, or null when the request fails, with its
 * webServiceType to the interface on the main thread.
 */
package com.payu.socketverification.core;

import android.os.AsyncTask;

import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.interfaces.PayuNetworkAsyncTaskInterface;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class PayUNetworkAsyncTask extends AsyncTask<PayUNetworkAsyncTaskData, Void, String> {
    private final PayuNetworkAsyncTaskInterface listener;
    private final String webServiceType;

    public PayUNetworkAsyncTask(PayuNetworkAsyncTaskInterface listener, String webServiceType) {
        this.listener = listener;
        this.webServiceType = webServiceType;
    }

    @Override
    protected String doInBackground(PayUNetworkAsyncTaskData... requests) {
        PayUNetworkAsyncTaskData request = requests[0];
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setRequestMethod(request.getHttpMethod());
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            if (request.getPostData() != null) {
                byte[] body = request.getPostData().getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String response) {
        listener.onPayuNetworkAsyncTaskResponse(response, webServiceType);
    }
}
