package org.brivirel.vcard.render.jsruntime.serialize;

import com.alibaba.fastjson.JSONObject;
import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.utils.V8ObjectUtils;

import org.brivirel.vcard.bridge.InstanceManager;
import org.brivirel.vcard.bridge.InstanceV8Object;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the card engine's JavaSerializeObject (the engine is not in the tree and no
 * registry serves it): an action's params or result held as plain Java values.
 */
public class JavaSerializeObject {
    private final Map<String, Object> mMap;

    public JavaSerializeObject() {
        this(new HashMap<String, Object>());
    }

    public JavaSerializeObject(Map<String, Object> map) {
        mMap = map == null ? new HashMap<String, Object>() : map;
    }

    public JavaSerializeObject put(String key, Object value) {
        mMap.put(key, value);
        return this;
    }

    public JSONObject toJSONObject() {
        return new JSONObject(mMap);
    }

    /** The values as a V8 object; an instance handler becomes the JS handle of its instance. */
    public V8Object toV8Object(V8 v8) {
        Map<String, Object> plain = new HashMap<>();
        Map<String, InstanceManager.InstanceHandler> handlers = new HashMap<>();
        for (Map.Entry<String, Object> entry : mMap.entrySet()) {
            if (entry.getValue() instanceof InstanceManager.InstanceHandler) {
                handlers.put(entry.getKey(), (InstanceManager.InstanceHandler) entry.getValue());
            } else {
                plain.put(entry.getKey(), entry.getValue());
            }
        }
        V8Object object = V8ObjectUtils.toV8Object(v8, plain);
        for (Map.Entry<String, InstanceManager.InstanceHandler> entry : handlers.entrySet()) {
            InstanceV8Object handle = new InstanceV8Object(v8, entry.getValue().getInstanceId());
            object.add(entry.getKey(), handle);
        }
        return object;
    }
}
