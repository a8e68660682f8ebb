package com.baidu.platform.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 构建请求参数，key=value 以 '&' 连接，action 参数随同发送
 */
public class RequestParamBuilder {

    private final Map<String, Object> params = new LinkedHashMap<>();

    public void put(String key, Object value) {
        params.put(key, value);
    }

    public void setAction(String action) {
        params.put("action", action);
    }

    public String build() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = String.valueOf(entry.getValue());
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always there
            }
            sb.append(entry.getKey()).append('=').append(value);
        }
        return sb.toString();
    }
}
