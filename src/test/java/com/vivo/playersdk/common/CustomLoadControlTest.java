package com.vivo.playersdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultAllocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The player SDK's buffering decisions: when to start playing, when to load, how full the buffer is. */
@RunWith(RobolectricTestRunner.class)
public class CustomLoadControlTest {

    private static CustomLoadControl preparedWithVideoTrack() {
        CustomLoadControl control = new CustomLoadControl();
        control.onPrepared();
        Renderer video = () -> C.TRACK_TYPE_VIDEO;
        control.onTracksSelected(new Renderer[] {video}, null,
                new TrackSelectionArray(new TrackSelection() { }));
        return control;
    }

    @Test
    public void startThresholdsDependOnRebufferSpeedAndBitrate() {
        CustomLoadControl control = preparedWithVideoTrack();
        // Defaults: 1.5 s to start, 5 s after a rebuffer.
        assertFalse(control.shouldStartPlayback(1_499_999, 1f, false));
        assertTrue(control.shouldStartPlayback(1_500_000, 1f, false));
        assertFalse(control.shouldStartPlayback(4_000_000, 1f, true));
        assertTrue(control.shouldStartPlayback(5_000_000, 1f, true));
        // At 2x, 2 s of media last 1 s.
        assertFalse(control.shouldStartPlayback(2_000_000, 2f, false));

        // A 300 kb/s stream starts after 2 s once the buffer is within the threshold.
        control.shouldStartPlayback(0, 1f, false);
        control.adjustBufferForBitrate(300 * 1024);
        assertFalse(control.shouldStartPlayback(1_999_999, 1f, false));
        assertTrue(control.shouldStartPlayback(2_000_000, 1f, false));
        // Past the threshold the bitrate no longer retunes it.
        control.shouldStartPlayback(2_100_000, 1f, false);
        control.adjustBufferForBitrate(8 * 1024 * 1024);
        assertFalse(control.shouldStartPlayback(1_000_000, 1f, false));
    }

    @Test
    public void loadingFollowsHysteresisAndTheVeto() {
        CustomLoadControl control = preparedWithVideoTrack();
        List<Constants.BufferLevelState> levels = new ArrayList<>();
        control.setBufferChangedListener(levels::add);

        assertTrue(control.shouldContinueLoading(10_000_000, 1f));
        assertTrue(control.shouldContinueLoading(20_000_000, 1f));
        assertFalse(control.shouldContinueLoading(51_000_000, 1f));
        assertFalse(control.shouldContinueLoading(20_000_000, 1f));
        assertTrue(control.shouldContinueLoading(14_000_000, 1f));
        // Above 1x the minimum is scaled by the speed: 20 s is below 15 s at 2x.
        assertFalse(control.shouldContinueLoading(51_000_000, 1f));
        assertTrue(control.shouldContinueLoading(20_000_000, 2f));

        control.setContinueLoading(false);
        assertFalse(control.shouldContinueLoading(10_000_000, 1f));

        assertEquals(java.util.Arrays.asList(Constants.BufferLevelState.BUFFER_LEVEL_LOW,
                Constants.BufferLevelState.BUFFER_LEVEL_NORMAL, Constants.BufferLevelState.BUFFER_LEVEL_HIGH,
                Constants.BufferLevelState.BUFFER_LEVEL_NORMAL, Constants.BufferLevelState.BUFFER_LEVEL_LOW,
                Constants.BufferLevelState.BUFFER_LEVEL_HIGH, Constants.BufferLevelState.BUFFER_LEVEL_NORMAL,
                Constants.BufferLevelState.BUFFER_LEVEL_LOW), levels);
    }

    @Test
    public void bufferedPercentNeverDropsOutsideARebuffer() {
        CustomLoadControl control = new CustomLoadControl();
        assertEquals(50, control.currentBufferedPercent(750_000, false));
        assertEquals(50, control.currentBufferedPercent(300_000, false));
        assertEquals(100, control.currentBufferedPercent(9_000_000, false));
        // Against the 5 s rebuffer threshold, and the kept maximum starts again.
        assertEquals(10, control.currentBufferedPercent(500_000, true));
        assertEquals(20, control.currentBufferedPercent(300_000, false));
    }

    @Test
    public void inconsistentDurationsAreRejected() {
        try {
            new CustomLoadControl(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE),
                    1000, 50000, 1500, 5000, -1, true);
            fail("minBufferMs below bufferForPlaybackMs");
        } catch (IllegalArgumentException expected) {
            assertEquals("minBufferMs cannot be less than bufferForPlaybackMs", expected.getMessage());
        }
        try {
            new CustomLoadControl(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE),
                    15000, 10000, 1500, 5000, -1, true);
            fail("maxBufferMs below minBufferMs");
        } catch (IllegalArgumentException expected) {
            assertEquals("maxBufferMs cannot be less than minBufferMs", expected.getMessage());
        }
    }
}
