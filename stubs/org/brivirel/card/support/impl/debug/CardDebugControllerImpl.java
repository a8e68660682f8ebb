package org.brivirel.card.support.impl.debug;

import android.content.Context;

/**
 * Stand-in for the quick-app engine's CardDebugControllerImpl (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class CardDebugControllerImpl {

    public CardDebugControllerImpl(Context context) {
    }
}
