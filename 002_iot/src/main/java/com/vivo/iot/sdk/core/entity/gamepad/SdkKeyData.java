/*
 * Holds one gamepad key's attributes as a string-to-string map, keyed by the FIELD_ names, and
 * moves sets of keys across processes and through JSON. writeToParcel writes the map, and the
 * Parcel constructor reads it back through CREATOR, so the two must stay in step. toJson writes an
 * array of keys under "keys" in a parent object, and parseKeyDataArray reads that same "keys"
 * array back. Both directions drop empty values.
 */
package com.vivo.iot.sdk.core.entity.gamepad;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkKeyData implements Parcelable {
    public static final  String              FIELD_KEY_ID        = "keyId";
    public static final  String              FIELD_SEQUENCE      = "sequence";
    public static final  String              FIELD_SUB_KEY_ID    = "subKeyId";
    public static final  String              FIELD_KEY_NAME      = "keyName";
    public static final  String              FIELD_ICON_RES_ID   = "iconResId";
    public static final  String              FIELD_SCREEN_X      = "screenX";
    public static final  String              FIELD_SCREEN_Y      = "screenY";
    public static final  String              FIELD_ICON_RADIUS   = "iconRadius";
    public static final  String              FIELD_AFFECT_RADIUS = "affectRadius";
    /**
     * Any field name can be stored here, not only the FIELD_ constants; unknown fields are still
     * parcelled and serialized, but toString shows only the nine known ones.
     */
    private              Map<String, String> fieldMap            = new HashMap<>();


    public SdkKeyData() {
    }

    protected SdkKeyData(Parcel in) {
        // A null result from the parcel is replaced by an empty map, so get and set never meet a
        // null map.
        fieldMap = in.readHashMap(getClass().getClassLoader());
        if (fieldMap == null) {
            fieldMap = new HashMap();
        }
    }

    public String get(String field) {
        return fieldMap.get(field);
    }

    public void set(String field, String value) {
        fieldMap.put(field, value);
    }

    /**
     * Returns the backing map itself, so changes made through it change this object and what gets
     * parcelled or serialized.
     */
    public Map<String, String> getMap() {
        return fieldMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeMap(fieldMap);
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        // An absent field prints as 'null', because appending a null String writes the text null.
        sb.append("SdkKeyData{")
          .append("keyId='").append(get(FIELD_KEY_ID)).append('\'')
          .append(", sequence='").append(get(FIELD_SEQUENCE)).append('\'')
          .append(", subKeyId='").append(get(FIELD_SUB_KEY_ID)).append('\'')
          .append(", keyName='").append(get(FIELD_KEY_NAME)).append('\'')
          .append(", iconResId='").append(get(FIELD_ICON_RES_ID)).append('\'')
          .append(", screenX='").append(get(FIELD_SCREEN_X)).append('\'')
          .append(", screenY='").append(get(FIELD_SCREEN_Y)).append('\'')
          .append(", iconRadius='").append(get(FIELD_ICON_RADIUS)).append('\'')
          .append(", affectRadius='").append(get(FIELD_AFFECT_RADIUS)).append('\'')
          .append('}');
        return sb.toString();
    }

    /**
     * A null array leaves parent untouched. Empty values are skipped, so a key with keyId "3" and
     * keyName "" becomes {"keyId":"3"}. A null entry in keys throws.
     */
    public static void toJson(JSONObject parent, SdkKeyData[] keys) throws Exception {
        if (keys != null) {
            JSONArray list = new JSONArray();
            for (SdkKeyData key : keys) {
                JSONObject element = new JSONObject();
                Set<String> fields = key.getMap().keySet();
                for (String field : fields) {
                    String value = key.get(field);
                    if (!TextUtils.isEmpty(value)) {
                        element.put(field, key.get(field));
                    }
                }
                list.put(element);
            }
            parent.put("keys", list);
        }
    }

    /**
     * Returns null when data is empty or on any parse failure, such as a missing "keys" array or
     * an element that is not an object. Values are read with getString, so a number like 120 is
     * stored as "120".
     */
    public static SdkKeyData[] parseKeyDataArray(String data) {
        SdkKeyData[] keys = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONArray list = new JSONObject(data).getJSONArray("keys");
                // The array keeps the input order, so keys[i] matches element i of the JSON array.
                keys = new SdkKeyData[list.length()];
                for (int i = 0; i < list.length(); i++) {
                    JSONObject element = list.getJSONObject(i);
                    SdkKeyData key = new SdkKeyData();
                    Iterator<String> fields = element.keys();
                    while (fields.hasNext()) {
                        String field = fields.next();
                        String value = element.getString(field);
                        if (!TextUtils.isEmpty(field) && !TextUtils.isEmpty(value)) {
                            key.set(field, value);
                        }
                    }
                    keys[i] = key;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure partway through discards the keys already built rather than returning
                // a partial array.
                keys = null;
            }
        }
        return keys;
    }

    /**
     * The Parcelable framework uses this to rebuild instances through the protected Parcel
     * constructor.
     */
    public static final Creator<SdkKeyData> CREATOR = new Creator<SdkKeyData>() {
        @Override
        public SdkKeyData createFromParcel(Parcel parcel) {
            return new SdkKeyData(parcel);
        }

        @Override
        public SdkKeyData[] newArray(int size) {
            return new SdkKeyData[size];
        }
    };
}
