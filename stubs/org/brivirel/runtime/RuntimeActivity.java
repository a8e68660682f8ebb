package org.brivirel.runtime;

import android.app.Activity;

/**
 * Stand-in for the quick-app engine's RuntimeActivity (the engine is not in the tree and no
 * registry serves it): the activity that runs one quick app, named by the intent's EXTRA_APP.
 */
public class RuntimeActivity extends Activity {
    public static final String EXTRA_APP = "EXTRA_APP";

    /** The package of the quick app this activity runs, or null. */
    public String getPackage() {
        return getIntent() == null ? null : getIntent().getStringExtra(EXTRA_APP);
    }
}
