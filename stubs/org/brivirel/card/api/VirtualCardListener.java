package org.brivirel.card.api;

import android.os.Message;
import org.brivirel.card.api.Card;

/**
 * Stand-in for the quick-app engine's VirtualCardListener (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public interface VirtualCardListener {
    void onCreated(Card card);

    boolean onUpdate();

    void onFailed(int errorCode);

    void onReloadStart();

    void onReloadEnd();

    /** A message of the engine for the host; a listener that takes none ignores it. */
    default void handleMessage(Message msg) {
    }
}
