/*
 * Holds one call sent through the hybrid SDK: an id, a request key, the calling client's package,
 * an optional action, a timeout and a map of typed parameters. Callers build it with a
 * constructor, setAction and the addParam overloads, and the receiving side reads values back with
 * the typed getters. toJsonString flattens the request into a JSON string and fromJsonString
 * rebuilds a Request from it, so both must agree on key names and on how String[] values are
 * joined. Equality and hashing use only the id, request key and client package.
 */
package com.vivo.hybrid.sdk;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

public class Request {
    private static final String TAG = "SDK.HybridRequest";
    static final String REQUEST_REGISTER_CLIENT = "registerClient";
    /**
     * Shared counter for generated ids; incrementAndGet makes the first generated id 2 and keeps
     * ids unique across threads in one process.
     */
    private static AtomicInteger sId = new AtomicInteger(1);
    private static final long DEFAULT_CALLBACK_TIMEOUT = 30000;
    // Separator used to flatten String[] params into a single JSON string
    private static final String DELIMITER_ARRAY = "__@@__";

    private int mId;
    private String mRequestKey;
    private String mClientPkg;
    private boolean mReused = false;
    /**
     * Zero or negative means unset, and getTimeout then reports the 30000 ms default.
     */
    private long mTimeout;
    private String mAction;
    /**
     * Values keep their boxed Java type here (Boolean, Double, Integer, Long, String, String[] or
     * HybridMessage); adding the same key again replaces the earlier value.
     */
    private Map<String, Object> mParams = new HashMap<>();

    /**
     * Used when rebuilding from JSON so the request keeps the sender's id instead of drawing a new
     * one.
     */
    protected Request(int id, String requestKey, String clientPkg) {
        mId = id;
        mRequestKey = requestKey;
        mClientPkg = clientPkg;
    }

    /**
     * Leaves the client package null until setClientPkg is called; serialized that way, the
     * package key is absent and fromJsonString returns null for it.
     */
    public Request(String requestKey) {
        mId = generateId();
        mRequestKey = requestKey;
    }

    protected Request(String requestKey, String clientPkg) {
        mId = generateId();
        mRequestKey = requestKey;
        mClientPkg = clientPkg;
    }

    int getId() {
        return mId;
    }

    protected String getRequestKey() {
        return mRequestKey;
    }

    void setClientPkg(String clientPkg) {
        mClientPkg = clientPkg;
    }

    protected String getClientPkg() {
        return mClientPkg;
    }

    protected void setTimeout(long timeout){mTimeout = timeout;}

    long getTimeout() {
        // Example: setTimeout(0) or setTimeout(-5) both give 30000, while setTimeout(5000) gives
        // 5000.
        return mTimeout <= 0 ? DEFAULT_CALLBACK_TIMEOUT : mTimeout;
    }

    public void setReused(boolean reused) {
        mReused = reused;
    }

    public boolean getReused() {
        return mReused;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        // A null or empty action is ignored, so once set the action cannot be cleared through this
        // method.
        if (!TextUtils.isEmpty(action)) {
            mAction = action;
        }
    }

    public void addParam(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        mParams.put(key, value);
    }

    public void addParam(String key, double value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        mParams.put(key, value);
    }

    public void addParam(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        mParams.put(key, value);
    }

    public void addParam(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        mParams.put(key, value);
    }

    public void addParam(String key, String value) {
        // Unlike the primitive overloads, an empty value is dropped here as well as an empty key.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        mParams.put(key, value);
    }

    public void addParam(String key, String[] value) {
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        mParams.put(key, value);
    }

    /**
     * Adds the HybridMessage value for the given key.
     * @param key The key of the parameter.
     * @param message The value associated with the given keyword.
     */
    public void addParam(String key, HybridMessage message){
        if (TextUtils.isEmpty(key) || message == null) {
            VLog.e(TAG, "addParam fail for key or value is null");
            return;
        }
        mParams.put(key, message);
    }

    public boolean getBoolean(String key) {
        Object value = mParams.get(key);
        // A missing key gives null from the map; then, or when TypeUtils yields null, false is
        // returned and the miss is logged, so a stored false looks the same as an absent key.
        Boolean valueBoolean = TypeUtils.toBoolean(value);
        if (valueBoolean == null) {
            VLog.e(TAG, "getBoolean, type missed, value = " + value + ", key = " + key);
        }
        return valueBoolean == null ? false : valueBoolean;
    }

    public double getDouble(String key) {
        Object value = mParams.get(key);
        Double valueDouble = TypeUtils.toDouble(value);
        if (valueDouble == null) {
            VLog.e(TAG, "getDouble, type missed, value = " + value + ", key = " + key);
        }
        // Falls back to 0 on a miss, so a stored 0 and an absent key look the same.
        return valueDouble == null ? 0d : valueDouble;
    }

    public int getInt(String key) {
        Object value = mParams.get(key);
        Integer valueInteger = TypeUtils.toInteger(value);
        if (valueInteger == null) {
            VLog.e(TAG, "getInt, type missed, value = " + value + ", key = " + key);
        }
        // Same fallback to 0 as getDouble.
        return valueInteger == null ? 0 : valueInteger;
    }

    public long getLong(String key) {
        Object value = mParams.get(key);
        Long valueLong = TypeUtils.toLong(value);
        if (valueLong == null) {
            VLog.e(TAG, "getLong, type missed, value = " + value + ", key = " + key);
        }
        return valueLong == null ? 0 : valueLong;
    }

    /**
     * Returns the value associated with the given key, or null if no mapping of the desired type
     * exists for the given key or a null value is explicitly associated with the key.
     * @param key The key of the parameter.
     * @return The HybridMessage value or null.
     */
    public HybridMessage getHybridMessage(String key) {
        Object value = mParams.get(key);
        HybridMessage valueMessage = TypeUtils.toHybridMessage(value);
        if (valueMessage == null) {
            VLog.e(TAG, "getHybridMessage, type missed, value = " + value + ", key = " + key);
            return null;
        }
        return valueMessage;
    }

    public String getString(String key) {
        Object value = mParams.get(key);
        String ret = TypeUtils.toString(value);
        if (ret == null) {
            VLog.e(TAG, "getString, type missed, value = " + value + ", key = " + key);
        }
        // May return null, unlike the numeric getters, which fall back to 0.
        return ret;
    }

    public String[] getStringArray(String key) {
        Object value = mParams.get(key);
        String[] ret = TypeUtils.toStringArray(value);
        if (ret == null) {
            VLog.e(TAG, "getString, type missed, value = " + value + ", key = " + key);
        }
        return ret;
    }

    protected String toJsonString() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("Request_mId", mId);
            jsonObject.put("Request_mRequestKey", mRequestKey);
            // JSONObject.put with a null value removes the key instead of storing null, so a null
            // package is simply left out.
            jsonObject.put("Request_mClientPkg", mClientPkg);
            // The raw field is written, not getTimeout, so an unset timeout travels as 0 and the
            // rebuilt request still falls back to the default.
            jsonObject.put("Request_mTimeout", mTimeout);

            if (!TextUtils.isEmpty(mAction)) {
                jsonObject.put("Request_mAction", mAction);
            }

            if (mParams != null && mParams.size() > 0) {
                JSONObject jsonParams = new JSONObject();
                Iterator<Map.Entry<String, Object>> iterator = mParams.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    String key = entry.getKey();
                    Object value = entry.getValue();

                    if (!TextUtils.isEmpty(key)){
                        if (value instanceof String[]) {
                            String[] param = (String[]) value;
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0 ; i < param.length ; i++) {
                                // Every element is followed by the delimiter, the last included:
                                // {"a","b"} becomes "a__@@__b__@@__", and a one-element array
                                // still carries a delimiter, which is what fromJsonString checks
                                // to tell it from a plain string.
                                stringBuilder.append(param[i]).append(DELIMITER_ARRAY);
                            }
                            jsonParams.put(key, stringBuilder.toString());
                        } else if (value instanceof HybridMessage) {
                            HybridMessage message = (HybridMessage) value;
                            // A nested message is stored as its own JSON string, not as a nested
                            // object, so the reader gets it back as a String.
                            jsonParams.put(key, message.toJsonString());
                        } else {
                            jsonParams.put(key, value);
                        }
                    }
                }
                // Request_mParams is left out when no entry was written.
                if (jsonParams.length() > 0) {
                    jsonObject.put("Request_mParams", jsonParams);
                }
            }
        } catch (JSONException e) {
            // On failure the fields put so far are still returned as partial JSON.
            VLog.e(TAG, "toJsonString JSONException: ", e);
        }

        return jsonObject.toString();
    }

    static Request fromJsonString(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(string);

            // Absent fields read as 0 or an empty string; an id of 0 passes the check below, and
            // only negative ids are rejected.
            int id = jsonObject.optInt("Request_mId");
            String requestKey = jsonObject.optString("Request_mRequestKey");
            String clientPkg = jsonObject.optString("Request_mClientPkg");
            long timeout = jsonObject.optLong("Request_mTimeout");
            JSONObject jsonParams = jsonObject.optJSONObject("Request_mParams");
            String action = jsonObject.optString("Request_mAction");

            if (id < 0 || TextUtils.isEmpty(requestKey) || TextUtils.isEmpty(clientPkg)) {
                VLog.e(TAG, "id, requestKey or clientPkg not satisfying the conditions");
                return null;
            }

            Request request = new Request(id, requestKey, clientPkg);
            if (!TextUtils.isEmpty(action)) {
                request.setAction(action);
            }
            // The raw value is kept so that 0 still means use the default.
            request.setTimeout(timeout);

            if (jsonParams != null) {
                Iterator<String> keysIterator = jsonParams.keys();

                while (keysIterator.hasNext()) {
                    String key = keysIterator.next();
                    // optString turns every value into a string, so params that were booleans,
                    // numbers or HybridMessage come back as String or String[]; empty values,
                    // including a serialized empty array, are skipped.
                    String value = jsonParams.optString(key);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        if (value.contains(DELIMITER_ARRAY)) {
                            // String.split drops trailing empty strings, so "a__@@__b__@@__"
                            // yields {"a","b"}; the delimiter has no regex metacharacters, so it
                            // matches literally.
                            request.addParam(key, value.split(DELIMITER_ARRAY));
                        } else {
                            request.addParam(key, value);
                        }
                    }
                }
            }
            return request;
        } catch (JSONException e) {
            VLog.e(TAG, "fromJsonString exception: ", e);
        }
        // Reached only after a JSONException.
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Request)) {
            return false;
        }

        Request request = (Request) obj;

        // Action, timeout, params and the reused flag take no part in equality, matching hashCode.
        return mId == request.getId() &&
                mRequestKey.equals(request.mRequestKey) &&
                mClientPkg.equals(request.mClientPkg);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{mId, mRequestKey, mClientPkg});
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Request{")
                .append("mId = " + mId)
                .append(", mRequestKey = " + mRequestKey)
                .append(", mClientPkg = " + mClientPkg)
                .append(", mTimeout = " + mTimeout)
                .append("}");

        return builder.toString();
    }

    private static int generateId() {
        return sId.incrementAndGet();
    }

}
