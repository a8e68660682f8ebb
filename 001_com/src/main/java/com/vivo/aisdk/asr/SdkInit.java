/*
 * Performs the synchronous part of SDK start-up and keeps the caller's device parameters for later
 * lookup through the getters. init stores every argument first, then makes sure the config file
 * exists in the app's external files directory. It then pushes log level, work directory,
 * sensitive-log flag and a persisted user id into the speech library's Config, and stops with
 * XUNFEI_SDK_INIT_FAILED at the first step that fails. Only a call made while uninitialised starts
 * XunfeiSuite on the thread pool; later calls just reapply the Config settings. The volatile
 * isInit flag is shared with setNetEnable, isInit() and destroy, and destroy clears it so the next
 * init starts the suite again.
 */
package com.vivo.aisdk.asr;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.speechsdk.Config;
import com.vivo.aisdk.asr.SdkConstants.InitResultCode;
import com.vivo.aisdk.asr.utils.HmacMD5;
import com.vivo.aisdk.net.utils.LocalThreadPool;
import com.vivo.aisdk.asr.utils.LogUtil;
import com.vivo.aisdk.asr.utils.NetworkUtil;
import com.vivo.aisdk.asr.utils.SharedPrefsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK初始化类
 */

public class SdkInit {
    private static final String TAG = "SdkInit";

    // 单例
    private static SdkInit sInstance;

    // 是否初始化
    private volatile boolean isInit = false;

    // 是否做网络请求标识
    private boolean netEnable = false;

    // 回调接口
    private ISdkListener listener = null;

    // 传递进入来的参数
    private Context context;
    /**
     * Empty defaults let the getters return non-null values before the first init; init overwrites
     * them with the caller's arguments.
     */
    private String imei = "";
    private String model = "";
    private String sysVer = "";
    private String appVer = "";
    private String product = "";
    private String emmcId = "";
    private Map<String, String> param = new HashMap<>();
    private String pkg = "";

    // 私有化构造函数
    private SdkInit() {
    }

    /**
     * Lazily creates the single instance, checking again inside the class lock so two racing first
     * calls build only one.
     */
    public static SdkInit getInstance() {
        if (sInstance == null) {
            synchronized (SdkInit.class) {
                if (sInstance == null) {
                    sInstance = new SdkInit();
                }
            }
        }
        return sInstance;
    }

    /**
     * Re-runs the full init with the stored parameters so a new logEnable value reaches Config. It
     * does nothing before the first successful init, and because isInit is already true it does
     * not restart XunfeiSuite.
     */
    public synchronized void init(boolean logEnable) {
        if (isInit) {
            init(context, netEnable, listener, imei, model, sysVer, appVer, product, emmcId, param, pkg, logEnable);
        }

    }

    public synchronized void init(final Context context, boolean netEnable, final ISdkListener listener,
            String imei, String model, String sysVer, String appVer, String product, String emmcId,
            Map<String, String> param, String pkg, final boolean logEnable) {
        LogUtil.d(TAG, "netEnable: " + netEnable);
        // Fields are overwritten before any check, so after a failed call the getters already
        // return the new arguments while isInit keeps its previous value.
        this.context = context;
        this.netEnable = netEnable;
        this.listener = listener;
        this.imei = imei;
        this.model = model;
        this.sysVer = sysVer;
        this.appVer = appVer;
        this.product = product;
        this.emmcId = emmcId;
        this.param = param;
        this.pkg = pkg;

        // 检查配置文件，不存在则复制到sdcard卡上
        int ret = checkAndCopyMscCfg(context);
        if (ret != 0) {
            LogUtil.e(TAG, "checkAndCopyMscCfg ret: " + ret);
            this.listener.onInit(InitResultCode.XUNFEI_SDK_INIT_FAILED, "讯飞SDK初始化失败");
            return;
        }
        // With logging on, the level comes from LogUtil.getLogValue(), which
        // SdkManager.Builder.withLogValue sets; with logging off the fixed value 8 is passed. Any
        // Config.setParam result other than 0 aborts init.
        ret = Config.setParam("log_lvl", "" + (logEnable ? LogUtil.getLogValue() : 8));
        if (ret != 0) {
            LogUtil.e(TAG, "KEY_LOG_LVL ret: " + ret);
            this.listener.onInit(InitResultCode.XUNFEI_SDK_INIT_FAILED, "讯飞SDK初始化失败");
            return;
        }
        // The directory is concatenated as a string, so the library receives the path of the same
        // "AISDK" tree that holds the copied config.
        ret = Config.setParam("work_dir_path", "" + context.getExternalFilesDir("AISDK"));
        if (ret != 0) {
            LogUtil.e(TAG, "KEY_WORK_DIR_PATH ret: " + ret);
            this.listener.onInit(InitResultCode.XUNFEI_SDK_INIT_FAILED, "讯飞SDK初始化失败");
            return;
        }
        ret = Config.setParam("is_sensitive_log_enable", "" + (logEnable && LogUtil.isPrivateLog()));
        if (ret != 0) {
            LogUtil.e(TAG, "KEY_IS_SENSITIVE_LOG_ENABLE ret: " + ret);
            this.listener.onInit(InitResultCode.XUNFEI_SDK_INIT_FAILED, "讯飞SDK初始化失败");
            return;
        }
        // The user id is read from shared preferences first. Only when it is empty is it derived
        // as HmacMD5 of the IMEI and saved, so later runs reuse the stored id even if the IMEI
        // argument changes.
        SharedPrefsUtil.getInstance().init(context);
        String userId = SharedPrefsUtil.getInstance().getUserId();
        LogUtil.i(TAG, "userId: " + userId);
        if (TextUtils.isEmpty(userId)) {
            userId = HmacMD5.hmacMD5(imei);
            LogUtil.i(TAG, "userId: " + userId);
            SharedPrefsUtil.getInstance().setUserId(userId);
        }
        // Catches a derived id that is still empty, so auth_id is never set to an empty value.
        if (TextUtils.isEmpty(userId)) {
            LogUtil.e(TAG, "userId is empty.");
            this.listener.onInit(InitResultCode.XUNFEI_SDK_INIT_FAILED, "讯飞SDK初始化失败");
            return;
        }

        ret = Config.setParam("auth_id", userId);
        if (ret != 0) {
            LogUtil.e(TAG, "KEY_AUTH_ID ret: " + ret);
            this.listener.onInit(InitResultCode.XUNFEI_SDK_INIT_FAILED, "讯飞SDK初始化失败");
            return;
        }
        // Checked before isInit is set below, so only a call made while uninitialised starts the
        // suite. The suite later reports its own result codes through the same listener.
        if (!isInit) {
            // 异步初始化
            LocalThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    XunfeiSuite.getInstance().init(context, listener, logEnable);
                }
            });
        }
        // 成功
        isInit = true;
        // OK is reported as soon as the Config steps pass, before the background suite has
        // connected; XUNFEI_SUITE_OK or a suite failure code follows separately.
        LogUtil.d(TAG, "ASR SDK初始化成功");
        this.listener.onInit(InitResultCode.OK, "ASR SDK初始化成功");
        if (netEnable) {
            LocalThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    NetworkUtil.getInstance().init(context);
                }
            });
        }
    }

    /**
     * Starts network setup on the thread pool only when both the argument and isInit are true; it
     * does not change the netEnable field used by later init calls.
     */
    public void setNetEnable(final boolean netEnable) {
        LogUtil.d(TAG, "setNetEnable netEnable: " + netEnable + " isInit: " + isInit);
        if (netEnable && isInit) {
            LocalThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    NetworkUtil.getInstance().init(context);
                }
            });
        }
    }

    /**
     * 检查配置文件是否在SD卡上
     *
     * @param context
     * @return
     */
    private int checkAndCopyMscCfg(Context context) {
        // 检查并拷贝msc.cfg到sdcard上
        String dstFileName = context.getExternalFilesDir("AISDK/msc") + "/";
        // Returns 0 when msc.cfg already exists as a regular file or the asset copy succeeds, and
        // 1 when the copy fails. A directory at that path is deleted first so the copy can write a
        // file there.
        File file = new File(dstFileName + "msc.cfg");
        boolean exist = file.exists();
        boolean isSuccess = true;
        if (!exist || file.isDirectory()) {
            if (file.isDirectory()) {// 如果有文件夹或者目录则删除
                file.delete();
            }
            isSuccess = copyFile(context, "config/msc.cfg", dstFileName + "msc.cfg");
        }

        return isSuccess ? 0 : 1;
    }

    /**
     * 拷贝assets下的文件到指定文件
     *
     * @param context
     * @param srcFileName 源文件　assets目录下面
     * @param dstFileName 目标文件
     * @return
     */
    private boolean copyFile(Context context, String srcFileName, String dstFileName) {
        LogUtil.d(TAG, "copyFile | srcPath = " + srcFileName + ", dstPath = " + dstFileName);
        InputStream is = null;
        FileOutputStream fos = null;
        boolean result = false;
        try {
            is = context.getAssets().open(srcFileName);
            File file = new File(dstFileName).getParentFile();
            if (file != null && !file.exists()) {
                file.mkdirs();
            }
            fos = new FileOutputStream(dstFileName);
            // Copies in 1024-byte chunks until read returns -1. result becomes true only after the
            // whole stream is written; any Throwable on the way is logged and leaves it false.
            byte[] buffer = new byte[1024];
            int byteCount;
            while ((byteCount = is.read(buffer)) >= 0) {
                fos.write(buffer, 0, byteCount);
            }
            result = true;
        } catch (Throwable e) {
            LogUtil.e(TAG, "", e);
        } finally {
            // The output is closed before the input; a failure to close is only logged and does
            // not change the result.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Throwable e) {
                    LogUtil.w(TAG, "", e);
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (Throwable e) {
                    LogUtil.w(TAG, "", e);
                }
            }
        }
        return result;
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * Tears down the suite only when initialised. Clearing isInit makes the next init call submit
     * XunfeiSuite start-up again.
     */
    public synchronized void destroy() {
        if (isInit) {
            isInit = false;
            XunfeiSuite.getInstance().destroy();
        }

    }

    public Context getContext() {
        return context;
    }

    public ISdkListener getASRListener() {
        return listener;
    }

    public String getImei() {
        return imei;
    }

    public String getModel() {
        return model;
    }

    public String getSysVer() {
        return sysVer;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getProduct() {
        return product;
    }

    public String getEmmcId() {
        return emmcId;
    }

    public String getPkg() {
        return pkg;
    }

    public Map<String, String> getParam() {
        return param;
    }
}
