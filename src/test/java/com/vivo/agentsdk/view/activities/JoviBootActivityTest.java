package com.vivo.agentsdk.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JoviBootActivityTest {

    @Test
    public void skipClosesTheScreenWithTheSkipResult() {
        JoviBootActivity activity = Robolectric.buildActivity(JoviBootActivity.class).setup().get();

        activity.getTitleRightButton().performClick();

        assertTrue(activity.isFinishing());
        assertEquals(20, shadowOf(activity).getResultCode());
    }
}
