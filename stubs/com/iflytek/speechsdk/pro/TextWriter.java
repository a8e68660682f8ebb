package com.iflytek.speechsdk.pro;

/**
 * Stand-in for the AIUI dialog engine's text writer (iFlytek's AIUI engine is not in the tree and no
 * registry serves it): with no AIUI cloud behind it a
 * text is written nowhere.
 */
public class TextWriter {

    public TextWriter(AiuiScheduler scheduler) {
    }

    public void writeText(String params, byte[] data, String wakeId) throws AiuiException {
    }
}
