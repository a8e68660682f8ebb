package org.brivirel.features;

import android.content.Context;
import android.provider.Settings;

import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;

/**
 * Stand-in for the quick-app engine's system.device feature (the engine is not in the tree and no
 * registry serves it): answers getOAID through the overridable getOAID; the engine's other actions
 * answer NO_ACTION.
 */
public class Device extends FeatureExtension {

    @Override
    public String getName() {
        return "system.device";
    }

    @Override
    protected Response invokeInner(Request request) throws Exception {
        if ("getOAID".equals(request.getAction())) {
            return new Response(getOAID(request.getApplicationContext().getContext()));
        }
        return Response.NO_ACTION;
    }

    protected String getOAID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
