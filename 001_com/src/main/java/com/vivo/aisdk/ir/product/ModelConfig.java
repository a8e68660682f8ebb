/*
 * Parses a model configuration JSON object into a version, a list of per-class PreClassConfig
 * entries, a document confidence, an upload mode and an nlpOrder string. Each value is read with
 * optX defaults, so a missing key does not throw.
 */
package com.vivo.aisdk.ir.product;

import com.vivo.aisdk.ir.product.rule.PreClassConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 模型配置
 *
 */
public final class ModelConfig {
    // 版本
    private int version;

    private List<PreClassConfig> configs;

    private double documentConfidence;

    public final int getUploadMode() {
        return uploadMode;
    }

    // 上传模式，默认 0
    private int uploadMode;

    private String nlpOrder;

    public ModelConfig(JSONObject object) {
        if (object == null) {
            throw new IllegalArgumentException("object should not be null.");
        }
        version = object.optInt("version");
        configs = new ArrayList<>();
        JSONArray configArray = object.optJSONArray("configs");
        // The null check in the loop condition turns a missing "configs" array into an empty list;
        // a non-object element gives null, which makes PreClassConfig throw and aborts this
        // constructor.
        for (int i = 0; configArray != null && i < configArray.length(); i++) {
            configs.add(new PreClassConfig(configArray.optJSONObject(i)));
        }
        // optDouble yields NaN when the key is absent, so every comparison with this value is
        // false in that case.
        documentConfidence = object.optDouble("documentConfidence");
        // A non-numeric value also falls back to 0.
        uploadMode = object.optInt("uploadMode", 0);
        // optString never returns null; an absent key gives an empty string.
        nlpOrder = object.optString("nlpOrder");
    }

    public final List<PreClassConfig> getConfigs() {
        return configs;
    }

    public final double getDocumentConfidence() {
        return documentConfidence;
    }

    public final String getNlpOrder() {
        return nlpOrder;
    }
}
