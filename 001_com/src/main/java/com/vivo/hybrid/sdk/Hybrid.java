package com.vivo.hybrid.sdk;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import vivo.util.VLog;

/**
 * Hybrid 平台对外提供的API能力接口.
 */
public class Hybrid {

    /**
     * Result codes below: 0 is success and every error is negative. The hex values are -1 to -8
     * for local failures, -404 (0x194) for remote compatibility, -500 (0x1f4) and -501 (0x1f5) for
     * remote execution and illegal parameters, and -600 (0x258) for a sticky update.
     * ERR_EXECUTE_REMOTE (-8) and ERR_REMOTE_EXECUTE (-500) are distinct codes despite sharing a
     * description. CLIENT_TYPE_NORMAL has the same value 0 as SUCCESS but belongs to a separate
     * kind of value.
     */
    private static final String TAG = "SDK.Hybrid";

    /**
     * 普通客户端类型.
     */
    public static final int CLIENT_TYPE_NORMAL = 0x00;

    /**
     * 请求执行成功.
     */
    public static final int SUCCESS = 0x00;

    /**
     * 请求执行超时.
     */
    public static final int ERR_CALLBACK_TIMEOUT = -0x01;

    /**
     * 快应用平台未安装.
     */
    public static final int ERR_PLATFORM_NOT_INSTALLED = -0x02;

    /**
     * 绑定服务失败.
     */
    public static final int ERR_BIND_SERVICE = -0x03;

    /**
     * 请求检查失败.
     */
    public static final int ERR_CHECK_REQUEST = -0x04;

    /**
     * 重复请求.
     */
    public static final int ERR_CHECK_REPEAT = -0x05;

    /**
     * 执行上下文检查失败.
     */
    public static final int ERR_CHECK_CONTEXT = -0x06;

    /**
     * Hybrid request 本地执行失败.
     */
    public static final int ERR_EXECUTE = -0x07;

    /**
     * 远端执行异常
     */
    public static final int ERR_EXECUTE_REMOTE = -0x08;

    /**
     * 远端执行异常
     */
    public static final int ERR_REMOTE_EXECUTE = -0x1f4;

    /**
     * 参数非法
     */
    public static final int ERR_PARAM_ILLEGAL = -0x1f5;

    /**
     * 远端兼容性错误
     */
    public static final int ERR_REMOTE_COMPATIBLE = -0x194;

    /**
     * 发起了stickyUpdate操作
     */
    public static final int STICKY_UPDATE = -0x258;

    /**
     * 执行 Context 接口，不设超时时间.
     *
     * @param context    当前上下文
     * @param request    请求封装对象
     * @param callback   request 请求的回调
     */
    public static void execute(Context context, Request request, Hybrid.Callback callback) {
        // A timeout of 0 is what the doc above calls no timeout.
        execute(context, request, callback, 0);
    }

    /**
     * 执行 Context 接口.
     *
     * @param context   当前上下文
     * @param request   请求封装对象
     * @param callback  request 请求的回调
     * @param timeOutMs 超时时间 (ms)
     */
    public static void execute(Context context, Request request, Hybrid.Callback callback, long timeOutMs) {
        // All three execute families hand off to this same manager call; only the callback type
        // differs. Unlike the query methods below, context is not checked for null here.
        HybridManager.getInstance().execute(context, request, callback, timeOutMs);
    }

    /**
     * 执行 singleFile 请求.
     */
    public static void executeSingleFile(Context context, Request request, SingleFileCallback singleFileCallback) {
        // Forwards with timeout 0, as execute does.
        executeSingleFile(context, request, singleFileCallback, 0);
    }

    /**
     * 执行 singleFile 请求.
     *
     * @param context    当前上下文
     * @param request    请求封装对象
     * @param singleFileCallback     调用返回结果
     * @param timeOutMs  超时时间 (ms)
     */
    public static void executeSingleFile(Context context, Request request, SingleFileCallback singleFileCallback, long timeOutMs) {
        HybridManager.getInstance().execute(context, request, singleFileCallback, timeOutMs);
    }

    /**
     * 执行 executeMultiFiles 请求.
     */
    public static void executeMultiFiles(Context context, Request request, MultiFilesCallback multiFilesCallback) {
        executeMultiFiles(context, request, multiFilesCallback, 0);
    }

    /**
     * 执行 executeMultiFiles 请求.
     *
     * @param context    当前上下文
     * @param request    请求封装对象
     * @param multiFilesCallback     调用返回结果
     * @param timeOutMs  超时时间 (ms)
     */
    public static void executeMultiFiles(Context context, Request request, MultiFilesCallback multiFilesCallback, long timeOutMs) {
        HybridManager.getInstance().execute(context, request, multiFilesCallback, timeOutMs);
    }

    /**
     * 查询平台信息.
     *
     * @param context 当前上下文
     * @return HybridPlatformInfo 平台信息封装实例，context 为空时返回 null
     */
    public static HybridPlatformInfo getHybridPlatformInfo(Context context) {
        // A null context is rejected here, so the manager never receives it.
        if (context == null) {
            VLog.e(TAG, "Null of context.");
            return null;
        }

        return HybridManager.getHybridPlatformInfo(context);
    }

    /**
     * 判断手机是否安装有平台包.
     *
     * @param context 当前上下文
     * @return 已安装返回 true，否则返回 false
     */
    public static boolean isHybridPlatformInstalled(Context context) {
        // Returns false for a null context, whether or not the platform is installed.
        if (context == null) {
            VLog.e(TAG, "Null of context.");
            return false;
        }

        return HybridManager.isHybridPlatformInstalled(context);
    }

    /**
     * 主动进行断连操作
     *
     * @param context 当前上下文
     */
    public static void disconnect(Context context) {
        // Unlike the queries above, a null context is passed straight through.
        HybridManager.getInstance().disconnect(context);
    }

    /**
     * 判断是否为快应用 deep link
     *
     * @param deepLink 例如 quickapp://qgame
     */
    @Deprecated
    public static boolean isHybridDeepLink(Context context, String deepLink) {
        // The context argument is ignored; only the deep link string is checked.
        return HybridManager.isHybridDeepLink(deepLink);
    }

    /**
     * 获取当前平台的包名
     */
    public static String getHybridPlatformPkgName(Context context) {
        // The context argument is ignored.
        return HybridManager.getHybridPlatformPkgName();
    }


    /**
     * Common supertype of Callback, SingleFileCallback and MultiFilesCallback; it declares no
     * methods.
     */
    public interface AbsCallback {
    }

    /**
     * 执行 Context 调用的回调.
     */
    public interface Callback extends AbsCallback {

        /**
         * 回调方法.
         * @param code 请求执行结果码
         * @param data 请求执行结果
         */
        void callback(int code, String data);
    }


    /**
     * 回调方法
     */
    public interface SingleFileCallback extends AbsCallback {
        /**
         * 单个文件回调
         * @param code
         * @param fileType
         * @param fd
         */
        void callback(int code, String fileType, ParcelFileDescriptor fd);
    }

    /**
     * 回调方法
     */
    public interface MultiFilesCallback extends AbsCallback {
        /**
         * 批量回调
         * @param code
         * @param fds
         */
        void callback(int code, ParcelFileDescriptor[] fds);
    }
}
