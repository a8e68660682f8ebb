/*
 * Implements ExoPlayer's LoadControl with time and size thresholds that decide when the player
 * keeps loading media and when playback may start or resume. The player drives it through
 * onPrepared, onTracksSelected, repeated shouldContinueLoading and shouldStartPlayback calls, then
 * onStopped or onReleased, which reset the loading flag and the target size. shouldContinueLoading
 * also classifies the buffer as low, normal or high and tells a listener when that changes. The
 * last buffered duration it records gates adjustBufferForBitrate, which retunes the start
 * threshold. An external switch can hold off loading without changing the internal state.
 */
package com.vivo.playersdk.common;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import com.google.android.exoplayer2.util.Util;
import com.vivo.mediabase.LogEx;

public class CustomLoadControl implements LoadControl{

    private BufferChangedListener bufferChangedListener;

    public interface BufferChangedListener {
        /**
         * buffer数据段状态改变
         */
        void onBufferLevelChanged(Constants.BufferLevelState state);
    }

    private static final String TAG = "CustomLoadControl";

    private final DefaultAllocator allocator;
    private final PriorityTaskManager priorityTaskManager;

    private final long minBufferAfterRebufferUs;
    private final boolean prioritizeTimeOverSizeThresholds;
    /**
     * -1 means derive the byte target from the selected tracks in onTracksSelected; any other
     * value is used as is.
     */
    private final int targetBufferConfig;

    private int targetBufferSize;
    /**
     * Hysteresis state: set once the buffer drops below the minimum and cleared only above the
     * maximum or at the byte target.
     */
    private boolean isLoading;

    private Constants.BufferLevelState bufferLevelState = Constants.BufferLevelState.BUFFER_UNKNOWN;
    private boolean continueLoadingEnabled = true;

    /**
     * Highest percent reported since the last rebuffer, so the progress shown during an initial
     * load never goes down.
     */
    private int maxBufferedPercent = 0;

    /**
     * Last buffered duration seen by either should method; shouldStartPlayback stores it as
     * playout time, shouldContinueLoading as media time.
     */
    private long lastPlayoutDurationUs;

    private long minBufferUs;
    private long maxBufferUs;
    private long playbackBufferUs;


    public CustomLoadControl() {
        this(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE));
    }

    @Deprecated
    public CustomLoadControl(DefaultAllocator allocator) {
        // Defaults: 15 s min, 50 s max, 1.5 s to start, 5 s to resume after a rebuffer, byte
        // target from tracks, time over size; these pass every check in the full constructor.
        this(allocator, 15000, 50000,
                1500, 5000, -1,
                true);
    }

    @Deprecated
    public CustomLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs,
                             int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs, int targetBufferBytes,
                             boolean prioritizeTimeOverSizeThresholds) {
        this(allocator, minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs,
                targetBufferBytes, prioritizeTimeOverSizeThresholds, null);
    }

    @Deprecated
    public CustomLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs,
                             int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs, int targetBufferBytes,
                             boolean prioritizeTimeOverSizeThresholds, PriorityTaskManager priorityTaskManager) {
        // Throws IllegalArgumentException unless 0 <= both start thresholds <= minBufferMs <=
        // maxBufferMs.
        checkBufferDurations(bufferForPlaybackMs, 0, "bufferForPlaybackMs", "0");
        checkBufferDurations(bufferForPlaybackAfterRebufferMs, 0, "bufferForPlaybackAfterRebufferMs", "0");
        checkBufferDurations(minBufferMs, bufferForPlaybackMs, "minBufferMs", "bufferForPlaybackMs");
        checkBufferDurations(minBufferMs, bufferForPlaybackAfterRebufferMs, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
        checkBufferDurations(maxBufferMs, minBufferMs, "maxBufferMs", "minBufferMs");

        this.allocator = allocator;
        this.minBufferUs = minBufferMs * 1000L;
        this.maxBufferUs = maxBufferMs * 1000L;
        this.playbackBufferUs = bufferForPlaybackMs * 1000L;
        this.minBufferAfterRebufferUs = bufferForPlaybackAfterRebufferMs * 1000L;
        this.lastPlayoutDurationUs = 0L;
        this.targetBufferConfig = targetBufferBytes;
        this.prioritizeTimeOverSizeThresholds = prioritizeTimeOverSizeThresholds;
        this.priorityTaskManager = priorityTaskManager;
        LogEx.i(TAG, "construct.");
    }

    @Override
    public void onPrepared() {
        reset(false);
    }

    @Override
    public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups,
                                 TrackSelectionArray trackSelections) {
        // Either the summed default sizes of the selected tracks or the configured byte count
        // becomes the allocator's target.
        targetBufferSize = targetBufferConfig == -1
                ? calculateTargetBufferSize(renderers, trackSelections)
                : targetBufferConfig;
        allocator.setTargetBufferSize(targetBufferSize);
    }

    @Override
    public void onStopped() {
        reset(true);
    }

    @Override
    public void onReleased() {
        reset(true);
    }

    @Override
    public Allocator getAllocator() {
        return allocator;
    }

    @Override
    public long getBackBufferDurationUs() {
        // Zero back buffer: nothing behind the playback position is kept for seeking back.
        return 0;
    }

    @Override
    public boolean retainBackBufferFromKeyframe() {
        return false;
    }

    @Override
    public int currentBufferedPercent(long totalBufferedDurationUs, boolean isRebuffer) {
        // Example: start threshold 1,500,000 us with 600,000 us buffered gives 600000*100/1500000
        // = 40; a later lower reading of 30 still reports 40, while a rebuffer clears the maximum
        // and reports the raw value.
        long minBuffer = isRebuffer ? minBufferAfterRebufferUs : playbackBufferUs;
        // 如果minBuffer为0，则强行将当前缓冲设置成100%
        int currentPercent = minBuffer <= 0 ? 100 : (int) (totalBufferedDurationUs * 100 / minBuffer);
        currentPercent = Math.min(currentPercent, 100);
        if(isRebuffer) {
            maxBufferedPercent = 0;
        } else {
            maxBufferedPercent = Math.max(currentPercent, maxBufferedPercent);
            currentPercent = maxBufferedPercent;
        }
        return currentPercent;
    }

    @Override
    public boolean shouldContinueLoading(long bufferedDurationUs, float playbackSpeed) {
        boolean targetBufferSizeReached = allocator.getTotalBytesAllocated() >= targetBufferSize;
        boolean wasBuffering = isLoading;
        long minBufferDurationUs = minBufferUs;
        this.lastPlayoutDurationUs = bufferedDurationUs;
        // Above normal speed the minimum is scaled up to media time and capped at maxBufferUs: at
        // speed 2 a 15,000,000 us minimum becomes 30,000,000 us.
        if (playbackSpeed > 1.0F) {
            minBufferDurationUs = Math.min(
                    Util.getMediaDurationForPlayoutDuration(minBufferDurationUs, playbackSpeed), maxBufferUs);
        }
        Constants.BufferLevelState state = getBufferLevel(bufferedDurationUs);
        // The stored level only advances while a listener is set, so a listener attached later is
        // told the current level on its first call.
        if (bufferChangedListener != null && bufferLevelState != state) {
            bufferLevelState = state;
            bufferChangedListener.onBufferLevelChanged(bufferLevelState);
        }
        // Below min, loading continues regardless of size when time is prioritized; between min
        // and max with the byte target unmet, isLoading keeps its last value.
        if (bufferedDurationUs < minBufferDurationUs) {
            isLoading = prioritizeTimeOverSizeThresholds || !targetBufferSizeReached;
        } else if (bufferedDurationUs > maxBufferUs || targetBufferSizeReached) {
            isLoading = false;
        }
        // Playback priority is held only while loading, added and removed on each transition.
        if (priorityTaskManager != null && isLoading != wasBuffering) {
            if (isLoading) {
                priorityTaskManager.add(C.PRIORITY_PLAYBACK);
            } else {
                priorityTaskManager.remove(C.PRIORITY_PLAYBACK);
            }
        }
        // The switch from setContinueLoading gates only the answer; isLoading and priority
        // tracking go on underneath.
        return isLoading && continueLoadingEnabled;
    }

    @Override
    public boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed,
                                       boolean rebuffering) {
        // Buffered media time is turned into playout time at the current speed before it is
        // compared with the start thresholds.
        bufferedDurationUs = Util.getPlayoutDurationForMediaDuration(bufferedDurationUs, playbackSpeed);
        long minBufferDurationUs = rebuffering ? minBufferAfterRebufferUs : playbackBufferUs;

        this.lastPlayoutDurationUs = bufferedDurationUs;

        LogEx.d(TAG, "shouldStartPlayback, targetBufferSize: " + targetBufferSize
                + ", allocatedBufferSize: " + allocator.getTotalBytesAllocated()
                + ", minBufferDurationUs: " + minBufferDurationUs + ", bufferedDurationUs: "
                + bufferedDurationUs + ", isBuffering: " + isLoading);

        // A zero threshold starts at once; otherwise enough buffered time starts playback, or,
        // when time is not prioritized, reaching the byte target does.
        boolean prioritizeTimeSatisfied = minBufferDurationUs <= 0
                || bufferedDurationUs >= minBufferDurationUs;
        return prioritizeTimeSatisfied
                || (!prioritizeTimeOverSizeThresholds && allocator.getTotalBytesAllocated() >= targetBufferSize);
    }


    public void adjustBufferForBitrate(long bitrate) {
        // Retunes only while the last buffered duration is at or below the start threshold; only
        // the first-start threshold changes, not the rebuffer one.
        if (lastPlayoutDurationUs > playbackBufferUs) {
            return;
        }
        if (bitrate <= 128 * 1024) { // 128kb/s
            playbackBufferUs = 2500 * 1000L;
        } else if (bitrate <= 256 * 1024) { // 256kb/s
            playbackBufferUs = 2300 * 1000L;
        } else if (bitrate <= 512 * 1024) { // 512kb/s
            // Example: a bitrate of 300,000 exceeds 262,144 and is at most 524,288, giving
            // 2,000,000 us.
            playbackBufferUs = 2000 * 1000L;
        } else if (bitrate <= 1024 * 1024) { // 1024kb/s
            playbackBufferUs = 1800 * 1000L;
        } else if (bitrate <= 2048 * 1024) { // 2Mb/s
            playbackBufferUs = 1500 * 1000L;
        } else if (bitrate <= 4096 * 1024) {
            playbackBufferUs = 1000 * 1000L;
        } else {
            playbackBufferUs = 250 * 1000L;
        }
    }

    /**
     * 设置缓冲时长范围（毫秒）
     */
    public void setBufferDurationRange(int min, int max){
        LogEx.i(TAG, "setBufferDurationRange, minBufferMs: "+ min +", maxBufferMs: " + max);
        // The constructor's ordering checks are not applied here; the new values take effect on
        // the next shouldContinueLoading or getBufferLevel call.
        this.minBufferUs = min * 1000L;
        this.maxBufferUs = max * 1000L;
    }

    /**
     * 计算target buffer size
     */
    protected int calculateTargetBufferSize(Renderer[] renderers,
                                            TrackSelectionArray trackSelectionArray) {
        int targetBufferSize = 0;
        // Renderers and selections share indexes; a renderer with no selected track adds nothing.
        for (int i = 0; i < renderers.length; i++) {
            if (trackSelectionArray.get(i) != null) {
                targetBufferSize += Util.getDefaultBufferSize(renderers[i].getTrackType());
            }
        }
        return targetBufferSize;
    }

    private void reset(boolean resetAllocator) {
        targetBufferSize = 0;
        // Removes the priority only if it was added, keeping the task manager's add and remove
        // calls balanced.
        if (priorityTaskManager != null && isLoading) {
            priorityTaskManager.remove(C.PRIORITY_PLAYBACK);
        }
        isLoading = false;
        // onPrepared keeps allocated memory; stop and release free it.
        if (resetAllocator) {
            allocator.reset();
        }
    }

    private static void checkBufferDurations(int value, int referenceValue, String valueName, String referenceName) {
        Assertions.checkArgument(value >= referenceValue, valueName + " cannot be less than " + referenceName);
    }

    public void setContinueLoading(boolean isContinue) {
        this.continueLoadingEnabled = isContinue;
    }

    public boolean isContinueLoading() {
        return continueLoadingEnabled;
    }

    public Constants.BufferLevelState getBufferLevel(long positionUs) {
        // Bounds are inclusive: exactly minBufferUs is low and exactly maxBufferUs is high;
        // shouldContinueLoading passes the buffered duration here.
        if (positionUs <= minBufferUs) {
            return Constants.BufferLevelState.BUFFER_LEVEL_LOW;
        } else if (positionUs >= maxBufferUs) {
            return Constants.BufferLevelState.BUFFER_LEVEL_HIGH;
        } else {
            return Constants.BufferLevelState.BUFFER_LEVEL_NORMAL;
        }
    }

    public void setBufferChangedListener(BufferChangedListener bufferChangedListener) {
        this.bufferChangedListener = bufferChangedListener;
    }
}
