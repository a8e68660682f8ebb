/*
 * Sending contract used by the messaging layer. Each send variant takes a SessionInfo and returns
 * an int code, next to stop, result, failure-handling and logout hooks.
 */
package com.vivo.im.callback;

import com.vivo.im.channel.SessionInfo;
import com.vivo.im.channel.data.MessageHeader;

public interface MessageSender {
    int sendSync(SessionInfo buddle);

    int sendAsync(SessionInfo buddle);

    int sendMessage(SessionInfo buddle);

    int sendAgain(SessionInfo buddle);

    int send(SessionInfo buddle);

    int addMsg2DisablePool(SessionInfo buddle);

    void stop();

    void onResult(int code, String msg);

    void dealwithFailure(MessageHeader header);

    void logout(String userName);
}
