package com.vivo.im.heartbeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.vivo.im.heartbeat.calc.HeartbeatCalculator;
import com.vivo.im.heartbeat.model.HeartbeatConfig;
import com.vivo.im.heartbeat.model.HeartbeatStore;
import com.vivo.im.heartbeat.model.NetworkInfoIdentity;
import com.vivo.im.heartbeat.model.TaskScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

/** Job 19 (IM): the smart heartbeat grows its interval on successes, backs off on failures, and waits out idle gaps. */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatManagerTest {

    private static final HeartbeatConfig CONFIG = new HeartbeatConfig() {
        public long getMinHeartbeat() { return 180_000; }
        public long getMaxHeartbeat() { return 270_000; }
        public long getUpdateInterval() { return 600_000; }
        public long getStepInterval() { return 30_000; }
        public int getSuccessThreshold() { return 3; }
        public int getFailureThreshold() { return 3; }
    };

    /** Keeps what was saved as "recordTime/stable", since the calculator saves one object it keeps changing. */
    private static class Store implements HeartbeatStore {
        final List<String> saved = new ArrayList<>();
        NetworkInfoIdentity loaded;
        public int save(NetworkInfoIdentity info) { saved.add(info == null ? "null" : info.recordTime + "/" + info.stable); return 0; }
        public NetworkInfoIdentity load() { return loaded; }
    }

    private static void results(HeartbeatCalculator calc, int code, int times) {
        for (int i = 0; i < times; i++) {
            calc.onHeartbeatResult(code, "");
        }
    }

    @Test
    public void successesGrowTheIntervalUntilTheMaxAndThenItIsStable() {
        Store store = new Store();
        HeartbeatCalculator calc = new HeartbeatCalculator(CONFIG, store);
        calc.currentInfo = new NetworkInfoIdentity("wifi", 210_000, System.currentTimeMillis(), 600_000, false);
        results(calc, 0, 2);
        calc.onHeartbeatResult(1, "timeout"); // a failure breaks the run of successes
        results(calc, 0, 2);
        assertTrue(store.saved.isEmpty());
        results(calc, 0, 1);
        assertEquals(List.of("210000/false"), store.saved);
        assertEquals(240_000, calc.currentInfo.recordTime);
        results(calc, 0, 3);
        assertEquals(270_000, calc.currentInfo.recordTime);
        results(calc, 0, 3); // 300000 would pass the max: it stays and becomes stable
        assertEquals(270_000, calc.currentInfo.recordTime);
        assertTrue(calc.currentInfo.stable);
        results(calc, 0, 6);
        assertEquals(List.of("210000/false", "240000/false", "270000/true"), store.saved);
    }

    @Test
    public void failuresStepBackOnceThenRestartProbingFromTheMinimum() {
        Store store = new Store();
        HeartbeatCalculator calc = new HeartbeatCalculator(CONFIG, store);
        calc.currentInfo = new NetworkInfoIdentity("4g", 240_000, System.currentTimeMillis(), 600_000, false);
        results(calc, 1, 3);
        assertTrue(calc.currentInfo.stable);
        assertEquals(210_000, calc.currentInfo.recordTime);
        results(calc, 1, 3); // stable and still failing: probing starts again
        assertFalse(calc.currentInfo.stable);
        assertEquals(180_000, calc.currentInfo.recordTime);
        calc.onHeartbeatResult(1, ""); // the failure count was kept, so this one settles at the floor
        assertTrue(calc.currentInfo.stable);
        assertEquals(180_000, calc.currentInfo.recordTime);
        assertEquals(List.of("210000/true", "180000/false", "180000/true"), store.saved);
    }

    @Test
    public void nextIntervalComesFromTheStoreUnlessStaleZeroOrMissing() {
        Store store = new Store();
        HeartbeatManager manager = new HeartbeatManager(null, CONFIG, null, store, null);
        store.loaded = new NetworkInfoIdentity("wifi", 240_000, System.currentTimeMillis() - 1000, 600_000, true);
        assertEquals(240_000, manager.calculateNextInterval());

        manager.stop();
        store.loaded = new NetworkInfoIdentity("wifi", 240_000, System.currentTimeMillis() - 700_000, 600_000, true);
        assertEquals(180_000, manager.calculateNextInterval());
        assertFalse(manager.calculator.currentInfo.stable);

        manager.stop();
        store.loaded = new NetworkInfoIdentity("wifi", 240_000, System.currentTimeMillis() + 60_000, 600_000, true);
        assertEquals(180_000, manager.calculateNextInterval()); // clock set back

        manager.stop();
        store.loaded = new NetworkInfoIdentity("wifi", 0, System.currentTimeMillis(), 600_000, false);
        assertEquals(180_000, manager.calculateNextInterval());

        assertEquals(180_000, new HeartbeatManager(null, CONFIG, null, null, null).calculateNextInterval());
    }

    @Test
    public void aWakeUpBeforeTheIdleGapWaitsTheRestAndSendsOnlyWhenItIsOver() {
        Store store = new Store();
        store.loaded = new NetworkInfoIdentity("wifi", 240_000, System.currentTimeMillis(), 600_000, true);
        List<Long> delays = new ArrayList<>();
        List<Runnable> tasks = new ArrayList<>();
        TaskScheduler scheduler = new TaskScheduler() {
            public int nextDelay(int id) { return 0; }
            public int postDelayed(Runnable task, long delay) { tasks.add(task); delays.add(delay); return tasks.size(); }
        };
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        int[] sent = {0};
        long[] lastActivity = {SystemClock.elapsedRealtime() - 90_000};
        HeartbeatManager manager = new HeartbeatManager(scheduler, CONFIG,
                cb -> ++sent[0], store, () -> lastActivity[0]);
        manager.startHeartBeat();
        assertEquals(Long.valueOf(240_000), delays.get(0));
        tasks.get(0).run();
        assertEquals(0, sent[0]);
        assertEquals(2, delays.size());
        assertTrue(Math.abs(delays.get(1) - 150_000) < 5_000);

        lastActivity[0] = SystemClock.elapsedRealtime() - 240_000;
        tasks.get(1).run();
        assertEquals(1, sent[0]);
        assertEquals(2, delays.size()); // sending does not reschedule

        lastActivity[0] = -1;
        tasks.get(1).run();
        assertEquals(1, sent[0]);
        assertEquals(2, delays.size());
    }

    @Test
    public void aResultArrivingAfterStopDoesNotRestartTheCycle() {
        List<Long> delays = new ArrayList<>();
        TaskScheduler scheduler = new TaskScheduler() {
            public int nextDelay(int id) { return 0; }
            public int postDelayed(Runnable task, long delay) { delays.add(delay); return delays.size(); }
        };
        Store store = new Store();
        store.loaded = new NetworkInfoIdentity("wifi", 240_000, System.currentTimeMillis(), 600_000, true);
        HeartbeatManager manager = new HeartbeatManager(scheduler, CONFIG, cb -> 0, store, () -> 0L);
        manager.startHeartBeat();
        assertEquals(1, delays.size());
        manager.stop();
        manager.onHeartbeatResult(0, "");
        assertEquals(1, delays.size());
        manager.startHeartBeat();
        manager.onHeartbeatResult(0, "");
        assertEquals(3, delays.size());
    }

    @Test
    public void storedRecordRoundTripsAndBrokenRecordsReadAsNull() {
        NetworkInfoIdentity info = new NetworkInfoIdentity("ssid-1", 210_000, 1234L, 600_000, true);
        NetworkInfoIdentity back = NetworkInfoIdentity.fromJson(info.toJson());
        assertEquals("ssid-1", back.identityId);
        assertEquals(210_000, back.recordTime);
        assertEquals(1234L, back.modifyTime);
        assertEquals(600_000, back.updateTime);
        assertTrue(back.stable);
        assertNull(NetworkInfoIdentity.fromJson(""));
        assertNull(NetworkInfoIdentity.fromJson("{not json"));
        assertNull(NetworkInfoIdentity.fromJson("{\"ID_FLAG\":\"x\",\"RECORD_TIME_FLAG\":1,\"MODIFY_TIME_FLAG\":2,\"UPDATE_TIME_FLAG\":3}"));
        assertNull(NetworkInfoIdentity.fromJson("{\"ID_FLAG\":\"x\",\"RECORD_TIME_FLAG\":\"soon\",\"MODIFY_TIME_FLAG\":2,\"UPDATE_TIME_FLAG\":3,\"STABLE_FLAG\":true}"));
    }
}
