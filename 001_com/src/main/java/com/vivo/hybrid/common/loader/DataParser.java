/*
 * Turns a JSON response string into a typed result. parseData checks the shared result/code
 * envelope, records paging values from the "data" object, then passes the whole object to the
 * subclass's parse. The paging values are kept on the instance and read back through hasNextPage
 * and getCurrentPage, so they reflect the most recent parseData call.
 */
package com.vivo.hybrid.common.loader;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据转换
 *
 */
public abstract class DataParser<T> {

    public static final int CODE_SUCCESS = 2000;
    private static final String KEY_RESULT = "result";
    private static final String KEY_CODE = "code";

    protected static final String KEY_VALUE = "value";
    protected static final String KEY_HAS_NEXT = "hasNext";
    protected static final String KEY_DATA = "data";
    protected static final String KEY_CURRENT_PAGE = "currentPage";

    protected Context mContext;

    private boolean mHasNextPage = false;
    private int mCurrentPage = 0;

    /**
     * set the context
     *
     * @param context context
     */
    void setContext(Context context) {
        // Stores the application context instead of the given one, so the parser never keeps a
        // reference to an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * @param data 请求返回的jsonObject对象的字符串形式
     * @return 解析结果
     */
    public T parseData(String data) throws ServerException, JSONException {
        JSONObject json = new JSONObject(data);
        boolean result = false;
        if (json.has(KEY_RESULT)) {
            result = json.getBoolean(KEY_RESULT);
        }

        int responseCode = -1;
        if (json.has(KEY_CODE)) {
            responseCode = json.getInt(KEY_CODE);
        }

        // The check passes when result is true or code is 0: {"result":false,"code":0} passes,
        // while {} throws with code -1 because both defaults apply.
        if (!result && responseCode != 0) {
            throw new ServerException("result is false, code = " + responseCode);
        }

        // "data" must be a JSON object, or getJSONObject throws JSONException; when it is absent,
        // the paging fields keep the values from an earlier call.
        if (json.has(KEY_DATA)) {
            JSONObject jsonObject = json.getJSONObject(KEY_DATA);
            mHasNextPage = jsonObject.optBoolean(KEY_HAS_NEXT, false);
            mCurrentPage = jsonObject.optInt(KEY_CURRENT_PAGE, 0);
        }

        return parse(json);
    }


    public abstract T parse(JSONObject jsonObject) throws JSONException;

    public boolean hasNextPage() {
        return mHasNextPage;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }
}
