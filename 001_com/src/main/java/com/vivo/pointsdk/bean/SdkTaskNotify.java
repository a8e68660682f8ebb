package com.vivo.pointsdk.bean;

/**
 * What to show when a task completes (Gson).
 */
public class SdkTaskNotify {
    private String actionId;
    private int notifyType;
    private String notifyContent;
    private String buttonContent;
    private long points;
    private String popWinUrl;
    private String jumpUrl;
    private boolean ignoreMute;
    private int syncReceive;
    private long delay;

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public String getNotifyContent() {
        return notifyContent;
    }

    public String getButtonContent() {
        return buttonContent;
    }

    public long getPoints() {
        return points;
    }

    public String getPopWinUrl() {
        return popWinUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public boolean getIgnoreMute() {
        return ignoreMute;
    }

    public int getSyncReceive() {
        return syncReceive;
    }

    public long getDelay() {
        return delay;
    }
}
