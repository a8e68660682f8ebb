/*
 * Records audio to local PCM files for debugging. open creates an original file and, when VAD
 * saving is on, a matching post-VAD file; writeOriginal and writePost append bytes; close releases
 * both and prunes old recordings. Calls must run open, then the writes, then close, and none of
 * them writes anything while the instance is disabled. Auto-named files in a pair share one
 * timestamp, so each original/VAD pair can be found and deleted together.
 */
package com.iflytek.speechsdk.pro;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

/**
 * 封装写本地文件的方法的类.
 */
public class VadFileLog {

    /**
     * Shared base directory for auto-named files; changing it affects later open calls on every
     * instance.
     */
    private static String sLogDir = "/sdcard/iflytek/SpeechSdk";

    public static void setLogDir(String value) {
        sLogDir = value;
    }

    public static String getLogDir() {
        return sLogDir;
    }

    /**
     * Default copied into each instance's switch when the instance is constructed; later changes
     * to it do not reach existing instances.
     */
    private static boolean sEnabled = false;

    /**
     * 本地写文件开关，独立控制。
     */
    private boolean mEnabled = sEnabled;

    /**
     * 子目录.
     */
    private String mSubDir = null;

    /**
     * 本地文件路径.为空将自动生成
     */
    private String mFilePath = null;

    /**
     * 是否保存VAD处理后的数据，默认true
     */
    private boolean mSaveVad = true;

    /**
     * 写文件输出流.
     */
    private RandomAccessFile mOriginalFile = null;
    /**
     * Receives the post-VAD stream; stays null when mSaveVad is false or an explicit file path is
     * set.
     */
    private RandomAccessFile mPostFile = null;


    /**
     * 修剪的log数量.
     */
    private int mLogMaxCount = 10;

    /**
     * 控制文件目录.
     */
    private String mLogCtrlPath = null;

    public VadFileLog() {
    }

    /**
     * 设置用于测试是否写缓存文件的开关.
     */
    public void setEnabled(boolean on) {
        mEnabled = on;
    }

    /**
     * 获取本地测试用写文件开关.
     */
    public boolean isEnabled() {
        return mEnabled;
    }

    public void setSubDir(String subDir) {
        this.mSubDir = subDir;
    }

    /**
     * 设置写文件路径.
     */
    public void setFilePath(String value) {
        mFilePath = value;
    }

    /**
     * 设置是否保存VAD处理后的数据.
     */
    public void setSaveVad(boolean value) {
        mSaveVad = value;
    }

    /**
     * 设置最大保留的缓存文件个数.
     *
     * @param value 最小为1
     */
    public void setLogMaxCount(int value) {
        if (1 > value) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logWarn("SPEECH_VadFileLog", "setLogMaxCount | 1 > " + value + ", set to 1");
            }
            // Clamping keeps trimLogs retaining at least one recording.
            value = 1;
        }

        mLogMaxCount = value;
    }

    public void open() {
        if (!mEnabled) {
            return;
        }

        if (mOriginalFile != null || mPostFile != null) {
            DebugLog.logError("SPEECH_VadFileLog", "open | mOriginalFile or mPostFile not null");
        }

        String pstrOriginalFilePath = null;
        String pstrPostFilePath = null;

        // Without an explicit path, both names come from one timestamp under sLogDir and the
        // optional subdirectory, giving <stamp>_original.pcm and <stamp>_vad.pcm.
        if (TextUtils.isEmpty(mFilePath)) {
            String nowTime = null;

            String subPath = TextUtils.isEmpty(mSubDir) ? "" : File.separator + mSubDir;

            // Remembered for trimLogs, which prunes only this directory; it is assigned only on
            // this branch.
            mLogCtrlPath = sLogDir + subPath;
            nowTime = createTimestamp();

            pstrOriginalFilePath = mLogCtrlPath + File.separator + nowTime + "_original.pcm";
            if (mSaveVad) {
                pstrPostFilePath = mLogCtrlPath + File.separator + nowTime + "_vad.pcm";
            }

        } else {
            // An explicit path yields just the original file; no VAD file is opened even when
            // mSaveVad is true.
            pstrOriginalFilePath = mFilePath;
        }

        if (!TextUtils.isEmpty(pstrOriginalFilePath)) {
            DebugLog.logDebug("SPEECH_VadFileLog", "open | " + "originalFilePath = " + pstrOriginalFilePath);

            File file = new File(pstrOriginalFilePath);
            if (file.exists()) {
                // Deleting first matters because RandomAccessFile in rw mode does not truncate, so
                // old bytes past the new data would remain.
                file.delete();
            }

            File tmpdir = file.getParentFile();
            if (tmpdir != null) {
                // Creates missing directories so the open below can succeed on first use.
                tmpdir.mkdirs();
            }

            try {
                mOriginalFile = new RandomAccessFile(file, "rw");
            } catch (Exception e) {
                DebugLog.logErrorWithThrowable("SPEECH_VadFileLog", "", e);
            }
        }

        if (!TextUtils.isEmpty(pstrPostFilePath)) {
            DebugLog.logDebug("SPEECH_VadFileLog", "open | " + "postFilePath = " + pstrPostFilePath);

            File file = new File(pstrPostFilePath);
            if (file.exists()) {
                file.delete();
            }

            File tmpdir = file.getParentFile();
            if (tmpdir != null) {
                tmpdir.mkdirs();
            }

            try {
                mPostFile = new RandomAccessFile(file, "rw");
            } catch (Exception e) {
                DebugLog.logErrorWithThrowable("SPEECH_VadFileLog", "", e);
            }
        }
    }

    public void close(){
        if (null != mOriginalFile) {
            try {
                mOriginalFile.close();
            } catch (Exception e) {
                DebugLog.logWarnThrowable("SPEECH_VadFileLog", e);
            }
            // Clearing the reference makes later writes no-ops until the next open.
            mOriginalFile = null;
        }

        if (null != mPostFile) {
            try {
                mPostFile.close();
            } catch (Exception e) {
                DebugLog.logWarnThrowable("SPEECH_VadFileLog", e);
            }
            mPostFile = null;
        }

        // Pruning runs after both files are closed, and the finished recording is counted among
        // the files found.
        trimLogs();
    }

    public void writeOriginal(byte[] data, int offset, int length) {
        if (null != mOriginalFile) {
            try {
                // Exceptions are logged and dropped, so a failed write never reaches the caller.
                mOriginalFile.write(data, offset, length);
            } catch (Exception e) {
                DebugLog.logWarnThrowable("SPEECH_VadFileLog", e);
            }
        }
    }

    public void writePost(byte[] data, int offset, int length) {
        if (null != mPostFile) {
            try {
                mPostFile.write(data, offset, length);
            } catch (Exception e) {
                DebugLog.logWarnThrowable("SPEECH_VadFileLog", e);
            }
        }
    }

    /**
     * 处理日志的最大保留个数.
     */
    private void trimLogs() {
        if (!mEnabled) {
            return;
        }

        if (DebugLog.isDebugEnabled())
            DebugLog.logDebug("SPEECH_VadFileLog", "procLogMaxCount | LogMaxCount = " + mLogMaxCount);

        if (TextUtils.isEmpty(mLogCtrlPath)) {
            if (DebugLog.isDebugEnabled())
                DebugLog.logDebug("SPEECH_VadFileLog", "procLogMaxCount | LogCtrlPath is empty");
            return;
        }

        File ctrldir = new File(mLogCtrlPath);

        // Only originals are listed; each one's VAD partner is derived from its name below.
        File[] listFiles = ctrldir.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {

                if (filename.endsWith("_original.pcm")) {
                    return true;
                }

                return false;
            }

        });

        int logCount = 0;
        if (null == listFiles)
            logCount = 0;
        else
            logCount = listFiles.length;

        if (DebugLog.isDebugEnabled())
            DebugLog.logDebug("SPEECH_VadFileLog", "procLogMaxCount | logCount = " + logCount);

        // A null listing gives a count of zero, which is always within a limit of at least one, so
        // the sort below never receives null.
        if (mLogMaxCount >= logCount) {
            return;
        }

        // 按照文件名排序，时间久的在前
        Arrays.sort(listFiles, new Comparator<File>() {

            @Override
            public int compare(File lhs, File rhs) {
                return compareByName(lhs, rhs);
            }

            public int compareByName(File lhs, File rhs) {
                // Names begin with a fixed-width yyyyMMdd_HHmmssSSS stamp, so string order is also
                // chronological order.
                return lhs.getName().compareTo(rhs.getName());
            }

        });

        // Deletes the oldest excess: with a limit of 10 and 13 originals, indexes 0 to 2 are
        // removed.
        for (int i = 0; i < listFiles.length - mLogMaxCount; i++) {
            File currentFile = listFiles[i];

            currentFile.delete();
            if (DebugLog.isDebugEnabled())
                DebugLog.logDebug("SPEECH_VadFileLog", "procLogMaxCount | delete " + currentFile);

            // The VAD file name is derived by swapping the suffix; if that file was never created,
            // delete just returns false.
            String postFilePath = currentFile.getAbsolutePath().replace("_original.pcm", "_vad.pcm");
            File postFile = new File(postFilePath);

            postFile.delete();
            if (DebugLog.isDebugEnabled())
                DebugLog.logDebug("SPEECH_VadFileLog", "procLogMaxCount | delete " + postFile);
        }
    }

    private String createTimestamp() {
        String ret = null;
        try {
            final Date now = new Date();
            // Millisecond precision keeps two recordings opened in the same second from sharing a
            // name.
            final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
            ret = formatter.format(now);
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable("SPEECH_VadFileLog", "", e);
        }
        return ret;

    }
}
