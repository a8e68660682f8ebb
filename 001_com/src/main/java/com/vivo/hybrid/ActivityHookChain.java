/*
 * Passes a start-activity call to the registered hooks in the order they were added and stops at
 * the first one that returns true; with no hooks, or none claiming it, returns false.
 */
package com.vivo.hybrid;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.ActivityHookManager;

public class ActivityHookChain implements ActivityHookManager.ActivityHook {
    private List<ActivityHookManager.ActivityHook> mActivityHookList = new ArrayList<>();

    @Override
    public boolean onStartActivity(Activity activity, Intent intent) {
        for (ActivityHookManager.ActivityHook activityHook : mActivityHookList) {
            if (activityHook.onStartActivity(activity, intent))
                return true;
        }

        return false;
    }

    public void addActivityHook(ActivityHookManager.ActivityHook activityHook) {
        mActivityHookList.add(activityHook);
    }
}
