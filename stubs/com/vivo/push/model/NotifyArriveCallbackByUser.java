package com.vivo.push.model;

import android.content.Intent;

/**
 * Stand-in for the push SDK's answer to an arrived notification (the phone maker's push SDK,
 * served by no registry): the intent to open instead, and whether the app shows it itself.
 */
public class NotifyArriveCallbackByUser {

    private final Intent mIntent;
    private final boolean mIntercept;

    public NotifyArriveCallbackByUser(Intent intent, boolean intercept) {
        mIntent = intent;
        mIntercept = intercept;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public boolean isIntercept() {
        return mIntercept;
    }
}
