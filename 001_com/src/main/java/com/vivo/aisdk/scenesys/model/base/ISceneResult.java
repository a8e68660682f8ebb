/*
 * Base for typed results built from an ApiResponse: it copies the code and message and, only for
 * code 200, passes the parsed JSON data to the subclass's parseData.
 */
package com.vivo.aisdk.scenesys.model.base;

import com.vivo.aisdk.scenesys.util.JsonUtils;
import com.vivo.aisdk.scenesys.model.ApiResponse;

import org.json.JSONObject;

public abstract class ISceneResult {
    protected int resultCode;
    protected String msg;

    public String getMsg() {
        return msg;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    ISceneResult() {
    }

    public ISceneResult(ApiResponse response) {
        if(response == null){
            resultCode = 404;
            msg = "RESPONSE HAS NO Result";
            return;
        }
        resultCode = response.getCode();
        msg = response.getMsg();
        // A non-200 code keeps the server's code and message and leaves subclass fields at their
        // defaults; data that is missing or not a JSON object turns 200 into 404.
        if (resultCode == 200) {
            JSONObject jsonObject = JsonUtils.parseJsonObject(response.getData());
            if (jsonObject == null) {
                resultCode = 404;
                return;
            }
            // Runs before subclass field initializers, so fields set in parseData must not have
            // initializers.
            this.parseData(jsonObject);
        }
    }

    protected abstract void parseData(JSONObject object);
}
