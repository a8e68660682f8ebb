/*
 * Raw socket events that a WebSocketConnection forwards: open, text or binary frames, closing,
 * closed, and failure with a response code and message.
 */
package com.vivo.speechsdk.core.vivospeech.net;

public interface IWebSocketListener {

    void onOpen();

    void onMessage(byte[] bytes);

    void onMessage(String text);

    void onClosing(int code, String reason);

    void onClosed(int code, String reason);

    void onFailure(Throwable e, int code, String message);
}
