/*
 * Rebuilds a Request from JSON that uses Request_m-prefixed keys. The private constructor means
 * instances are made only through fromJsonString. The getter and serializer overrides just
 * delegate to the parent. fromJsonString reads the required fields, validates them, then copies
 * the action, timeout and params onto the new request.
 */
package com.vivo.hybrid.main.remote;

import android.text.TextUtils;

import com.vivo.hybrid.sdk.Request;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteRequest extends Request {
    private static final String TAG = "RemoteRequest";

    private RemoteRequest(int id, String requestKey, String clientPkg) {
        super(id, requestKey, clientPkg);
    }

    @Override
    public String getRequestKey() {
        return super.getRequestKey();
    }

    @Override
    public String getClientPkg() {
        return super.getClientPkg();
    }

    @Override
    public String toJsonString() {
        return super.toJsonString();
    }

    static RemoteRequest fromJsonString(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            // getInt, getString and getLong throw when a key is missing or has the wrong type. The
            // catch turns that into a null result.
            int id = jsonObject.getInt("Request_mId");
            String requestKey = jsonObject.getString("Request_mRequestKey");
            String clientPkg = jsonObject.getString("Request_mClientPkg");
            long timeout = jsonObject.getLong("Request_mTimeout");
            JSONObject params = jsonObject.optJSONObject("Request_mParams");
            // optString yields an empty string when the key is absent, and then no action is set.
            String action = jsonObject.optString("Request_mAction");

            // A negative id, or an empty request key or client package, rejects the whole request.
            if (id < 0 || TextUtils.isEmpty(requestKey) || TextUtils.isEmpty(clientPkg)) {
                return null;
            }

            RemoteRequest request = new RemoteRequest(id, requestKey, clientPkg);

            if (!TextUtils.isEmpty(action)) {
                request.setAction(action);
            }
            request.setTimeout(timeout);
            if (params != null) {
                Iterator<String> iterator = params.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = params.optString(key);
                    // Entries with an empty key or an empty value are dropped. optString turns
                    // non-string values into text.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        // Values joined by the separator become arrays. For example, "a__@@__b"
                        // becomes ["a", "b"], while "a" stays a single string.
                        if (value.contains("__@@__")) {
                            request.addParam(key, value.split("__@@__"));
                        } else {
                            request.addParam(key, value);
                        }
                    }
                }
            }

            return request;
        } catch (JSONException e) {
            LogUtils.e(TAG, "fromJsonString exception: ", e);
        }

        return null;
    }
}
