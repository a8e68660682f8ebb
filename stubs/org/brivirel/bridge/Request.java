package org.brivirel.bridge;

import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.brivirel.render.jsruntime.serialize.SerializeException;
import org.brivirel.render.jsruntime.serialize.SerializeObject;
import org.brivirel.runtime.HapEngine;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the quick-app engine's bridge Request (the engine is not in the tree and no
 * registry serves it): one call of a feature's action from the JS side.
 */
public class Request {
    private String mAction;
    private String mRawParams;
    private Callback mCallback;
    private NativeInterface mNativeInterface;
    private ApplicationContext mApplicationContext;
    private HapEngine mHapEngine;

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public String getRawParams() {
        return mRawParams;
    }

    public void setRawParams(String rawParams) {
        mRawParams = rawParams;
    }

    /** The params parsed as JSON; an empty object when there are none. */
    public JSONObject getJSONParams() throws JSONException {
        return mRawParams == null || mRawParams.isEmpty() ? new JSONObject() : new JSONObject(mRawParams);
    }

    /** The params as a serialize object; null when there are none. */
    public SerializeObject getSerializeParams() throws SerializeException {
        if (mRawParams == null || mRawParams.isEmpty()) {
            return null;
        }
        try {
            return new JavaSerializeObject(new JSONObject(mRawParams));
        } catch (JSONException e) {
            throw new SerializeException(e.getMessage());
        }
    }

    public Callback getCallback() {
        return mCallback;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public NativeInterface getNativeInterface() {
        return mNativeInterface;
    }

    public void setNativeInterface(NativeInterface nativeInterface) {
        mNativeInterface = nativeInterface;
    }

    public ApplicationContext getApplicationContext() {
        return mApplicationContext;
    }

    public void setApplicationContext(ApplicationContext applicationContext) {
        mApplicationContext = applicationContext;
    }

    public HapEngine getHapEngine() {
        return mHapEngine;
    }

    public void setHapEngine(HapEngine hapEngine) {
        mHapEngine = hapEngine;
    }
}
