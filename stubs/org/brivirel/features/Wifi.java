package org.brivirel.features;

import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;

/**
 * Stand-in for the quick-app engine's system.wifi feature (the engine is not in the tree and no registry
 * serves it): the engine's own actions are not here, so each answers NO_ACTION; the program's
 * subclass adds its actions on top.
 */
public class Wifi extends FeatureExtension {

    @Override
    public String getName() {
        return "system.wifi";
    }

    @Override
    protected Response invokeInner(Request request) throws Exception {
        return Response.NO_ACTION;
    }
}
