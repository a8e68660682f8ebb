package org.brivirel.component.bridge;

import java.util.Map;

import org.brivirel.component.Component;

/**
 * Stand-in for the quick-app engine's RenderEventCallback (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class RenderEventCallback {
    /** Sends a component's event to the page's script; the script engine is not here. */
    public void onJsEventCallback(int pageId, int ref, String eventName, Component component,
            Map<String, Object> params, Map<String, Object> attributes) {
    }

    public void removeActivityStateListener(Component component) {
    }

    /** Told when a batch of events posted to the JS thread has been handled. */
    public interface EventPostListener {
        void finish();
    }
}
