/*
 * Adds synchronous variants of get, set, delete and clear to the base storage feature, and handles
 * setGlobal through GlobalStorage obtained from the application context. The four sync actions are
 * answered directly from getStorage(request) and return their Response immediately. All other
 * actions, including the asynchronous ones, reach the parent's invokeInner. In every key-based
 * handler here, a missing or empty "key" parameter yields code 202 with "key not define". The
 * boolean returned by each storage call maps to Response.SUCCESS or Response.ERROR.
 */
package org.brivirel.features.iot;

import android.text.TextUtils;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.features.iot.storage.GlobalStorage;
import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation(name = LocalStorageFeature.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = LocalStorageFeature.ACTION_SET, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = LocalStorageFeature.ACTION_GET, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = LocalStorageFeature.ACTION_DELETE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = LocalStorageFeature.ACTION_CLEAR, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = LocalStorageFeature.ACTION_KEY, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = LocalStorageFeature.ACTION_SET_GLOBAL, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = LocalStorageFeature.ACTION_GET_GLOBAL, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = LocalStorageFeature.ACTION_DELETE_GLOBAL, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = LocalStorageFeature.ACTION_GET_SYNC, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = LocalStorageFeature.ACTION_SET_SYNC, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = LocalStorageFeature.ACTION_DELETE_SYNC, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = LocalStorageFeature.ACTION_CLEAR_SYNC, mode = Extension.Mode.SYNC),

                @ActionAnnotation(name = LocalStorageFeature.ATTR_GET_LENGTH,
                        mode = Extension.Mode.SYNC,
                        type = org.brivirel.bridge.Extension.Type.ATTRIBUTE,
                        alias = LocalStorageFeature.ATTR_LENGTH_ALIAS,
                        access = org.brivirel.bridge.Extension.Access.READ)
        }
)
public class LocalStorageFeature extends org.brivirel.features.storage.data.LocalStorageFeature {
    protected static final String FEATURE_NAME = "system.storage";
    private static final String PARAMS_KEY = "key";
    private static final String PARAMS_VALUE = "value";
    private static final String PARAMS_DEFAULT = "default";
    protected static final String ACTION_SET = "set";
    protected static final String ACTION_GET = "get";
    protected static final String ACTION_DELETE = "delete";
    protected static final String ACTION_CLEAR = "clear";
    protected static final String ACTION_KEY = "key";
    protected static final String ACTION_SET_GLOBAL = "setGlobal";
    protected static final String ACTION_GET_GLOBAL = "getGlobal";
    protected static final String ACTION_DELETE_GLOBAL = "deleteGlobal";
    // Internal action name for the read-only length attribute, which scripts see through
    // ATTR_LENGTH_ALIAS.
    protected static final String ATTR_GET_LENGTH = "__getLength";
    protected static final String ATTR_LENGTH_ALIAS = "length";
    protected static final String ACTION_GET_SYNC = "getSync";
    protected static final String ACTION_SET_SYNC = "setSync";
    protected static final String ACTION_DELETE_SYNC = "deleteSync";
    protected static final String ACTION_CLEAR_SYNC = "clearSync";

    @Override
    protected Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        if (ACTION_GET_SYNC.equals(action)) {
            return invokeGetSync(request);
        }
        if (ACTION_SET_SYNC.equals(action)) {
            return invokeSetSync(request);
        }
        if (ACTION_DELETE_SYNC.equals(action)) {
            return invokeDeleteSync(request);
        }
        if (ACTION_CLEAR_SYNC.equals(action)) {
            return invokeClearSync(request);
        }
        if (ACTION_SET_GLOBAL.equals(action)) {
            invokeSetGlobal(request);
        }

        return super.invokeInner(request);
    }

    // Returns the stored value for key, or the "default" parameter when the store has none.
    // optString turns a missing default into an empty string, so a request for absent key "a" with
    // no default gets an empty value.
    private Response invokeGetSync(Request request) throws JSONException {

        // getJSONParams may throw JSONException, which propagates to the caller of invokeInner.
        JSONObject params = request.getJSONParams();
        String key = params.optString(PARAMS_KEY);

        if (TextUtils.isEmpty(key)) {
            return new Response(202, "key not define");
        }
        String value = getStorage(request).get(key);
        // Only null triggers the default, so a stored empty string is returned as is.
        if (value == null) {
            value = params.optString(PARAMS_DEFAULT);
        }
        return new Response(value);
    }

    // Stores the "value" parameter under key. Because optString is used, a missing value is stored
    // as the empty string rather than rejected.
    private Response invokeSetSync(Request request) throws JSONException {

        JSONObject params = request.getJSONParams();
        String key = params.optString(PARAMS_KEY);
        if (TextUtils.isEmpty(key)) {
            return new Response(202, "key not define");
        }
        String value = params.optString(PARAMS_VALUE);
        boolean result = getStorage(request).set(key, value);
        return result ? Response.SUCCESS : Response.ERROR;
    }

    // Removes key from the request's storage. The store's boolean result decides between SUCCESS
    // and ERROR, so deleting an absent key follows whatever that store reports.
    private Response invokeDeleteSync(Request request) throws JSONException {

        JSONObject params = request.getJSONParams();
        String key = params.optString(PARAMS_KEY);

        if (TextUtils.isEmpty(key)) {
            return new Response(202, "key not define");
        }

        boolean result = getStorage(request).delete(key);
        return result ? Response.SUCCESS : Response.ERROR;
    }

    // Takes no parameters and clears the whole storage returned for this request.
    private Response invokeClearSync(Request request) {

        boolean result = getStorage(request).clear();
        return result ? Response.SUCCESS : Response.ERROR;
    }

    // Writes key and value to GlobalStorage and answers through the request callback instead of a
    // return value, matching the asynchronous mode declared for setGlobal.
    private void invokeSetGlobal(Request request) throws JSONException {
        // The global store is fetched before the parameters are checked, so it is obtained even
        // when the key turns out empty.
        GlobalStorage globalStorage = GlobalStorage.get(request.getApplicationContext());
        JSONObject params = request.getJSONParams();
        String key = params.optString(PARAMS_KEY);

        if (TextUtils.isEmpty(key)) {
            request.getCallback().callback(new Response(202, "key not define"));
            // Returning here keeps the success callback from also being sent.
            return;
        }

        String value = params.optString(PARAMS_VALUE);
        globalStorage.setGlobal(key, value);
        request.getCallback().callback(Response.SUCCESS);
    }
}
