/*
 * Parses a JSON response string: parse checks the top-level code field and, only when it is 0,
 * passes the whole object to the subclass's parseData.
 */
package com.vivo.pointsdk.net.base;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseParser<T> {
    protected Context context;

    /**
     * 解析服务器返回的数据
     * @param responseStr 服务器返回的数据
     * @return 解析后的数据
     * @throws ServerException 返回的code不为0时返回异常
     * @throws JSONException 解析json异常
     */
    public T parse(String responseStr) throws ServerException, JSONException {
        final JSONObject json = new JSONObject(responseStr);
        // A missing code field counts as -1 and fails the check below; a body holding only data
        // throws ServerException carrying code -1.
        final int code = json.has("code") ? json.getInt("code") : -1;
        if (code != 0) {   // 这里默认code返回0才表示成功
            String exceptionMsg = "result is false, code = " + code;
            throw new ServerException(exceptionMsg, code);
        }
        return parseData(json);
    }

    protected abstract T parseData(JSONObject object) throws JSONException;

    /**
     * ApiRequest calls this before each request, replacing any earlier context.
     */
    void attachContext(Context context) {
        this.context = context.getApplicationContext();
    }
}
