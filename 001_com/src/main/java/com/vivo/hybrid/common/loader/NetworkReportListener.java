/*
 * Hooks through which the loader layer reports requests, page changes and package readiness.
 */
package com.vivo.hybrid.common.loader;

import android.app.Activity;

public interface NetworkReportListener {

    void networkReport(String source, String url, int requestType);

    void updatePageInfo(String pageId);

    boolean onPackageReady(Activity activity, int pkgType);
}
