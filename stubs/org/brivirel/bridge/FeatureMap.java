package org.brivirel.bridge;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the quick-app engine's feature table (the engine is not part of this tree): the
 * features the bridge looks up by name, which the host may replace with its own map.
 */
public class FeatureMap {

    public static Map<String, Feature> FEATURE_MAP = new HashMap<>();
}
