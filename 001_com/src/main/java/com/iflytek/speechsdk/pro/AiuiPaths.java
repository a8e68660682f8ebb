package com.iflytek.speechsdk.pro;

import android.os.Environment;

/**
 * AIUI的全局配置
 */
public final class AiuiPaths {

    /**
     * Resolved once when the class loads; setAudioDir does not change it.
     */
    private static String aiuiDir = Environment.getExternalStorageDirectory() + "/AIUI/";
    private static String audioDir = aiuiDir + "audio/raw/";

    /**
     * 设置是否开启日志，开启时日志级别为0，关闭时为8。
     *
     * @param enable 是否开启。
     */
    public static void setLogEnabled(boolean enable) {
        SpeechSuiteLog.setLogLevel(enable ? 0 : 8);
    }

    /**
     * 设置是否开启录音功能，其余录音参数取默认值。
     *
     * @param enable 是否开启
     */
    public static void setRecordEnabled(boolean enable) {
        // The remaining three values are passed unchanged to AudioDumper.setDumpParams.
        setRecordParams(enable, -1, 0, 0);
    }

    /**
     * 设置录音功能参数。
     *
     * @param enable 是否开启
     * @param fileMaxCount 录音文件存储上限条数
     * @param fileMaxDay 录音文件最大保存时长
     * @param delAfterRecognize 识别后是否删除录音文件
     */
    public static void setRecordParams(boolean enable, long fileMaxCount, long fileMaxDay, int delAfterRecognize) {
        AudioDumper.setDumpParams(enable, fileMaxCount, fileMaxDay, delAfterRecognize);
    }

    /**
     * 获取是否开启录音功能状态。
     *
     * @return 返回录音功能是否开启。
     */
    public static boolean isRecording() {
        return AudioDumper.isDumpEnabled();
    }

    /**
     * 设置存储录音文件的目录路径。
     *
     * @param path 存储录音文件的目录路径
     */
    public static void setRecordPath(String path) {
        AudioDumper.setDumpPath(path);
    }

    /**
     * 获取AIUI的文件目录路径。
     */
    public static String getAiuiDir() {
        return aiuiDir;
    }

    /**
     * Only audioDir changes; aiuiDir and the path given to setRecordPath are kept separately.
     */
    public static void setAudioDir(String dir) {
        audioDir = dir;
    }
}
