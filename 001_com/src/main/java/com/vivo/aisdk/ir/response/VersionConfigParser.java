/*
 * Picks the configuration entry for the supported version out of data.versionConfigs and returns
 * it as a ModelConfig object. It returns null when "data" is missing, the array is absent or
 * empty, or no entry matches. The first match ends the search, so later entries with the same
 * version are ignored.
 */
package com.vivo.aisdk.ir.response;

import com.vivo.aisdk.ir.product.ModelConfig;
import com.vivo.aisdk.support.AiLogger;
import com.vivo.aisdk.http.convert.JsonResponseConverter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云控-------版本信息查询解析
 */
public final class VersionConfigParser extends JsonResponseConverter {

    @Override
    protected final Object parseJson(final JSONObject resultJson) throws JSONException {
        JSONObject dataJson = resultJson.optJSONObject("data");
        if (dataJson == null) {
            AiLogger.warn("config server return null");
            return null;
        }

        ModelConfig configInfo = null;
        JSONArray versionConfigArray = dataJson.optJSONArray("versionConfigs");
        // Only entries whose "version" equals 2 are accepted; an entry without a version reads as
        // -1 and never matches. For versions [1, 2, 3], the second entry is chosen.
        final int maxVersion = 2;
        for (int i = 0; versionConfigArray != null && i < versionConfigArray.length(); i++) {
            // getJSONObject throws JSONException out of the method if an element is not an object.
            JSONObject configJson = versionConfigArray.getJSONObject(i);
            int configVersion = configJson.optInt("version", -1);
            AiLogger.info("configs version = " + configVersion + ", cm version = " + maxVersion);
            if (configVersion == maxVersion) {
                configInfo = new ModelConfig(configJson);
                break;
            }
        }

        return configInfo;
    }
}
