package org.brivirel.bridge;

/**
 * Stand-in for the quick-app engine's JsInterface (the engine is not in the tree and no registry
 * serves it): the JS side's JsBridge.invoke, handed to the extension manager.
 */
public class JsInterface {
    private final ExtensionManager mManager;

    public JsInterface(ExtensionManager manager) {
        mManager = manager;
    }

    public Response invoke(String feature, String action, Object params, String callbackId, int instanceId) {
        return mManager.invoke(feature, action, params, callbackId, instanceId);
    }
}
