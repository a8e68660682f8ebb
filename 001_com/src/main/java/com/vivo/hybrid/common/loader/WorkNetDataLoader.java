/*
 * Finishes a network load by logging the result code and URL and routing the result to the
 * callback. The debug URL is logged when debug logging is on. Code 0 goes to onSuccess, and
 * anything else goes to onFailure.
 */
package com.vivo.hybrid.common.loader;

import android.content.Context;

import com.vivo.hybrid.vlog.LogUtils;

public class WorkNetDataLoader<T> extends NetDataLoader<T> {
    private static final String TAG = "WorkNetDataLoader";

    public WorkNetDataLoader(Context context) {
        super(context);
    }

    @Override
    protected LoadResult<T> onResult(String url, String debugUrl, DataLoader.DataLoadedCallback<T> callback, LoadResult<T> loadResult) {
        int resultCode = loadResult.getResultCode();
        Exception e = loadResult.getException();
        if (e == null) {
            LogUtils.i(TAG, "onResult, resultCode = " + resultCode + ", url = " + (LogUtils.isDebug() ? debugUrl : url));
        } else {
            LogUtils.e(TAG, "onResult, resultCode = " + resultCode + ", url = " + (LogUtils.isDebug() ? debugUrl : url), e);
        }
        // This override does not call super.onResult, so it alone decides how the callback is
        // told; a null callback just skips dispatch.
        if (callback != null) {
            if (resultCode != 0) {
                callback.onFailure(loadResult);
            } else {
                callback.onSuccess(loadResult);
            }
        }
        return loadResult;
    }
}
