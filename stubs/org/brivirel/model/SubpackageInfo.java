package org.brivirel.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the quick-app engine's SubpackageInfo (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class SubpackageInfo {
    private final String mPackage;
    private final String mName;
    private final String mResource;
    private final boolean mStandalone;
    private final long mSize;

    public SubpackageInfo(String pkg, String name, String resource, boolean standalone, long size) {
        mPackage = pkg;
        mName = name;
        mResource = resource;
        mStandalone = standalone;
        mSize = size;
    }

    public String getName() {
        return mName;
    }

    public String getResource() {
        return mResource;
    }

    /** The store's list of an app's sub-packages; null when the JSON is not a list. */
    public static List<SubpackageInfo> parseInfosFromServer(String pkg, String json) {
        try {
            JSONArray array = new JSONArray(json);
            List<SubpackageInfo> infos = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    infos.add(new SubpackageInfo(pkg, item.optString("subPackageName", item.optString("name")),
                            item.optString("resource", null), item.optBoolean("standalone"), item.optLong("size")));
                }
            }
            return infos;
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONArray toJson(List<SubpackageInfo> infos) {
        JSONArray array = new JSONArray();
        if (infos != null) {
            for (SubpackageInfo info : infos) {
                JSONObject item = new JSONObject();
                try {
                    item.put("subPackageName", info.mName);
                    item.put("resource", info.mResource);
                    item.put("standalone", info.mStandalone);
                    item.put("size", info.mSize);
                } catch (JSONException e) {
                    continue;
                }
                array.put(item);
            }
        }
        return array;
    }
}
