package org.brivirel.runtime;

import android.app.Application;

/**
 * Stand-in for the quick-app engine's RuntimeApplication (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class RuntimeApplication extends Application {
}
