/*
 * Base activity that puts off subclass setup until the thread's message queue first goes idle
 * after onCreate, and releases this view's presenters in onDestroy. Subclasses override init() for
 * work that should not delay the first frame.
 */
package com.vivo.agentsdk.view.activities;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;

import com.vivo.agentsdk.presenter.PresenterManager;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.view.ViewCallback;
import com.vivo.widget.VigourBaseActivity;

public class JoviFloatViewBaseActivity extends VigourBaseActivity implements ViewCallback {
    private final String navigationGestureKey = "navigation_gesture_on";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils2.logDebug("BaseActivity", "onCreate");
        super.onCreate(savedInstanceState);
        Looper.myQueue().addIdleHandler(idleHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the handler covers an activity destroyed before the queue ever went idle, so
        // init() never runs on a dead activity.
        Looper.myQueue().removeIdleHandler(idleHandler);
        PresenterManager.getInstance().release(this);
    }

    // Runs init() once, the first time the main looper becomes idle
    private MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            LogUtils2.logDebug("BaseActivity", "onInit");
            init();
            // Returning false unregisters the handler from the queue after this call.
            return false;
        }
    };

    /**
     * An empty hook that subclasses override.
     */
    protected void init() {
        return;
    }


}
