/*
 * Acts as a process-wide singleton entry point for the host app: each call is checked against a
 * one-time initialization flag, then handed to PointManager or to a new request object. init keeps
 * the application context, records the user through onUserLogin, then initializes PointManager,
 * all under mInitLock. Apart from getInstance, getContext, init and isPointPushMsg, each public
 * method first reads mHasInit and, if init has not run, only logs and returns, so early calls are
 * dropped rather than queued. Register and unregister methods reject null arguments, and push
 * messages are parsed as URIs that may trigger a task interaction check.
 */
package com.vivo.pointsdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.pointsdk.core.PointManager;
import com.vivo.pointsdk.request.PointsRequest;
import com.vivo.pointsdk.request.TaskRequest;
import com.vivo.pointsdk.listener.ActivityEventListener;
import com.vivo.pointsdk.listener.CountsListener;
import com.vivo.pointsdk.listener.InfoProvider;
import com.vivo.pointsdk.listener.PeriodicListener;
import com.vivo.pointsdk.listener.SnackbarEventListener;
import com.vivo.pointsdk.listener.KeyValueListener;
import com.vivo.pointsdk.listener.DurationListener;
import com.vivo.pointsdk.utils.CommUtils;
import com.vivo.pointsdk.utils.PointLog;

import java.util.Map;

/**
 * 功能/模块：Point Sdk.
 */
public class PointSdk {

    private static final String TAG = "PointSdk";

    /**
     * Created lazily by getInstance and never reset, so one instance serves the whole process.
     */
    private static PointSdk sInstance;

    /**
     * sdk初始化所使用的上下文.
     */
    private Context context;

    /**
     * 保证init仅执行一次
     */
    private final Object mInitLock = new Object();
    /**
     * Volatile because every guard reads it without holding mInitLock. It is written only once, to
     * true, inside the lock, and nothing shown sets it back to false.
     */
    private volatile boolean mHasInit = false;

    /**
     * Private so that instances come only from getInstance.
     */
    private PointSdk() {
    }

    public static PointSdk getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (PointSdk.class) {
                if (sInstance == null) {
                    sInstance = new PointSdk();
                }
            }
        }
        return sInstance;
    }

    /**
     * 已废弃，仅打印日志.
     */
    @Deprecated
    public void disableMaterialSnackbar() {
        // Even these deprecated no-op methods respect the init guard, so before init they log a
        // different message.
        if (!mHasInit) {
            PointLog.debug(TAG, "sdk has not initialized. disableMaterialSnackbar call skip.");
            return;
        }
        PointLog.debug(TAG, "disable material snackbar called.");
    }

    /**
     * 已废弃，仅打印日志.
     */
    @Deprecated
    public void enableMaterialSnackbar(){
        if (!mHasInit) {
            PointLog.debug(TAG, "sdk has not initialized. enableMaterialSnackbar call skip.");
            return;
        }
        PointLog.debug(TAG, "enable material snackbar called.");
    }

    /**
     * Returns null before a successful init. After it, this is the application context, not the
     * object passed to init.
     */
    public Context getContext() {
        return context;
    }

    /**
     * PointSdk 初始化.
     * @param context       sdk初始化所使用的上下文
     * @param openId        用户唯一标识
     * @param token         用户认证信息
     * @param sign          交给积分管理类的初始化参数
     */
    public void init(final Context context, final String openId, final String token, final String sign) {
        // Same as the five-argument init with enable set to true.
        this.init(context, openId, token, sign, true);
    }

    /**
     * PointSdk 初始化.
     * @param context       sdk初始化所使用的上下文
     * @param openId        用户唯一标识
     * @param token         用户认证信息
     * @param sign          交给积分管理类的初始化参数
     * @param enable        交给积分管理类的开关参数
     */
    public void init(final Context context, final String openId, final String token, final String sign,
        final boolean enable) {
        try {
            // Returning before the lock leaves mHasInit false, so a later call with a real context
            // can still initialize.
            if (context == null) {
                PointLog.debug(TAG, "call init point sdk failed. check context is null.");
                return;
            }
            synchronized (mInitLock) {
                if (mHasInit) {
                    PointLog.debug(TAG, "PointSdk already initialized.");
                    return;
                }
                // The flag is set before onUserLogin runs because that method has its own mHasInit
                // guard and would otherwise skip the login during init. Because it is set first,
                // an init that throws afterwards still counts as done, and a repeat call returns
                // early.
                mHasInit = true;
                long startTime = System.currentTimeMillis();
                PointLog.info(TAG, "PointSdk init start. " + startTime);
                // Stores the application context so the singleton does not hold on to whatever
                // component the caller passed in.
                this.context = context.getApplicationContext();
                //记录用户信息(oid和token)
                onUserLogin(openId, token);
                // 初始化积分管理类
                PointManager.getInstance().init(this.context, openId, token, sign, enable);
                // Logs the elapsed init time in milliseconds, measured from startTime.
                PointLog.info(TAG, "PointSdk init done. cost: " + (System.currentTimeMillis() - startTime));
            }
        } catch (Throwable throwable) {
            // Throwables are caught so init never throws into the host app.
            PointLog.error(TAG, "init: catch throwable.", throwable);
        }
    }

    /**
     * 判断推送消息是否为积分sdk的消息.
     * @param docOp 推送消息内容
     * @return 是否为积分sdk的消息
     */
    public boolean isPointPushMsg(String docOp) {
        // Checks only the prefix and does not decode the text. Letters and dots are left unchanged
        // by Uri encoding, so an encoded message such as "com.vivo.points%3A%2F%2F..." still
        // passes. Any string with that prefix returns true, even if onPushMsg would later reject
        // its host or path.
        if (TextUtils.isEmpty(docOp) || !docOp.startsWith("com.vivo.points")) {
            return false;
        }
        return true;
    }

    /**
     * 上报积分任务事件（事件上报时同时可带上相关参数）.
     * @param key 事件名称
     * @param map 事件参数
     */
    public void onEvent(String key, Map<String, String> map) {
        // As in the other guarded methods, a call before init is logged and lost.
        if (!mHasInit) {
            PointLog.debug(TAG, "sdk has not initialized. onEvent call skip.");
            return;
        }
        try {
            // Failures inside PointManager are logged here and never reach the caller.
            PointManager.getInstance().reportEventWithParams(key, map);
        } catch(Throwable t) {
            PointLog.error(TAG, "onEvent: catch throwable.", t);
        }
    }

    /**
     * 处理积分sdk的推送消息.
     * @param docOp url编码的推送消息uri
     */
    public void onPushMsg(String docOp) {
        if (!mHasInit) {
            PointLog.debug(TAG, "sdk has not initialized. onPushMsg call skip.");
            return;
        }
        // Returns without logging when no context was stored.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(docOp)) {
            PointLog.debug(TAG, "receive push msg check null.");
            return;
        }
        PointLog.debug(TAG, "receive push msg.");
        try {
            // url解码
            Uri uri = Uri.parse(Uri.decode(docOp));
            String scheme = uri.getScheme();
            String host = uri.getAuthority();
            String path = uri.getPath();
            PointLog.debug(TAG, "parse push msg, uri: " + uri + "; schema: " + scheme + "; path: " + path);
            // 校验Uri的scheme、authority和path
            if (!"com.vivo.points".equals(scheme)
                    || !"sdk-push".equals(host)
                    || !"/notify/detail".equals(path)) {
                // Messages with the wrong scheme, authority or path are dropped without a log
                // line.
                return;
            }
            String key = uri.getQueryParameter("key");
            if (!TextUtils.isEmpty(key)) {
                // A new TaskRequest is created for each message, with the task key taken from the
                // "key" query parameter.
                new TaskRequest().checkTaskInteraction(key);
            } else {
               PointLog.warn(TAG, "skip request task interaction. check task id null.");
            }
        } catch (Throwable t) {
            PointLog.error(TAG, "on push msg error: ", t);
        }
    }

    /**
     * OPENID更新的事件通知.
     * @param openId        用户唯一标识
     * @param token         用户认证信息
     */
    public void onUserLogin(String openId, String token) {
        if (!mHasInit) {
            PointLog.debug(TAG, "sdk has not initialized. onUserLogin call skip.");
            return;
        }
        try {
            // Only a masked openId is logged, and the token is never logged.
            PointLog.debug(TAG, "on user login called. oid: " + CommUtils.maskSensitive(openId));
            // Both values must be non-empty. Otherwise PointManager.login is not called, although
            // during init PointManager.init still receives these same values.
            if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
                PointLog.error(TAG, "user info is empty");
                return;
            }
            PointManager.getInstance().login(openId, token);
        } catch(Throwable t) {
            PointLog.error(TAG, "onUserLogin: catch throwable.", t);
        }
    }

    /**
     * 调用后通知积分sdk用户退出.
     */
    public void onUserLogout() {
        if (!mHasInit) {
            PointLog.debug(TAG, "sdk has not initialized. onUserLogout call skip.");
            return;
        }
        try {
            PointLog.debug(TAG, "on user logout called.");
            // Takes no user data, so PointManager decides what logout clears.
            PointManager.getInstance().logout();
        } catch(Throwable t) {
            PointLog.error(TAG, "onUserLogout: catch throwable.", t);
        }
    }

    /**
     * 查询用户的积分信息.
     * @param listener      查询的结果返回通道
     */
    public void queryUserPoints(DurationListener listener) {
        if (!mHasInit) {
            PointLog.debug(TAG, "sdk has not initialized. queryUserPoints call skip.");
            return;
        }
        // With a null listener, no request is made, because there would be nowhere to send the
        // result.
        if (listener != null) {
            PointLog.debug(TAG, "query user points called.");
            // Each query uses its own PointsRequest, and the result reaches the caller only
            // through the listener.
            PointsRequest pointsRequest = new PointsRequest();
            pointsRequest.queryPoints(listener);
        } else {
            PointLog.debug(TAG, "query user points call canceled. callback is null.");
        }
    }

    /**
     * 注册积分账号唯一标识接口实现类
     * @param identifier 实现自InfoProvider接口
     */
    public void registerIdentifierCallback(InfoProvider identifier) {
        if (!mHasInit) {
            PointLog.debug(TAG, "sdk has not initialized. registerIdentifierCallback call skip.");
            return;
        }
        if (identifier != null) {
            PointLog.debug(TAG, "register point identifier callback.");
            // unregisterIdentifierCallback passes null to this same setter, so this call and that
            // one work on a single slot.
            PointManager.getInstance().setInitCallback(identifier);
        } else {
            PointLog.warn(TAG, "register point identifier callback failed! check null.");
        }
    }

    /**
     * 注册pageJumpCallback接口.
     * @param pageJumpCallback 实现自ActivityEventListener接口
     */
    public void registerPageJumpCallback(ActivityEventListener pageJumpCallback) {
        if (!mHasInit) {
            PointLog.debug(TAG, "sdk has not initialized. registerPageJumpCallback call skip.");
            return;
        }
        if (pageJumpCallback != null) {
            PointLog.debug(TAG, "register pageJumpCallback success.");
            PointManager.getInstance().setPageJumpCallback(pageJumpCallback);
        } else {
            PointLog.warn(TAG, "register pageJumpCallback failed. callback is null.");
        }
    }

    /**
     * 注册积分配置更新事件监听器.
     * @param listener 积分服务配置更新事件监听器
     */
    public void registerPointConfigListener(CountsListener listener) {
        if (!mHasInit) {
            PointLog.debug(TAG, "sdk has not initialized. registerPointConfigListener call skip.");
            return;
        }
        if (listener != null) {
            PointLog.debug(TAG, "register point config listener. instance: " + listener);
            // Unregistering later must pass this same instance to removePointConfigListener.
            PointManager.getInstance().addPointConfigListener(listener);
        } else {
            PointLog.warn(TAG, "register point config listener failed. listener is null.");
        }
    }

    /**
     * 注册积分任务监听器.
     * @param listener 积分任务监听器
     */
    public void registerPointTaskListener(PeriodicListener listener) {
        if (!mHasInit) {
            PointLog.debug(TAG, "sdk has not initialized. registerPointTaskListener call skip.");
            return;
        }
        if (listener != null) {
            PointLog.debug(TAG, "register point task listener. instance: " + listener);
            // Pairs with removePointTaskListener in unregisterPointTaskListener, which takes the
            // same instance.
            PointManager.getInstance().addPointTaskListener(listener);
        } else {
            PointLog.warn(TAG, "register point task listener failed. listener is null.");
        }
    }

    /**
     * 注册积分UI交互反馈事件监听器.
     * @param listener 积分UI交互反馈事件监听器
     */
    public void registerPointUiListener(SnackbarEventListener listener) {
        if (!mHasInit) {
            PointLog.debug(TAG, "sdk has not initialized. registerPointUiListener call skip.");
            return;
        }
        if (listener != null) {
            PointLog.debug(TAG, "register point ui listener. instance: " + listener);
            // Pairs with removePointUiListener in unregisterPointUiListener.
            PointManager.getInstance().addPointUiListener(listener);
        } else {
            PointLog.warn(TAG, "register point ui listener failed. listener is null.");
        }
    }

    /**
     * 注册用户Token回调.
     * @param callback 用户Token回调
     */
    public void registerUserTokenCallback(KeyValueListener callback) {
        if (!mHasInit) {
            PointLog.debug(TAG, "sdk has not initialized. registerUserTokenCallback call skip.");
            return;
        }
        if (callback != null) {
            PointLog.debug(TAG, "register point identifier callback.");
            // Added through addUserTokenCallback and removed by passing the same instance to
            // unregisterUserTokenCallback.
            PointManager.getInstance().addUserTokenCallback(callback);
        } else {
            PointLog.warn(TAG, "register point identifier callback failed! check null.");
        }
    }

    /**
     * 上报用户动作.
     * @param actionId 动作ID
     */
    public void reportAction(String actionId) {
        if (!mHasInit) {
            PointLog.debug(TAG, "sdk has not initialized. reportAction call skip.");
            return;
        }
        try {
            PointLog.debug(TAG, "reportAction called.");
            // actionId is not checked here, so null or empty values go to reportEvent unchanged.
            PointManager.getInstance().reportEvent(actionId);
        } catch (Throwable t) {
            PointLog.error(TAG, "reportAction: catch throwable.", t);
        }
    }

    /**
     * 重置积分Snackbar的静音状态.
     */
    public void resetPointSnackbarMuteStatus() {
        if (!mHasInit) {
            PointLog.debug(TAG, "sdk has not initialized. resetPointSnackbarMuteStatus call skip.");
            return;
        }
        PointLog.debug(TAG, "reset point snackbar mute status called.");
        // Unlike most methods here, this call is not wrapped in try/catch, so exceptions from
        // PointManager reach the caller. The same holds for setUiSwitch and the register and
        // unregister methods.
        PointManager.getInstance().resetSnackbarMute();
    }

    /**
     * 关闭/开启积分UI交互功能，状态变化时重置Snackbar静音状态.
     */
    public void setUiSwitch(boolean isOpen) {
        if (!mHasInit) {
            PointLog.debug(TAG, "sdk has not initialized. setUiSwitch call skip.");
            return;
        }
        PointLog.debug(TAG, "set ui switch called. switch status: " + (isOpen ? "on" : "off") + ".");
        // The mute status is reset only when the switch actually changes. For example, going from
        // on to off resets it, but off to off does not. The reset happens before the new value is
        // stored.
        if (PointManager.getInstance().isSubThreadEnabled() != isOpen) {
            PointManager.getInstance().resetSnackbarMute();
        }
        PointManager.getInstance().setSubThreadEnabled(isOpen);
    }

    /**
     * 注销唯一标识接口实现类.
     */
    public void unregisterIdentifierCallback() {
        if (!mHasInit) {
            PointLog.debug(TAG, "sdk has not initialized. unregisterIdentifierCallback call skip.");
            return;
        }
        PointLog.debug(TAG, "unregister point identifier callback.");
        // Passing null clears the callback that registerIdentifierCallback set.
        PointManager.getInstance().setInitCallback(null);
    }
    /**
     * 解注册pageJumpCallback接口.
     */
    public void unregisterPageJumpCallback() {
        if (!mHasInit) {
            PointLog.debug(TAG, "sdk has not initialized. unregisterPageJumpCallback call skip.");
            return;
        }
        PointLog.debug(TAG, "unregister pageJumpCallback called.");
        // Unlike the other unregister methods, this one needs no instance, because it clears the
        // page jump callback directly.
        PointManager.getInstance().clearPageJumpCallback();
    }

    /**
     * 注销积分配置更新事件监听器.
     * @param listener 积分服务配置更新事件监听器
     */
    public void unregisterPointConfigListener(CountsListener listener) {
        if (!mHasInit) {
            PointLog.debug(TAG, "sdk has not initialized. unregisterPointConfigListener call skip.");
            return;
        }
        if (listener != null) {
            // Has an effect only if the same instance was added earlier through
            // registerPointConfigListener.
            PointLog.debug(TAG, "unregister point config listener. instance: " + listener);
            PointManager.getInstance().removePointConfigListener(listener);
        } else {
            PointLog.warn(TAG, "unregister point config listener failed. listener is null.");
        }
    }

    /**
     * 注销积分任务监听器.
     * @param listener 积分任务监听器
     */
    public void unregisterPointTaskListener(PeriodicListener listener) {
        if (!mHasInit) {
            PointLog.debug(TAG, "sdk has not initialized. unregisterPointTaskListener call skip.");
            return;
        }
        if (listener != null) {
            // Null is rejected here, so removePointTaskListener always receives a real instance.
            PointLog.debug(TAG, "unregister point task listener. instance: " + listener);
            PointManager.getInstance().removePointTaskListener(listener);
        } else {
            PointLog.warn(TAG, "unregister point task listener failed. listener is null.");
        }
    }

    /**
     * 注销积分UI交互反馈事件监听器.
     * @param listener 积分UI交互反馈事件监听器
     */
    public void unregisterPointUiListener(SnackbarEventListener listener) {
        if (!mHasInit) {
            PointLog.debug(TAG, "sdk has not initialized. unregisterPointUiListener call skip.");
            return;
        }
        if (listener != null) {
            PointLog.debug(TAG, "unregister point ui listener. instance: " + listener);
            PointManager.getInstance().removePointUiListener(listener);
        } else {
            PointLog.warn(TAG, "unregister point ui listener failed. listener is null.");
        }
    }

    /**
     * 注销用户Token回调.
     * @param callback 用户Token回调
     */
    public void unregisterUserTokenCallback(KeyValueListener callback) {
        if (!mHasInit) {
            PointLog.debug(TAG, "sdk has not initialized. unregisterUserTokenCallback call skip.");
            return;
        }
        if (callback != null) {
            PointLog.debug(TAG, "unregister UserTokenCallback . instance: " + callback);
            // Removes a callback previously added by registerUserTokenCallback. The caller must
            // keep that reference, because removal is done by instance.
            PointManager.getInstance().removeUserTokenCallback(callback);
        } else {
            PointLog.warn(TAG, "unregister UserTokenCallback. callback is null.");
        }
    }
}
