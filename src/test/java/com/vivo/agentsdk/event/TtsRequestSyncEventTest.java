package com.vivo.agentsdk.event;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TtsRequestSyncEventTest {

    @Test
    public void stopRequestNeedsNoText() {
        // A stop carries nothing to speak; only a start must have text.
        assertTrue(new TtsRequestSyncEvent(null, TtsRequestSyncEvent.ACTION_TTS_STOP).checkValid());
    }
}
