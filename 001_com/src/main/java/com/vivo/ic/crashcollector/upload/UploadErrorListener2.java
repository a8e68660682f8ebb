/*
 * Turns a failed network request into a false result on the caller's UploadCallback, passing back
 * the same CollectorInfo; the error object itself is not passed on.
 */
package com.vivo.ic.crashcollector.upload;

import com.vivo.ic.net.Response;
import com.vivo.ic.net.VolleyError;
import com.vivo.ic.crashcollector.model.CollectorInfo;
import com.vivo.ic.crashcollector.util.Logger2;

class UploadErrorListener2 implements Response.ErrorListener {
    final UploadCallback callback;
    final CrashUploader owner;
    final CollectorInfo info;

    UploadErrorListener2(CrashUploader uploader, UploadCallback cb, CollectorInfo data) {
        owner = uploader;
        callback = cb;
        info = data;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Logger2.debug("CrashCollector", "VolleyError onErrorResponse");
        callback.onResult(info, false);
    }
}
