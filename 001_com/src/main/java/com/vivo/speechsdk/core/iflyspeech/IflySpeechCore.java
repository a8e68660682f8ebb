/*
 * Prepares the speech library once per process. init stores the application context, IMEI, app id
 * and package name in static fields, copies the msc.cfg asset to external storage if it is absent,
 * then passes the log level, work directory, sensitive-log flag, a persisted user id and the app
 * id and key to Config, in that order. A failing step reports its error code through DataTracker
 * and returns that code, leaving mHasInit false so a later call starts again from the beginning.
 * Other classes read the shared executor, context and init flag through the static getters, and
 * the directory helpers build paths from the package name set by init.
 */
package com.vivo.speechsdk.core.iflyspeech;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.speechsdk.Config;
import com.vivo.speechsdk.base.thread.DefaultThreadCachePool;
import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.base.utils.SharedPrefsUtil;
import com.vivo.speechsdk.core.internal.datatrack.DataTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

public final class IflySpeechCore {
    /**
     * Root for the log and PCM cache paths on external storage; getPcmFileCacheDir and
     * getIflyAsrLogDir add the package name from init beneath it.
     */
    public final static String SDK_LOG_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "vivoSpeechSdk";
    private final static String TAG = "IflySpeechCore";
    private static Context mApplicationContext;
    /**
     * Shared pool returned by getThreadPoolExecutor; IflyRecognizeEngine runs its asynchronous
     * recognizer setup on it.
     */
    private static volatile ThreadPoolExecutor executor = DefaultThreadCachePool.getInstance();
    private static volatile boolean mHasInit = false; // default false, when sdk init success, set true
    private static String mImei = "";
    private static String mPackageNames = "";
    private static String mAppid = "";

    /**
     * @param context Application context
     */
    public static int init(Context context, String imei, String appid, String packageName) {

        // Once init has succeeded, later calls return 0 without updating the stored fields, so new
        // imei, appid or packageName values are ignored.
        if (mHasInit) {
            return 0;
        }

        if (null != context) {
            mApplicationContext = context.getApplicationContext();
        }

        mImei = imei;
        mAppid = appid;
        mPackageNames = packageName;

        final long initStartTime = SystemClock.elapsedRealtime();

        int retCode = 0;

        // msc.cfg
        retCode = checkAndCopyMscCfg(mApplicationContext);
        if (0 != retCode) {
            LogUtil.e(TAG, "checkAndCopyMscCfg ret: " + retCode);
            dataTrackSdkFailed(0, 20200);
            return 20200;
        }

        // log lvl
        retCode = Config.setParam("log_lvl", "0");
        if (0 != retCode) {
            LogUtil.e(TAG, "KEY_LOG_LVL ret: " + retCode);
            dataTrackSdkFailed(0, 20201);
            return 20201;
        }

        // workDirPath
        final String workDirPath = "" + context.getExternalFilesDir("AISDK");
        retCode = Config.setParam("work_dir_path", workDirPath);
        if (0 != retCode) {
            LogUtil.e(TAG, "KEY_WORK_DIR_PATH ret: " + retCode);
            dataTrackSdkFailed(0, 20202);
            return 20202;
        }

        // sensitive log
        retCode = Config.setParam("is_sensitive_log_enable", "" + LogUtil.isPrivateLog());
        if (0 != retCode) {
            LogUtil.e(TAG, "KEY_IS_SENSITIVE_LOG_ENABLE ret: " + retCode);
            dataTrackSdkFailed(0, 20203);
            return 20203;
        }

        // user id
        String uid = SharedPrefsUtil.getInstance().getUserId();
        LogUtil.i(TAG, "userId: " + uid);
        if (TextUtils.isEmpty(uid)) {
            uid = UUID.randomUUID().toString().replace("-", "");
            LogUtil.i(TAG, "userId: " + uid);

            SharedPrefsUtil.getInstance().setUserId(uid);
        }
        // Covers the case where the id is still empty after the lookup and generation; init then
        // returns 20204 before auth_id is set.
        if (TextUtils.isEmpty(uid)) {
            LogUtil.e(TAG, "userId is empty.");
            dataTrackSdkFailed(0, 20204);
            return 20204;
        }
        retCode = Config.setParam("auth_id", uid);
        if (0 != retCode) {
            LogUtil.e(TAG, "KEY_AUTH_ID ret: " + retCode);
            dataTrackSdkFailed(0, 20205);
            return 20205;
        }

        // appid is given as "appid:key"
        if (!TextUtils.isEmpty(mAppid)) {
            String[] appids = mAppid.split(":");
            Config.setParam("appid", appids[0]);
            if (appids.length > 1) {
                Config.setParam("key", appids[1]);
            }
        }

        // log only the app id, never the key after ':'
        LogUtil.v(TAG, "appId =" + (TextUtils.isEmpty(mAppid) || mAppid.indexOf(':') < 0
                ? mAppid : mAppid.substring(0, mAppid.indexOf(':'))));

        // Reached only after every earlier step returned 0; IflyRecognizeEngine.init checks this
        // flag through isInit.
        mHasInit = true;
        return 0;
    }

    /**
     * Returns 0 if msc.cfg already exists as a regular file under the app's AISDK/msc external
     * files directory, or if copying the bundled config/msc.cfg asset there succeeds; otherwise
     * returns 1.
     */
    private static int checkAndCopyMscCfg(Context context) {
        boolean result = false;
        final String mscDirPath = context.getExternalFilesDir("AISDK/msc") + "/";
        final File mscCfgFile = new File(mscDirPath + "msc.cfg");

        if (mscCfgFile.exists() && !mscCfgFile.isDirectory()) {
            result = true;
        } else {
            // 不存在则删除避免cfg文件夹
            mscCfgFile.delete();
            // 拷贝
            result = copyFile(context, "config/msc.cfg", mscDirPath + "msc.cfg");
        }

        return (result ? 0 : 1);
    }

    /**
     * 拷贝文件。
     */

    private static boolean copyFile(Context context, String srcPath, String dstPath) {

        LogUtil.d(TAG, "copyFile | srcPath = " + srcPath + ", dstPath = " + dstPath);

        boolean result = false;

        InputStream is = null;
        FileOutputStream os = null;

        try {

            is = context.getAssets().open(srcPath);
            // 先判断，父目录是否存在，不存在则创建
            final File dstFile = new File(dstPath);
            final File parentFile = dstFile.getParentFile();
            if (null != parentFile && !parentFile.exists()) {
                parentFile.mkdirs();
            }

            os = new FileOutputStream(dstPath);

            final int BUFFER_SIZE = 1024;
            byte[] buffer = new byte[BUFFER_SIZE];
            int length;
            // read returns -1 at the end of the stream, which ends the loop; a read of 0 bytes
            // simply writes nothing.
            while ((length = is.read(buffer)) >= 0) {
                os.write(buffer, 0, length);
            }

            result = true;

        } catch (Throwable e) {
            LogUtil.e(TAG, "", e);
        } finally {

            // 关闭输出流。
            try {
                if (null != os) {
                    os.close();
                }
            } catch (Throwable e) {
                LogUtil.w(TAG, "", e);
            }

            // 关闭输入流。
            try {
                if (null != is) {
                    is.close();
                }
            } catch (Throwable e) {
                LogUtil.w(TAG, "", e);
            }

        }

        return result;

    }

    public static ThreadPoolExecutor getThreadPoolExecutor() {
        return executor;
    }

    public static boolean isInit() {
        return mHasInit;
    }

    public static Context getContext() {
        return mApplicationContext;
    }

    /**
     * For package "com.example.app" this gives SDK_LOG_DIR/com.example.app/pcm/ifly.
     */
    public static String getPcmFileCacheDir() {
        return SDK_LOG_DIR + File.separator + mPackageNames + File.separator + "pcm" + File.separator + "ifly";
    }

    public static String getIflyAsrLogDir() {
        return SDK_LOG_DIR + File.separator + mPackageNames + File.separator + "asr";
    }

    /**
     * Uploads the failure under a fixed event ID, with the engine type and error code sent as
     * strings; every call in init passes engine type 0.
     */
    private static void dataTrackSdkFailed(int engineType, int errorCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("enginetype", String.valueOf(engineType));
        map.put("errmsg", String.valueOf(errorCode));

        DataTracker.getInstance().upload("S33|10002", map);
    }
}
