/*
 * Extends the base fetch feature with two extra actions and leaves the annotated "fetch" action to
 * the parent. A "send" request passes its raw parameter string and the calling package to
 * IotInterfaces.invoke. The result arrives later through an IOperationCallback, which wraps the
 * reported code and message as a JSON string in a Response sent back on the request's callback.
 * "getProvider" answers synchronously with a fixed provider string.
 */
package org.brivirel.features.iot;

import com.vivo.iot.sdk.bridge.IOperationCallback;
import com.vivo.iot.sdk.bridge.IotInterfaces;

import java.io.UnsupportedEncodingException;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.render.jsruntime.serialize.SerializeException;
import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation(name = Fetch.FEATURE_NAME,
        residentType = FeatureExtensionAnnotation.ResidentType.USEABLE,
        actions = {
                @ActionAnnotation(name = "fetch", mode = Extension.Mode.ASYNC,
                        normalize = Extension.Normalize.RAW),
                @ActionAnnotation(name = Fetch.ACTION_SEND, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = Fetch.ACTION_GET_PROVIDER, mode = Extension.Mode.SYNC)
        })
public class Fetch extends org.brivirel.features.Fetch {
    protected static final String FEATURE_NAME = "system.fetch";
    protected static final String ACTION_SEND = "send";
    protected static final String ACTION_GET_PROVIDER = "getProvider";
    // Response codes sent to the bridge: SUCCESS comes only from onSccuess, and FAILURE covers
    // both error and timeout. The SDK's own code travels inside the JSON body.
    private static final int SUCCESS = 0;
    private static final int FAILURE = 200;

    @Override
    protected Response invokeInner(Request request)
            throws JSONException, UnsupportedEncodingException, SerializeException {
        String action = request.getAction();
        // send returns null because, as a CALLBACK action, its result is delivered later through
        // the request callback rather than as a return value.
        if (ACTION_SEND.equals(action)) {
            send(request);
            return null;
        }

        if (ACTION_GET_PROVIDER.equals(action)) {
            return new Response(getProvider());
        }

        // Any other action, including "fetch", is handled by the parent implementation.
        return super.invokeInner(request);
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    private void send(Request request) {

        // Parameters are forwarded as the raw string, without parsing here.
        String params = request.getRawParams();
        IOperationCallback callback = Fetch.this.createOperationCallback(request);
        IotInterfaces.invoke(params, request.getApplicationContext().getPackage(),
                callback);
    }

    // Builds a callback bound to this request. Each SDK notification produces a body such as
    // {"code":3,"message":"busy"} and delivers it once through the request callback.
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
