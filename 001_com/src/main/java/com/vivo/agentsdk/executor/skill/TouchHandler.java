package com.vivo.agentsdk.executor.skill;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.vivo.actor.sdk.AccessibilityServiceAPI;
import com.vivo.actor.sdk.ActorEventListener;

/**
 * Taps the recorded point, scaled from the recording screen's size to this one's, after the
 * recorded wait.
 */
class TouchHandler extends SkillActionHandler {
    private float x, y;
    private int screenWidth, screenHeight, waitTime;

    TouchHandler(AccessibilityServiceAPI asApi, ActorEventListener eventListener) {
        super(asApi, eventListener);
    }

    void setParams(String resourceId, String className, String viewText, String contentDesc, String layoutPath,
                   float x, float y, int screenWidth, int screenHeight, int waitTime) {
        this.x = x;
        this.y = y;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.waitTime = waitTime;
    }

    @Override
    public void doAction(String command) {
        if (waitTime > 0) {
            try {
                Thread.sleep(waitTime);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float px = screenWidth > 0 ? x * metrics.widthPixels / screenWidth : x;
        float py = screenHeight > 0 ? y * metrics.heightPixels / screenHeight : y;
        respond(mAccessibilityApi != null && mAccessibilityApi.dispatchClickTouchEvent((int) px, (int) py));
    }
}
