package com.vivo.im.channel.data;

/**
 * Extends ReceiveData with one link string, set through setLink.
 */
public class LinkReceiveData extends ReceiveData {
    public String link;

    public LinkReceiveData() {
    }

    public void setLink(String link) {
        this.link = link;
    }
}
