package com.vivo.push;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

/**
 * vivo push client
 */
public class PushReactClient {
    
    private static final String TAG = "PushReactClient";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile PushReactClient sPushClient = null;
    private Context mContext;
    private static final Object SLOCK = new Object();
    
    private PushReactClient(Context context) {
        mContext = context;
        n.a().a(context);
    }
    
    /**
     * get the sigleInstance of PushReactClient
     *
     * @param context the context
     * @return the instance
     */
    public static PushReactClient getInstance(Context context) {
        if (sPushClient == null) {
            synchronized(SLOCK) {
                if (sPushClient == null) {
                    // The application context is kept, so the singleton never holds an Activity.
                    // Context passed in later calls is ignored.
                    sPushClient = new PushReactClient(context.getApplicationContext());
                }
            }
        }
        return sPushClient;
    }

    /**
     * you can get rid by the pkgName who registered to System
     *
     * @param reactPkgName HybridApp的包名
     * @return String
     */
    public String getRegIdByReactPkgName(String reactPkgName) {
        return n.a().a(reactPkgName);
    }
    
    /**
     * you can get the pkgName of HybridApp who register to System by RegId
     *
     * @param regId DevicePush Sdk注册生成的Id
     * @return String
     */    
    public String getReactPkgNameByRegId(String regId) {
        return n.a().b(regId);
    }
    
    /**
     * turn on push server, You can get the rid if turn on successfully
     *
     * @param appPkgName the package name of the product App
     * @param appVersion the app's version
     * @param hybridAppId the HybridApp Id
     * @param extra other messages
     * @param listener callback
     */
    public void turnOnPush(String appPkgName, String appVersion, String hybridAppId, 
    String extra, IPushActionListener listener) {
        // Empty or null package, version or app id throws instead of reaching the registration
        // call.
        if (TextUtils.isEmpty(appPkgName) || TextUtils.isEmpty(appVersion) || TextUtils.isEmpty(hybridAppId)) {
            throw new  IllegalArgumentException("hybrid pkgName version or appId should not be null");
        }
        n.a().a(listener, appPkgName, appVersion, hybridAppId, extra);
    }
    
    /**
     * turn off the push Service
     *
     * @param appPkgName the package name of the product App
     * @param appVersion the app's version
     * @param hybridAppId the HybridApp Id
     * @param extra others
     * @param listener callback
     */
    public void turnOffPush(String appPkgName, String appVersion, String hybridAppId, 
    String extra, IPushActionListener listener) {
        if (TextUtils.isEmpty(appPkgName) || TextUtils.isEmpty(appVersion) || TextUtils.isEmpty(hybridAppId)) {
            throw new  IllegalArgumentException("hybrid pkgName version or appId should not be null");
        }
        n.a().b(listener, appPkgName, appVersion, hybridAppId, extra);
    }

    /**
     * 快应用得到消息后，调用该方法上报通知是否成功展示
     * @param messageId 消息Id
     * @param code 0表示展示成功；1到99之间的值会转换为事件id上报
     * @param message 附加说明
     */
    public void reportNoticePresentResult(long messageId,int code,String message) {
        com.vivo.push.util.n.d(TAG, "reportNoticePresentResult() messageId = " + messageId + ", code = " + code + ", message = " + message);
        // Success (code 0) is logged but never uploaded.
        if (code == 0) {
            //展示成功时不上报
            return;
        }
        // Codes 1 to 99 map to events 2001 to 2099; code 5 becomes 2005. Code 0 has already
        // returned. Negative codes or codes of 100 and up fall to the else branch and are only
        // logged.
        int eventId = code + 2000;
        if (eventId >= 2001
                && eventId < 2100) {
            com.vivo.push.util.n.b(mContext,"hybrid app通知未展示，上报埋点 " + eventId + ", message="+message);
            com.vivo.push.util.d.a(mContext, messageId, eventId);
        } else {
            com.vivo.push.util.n.a(TAG, "reportNoticePresentResult() code out of range [1, 100)");
            com.vivo.push.util.n.c(mContext,"hybrid app通知未展示，code=" + code + ", message="+message);
        }
    }

    /**
     * 上报通知被用户点击
     * @param messageId 消息Id
     * @param params 附加参数
     */
    public void reportNoticeClicked(long messageId, Map<String, String> params) {
        // params are only logged; the uploaded event is always 1030.
        com.vivo.push.util.n.d(TAG, "reportNoticeClicked() messageId = " + messageId + ", params = " + params);
        com.vivo.push.util.n.a(mContext, "hybrid app通知点击,上报埋点 1030, messageId=" + messageId);
        com.vivo.push.util.d.a(mContext,messageId,1030L);
    }

    /**
     * 上报撤回消息是否成功
     * @param messageId 消息Id
     * @param code code
     * @param message message
     */
    public void reportMessageUndoResult(long messageId,int code,String message) {
        com.vivo.push.util.n.d(TAG, "reportMessageUndoResult() messageId = " + messageId + ", code = " + code + ", message = " + message);
        // Only a successful undo uploads event 1031. Any other code is just logged.
        if (code == 0) {
            //撤回成功
            com.vivo.push.util.n.b(mContext,"回收hybrid app通知成功,上报埋点 1031, messageId=" + messageId);
            com.vivo.push.util.d.a(mContext,messageId,1031L);
        } else {
            //撤回失败
            com.vivo.push.util.n.c(mContext,"回收hybrid app通知失败，" + messageId + ", code=" + code + ", message="+message);
        }
    }
}
