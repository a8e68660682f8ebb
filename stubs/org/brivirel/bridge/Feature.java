package org.brivirel.bridge;

/**
 * Stand-in for the quick-app engine's feature metadata (the engine is not part of this tree): a
 * feature's name, its implementing class and its actions.
 */
public class Feature extends ExtensionMetaData {

    public Feature(String name, String module) {
        super(name, module);
    }
}
