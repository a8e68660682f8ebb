package com.iflytek.speechsdk.pro;

/**
 * Stand-in for the AIUI dialog engine's upload manager (iFlytek's AIUI engine is not in the tree
 * and no registry serves it): holds no upload state, so its session params are empty.
 */
public class UploadManager {

    public UploadManager(AiuiScheduler scheduler) {
    }

    public SpeechParams getParams() {
        return new SpeechParams();
    }

    public void reset() {
    }
}
