package com.iflytek.speechsdk.pro;

/**
 * Stand-in for the AIUI dialog engine's command dispatcher (iFlytek's AIUI engine is not in the
 * tree and no registry serves it): commands the scheduler does not handle itself go nowhere.
 */
public class CommandDispatcher {

    public CommandDispatcher(AiuiScheduler scheduler) {
    }

    public void handleCommand(ResultEvent command) {
    }

    public void release() {
    }
}
