/*
 * Collects an image path or bitmap for an ImageCompressRequest; create throws IllegalUseException
 * when neither is set.
 */
package com.vivo.aisdk.ir.image;

import android.graphics.Bitmap;

import com.vivo.aisdk.base.request.BaseRequest2;
import com.vivo.aisdk.base.request.RequestBuilder;
import com.vivo.aisdk.exception.IllegalUseException;

public final class CompressRequestBuilder extends RequestBuilder {

    protected String imagePath;
    protected Bitmap bitmap;

    public final CompressRequestBuilder setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public final CompressRequestBuilder setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    @Override
    protected final BaseRequest2 create() {
        // With both set, ImageCompressRequest uses the bitmap.
        if (this.imagePath == null && this.bitmap == null) {
            throw new IllegalUseException("you should call image() first, and pass a valid imagePath or bitmap");
        }

        return new ImageCompressRequest(this);
    }

}
