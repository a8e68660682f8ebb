/*
 * Turns an OkHttp response whose body is a JSON object into a typed result. The body is read once
 * as a string, checked for error codes, and only then handed to the subclass's parseJson. Failures
 * become exceptions rather than return values: a missing body, a retcode of 10000, any code other
 * than 0 or 20000, or unparsable JSON raise ServerErrorException, and a code of 20000 raises
 * IllegalUseException.
 */
package com.vivo.aisdk.http.convert;

import android.text.TextUtils;

import com.vivo.aisdk.exception.IllegalUseException;
import com.vivo.aisdk.exception.ServerErrorException;
import com.vivo.aisdk.support.AiLogger;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 数据转换类
 */
public abstract class JsonResponseConverter<T> implements ResponseConverter<T> {

    /**
     * Final so every subclass keeps the same error checks and only supplies parseJson.
     */
    @Override
    public final T convert(Response response) throws IOException {
        if (response == null || response.body() == null) {
            AiLogger.warn("server response is null!");
            throw new ServerErrorException("server response null!!!");
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            AiLogger.warn("Http server error! plz check server!");
            throw new ServerErrorException("something wrong happened in server.");
        }
        // OkHttp lets a body be read as a string only once, so responseData is reused for logging,
        // parsing and the error messages below.
        String responseData;
        // 解析回来的数据
        responseData = responseBody.string();
        AiLogger.info("onResponse : " + responseData);

        try {
            JSONObject jsonObject = new JSONObject(responseData);
            // optInt returns 0 when retcode is absent or not a number, so responses without it
            // pass this check.
            int rstCode = jsonObject.optInt("retcode");
            AiLogger.info("retcode = " + rstCode);

            if (rstCode == 10000) {
                // 服务器返回错误
                AiLogger.warn("Http server error! plz check server!");
                throw new ServerErrorException("something wrong happened in server.");
            }

            // A missing code also reads as 0 and counts as success; for example {"code":20000}
            // leads to IllegalUseException while {"code":5} leads to ServerErrorException.
            int errorCode = jsonObject.optInt("code");
            String logId = jsonObject.optString("logId");
            if (!TextUtils.isEmpty(logId)) {
                AiLogger.warn("logId = " + logId + ", server response code = " + errorCode);
            } else {
                AiLogger.warn("server response code = " + errorCode);
            }

            String requestId = jsonObject.optString("requestId");
            if (!TextUtils.isEmpty(requestId)) {
                AiLogger.warn("requestId = " + requestId + ", server response code = " + errorCode);
            }
            switch (errorCode) {
                case 20000:
                    // 参数错误, sdk调用错误
                    throw new IllegalUseException("Plz check the input params " + responseData);
                case 0:
                    // 没有错误
                    break;
                default: // 其他错误均服务器抛出
                    AiLogger.warn("Http onResponse code != 0, check server! " + responseData);
                    throw new ServerErrorException("something wrong happened in server.");
            }

            // 解析整个json数据
            return parseJson(jsonObject);
        } catch (JSONException e) {
            // json 解析错误
            AiLogger.warn("json parse error! plz check response data and parse rule");
            e.printStackTrace();
            // parseJson runs inside this try, so its JSONException is reported as a server error
            // just like a malformed body.
            throw new ServerErrorException("something wrong in json data, plz check the server");
        }
    }

    /**
     * 解析json数据
     *
     * @param jsonObject json
     * @return 解析好的类对象
     */
    abstract protected T parseJson(JSONObject jsonObject) throws JSONException;
}
