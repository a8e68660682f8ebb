/*
 * Downloads one video URL over HTTP into a local ".video" file in byte ranges, and tracks which
 * ranges are already cached so that a resumed or seeked pass requests only a missing gap. Cached
 * ranges live in a map keyed by start offset. The map is seeded from the saved segment list,
 * merged with the current range after each pass, and written back to the cache info, which a
 * worker thread then persists. startCacheTask(listener) resets state and calls seekToCacheTask,
 * which pauses any running executor, clears the suspend flag and starts a single download pass on
 * a fresh thread pool. During a pass the listener gets progress, limit-buffer and proxy-ready
 * callbacks. At the end the pass either moves on to the next gap or records the cache info and
 * reports completion.
 */
package com.vivo.mediacache.task;

import com.vivo.mediabase.LogEx;
import com.vivo.mediabase.WorkerThreadHandler;
import com.vivo.mediacache.CacheTrimmer;
import com.vivo.mediacache.VideoCacheConfig;
import com.vivo.mediacache.exception.CustomException;
import com.vivo.mediacache.listener.ContentLengthListener;
import com.vivo.mediacache.listener.IVideoCacheTaskListener;
import com.vivo.mediacache.model.VideoCacheInfo;
import com.vivo.mediacache.okhttp.OkHttpManager;
import com.vivo.mediacache.utils.VideoProxyCacheUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OkHttpVideoCacheTask extends VideoCacheTask {
    private static final String TAG = "OkHttpVideoCacheTask";
    /**
     * Holds Long.MAX_VALUE when ignoreHeader is set, until the response reports a content length.
     * It is the end of non-preload ranges, the target of isCompleted and the divisor for the
     * progress percent.
     */
    private long mTotalLength;
    /**
     * The local proxy URL is announced early only when this is 1, or when it is 2 and the cache
     * info is complete; any other value never announces it.
     */
    private int mMoovLoc;
    /**
     * Holds the range requested by the current pass, with Long.MIN_VALUE and Long.MAX_VALUE
     * meaning unset. updateCacheInfo moves its end to the bytes actually written before merging.
     */
    private VideoRange mCurCacheRange;
    /**
     * Keys are range starts and iteration follows insertion order, which is the order that both
     * getVideoRequestRange and mergeVideoRange walk.
     */
    private LinkedHashMap<Long, VideoRange> mVideoRangeMap;
    /**
     * Holds the same map object as the cache info's segment list (start to end); it is read at
     * construction and cleared and refilled after each merge.
     */
    private final LinkedHashMap<Long, Long> mSegmentList;

    public OkHttpVideoCacheTask(VideoCacheConfig config, VideoCacheInfo cacheInfo,
            HashMap<String, String> headers) {
        super(config, cacheInfo, headers);
        mMoovLoc = cacheInfo.getMoovLoc();
        mTotalLength = config.ignoreHeader() ? Long.MAX_VALUE : cacheInfo.getTotalLength();
        mCurrentLength = cacheInfo.getCacheLength();
        mSegmentList = cacheInfo.getSegmentList();
        mVideoRangeMap = new LinkedHashMap<>();
        mCurCacheRange = new VideoRange(Long.MIN_VALUE, Long.MAX_VALUE);
        initSegements();
    }

    /**
     * The start test is strict, so a range that shares bigRange's start is never reported as
     * contained. For example, [0,500] does not contain [0,200], which lets mergeVideoRange keep
     * finalRange itself when filtering.
     */
    private boolean containRange(VideoRange bigRange, VideoRange smallRange) {
        return bigRange.start < smallRange.start && bigRange.end >= smallRange.end;
    }

    /**
     * Picks the next gap to download around currentLength. The start is the end of a cached range
     * that holds currentLength or ends at most 4096 bytes before it, and the end is the start of
     * the first later cached range. Example: with ranges [0,1000] and [5000,8000] and
     * currentLength 3000, 3000 <= 1000+4096 gives start 1000, then 5000 > 3000 gives end 5000, so
     * the result is [1000,5000]. With an empty map the result is [currentLength, MAX].
     */
    private VideoRange getVideoRequestRange(long currentLength) {
        synchronized (this) {
            if (mVideoRangeMap.size() == 0) {
                return new VideoRange(currentLength, Long.MAX_VALUE);
            }
            printVideoRange();
            long start = 0;
            long end = Long.MAX_VALUE;

            Iterator<Map.Entry<Long, VideoRange>> it = mVideoRangeMap.entrySet().iterator();
            Map.Entry<Long, VideoRange> entry = null;
            while (it.hasNext()) {
                entry = it.next();
                VideoRange range = entry.getValue();
                // If the very first range already starts after currentLength, start is still 0.
                // For example, currentLength 100 with a first range at 500 yields [0,500].
                if (range.start > currentLength) {
                    end = range.start;
                    break;
                }

                if (range.start <= currentLength && range.end >= currentLength) {
                    start = range.end;
                } else if (currentLength <= range.end + 4096L) {
                    start = range.end;
                } else {
                    start = currentLength;
                }
            }
            return new VideoRange(start, end);
        }
    }

    /**
     * Copies each saved (start, end) pair into the range map in saved order, so a resumed task
     * knows which bytes are on disk.
     */
    private void initSegements() {
        Iterator<Map.Entry<Long, Long>> iterator = mSegmentList.entrySet().iterator();
        LogEx.i(TAG, "initSegments size=" + mSegmentList.size());
        while (iterator.hasNext()) {
            Map.Entry<Long, Long> entry = iterator.next();
            long start = entry.getKey();
            long end = entry.getValue();
            mVideoRangeMap.put(start, new VideoRange(start, end));
        }
        printVideoRange();
    }

    /**
     * True only when exactly one range remains, it starts at 0, and it ends at mTotalLength.
     */
    private synchronized boolean isCompleted() {
        if (mVideoRangeMap.size() == 1) {
            VideoRange range = mVideoRangeMap.get((long) 0);
            return range != null && range.end == mTotalLength;
        }
        return false;
    }

    /**
     * Folds mCurCacheRange into the range map and then rewrites the segment list from the map. The
     * early returns (unset or empty range, or a pass that wrote nothing past its start) also skip
     * that rewrite.
     */
    private synchronized void mergeVideoRange() {
        if (mVideoRangeMap.size() <= 0) {
            LogEx.i(TAG, "mergeVideoRange mCurDownloadRange=" + mCurCacheRange);
            // With no known ranges, the current range is stored as is, but only if both ends are
            // set and it is non-empty.
            if (mCurCacheRange.start != Long.MIN_VALUE && mCurCacheRange.end != Long.MAX_VALUE
                    && mCurCacheRange.start < mCurCacheRange.end) {
                mVideoRangeMap.put(mCurCacheRange.start, mCurCacheRange);
            } else {
                LogEx.i(TAG, "mergeVideoRange Cannot merge video range.");
            }
        } else if (!mVideoRangeMap.containsValue(mCurCacheRange)) {
            LogEx.i(TAG, "mergeVideoRange rangeLength>1, mCurDownloadRange=" + mCurCacheRange);
            if (mCurCacheRange.start == Long.MIN_VALUE || mCurCacheRange.end == Long.MAX_VALUE
                    || mCurCacheRange.start >= mCurCacheRange.end) {
                return ;
            }
            if (mCurrentLength <= mCurCacheRange.start) {
                return ;
            }

            // Example: map {0:[0,1000], 3000:[3000,5000]} and current [1000,3000]. The first range
            // overlaps the current start, so finalRange.start = 0. The second covers the current
            // end, so finalRange.end = 5000. Merging gives [0,5000].
            VideoRange finalRange = new VideoRange(Long.MIN_VALUE, Long.MAX_VALUE);
            Iterator<Map.Entry<Long, VideoRange>> it = mVideoRangeMap.entrySet().iterator();
            while (it.hasNext()) {
                VideoRange range = it.next().getValue();
                LogEx.i(TAG, "mergeVideoRange  item range=" + range);
                if (range.start > mCurCacheRange.end) {
                    finalRange.end = mCurCacheRange.end;
                    break;
                } else if (range.start <= mCurCacheRange.end && range.end >= mCurCacheRange.end) {
                    finalRange.end = range.end;
                    break;
                } else if (range.end >= mCurCacheRange.start && range.start <= mCurCacheRange.start) {
                    finalRange.start = range.start;
                } else if (range.end < mCurCacheRange.start) {
                    finalRange.start = mCurCacheRange.start;
                }
            }
            if (finalRange.start == Long.MIN_VALUE) {
                finalRange.start = mCurCacheRange.start;
            }
            if (finalRange.end == Long.MAX_VALUE) {
                finalRange.end = mCurCacheRange.end;
            }

            LogEx.i(TAG, "finalRange = " + finalRange);
            // A key that already exists is replaced in its old position, while a new key is
            // appended at the end of the iteration order.
            mVideoRangeMap.put(finalRange.start, finalRange);
            Iterator<Map.Entry<Long, VideoRange>> iterator = mVideoRangeMap.entrySet().iterator();
            LinkedHashMap<Long, VideoRange> tempMap = new LinkedHashMap<>();
            while (iterator.hasNext()) {
                VideoRange range = iterator.next().getValue();
                // Drops every range that lies inside finalRange, such as [3000,5000] in the
                // example above, leaving one merged entry.
                if (!containRange(finalRange, range)) {
                    tempMap.put(range.start, range);
                }
            }
            mVideoRangeMap.clear();
            mVideoRangeMap.putAll(tempMap);
        }

        LinkedHashMap<Long, Long> segmentMap = new LinkedHashMap<>();
        Iterator<Map.Entry<Long, VideoRange>> iterator = mVideoRangeMap.entrySet().iterator();
        while (iterator.hasNext()) {
            VideoRange entry = iterator.next().getValue();
            segmentMap.put(entry.start, entry.end);
        }
        mSegmentList.clear();
        mSegmentList.putAll(segmentMap);
        mCacheInfo.setSegmentList(mSegmentList);
    }

    /**
     * Suspends the task and trims the cache directory to the configured size before the listener
     * hears about the failure.
     */
    private void notifyCacheFailed(CustomException e) {
        mVideoTaskSuspend = true;
        cancelTimer();
        CacheTrimmer.getInstance().trimCache(mSaveDir, mCacheConfig.getCacheSize());
        mVideoCacheTaskListener.onTaskFailed(e);
    }

    private void notifyCacheFinished() {
        cancelTimer();
        CacheTrimmer.getInstance().trimCache(mSaveDir, mCacheConfig.getCacheSize());
        mVideoCacheTaskListener.onTaskFinished(mTotalLength);
    }

    private void notifyCacheProgress() {
        mCacheInfo.setCacheLength(mCurrentLength);
        // Example: 250 of 1000 bytes gives 25.0. The listener is called only when the value
        // differs from the last reported percent.
        float percent = mCurrentLength * 1.0f * 100 / mTotalLength;
        if (!VideoProxyCacheUtils.isFloatEqual(percent, mPercent)) {
            mVideoCacheTaskListener
                    .onTaskProgress(percent, mCurrentLength, mTotalLength);
            mPercent = percent;
        }
    }

    private void notifyLimitCacheFinished() {
        mVideoCacheTaskListener.onLimitCacheFinished();
    }

    /**
     * Runs after a non-preload pass reaches its end. It records progress, and if the cache is
     * still incomplete it restarts at that end offset so that getVideoRequestRange can pick the
     * next gap. If the cache is complete it stops the executor instead.
     */
    private void notifyNextVideoSegment(long currentLength) {
        updateCacheInfo();
        if (!mCacheInfo.isCompleted()) {
            pauseCacheTask();
            if (currentLength < mTotalLength) {
                seekToCacheTask(currentLength);
            }
        } else {
            if (mCacheExecutor != null && !mCacheExecutor.isShutdown()) {
                mCacheExecutor.shutdownNow();
                mVideoTaskSuspend = true;
                cancelTimer();
            }
        }
    }

    private void notifyProxyReadyIfNeeded() {
        if (!mProxyReady) {
            // The URL points at the local proxy as host:port/saveName/saveName.video. mProxyReady
            // makes the announcement happen at most once per startCacheTask(listener), but
            // startTimerTask still runs on every call.
            if ((mMoovLoc == 2 && mCacheInfo.isCompleted()) || mMoovLoc == 1){
                String url = String.format(Locale.US, "http://%s:%d/%s/%s",
                        mCacheConfig.getHost(), mCacheConfig.getPort(), mSaveName, mSaveName + ".video");
                mVideoCacheTaskListener.onLocalProxyReady(url, mTotalLength);
                mProxyReady = true;
            }
        }
        startTimerTask();
    }

    /**
     * Logs each known range in map order, for debugging only.
     */
    private synchronized void printVideoRange() {
        Iterator<Map.Entry<Long, VideoRange>> iterator = mVideoRangeMap.entrySet().iterator();
        while (iterator.hasNext()) {
            VideoRange range = iterator.next().getValue();
            LogEx.i(TAG, "printVideoRange : range = " + range);
        }
    }

    /**
     * Clamps the current range's end to the bytes written, capped at mTotalLength, then merges it
     * and records completion. Note that the stored cache length becomes the end of this pass, not
     * the sum of all ranges.
     */
    private synchronized void updateCacheInfo() {
        if (isCompleted()) {
            mCacheInfo.setCompleted(true);
        } else {
            mCurCacheRange.end = mCurrentLength > mTotalLength ? mTotalLength : mCurrentLength;
            mergeVideoRange();
            mCacheInfo.setCacheLength(mCurCacheRange.end);
            mCacheInfo.setCompleted(isCompleted());
        }

        // A complete cache also announces the proxy (for mMoovLoc 2) and reports finish; otherwise
        // only the cache directory is trimmed.
        if (mCacheInfo.isCompleted()) {
            notifyProxyReadyIfNeeded();
            notifyCacheFinished();
        } else {
            CacheTrimmer.getInstance().trimCache(mSaveDir, mCacheConfig.getCacheSize());
        }
        // Writes the cache info to disk on a worker thread, so the caller does not block on file
        // I/O.
        WorkerThreadHandler.submitRunnableTask(new Runnable() {
            @Override
            public void run() {
                LogEx.i(TAG, "updateCacheInfo Write file : " + mCacheInfo);
                VideoProxyCacheUtils.writeProxyCacheInfo(mCacheInfo, mSaveDir);
            }
        });
    }

    /**
     * shutdownNow interrupts a running pass. The suspend flag and the state save happen even when
     * no executor is running.
     */
    @Override
    public void pauseCacheTask() {
        if (mCacheExecutor != null && !mCacheExecutor.isShutdown()) {
            LogEx.i(TAG, "pauseCacheTask url=" + mUrl);
            mCacheExecutor.shutdownNow();
            cancelTimer();
        }
        mVideoTaskSuspend = true;
        updateCacheInfo();
    }

    @Override
    public void seekToCacheTask(long currentLength) {
        // Order matters here: pauseCacheTask sets the suspend flag, and it must be cleared
        // afterwards or startCacheTask would return without starting a pass.
        pauseCacheTask();
        mVideoTaskSuspend = false;
        startCacheTask(currentLength);
    }

    @Override
    public void startCacheTask(final long currentLength) {
        // Returns without downloading when the cache is already complete, when the task is
        // suspended, or when a pass is already running.
        if (mCacheInfo.isCompleted()) {
            notifyProxyReadyIfNeeded();
            notifyCacheFinished();
            return;
        }
        if (mVideoTaskSuspend) {
            if (mCacheExecutor != null && !mCacheExecutor.isShutdown()) {
                pauseCacheTask();
            }
            return;
        }
        if (mCacheExecutor != null && !mCacheExecutor.isShutdown()) {
            return;
        }

        // The pool has no core threads and a cap of three, though each pass submits exactly one
        // runnable to it.
        final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 3, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.DiscardOldestPolicy());
        mCacheExecutor = executor;
        mCacheExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File file;
                int readLength = 0;
                // The range is computed on the worker thread, using the ranges as merged by the
                // previous pass.
                mCurCacheRange = getVideoRequestRange(currentLength);
                LogEx.i(TAG, "seekToCacheTask ### mCurCacheRange=" + mCurCacheRange);
                try {
                    file = new File(mSaveDir, mSaveName + ".video");
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                } catch (Exception e) {
                    LogEx.w(TAG, "BaseVideoCacheTask createNewFile failed, exception=" + e.getMessage());
                    notifyCacheFailed(
                            new CustomException(2007,
                                    "BaseVideoCacheTask createNewFile failed, exception=" + e.getMessage()));
                    return;
                }

                if (mCurCacheRange.start == Long.MIN_VALUE) {
                    mCurCacheRange.start = 0;
                }
                // For preload tasks, the end is capped at the limit buffer size. Example: a limit
                // of 1 MB and a total of 10 MB gives an end of 1 MB; otherwise the end is the
                // total length.
                if (mCurCacheRange.end == Long.MAX_VALUE) {
                    if (mCacheInfo.isPreload()) {
                        mCurCacheRange.end = (mCacheConfig.getLimitBufferSize() <= mTotalLength) ?
                                mCacheConfig.getLimitBufferSize() : mTotalLength;
                    } else {
                        mCurCacheRange.end = mTotalLength;
                    }
                }
                LogEx.i(TAG, "seekToCacheTask start request video range:" + mCurCacheRange);
                long finalEnd = mCurCacheRange.end;
                long finalStart = mCurCacheRange.start;
                mCurrentLength = finalStart;
                // The header stays open-ended only while the total length is still unknown, for
                // example "bytes=1000-" instead of "bytes=1000-5000".
                if (finalEnd == Long.MAX_VALUE) {
                    mHeaders.put("Range", "bytes=" + finalStart + "-");
                } else {
                    mHeaders.put("Range", "bytes=" + finalStart + "-" + finalEnd);
                }

                InputStream inputStream = null;
                RandomAccessFile randomAccessFile = null;
                try {
                    inputStream = OkHttpManager.getInstance()
                            .getResponseBody(mUrl, mHeaders, new ContentLengthListener() {
                        @Override
                        public void onContentLength(long contentLength) {
                            // -1 means no length was reported. A reported value still replaces
                            // mTotalLength, but it is persisted only when it is neither 0, -1 nor
                            // MAX.
                            if (contentLength != -1) {
                                mTotalLength = contentLength;
                                if (mTotalLength != 0 && mTotalLength != -1
                                        && mTotalLength != Long.MAX_VALUE) {
                                    mCacheInfo.setTotalLength(mTotalLength);
                                }

                            }
                        }
                    });
                } catch (CustomException e) {
                    notifyCacheFailed(e);
                    return;
                }
                if (inputStream == null) {
                    notifyCacheFailed(new CustomException(2011,
                            "InputStream is null"));
                    return;
                }

                try {
                    byte[] buffer = new byte[4096];
                    LogEx.i(TAG, "seekToCacheTask begin to parse response.");
                    randomAccessFile = new RandomAccessFile(file.getAbsolutePath(), "rw");
                    randomAccessFile.seek(finalStart);
                    // The end may be resolved later once the content length is known
                    long end = finalEnd;
                    while((readLength = inputStream.read(buffer)) != -1){
                        // With a blocking proxy the URL is announced on the first chunk; otherwise
                        // it waits until more than 2048 bytes are on disk.
                        if (mCacheConfig.useBlockingProxy()) {
                            notifyProxyReadyIfNeeded();
                        } else if (mCurrentLength >= 2048L
                                    && randomAccessFile.length() > 2048L) {
                            notifyProxyReadyIfNeeded();
                        }
                        if (end == Long.MAX_VALUE && mTotalLength != Long.MAX_VALUE) {
                            end = mTotalLength;
                        }
                        if (mCurrentLength >= end) {
                            mCurrentLength = end;
                        }
                        // Fires when this chunk crosses the limit. Example: limit 1000, current
                        // 900 and 200 bytes read gives 900 < 1000 and 1100 >= 1000, so it fires.
                        if (mCurrentLength < mCacheConfig.getLimitBufferSize()
                                && mCurrentLength + readLength >= mCacheConfig.getLimitBufferSize()) {
                            notifyLimitCacheFinished();
                        }
                        // Truncates the chunk at the range end. Example: end 5000, current 4000
                        // and 4096 bytes read writes only 1000 bytes and sets current to 5000;
                        // later reads then write nothing.
                        if (mCurrentLength + readLength > end) {
                            randomAccessFile.write(buffer, 0, (int) (end - mCurrentLength));
                            mCurrentLength = end;
                        } else {
                            randomAccessFile.write(buffer, 0, readLength);
                            mCurrentLength += readLength;
                        }
                        notifyCacheProgress();
                        // A second readiness check, requiring more than 4096 bytes written past
                        // this pass's start.
                        if (mCacheConfig.useBlockingProxy()
                                || ((mCurrentLength > (finalStart + 4096L))
                                && randomAccessFile.length() > (finalStart + 4096L))) {
                            notifyProxyReadyIfNeeded();
                        }
                    }

                    // Only a non-preload pass that reached its end chains into the next gap;
                    // preload or short passes just record their progress.
                    if (!mCacheInfo.isPreload() && (mCurrentLength >= end)) {
                        notifyNextVideoSegment(end);
                    } else {
                        updateCacheInfo();
                    }
                } catch (Exception e) {
                    LogEx.w(TAG, "Write video info failed, exception=" + e);
                    // An exception after the executor was shut down comes from a pause or seek
                    // interrupting the pass, so it is not reported as a failure.
                    if (!executor.isShutdown()) {
                        notifyCacheFailed(new CustomException(2012,
                                "Write video info failed, exception=" + e));
                    }
                } finally {
                    try {
                        VideoProxyCacheUtils.close(inputStream);
                        VideoProxyCacheUtils.close(randomAccessFile);
                    } catch (Exception e) {
                        LogEx.w(TAG, "Close video file failed, exception=" + e);
                        notifyCacheFailed(new CustomException(2013,
                                "Close video file failed, exception=" + e));
                    }
                    // Unless a newer pass has replaced this executor, the task ends suspended,
                    // so a new pass needs seekToCacheTask to clear the flag.
                    if (mCacheExecutor == executor) {
                        mVideoTaskSuspend = true;
                        cancelTimer();
                    }
                }
            }
        });
    }

    @Override
    public void startCacheTask(IVideoCacheTaskListener l) {
        // Resets the flags and reloads the cached length, so a task can be started again with a
        // new listener.
        mVideoCacheTaskListener = l;
        mVideoTaskSuspend = false;
        mProxyReady = false;
        mCurrentLength = mCacheInfo.getCacheLength();
        // When no ranges are known, seeds the range from 0 to the saved cache length.
        if (mVideoRangeMap.isEmpty()) {
            mVideoRangeMap.put((long) 0, new VideoRange(0, mCurrentLength));
        }
        // Announces the proxy before any download when the saved cache already holds at least 2048
        // bytes, or when a blocking proxy is used.
        if (mCacheConfig.useBlockingProxy()
                || mCurrentLength >= 2048L) {
            notifyProxyReadyIfNeeded();
        }
        // The first pass starts at the saved cache length; getVideoRequestRange turns that into a
        // gap between known ranges.
        seekToCacheTask(mCurrentLength);
    }

    /**
     * A mutable byte range, with end exclusive as used by the writer. equals compares both ends,
     * which lets mergeVideoRange find an identical range through containsValue.
     */
    class VideoRange {
        long start;
        long end;

        VideoRange(long start, long end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public boolean equals(Object obj) {
            VideoRange range = (VideoRange) obj;
            return this.start == range.start && this.end == range.end;
        }

        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer("");
            sb.append("VideoRange[")
                    .append("start=")
                    .append(start)
                    .append(", end=")
                    .append(end)
                    .append("]");
            return sb.toString();
        }
    }
}
