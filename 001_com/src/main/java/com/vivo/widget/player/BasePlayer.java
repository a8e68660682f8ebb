/*
 * Base for widget video players that keeps mute, buffering-suspension and looping flags on top of
 * the library Player. It passes mute and suspension changes to subclass hooks and restarts
 * playback itself when looping is on.
 */
package com.vivo.widget.player;

import android.content.Context;

import org.brivirel.widgets.video.Player;

public abstract class BasePlayer extends Player implements PlayerExtension {

    private boolean muted;
    private boolean suspendBuffering = true;
    private boolean looping;

    protected BasePlayer(Context context) {
        super(context);
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
        onMuted(muted);
    }

    public boolean isMuted() {
        return muted;
    }

    @Override
    public void setSuspendBuffering(boolean suspendBuffering) {
        this.suspendBuffering = suspendBuffering;
        applySuspendBuffering(suspendBuffering);
    }

    protected abstract void applySuspendBuffering(boolean suspendBuffering);

    @Override
    public void prepare2() {
        prepare();
    }

    @Override
    public void setLooping(boolean looping) {
        // Only stored here; onPlayerStateChanged reads it when state 6, completion, arrives.
        this.looping = looping;
    }

    @Override
    protected void onPlayerStateChanged(int state) {
        super.onPlayerStateChanged(state);
        // Restart playback after completion when looping is enabled
        if (state == 6) {
            if (looping) {
                start();
            }
        }
    }

    @Override
    protected void onSuspendBufferChanged(boolean canBuffer) {
        // The library reports whether buffering is allowed, so the flag is inverted before it
        // becomes a suspend request: canBuffer false means suspend.
        setSuspendBuffering(!canBuffer);
    }
}
