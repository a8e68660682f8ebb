package org.brivirel.common.json;

import org.json.JSONException;

/**
 * Stand-in for the quick-app engine's JSONObject (the engine is not in the tree and no registry
 * serves it): the engine's own JSON object, here the platform's with the constructors called.
 */
public class JSONObject extends org.json.JSONObject {

    public JSONObject() {
        super();
    }

    public JSONObject(String json) throws JSONException {
        super(json);
    }
}
