package org.brivirel.runtime.inspect;

import com.eclipsesource.v8.V8Value;

import org.brivirel.runtime.ProviderManager;

/**
 * Stand-in for the quick-app engine's InspectorManager (the engine is not in the tree and no
 * registry serves it): the registered inspector, or one that takes no messages when no debugger
 * is registered.
 */
public class InspectorManager {
    private static final InspectorProvider NO_INSPECTOR = new InspectorProvider() {
        @Override
        public String handleConsoleMessage(V8Value v8Value) {
            return "";
        }

        @Override
        public void onConsoleMessage(int level, String message) {
        }
    };

    /** Reads again which inspector is registered; getInspector always asks the registry, so nothing is kept. */
    public static void update() {
    }

    public static InspectorProvider getInspector() {
        InspectorProvider inspector = ProviderManager.getDefault().getProvider(InspectorProvider.NAME);
        return inspector == null ? NO_INSPECTOR : inspector;
    }
}
