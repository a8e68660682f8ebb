package org.brivirel.vcard.bridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the card engine's HostCallbackManager (the engine is not in the tree and no
 * registry serves it): which hosts' cards are attached to the card V8 service; the engine's
 * per-card callbacks are not here.
 */
public class HostCallbackManager {
    private static final HostCallbackManager INSTANCE = new HostCallbackManager();

    private final Map<String, Boolean> mAttachedHosts = new ConcurrentHashMap<>();

    public static HostCallbackManager getInstance() {
        return INSTANCE;
    }

    public void attachCards(String hostId) {
        mAttachedHosts.put(hostId, Boolean.TRUE);
    }

    public void detachCards(String hostId) {
        mAttachedHosts.put(hostId, Boolean.FALSE);
    }

    public void cardsDestroy(String hostId) {
        mAttachedHosts.remove(hostId);
    }

    /** Whether the host lets the card show an update; the engine's host callbacks are not here. */
    public boolean onCardUpdata(org.brivirel.vcard.render.RootView cardView) {
        return true;
    }
}
