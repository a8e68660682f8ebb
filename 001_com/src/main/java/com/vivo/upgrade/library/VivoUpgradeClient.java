package com.vivo.upgrade.library;

import android.content.Context;

import com.vivo.upgrade.library.core.config.UpgradeConfig;
import com.vivo.upgrade.library.core.log.Logger;
import com.vivo.upgrade.library.callback.OnCheckUpgradeListener;
import com.vivo.upgrade.library.callback.OnDownloadListener;
import com.vivo.upgrade.library.callback.OnInstallListener;
import com.vivo.upgrade.library.data.Identifier;

/**
 * <p> VivoUpgrade提供升级相关API入口 </p>
 */
public final class VivoUpgradeClient {

    /**
     * Static entry point only; all state lives in the VivoUpgradeManager singleton.
     */
    private VivoUpgradeClient() {
    }
    /**
     * 初始化函数
     *
     * @param context Context
     */
    public static void init(Context context) {
        // Must run before any other call, since every method below reads the application context
        // stored here.
        VivoUpgradeManager.SingletonHolder.INSTANCE.init(context);
    }

    /**
     * As init(Context), with the device ids that requests carry.
     */
    public static void init(Context context, Identifier identifier) {
        init(context);
        UpgradeConfig.getInstance().setIdentifier(identifier);
    }

    /**
     * 升级流程第一步，检查是否有可用更新，
     * 可多次检查，但同一时间只能有一次检查操作
     *
     * @param listener 回调方法
     */
    public static void checkUpgrade(OnCheckUpgradeListener listener) {
        // Checks the calling app's own package, which is read from the context stored by init.
        VivoUpgradeManager.SingletonHolder.INSTANCE.checkUpgrade(listener);
    }

    /**
     * 同上，用于检查其他应用的更新
     *
     * @param packageName 待查询应用packageName, 同上
     * @param listener    回调，同上
     * @hide
     */
    public static void checkUpgrade(String packageName, OnCheckUpgradeListener listener) {
        VivoUpgradeManager.SingletonHolder.INSTANCE.checkUpgrade(packageName, listener);
    }

    /**
     * 下载apk，可能会回调多次，回调在主线程执行，不要在方法中执行耗时操作
     *
     * @param listener 回调方法
     */
    public static void downloadApk(OnDownloadListener listener) {
        VivoUpgradeManager.SingletonHolder.INSTANCE.downloadApk(listener);
    }

    /**
     * 同上，但用于下载其他应用的更新
     *
     * @param packageName 待查询应用packageName, 同上
     * @param listener    回调，同上
     * @hide
     */
    public static void downloadApk(String packageName, OnDownloadListener listener) {
        VivoUpgradeManager.SingletonHolder.INSTANCE.downloadApk(packageName, listener);
    }

    /**
     * 取消下载
     *
     * @return true 被取消，false 未被取消
     */
    public static boolean cancelDownload() {
        // Returns false when no download was started for this package, or when its Future
        // reference has already been cleared.
        return VivoUpgradeManager.SingletonHolder.INSTANCE.cancelDownload();
    }

    /**
     * 同上，用于取消其他应用的下载
     *
     * @param packageName 待取消应用packageName, 同上
     * @return true 被取消，false 未被取消
     * @hide
     */
    public static boolean cancelDownload(String packageName) {
        return VivoUpgradeManager.SingletonHolder.INSTANCE.cancelDownload(packageName);
    }

    /**
     * 安装apk
     *
     * @param listener 回调方法
     */
    public static void installApk(OnInstallListener listener) {
        // Installs only if the downloaded apk's package matches the calling app.
        VivoUpgradeManager.SingletonHolder.INSTANCE.installApk(listener);
    }

    /**
     * 同上，用于安装其他应用的更新
     *
     * @param packageName 待安装应用packageName
     * @param listener    回调，同上
     * @hide
     */
    public static void installApk(String packageName, OnInstallListener listener) {
        // No package consistency check is made for another app's apk.
        VivoUpgradeManager.SingletonHolder.INSTANCE.installApk(packageName, listener);
    }

    /**
     * 静默安装apk
     *
     * @param listener 回调方法
     */
    public static void installSilent(OnInstallListener listener) {
        // Same rule as installApk: the apk's package must match the calling app.
        VivoUpgradeManager.SingletonHolder.INSTANCE.installSilent(listener);
    }

    /**
     * 同上，用于安装其他应用的更新
     *
     * @param packageName 待安装应用packageName, 同上
     * @param listener    回调，同上
     * @hide
     */
    public static void installSilent(String packageName, OnInstallListener listener) {
        VivoUpgradeManager.SingletonHolder.INSTANCE.installSilent(packageName, listener);
    }

    /**
     * 设置调试模式
     *
     * @param debug 是否为调试模式
     */
    public static void setDebugMode(boolean debug) {
        // 确保升级管理类已加载
        VivoUpgradeManager manager = VivoUpgradeManager.SingletonHolder.INSTANCE;
        Logger.setDebugMode(debug);
    }

}
