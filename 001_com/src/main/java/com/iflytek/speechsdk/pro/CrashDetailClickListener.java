/*
 * Forwards a click to CrashDetailActivity.onMoreClicked, passing the activity captured at
 * construction so that the static handler knows which screen to act on.
 */
package com.iflytek.speechsdk.pro;

import android.view.View;

import com.iflytek.crashcollect.notifier.CrashDetailActivity;

/**
 * Built by the activity with itself as the argument; one instance serves one activity.
 */
public class CrashDetailClickListener implements View.OnClickListener {

    final CrashDetailActivity activity;

    public CrashDetailClickListener(CrashDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CrashDetailActivity.onMoreClicked(this.activity);
    }
}
