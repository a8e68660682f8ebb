/*
 * Listener for a parsed WebSocket stream: open, each message already decoded into an
 * AbsWsMsgResult, closing with a status, closed, and errors split into network and server-side
 * exceptions.
 */
package com.vivo.speechsdk.core.vivospeech.net;

import com.vivo.speechsdk.core.internal.exception.ServerRemoteException;
import com.vivo.speechsdk.core.vivospeech.net.bean.AbsWsMsgResult;
import com.vivo.speechsdk.core.vivospeech.net.exception.VivoNetException;

public interface IWsListener {

    void onOpen();

    void onMessage(AbsWsMsgResult msgResult);

    void onClosing(int status, String msg);

    void onClosed();

    void onError(VivoNetException error, ServerRemoteException serverRemoteException);
}
