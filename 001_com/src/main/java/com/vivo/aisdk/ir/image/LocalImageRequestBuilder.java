/*
 * Collects the image source, engine mode and extra string for a LocalImageRequest. The setters
 * return the builder for chaining. create rejects a request that has neither imagePath nor bitmap,
 * and replaces a mode that SdkUtils.isSupportedMode rejects with 1 before building the request.
 */
package com.vivo.aisdk.ir.image;

import android.graphics.Bitmap;

import com.vivo.aisdk.base.request.BaseRequest2;
import com.vivo.aisdk.base.request.RequestBuilder;
import com.vivo.aisdk.exception.IllegalUseException;
import com.vivo.aisdk.support.SdkUtils;

public final class LocalImageRequestBuilder extends RequestBuilder<LocalImageRequestBuilder, BaseRequest2> {
    protected String imagePath;
    /**
     * Read by the LocalImageRequest constructor, where 2 selects the offline engine.
     */
    protected int type;
    protected String extra;
    protected Bitmap bitmap;

    public LocalImageRequestBuilder setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public LocalImageRequestBuilder setImagePath(String path) {
        this.imagePath = path;
        return this;
    }

    public LocalImageRequestBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public LocalImageRequestBuilder setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    @Override
    protected BaseRequest2 create() {
        // Either source is enough; when both are set, the request compresses the bitmap and
        // ignores the path.
        if (imagePath == null && bitmap == null) {
            throw new IllegalUseException("you should call image() first, and pass a valid imagePath or image");
        }

        // An unsupported mode becomes 1, which LocalImageRequest maps to OnlineIr like any value
        // other than 2.
        if (!SdkUtils.isSupportedMode(this.type)) {
            this.type = 1;
        }
        return new LocalImageRequest(this);
    }
}
