package com.vivo.vhome.matter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Job 8: a commissioned Matter device's node id is kept by its MAC until the binding completes. */
@RunWith(RobolectricTestRunner.class)
public class BindRelationshipManagerTest {

    /** The writes run on the manager's executor too: asks again until the answer is the expected one. */
    private Long queryUntil(Context context, String mac, Long expected) throws InterruptedException {
        Long nodeId = null;
        for (int i = 0; i < 50; i++) {
            BlockingQueue<Long[]> answer = new ArrayBlockingQueue<>(1);
            BindRelationshipManager.getInstance().ensureBindRelationship(context, mac,
                    id -> answer.add(new Long[] {id}));
            nodeId = answer.poll(10, TimeUnit.SECONDS)[0];
            if (expected == null ? nodeId == null : expected.equals(nodeId)) {
                break;
            }
            Thread.sleep(20);
        }
        return nodeId;
    }

    @Test
    public void nodeIdIsKeptUntilTheBindCompletes() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        BindRelationshipManager manager = BindRelationshipManager.getInstance();
        manager.addBindRelationship(context, "AA:BB:CC:DD:EE:FF", 42L);
        assertEquals(Long.valueOf(42L), queryUntil(context, "AA:BB:CC:DD:EE:FF", 42L));
        manager.completeBindRelationship(context, "AA:BB:CC:DD:EE:FF");
        assertNull(queryUntil(context, "AA:BB:CC:DD:EE:FF", null));
    }
}
