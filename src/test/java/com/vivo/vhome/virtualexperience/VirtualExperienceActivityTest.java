package com.vivo.vhome.virtualexperience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.vivo.vhome.R;

import java.util.concurrent.TimeUnit;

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
        View switchItem = robot.findViewById(R.id.switch_item);
        switchItem.performClick();
        assertEquals(true, switchItem.findViewById(R.id.icon_iv).isSelected());
        // The robot sets off down the room.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(robot.findViewById(R.id.sweeping_robot_iv).getTranslationY() > 0);
    }
}
