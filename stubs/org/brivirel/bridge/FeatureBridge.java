package org.brivirel.bridge;

import java.util.Map;

/**
 * Stand-in for the quick-app engine's FeatureBridge (the engine is not in the tree and no registry
 * serves it): the features the JS side may call, from the app's generated metadata set.
 */
public class FeatureBridge {
    private static final MetaDataSet META_DATA_SET = new MetaDataSetImpl();

    public static Map<String, ExtensionMetaData> getFeatureMap() {
        return META_DATA_SET.getFeatureMetaDataMap();
    }
}
