/*
 * Message value holding a code, data text, source channel id, a JSON extra and a size, built
 * through Builder and converted to and from one JSON object under five keys. Build replaces null
 * fields with empty values. The constructor keeps an explicit nonzero size or estimates one from
 * data and extra.
 */
package com.vivo.hybrid.sdk;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

public class HybridMessage {

    private static String KEY_CODE = "code";
    private static String KEY_DATA = "data";
    private static String KEY_SOURCE_CHANNEL_ID = "sourceChannelId";
    private static String KEY_EXTRA = "extra";
    private static String KEY_SIZE = "size";

    private static String TAG = "HybridMessage";

    private int code;

    private String data;

    private String sourceChannelId;

    // 结构化附加数据
    private JSONObject extra;

    // 此条消息大小
    private long size = 0;


    private HybridMessage(Builder builder) {
        code = builder.code;
        data = builder.data;
        sourceChannelId = builder.sourceChannelId;
        extra = builder.extra;

        // The estimate is twice the byte count of data plus extra's text in the default charset;
        // data "abc" with an empty extra "{}" gives 3*2 + 2*2 = 10.
        if (builder.size != 0) {
            size = builder.size;
        } else {
            if (!TextUtils.isEmpty(data)) {
                size += data.getBytes().length * 2;
            }
            if (extra != null) {
                size += extra.toString().getBytes().length * 2;
            }
        }
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getSourceChannelId() {
        return sourceChannelId;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public long getSize() {
        return size;
    }


    /**
     * The only field that can change after build.
     */
    public void setSourceChannelId(String sourceChannelId) {
        this.sourceChannelId = sourceChannelId;
    }

    /**
     * Returns null for empty input or any parse failure. A missing or non-object "extra" makes new
     * JSONObject throw, so the whole message is null. A missing "size" reads as 0, which makes the
     * constructor estimate it again.
     */
    public static HybridMessage fromJsonString(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            VLog.d(TAG, "fromJsonString error : json is empty.");
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject extra = new JSONObject(jsonObject.optString(KEY_EXTRA));
            return new HybridMessage.Builder(jsonObject.optInt(KEY_CODE)).data(jsonObject.optString(KEY_DATA)).sourceChannelId(jsonObject.optString(KEY_SOURCE_CHANNEL_ID)).extra(extra).size(jsonObject.optLong(KEY_SIZE)).build();
        } catch (Exception e) {
            Log.e(TAG,"Fail from Json to HybridMessage ",e);
            return null;
        }
    }

    /**
     * Extra is stored as a nested object; fromJsonString reads it back through its string form. A
     * JSONException is logged and the fields added so far are still returned.
     */
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_CODE, this.code);
            jsonObject.put(KEY_DATA, this.data);
            jsonObject.put(KEY_SOURCE_CHANNEL_ID, this.sourceChannelId);
            jsonObject.put(KEY_EXTRA, this.extra);
            jsonObject.put(KEY_SIZE, this.size);
        } catch (JSONException e) {
            Log.e(TAG,"HybridMessage toJsonString fail ", e);
        }
        return jsonObject.toString();
    }

    public static class Builder {
        private int code;
        private String data;
        private String sourceChannelId;
        private JSONObject extra;
        private long size;

        public Builder(int code) {
            this.code = code;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public Builder sourceChannelId(String sourceChannelId) {
            this.sourceChannelId = sourceChannelId;
            return this;
        }

        public Builder extra(JSONObject extra) {
            // Null becomes an empty object, so extra is never null once set through here.
            if (extra == null) {
                extra = new JSONObject();
            }
            this.extra = extra;
            return this;
        }

        public Builder size(long size) {
            this.size = size;
            return this;
        }

        /**
         * Fills null data and sourceChannelId with "" and a null extra with an empty object before
         * constructing, so the size estimate and getters never see null.
         */
        public HybridMessage build() {
            if (this.data == null) {
                this.data = "";
            } else {
                VLog.d(TAG, "data is not null");
            }


            if (this.sourceChannelId == null) {
                this.sourceChannelId = "";
            } else {
                VLog.d(TAG, "sourceChannelId is not null");
            }

            if (this.extra == null) {
                this.extra = new JSONObject();
            } else {
                VLog.d(TAG, "extra is not null");
            }

            return new HybridMessage(this);
        }
    }

}
