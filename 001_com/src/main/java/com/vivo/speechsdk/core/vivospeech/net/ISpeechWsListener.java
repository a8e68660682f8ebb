/*
 * Callback contract for one speech WebSocket session: a handshake result, then ASR, NLU and TTS
 * results as typed beans, and finally a close or an error. onError carries a network failure and a
 * server-reported failure as two separate arguments.
 */
package com.vivo.speechsdk.core.vivospeech.net;

import com.vivo.speechsdk.core.internal.exception.ServerRemoteException;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsAsrResult;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsNluResult;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsResult;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsTtsResult;
import com.vivo.speechsdk.core.vivospeech.net.exception.VivoNetException;

public interface ISpeechWsListener {

    void onHandshakeSuccess(WsResult wsResult);

    void onAsrResult(WsAsrResult wsAsrResult);

    void onNluResult(WsNluResult wsNluResult);

    void onTtsResult(WsTtsResult wsTtsResult);

    void onClosed();

    void onError(VivoNetException netError, ServerRemoteException serverRemoteException);
}
