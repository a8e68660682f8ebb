package com.vivo.ic.net;

/**
 * Adds a marker to the request's log and finishes the log.
 */
class RequestLogRunnable implements Runnable {
    final Request2 request;
    final String tag;
    final long startTime;

    RequestLogRunnable(Request2 request, String tag, long startTime) {
        this.request = request;
        this.tag = tag;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        // The marker uses the start time passed in, not the time this runs.
        request.markerLog.add(tag, startTime);
        request.markerLog.finish(request.toString());
    }
}
