package org.brivirel.render;

/**
 * Stand-in for the quick-app engine's page (the engine's render core is not in the tree and no
 * registry serves it).
 */
public interface IPage {
    String getPath();
}
