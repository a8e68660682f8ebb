package com.vivo.vcode.interf;

import android.content.ComponentName;
import android.content.Context;
import android.support.annotation.Keep;
import android.webkit.WebView;

import com.vivo.vcode.bean.DataEvent;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;

/**
 * tracker部分接口定义.
 */
@Keep
public interface ITracker extends IKillProcess {
    /**
     * 单条事件上报接口.
     *
     * @param event 上报内容
     */
    void onSingleEvent(SingleEvent event);

    /**
     * 数据类事件上报接口.
     *
     * @param dataEvent 上报内容
     */
    void onDataEvent(DataEvent dataEvent);

    /**
     * 追踪类事件上报接口.
     *
     * @param event 上报内容.
     */
    void onTraceEvent(TraceEvent event);

    /**
     * 设置用户自定义分支，分支将作为上报服务器分流的依据，该接口需在 onResume 接口之前调用.
     *
     * @param tag 分支tag
     */
    void setUserTag(String tag);

    /**
     * 发起手动上报请求.
     */
    void manualReport();

    /**
     * 退出调用.
     */
    void onExit();

    /**
     * 注册webview，通过webview js调用，否则无法收集H5页面访问数据及webview相关错误.
     *
     * @param webView webview
     */
    void registerWebview(WebView webView);

    /**
     * 登陆事件上报.
     *
     * @param vivoId    账户id
     * @param channelId 用户登陆渠道
     * @param loginType 登陆方式
     * @param timeStamp 登陆时间戳
     * @param duration  登陆当前页面时长
     */
    void onAccountSignIn(String vivoId, int channelId, long loginType, long timeStamp, long duration);

    /**
     * 登出事件上报.
     *
     * @param timeStamp 登出时间戳
     * @param duration  登出当前页面时长
     * @param serveTime 登出当前页面时长
     */
    void onAccountSignOut(long timeStamp, long duration, long serveTime);

    /**
     * APP Page展示统计上报接口，接口建议使用{@link #onResume(ComponentName, long, long)}.
     *
     * @param context   Activity Context
     * @param timestamp 时间戳
     * @param prevTime  上一个页面的页面时长
     */
    @Deprecated
    void onResume(Context context, long timestamp, long prevTime);

    /**
     * APP Page消失统计上报接口，接口建议使用{@link #onPause(ComponentName, long, long)}.
     *
     * @param context   Activity Context
     * @param timestamp 时间戳
     * @param duration  页面时长
     */
    @Deprecated
    void onPause(Context context, long timestamp, long duration);

    /**
     * APP Page展示统计上报接口.
     *
     * @param componentName 当前展示的界面的 activity 对象
     * @param timestamp     时间戳
     * @param prevTime      上一个页面的页面时长
     */
    void onResume(ComponentName componentName, long timestamp, long prevTime);

    /**
     * APP Page消失统计上报接口.
     *
     * @param componentName 当前展示的界面的 activity 对象
     * @param timestamp     时间戳
     * @param duration      页面时长
     */
    void onPause(ComponentName componentName, long timestamp, long duration);
}
