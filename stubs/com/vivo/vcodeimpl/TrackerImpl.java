package com.vivo.vcodeimpl;

import android.content.ComponentName;
import android.content.Context;
import android.webkit.WebView;

import com.vivo.vcode.bean.DataEvent;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;
import com.vivo.vcode.interf.ITracker;

/**
 * Stand-in for the data-report SDK's tracker engine (its run-time dex, not in the tree): events
 * handed to it are dropped; nothing is stored or uploaded.
 */
public class TrackerImpl implements ITracker {
    private static final TrackerImpl INSTANCE = new TrackerImpl();

    public static TrackerImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void onSingleEvent(SingleEvent event) {
    }

    @Override
    public void onDataEvent(DataEvent dataEvent) {
    }

    @Override
    public void onTraceEvent(TraceEvent event) {
    }

    @Override
    public void setUserTag(String tag) {
    }

    @Override
    public void manualReport() {
    }

    @Override
    public void onExit() {
    }

    @Override
    public void registerWebview(WebView webView) {
    }

    @Override
    public void onAccountSignIn(String vivoId, int channelId, long loginType, long timeStamp, long duration) {
    }

    @Override
    public void onAccountSignOut(long timeStamp, long duration, long serveTime) {
    }

    @Override
    public void onResume(Context context, long timestamp, long prevTime) {
    }

    @Override
    public void onPause(Context context, long timestamp, long duration) {
    }

    @Override
    public void onResume(ComponentName componentName, long timestamp, long prevTime) {
    }

    @Override
    public void onPause(ComponentName componentName, long timestamp, long duration) {
    }

    @Override
    public void onKillProcess() {
    }
}
