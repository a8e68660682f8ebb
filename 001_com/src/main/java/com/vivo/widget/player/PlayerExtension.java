/*
 * Extends the library's media player contract with mute, buffering suspension, prepare2 and
 * looping.
 */
package com.vivo.widget.player;

import org.brivirel.widgets.video.IMediaPlayer;

public interface PlayerExtension extends IMediaPlayer {
    void setMuted(boolean muted);

    void setSuspendBuffering(boolean suspendBuffering);

    void prepare2();

    void setLooping(boolean looping);
}
