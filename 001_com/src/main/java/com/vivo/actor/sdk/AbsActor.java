/*
 * Base class for actors that carry out a step through an accessibility API and report the outcome
 * to a manager API. Subclasses implement the two string handlers. A single one-shot timer calls a
 * timeout listener. finishActor sends the result, stops the timer and clears all three references,
 * so later calls find them null.
 */
package com.vivo.actor.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import vivo.log.VLog;

public abstract class AbsActor {
    public Context mContext;
    public AccessibilityServiceAPI mAccessibilityApi;
    public ActorManagerApi mActorManagerApi;
    private Timer mTimer;
    private TimerTask mTimerTask;

    public AbsActor(AccessibilityServiceAPI service, ActorManagerApi actorManagerApi, Context context) {
        this.mAccessibilityApi = service;
        this.mActorManagerApi = actorManagerApi;
        this.mContext = context;
    }

    public AbsActor(AccessibilityServiceAPI service, ActorManagerApi actorManagerApi) {
        this(service, actorManagerApi, null);
    }

    /**
     * A null listener leaves any pending timeout in place. The delay is in milliseconds, and the
     * listener runs on the Timer's own background thread.
     */
    public void scheduleTimeout(final onActionTimeoutListener listener, final int nDelay) {
        if (listener == null) {
            return;
        }
        // Cancelling first keeps at most one timeout pending. Without it, an earlier Timer would
        // still fire its listener.
        cancelTimeout();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                listener.onActionTimeout();
            }
        };
        mTimer = new Timer();
        mTimer.schedule(mTimerTask, nDelay);

    }


    /**
     * This also works when nothing is scheduled. Both fields end up null, so the next schedule
     * builds fresh objects.
     */
    public void cancelTimeout() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    public void finishActor(String result) {
        if (null != mActorManagerApi) {
            mActorManagerApi.onEvent(result);
        }
        // The result is sent before the fields are cleared. Because the manager is then null, a
        // second finishActor call sends nothing.
        cancelTimeout();
        mAccessibilityApi = null;
        mActorManagerApi = null;
        mContext = null;
    }

    public abstract void handleCommand(String jsonString);

    public abstract void handleAction(String requestListener);

    /**
     * A null argument goes into the map as a null value. The data is sent only while the manager
     * is set, that is, before finishActor has run. Otherwise it is only logged.
     */
    public void reportFailureData(Context context, String failureReason, String step, String version) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("failure_reason", failureReason);
        dataMap.put("plugin_step", step);
        dataMap.put("plugin_version", version);
        if (mActorManagerApi != null) {
            mActorManagerApi.reportVivoData("00017|032", dataMap, 1);
        } else {
            VLog.e("Actor", "Api is null !");
        }
    }

}
