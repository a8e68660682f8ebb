/*
 * Fetches an access token on a background thread and delivers it to an HttpCallBack on the main
 * thread. doInBackground sends a GET to the token URL with the app id as a query parameter and
 * expects a JSON array of code, message and a JSON object text holding a "token" field. E.g.
 * [1,"ok","{\"token\":\"t1\"}"] gives code 1, msg "ok", that object text as rawData and "t1" as
 * data.
 */
package com.vivo.cp.ir.kukongIdentify.auth;

import android.os.AsyncTask;

import com.vivo.cp.ir.kukongIdentify.control.IfaceUrl;
import com.vivo.cp.ir.utils.VHomeLog;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * token 信息维护
 */
public class TokenTask extends AsyncTask<Void, Void, HttpResult<String>> {
    public static final String TAG = "TokenTask";
    private String mAppId;
    private HttpCallBack<String> mCallBack;

    public TokenTask(HttpCallBack<String> callBack, String appId) {
        mCallBack = callBack;
        mAppId = appId;
    }

    @Override
    protected HttpResult<String> doInBackground(Void... voids) {
        HttpResult<String> result = new HttpResult<String>();
        try {
            String urlToken = IfaceUrl.URL_TOKEN + "?appid=" + mAppId;
            String res = HttpUtil.httpGet(urlToken);
            VHomeLog.debug(TAG, "url: " + urlToken);
            // the response carries the token, so only its length is logged
            VHomeLog.debug(TAG, "doInBackground: response length " + res.length());

            JSONArray array = new JSONArray(res);
            result.msg = array.getString(1);
            result.rawData = array.getString(2);
            result.data = new JSONObject(result.rawData).getString("token");
            // The code is stored last, so any parse failure before it leaves code 0 and isSuccess
            // false.
            result.code = array.getInt(0);
        } catch (IOException e) {
            VHomeLog.debug(TAG, "doInBackground IOException: " + e.toString());
            // Set for every IOException, including connection failures, not only for an HTTP 404
            // status.
            result.msg = "404";
        } catch (JSONException e) {
            VHomeLog.debug(TAG, "doInBackground JSONException: " + e.toString());
            result.msg = "wrong format";
        }
        return result;
    }

    @Override
    protected void onPostExecute(HttpResult<String> result) {
        super.onPostExecute(result);
        if (mCallBack != null) {
            mCallBack.onCallBack(result);
        }
    }
}
