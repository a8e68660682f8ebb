package com.vivo.vhome.virtualexperience;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vivo.vhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 26: the virtual experience's sweeping-robot card opens the robot's control page, which starts it sweeping. */
@RunWith(RobolectricTestRunner.class)
public class VirtualExperienceActivityTest {

    @Test
    public void robotCardOpensItsControlPage() {
        VirtualExperienceActivity entry = Robolectric.buildActivity(VirtualExperienceActivity.class).setup().get();
        entry.findViewById(R.id.sweeping_robot_iv).performClick();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(SweepingRobotControlActivity.class.getName(), next.getComponent().getClassName());

        SweepingRobotControlActivity robot = Robolectric.buildActivity(SweepingRobotControlActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        robot.findViewById(R.id.switch_item).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(true, robot.findViewById(R.id.switch_item).isSelected());
    }
}
