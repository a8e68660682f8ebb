/*
 * Works out whether any part of the app's UI is visible from two flags, one for an activity and
 * one for a floating window, both starting in the background state. Each public foreground or
 * background call sets its flag and then calls sendMessage. That method treats the app as in the
 * background only when both flags say so, and passes the state to ConnectUtil. On a real change it
 * also writes the state to a global setting on the shared thread pool.
 */
package com.vivo.agentsdk.util;

import android.provider.Settings;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.AbsModel;
import com.vivo.agentsdk.speech.SmartVoiceManager;
import com.vivo.aisdk.net.utils.ConnectUtil;

/**
 * @detail 前后台切换监听类
 */
public class BackgroundUtils {
    private static final String TAG ="BackgroundUtils";

    private static BackgroundUtils sInstance = null;

    private volatile boolean activityBackground = true;
    private volatile boolean floatWindowBackground = true;
    /**
     * Changes only inside foregroundSettings and backgroundSettings, so repeated calls in the same
     * state post no extra writes to the setting.
     */
    private volatile boolean isForeground = false;

    public static BackgroundUtils getInstance() {
        if(sInstance == null) {
            synchronized (BackgroundUtils.class) {
                if(sInstance == null) {
                    sInstance = new BackgroundUtils();
                }
            }
        }
        return sInstance;
    }

    public void foregroundForActivity(){
        Logit.d(TAG, "foregroundForActivity");
        activityBackground = false;
        sendMessage();
    }

    public void backgroundForActivity(){
        Logit.d(TAG, "backgroundForActivity");
        activityBackground = true;
        sendMessage();
    }

    public void foregroundForFloatWindow(){
        Logit.d(TAG, "foregroundForFloatWindow");
        floatWindowBackground = false;
        sendMessage();
    }

    public void backgroundForFloatWindow(){
        Logit.d(TAG, "backgroundForFloatWindow");
        floatWindowBackground = true;
        sendMessage();
    }

    /**
     * Synchronized so that two callers cannot both read the old isForeground value and post
     * duplicate writes. For example, if the activity goes to the foreground while the window stays
     * in the background, the foreground path runs.
     */
    private synchronized void sendMessage(){
        if(activityBackground && floatWindowBackground){
            if(activityBackground && floatWindowBackground){
                backgroundSettings();
                ConnectUtil.getInstance().background();
            }
        }else{
            foregroundSettings();
            ConnectUtil.getInstance().foreground();
        }
    }

    private void foregroundSettings() {
        if (!isForeground) {
            isForeground = true;
            AbsModel.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Logit.d(TAG, "change to foreground");
                    Settings.Global.putInt(AgentApplication.getAppContext().getContentResolver(),
                            "jovi_is_foreground", 1);
                }
            });
        }
    }

    private void backgroundSettings() {
        if (isForeground) {
            isForeground = false;
            AbsModel.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Logit.d(TAG, "change to background");
                    Settings.Global.putInt(AgentApplication.getAppContext().getContentResolver(),
                            "jovi_is_foreground", 0);
                    // On a switch to the background, the TTS file update runs on the pool thread
                    // after the setting is written.
                    SmartVoiceManager.getInstance().updateTtsFile();
                }
            });
        }
    }

    public boolean isForeground() {
        return isForeground;
    }
}
