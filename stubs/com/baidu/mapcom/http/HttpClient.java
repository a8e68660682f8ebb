package com.baidu.mapcom.http;

// Stand-in for the Baidu map SDK's HttpClient (com.baidu.mapcom.http), which no registry serves: its error states and result callback.

public class HttpClient {

    public enum HttpStateError {
        NO_ERROR,
        NETWORK_ERROR,
        INNER_ERROR,
        REQUEST_ERROR,
        SERVER_ERROR,
        NETWORK_TIMEOUT
    }

    public static abstract class ProtoResultCallback {
        public abstract void onSuccess(String result);

        public abstract void onFailed(HttpStateError error);
    }
}
