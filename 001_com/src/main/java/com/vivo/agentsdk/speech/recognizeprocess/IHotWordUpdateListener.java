/*
 * Reports the outcome of a hot-word update, passed on one-to-one from the engine's listener.
 */
package com.vivo.agentsdk.speech.recognizeprocess;

public interface IHotWordUpdateListener {
    void onUpdateSuccess();
    void onUpdateFailed(int errorCode, String errorMsg);
}
