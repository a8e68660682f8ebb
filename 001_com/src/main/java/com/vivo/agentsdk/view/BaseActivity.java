/*
 * Gives activities a shared lifecycle: the theme is set before the framework's onCreate, an idle
 * handler calls the onInit hook once the thread's message queue first goes idle, and an optional
 * flag makes the back key finish the activity. onDestroy removes that handler and asks
 * PresenterManager to release whatever it holds for this activity.
 */
package com.vivo.agentsdk.view;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.KeyEvent;

import com.vivo.agentsdk.presenter.PresenterManager;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.VigourThemeUtil;
import com.vivo.widget.VigourBaseActivity;

public class BaseActivity extends VigourBaseActivity implements ViewCallback{

    public boolean finishOnBackKey = false;
    /**
     * Returning false from queueIdle removes the handler after its first run, so onInit runs only
     * once per registration.
     */
    private MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            LogUtils2.logDebug("BaseActivity", "onInit");
            onInit();
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils2.logDebug("BaseActivity", "onCreate");
        int theme = VigourThemeUtil.getVigourThemeId();
        // setTheme only takes effect if it runs before super.onCreate, and a non-positive id
        // leaves the default theme in place.
        if (theme > 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        getIntent();
        Looper.myQueue().addIdleHandler(idleHandler);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && finishOnBackKey){
            // The flag is cleared first, so only the first back press after it is set goes through
            // this branch.
            finishOnBackKey = false;
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    protected void onInit() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This covers an activity that is destroyed before the queue ever went idle, so onInit
        // cannot run afterwards.
        Looper.myQueue().removeIdleHandler(idleHandler);
        PresenterManager.getInstance().release(this);
    }

    public void initTitleBar(){
        showTitleLeftButton();
        setTitleLeftButtonIcon(1, 2);
    }
}
