package org.brivirel.widgets.video;

/**
 * Stand-in for the quick-app engine's media player interface (the engine is not part of this
 * tree and no registry serves it): the calls its players answer.
 */
public interface IMediaPlayer {
    void prepare();

    void start();
}
