/*
 * Single-method callback that receives the boolean result of ConnectClient.checkConnectInfo.
 */
package com.vivo.connect;

public interface CheckConnectInfoCallback {
    void onResult(boolean result);
}
