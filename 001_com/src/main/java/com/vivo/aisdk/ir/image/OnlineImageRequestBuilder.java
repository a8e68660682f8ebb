/*
 * Collects an image path and a preClasses string for an OnlineImageRequest. The setters chain, and
 * create refuses to build when neither imagePath nor bitmap is set.
 */
package com.vivo.aisdk.ir.image;

import android.graphics.Bitmap;

import com.vivo.aisdk.base.request.BaseRequest2;
import com.vivo.aisdk.base.request.RequestBuilder;
import com.vivo.aisdk.exception.IllegalUseException;

public final class OnlineImageRequestBuilder extends RequestBuilder<OnlineImageRequestBuilder, BaseRequest2> {
    protected String imagePath;
    protected Bitmap bitmap;
    protected String extra;

    public OnlineImageRequestBuilder setImagePath(String path) {
        this.imagePath = path;
        return this;
    }

    /**
     * This value is sent to picture analysis and, when non-empty, echoed back as preClasses in the
     * response.
     */
    public OnlineImageRequestBuilder setExtra(String preClasses) {
        this.extra = preClasses;
        return this;
    }

    @Override
    protected BaseRequest2 create() {
        // Either source is enough; the request prefers the bitmap when both are present.
        if (imagePath == null && bitmap == null) {
            throw new IllegalUseException("you should call image() first, and pass a valid imagePath or bitmap");
        }
        return new OnlineImageRequest(this);
    }
}
