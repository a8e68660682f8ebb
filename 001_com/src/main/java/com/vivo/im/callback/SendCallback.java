/*
 * Callback pair for one send: success receives a SessionInfo, failure a ChannelInfo.
 */
package com.vivo.im.callback;

import com.vivo.im.channel.ChannelInfo;
import com.vivo.im.channel.SessionInfo;

public interface SendCallback {

    void onSuccess(SessionInfo resultBundle);
    void onFailure(ChannelInfo statusBundle);
}
