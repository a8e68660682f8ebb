package com.iflytek.speechsdk.pro;

/**
 * The settings for saving recorded audio to files: whether it is on, where the files go, how many
 * are kept and for how many days, and whether a file is deleted once recognized.
 */
public class AudioDumper {

    private static volatile boolean sEnabled;
    private static volatile long sFileMaxCount = -1;
    private static volatile long sFileMaxDay;
    private static volatile int sDelAfterRecognize;
    private static volatile String sDumpPath;

    public static void setDumpParams(boolean enable, long fileMaxCount, long fileMaxDay, int delAfterRecognize) {
        sEnabled = enable;
        sFileMaxCount = fileMaxCount;
        sFileMaxDay = fileMaxDay;
        sDelAfterRecognize = delAfterRecognize;
    }

    public static boolean isDumpEnabled() {
        return sEnabled;
    }

    public static void setDumpPath(String path) {
        sDumpPath = path;
    }
}
