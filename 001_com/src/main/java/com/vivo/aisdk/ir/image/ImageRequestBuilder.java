/*
 * Collects the image input (bitmap, file path, raw bytes or extra info), size, rotation and YUV
 * flag through chained setters. create then checks and normalizes them and builds an ImageRequest
 * that copies these fields.
 */
package com.vivo.aisdk.ir.image;

import android.graphics.Bitmap;

import com.vivo.aisdk.base.request.BaseRequest2;
import com.vivo.aisdk.base.request.RequestBuilder;
import com.vivo.aisdk.exception.IllegalUseException;

public final class ImageRequestBuilder extends RequestBuilder<ImageRequestBuilder, BaseRequest2> {

    protected String sourcePath;
    protected Bitmap bitmap;
    protected int rotation;
    protected int width, height;
    protected byte[] yuvData;
    protected String extraInfo;
    protected boolean yuvMode;

    public final ImageRequestBuilder setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public final ImageRequestBuilder setImagePath(String path) {
        this.sourcePath = path;
        return this;
    }

    /**
     * These bytes are read only in YUV mode, where they are written to shared memory.
     */
    public final ImageRequestBuilder setData(byte[] data) {
        yuvData = data;
        return this;
    }

    public final ImageRequestBuilder setExtraInfo(String info) {
        extraInfo = info;
        return this;
    }

    public final ImageRequestBuilder enableYuvMode() {
        yuvMode = true;
        return this;
    }

    /**
     * Width and height are passed to the recognizer alongside the shared-memory descriptor.
     */
    public final ImageRequestBuilder setSize(int widthPixels, int heightPixels) {
        width = widthPixels;
        height = heightPixels;
        return this;
    }

    public final ImageRequestBuilder setRotation(int angle) {
        rotation = angle;
        return this;
    }

    @Override
    protected final BaseRequest2 create() {
        // At least one input must be set, otherwise IllegalUseException is thrown.
        if (sourcePath == null && bitmap == null && extraInfo == null && yuvData == null) {
            throw new IllegalUseException("you should call image() or data() or yuv() first, to have a valid inputData");
        }
        // Any angle outside 0 to 359 is reset to 0, e.g. both 360 and -90 become 0.
        if (rotation < 0 || rotation >= 360) {
            rotation = 0;
        }
        // the built request always runs with YUV mode turned off
        yuvMode = false;
        return new ImageRequest(this);
    }

    @Override
    protected final long defaultTimeout() {
        return 0;
    }
}
