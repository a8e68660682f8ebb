package com.iflytek.speechsdk.pro;

/**
 * Stand-in for the AIUI dialog engine's local recognizer engine (iFlytek's AIUI engine is not in
 * the tree and no registry serves it): keeps the base engine's behaviour; engine events are
 * dropped.
 */
public class SdkRecognizerEngine extends SpeechEngineBase {

    public SdkRecognizerEngine(SpeechModule2 module) {
        super("sdk", module);
    }

    public void onEngineEvent(ResultEvent event) {
    }

    public void release() {
        recognizer = null;
    }
}
