/*
 * Holds one gamepad key's attributes as a string-to-string map and converts it to and from two
 * forms: an Android Parcel, written and read as a single map, and JSON of the shape
 * {"keys":[{...},...]}, built by toJson and read back by parseKeyDataArray. Both JSON directions
 * drop entries with empty values, so after a round trip an absent field and an empty one look the
 * same. get and set accept any key, not only the FIELD_ names.
 */
package com.vivo.iot.sdk.core.entity.gamepad;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkKeyData implements Parcelable {
    /**
     * These are the map keys that toString reports. Every value is held as a string, so
     * coordinates and radii are stored in text form.
     */
    public final static String FIELD_KEY_ID = "keyId";
    public final static String FIELD_SEQUENCE = "sequence";
    public final static String FIELD_SUB_KEY_ID = "subKeyId";
    public final static String FIELD_KEY_NAME = "keyName";
    public final static String FIELD_ICON_RES_ID = "iconResId";
    public final static String FIELD_SCREEN_X = "screenX";
    public final static String FIELD_SCREEN_Y = "screenY";
    public final static String FIELD_ICON_RADIUS = "iconRadius";
    public final static String FIELD_AFFECT_RADIUS = "affectRadius";


    /**
     * This map is the object's whole state. getMap returns this same map, so edits made through it
     * change what get returns and what gets parcelled.
     */
    private Map<String, String> fieldMap = new HashMap<>();

    public SdkKeyData() {
    }

    /**
     * Rebuilds the object from the map that writeToParcel wrote. If the read yields null, an empty
     * map takes its place, so get and set never work on a null store.
     */
    protected SdkKeyData(Parcel in) {
        fieldMap = in.readHashMap(getClass().getClassLoader());
        if (fieldMap == null) {
            fieldMap = new HashMap<>();
        }
    }

    public String get(String key) {
        return fieldMap.get(key);
    }

    public void set(String key, String value) {
        fieldMap.put(key, value);
    }

    public Map<String, String> getMap(){
        return fieldMap;
    }

    public static final Creator<SdkKeyData> CREATOR = new Creator<SdkKeyData>() {
        @Override
        public SdkKeyData createFromParcel(Parcel in) {
            return new SdkKeyData(in);
        }

        @Override
        public SdkKeyData[] newArray(int size) {
            return new SdkKeyData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only this one map is written, and the Parcel constructor reads it back with readHashMap.
        dest.writeMap(fieldMap);
    }

    @Override
    public String toString() {
        // An absent field prints as null through string concatenation. Keys outside the FIELD_
        // list are not shown.
        return "SdkKeyData{" +
                "keyId='" + get(FIELD_KEY_ID) + '\'' +
                ", sequence='" + get(FIELD_SEQUENCE) + '\'' +
                ", subKeyId='" + get(FIELD_SUB_KEY_ID) + '\'' +
                ", keyName='" + get(FIELD_KEY_NAME) + '\'' +
                ", iconResId='" + get(FIELD_ICON_RES_ID) + '\'' +
                ", screenX='" + get(FIELD_SCREEN_X) + '\'' +
                ", screenY='" + get(FIELD_SCREEN_Y) + '\'' +
                ", iconRadius='" + get(FIELD_ICON_RADIUS) + '\'' +
                ", affectRadius='" + get(FIELD_AFFECT_RADIUS) + '\'' +
                '}';
    }

    /**
     * Writes one object per entry into an array under "keys". A null array leaves object
     * untouched, and an empty array writes "keys":[]. Example: an entry with keyId "3" and keyName
     * "" becomes {"keyId":"3"}.
     */
    public static void toJson(JSONObject object, SdkKeyData[] keyDatas) throws Exception {
        if (keyDatas == null) {
            return;
        }

        JSONArray jsonArray = new JSONArray();
        JSONObject keyJson = null;
        for (SdkKeyData keyData : keyDatas) {
            keyJson = new JSONObject();

            for (String key : keyData.getMap().keySet()) {
                // Null and empty values are skipped, so they never reach the JSON.
                if(TextUtils.isEmpty(keyData.get(key)))
                    continue;
                keyJson.put(key, keyData.get(key));
            }

            jsonArray.put(keyJson);
        }

        object.put("keys", jsonArray);

    }

    /**
     * Reverses toJson and returns one SdkKeyData per element of "keys", in the same order. Empty
     * input, a missing "keys" array or any element that fails to parse gives null for the whole
     * call, never a partial array.
     */
    public static SdkKeyData[] parseKeyDataArray(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray keyArray = jsonObject.getJSONArray("keys");

            SdkKeyData[] result = new SdkKeyData[keyArray.length()];
            for (int i = 0; i < keyArray.length(); i++) {
                jsonObject = keyArray.getJSONObject(i);

                SdkKeyData keyData = new SdkKeyData();
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    String v = jsonObject.getString(k);
                    // Pairs with an empty name or value are dropped, which matches what toJson
                    // leaves out.
                    if (TextUtils.isEmpty(k) || TextUtils.isEmpty(v)) {
                        continue;
                    }
                    keyData.set(k, v);
                }
                result[i] = keyData;
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
