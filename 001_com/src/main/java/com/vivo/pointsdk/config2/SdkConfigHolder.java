/*
 * Keeps the SDK's action and notification configuration, plus the user's openId, token and pending
 * key, in memory, and answers whether the SDK may run. The credential strings are volatile and
 * start as empty strings, so other threads see updates made through setCredentials or
 * clearCredentials. The two config beans are plain fields. isSdkEnabled combines every gate: an
 * initialized context, both credentials non-empty, an action list, an sdk notify section, and a
 * non-zero sdk switch. hasSnackbarMute reads the business section's two snackbar mute counts.
 */
package com.vivo.pointsdk.config2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.pointsdk.PointSdk;
import com.vivo.pointsdk.bean.ActionConfigBean;
import com.vivo.pointsdk.bean.NotifyConfigBean;

/**
 * <pre>
 * describe: 用于缓存sdk配置信息和用户登录信息到内存
 * </pre>
 */
public class SdkConfigHolder {
    private ActionConfigBean actionConfig;
    // 通知配置
    private NotifyConfigBean notifyConfig;
    /**
     * Credentials default to empty rather than null, so the TextUtils.isEmpty checks treat an
     * unset value and a cleared one the same way.
     */
    private volatile String token = "";
    private volatile String pendingKey = "";
    private volatile String openId = "";

    public void setActionConfig(ActionConfigBean actionConfig) {
        this.actionConfig = actionConfig;
    }

    public void setNotifyConfig(NotifyConfigBean notifyConfig) {
        this.notifyConfig = notifyConfig;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Sets the login pair read by hasCredentials and by the request classes when they build their
     * parameters.
     */
    public void setCredentials(String openId, String token) {
        this.openId = openId;
        this.token = token;
    }

    /**
     * Any single missing piece returns false; for example, valid credentials and configs with an
     * sdkSwitch of 0 still disable the SDK.
     */
    public boolean isSdkEnabled() {
        Context context = PointSdk.getInstance().getContext();
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            return false;
        }

        if ((actionConfig == null || actionConfig.getData() == null || actionConfig.getData().getActions() == null)) {
            return false;
        }

        if ((notifyConfig == null || notifyConfig.getData() == null || notifyConfig.getData().getSdk() == null)) {
            return false;
        }

        return notifyConfig.getData().getSdk().getSdkSwitch() != 0;
    }

    public String getToken() {
        return token;
    }

    public void setPendingKey(String pendingKey) {
        this.pendingKey = pendingKey;
    }

    public String getPendingKey() {
        return pendingKey;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public ActionConfigBean getActionConfig() {
        return actionConfig;
    }

    public NotifyConfigBean getNotifyConfig() {
        return notifyConfig;
    }

    public boolean hasCredentials() {
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(openId);
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * Resets to empty strings, not null, so hasCredentials and isSdkEnabled both return false
     * afterwards.
     */
    public void clearCredentials() {
        this.openId = "";
        this.token = "";
    }

    /**
     * 是否含有snackbar静默
     */
    public boolean hasSnackbarMute() {
        NotifyConfigBean bean = getNotifyConfig();
        if (bean == null || getNotifyConfig().getData() == null
                || getNotifyConfig().getData().getBusiness() == null) {
            return false;
        }

        NotifyConfigBean.Business business = getNotifyConfig().getData().getBusiness();
        int muteByClose = business.getSnackbarMuteCountByClose();
        int muteByTimeout = business.getSnackbarMuteCountByTimeout();
        // A count only counts as a mute when it lies in 1..50; for example, a close count of 0 and
        // a timeout count of 60 give false, while a close count of 3 gives true.
        return (muteByClose > 0 && muteByClose <= 50) || (muteByTimeout > 0 && muteByTimeout <= 50);
    }

}
