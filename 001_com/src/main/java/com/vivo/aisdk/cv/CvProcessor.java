package com.vivo.aisdk.cv;

import com.vivo.aisdk.base.request.ApiRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Starts a CVFrame's requests and keeps those not yet finished, so that clear can cancel them. A
 * null request (a mode the frame does not serve) is ignored.
 */
final class CvProcessor implements ApiRequest.IRequestFinish {

    private final Set<ApiRequest> running = new HashSet<>();

    void submit(ApiRequest request) {
        if (request == null) {
            return;
        }
        synchronized (running) {
            running.add(request);
        }
        request.setFinishListener(this);
        request.start();
    }

    void clear() {
        List<ApiRequest> requests;
        synchronized (running) {
            requests = new ArrayList<>(running);
            running.clear();
        }
        for (ApiRequest request : requests) {
            request.setCancel();
        }
    }

    @Override
    public void onFinish(ApiRequest request) {
        synchronized (running) {
            running.remove(request);
        }
    }
}
