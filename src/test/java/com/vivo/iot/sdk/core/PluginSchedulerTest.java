package com.vivo.iot.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.iot.sdk.core.scheduler.ParallelScheduler;
import com.vivo.iot.sdk.core.scheduler.SerialScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The older plugin host path: a scheduler picks the process a plugin runs in and kills idle ones.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginSchedulerTest {
    private ProcessManager host;
    private final List<PluginConnection> killed = new ArrayList<>();

    @Before
    public void setUp() {
        // As on a device, unbindService does not call onServiceDisconnected.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        host = new ProcessManager(RuntimeEnvironment.getApplication(), null, new StartConfig.Builder().build());
    }

    private PluginProcess process(int pid, int mode) {
        PluginProcess p = new PluginProcess(host, pid, 0, null, null);
        p.setMode(mode);
        p.addListener(killed::add);
        return p;
    }

    @Test
    public void serialSchedulerKeepsOneLiveProcessAndSparesModeOne() {
        PluginProcess free = process(-1, 0);
        PluginProcess busy = process(102, 0);
        PluginProcess pinned = process(103, 1);
        SerialScheduler scheduler = new SerialScheduler(host, Looper.getMainLooper());

        PluginConnection chosen = scheduler.createPlugin(host.getContext2(), Arrays.asList(busy, free, pinned),
                null, new ArrayList<>());

        assertSame(free, chosen);
        assertEquals(Collections.singletonList(busy), killed);
    }

    @Test
    public void parallelSchedulerEvictsTheLongestQueuedWhenNoneIsFree() {
        PluginProcess first = process(101, 0);
        PluginProcess second = process(102, 0);
        List<Integer> inUse = Arrays.asList(101, 102);
        ParallelScheduler scheduler = new ParallelScheduler(host, Looper.getMainLooper());

        // Nothing is free and nothing is queued yet: the first entry is handed out, not killed.
        assertSame(first, scheduler.createPlugin(host.getContext2(), Arrays.asList(first, second), null, inUse));
        assertTrue(killed.isEmpty());
        // Next time the entry queued longest is killed and reused.
        assertSame(first, scheduler.createPlugin(host.getContext2(), Arrays.asList(first, second), null, inUse));
        assertEquals(Collections.singletonList(first), killed);
    }

    @Test
    public void parallelSchedulerNeverEvictsAProcessWithModeOne() {
        PluginProcess pinned = process(101, 1);
        List<Integer> inUse = Arrays.asList(101);
        ParallelScheduler scheduler = new ParallelScheduler(host, Looper.getMainLooper());

        assertSame(pinned, scheduler.createPlugin(host.getContext2(), Arrays.asList(pinned), null, inUse));
        // The only queued entry has mode bit 1: it is handed out again but not killed.
        assertSame(pinned, scheduler.createPlugin(host.getContext2(), Arrays.asList(pinned), null, inUse));
        assertTrue(killed.isEmpty());
    }

    @Test
    public void activityDestroyKillsAfterTheIntervalUnlessResumed() {
        PluginProcess p = process(102, 0);
        SerialScheduler scheduler = new SerialScheduler(host, Looper.getMainLooper());
        host.getStatus().setState("rpk_unknow");

        // Destroyed, then resumed within 2 s: the pending kill is cancelled.
        scheduler.setPluginState(p, 1);
        scheduler.setPluginState(p, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(killed.isEmpty());

        scheduler.setPluginState(p, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(killed.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Collections.singletonList(p), killed);
        assertEquals(1, p.getState());
    }

    @Test
    public void parallelSchedulerKillsEachDestroyedProcess() {
        PluginProcess first = process(101, 0);
        PluginProcess second = process(102, 0);
        ParallelScheduler scheduler = new ParallelScheduler(host, Looper.getMainLooper(), 300000L, 2000L);
        host.getStatus().setState("rpk_unknow");

        // Two activities destroyed one after the other: each process keeps its own pending kill.
        scheduler.setPluginState(first, 1);
        scheduler.setPluginState(second, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList(first, second), killed);
    }
}
