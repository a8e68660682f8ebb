package org.brivirel.features.storage.data;

import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.features.storage.data.internal.LocalStorage;
import org.json.JSONObject;

/**
 * Stand-in for the quick-app engine's system.storage feature (the engine is not in the tree and no
 * registry serves it): get, set, delete and clear on the app's LocalStorage, answered through the
 * request's callback; other actions answer NO_ACTION.
 */
public class LocalStorageFeature extends FeatureExtension {

    @Override
    public String getName() {
        return "system.storage";
    }

    @Override
    protected Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        LocalStorage storage = getStorage(request);
        JSONObject params = request.getJSONParams();
        String key = params.optString("key");
        Response response;
        if ("get".equals(action)) {
            String value = storage.get(key);
            response = new Response(value == null ? params.optString("default") : value);
        } else if ("set".equals(action)) {
            response = storage.set(key, params.optString("value")) ? Response.SUCCESS : Response.ERROR;
        } else if ("delete".equals(action)) {
            response = storage.delete(key) ? Response.SUCCESS : Response.ERROR;
        } else if ("clear".equals(action)) {
            response = storage.clear() ? Response.SUCCESS : Response.ERROR;
        } else {
            return Response.NO_ACTION;
        }
        if (request.getCallback() != null) {
            request.getCallback().callback(response);
        }
        return response;
    }

    protected LocalStorage getStorage(Request request) {
        return new LocalStorage(request.getApplicationContext());
    }
}
