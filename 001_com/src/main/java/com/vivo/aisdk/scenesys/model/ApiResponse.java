package com.vivo.aisdk.scenesys.model;

import com.vivo.aisdk.scenesys.base.SceneSysConstant.ApiResponseKey;

import org.json.JSONObject;

/**
 * One reply of the scene service: result code, message, the data as JSON text and the apiType it
 * answers. A reply that is not JSON leaves every field unset.
 */
public class ApiResponse {

    private String apiType;
    private int code;
    private String msg;
    private String data;

    public ApiResponse() {
    }

    public ApiResponse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            apiType = object.has(ApiResponseKey.API_TYPE) ? object.optString(ApiResponseKey.API_TYPE) : null;
            code = object.optInt(ApiResponseKey.CODE);
            msg = object.optString(ApiResponseKey.MSG, null);
            data = object.has(ApiResponseKey.DATA) ? object.optString(ApiResponseKey.DATA) : null;
        } catch (Exception e) {
            // not JSON: an empty response
        }
    }

    public String getApiType() {
        return apiType;
    }

    public void setApiType(String apiType) {
        this.apiType = apiType;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ApiResponse{apiType=" + apiType + ", code=" + code + ", msg=" + msg + ", data=" + data + '}';
    }
}
