package com.vivo.vhome.virtualexperience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lamp's brightness is set by dragging its bar up and down. */
@RunWith(RobolectricTestRunner.class)
public class LampProgressBarTest {

    private static boolean touch(LampProgressBar bar, int action, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 10, y, 0);
        boolean handled = bar.onTouchEvent(event);
        event.recycle();
        return handled;
    }

    @Test
    public void draggingMovesProgressByTheBarWidthAndClamps() {
        LampProgressBar bar = new LampProgressBar(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet()
                        .setStyleAttribute("@android:style/Widget.ProgressBar.Horizontal").build());
        bar.layout(0, 0, 300, 600);
        bar.setMax(100);
        bar.setProgress(50);
        List<Integer> heard = new ArrayList<>();
        bar.setOnSeekBarChangeListener(heard::add);

        touch(bar, MotionEvent.ACTION_DOWN, 500);
        touch(bar, MotionEvent.ACTION_MOVE, 498); // within the slop: no drag yet
        assertEquals(50, bar.getProgress());
        touch(bar, MotionEvent.ACTION_MOVE, 440); // 60px up on a 300px bar: +20
        assertEquals(70, bar.getProgress());
        touch(bar, MotionEvent.ACTION_MOVE, 100); // far past the top
        assertEquals(100, bar.getProgress());
        touch(bar, MotionEvent.ACTION_UP, 560); // ends 60px below the start
        assertEquals(30, bar.getProgress());

        touch(bar, MotionEvent.ACTION_DOWN, 100);
        touch(bar, MotionEvent.ACTION_MOVE, 700);
        assertEquals(0, bar.getProgress());
        touch(bar, MotionEvent.ACTION_CANCEL, 100); // a cancel leaves the value
        assertEquals(0, bar.getProgress());
        assertEquals(Arrays.asList(70, 100, 30, 0), heard);

        bar.setEnabled(false);
        assertFalse(touch(bar, MotionEvent.ACTION_DOWN, 500));
        assertFalse(touch(bar, MotionEvent.ACTION_MOVE, 100));
        assertEquals(0, bar.getProgress());
    }
}
