/*
 * Reads one boolean field, named by key, from an ApiResponse whose data is a JSON object, keeping
 * the response's code and message.
 */
package com.vivo.aisdk.scenesys.model.base;

import com.vivo.aisdk.scenesys.util.JsonUtils;
import com.vivo.aisdk.scenesys.model.ApiResponse;

import org.json.JSONObject;

public class Bool extends ISceneResult {

    private boolean value;

    public Bool(ApiResponse response, String key) {
        if(response == null){
            resultCode = 404;
            msg = "RESPONSE HAS NO Result";
            return;
        }
        resultCode = response.getCode();
        msg = response.getMsg();
        if (resultCode == 200) {
            JSONObject jsonObject = JsonUtils.parseJsonObject(response.getData());
            if (jsonObject == null) {
                resultCode = 404;
                value = false;
                return;
            }
            // optBoolean yields false when the key is absent, so a false value is only meaningful
            // together with resultCode.
            value = jsonObject.optBoolean(key);
        }
    }

    /**
     * Empty because the constructor reads value itself instead of going through the base parsing
     * path.
     */
    @Override
    protected void parseData(JSONObject data) {

    }

    public boolean value(){
        return value;
    }
}
