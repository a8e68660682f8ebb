/*
 * Extracts a zip archive into a directory with one producer and a pool of worker threads. The
 * calling thread reads each entry's bytes into memory and queues a task that creates the directory
 * or writes the file, while six worker threads poll the bounded queue and run those tasks. Three
 * pieces of state are shared: mExeFlag records any failure and stops the workers, mFinishedFlag
 * tells idle workers the producer is done, and a latch lets the producer wait until every worker
 * has exited. If the parallel path throws, extract runs ZipExtractor on the same archive file
 * instead. An instance serves one extraction, since the stream is closed and the latch used up
 * after the first run.
 */
package com.vivo.hybrid.main.impl;

import android.text.TextUtils;

import com.vivo.hybrid.vlog.LogUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.brivirel.cache.CacheException;
import org.brivirel.cache.ZipExtractor;
import org.brivirel.common.utils.FileUtils;

public class ZipExtractorImpl {
    private static final String TAG = "AsyncZipExtractor";
    /**
     * Number of worker threads; the latch is sized to match so the producer can wait for each one.
     */
    private static final int MAX_THREAD = 6;
    /**
     * Set by a failure in the producer or in any task. Workers stop polling once it is true, and
     * innerExtract throws after the workers have exited.
     */
    private final AtomicBoolean mExeFlag = new AtomicBoolean(false);
    /**
     * Set only after the producer loop ends. A worker that finds the queue empty while this is
     * true exits.
     */
    private final AtomicBoolean mFinishedFlag = new AtomicBoolean(false);
    /**
     * Each worker counts this down once as it exits. The latch cannot be reset, so it only serves
     * one innerExtract call.
     */
    private final CountDownLatch mThreadCountDownLatch = new CountDownLatch(MAX_THREAD);
    /**
     * Bounded to 40 tasks, which limits how many in-memory entry buffers can be waiting; offer
     * waits up to one second for space.
     */
    private LinkedBlockingQueue<WorkTask> mTaskQueue = new LinkedBlockingQueue<ZipExtractorImpl.WorkTask>(40);
    protected ZipInputStream mStream;
    private File mArchiveFile = null;

    /**
     * Opens a buffered zip stream and keeps the file for the fallback path. Returns null on any
     * exception, for example a missing file, so the caller can pick another extractor.
     */
    public static ZipExtractorImpl create(File file) {
        try {
            ZipInputStream inputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
            ZipExtractorImpl zipExtractorImpl = new ZipExtractorImpl(inputStream);
            zipExtractorImpl.mArchiveFile = file;
            return zipExtractorImpl;
        } catch (Exception e) {
            LogUtils.e("AsyncZip", "create failed : " + e);
            return null;
        }
    }

    /**
     * If the parallel extraction throws anything, the archive is reopened with ZipExtractor and
     * extracted again into the same directory. Exceptions from that fallback propagate to the
     * caller, and the first failure is logged only after the fallback returns.
     */
    public void extract(File file) throws IOException, CacheException {
        try {
            innerExtract(file);
        } catch (Exception e) {
            ZipExtractor.create(mArchiveFile).extract(file);
            LogUtils.e(TAG, "ZipDegrade , ZipException failed : " + e);
        }
    }

    /**
     * When built this way rather than through create, mArchiveFile stays null and is handed to the
     * fallback as is.
     */
    public ZipExtractorImpl(ZipInputStream inputStream) {
        mStream = inputStream;
    }

    private void innerExtract(final File outDir) throws Exception {
        try {
            if (mStream == null || outDir == null) {
                throw new IOException("Failed to save file");
            }

            // 创建消费者线程
            for (int index = 0; index < MAX_THREAD; index++) {
                WorkThread workThread = new WorkThread();
                workThread.start();
            }

            // 主线程生产数据
            while (true) {
                // The loop also stops as soon as any worker has flagged a failure.
                ZipEntry nextEntry = mStream.getNextEntry();
                if (nextEntry == null || mExeFlag.get()) {
                    break;
                }

                final String name = nextEntry.getName();
                if (!TextUtils.isEmpty(name) && name.indexOf("DS_Store") > 0) {
                    continue;
                }
                // Entry names containing "../" are skipped and never joined to outDir.
                if (!TextUtils.isEmpty(name) && name.contains("../")) {
                    continue;
                }
                boolean offerSuccess;
                if (nextEntry.isDirectory()) {
                    // The directory task marks failure and rethrows, which ends the worker that
                    // ran it.
                    offerSuccess = mTaskQueue.offer(new WorkTask() {
                        @Override
                        void run() throws Exception {
                            try {
                                File file = new File(outDir, name);
                                file.mkdirs();
                            } catch (Exception e) {
                                mExeFlag.set(true);
                                LogUtils.e("AsyncZip", "mkdirs failed : " + e);
                                throw new Exception("mkdirs failed : " + e);
                            }
                        }
                    }, 1, TimeUnit.SECONDS);
                } else {
                    // ZipInputStream can only be read in sequence, so the producer reads the whole
                    // entry itself and hands the worker only the bytes. A 20 KB entry takes at
                    // least three reads of up to 8 KB each before read returns -1.
                    final File destFile = new File(outDir, name);
                    ByteArrayOutputStream baos = null;
                    try {
                        byte[] buffer = new byte[8 * 1024];
                        baos = new ByteArrayOutputStream();
                        int length = 0;
                        while ((length = mStream.read(buffer)) >= 0) {
                            baos.write(buffer, 0, length);
                        }
                        baos.flush();
                        final byte[] bytes = baos.toByteArray();
                        offerSuccess = mTaskQueue.offer(new WorkTask() {
                            @Override
                            void run() throws Exception {
                                // Creates missing parent directories because a file entry can come
                                // before its directory entry, or without one. Any existing file is
                                // deleted first.
                                try {
                                    File parentFile = destFile.getParentFile();
                                    if (!parentFile.exists()) {
                                        parentFile.mkdirs();
                                    }
                                    if (destFile.exists() && !destFile.delete()) {
                                        throw new IOException("Failed to save file");
                                    }
                                    saveFile(bytes, outDir, name);
                                } catch (Exception e) {
                                    mExeFlag.set(true);
                                    LogUtils.e("AsyncZip", "saveFile failed : " + e);
                                    throw new Exception("saveFile failed : " + e);
                                }
                            }
                        }, 1, TimeUnit.SECONDS);
                    } finally {
                        FileUtils.closeQuietly(baos);
                    }
                }
                // Moves the stream past the current entry's data so getNextEntry starts at the
                // next header.
                mStream.closeEntry();

                // The queue stayed full for a whole second. This counts as a failure, so the
                // producer stops reading.
                if (!offerSuccess) {
                    mExeFlag.set(true);
                    break;
                }
            }
        } catch (Exception e) {
            // Any producer error sets the flag, so workers quit instead of draining the remaining
            // tasks.
            mExeFlag.set(true);
            LogUtils.e("AsyncZip", "extract failed : " + e);
        } finally {
            // Marking the producer finished lets workers drain the queue and exit. The wait lasts
            // until every worker has exited.
            FileUtils.closeQuietly(mStream);
            mFinishedFlag.set(true);
            try {
                if (mThreadCountDownLatch.getCount() > 0) {
                    mThreadCountDownLatch.await();
                }
            } catch (InterruptedException e) {
                LogUtils.e("AsyncZip", "await timeout : " + e);
            }
            // Set if the producer or any task failed. Throwing here makes extract fall back.
            if (mExeFlag.get()) {
                LogUtils.e("AsyncZip", "extract failed[0]");
                throw new Exception("extract failed[0]");
            }

            // The count can still be above zero here only if the await above was interrupted
            // before every worker exited.
            if (mThreadCountDownLatch.getCount() > 0) {
                LogUtils.e("AsyncZip", "extract failed[1]");
                throw new Exception("extract failed[1]");
            }
        }
    }

    /**
     * Wraps the bytes in a stream and writes them with FileUtils.saveToFile. A false return
     * becomes an IOException.
     */
    protected void saveFile(byte[] bytes, File outDir, String name) throws IOException {
        ByteArrayInputStream bais = null;
        try {
            bais = new ByteArrayInputStream(bytes);
            File destFile = new File(outDir, name);
            if (!FileUtils.saveToFile(bais, destFile)) {
                throw new IOException("Failed to save file");
            }
        } finally {
            FileUtils.closeQuietly(bais);
        }
    }

    abstract class WorkTask {
        abstract void run() throws Exception;
    }

    class WorkThread extends Thread {
        @Override
        public void run() {
            // The 5 ms poll timeout keeps the worker checking the flags often. The worker exits on
            // a flagged failure, on a task exception, or on an empty queue after the producer has
            // finished.
            while (!mExeFlag.get()) {
                boolean noTask = false;
                try {
                    WorkTask task = mTaskQueue.poll(5, TimeUnit.MILLISECONDS);
                    if (task != null) {
                        task.run();
                    } else {
                        noTask = true;
                    }
                } catch (InterruptedException e) {
                    LogUtils.e("AsyncZip", "WorkThread failed : " + e);
                    mExeFlag.set(true);
                } catch (Exception e) {
                    mExeFlag.set(true);
                    LogUtils.e("AsyncZip", "WorkThread failed : " + e);
                    break;
                }
                if (noTask && mFinishedFlag.get()) {
                    break;
                }
            }
            // Reached on every exit path, so the producer's await always gets one count from each
            // worker.
            mThreadCountDownLatch.countDown();
        }
    }
}
