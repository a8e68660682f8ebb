package org.brivirel;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the quick-app engine's activity hook registry (the engine is not part of this
 * tree): the host installs one hook, which the engine's activities offer each intent they start.
 */
public class ActivityHookManager {

    private static ActivityHook sActivityHook;

    public static void init(ActivityHook activityHook) {
        sActivityHook = activityHook;
    }

    public interface ActivityHook {
        /** Returns true when the hook has handled the start itself. */
        boolean onStartActivity(Activity activity, Intent intent);
    }
}
