package com.vivo.agentsdk.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.util.TimeSceneUtils;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 18: the expired time and scene tasks open (from the expiry notice's intent) on the time tab, titled in the Vigour title bar. */
@RunWith(RobolectricTestRunner.class)
public class TimeSceneTaskExpiredActivityTest {

    @Test
    public void expiredTasksOpenWithTheirTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeSceneTaskExpiredActivity.class);
        TimeSceneTaskExpiredActivity activity = Robolectric.buildActivity(TimeSceneTaskExpiredActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.task_expire), activity.getTitleCenterView().getText().toString());
        assertTrue(activity.findViewById(R.id.time_task).isSelected());
    }

    @Test
    public void taskAtHalfPastNoonShowsTwelveOnTheTwelveHourClock() {
        Context app = RuntimeEnvironment.getApplication();
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 30);
        assertEquals(app.getString(R.string.today) + " " + app.getString(R.string.pm) + "12:30",
                TimeSceneUtils.getTimeString(noon.getTimeInMillis(), false));
    }
}
