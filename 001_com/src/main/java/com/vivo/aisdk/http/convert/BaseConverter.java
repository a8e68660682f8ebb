/*
 * Reads an OkHttp response body as a JSON envelope, checks its status fields, and hands the parsed
 * object to a subclass's doConvert for the typed result. The checks run in order: retcode 10000
 * fails first, then code 20000 is reported as a usage error, then any other nonzero code is
 * reported as a server error. Only code 0 reaches doConvert. Any JSON parse failure, including one
 * thrown from doConvert, becomes a ServerErrorException.
 */
package com.vivo.aisdk.http.convert;

import android.text.TextUtils;

import com.vivo.aisdk.exception.AISdkInnerException;
import com.vivo.aisdk.exception.IllegalUseException;
import com.vivo.aisdk.exception.ServerErrorException;
import com.vivo.aisdk.support.LogUtils;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseConverter<T> implements IConverter<T> {

    @Override
    public T convert(Response response) throws IOException, ServerErrorException, AISdkInnerException {

        if (response == null || response.body() == null) {
            LogUtils.i("server response is null!");
            throw new ServerErrorException("server response null!!!");
        }

        ResponseBody body = response.body();
        if (body == null) {
            LogUtils.i("Http server error! plz check server!");
            throw new ServerErrorException("something wrong happened in server.");
        }

        // The body can be read only once, so the whole string is kept both for parsing and for the
        // error messages below.
        String bodyStr = body.string();
        LogUtils.d("onResponse : " + bodyStr);
        try {
            JSONObject jsonObject = new JSONObject(bodyStr);

            // optInt yields 0 when the key is missing, so an envelope without retcode or code
            // passes both checks as a success.
            int retCode = jsonObject.optInt("retcode");
            LogUtils.d("retcode = " + retCode);
            if (retCode == 10000) {
                LogUtils.i("Http server error! plz check server!");
                throw new ServerErrorException("something wrong happened in server.");
            }

            int responseCode = jsonObject.optInt("code");

            // log id
            String logId = jsonObject.optString("logId");
            if (!TextUtils.isEmpty(logId)) {
                LogUtils.i("logId = " + logId + ", server response code = " + responseCode);
            } else {
                LogUtils.i("server response code = " + responseCode);
            }

            // request Id
            String requestId = jsonObject.optString("requestId");
            if (!TextUtils.isEmpty(requestId)) {
                LogUtils.i("requestId = " + requestId + ", server response code = " + responseCode);
            }

            if (responseCode == 20000) {
                throw new IllegalUseException("Plz check the input params " + bodyStr);
            }

            if (responseCode != 0) {
                LogUtils.i("Http onResponse code != 0, check server! " + bodyStr);
                throw new ServerErrorException("something wrong happened in server.");
            }

            return doConvert(jsonObject);
        } catch (JSONException e) {
            LogUtils.i("json parse error! plz check response data and parse rule");
            e.printStackTrace();
            throw new ServerErrorException("something wrong in json data, plz check the server");
        }
    }

    /**
     * Subclasses build T from an envelope already known to carry code 0; a JSONException they
     * throw is mapped to ServerErrorException by convert.
     */
    protected abstract T doConvert(JSONObject jsonObject) throws JSONException;
}
