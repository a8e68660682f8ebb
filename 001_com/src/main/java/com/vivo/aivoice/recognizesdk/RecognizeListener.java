/*
 * Callback the client app implements to receive recognition events.
 */
package com.vivo.aivoice.recognizesdk;

public interface RecognizeListener {
    void onResult(String result);

    void onInit(boolean success);

    void onDisconnected();

    void onError(int reason);

    void onPartialResult(String result);
}
