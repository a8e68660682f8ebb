package app.http;

import org.json.JSONObject;

/**
 * Called only for responses whose body code is 200. Exceptions it throws become listener failures.
 */
public interface ResponseParser<T> {
    /**
     * 解析返回的数据
     *
     * @param jsonObject jsonObject
     */
    T parse(JSONObject jsonObject);
}
