package org.brivirel.vcard.component.bridge;

/**
 * Stand-in for the card engine's RenderEventCallback (the engine's render core is not in the tree
 * and no registry serves it): only the members that this program calls.
 */
public interface RenderEventCallback {
    /** Told when a batch of events posted to the JS thread has been handled. */
    interface EventPostListener {
        void finish();
    }
}
