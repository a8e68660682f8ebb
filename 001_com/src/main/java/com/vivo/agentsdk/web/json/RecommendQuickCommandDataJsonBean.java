/*
 * Wraps a RecommendQuickCommandJsonBean with a reply code. toString nests that object's own string
 * form and prints null when data is unset.
 */
package com.vivo.agentsdk.web.json;

public class RecommendQuickCommandDataJsonBean {

    /**
     * code is a primitive int, so it reads 0 until it is set.
     */
    private int code;
    private RecommendQuickCommandJsonBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public RecommendQuickCommandJsonBean getData() {
        return data;
    }

    public void setData(RecommendQuickCommandJsonBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RecommendQuickCommandDataJsonBean{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }
}
