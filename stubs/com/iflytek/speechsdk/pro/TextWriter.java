package com.iflytek.speechsdk.pro;

/**
 * Stand-in for the AIUI dialog engine's text writer (iFlytek's AIUI engine is not in the tree and no
 * registry serves it); the scheduler only builds it.
 */
public class TextWriter {

    public TextWriter(AiuiScheduler scheduler) {
    }
}
