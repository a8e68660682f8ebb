package org.brivirel.vcard.bridge;

import org.json.JSONArray;

/**
 * Stand-in for the card engine's FeatureBridge (the engine is not in the tree and no registry
 * serves it): the features a card's script may call; the card engine's features are not here.
 */
public class FeatureBridge {
    public static JSONArray getAllFeaturesJSONArray() {
        return new JSONArray();
    }
}
