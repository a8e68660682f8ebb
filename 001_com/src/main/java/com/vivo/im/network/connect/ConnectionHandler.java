/*
 * Connection contract: a numeric status, and a connect attempt whose outcome arrives through a
 * callback.
 */
package com.vivo.im.network.connect;

public interface ConnectionHandler {

    int getStatus();

    void connect(HeartbeatCallback heartBeatCallback);

    interface HeartbeatCallback {
        void onSuccess();
        void onFailure();
    }
}
