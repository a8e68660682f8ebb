package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.os.Message;

/**
 * Stand-in for the AIUI dialog engine's command dispatcher (iFlytek's AIUI engine is not in the
 * tree and no registry serves it): commands the scheduler does not handle itself go nowhere; a
 * dialog session reaches the scheduler's parts and config through it, and its events go to the
 * scheduler's listener.
 */
public class CommandDispatcher {

    private final AiuiScheduler scheduler;
    private SpeechModule2 speechModule;

    public CommandDispatcher(AiuiScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public void handleCommand(ResultEvent command) {
    }

    public synchronized SpeechModule2 getSpeechEngine() {
        if (speechModule == null) {
            speechModule = new SpeechModule2(scheduler.getAppContext(), scheduler);
        }
        return speechModule;
    }

    public AiuiScheduler getScheduler() {
        return scheduler;
    }

    public AuthManager getAuthManager() {
        return scheduler.getAuthManager();
    }

    public TextWriter getTextWriter() {
        return scheduler.getConnHandler();
    }

    public EventSender getEventSender() {
        return scheduler.getSessionCtrl();
    }

    public Context getContext() {
        return scheduler.getAppContext();
    }

    public String getInteractMode() {
        return scheduler.getInteractMode();
    }

    public int getInteractTimeout() {
        return ConfigReader.getInt("interact", "interact_timeout", 60000);
    }

    public long getBusyRetryDelay() {
        return 1000;
    }

    public String getEngineType() {
        return ConfigReader.getString("speech", "intent_engine_type", "cloud");
    }

    public void onSessionMessage(Message msg) {
        if (msg.obj instanceof ResultEvent) {
            scheduler.sendMessage(scheduler.obtainMessage(2, msg.obj));
        }
    }

    public synchronized void release() {
        if (speechModule != null) {
            speechModule.destroy();
            speechModule = null;
        }
    }
}
