/*
 * Stores multipart part headers keyed by lower-cased name, keeping every value for a name in
 * insertion order while lookups return only the first one.
 */
package com.vivo.aisdk.http.decoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 封装了Header的数据结构，以<code>HeaderName : HeaderValue</code>key value对形式存在
 * HeaderName 不区分大小写
 */
public class FileItemHeadersImpl implements FileItemHeaders, Serializable {

    private static final long serialVersionUID = -4455695752627032559L;

    /**
     * 存取头部信息的Map
     */
    private final Map<String, List<String>> headerNameToValueListMap =
            new LinkedHashMap<String, List<String>>();

    /**
     * @see FileItemHeaders#getHeader(String)
     */
    @Override
    public final String getHeader(String name) {
        // Lower-casing with Locale.ENGLISH matches the key form used by addHeader, so
        // Content-Disposition and content-disposition find the same entry whatever the device
        // locale.
        name = name.toLowerCase(Locale.ENGLISH);
        List<String> headerValueList = headerNameToValueListMap.get(name);
        if (headerValueList == null) {
            return null;
        }
        // A list is created only when a value is added, so any stored list has at least one
        // element; repeated values for the same name are kept but not returned here.
        return headerValueList.get(0);
    }

    /**
     * 给头部Header添加信息，以<code>HeaderName : HeaderValue</code>key value对形式存在
     *
     * @param name  头部名字
     * @param value 头部值
     */
    public final synchronized void addHeader(String name, String value) {
        name = name.toLowerCase(Locale.ENGLISH);
        List<String> headerValueList = headerNameToValueListMap.get(name);
        if (headerValueList == null) {
            headerValueList = new ArrayList<String>();
            headerNameToValueListMap.put(name, headerValueList);
        }
        headerValueList.add(value);
    }
}
