/*
 * Receives the engine type on success, or the type with an error code and message on failure.
 */
package com.vivo.agentsdk.speech.recognizeprocess;

public interface IAsrInitListener {
    void onSuccess(int engineType);
    void onFail(int engineType, int error, String msg);
}
