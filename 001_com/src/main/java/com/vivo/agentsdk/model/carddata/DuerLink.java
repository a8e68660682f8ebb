/*
 * Serializable pair of anchor text and a URL that the Duer list, standard and text cards hold as
 * their link. Both fields can be set after construction and are printed by toString.
 */
package com.vivo.agentsdk.model.carddata;

import java.io.Serializable;

public class DuerLink implements Serializable {
    private String anchorText;
    private String url;

    public DuerLink(String anchorText, String url) {
        this.anchorText = anchorText;
        this.url = url;
    }

    public String getAnchorText() {
        return anchorText;
    }

    public String getUrl() {
        return url;
    }

    public void setAnchorText(String anchorText) {
        this.anchorText = anchorText;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "DuerLink{" +
                "anchorText='" + anchorText + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
