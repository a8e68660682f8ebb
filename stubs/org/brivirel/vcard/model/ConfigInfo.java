package org.brivirel.vcard.model;

import org.json.JSONObject;

/**
 * Stand-in for the card engine's ConfigInfo (the engine is not in the tree and no registry
 * serves it): the "config" part of an app's manifest.
 */
public class ConfigInfo {
    private final JSONObject mConfig;

    public ConfigInfo(JSONObject config) {
        mConfig = config == null ? new JSONObject() : config;
    }

    /** The value as text, or null when the manifest does not set it. */
    public String getString(String key) {
        return mConfig.has(key) ? mConfig.optString(key) : null;
    }
}
