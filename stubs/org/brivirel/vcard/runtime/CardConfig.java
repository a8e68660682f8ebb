package org.brivirel.vcard.runtime;

/**
 * Stand-in for the card engine's CardConfig (the engine is not in the tree and no registry serves
 * it): the platform package the card V8 service runs in, as the ResourceConfig holds it.
 */
public class CardConfig {
    private static final CardConfig INSTANCE = new CardConfig();

    public static CardConfig getInstance() {
        return INSTANCE;
    }

    public String getPlatform() {
        return ResourceConfig.getInstance().getPlatform();
    }
}
