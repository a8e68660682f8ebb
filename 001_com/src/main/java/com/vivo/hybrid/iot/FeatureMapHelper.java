/*
 * Points the bridge's static FEATURE_MAP at the map from FeatureMap.getFeatureMap(), then reads
 * and writes features through that shared field.
 */
package com.vivo.hybrid.iot;

import android.text.TextUtils;

import java.util.Map;

import org.brivirel.bridge.Feature;

public class FeatureMapHelper {
    private static final Map<String, Feature> FEATURE_MAP = FeatureMap.getFeatureMap();

    public FeatureMapHelper() {
    }

    /**
     * Must run before setFeature or getFeature, which use the bridge field rather than the local
     * copy.
     */
    public static void load() {
        org.brivirel.bridge.FeatureMap.FEATURE_MAP = FEATURE_MAP;
    }

    public static void setFeature(String actionPath, Feature feature) {
        if (!TextUtils.isEmpty(actionPath) && feature != null) {
            org.brivirel.bridge.FeatureMap.FEATURE_MAP.put(actionPath, feature);
        }

    }

    /**
     * A null or empty path returns null without a lookup.
     */
    public static Feature getFeature(String actionPath) {
        return !TextUtils.isEmpty(actionPath) ? org.brivirel.bridge.FeatureMap.FEATURE_MAP.get(actionPath) : null;
    }
}
