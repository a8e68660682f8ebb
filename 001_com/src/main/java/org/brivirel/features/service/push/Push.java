/*
 * Exposes push subscription to hybrid apps as the service.push feature. invokeInner dispatches on
 * the action name: getProvider answers synchronously, while subscribe and unsubscribe post work to
 * the main thread and call Hybrid.execute with the app's package name. Those two return SUCCESS at
 * once and deliver the real result later through the request's callback. The on and off actions
 * are declared but fall through to the default branch and just return SUCCESS. Both asynchronous
 * paths share one lazily created main-thread Handler.
 */
package org.brivirel.features.service.push;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vivo.hybrid.common.FeatureProvider;
import com.vivo.hybrid.sdk.Hybrid;

import org.brivirel.bridge.AbstractHybridFeature;
import org.brivirel.bridge.HybridFeature;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureAnnotation;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation declares each action's mode; getProvider is the only synchronous one, which
 * matches invokeInner returning its value directly.
 */
@FeatureAnnotation(
        name = Push.FEATURE_NAME,
        actions = {
                @ActionAnnotation(
                        name = Push.ACTION_PROVIDER,
                        mode = HybridFeature.Mode.SYNC),
                @ActionAnnotation(
                        name = Push.ACTION_SUBSCRIBE,
                        mode = HybridFeature.Mode.ASYNC),
                @ActionAnnotation(
                        name = Push.ACTION_UN_SUBSCRIBE,
                        mode = HybridFeature.Mode.ASYNC),
                @ActionAnnotation(
                        name = Push.ACTION_ON,
                        mode = HybridFeature.Mode.ASYNC),
                @ActionAnnotation(
                        name = Push.ACTION_OFF,
                        mode = HybridFeature.Mode.ASYNC)
        }
)
public class Push extends AbstractHybridFeature {
    protected static final String FEATURE_NAME = "service.push";
    protected static final String ACTION_PROVIDER = "getProvider";
    protected static final String ACTION_SUBSCRIBE = "subscribe";
    protected static final String ACTION_UN_SUBSCRIBE = "unsubscribe";
    protected static final String ACTION_ON = "on";
    protected static final String ACTION_OFF = "off";
    private static final String TAG = "Push";

    // JSON keys of callback payloads: regId on a successful subscribe, and code and message on any
    // failure.
    private static final String KEY_REG_ID = "regId";
    private static final String KEY_CODE = "code";
    private static final String KEY_MESSAGE = "message";

    // Created on the first subscribe or unsubscribe and reused afterwards; it is bound to the main
    // Looper, so Hybrid.execute always starts on the main thread.
    private Handler mHandler;

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    @Override
    protected Response invokeInner(Request request) {
        String rawAction = request.getAction();
        // Starts as SUCCESS, so unmatched actions, including on and off, report success without
        // doing anything.
        Response response = Response.SUCCESS;

        switch (rawAction) {
            case ACTION_PROVIDER:
                response = new Response(FeatureProvider.getProvider());
                break;
            case ACTION_SUBSCRIBE:
                response = invokeSubscribe(request);
                break;
            case ACTION_UN_SUBSCRIBE:
                response = invokeUnSubscribe(request);
                break;
            default:
                break;
        }
        return response;
    }

    protected Response invokeSubscribe(final Request request) {
        Log.d(TAG, "push invokeSubscribe");
        // Read on the calling thread before posting, so the runnable only captures the package
        // string the app subscribes under.
        final String appId = request.getApplicationContext().getPackage();
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                com.vivo.hybrid.sdk.Request hybridRequest = new com.vivo.hybrid.sdk.Request("pushSubscribe");
                hybridRequest.addParam("packageName", appId);
                // Hybrid.execute answers through the Hybrid.Callback, and the outcome is forwarded
                // to the script side via request.getCallback() rather than through the return
                // value.
                Hybrid.execute(request.getApplicationContext().getContext(), hybridRequest, new Hybrid.Callback() {
                            @Override
                            public void callback(int responseCode, String message) {
                                Log.d(TAG, "push invokeSubscribe responseCode "+responseCode);
                                JSONObject jo = new JSONObject();
                                try {
                                    // responseCode 0 means success and the message text is the
                                    // registration id, e.g. message "abc" yields code 0 with
                                    // {"regId":"abc"}; any other code, say 5 with "busy", yields
                                    // code 200 with {"code":5,"message":"busy"}.
                                    if (responseCode == 0) {
                                        jo.put(KEY_REG_ID, message);
                                        request.getCallback().callback(new Response(0, jo));
                                    } else {
                                        jo.put(KEY_CODE, responseCode);
                                        jo.put(KEY_MESSAGE, message);
                                        request.getCallback().callback(new Response(200, jo));
                                    }
                                } catch (JSONException e) {
                                }
                            }
                        }
                );
            }
        });

        // Returned before the posted work runs; it only acknowledges that the call was queued.
        return Response.SUCCESS;
    }

    protected Response invokeUnSubscribe(final Request request) {
        Log.d(TAG, "push invokeUnSubscribe");
        // Unsubscribes the same way invokeSubscribe subscribes, under the app's package name.
        final String pkgName = request.getApplicationContext().getPackage();
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                com.vivo.hybrid.sdk.Request hybridRequest = new com.vivo.hybrid.sdk.Request("pushUnSubscribe");
                hybridRequest.addParam("packageName", pkgName);
                Hybrid.execute(request.getApplicationContext().getContext(), hybridRequest, new Hybrid.Callback() {
                            @Override
                            public void callback(int responseCode, String message) {
                                Log.d(TAG, "push invokeUnSubscribe responseCode "+responseCode);
                                JSONObject jo = new JSONObject();
                                try {
                                    if (responseCode == 0) {
                                        // Unlike subscribe, success here carries only the integer
                                        // 0 and no JSON; failures use the same 200 plus
                                        // code/message shape.
                                        request.getCallback().callback(new Response(Integer.valueOf(0)));
                                    } else {
                                        jo.put(KEY_CODE, responseCode);
                                        jo.put(KEY_MESSAGE, message);
                                        request.getCallback().callback(new Response(200, jo));
                                    }
                                } catch (JSONException e) {

                                }
                            }
                        }
                );
            }
        });
        return Response.SUCCESS;
    }
}
