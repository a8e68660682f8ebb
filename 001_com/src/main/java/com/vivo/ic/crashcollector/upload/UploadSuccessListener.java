/*
 * Handles a successful network reply: the owning CrashUploader parses the text, and the outcome is
 * passed, with the uploaded CollectorInfo, to the caller's UploadCallback.
 */
package com.vivo.ic.crashcollector.upload;

import com.vivo.ic.net.Response;
import com.vivo.ic.crashcollector.model.CollectorInfo;
import com.vivo.ic.crashcollector.model.CrashFlagInfo;
import com.vivo.ic.crashcollector.util.Logger2;

class UploadSuccessListener implements Response.Listener {
    final UploadCallback callback;
    final CrashUploader owner;
    final CollectorInfo info;

    UploadSuccessListener(CrashUploader uploader, UploadCallback cb, CollectorInfo data) {
        owner = uploader;
        callback = cb;
        info = data;
    }

    public void handleResponse(String response) {
        CrashFlagInfo cr = owner.parseResponse(response);
        // A reply that can't be decrypted or parsed counts as a failed upload.
        if (cr == null) {
            Logger2.debug("CrashCollector", "no server data");
            callback.onResult(info, false);
        } else {
            callback.onResult(info, cr.flag);
        }
    }

    @Override
    public void onResponse(Object response) {
        // The reply is cast to String, matching the StringRequest that CrashUploader queues.
        handleResponse((String) response);
    }
}
