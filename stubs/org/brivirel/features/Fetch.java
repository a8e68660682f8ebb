package org.brivirel.features;

import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.render.jsruntime.serialize.SerializeException;
import org.json.JSONException;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the quick-app engine's system.fetch feature (the engine is not in the tree and no registry
 * serves it): the engine's own actions are not here, so each answers NO_ACTION; the program's
 * subclass adds its actions on top.
 */
public class Fetch extends FeatureExtension {

    @Override
    public String getName() {
        return "system.fetch";
    }

    @Override
    protected Response invokeInner(Request request)
            throws JSONException, UnsupportedEncodingException, SerializeException {
        return Response.NO_ACTION;
    }
}
