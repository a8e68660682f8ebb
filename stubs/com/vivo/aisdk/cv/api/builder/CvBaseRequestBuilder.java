package com.vivo.aisdk.cv.api.builder;

import android.graphics.Bitmap;
import android.os.Handler;

import com.vivo.aisdk.AISdkApiCallback;
import com.vivo.aisdk.base.request.ApiRequestBuilder;

import java.util.Map;

/**
 * Stand-in for the common part of the CV engine API layer's request builders (the layer is not in
 * the tree and no registry serves it): the chained setters CVFrame calls. build() comes from
 * ApiRequestBuilder and gives a CvEngineRequest.
 */
public abstract class CvBaseRequestBuilder<T extends CvBaseRequestBuilder>
        extends ApiRequestBuilder<T, CvEngineRequest> {
    protected String mInputPath;
    protected Bitmap mInputBitmap;
    protected byte[] mInputData;
    protected String mOutput;
    protected String mTarget;
    protected int mMode;
    protected boolean mRaw;
    protected int mWidth;
    protected int mHeight;

    public T input(String filePath) {
        mInputPath = filePath;
        return (T) this;
    }

    public T input(Bitmap bitmap) {
        mInputBitmap = bitmap;
        return (T) this;
    }

    public T input(byte[] data) {
        mInputData = data;
        return (T) this;
    }

    public T output(String output) {
        mOutput = output;
        return (T) this;
    }

    public T target(String target) {
        mTarget = target;
        return (T) this;
    }

    public T mode(int mode) {
        mMode = mode;
        return (T) this;
    }

    public T raw(boolean raw) {
        mRaw = raw;
        return (T) this;
    }

    public T region(int width, int height) {
        mWidth = width;
        mHeight = height;
        return (T) this;
    }

    public T callback(AISdkApiCallback callback) {
        return setCallback(callback);
    }

    public T responseHandler(Handler handler) {
        return setResponseHandler(handler);
    }

    public T apiType(int apiType) {
        return setApiType(apiType);
    }

    public T timeout(long timeout) {
        return setTimeout(timeout);
    }

    public T params(Map<String, String> params) {
        return setParams(params);
    }

    public T multiParams(Map<String, Object> params) {
        return setMultiParams(params);
    }

    @Override
    protected CvEngineRequest doBuildRequest() {
        return new CvEngineRequest(this);
    }
}
