/*
 * Raw-typed provider whose start and stop do nothing.
 */
package com.vivo.speechsdk.core.internal.audio.data;

public class AudioPcmFileDataProvider extends AudioDataProvider {

    private static final String TAG = "AudioPcmFileDataProvider";

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

}
