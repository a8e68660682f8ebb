/*
 * Exposes a standalone "service.iot" feature with two actions. "send" hands the raw request
 * parameters and the caller's package name to IotInterfaces.invoke, then reports the SDK's outcome
 * through the request callback. "getProvider" synchronously returns a fixed provider string.
 * Unlike the fetch variant, this class has no parent to fall back on, so any other action name
 * produces a null response.
 */
package org.brivirel.features.iot;

import com.vivo.iot.sdk.bridge.IOperationCallback;
import com.vivo.iot.sdk.bridge.IotInterfaces;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation(name = IOT.FEATURE_NAME, actions = {
        @ActionAnnotation(name = IOT.ACTION_SEND, mode = Extension.Mode.CALLBACK),
        @ActionAnnotation(name = IOT.ACTION_GET_PROVIDER, mode = Extension.Mode.SYNC)
})
public class IOT extends FeatureExtension {

    protected static final String FEATURE_NAME = "service.iot";
    protected static final String ACTION_SEND = "send";
    protected static final String ACTION_GET_PROVIDER = "getProvider";
    // Bridge-level codes: success uses SUCCESS, while error and timeout both use FAILURE. Error
    // and timeout can therefore be told apart only by the SDK code and message inside the JSON
    // body.
    private static final int SUCCESS = 0;
    private static final int FAILURE = 200;

    @Override
    protected Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        // A switch on a String throws NullPointerException if the action is null.
        switch (action) {
            case ACTION_SEND:
                send(request);
                // null is returned because the real result reaches the caller asynchronously via
                // the request callback.
                return null;
            case ACTION_GET_PROVIDER:
                return new Response(getProvider());
            default:
                break;
        }
        // Unrecognised actions fall through to a null response.
        return null;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    private void send(Request request) {

        String params = request.getRawParams();
        IOperationCallback callback = createOperationCallback(request);
        IotInterfaces.invoke(params, request.getApplicationContext().getPackage(),
                callback);
    }

    // Each outcome serialises code and message into a JSON string. If JSONObject.put fails, the
    // exception is logged and the partly filled object is still delivered.
    private IOperationCallback createOperationCallback(final Request request) {
        IOperationCallback mOperationCallback = new IOperationCallback() {
            @Override
            public void onSccuess(int code, String message) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", code);
                    jsonObject.put("message", message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                request.getCallback().callback(new Response(SUCCESS, jsonObject.toString()));
            }

            @Override
            public void onError(int code, String message) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", code);
                    jsonObject.put("message", message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                request.getCallback().callback(new Response(FAILURE, jsonObject.toString()));
            }

            @Override
            public void onTimeout(int code, String message) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", code);
                    jsonObject.put("message", message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                request.getCallback().callback(new Response(FAILURE, jsonObject.toString()));
            }
        };
        return mOperationCallback;
    }

    private String getProvider() {
        return "vivo";
    }
}
