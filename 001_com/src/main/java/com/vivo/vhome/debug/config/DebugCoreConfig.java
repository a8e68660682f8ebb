/*
 * Parses a JSON string holding a server field and a cores array into a config. Malformed text or a
 * missing server or cores key is logged and yields an empty config, with no server and no cores,
 * instead of null.
 */
package com.vivo.vhome.debug.config;

import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugCoreConfig {

    private String server;
    private List<DebugCore> cores;

    {
        // The instance initializer gives every config, including those from createEmpty, a
        // non-null list before parse may replace it.
        cores = new ArrayList<>();
    }

    public static DebugCoreConfig parse(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);

            DebugCoreConfig config = new DebugCoreConfig();
            config.server = jsonObj.getString("server");
            config.cores = DebugCore.parseList(jsonObj.getJSONArray("cores"));

            return config;
        } catch (JSONException e) {
            VHomeLog.logErrorWithThrowable("DebugCoreConfig", "Fail to parse debug core config", e);
            return createEmpty();
        }
    }

    public static DebugCoreConfig createEmpty() {
        return new DebugCoreConfig();
    }
}
