/*
 * Subclass of BaseSpeechService whose only override supplies its simple class name as log tag.
 */
package com.iflytek.yd.speech.msc.ipc;

import com.iflytek.speechsdk.pro.BaseSpeechService;

public class Appid4Service extends BaseSpeechService {
    private static final String TAG = Appid4Service.class.getSimpleName();

    @Override
    public String getLogTag() {
        return TAG;
    }
}
