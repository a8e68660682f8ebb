package com.torviria.widget.vgearseekbar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The gear seekbar, built as from a layout, takes a progress and reports it to its listener. */
@RunWith(RobolectricTestRunner.class)
public class VGearSeekbarCompatTest {

    @Test
    public void aSeekbarFromALayoutTakesAndReportsItsProgress() {
        VGearSeekbarCompat seekbar = new VGearSeekbarCompat(RuntimeEnvironment.getApplication(), null);
        final List<Integer> heard = new ArrayList<>();
        seekbar.setOnSeekBarChangeListener(new VGearSeekbarCompat.GearSeekbarChangeListener() {
            @Override
            public void onStartTrackingTouch2(VGearSeekbarCompat seekBar) {
            }

            @Override
            public void onProgressChanged2(VGearSeekbarCompat seekBar, int progress, boolean fromUser) {
                heard.add(progress);
            }

            @Override
            public void onStopTrackingTouch2(VGearSeekbarCompat seekBar) {
            }
        });
        seekbar.setProgress(30);
        assertEquals(30, seekbar.getProgress());
        assertEquals(java.util.Arrays.asList(30), heard);
    }
}
