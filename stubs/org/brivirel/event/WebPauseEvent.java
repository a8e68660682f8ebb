package org.brivirel.event;

/**
 * Stand-in for the quick-app engine's event (the engine is not in the tree and no registry serves
 * it): posted on the event bus to pause (true) or resume (false) the web views' timers.
 */
public class WebPauseEvent {
    private final boolean mPause;

    public WebPauseEvent(boolean pause) {
        mPause = pause;
    }
}
