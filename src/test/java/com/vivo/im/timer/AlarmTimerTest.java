package com.vivo.im.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Job 19 (IM): the heartbeat timer arms one alarm for its earliest task and runs tasks as their alarms fire. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTimerTest {

    @Test
    public void earliestTaskIsArmedAndRunsWhenItsAlarmFires() throws Exception {
        AlarmTimer timer = new AlarmTimer(RuntimeEnvironment.getApplication());
        List<String> ran = new CopyOnWriteArrayList<>();
        CountDownLatch fired = new CountDownLatch(1);
        int late = timer.schedule(() -> ran.add("late"), 60_000);
        int early = timer.schedule(() -> { ran.add("early"); fired.countDown(); }, 30_000);
        assertEquals(early, timer.currentTask.id);

        timer.pendingIntent.send();
        ShadowLooper.idleMainLooper();
        assertTrue(fired.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 50 && timer.currentTask == null; i++) {
            Thread.sleep(20);
        }
        assertEquals(List.of("early"), ran);
        assertEquals(late, timer.currentTask.id);
    }

    @Test
    public void cancellingTheArmedTaskArmsTheNextAndZeroRunsAtOnce() {
        AlarmTimer timer = new AlarmTimer(RuntimeEnvironment.getApplication());
        List<String> ran = new CopyOnWriteArrayList<>();
        int first = timer.schedule(() -> ran.add("first"), 10_000);
        int second = timer.schedule(() -> ran.add("second"), 20_000);
        assertEquals(0, timer.cancel(first));
        assertEquals(second, timer.currentTask.id);
        assertEquals(0, timer.cancel(second));
        assertNull(timer.currentTask);

        timer.schedule(() -> ran.add("now"), 0);
        assertEquals(-1, timer.schedule(() -> ran.add("never"), -1));
        assertEquals(-1, timer.schedule(null, 10));
        assertEquals(-1, timer.cancel(-3));
        assertEquals(List.of("now"), ran);
    }
}
