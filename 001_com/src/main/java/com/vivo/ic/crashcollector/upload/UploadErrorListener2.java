package com.vivo.ic.crashcollector.upload;

import com.vivo.ic.net.s;
import com.vivo.ic.net.VolleyError;
import com.vivo.ic.crashcollector.model.CollectorInfo;
import com.vivo.ic.crashcollector.util.Logger2;

class UploadErrorListener2 implements s.a {
    final UploadCallback callback;
    final CrashUploader owner;
    final CollectorInfo info;

    UploadErrorListener2(CrashUploader uploader, UploadCallback cb, CollectorInfo data) {
        owner = uploader;
        callback = cb;
        info = data;
    }

    @Override
    public void a(VolleyError volleyError) {
        Logger2.debug("CrashCollector", "VolleyError onErrorResponse");
        callback.onResult(info, false);
    }
}
