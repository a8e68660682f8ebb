package org.brivirel.runtime;

/**
 * Stand-in for the quick-app engine's ResourceConfig (the engine is not in the tree and no
 * registry serves it): the platform package whose cache holds the cards, as CardConfig names it.
 */
public class ResourceConfig {
    private static final ResourceConfig INSTANCE = new ResourceConfig();

    public static ResourceConfig getInstance() {
        return INSTANCE;
    }

    public String getPlatform() {
        return CardConfig.getInstance().getPlatform();
    }
}
