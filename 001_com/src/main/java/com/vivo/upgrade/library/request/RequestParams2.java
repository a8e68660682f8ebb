package com.vivo.upgrade.library.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The form body of an upgrade request.
 */
public class RequestParams2 {

    /**
     * key=value pairs joined by '&', values URL-encoded in UTF-8; a null value is sent empty.
     */
    public static String encode(Map params) {
        StringBuilder sb = new StringBuilder();
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (sb.length() > 0) {
                sb.append('&');
            }
            Object value = entry.getValue();
            try {
                sb.append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }
}
