package com.vivo.vhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.vivo.vhome.utils.VHomeUtils;

/** Job 28: a card's link into the app opens the page it names, for white-listed callers only. */
@RunWith(RobolectricTestRunner.class)
public class InnerJumpActivityTest {

    private static InnerJumpActivity jump(String callingPkg) {
        VHomeUtils.setShowUserInstructions(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InnerJumpActivity.class)
                .putExtra("device_uid", "-8")
                .putExtra("callingPkg", callingPkg);
        InnerJumpActivity activity = Robolectric.buildActivity(InnerJumpActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void dietCardOpensTheDietPage() {
        InnerJumpActivity activity = jump("com.vivo.widget.vhome");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DietManagerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownCallerOpensNothing() {
        InnerJumpActivity activity = jump("com.example.other");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkWithoutActionOpensNothing() {
        VHomeUtils.setShowUserInstructions(false);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("vhome://www.vivo.com/innerJump?callingPkg=com.vivo.widget.vhome"));
        InnerJumpActivity activity = Robolectric.buildActivity(InnerJumpActivity.class, intent).setup().get();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
