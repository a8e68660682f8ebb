package com.vivo.vhome.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The radar chart sizes its height from its adapter's axes and labels. */
@RunWith(RobolectricTestRunner.class)
public class RadarViewTest {

    @Test
    public void adapterSetAfterLayoutResizesTheChart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        RadarView radar = new RadarView(activity);
        frame.addView(radar, new FrameLayout.LayoutParams(600, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(frame);
        ShadowLooper.idleMainLooper();
        // No adapter yet: a square.
        assertEquals(600, radar.getHeight());

        radar.setAdapter(new RadarView.RadarAdapter() {
            public int getCount() { return 3; }
            public String getLabel(int index) { return "Axis" + index; }
            public int getMaxScale() { return 5; }
            public int getValue(int index) { return 20; }
            public int getMaxValue(int index) { return 40; }
        });
        ShadowLooper.idleMainLooper();
        assertTrue("height " + radar.getHeight(), radar.getHeight() > 0 && radar.getHeight() < 600);
    }
}
