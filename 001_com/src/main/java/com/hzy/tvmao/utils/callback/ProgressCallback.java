package com.hzy.tvmao.utils.callback;

/**
 * Progress of a long request, such as an image upload.
 */
public interface ProgressCallback {
    void onProgressUpdate(int progress, int total, String msg);
}
