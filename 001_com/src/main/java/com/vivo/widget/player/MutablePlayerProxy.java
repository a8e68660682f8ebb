/*
 * Stands in for a PlayerExtension that may not be attached yet. Each setter records its value and
 * forwards it only when mPlayer exists, and onAttach replays the recorded mute, buffering and
 * looping values, plus a prepare if one was asked for.
 */
package com.vivo.widget.player;

import org.brivirel.widgets.video.PlayerProxy;

public class MutablePlayerProxy extends PlayerProxy<PlayerExtension> implements PlayerExtension {
    private boolean muted;
    private boolean suspendBuffering = true;
    private boolean playRequested;
    private boolean looping;

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
        if (mPlayer != null) {
            mPlayer.setMuted(muted);
        }
    }

    @Override
    public void setSuspendBuffering(boolean suspendBuffering) {
        this.suspendBuffering = suspendBuffering;
        if (mPlayer != null) {
            mPlayer.setSuspendBuffering(suspendBuffering);
        }
    }

    @Override
    public void prepare2() {
        if (mPlayer == null) {
            bind();
        }
        // Set after bind so that the request is kept even when no player is attached yet; onAttach
        // then issues prepare2 later.
        playRequested = true;
        if (mPlayer != null) {
            mPlayer.prepare2();
        }
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mPlayer != null) {
            mPlayer.setLooping(looping);
        }
    }

    @Override
    protected void onAttach() {
        // mPlayer must be non-null after the base onAttach, because the replay below uses it
        // unguarded.
        super.onAttach();
        // Replay the settings recorded before the player was attached
        mPlayer.setMuted(muted);
        mPlayer.setSuspendBuffering(suspendBuffering);
        mPlayer.setLooping(looping);
        if (playRequested) {
            mPlayer.prepare2();
        }
    }
}
