/*
 * Turns address JSON into the item tree shared by the asset, local file and network sources. It
 * also gives those sources version parsing from file names and guarded integer reads. Parsing
 * alternates between objects, whose keys map to arrays, and arrays, whose object entries become
 * items. Each item's optional subAddress object is parsed the same way into its children.
 * Subclasses keep their parsed result in cache and their last known version in version.
 */
package com.torviria.widget.address.dialog.network;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.torviria.widget.address.dialog.data.AddressItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import vivo.util.VLog;

public abstract class AddressSourceBase {

    /**
     * Per instance, so each new source object parses again; volatile makes the stored map visible
     * across threads.
     */
    volatile ArrayMap<String, List<AddressItem>> cache;

    /**
     * -1 marks that no version is known yet.
     */
    int version = -1;

    // File names have the form "<version>.<extension>".
    int parseVersion(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return -1;
        }
        try {
            // Example: "12.address" splits into two parts and gives 12; "12.address.old" has three
            // parts and gives -1; a non-numeric prefix throws and gives -1.
            String[] split = fileName.split("\\.");
            if (split.length == 2) {
                return Integer.parseInt(split[0]);
            } else {
                return -1;
            }
        } catch (Exception e) {
            VLog.d("AddressSourceBase", "getDataVersionFromFileName error ", e);
            return -1;
        }
    }

    /**
     * Returns null when the top-level value is not an object or when a JSONException occurs
     * anywhere in the tree, so one bad entry discards the whole result.
     */
    public static ArrayMap<String, List<AddressItem>> parseAddressJson(String json) {
        ArrayMap<String, List<AddressItem>> result = null;
        try {
            JSONTokener jsonTokener = new JSONTokener(json);
            Object value = jsonTokener.nextValue();
            if (value instanceof JSONObject) {
                result = parseObject((JSONObject) value);
            }
        } catch (JSONException e) {
            VLog.e("AddressSourceBase", "bindDataFromJson error", e);
        }

        return result;
    }

    private static ArrayMap<String, List<AddressItem>> parseObject(JSONObject jsonObject)
            throws JSONException {
        ArrayMap<String, List<AddressItem>> objectResult = new ArrayMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object keyValue = jsonObject.get(key);
            // Keys whose value is not an array are skipped.
            if (keyValue instanceof JSONArray) {
                List<AddressItem> arrayValues = parseArray(key, (JSONArray) keyValue);
                objectResult.put(key, arrayValues);
            }
        }
        return objectResult;
    }

    private static List<AddressItem> parseArray(String parentName, JSONArray jsonArray)
            throws JSONException {
        List<AddressItem> arrayResult = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Object obj = jsonArray.get(i);
            // Non-object entries are skipped but still use up an index, so if entry 0 is not an
            // object, no item in this array is marked first.
            if (obj instanceof JSONObject) {
                AddressItem item = new AddressItemImpl();
                JSONObject entry = ((JSONObject) obj);
                // An item without a name keeps a null name, which getName reports as an empty
                // string. An item without subAddress keeps its empty, non-null children map.
                if (entry.has("name")) {
                    item.setName(entry.getString("name"));
                }
                if (entry.has("subAddress")) {
                    ArrayMap<String, List<AddressItem>> subAddressResult
                            = parseObject(entry.getJSONObject("subAddress"));
                    item.setChildren(subAddressResult);
                }
                // The parent name is the key this array was listed under; e.g.
                // {"A":[{"name":"X"}]} gives item X with parent A, marked first.
                item.setParentName(parentName);
                item.setFirst(i == 0);
                arrayResult.add(item);
            }
        }
        return arrayResult;
    }

    /**
     * Any failure, including a missing key or a non-numeric value, returns defaultValue.
     */
    int getConfigInt(JSONObject object, String key, int defaultValue) {
        try {
            return object.getInt(key);
        } catch (Exception e) {
            VLog.d("AddressSourceBase", "getConfig error", e);
        }
        return defaultValue;
    }

    private static class AddressItemImpl implements AddressItem {

        public ArrayMap<String, List<AddressItem>> children = new ArrayMap<>();

        public String name;

        public String parentName;

        public boolean first;

        @Override
        public ArrayMap<String, List<AddressItem>> getChildren() {
            return children;
        }

        @Override
        public String getName() {
            return name == null ? "" : name;
        }

        @Override
        public String getParentName() {
            return parentName;
        }

        @Override
        public void setParentName(String name) {
            this.parentName = name;
        }

        @Override
        public boolean isFirst() {
            return first;
        }

        @Override
        public void setFirst(boolean first) {
            this.first = first;
        }

        @Override
        public void setName(String name) {
            this.name = name;
        }

        @Override
        public void setChildren(ArrayMap<String, List<AddressItem>> children) {
            this.children = children;
        }
    }

}
