/*
 * Wraps AgentLog so that every tag gets the "VAASDK-" prefix, and gates output: d logs only when
 * DEBUG is set, and r logs only when both ISROOT and DEBUG are set. Both flags are read once from
 * system properties when the class loads. deletePcm separately trims the PCM dump folder under
 * PATH by keeping files, in descending name order, until their total size passes MAX_PCM_LENGTH.
 */
package com.vivo.agentsdk.util;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import vivo.a.AgentLog;

public class Logit {

    public static final String KEY_VIVO_LOG_CTRL = "persist.sys.log.ctrl";
    public static final String KEY_WAKEUP_TOAST_CTRL = "persist.sys.prop.voice.wakeup.debug";
    public static final String LOGTAG = "VAASDK-";
    /**
     * True when persist.sys.log.ctrl is "yes" (an unset property reads as "no") or the build type
     * is eng; it is not final, so it can be changed after load.
     */
    public static boolean DEBUG = "yes".equals(ReflectionUtils.getSystemProperties(KEY_VIVO_LOG_CTRL, "no")) || "eng".equals(Build.TYPE);
    /**
     * Only the exact value "1" counts; the "unknow" default and every other value give false.
     */
    public static boolean ISROOT = "1".equals(ReflectionUtils.getSystemProperties("persist.sys.is_root", "unknow"));
    /**
     * 音频输出工作地址
     */
    public static final String LOG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ASR";

    /**
     * pcm的输出地址
     */
    public static final String PATH = LOG_PATH + File.separator + "pcm" + File.separator;
    /**
     * 30 * 1024 * 1024 = 31,457,280 bytes.
     */
    final static long MAX_PCM_LENGTH = 30 * 1024 * 1024;

    public static final boolean canShowWakeupToast() {
        // A missing property reads as 0, so only a stored value of exactly 1 enables the toast.
        int val = SystemProperitesUtil.getInt(KEY_WAKEUP_TOAST_CTRL, 0);
        return val == 1 ? true : false;
    }

    public static final void v(String tag, final String msg) {
        AgentLog.verbose(LOGTAG + tag, msg);
    }

    public static final void e(String tag, final String msg) {
        AgentLog.error(LOGTAG + tag, msg);
    }

    public static final void d(String tag, final String msg) {
        if (DEBUG) {
            AgentLog.debug(LOGTAG + tag, msg);
        }
    }

    public static final void e(String tag, String msg, Throwable tr) {
        AgentLog.error(LOGTAG + tag, msg, tr);
    }

    public static final void w(String tag, String msg) {
        AgentLog.warn(LOGTAG + tag, msg);
    }

    public static final void i(String tag, final String msg) {
        AgentLog.info(LOGTAG + tag, msg);
    }

    public static final void r(String tag, final String msg) {
        if (ISROOT) {
            if (DEBUG) {
                AgentLog.debug(LOGTAG + tag, msg);
            }
        }
    }

    /**
     * Synchronized on the class so two callers cannot walk and delete the same folder at once. For
     * example, with sizes 20 MB, 8 MB, 5 MB and 4 MB in sorted order, the running totals are 20,
     * 28 and then 33 MB, which passes the limit. The 5 MB and 4 MB files are deleted, leaving 28
     * MB.
     */
    public static synchronized void deletePcm() {
        boolean isDeleteFirst = false;
        long mLastFileSize = 0;
        File dir = new File(PATH + "com.vivo.agent"+File.separator);
        if (dir.isDirectory()) {
            String[] files = dir.list();
            // list() returns null on an I/O error; that case and an empty folder both leave
            // nothing to delete.
            if (files == null || files.length == 0) {
                return;
            }
            // 对该目录下的所有文件和文件夹按文件名进行降序排序
            Arrays.sort(files, Collections.reverseOrder());
            for (String filename : files) {
                File listFile = new File(PATH + "com.vivo.agent"+File.separator+filename);
                // Sizes are added up only until the limit is crossed; from then on every later
                // file is deleted without being measured.
                if (!isDeleteFirst) {
                    mLastFileSize += listFile.length();
                    // 如果文件总大小超过限制值，则开启删除模式
                    if (mLastFileSize > MAX_PCM_LENGTH ) {
                        isDeleteFirst = true;
                    }
                }

                if (isDeleteFirst) {
                    listFile.delete();
                    Logit.e(LOGTAG, "delete file: " + filename);
                }
            }
        }
    }
}
