/*
 * Keeps the activity given at construction, while the request to show a loading view does nothing.
 */
package com.vivo.hybrid.app;

import android.app.Activity;

class AppLoadingPresenter {
    private Activity mActivity;

    AppLoadingPresenter(Activity activity) {
        mActivity = activity;
    }

    // no loading view is shown
    public void showAppLoadingView() {
    }

}
