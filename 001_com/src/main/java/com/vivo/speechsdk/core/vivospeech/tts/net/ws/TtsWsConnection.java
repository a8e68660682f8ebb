package com.vivo.speechsdk.core.vivospeech.tts.net.ws;

import com.vivo.speechsdk.core.vivospeech.net.WebSocketConnection;

/**
 * tts 的 websocket 连接，打开后进入连接池供合成请求复用
 */
public class TtsWsConnection extends WebSocketConnection {

    public TtsWsConnection(String handShakeUrl) {
        super(handShakeUrl);
    }
}
