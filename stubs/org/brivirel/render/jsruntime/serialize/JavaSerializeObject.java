package org.brivirel.render.jsruntime.serialize;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the quick-app engine's JavaSerializeObject (the engine is not in the tree and no
 * registry serves it): params held as plain Java values.
 */
public class JavaSerializeObject implements SerializeObject {
    private final JSONObject mJson;

    public JavaSerializeObject(Map<String, Object> map) {
        mJson = new JSONObject(map);
    }

    public JavaSerializeObject(JSONObject json) {
        mJson = json;
    }

    @Override
    public String optString(String key) {
        return mJson.optString(key);
    }

    @Override
    public long optLong(String key, long defaultValue) {
        return mJson.optLong(key, defaultValue);
    }

    public com.alibaba.fastjson.JSONObject toJSONObject() {
        return com.alibaba.fastjson.JSONObject.parseObject(mJson.toString());
    }
}
