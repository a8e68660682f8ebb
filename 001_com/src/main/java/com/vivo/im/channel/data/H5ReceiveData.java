/*
 * Holds an H5 payload's key, image URL and jump URL, with setters for the two URLs only; it
 * repeats ReceiveData's three fields instead of extending it.
 */
package com.vivo.im.channel.data;

import com.vivo.im.StringBuilderUtils;

public class H5ReceiveData {
    public String key;
    public String imageUrl;
    public String jumpUrl;

    public H5ReceiveData() {
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    @Override
    public String toString() {
        // Fields that are null print as null inside the quotes, and the labels use the m-prefixed
        // names shown here.
        return StringBuilderUtils.newStringBuilder("H5ReceiveData{mImageUrl='").append(this.imageUrl).append('\'').append(", mJumpUrl='").append(this.jumpUrl).append('\'').append(", mKey='").append(this.key).append('\'').append('}').toString();
    }
}
