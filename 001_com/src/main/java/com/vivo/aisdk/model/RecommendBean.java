/*
 * Wraps the JSON of one recommendation, keeping its text and typeId, and orders beans so that
 * internal types come first. Equality and hashing use the stored JSON text. compareTo ranks the
 * internal typeIds "101", "4", "0" and "8" by a fixed weight and puts every other type after them.
 */
package com.vivo.aisdk.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐项中每一项的Bean，用来统一内部和外部推荐项
 */

public class RecommendBean implements Comparable<RecommendBean> {
    protected static final String TYPE_ID = "typeId";

    protected String typeId;
    protected String jsonString;

    public RecommendBean() {
    }

    /**
     * Bean的构造方法，RecommendBean 用户对外呈现的数据不做变量解析，变量解析交由使用方处理
     * @param jsonData 推荐项的JSON数据
     * @throws JSONException jsonData为空时抛出
     */
    public RecommendBean(JSONObject jsonData) throws JSONException {
        if (jsonData == null) {
            throw new JSONException("RecommendBean json data should not be null!");
        }
        jsonString = jsonData.toString();
        // optString also turns a number into text, so a typeId of 4 in the JSON becomes "4" and
        // matches the switch cases below.
        typeId = jsonData.optString(TYPE_ID);
        if (typeId == null) {
            int typeIdInt = jsonData.optInt(TYPE_ID);
            if(typeIdInt != 0){
                typeId = String.valueOf(typeIdInt);
            }
        }
        if (typeId == null) {
            typeId = "";
        }
    }

    public String getTypeId() {
        return typeId;
    }
    public String toJsonString() {
        return jsonString;
    }

    @Override
    public String toString() {
        return toJsonString();
    }

    /**
     * 将读取的String json解析成JSONObject，解析失败时返回null
     */
    public JSONObject convert2JSON() {
        JSONObject jsonObject = null;
        try {
            // A parse failure leaves jsonObject null, and that null is what the caller receives.
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RecommendBean) {
            // Two beans are equal only when their JSON strings match character for character, so
            // the same fields in a different key order count as different.
            if (TextUtils.equals(jsonString, ((RecommendBean) obj).jsonString)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return null == jsonString ? super.hashCode() : jsonString.hashCode();
    }

    /**
     * 返回是否内部推荐项
     */
    public boolean isInternalType(){
        switch (typeId) {
            case "101":
            case "4":
            case "0":
            case "8":
                return true;
            default:
                return false;
        }
    }
    /**
     * 为每一内部推荐项规定一个值，Value较大的排在前面
     */
    private int getValue(){
        // The weights differ by an order of magnitude, so the subtraction in compareTo cannot
        // overflow.
        switch (typeId) {
            case "101":
                return 10001;
            case "4":
                return 1001;
            case "0":
                return 101;
            case "8":
                return 11;
            default:
                return 1;
        }
    }
    @Override
    public int compareTo(RecommendBean another) {
        if (null == another) {
            return 1;
        } else if (equals(another)) {
            return 0;
        } else {
            boolean isThisInner = isInternalType();
            boolean isAnotherInner = another.isInternalType();
            if (isThisInner && isAnotherInner) {
                // Higher weight sorts first: "101" against "4" gives 1001 - 10001 = -9000, so
                // "101" comes before "4".
                return getValue() == another.getValue() ? 0 : another.getValue() - getValue();
            } else if(isThisInner) {
                return -1;
            } else if(isAnotherInner) {
                return 1;
            } else {
                // Two external beans compare as 0, so a stable sort keeps them in their incoming
                // order.
                return 0;
            }
        }
    }
}
