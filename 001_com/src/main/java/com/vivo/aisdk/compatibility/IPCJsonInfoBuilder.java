/*
 * Builds the IPC JSON envelope with version, type and data under the keys from IPCJsonConstants,
 * the same three keys JsonCompatibilityHelper.doDecode reads back, and logs each envelope it
 * builds.
 */
package com.vivo.aisdk.compatibility;

import com.vivo.aisdk.support.AiLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class IPCJsonInfoBuilder {

    public static JSONObject buildJson(int version, String type, JSONObject data) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(IPCJsonConstants.VERSION, version);
        json.put(IPCJsonConstants.TYPE, type);
        json.put(IPCJsonConstants.DATA, data);
        AiLogger.infoWithTag("json-info-builder", "version = " + version + ", type = " + type + ", data = " + data);
        return json;
    }
}
