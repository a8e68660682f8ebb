/*
 * Share details read from a QR code: a tag plus a code that only counts under the two share tags.
 */
package com.vivo.vhome.share.response;

import android.text.TextUtils;

import java.io.Serializable;

public class ShareQRCodeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tag;
    private String code;

    public ShareQRCodeInfo() {

    }

    public String getTag() {
        return tag;
    }

    public String getValidCode() {
        // Returns the code only for tag "share" or "share_ir"; any other tag, null included, gives
        // an empty string.
        if (TextUtils.equals(tag, "share") || TextUtils.equals(tag, "share_ir")) {
            return code;
        }
        return "";
    }

    public boolean hasCode() {
        // Checks only that code is non-empty and ignores the tag, so this can be true while
        // getValidCode returns empty.
        return !TextUtils.isEmpty(code);
    }

    @Override
    public String toString() {
        return "ShareQRCodeInfo{" +
                "tag='" + tag + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
