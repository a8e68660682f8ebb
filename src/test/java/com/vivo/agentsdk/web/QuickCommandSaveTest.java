package com.vivo.agentsdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.model.bean.QuickCommandBean;
import com.vivo.agentsdk.web.json.CreatQuickCommandJsonBean;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServerStandIn;

/** Job 18: a new quick command is saved on the agent's server (at vhome.server), which gives it a skill id. */
@RunWith(RobolectricTestRunner.class)
public class QuickCommandSaveTest {

    @After
    public void stop() {
        ServerStandIn.stop();
    }

    @Test
    public void savedCommandGetsItsSkillId() throws Exception {
        ServerStandIn.start();
        QuickCommandBean command = new QuickCommandBean();
        command.setContent("[\"Good night\"]");
        command.setStep("[]");
        AtomicReference<Object> reply = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        BaseRequest.createQuickCommand(command, new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T data) {
                reply.set(data);
                done.countDown();
            }

            @Override
            public void onDataLoadFail() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(0, ((CreatQuickCommandJsonBean) reply.get()).getCode());
        assertTrue(command.getSkillId().startsWith("Q"));
    }
}
