package org.brivirel;

import android.content.Context;

import org.brivirel.runtime.Runtime;

/**
 * Stand-in for the quick-app engine's platform runtime (the engine is not in the tree and no
 * registry serves it): the engine's Runtime with the steps a platform's runtime class fills in,
 * run by the engine as a process starts (all processes, then the main or an app process).
 */
public class PlatformRuntime extends Runtime {
    protected void doPreCreate(Context base) {
    }

    public void onAllProcessInit() {
    }

    public void onMainProcessInit() {
    }

    public void onAppProcessInit() {
    }

    /** An app process may make its JS thread ready before the app is known. */
    protected void onPreloadJsThread(Context base) {
    }
}
