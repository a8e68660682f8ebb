/*
 * Callbacks for saving an audio stream: start, then buffers, then end.
 */
package com.vivo.speechsdk.core.internal.pcm;

public interface IPcmSaveListener {

    void onStart();

    void onBuffer(byte[] buffer, int length);

    void onEnd();
}
