/*
 * Serializable pair of an image source string and an optional origin page URL.
 * DuerImageListCardData keeps a list of them, and the Duer list and standard cards wrap their
 * image in one.
 */
package com.vivo.agentsdk.model.carddata;

import android.support.annotation.Nullable;

import java.io.Serializable;

public class DuerImageStructure implements Serializable {
    private String src;
    private String originPageUrl;

    /**
     * originPageUrl may be null; the list and standard cards always pass null here.
     */
    public DuerImageStructure(String src, @Nullable String originPageUrl) {
        this.src = src;
        this.originPageUrl = originPageUrl;
    }

    public String getSrc() {
        return src;
    }

    public String getOriginPageUrl() {
        return originPageUrl;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setOriginPageUrl(String originPageUrl) {
        this.originPageUrl = originPageUrl;
    }

    @Override
    public String toString() {
        return "DuerImageStructure{" +
                "src='" + src + '\'' +
                ", originPageUrl='" + originPageUrl + '\'' +
                '}';
    }
}
