package com.vivo.pointsdk.listener;

import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The points SDK's record of the activity on screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleTrackerTest {

    @Test
    public void stoppingThePreviousActivityKeepsTheResumedOne() {
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        ActivityLifecycleTracker tracker = new ActivityLifecycleTracker();

        // Opening a second screen: it resumes before the first one stops.
        tracker.onActivityResumed(first);
        tracker.onActivityResumed(second);
        tracker.onActivityStopped(first);

        assertSame(second, ActivityLifecycleTracker.getCurrentActivity());
    }
}
