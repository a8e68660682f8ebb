package com.vivo.aisdk.ir;

import com.vivo.aisdk.base.request.BaseRequest2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Starts an IRFrame's requests and keeps those not yet finished, so that clearTasks can cancel
 * them. A null request (a mode the frame does not serve) is ignored.
 */
final class IRProcessor implements BaseRequest2.FinishListener {

    private final Set<BaseRequest2> running = new HashSet<>();

    void process(BaseRequest2 request) {
        if (request == null) {
            return;
        }
        synchronized (running) {
            running.add(request);
        }
        request.setFinishListener(this);
        request.start();
    }

    void cancelAll() {
        List<BaseRequest2> requests;
        synchronized (running) {
            requests = new ArrayList<>(running);
            running.clear();
        }
        for (BaseRequest2 request : requests) {
            request.cancel();
        }
    }

    @Override
    public void onFinish(BaseRequest2 request) {
        synchronized (running) {
            running.remove(request);
        }
    }
}
