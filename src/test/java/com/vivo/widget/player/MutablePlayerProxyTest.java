package com.vivo.widget.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Requests made before a player is bound reach it when it attaches; a looping player restarts when done. */
@RunWith(RobolectricTestRunner.class)
public class MutablePlayerProxyTest {

    private static class RecordingPlayer extends BasePlayer {
        final List<String> calls = new ArrayList<>();

        RecordingPlayer(Context context) {
            super(context);
        }

        @Override
        protected void applySuspendBuffering(boolean suspendBuffering) {
            calls.add("suspend " + suspendBuffering);
        }

        @Override
        public void prepare() {
            calls.add("prepare");
        }

        @Override
        public void start() {
            calls.add("start");
        }
    }

    @Test
    public void requestsBeforeAttachAreReplayedOnTheAttachedPlayer() {
        MutablePlayerProxy proxy = new MutablePlayerProxy();
        proxy.setMuted(true);
        proxy.setSuspendBuffering(false);
        proxy.setLooping(true);
        proxy.prepare2();

        RecordingPlayer player = new RecordingPlayer(RuntimeEnvironment.getApplication());
        proxy.attach(player);

        assertTrue(player.isMuted());
        assertEquals("[suspend false, prepare]", player.calls.toString());

        proxy.setMuted(false);
        assertFalse(player.isMuted());
    }

    @Test
    public void onlyALoopingPlayerStartsAgainWhenPlaybackCompletes() {
        RecordingPlayer player = new RecordingPlayer(RuntimeEnvironment.getApplication());
        player.onPlayerStateChanged(6);
        assertTrue(player.calls.isEmpty());

        player.setLooping(true);
        player.onPlayerStateChanged(5);
        player.onPlayerStateChanged(6);
        assertEquals("[start]", player.calls.toString());

        player.onSuspendBufferChanged(true);
        assertEquals("suspend false", player.calls.get(1));
    }
}
