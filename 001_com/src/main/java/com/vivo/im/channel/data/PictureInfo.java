/*
 * Describes one picture by URL and a "<width>x<height>" ratio string, and parses that ratio into
 * integer width and height when the object is built.
 */
package com.vivo.im.channel.data;

import android.text.TextUtils;

import com.vivo.im.StringBuilderUtils;
import com.vivo.im.log.Logger;

public class PictureInfo {
    public String url = "";
    public String ratio = "";
    public int width;
    public int height;

    public PictureInfo(String url, String ratio) {
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }

        if (!TextUtils.isEmpty(ratio)) {
            this.ratio = ratio;
        }

        // parseRatio gets the raw argument, so a null or empty ratio leaves width and height at 0,
        // while url and ratio keep "" rather than null.
        this.parseRatio(ratio);
    }

    // ratio has the form "<width>x<height>"
    public final void parseRatio(String ratio) {
        if (!TextUtils.isEmpty(ratio)) {
            try {
                // Example: "640x480" splits into 640 and 480; "640", "640X480" or "1x2x3" do not
                // give two parts, so both stay 0.
                String[] split = ratio.split("x");
                if (split.length == 2) {
                    this.width = Integer.valueOf(split[0]);
                    this.height = Integer.valueOf(split[1]);
                }
            } catch (Exception e) {
                Logger.INSTANCE.error(e.getMessage());
            }
        }

    }

    @Override
    public String toString() {
        return StringBuilderUtils.newStringBuilder("[PictureInfo] url : ").append(this.url).append(", ratio : ").append(this.ratio).toString();
    }
}
