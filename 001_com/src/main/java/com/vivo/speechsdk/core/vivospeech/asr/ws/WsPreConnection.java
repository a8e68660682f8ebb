package com.vivo.speechsdk.core.vivospeech.asr.ws;

import com.vivo.speechsdk.core.vivospeech.net.WebSocketConnection;

/**
 * asr 的预连接 websocket，打开后进入连接池供识别请求复用
 */
public class WsPreConnection extends WebSocketConnection {

    public WsPreConnection(String handShakeUrl) {
        super(handShakeUrl);
    }
}
