/*
 * Keeps up to four word lists (general, similar, product and food) and maps a recognized tag to
 * numeric category codes. A tag matches a list only if that list contains the exact same string.
 */
package com.vivo.aisdk.ir.product.rule;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 词表数据结构
 *
 */
public final class CategoryWords {

    // 大范围、大概念、概念模糊
    private List<String> general;

    // 精确度要求不高
    private List<String> similar;

    // 是商品
    private List<String> product;

    private List<String> food;

    public CategoryWords(JSONObject json) {
        if (json == null) {
            return;
        }
        general = parseList(json.optJSONArray("general"));
        similar = parseList(json.optJSONArray("similar"));
        product = parseList(json.optJSONArray("product"));
        food = parseList(json.optJSONArray("food"));
    }

    /**
     * Returns null instead of an empty list for a missing or empty array, and matchCategories
     * treats null as no match; empty strings and elements that make getString throw are skipped.
     */
    private static List<String> parseList(JSONArray words) {
        if (words == null || words.length() == 0) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < words.length(); i++) {
            try {
                String word = words.getString(i);
                if (!TextUtils.isEmpty(word)) {
                    list.add(word);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 根据 tag 匹配分类
     *
     * @param tag 识别的主体
     */
    public final List<Integer> matchCategories(String tag, List<Integer> categories) {
        // Appends to the given list, or to a new one when it is null, and returns it, adding each
        // code at most once even across repeated calls. For example, a tag in general and similar
        // adds 18 then 17, and a second call with the same list adds nothing. A null tag matches
        // nothing, since parseList never stores null.
        if (categories == null) {
            categories = new ArrayList<>();
        }
        if (general != null && general.contains(tag) && !categories.contains(18)) {
            categories.add(18);
        }
        if (similar != null && similar.contains(tag) && !categories.contains(17)) {
            categories.add(17);
        }
        if (product != null && product.contains(tag) && !categories.contains(13)) {
            categories.add(13);
        }
        if (food != null && food.contains(tag) && !categories.contains(5)) {
            categories.add(5);
        }
        return categories;
    }
}
