/*
 * Receives transport events (acks, errors, logouts and messages), each tagged with the account it
 * concerns.
 */
package com.vivo.im.transport;

public interface ImTransportListener {

    void onAck(String authAccount, String transaction);

    void onError(String authAccount, String errorMessage);

    void onLogout(String authAccount);

    void onMessage(String authAccount, String message);
}
