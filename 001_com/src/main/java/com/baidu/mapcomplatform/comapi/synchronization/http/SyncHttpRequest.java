package com.baidu.mapcomplatform.comapi.synchronization.http;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request; its body or its error goes to the SyncHttpResultCallback.
 */
public class SyncHttpRequest {

    public enum SyncHttpError {
        NETWORK_ERROR,
        REQUEST_ERROR,
        SERVER_ERROR
    }

    private final String method;
    private final SyncHttpResultCallback callback;
    private int connectTimeout;
    private int readTimeout;

    public SyncHttpRequest(String method, SyncHttpResultCallback callback) {
        this.method = method;
        this.callback = callback;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void execute(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                callback.onRequestFailed(SyncHttpError.SERVER_ERROR);
                return;
            }
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            callback.onRequestSuccess(sb.toString());
        } catch (java.io.IOException e) {
            callback.onRequestFailed(SyncHttpError.NETWORK_ERROR);
        } catch (Exception e) {
            callback.onRequestFailed(SyncHttpError.REQUEST_ERROR);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
