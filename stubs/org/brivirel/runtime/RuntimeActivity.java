package org.brivirel.runtime;

import android.app.Activity;
import android.view.ViewGroup;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.HybridManager;
import org.brivirel.bridge.HybridView;

/**
 * Stand-in for the quick-app engine's RuntimeActivity (the engine is not in the tree and no
 * registry serves it): the activity that runs one quick app, named by the intent's EXTRA_APP.
 */
public class RuntimeActivity extends Activity {
    public static final String EXTRA_APP = "EXTRA_APP";

    private HybridView mHybridView;

    /** The view the app runs in, made for the app the intent names; null without one. */
    public HybridView getHybridView() {
        if (mHybridView == null && getPackage() != null) {
            mHybridView = new HybridView(getContentView(),
                    new HybridManager(new ApplicationContext(getApplicationContext(), getPackage())));
        }
        return mHybridView;
    }

    public ViewGroup getContentView() {
        return (ViewGroup) findViewById(android.R.id.content);
    }

    /** The package of the quick app this activity runs, or null. */
    public String getPackage() {
        return getIntent() == null ? null : getIntent().getStringExtra(EXTRA_APP);
    }
}
