package com.vivo.speechsdk.core.vivospeech.asr;

import com.vivo.speechsdk.core.internal.exception.ServerRemoteException;
import com.vivo.speechsdk.core.internal.exception.SpeechException;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsAsrResult;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsNluResult;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsResult;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsTtsResult;

/**
 * Result side of one recognition over the speech websocket.
 */
public interface RecognizeResultListener {

    void onRecognizeStart();

    void onRecording();

    void onWsShakeHandSuccess(WsResult result);

    void onAsrStart();

    void onAsrResult(WsAsrResult result);

    void onNluResult(WsNluResult result);

    void onTtsResult(WsTtsResult result);

    void onRecognizeEnd();

    void onRecognizedError(SpeechException speechException, ServerRemoteException serverRemoteException);
}
