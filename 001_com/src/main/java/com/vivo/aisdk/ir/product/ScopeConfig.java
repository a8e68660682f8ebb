/*
 * Holds two tiers of category word lists, rough and specific, each parsed from a sub-object of the
 * same name. A missing sub-object leaves its field null, so callers must check both fields before
 * use.
 */
package com.vivo.aisdk.ir.product;

import com.vivo.aisdk.ir.product.rule.CategoryWords;

import org.json.JSONObject;

/**
 * 分发管控配置
 *
 */
public final class ScopeConfig {

    // 领域、一级词表
    public CategoryWords rough;

    // 二级词表
    public CategoryWords specific;

    public ScopeConfig(JSONObject object) {
        JSONObject roughJson = object.optJSONObject("rough");
        if (roughJson != null) {
            rough = new CategoryWords(roughJson);
        }
        JSONObject specificJson = object.optJSONObject("specific");
        if (specificJson != null) {
            specific = new CategoryWords(specificJson);
        }
    }
}
