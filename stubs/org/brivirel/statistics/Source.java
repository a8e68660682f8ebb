package org.brivirel.statistics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the quick-app engine's Source (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class Source {
    private static Source sCurrentSource;

    private String mPackageName;
    private String mType;
    private final Map<String, String> mExtra = new HashMap<>();
    private final Map<String, String> mInternal = new HashMap<>();

    /** The source of the app now running in this process, or null. */
    public static Source currentSource() {
        return sCurrentSource;
    }

    public static void setCurrentSource(Source source) {
        sCurrentSource = source;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public Map<String, String> getExtra() {
        return mExtra;
    }

    public void putExtra(String key, String value) {
        mExtra.put(key, value);
    }

    public Map<String, String> getInternal() {
        return mInternal;
    }

    public void putInternal(String key, String value) {
        mInternal.put(key, value);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("packageName", mPackageName);
            json.put("type", mType);
            json.put("extra", new JSONObject(mExtra));
            json.put("internal", new JSONObject(mInternal));
        } catch (JSONException e) {
            // keys are never null
        }
        return json;
    }

    /** Null for null, empty or unparsable JSON. */
    public static Source fromJson(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Source source = new Source();
            source.mPackageName = object.optString("packageName", null);
            source.mType = object.optString("type", null);
            readMap(object.optJSONObject("extra"), source.mExtra);
            readMap(object.optJSONObject("internal"), source.mInternal);
            return source;
        } catch (JSONException e) {
            return null;
        }
    }

    private static void readMap(JSONObject object, Map<String, String> into) {
        if (object == null) {
            return;
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            into.put(key, object.optString(key));
        }
    }

    /** The source as JSON without its internal part, for reports. */
    public JSONObject toSafeJson() {
        JSONObject json = toJson();
        json.remove("internal");
        return json;
    }
}
