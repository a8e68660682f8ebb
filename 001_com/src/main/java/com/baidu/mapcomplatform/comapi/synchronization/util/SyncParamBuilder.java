/*
 * Fluent builder that collects name-value parameters, singly or from a map, and renders them as
 * one string.
 */
package com.baidu.mapcomplatform.comapi.synchronization.util;

import java.util.Map;

public interface SyncParamBuilder<T> {

    T addParams(String name, String value);

    T params(Map<String, String> params);

    String buildString();
}
