/*
 * Contract for turning a JSON object into a value of type T.
 */
package com.vivo.aisdk.scenesys.converter;

import org.json.JSONObject;

public interface JsonConverter<T> {
    T parse(JSONObject node);
}
