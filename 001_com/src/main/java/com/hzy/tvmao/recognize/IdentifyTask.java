/*
 * Carries the arguments of RemoteRecognizer.identifyImage into a ControlHandler.TaskBase, so the
 * upload and recognition run in doInBackground and the resulting ApiResult reaches the callback.
 */
package com.hzy.tvmao.recognize;

import com.hzy.tvmao.control.ControlHandler;
import com.hzy.tvmao.control.result.ApiResult;
import com.hzy.tvmao.utils.callback.ProgressCallback;

class IdentifyTask extends ControlHandler.TaskBase {
    final RemoteRecognizer recognizer;
    final String imagePath;
    /**
     * Holds identifyImage's isConfirm flag; useLocalCache holds its isLocalCheck flag, and both go
     * back to identify in that order.
     */
    final boolean filter;
    final boolean useLocalCache;
    final ProgressCallback progressCallback;

    IdentifyTask(RemoteRecognizer recognizer, ControlHandler.RequestCallback callback, String imagePath, boolean filter, boolean useLocalCache, ProgressCallback progressCallback) {
        super(callback);
        this.recognizer = recognizer;
        this.imagePath = imagePath;
        this.filter = filter;
        this.useLocalCache = useLocalCache;
        this.progressCallback = progressCallback;
    }

    @Override
    protected ApiResult doInBackground() {
        return this.recognizer.identify(this.imagePath, this.filter, this.useLocalCache, this.progressCallback);
    }
}
