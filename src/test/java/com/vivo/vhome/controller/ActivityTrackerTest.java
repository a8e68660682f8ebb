package com.vivo.vhome.controller;

import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.vivo.vhome.VHomeApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's record of its open screens, on which a vendor's account link (OAuth) is shown. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    @Test
    public void currentActivityIsTheLastScreenOpened() {
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        assertSame(second, VHomeApplication.getInstance().getCurrentActivity());
    }
}
