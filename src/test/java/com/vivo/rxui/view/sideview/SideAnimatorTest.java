package com.vivo.rxui.view.sideview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** One side-panel move run as a value animation. */
@RunWith(RobolectricTestRunner.class)
public class SideAnimatorTest {

    @Test
    public void moveToTheSameOffsetReportsThatOffset() {
        final List<Float> values = new ArrayList<>();
        new SideAnimator().animate(false, 200F, 200F, new AnimCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(float value) {
                values.add(value);
            }

            @Override
            public void onEnd() {
            }
        });

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertFalse(values.isEmpty());
        for (float value : values) {
            assertEquals(200F, value, 0F);
        }
    }
}
