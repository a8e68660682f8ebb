package com.vivo.vhome.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.vivo.vhome.ui.VHomeMainActivity;
import com.vivo.vhome.utils.VHomeUtils;

import standin.ServerStandIn;

/** Job 21: a campaign's lottery-task link runs the task the campaign names once the server says it is not done. */
@RunWith(RobolectricTestRunner.class)
public class LotteryTaskActivityTest {

    @Before
    public void start() throws Exception {
        ServerStandIn.start();
        // The user has agreed to the instructions, so the app goes online.
        VHomeUtils.setShowUserInstructions(false);
    }

    @After
    public void stop() {
        ServerStandIn.stop();
    }

    private static LotteryTaskActivity open(String link) throws InterruptedException {
        LotteryTaskActivity activity = Robolectric.buildActivity(LotteryTaskActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // The completion query answers on a network thread; its reply is handled on the main looper.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void sceneTabTaskOpensTheSceneTab() throws Exception {
        LotteryTaskActivity activity = open("vhome://www.vivo.com/lottery?jparams="
                + Uri.encode("{\"taskEventName\":\"lottery_55_scene\",\"fromType\":8}"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VHomeMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("tab", -1));
        assertEquals("from_lottery", next.getStringExtra("from_lottery"));
        assertEquals("55", LotteryState.getTaskId());
    }

    @Test
    public void taskOfAnUnknownKindClosesThePage() throws Exception {
        LotteryTaskActivity activity = open("vhome://www.vivo.com/lottery?jparams="
                + Uri.encode("{\"taskEventName\":\"lottery_56_new\",\"fromType\":1}"));
        // Its loading dialog closes and the page closes, opening nothing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void linkWithoutTaskRunsNothing() throws Exception {
        LotteryTaskActivity activity = Robolectric.buildActivity(LotteryTaskActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("vhome://www.vivo.com/lottery"))).setup().get();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
