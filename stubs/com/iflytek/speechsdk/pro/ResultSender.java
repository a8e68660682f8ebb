package com.iflytek.speechsdk.pro;

/**
 * Stand-in for the AIUI dialog engine's result sender (iFlytek's AIUI engine is not in the tree
 * and no registry serves it): with no AIUI cloud behind it a result is sent nowhere.
 */
public class ResultSender {

    public ResultSender(AiuiScheduler scheduler) {
    }

    public void sendResult(String params, int version) {
    }
}
