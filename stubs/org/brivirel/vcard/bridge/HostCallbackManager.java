package org.brivirel.vcard.bridge;

import android.view.View;

import org.brivirel.card.api.CardLifecycleCallback;
import org.brivirel.card.api.CardMessageCallback;
import org.brivirel.card.api.VirtualCardListener;
import org.brivirel.vcard.render.RootView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the card engine's HostCallbackManager (the engine is not in the tree and no
 * registry serves it): which hosts' cards are attached to the card V8 service, and the host's
 * listeners of each card view: a card that fails tells its host's listener once, a card whose
 * first page is up tells its lifecycle callback. Messages for a card's JS go nowhere: no JS runs here.
 */
public class HostCallbackManager {
    private static final HostCallbackManager INSTANCE = new HostCallbackManager();

    private final Map<String, Boolean> mAttachedHosts = new ConcurrentHashMap<>();
    private final Map<View, VirtualCardListener> mCardListeners = new ConcurrentHashMap<>();
    private final Map<Integer, CardLifecycleCallback> mLifecycleCallbacks = new ConcurrentHashMap<>();
    private final Map<HybridManager, CardMessageCallback> mHostCallbacks = new ConcurrentHashMap<>();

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

    /** The host's listener of a card view; a render failure of the view is reported to it. */
    public void addCardListener(final View view, VirtualCardListener listener) {
        if (listener == null) {
            return;
        }
        mCardListeners.put(view, listener);
        if (view instanceof RootView) {
            ((RootView) view).setOnRenderListener((code, message) -> onCreateCardFailed(view, code));
        }
    }

    public void removeCardListener(View view) {
        mCardListeners.remove(view);
        mLifecycleCallbacks.remove(view.hashCode());
    }

    public void onCreateCardFailed(View view, int errorCode) {
        VirtualCardListener listener = mCardListeners.remove(view);
        if (listener != null) {
            listener.onFailed(errorCode);
        }
    }

    public void addLifecycleCallback(int viewHash, CardLifecycleCallback callback) {
        mLifecycleCallbacks.put(viewHash, callback);
    }

    /** The card's first page is up. */
    public void onCreateFinish(RootView view) {
        CardLifecycleCallback callback = mLifecycleCallbacks.get(view.hashCode());
        if (callback != null) {
            callback.onCreateFinish();
        }
    }

    public void addHostCallback(HybridManager hybridManager, CardMessageCallback callback) {
        mHostCallbacks.put(hybridManager, callback);
    }

    public void removeHostCallback(HybridManager hybridManager) {
        mHostCallbacks.remove(hybridManager);
    }

    /** Whether the host lets the card show an update; the engine's host callbacks are not here. */
    public boolean onCardUpdata(RootView cardView) {
        return true;
    }

    /** A host message for the card's JS. */
    public void doJsCallback(HybridManager hybridManager, int code, String data) {
    }
}
