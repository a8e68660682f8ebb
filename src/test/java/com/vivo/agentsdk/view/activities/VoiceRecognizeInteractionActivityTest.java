package com.vivo.agentsdk.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.vivo.agentsdk.AgentService;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.service.AgentServiceManager;
import com.vivo.agentsdk.speech.SmartVoiceEngine;
import com.vivo.agentsdk.view.custom.JoviRecordView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;

/**
 * Job 18 (voice agent): on a phone that has granted the microphone (offline, so the speech suite
 * recognizes), the voice screen's record button starts listening: the speech service the screen
 * binds inits and tells the engine, the suite reports the recording's start and the button shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecognizeInteractionActivityTest {

    private ServiceController<AgentService> agent;

    @After
    public void tearDown() {
        AgentServiceManager.getInstance().sendRecognizeStop();
        if (agent != null) {
            agent.destroy();
        }
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void recordButtonStartsListening() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone binds the app's own services as it is asked to; its serial is its storage id.
        System.setProperty("robolectric.bindRealServices", "true");
        ShadowBuild.setSerial("0123456789ab");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowOf(app).declareActionUnbindable("com.vivo.systemui.action.KeyguardNotificationService");
        Activity screen = Robolectric.buildActivity(VoiceRecognizeInteractionActivity.class).setup().get();
        // The agent service that the screen started.
        agent = Robolectric.buildService(AgentService.class).create();
        shadowOf(Looper.getMainLooper()).idle();

        JoviRecordView button = screen.findViewById(R.id.jovi_record_view);
        button.performClick();
        for (int i = 0; i < 50 && button.getStatus() != JoviRecordView.Status.RECORDING; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(JoviRecordView.Status.RECORDING, button.getStatus());
        assertTrue(SmartVoiceEngine.getInstance().isOnRecording());
    }
}
