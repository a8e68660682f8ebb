/*
 * Base class for the SDK's alerts. It sends each lifecycle event to every SnackbarEventListener
 * that PointManager currently holds, tagging each call with a random per-instance id and the type
 * given to the constructor. A subclass calls notifyBeforeShow to learn how long to wait. Then it
 * calls notifyShown when the alert is displayed, and notifyDismissed or notifyCanceled when it
 * goes away or never appears. The listener set is fetched again on every call, so a listener added
 * between calls sees the later events. A listener that throws stops the loop and passes the
 * exception to the caller.
 */
package com.vivo.pointsdk.alert;

import com.vivo.pointsdk.core.PointManager;
import com.vivo.pointsdk.listener.SnackbarEventListener;
import com.vivo.pointsdk.utils.CollectionUtils;
import com.vivo.pointsdk.utils.PointLog;

import java.util.Set;
import java.util.UUID;

/**
 * 功能描述: 积分宝ui提示的基类
 */
public abstract class UiAlert {
    /**
     * Sent to listeners as alertType; PointToast passes 1.
     */
    private int alertType = 0;
    /**
     * Subclasses set this for data reports; getReportType exposes it.
     */
    protected int reportType = 0;
    protected int reportSlot = -1;
    private String alertId;

    public UiAlert(int type) {
        this.alertType = type;
        // A random UUID with its dashes removed, giving 32 hex characters. It names this alert in
        // every listener call.
        this.alertId = UUID.randomUUID().toString().replaceAll("-", "");
        PointLog.debug("PointUiAlert", "initialize Point UI Alert. id: "
                + alertId + "; type: " + alertType
                + "; instance: " + toString());
    }

    /**
     * clickType is passed through unchanged; PopWinSnackBar sends 1 for the action and 2 for
     * close.
     */
    protected void notifyClick(int clickType) {
        PointLog.debug("PointUiAlert", "onAlertClick called");
        Set<SnackbarEventListener> listeners = PointManager.getInstance().getPointUiListeners();
        if (CollectionUtils.isNotEmpty(listeners)) {
            for (SnackbarEventListener listener : listeners) {
                PointLog.debug("PointUiAlert", "call on alert clicked. alertId: "
                        + alertId + " alertType: " + alertType + "; clickType: " + clickType
                        + "; callback: " + listener);
                listener.onStateChanged(alertId, alertType, clickType);
            }
        }
    }

    public String getAlertId() {
        return alertId;
    }

    /**
     * Combines listener answers by taking the maximum, with a negative answer turned into
     * Integer.MAX_VALUE, so any one listener can force a cancel. Answers 0, 800 and 3000 give
     * 3000; answers 800 and -1 give Integer.MAX_VALUE. No listeners gives 0. Callers treat
     * anything above 5000 as cancel.
     */
    protected int notifyBeforeShow() {
        PointLog.debug("PointUiAlert", "beforeAlertShow called");
        int alertDelay = 0;
        Set<SnackbarEventListener> listeners = PointManager.getInstance().getPointUiListeners();
        if (CollectionUtils.isNotEmpty(listeners)) {
            for (SnackbarEventListener listener : listeners) {
                PointLog.debug("PointUiAlert", "call before alert show. alertId: "
                        + alertId + " alertType: " + alertType + "; callback: " + listener);
                int delay = listener.getShowState(alertId, alertType);
                if (delay != 0) {
                    PointLog.debug("PointUiAlert", "host app require alert delay: "
                            + delay + "ms. by callback: " + listener);
                }
                if (delay < 0) {
                    delay = Integer.MAX_VALUE;
                }
                alertDelay = Math.max(alertDelay, delay);
            }
        }
        PointLog.debug("PointUiAlert", new StringBuilder()
                .append("final alert delay: ")
                .append(alertDelay > 5000 ?
                        "cancel show." : alertDelay)
                .toString());
        return alertDelay;
    }

    protected void notifyShown() {
        PointLog.debug("PointUiAlert", "afterAlertShow called");
        Set<SnackbarEventListener> listeners = PointManager.getInstance().getPointUiListeners();
        if (CollectionUtils.isNotEmpty(listeners)) {
            for (SnackbarEventListener listener : listeners) {
                PointLog.debug("PointUiAlert", "call after alert shown. alertId: "
                        + alertId + " alertType: " + alertType + "; callback: " + listener);
                listener.onShown(alertId, alertType);
            }
        }
    }

    /**
     * Reaches listeners as onHidden; used once an alert that was shown goes away.
     */
    protected void notifyDismissed() {
        PointLog.debug("PointUiAlert", "onAlertDismiss called");
        Set<SnackbarEventListener> listeners = PointManager.getInstance().getPointUiListeners();
        if (CollectionUtils.isNotEmpty(listeners)) {
            for (SnackbarEventListener listener : listeners) {
                PointLog.debug("PointUiAlert", "call on alert dismissed. alertId: "
                        + alertId + " alertType: " + alertType + "; callback: " + listener);
                listener.onHidden(alertId, alertType);
            }
        }
    }

    /**
     * Reaches listeners as onDismissed; used when an alert is dropped before or instead of being
     * shown.
     */
    protected void notifyCanceled() {
        PointLog.debug("PointUiAlert", "onAlertCanceled called");
        Set<SnackbarEventListener> listeners = PointManager.getInstance().getPointUiListeners();
        if (CollectionUtils.isNotEmpty(listeners)) {
            for (SnackbarEventListener listener : listeners) {
                PointLog.debug("PointUiAlert", "call on alert canceled. alertId: "
                        + alertId + " alertType: " + alertType + "; callback: " + listener);
                listener.onDismissed(alertId, alertType);
            }
        }
    }
    
    public int getReportType(){
        return reportType;
    }

}
