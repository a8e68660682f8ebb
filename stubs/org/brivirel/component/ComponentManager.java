package org.brivirel.component;

/**
 * Stand-in for the quick-app engine's ComponentManager (the engine is not in the tree and no
 * registry serves it): the engine's map of its page components, which the engine's render core
 * (not here) fills; there is none to make here.
 */
public class ComponentManager {
    public static void generateMap() {
    }
}
