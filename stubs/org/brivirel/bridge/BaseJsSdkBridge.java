package org.brivirel.bridge;

/**
 * Stand-in for the quick-app engine's JS SDK bridge (the engine is not in the tree and no registry
 * serves it): what a platform may hand the engine to answer its JS SDK calls; this platform hands none.
 */
public class BaseJsSdkBridge {
}
