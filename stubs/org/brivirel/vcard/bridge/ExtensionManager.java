package org.brivirel.vcard.bridge;

/**
 * Stand-in for the card engine's ExtensionManager (the engine is not in the tree and no registry
 * serves it): no feature of the engine is here, so each call answers that the feature is missing.
 */
public class ExtensionManager {
    public static final int CODE_NO_FEATURE = 205;

    public Response invoke(String feature, String action, Object params, String callbackId,
                           int instanceId) {
        return new Response(CODE_NO_FEATURE, "no such feature: " + feature);
    }
}
