package org.brivirel.widgets.video;

/**
 * Stand-in for the quick-app engine's Video (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class Video {
}
