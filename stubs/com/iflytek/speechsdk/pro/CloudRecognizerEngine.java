package com.iflytek.speechsdk.pro;

/**
 * Stand-in for the AIUI dialog engine's cloud recognizer engine (iFlytek's AIUI engine is not in
 * the tree and no registry serves it): keeps the base engine's behaviour; recognizer and cloud
 * events are dropped.
 */
public class CloudRecognizerEngine extends SpeechEngineBase {

    public CloudRecognizerEngine(SpeechModule2 module) {
        super("cloud", module);
    }

    public void onRecognizerEvent(ResultEvent event) {
    }

    public void onCloudEvent(ResultEvent event) {
    }

    public void release() {
        recognizer = null;
    }
}
