package com.vivo.mediacache.okhttp;

/**
 * Hears the stages of one OkHttp request, as the network codes of ProxyCacheConstants
 * (MSG_NETWORK_REQUEST_START .. MSG_NETWORK_FAILED).
 */
public interface IHttpListener {
    void onHttpEvent(String url, int what);
}
