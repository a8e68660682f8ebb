package org.brivirel.runtime.inspect;

import com.eclipsesource.v8.V8Value;

/**
 * Stand-in for the quick-app engine's InspectorProvider (the engine is not in the tree and no
 * registry serves it): the debugger's side of the JS console, registered under NAME.
 */
public interface InspectorProvider {
    String NAME = "inspector";

    String handleConsoleMessage(V8Value v8Value);

    void onConsoleMessage(int level, String message);
}
