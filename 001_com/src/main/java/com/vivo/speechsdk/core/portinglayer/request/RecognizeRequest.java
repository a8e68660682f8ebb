/*
 * Speech request that also carries a DefaultAudioProvider alongside the inherited request id and
 * Bundle.
 */
package com.vivo.speechsdk.core.portinglayer.request;

import com.vivo.speechsdk.core.internal.audio.data.DefaultAudioProvider;

public class RecognizeRequest extends SpeechRequest {

    private static final String TAG = "RecognizeRequest";
    private static final long serialVersionUID = 4015178250188684614L;

    private DefaultAudioProvider mDefaultAudioProvider;

    public DefaultAudioProvider getDefaultAudioProvider() {
        return mDefaultAudioProvider;
    }

    /**
     * Returns this so the provider can be set in a chained call right after construction.
     */
    public RecognizeRequest setDefaultAudioProvider(DefaultAudioProvider defaultAudioProvider) {
        this.mDefaultAudioProvider = defaultAudioProvider;
        return this;
    }
}
