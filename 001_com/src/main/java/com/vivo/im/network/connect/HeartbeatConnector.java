/*
 * Implements the connection contract with a heartbeat. connect sends a heartbeat request with a
 * 3000 ms timeout and turns the request's send result into the heartbeat callback. getStatus asks
 * the shared connection control to connect and returns its code.
 */
package com.vivo.im.network.connect;

import com.vivo.im.callback.SendCallback;
import com.vivo.im.channel.ChannelInfo;
import com.vivo.im.channel.SessionInfo;
import com.vivo.im.network.ConnectControl;
import com.vivo.im.network.receiver.HeartbeatRequest;

public class HeartbeatConnector implements ConnectionHandler {

    @Override
    public void connect(final HeartbeatCallback callback) {
        HeartbeatRequest request = new HeartbeatRequest(new SendCallback() {
            @Override
            public void onFailure(ChannelInfo channelInfo) {
                // A null callback is allowed; the outcome is then dropped on both paths.
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onSuccess(SessionInfo sessionInfo) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        request.timeoutMs = 3000;
        request.send();
    }

    @Override
    public int getStatus() {
        return ConnectControl.INSTANCE.connect();
    }
}
