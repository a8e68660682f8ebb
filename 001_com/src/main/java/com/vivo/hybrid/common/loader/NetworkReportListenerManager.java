/*
 * Holds the single listener behind a lazy singleton and forwards calls to it. Each call does
 * nothing, or returns false, until initListener sets a listener.
 */
package com.vivo.hybrid.common.loader;

import android.app.Activity;

public class NetworkReportListenerManager {

    private NetworkReportListener mListener;

    public static NetworkReportListenerManager getInstance() {
        return Holder.INSTANCE;
    }

    private NetworkReportListenerManager() {

    }

    public void initListener(NetworkReportListener listener) {
        mListener = listener;
    }

    public void networkReport(String source, String url, int requestType) {
        // The field is read once into a local, so the null check and the call use the same
        // reference even if initListener replaces it meanwhile.
        NetworkReportListener listener = mListener;
        if (listener != null) {
            listener.networkReport(source, url, requestType);
        }
    }

    public void updatePageInfo(String pageId) {
        NetworkReportListener listener = mListener;
        if (listener != null) {
            listener.updatePageInfo(pageId);
        }
    }

    public boolean onPackageReady(Activity activity, int pkgType) {
        NetworkReportListener listener = mListener;
        if (listener != null) {
            return listener.onPackageReady(activity, pkgType);
        }
        return false;
    }

    /**
     * The holder class is loaded, and the instance created, on the first call to getInstance.
     */
    private static final class Holder {
        static final NetworkReportListenerManager INSTANCE = new NetworkReportListenerManager();
    }
}
