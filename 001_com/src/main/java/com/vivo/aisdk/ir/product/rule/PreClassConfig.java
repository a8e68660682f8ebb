/*
 * Parses one per-class entry of a model configuration: a class number, a threshold and a request
 * mode. They are read with optX, so absent keys give 0, or NaN for the threshold, and a null
 * object throws IllegalArgumentException.
 */
package com.vivo.aisdk.ir.product.rule;

import org.json.JSONObject;

/**
 * 单个主体类别的配置
 *
 */
public final class PreClassConfig {
    // 主体类别
    private int preClass;

    // 阈值
    private double threshold;

    // 请求模式
    private int requestMode;


    public PreClassConfig(JSONObject object) {
        if (object == null) {
            throw new IllegalArgumentException("object should not be null.");
        }
        preClass = object.optInt("preClass");
        threshold = object.optDouble("threshold");
        requestMode = object.optInt("requestMode");
    }

    public final int getPreClass() {
        return preClass;
    }

    public final int getRequestMode() {
        return requestMode;
    }
}
