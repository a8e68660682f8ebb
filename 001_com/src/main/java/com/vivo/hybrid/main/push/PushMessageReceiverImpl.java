/*
 * Handles push callbacks for hybrid app packages (app type 2). It checks each arriving
 * notification message, builds and posts a system notification, and reports the outcome through
 * PushReactClient. An arriving message passes through the field checks, the storage check and
 * canShowNotification. Type 6 messages may first load app info from the server. Then
 * tryShowReactNotice calls showReactNotice, which hands the notification to
 * NotificationUtils.showNotice. The message id cast to int serves as both the notification id and
 * the PendingIntent request code, and onUndoMessage relies on that id to cancel. Every report is
 * gated by isStartedByUser.
 */
package com.vivo.hybrid.main.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.hybrid.common.loader.DataLoader;
import com.vivo.hybrid.common.loader.LoadResult;
import com.vivo.hybrid.common.loader.NetDataLoader;
import com.vivo.hybrid.common.loader.RequestParams;
import com.vivo.hybrid.common.utils.DeviceUtils;
import com.vivo.hybrid.common.utils.SharedPrefUtils;
import com.vivo.hybrid.main.apps.AppItem;
import com.vivo.hybrid.main.apps.AppManager;
import com.vivo.hybrid.main.impl.DistributionParser;
import com.vivo.hybrid.main.notification.NotificationUtils;
import com.vivo.hybrid.vlog.LogUtils;
import com.vivo.push.PushReactClient;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UPSReactNotificationMessage;
import com.vivo.push.sdk.ReactClientPushMessageReceiver;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方应用消息推送到来时,类的回调
 */
public class PushMessageReceiverImpl extends ReactClientPushMessageReceiver {
    public static final String TAG = "PushMessageReceiverImpl";
    /**
     * Cached user-start flag. Once true it is never set back to false, so later checks skip the
     * preference read; isAllowNet and both report helpers share it.
     */
    private boolean mIsStartedByUser = false;

    /**
     * 快应用通知消息到达时的回调，校验后显示通知并上报结果
     */
    @Override
    public void onNotificationMessageArrived(final Context context, final UPSReactNotificationMessage msg) {
        LogUtils.d(TAG, (msg != null) ? ("onNotificationMessageArrived" + msg.getReactPackage() + ", msgId = " + msg.getMsgId() + ", appType = " + msg.getAppType() + ", messageType = " + msg.getMessageType()) : "onNotificationMessageArrived");
        if (msg == null) {
            // Report codes are relative: PushReactClient adds 2000, so 6 becomes event 2006. Codes
            // 1 to 99 map into the event range. Id -1 is sent because there is no message.
            reportNoticePresentResult(context, -1, 6, "msg is null.");
            return;
        }
        if (TextUtils.isEmpty(msg.getReactPackage())) {
            reportNoticePresentResult(context, msg.getMsgId(), 4, "package name is null.");
            return;
        }
        if (msg.getAppType() != 2) {
            reportNoticePresentResult(context, msg.getMsgId(), 7, "app type not match.");
            return;
        }

        // In this state isStartedByUser does not read the preference, so this report is sent only
        // if the flag was already cached as true.
        if(DeviceUtils.isCredentialProtectedStorageNotReady(context)){
            LogUtils.e(TAG, "hybrid condition not match, abort cz CredentialProtectedStorage Not Ready!");
            reportNoticePresentResult(context, msg.getMsgId(), 5, "credentialProtectedStorage not ready.");
            return;
        }

        // 消息类型为6时，本地没有快应用信息需要先从服务器加载
        if (msg.getMessageType() != 6) {
            // canShowNotification has already reported code 3 when it returns false, so the caller
            // only returns.
            if (!canShowNotification(context, msg)) {
                LogUtils.w(TAG, "condition not match, abort.");
                return;
            }
            tryShowReactNotice(context, msg);
        } else {
            if (!canShowNotification(context, msg)) {
                return;
            }
            // If the local app item is missing or has no name, the notice is shown only later,
            // from the asynchronous load callback.
            final AppItem rpk = AppManager.getInstance().getAppItem(msg.getReactPackage());
            if(rpk == null || TextUtils.isEmpty(rpk.getAppName())){
                loadRpkInfo(context, msg);
            }else{
                tryShowReactNotice(context, msg);
            }
        }
    }

    /**
     * Requests app detail by package with rpkId -1. A valid result is stored with updateAppItem
     * before showing, so later messages for the package take the local path. On failure or invalid
     * data nothing is reported for this message.
     */
    private void loadRpkInfo(final Context context, UPSReactNotificationMessage msg) {
        DataLoader<AppItem> dataLoader = new NetDataLoader<AppItem>(context);
        Map<String, String> map = new HashMap<>();
        map.put("rpkPkg",  msg.getReactPackage());
        map.put("rpkId",  String.valueOf(-1));
        dataLoader.loadData(RequestParams.URL_DETAIL, map, new DistributionParser(), new DataLoader.DataLoadedCallback<AppItem>() {
            @Override
            public void onSuccess(LoadResult<AppItem> loadResult) {
                // A null result is ignored silently, with no log and no report.
                if (loadResult != null) {
                    AppItem ai = loadResult.getData();
                    if (isAppItemValid(msg.getReactPackage(), ai)) {
                        AppManager.getInstance().updateAppItem(ai);
                        //更新数据之后，显示通知
                        tryShowReactNotice(context, msg);
                    } else {
                        //这条数据视为无效数据
                        LogUtils.e(TAG, "no rpk data, or pkgName not match, or rpk sold out, or platform not match.");
                    }
                }
            }

            @Override
            public void onFailure(LoadResult<AppItem> loadResult) {
                LogUtils.e(TAG, "load " + msg.getReactPackage() + " info failed.");
            }
        }, 0);
    }

    private boolean isAppItemValid(String pkg, AppItem appItem) {
        // pkg is the message package, already known to be non-empty, so the returned item must
        // match it exactly.
        if (appItem == null || !pkg.equals(appItem.getPackageName())) {
            return false;
        }
        //服务器返回的数据不能是下架 或 售罄
        if (appItem.getServerStatus() == -1 || appItem.getServerStatus() == -2) {
            return false;
        }
        return true;
    }

    /**
     * Any exception from building or posting the notice becomes code 5, the same code the storage
     * check uses. Success sends 0, which PushReactClient returns on without recording an event.
     */
    private void tryShowReactNotice(Context context, UPSReactNotificationMessage msg) {
        try {
            showReactNotice(context, msg, msg.getIconUrl());
            //成功显示通知，上报结果
            reportNoticePresentResult(context, msg.getMsgId(), 0, null);
        } catch (Exception e) {
            LogUtils.e(TAG, "show react notice failed, " + msg.getMsgId() + ", " + e.getMessage());
            reportNoticePresentResult(context, msg.getMsgId(), 5, "show notice failed .");
        }
    }

    /**
     * Permission is looked up per package with the "push" argument. A refusal is reported here, so
     * callers must not report again.
     */
    private boolean canShowNotification(Context context, UPSReactNotificationMessage msg) {
        //用户是否同意通知
        boolean emable = NotificationUtils.isNotificationEnable(context, msg.getReactPackage(), "push");
        LogUtils.i(TAG, "can " + msg.getReactPackage() + " show notification: " + emable);
        if (!emable) {
            LogUtils.e(TAG, "shield by user.");
            // This code is relative: the client adds 2000 to it, so 3 becomes 2003. That is
            // inside [2001, 2100), so it is uploaded as an event.
            reportNoticePresentResult(context, msg.getMsgId(), CODE_NOTICE_UNSHOW_SHIELD_BY_USER, "shield by user.");
            return false;
        }
        return true;
    }

    /**
     * 通知被点击时的回调，仅记录日志
     */
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        String customContent = msg.getSkipContent();
        LogUtils.d(TAG, "click msgId " + msg.getMsgId() + " ;customContent=" + customContent);
    }

    @Override
    public void onUndoMessage(Context context, long msgId) {
        String content = "msgId " + msgId;
        LogUtils.d(TAG, "msgId : " + content);

        // Cancels with the message id cast to int, the same cast showNotice received, so ids
        // beyond int range still match. Success sends 0, logged by PushReactClient as event 1031.
        // Failure sends -1, which is only logged.
        try {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel((int) msgId);
            //撤销之后上报
            reportMessageUndoResult(context, msgId, 0, null);
        } catch (Exception e) {
            LogUtils.d(TAG, "undo message failed: " + msgId);
            reportMessageUndoResult(context, msgId, -1, "undo message failed.");
        }
    }

    /**
     * 注册成功后收到的regId
     */
    @Override
    public void onReceiveRegId(Context context, String regId) {
        LogUtils.d(TAG, "onReceiveRegId regId = " + regId);
    }

    /**
     * 通过快应用传递的路径显示指定快应用的页面
     */
    private void showReactNotice(Context context, UPSReactNotificationMessage msg, String iconUrl) {
        // Callers have already rejected these cases. If they are reached anyway, the method
        // returns without throwing and tryShowReactNotice still reports 0.
        if (msg == null || TextUtils.isEmpty(msg.getReactPackage())) {
            return;
        }
        LogUtils.d(TAG, "msg.getMsgId() " + msg.getMsgId() + " msg.getReactPackage() " + msg.getReactPackage() + " msg.getSkipContent() " + msg.getSkipContent() + " msg.getTitle() " + msg.getTitle() + " msg.getContent() " + msg.getContent());
        // The extras carry the message id, package and skip path to whatever handles this click
        // action.
        Intent intent = new Intent("com.vivo.pushclient.react.action.CLICK");
        intent.putExtra("msg_client_id", msg.getMsgId());
        intent.putExtra("msg_client_package_name", msg.getReactPackage());
        intent.putExtra("msg_client_path", msg.getSkipContent());
        PendingIntent pendingIntent;
        // From API 26 an immutable activity PendingIntent is used, and earlier versions use a
        // broadcast. Because the request code is the message id, FLAG_UPDATE_CURRENT refreshes the
        // extras of an existing intent with the same id.
        if (Build.VERSION.SDK_INT >= 26) {
            pendingIntent = PendingIntent.getActivity(context, (int)msg.getMsgId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, (int)msg.getMsgId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        //通知样式由客户端自行定制
        Notification.Builder builder = new Notification.Builder(context);

        builder.setContentIntent(pendingIntent)
                .setContentTitle(msg.getTitle())
                .setContentText(msg.getContent())
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        // setShowWhen is only available from API 17, so older versions keep the builder default.
        if (Build.VERSION.SDK_INT >= 17) {
            builder.setShowWhen(msg.isShowTime());
        }

        // The notification id here must match the cast used in onUndoMessage for cancel to find
        // it.
        NotificationUtils.showNotice(context, (int)msg.getMsgId(), builder, msg.getReactPackage(), iconUrl, false);
    }


    /**
     * Relative report code used only by canShowNotification.
     */
    private int CODE_NOTICE_UNSHOW_SHIELD_BY_USER = 3;

    @Override
    public boolean isAllowNet(Context context) {
        // The push SDK may use the network only after the user-start flag is set.
        return isStartedByUser(context);
    }
    
    private boolean isStartedByUser(Context context){
        // Reads the preference only while the cached flag is false and credential-protected
        // storage is ready. Otherwise it returns the cached value.
        if(!mIsStartedByUser && !DeviceUtils.isCredentialProtectedStorageNotReady(context)){
            mIsStartedByUser = SharedPrefUtils.getStartByUserFlag(context);
        }
        return mIsStartedByUser;
    }
    
    private void reportNoticePresentResult(Context context, long messageId, int code, String message){
        // When the flag is false the report is dropped, with no log.
        if(isStartedByUser(context)){
            PushReactClient.getInstance(context).reportNoticePresentResult(messageId, code, message);
        }
    }
    
    private void reportMessageUndoResult(Context context, long messageId, int code, String message){
        // Same gate as present reports, so an undo result is also lost until the user-start flag
        // is set.
        if(isStartedByUser(context)){
            PushReactClient.getInstance(context).reportMessageUndoResult(messageId, code, message);
        }
    }
}
