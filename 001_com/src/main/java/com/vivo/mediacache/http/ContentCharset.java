package com.vivo.mediacache.http;

import android.text.TextUtils;

/**
 * The charset a content type names in its "charset=" parameter, UTF-8 when it names none.
 */
public final class ContentCharset {
    private static final String DEFAULT_CHARSET = "UTF-8";
    private final String charset;

    public ContentCharset(String contentType) {
        String found = null;
        if (!TextUtils.isEmpty(contentType)) {
            for (String param : contentType.split(";")) {
                String p = param.trim();
                if (p.regionMatches(true, 0, "charset=", 0, 8)) {
                    found = p.substring(8).trim().replace("\"", "");
                }
            }
        }
        charset = TextUtils.isEmpty(found) ? DEFAULT_CHARSET : found;
    }

    public String getCharset() {
        return charset;
    }
}
