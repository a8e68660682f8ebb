package com.vivo.vhome.share.bean;

import java.io.Serializable;

/**
 * What a plugin asks to share: type 1 is a picture (content is its address), type 2 is text.
 */
public class QuickShareBean implements Serializable {
    private int type;
    private String content;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
