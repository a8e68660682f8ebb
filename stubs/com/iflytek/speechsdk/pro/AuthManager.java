package com.iflytek.speechsdk.pro;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the AIUI dialog engine's session manager (iFlytek's AIUI engine is not in the tree
 * and no registry serves it): applying params starts the session of an app id, stopping ends it;
 * no cloud session is opened, so it is never busy.
 */
public class AuthManager {

    private final Set<String> started = new HashSet<>();

    public AuthManager(AiuiScheduler scheduler) {
    }

    public synchronized void applyParams(SpeechParams params, String appId) throws AiuiException {
        started.add(appId);
    }

    public synchronized void stopSession(String appId) throws AiuiException {
        started.remove(appId);
    }

    public synchronized boolean isStarted(String appId) {
        return started.contains(appId);
    }

    public boolean isBusy() {
        return false;
    }

    public void resetWakeup(String appId) {
    }

    public synchronized void destroy() {
        started.clear();
    }
}
