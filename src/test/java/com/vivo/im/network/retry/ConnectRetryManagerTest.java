package com.vivo.im.network.retry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.im.config.GlobalConfig;
import com.vivo.im.device.SystemInfoProvider;
import com.vivo.im.network.connect.ConnectionHandler;
import com.vivo.im.timer.Timer2;
import com.vivo.im.transport.ImTransportListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Job 19 (IM): a lost connection is probed by heartbeat, then retried in doubling stages (4 s, 8 s, ...), three tries each. */
@RunWith(RobolectricTestRunner.class)
public class ConnectRetryManagerTest {
    private final long[] now = {0};
    private final List<Long> delays = new CopyOnWriteArrayList<>();
    private final List<Runnable> tasks = new CopyOnWriteArrayList<>();
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private final List<String> outcomes = new CopyOnWriteArrayList<>();
    private final ArrayDeque<Integer> codes = new ArrayDeque<>();
    private boolean heartbeatOk;
    private int connects;

    private ConnectRetryManager manager() {
        ConnectionHandler handler = new ConnectionHandler() {
            public synchronized int getStatus() { return codes.isEmpty() ? -1 : codes.poll(); }
            public void connect(HeartbeatCallback cb) {
                connects++;
                if (heartbeatOk) cb.onSuccess(); else cb.onFailure();
            }
        };
        Timer2 timer = new Timer2() {
            public int schedule(Runnable r, long timeout) { tasks.add(r); delays.add(timeout); return tasks.size(); }
            public int cancel(int id) { return 0; }
        };
        SystemInfoProvider clock = new SystemInfoProvider() {
            public long elapsedRealtime() { return now[0]; }
        };
        ImTransportListener log = new ImTransportListener() {
            public void onAck(String a, String t) { }
            public void onError(String a, String e) { }
            public void onLogout(String a) { }
            public void onMessage(String a, String m) { }
        };
        RetryListener listener = new RetryListener() {
            public void onSuccess() { outcomes.add("ok"); }
            public void onFailure() { outcomes.add("fail"); }
        };
        return new ConnectRetryManager(handler, GlobalConfig.getInstance(),
                d -> reports.add(d.totalRetryCount + "/" + d.retryCycle + "/" + d.canceled),
                timer, listener, clock, log);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs the last scheduled retry and waits until it has scheduled the next one or reported. */
    private void runRetry(int code) throws InterruptedException {
        int scheduled = tasks.size();
        int reported = reports.size();
        synchronized (this) { codes.add(code); }
        tasks.get(scheduled - 1).run();
        await(() -> tasks.size() > scheduled || reports.size() > reported);
    }

    @Test
    public void triggersWithinOneCycleAreDroppedAndAHeartbeatSuccessEndsTheRun() {
        ConnectRetryManager retry = manager();
        heartbeatOk = true;
        now[0] = 30_000; // not yet past the 60 s cycle since the start
        retry.retryConnect();
        assertEquals(0, connects);
        now[0] = 70_000;
        retry.retryConnect();
        assertEquals(1, connects);
        assertEquals(List.of("0/0/false"), reports);
        now[0] = 71_000; // the heartbeat success cleared the throttle
        retry.retryConnect();
        assertEquals(2, connects);
        assertTrue(delays.isEmpty());
    }

    @Test
    public void failedRetriesMoveToLongerStagesAndANewTriggerCancelsThePendingOne() throws Exception {
        ConnectRetryManager retry = manager();
        now[0] = 100_000;
        retry.retryConnect();
        assertEquals(List.of(4000L), delays);
        runRetry(1);
        runRetry(1);
        runRetry(1);
        assertEquals(List.of(4000L, 4000L, 4000L, 8000L), delays);
        assertEquals(List.of("fail", "fail", "fail"), outcomes);
        runRetry(0);
        assertEquals(List.of("4/8000/false"), reports);
        assertEquals("ok", outcomes.get(3));

        now[0] = 200_000;
        retry.retryConnect();
        runRetry(1);
        now[0] = 300_000;
        retry.retryConnect(); // the pending retry is cancelled and reported with its count
        assertEquals("1/4000/true", reports.get(1));
        assertEquals(4000L, retry.cycleData.cycle);
        assertEquals(0, retry.cycleData.curRetryCount);
    }
}
