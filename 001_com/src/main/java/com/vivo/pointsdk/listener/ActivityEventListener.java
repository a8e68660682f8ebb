package com.vivo.pointsdk.listener;

import android.app.Activity;

/**
 * Receives the Activity instance together with its name and an integer state.
 */
public interface ActivityEventListener {

    /**
     * 页面状态通知
     * @param activity 当前页面的Activity实例
     * @param activityName 当前页面的名字
     * @param activityState 页面状态
     */
    void onActivityEvent(Activity activity, String activityName, int activityState);
}
