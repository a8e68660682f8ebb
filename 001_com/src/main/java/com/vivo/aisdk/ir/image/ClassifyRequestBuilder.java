/*
 * Collects the image source and request mode for a ClassifyRequest; create rejects a builder with
 * neither a path nor a bitmap and swaps any mode SdkUtils does not support for 4.
 */
package com.vivo.aisdk.ir.image;

import android.graphics.Bitmap;

import com.vivo.aisdk.base.request.BaseRequest2;
import com.vivo.aisdk.base.request.RequestBuilder;
import com.vivo.aisdk.exception.IllegalUseException;
import com.vivo.aisdk.support.SdkUtils;

public final class ClassifyRequestBuilder extends RequestBuilder<ClassifyRequestBuilder, BaseRequest2> {

    protected String imagePath;
    protected Bitmap bitmap;

    /**
     * Stays 0 unless set, so create then depends on whether SdkUtils accepts 0.
     */
    protected int requestType;

    public final ClassifyRequestBuilder setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public final ClassifyRequestBuilder setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public final ClassifyRequestBuilder setRequestType(int requestType) {
        this.requestType = requestType;
        return this;
    }

    @Override
    protected final BaseRequest2 create() {
        // At least one source is needed; when both are set, the request compresses the bitmap and
        // ignores the path.
        if (this.imagePath == null && this.bitmap == null) {
            throw new IllegalUseException("you should call image() first, and pass a valid imagePath or bitmap");
        }

        // check the specific mode
        if (!SdkUtils.isSupportedMode(requestType)) {
            requestType = 4;
        }

        return new ClassifyRequest(this);
    }
}
