/*
 * Writes raw audio streams to timestamped files and trims the folder by total size.
 * getPcmSaveListener returns a listener whose onStart opens a new file only while BbklogReceiver
 * reports logging on, whose onBuffer appends to that file, and whose onEnd closes it and queues a
 * cleanup on DefaultThreadCachePool. Every listener from one PcmSave shares the fos field, so
 * sessions on one instance must run one after another: start, buffers, end.
 */
package com.vivo.speechsdk.core.internal.pcm;

import com.vivo.speechsdk.base.thread.DefaultThreadCachePool;
import com.vivo.speechsdk.base.utils.BbklogReceiver;
import com.vivo.speechsdk.base.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

public class PcmSave {

    private static final String TAG = "PcmSave";
    private String fileDir;
    private String fileFormat;
    /**
     * Null whenever no file is open; onBuffer checks it, so buffers that arrive without a
     * successful onStart are dropped.
     */
    private FileOutputStream fos = null;

    /**
     * Fields run from year down to second with fixed widths, so file names sort in time order;
     * deletePcm relies on this.
     */
    private static String DATE_TO_STRING_DETAIL_PATTERN = "yyyy_MM_dd_HH_mm_ss";

    // 外部日志开关打开后，默认文件夹最大限制为30M
    private static final long MAX_PCM_LENGTH = 30 * 1024 * 1024;
    // 内部日志开关打开后，默认文件夹最大限制为1G
    private static final long MAX_PCM_LENGTH_VERBOSE = (long) 1024 * 1024 * 1024;

    /**
     * fileDir is only read when a session starts or cleanup runs; fileFormat becomes the file
     * extension after a dot.
     */
    public PcmSave(String fileDir, String fileFormat) {
        this.fileDir = fileDir;
        this.fileFormat = fileFormat;
    }

    public IPcmSaveListener getPcmSaveListener() {
        return new IPcmSaveListener() {
            @Override
            public void onStart() {
                if (BbklogReceiver.getInstance().isBbklogOn()) {
                    try {
                        File fileFolder = new File(fileDir);
                        // The mkdirs result is not checked; if the folder can't be made, the
                        // FileOutputStream constructor throws FileNotFoundException, which is only
                        // logged, and fos is not assigned.
                        if (!fileFolder.exists()) {
                            fileFolder.mkdirs();
                        }
                        File file = new File(fileFolder.getAbsolutePath() + File.separator + new SimpleDateFormat(DATE_TO_STRING_DETAIL_PATTERN)
                                .format(new Date()) + "." + fileFormat);
                        fos = new FileOutputStream(file);
                        LogUtil.i(TAG, "onStart fileDir =" + fileFolder.getAbsolutePath() + " pcmFile=" + file.getAbsolutePath());
                    } catch (FileNotFoundException e) {
                        LogUtil.e(TAG, "onStart exception", e);
                    }
                }
            }

            @Override
            public void onBuffer(byte[] buffer, int length) {
                if (fos != null) {
                    LogUtil.v(TAG, "onBuffer length =" + length);
                    try {
                        // Writes just the first length bytes, so callers may pass a larger reused
                        // buffer; an IOException is logged and the stream stays open for later
                        // buffers.
                        fos.write(buffer, 0, length);
                    } catch (IOException e) {
                        LogUtil.e(TAG, "write exception", e);
                    }
                }
            }

            @Override
            public void onEnd() {
                if (fos != null) {
                    LogUtil.i(TAG, "pcm save onEnd");
                    try {
                        fos.close();
                        // Clearing fos after close turns later onBuffer calls into no-ops until
                        // the next onStart.
                        fos = null;
                    } catch (IOException e) {
                        LogUtil.e(TAG, "close exception", e);
                    }
                }
                // Cleanup is queued on every onEnd, even when no file was opened, and runs off the
                // calling thread so the size scan does not block the caller.
                DefaultThreadCachePool.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        deletePcm();
                    }
                });
            }
        };
    }

    /**
     * Keeps the newest files whose running total stays within the cap and deletes the rest.
     * Example with the 30 MiB cap and files of 20, 8, 5 and 4 MiB, newest first: totals 20, 28,
     * 33; the 5 MiB file crosses the cap, so it and the 4 MiB file are deleted while the first two
     * stay.
     */
    private void deletePcm() {
        File fileFolder = new File(fileDir);
        // A missing folder, or a plain file at fileDir, ends cleanup with no change.
        if (fileFolder.isDirectory()) {
            String[] files = fileFolder.list();
            if (files == null || files.length == 0) {
                return;
            }
            // Descending name order puts the newest timestamped file first.
            Arrays.sort(files, Collections.reverseOrder());
            long fileDirLength = 0;
            boolean needDelete = false;
            for (String fileStr : files) {
                File file = new File(fileFolder.getAbsolutePath() + File.separator + fileStr);
                if (!needDelete) {
                    fileDirLength += file.length();
                    // LogUtil.isPrivateLog is checked for each file and picks the 1 GiB cap or the
                    // 30 MiB cap.
                    if (fileDirLength > (LogUtil.isPrivateLog() ? MAX_PCM_LENGTH_VERBOSE : MAX_PCM_LENGTH)) {
                        needDelete = true;
                    }
                }
                if (needDelete) {
                    file.delete();
                    LogUtil.e(TAG, "delete file: " + fileStr);
                }
            }
        }
    }
}
