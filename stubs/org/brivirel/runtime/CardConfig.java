package org.brivirel.runtime;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the quick-app engine's card configuration (the engine is not in the tree and no
 * registry serves it): the platform package cards run in (this program's own, where the card
 * V8 service is declared) and the blacklist of features the platform's server config turns off, empty here.
 */
public class CardConfig {
    private static final CardConfig INSTANCE = new CardConfig();

    private final Map<String, FeatureBlacklistItem> mFeatureBlacklistMap = new HashMap<>();

    public static CardConfig getInstance() {
        return INSTANCE;
    }

    public String getPlatform() {
        return Runtime.getInstance().getContext().getPackageName();
    }

    public Map<String, FeatureBlacklistItem> getFeatureBlacklistMap() {
        return mFeatureBlacklistMap;
    }

    /** A blacklisted feature: with no methods the whole feature is off, else only those methods. */
    public static class FeatureBlacklistItem {
        public String name;
        public List<String> methods;
    }
}
