/*
 * Pop-up window notification that records the current decor view as a weakly held anchor, together
 * with the task ids, pop-up URL and points, and hands itself to PopWinManager for display. show
 * asks the UiAlert base for a priority. It schedules the pop-up at that priority when the value is
 * 5000 or below and cancels it otherwise. The caller-supplied listener is stored here for later
 * retrieval through getListener.
 */
package com.vivo.pointsdk.alert;

import android.view.View;

import com.vivo.pointsdk.PointSdk;
import com.vivo.pointsdk.utils.CommUtils;

import java.lang.ref.WeakReference;

public class PopWinNotify extends UiAlert {

    /**
     * Held weakly so this object does not keep the view alive. It starts as an empty reference, so
     * getAnchorView returns null if the constructor returned early.
     */
    private WeakReference<View> anchorView = new WeakReference<>(null);

    private String actionId, taskId, popWinUrl;

    private PopWinListener listener;

    private long points;

    private boolean enabled = true;

    /**
     * Returns early when there is no SDK context or no decor view, leaving the anchor empty, the
     * ids and URL null, and points 0. create still returns that object in this case.
     */
    private PopWinNotify(String actionId, String taskId, String popWinUrl, long points) {
        super(3);

        if (PointSdk.getInstance().getContext() == null) {
            return;
        }

        View topView = CommUtils.getDecorView();

        if (topView == null) {
            return;
        }

        anchorView = new WeakReference<>(topView);

        this.actionId = actionId;
        this.taskId = taskId;
        this.popWinUrl = popWinUrl;
        this.points = points;
    }

    public static PopWinNotify create(String actionId, String taskId, String popWinUrl, long points) {
        return new PopWinNotify(actionId, taskId, popWinUrl, points);
    }

    public PopWinListener getListener() {
        return listener;
    }

    public PopWinNotify setDuration(int reportType) {
        this.reportType = reportType;
        return this;
    }

    public PopWinNotify setListener(PopWinListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        int priority = super.notifyBeforeShow();
        // Priorities above 5000 are cancelled through notifyCanceled instead of being handed to
        // PopWinManager.
        if (priority <= 5000) {
            scheduleShow(priority);
        } else {
            super.notifyCanceled();
        }
    }

    public void scheduleShow(int priority) {
        PopWinManager.getInstance().showPopWin(this, priority);
    }

    public void clearAnchor() {
        if (anchorView != null) {
            anchorView.clear();
        }
    }

    public View getAnchorView() {
        return anchorView == null ? null : anchorView.get();
    }

    public String getActionId() {
        return actionId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getPopWinUrl() {
        return popWinUrl;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static abstract class PopWinListener {
        public abstract void onAction(int actionCode, String actionUrl, int openMode);
    }
}
