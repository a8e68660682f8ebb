package com.baidu.mapcom.http;

// Stand-in for the Baidu map SDK's AsyncHttpClient (com.baidu.mapcom.http), which no registry serves.
// Its one caller is the SDK key check (PermissionCheck); as a key server stand-in it always refuses.

public class AsyncHttpClient {

    public void post(String url, String params, HttpClient.ProtoResultCallback callback) {
        callback.onFailed(HttpClient.HttpStateError.SERVER_ERROR);
    }
}
