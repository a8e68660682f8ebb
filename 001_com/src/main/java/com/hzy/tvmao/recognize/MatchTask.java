/*
 * Runs RemoteRecognizer.fetchControllerSp in the background with the stored area id, remote id and
 * itype, then passes the response through toResult so the callback gets an ApiResult with its
 * code, message and SpList data.
 */
package com.hzy.tvmao.recognize;

import com.hzy.tvmao.control.ControlHandler;
import com.hzy.tvmao.control.result.ApiResult;

class MatchTask extends ControlHandler.TaskBase {
    final RemoteRecognizer recognizer;
    final String areaId;
    final String remoteId;
    final String itype;

    MatchTask(RemoteRecognizer recognizer, ControlHandler.RequestCallback callback, String areaId, String remoteId, String itype) {
        super(callback);
        this.recognizer = recognizer;
        this.areaId = areaId;
        this.remoteId = remoteId;
        this.itype = itype;
    }

    @Override
    protected ApiResult doInBackground() {
        return this.recognizer.toResult(this.recognizer.fetchControllerSp(this.areaId, this.remoteId, this.itype));
    }
}
