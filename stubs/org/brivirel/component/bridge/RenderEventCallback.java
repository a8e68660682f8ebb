package org.brivirel.component.bridge;

/**
 * Stand-in for the quick-app engine's RenderEventCallback (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class RenderEventCallback {
}
