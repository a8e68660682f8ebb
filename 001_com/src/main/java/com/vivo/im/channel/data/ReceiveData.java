/*
 * Base payload holding a key, an image URL and a jump URL, each set by its own setter;
 * FileReceiveData and LinkReceiveData extend it.
 */
package com.vivo.im.channel.data;

public class ReceiveData {
    public String key;
    public String imageUrl;
    public String jumpUrl;

    public ReceiveData() {
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
