package org.brivirel.bridge;

/**
 * Stand-in for the quick-app engine's HostCallbackManager (the engine is not in the tree and no
 * registry serves it): whether the cards are attached to the card V8 service; the engine's
 * per-card callbacks are not here.
 */
public class HostCallbackManager {
    private static final HostCallbackManager INSTANCE = new HostCallbackManager();

    private volatile boolean mAttached;

    public static HostCallbackManager getInstance() {
        return INSTANCE;
    }

    public void attachCards() {
        mAttached = true;
    }

    public void detachCards() {
        mAttached = false;
    }

    /** Whether the host lets the card show an update; the engine's host callbacks are not here. */
    public boolean onCardUpdata(org.brivirel.render.RootView cardView) {
        return true;
    }
}
