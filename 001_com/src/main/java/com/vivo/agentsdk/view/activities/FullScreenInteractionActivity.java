/*
 * Acts as an invisible relay: onCreate finishes the activity at once and then, depending on first
 * use and the intent action, starts the wake-up service, opens VoiceRecognizeInteractionActivity,
 * or does nothing. A first use, or a launch with homepageAction, forwards nowhere. floatAction
 * starts the service, and any other action, an empty action or a missing intent opens the
 * recognition screen. The other lifecycle overrides only log and pass through to the superclass.
 */
package com.vivo.agentsdk.view.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.SpecialStateUtil;

public class FullScreenInteractionActivity extends Activity {


    private final String logTag = FullScreenInteractionActivity.class.getSimpleName();
    /**
     * Intent action that blocks any forwarding, so a launch with it only logs and finishes.
     */
    private final String homepageAction = "com.vivo.agent.hiboard_homepage";
    /**
     * Intent action that picks the wake-up service over the recognition screen.
     */
    private final String floatAction = "com.vivo.agent.hiboard_float";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean firstTimeFlag = SpecialStateUtil.isFirstTimeUse(this);
        LogUtils2.logDebug(logTag, "---onCreate firstTime " + firstTimeFlag);
        // finish() only schedules the close, so the startActivity or startService calls below
        // still run from this context, and the activity itself never stays on screen.
        finish();
        // Forwarding needs both conditions: not the first use, and an action that is missing,
        // empty or different from homepageAction. For example, a first use with floatAction does
        // nothing.
        if (!firstTimeFlag && (getIntent() == null || TextUtils.isEmpty(getIntent().getAction())
                || !getIntent().getAction().equals(homepageAction))) {
            // Among the forwarded launches, only an exact floatAction match wakes the service. A
            // null intent or an empty action falls through to the recognition screen.
            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getAction())
                    && getIntent().getAction().equals(floatAction)) {
                wakeUpAgent();
            } else {
                launchVoiceRecognize();
            }
        }

    }

    private void launchVoiceRecognize() {
        Intent intent = new Intent();
        intent.setPackage("com.vivo.agent");
        // Explicit target, with the component built from this context and the recognition activity
        // class.
        intent.setClass(this, VoiceRecognizeInteractionActivity.class);
        startActivity(intent);
    }

    private void wakeUpAgent() {
        // The service is found by action within one package rather than by class, so whichever
        // service there declares this action is started.
        Intent intent = new Intent();
        intent.setAction("com.vivo.intent.action_WAKE_UP_AGENT");
        intent.setPackage("com.vivo.agent");
        startService(intent);
    }


    @Override
    protected void onDestroy() {
        LogUtils2.logVerbose(logTag, "---onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils2.logVerbose(logTag, "---onNewIntent");
    }

    @Override
    protected void onPause() {
        LogUtils2.logVerbose(logTag, "---onPause");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils2.logVerbose(logTag, "---onRestart");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtils2.logVerbose(logTag, "---onRestoreInstanceState");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils2.logVerbose(logTag, "---onSaveInstanceState");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils2.logVerbose(logTag, "---onStart");
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogUtils2.logVerbose(logTag, "---onUserInteraction");
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        LogUtils2.logVerbose(logTag, "---onUserLeaveHint");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils2.logVerbose(logTag, "---onResume");
    }

    @Override
    protected void onStop() {
        LogUtils2.logVerbose(logTag, "---onStop");
        super.onStop();
    }
}
