/*
 * Groups a received picture's thumbnail, compressed and original renditions, each a PictureInfo,
 * with a key and a URL, all set one by one through setters.
 */
package com.vivo.im.channel.data;

import com.vivo.im.StringBuilderUtils;

public class PictureReceiveData {
    public String key;
    public PictureInfo original;
    public PictureInfo thumb;
    public PictureInfo compress;
    public String url;

    public PictureReceiveData() {
    }

    public void setThumbInfo(PictureInfo thumb) {
        this.thumb = thumb;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCompressInfo(PictureInfo compress) {
        this.compress = compress;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOriginInfo(PictureInfo original) {
        this.original = original;
    }

    /**
     * Only the three renditions are printed; key and url do not appear in this string.
     */
    @Override
    public String toString() {
        // thumb, compress and original that are not set are printed as null.
        return StringBuilderUtils.newStringBuilder("PictureReceiveData{mThumbInfo='").append(String.valueOf(this.thumb)).append('\'').append(", mCompressInfo='").append(String.valueOf(this.compress)).append('\'').append(", mOriginInfo='").append(String.valueOf(this.original)).append('\'').append('}').toString();
    }
}
