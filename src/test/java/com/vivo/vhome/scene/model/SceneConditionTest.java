package com.vivo.vhome.scene.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.vivo.vhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Job 9: a scene as the server sends it, read into the scene model; the rules of its conditions. */
@RunWith(RobolectricTestRunner.class)
public class SceneConditionTest {

    @Test
    public void clockSceneFromServerJson() {
        String json = "{\"sceneId\":5,\"sceneName\":\"Wake\",\"sceneType\":11,\"conditionAndControlList\":[{"
                + "\"condition\":{\"conditionValue\":{\"clock\":{\"clockCondition\":2,\"clockList\":"
                + "[{\"clockId\":3,\"clockUuid\":\"u-1\",\"clockTime\":\"07:30\"}]}}},"
                + "\"control\":{\"push\":{\"enable\":1,\"content\":\"Good morning\"}}}]}";
        SceneData scene = new Gson().fromJson(json, SceneData.class);

        SceneCondition.ConditionValue.ClockBean clock = scene.getCondition().getConditionValue().getClock();
        assertTrue(clock.isClockValid());
        assertEquals(2, clock.getClockCondition());
        assertEquals("u-1", clock.getClockList().get(0).getClockUuid());
        assertEquals("07:30", clock.getClockList().get(0).getClockTime());
        assertEquals("Good morning", scene.getPushBean().getContent());
    }

    @Test
    public void clockAndSleepConditionsNeedAStateAndClocks() {
        SceneCondition.ConditionValue.ClockBean clock = new SceneCondition.ConditionValue.ClockBean();
        clock.setClockList(new ArrayList<SceneCondition.ConditionValue.ClockBean.Clock>());
        clock.setClockCondition(3);
        assertTrue(clock.isClockConditionValid());
        assertFalse(clock.isClockValid());
        clock.getClockList().add(new SceneCondition.ConditionValue.ClockBean.Clock());
        assertTrue(clock.isClockValid());
        clock.setClockCondition(4);
        assertFalse(clock.isClockValid());

        SceneCondition.ConditionValue.SleepBean sleep = new SceneCondition.ConditionValue.SleepBean();
        assertFalse(sleep.isSleepValid());
        sleep.setSleepCondition(2);
        assertTrue(sleep.isSleepValid());
    }

    @Test
    public void secondTimeNotLaterThanFirstShowsAsNextDay() {
        SceneCondition.TimeBean start = time(22, 0);
        SceneCondition.TimeBean end = time(6, 5);
        assertTrue(end.compare(start) < 0);
        assertTrue(start.compare(end) > 0);
        assertEquals("06:05", end.format());
        String nextDay = RuntimeEnvironment.getApplication().getString(R.string.scene_time_second);
        assertEquals(nextDay + "06:05", end.formatSecond(RuntimeEnvironment.getApplication()));
        assertFalse(time(24, 0).isTimeValid());
    }

    private static SceneCondition.TimeBean time(int hour, int minute) {
        SceneCondition.TimeBean bean = new SceneCondition.TimeBean();
        bean.setHour(hour);
        bean.setMinute(minute);
        return bean;
    }
}
