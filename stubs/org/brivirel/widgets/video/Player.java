package org.brivirel.widgets.video;

import android.content.Context;

/**
 * Stand-in for the quick-app engine's base player (the engine is not part of this tree and no
 * registry serves it): holds the context and hears its state and buffering changes.
 */
public abstract class Player implements IMediaPlayer {
    protected final Context mContext;

    protected Player(Context context) {
        mContext = context;
    }

    /** The player moved to state (6: playback completed). */
    protected void onPlayerStateChanged(int state) {
    }

    /** The engine allows or stops buffering. */
    protected void onSuspendBufferChanged(boolean canBuffer) {
    }
}
