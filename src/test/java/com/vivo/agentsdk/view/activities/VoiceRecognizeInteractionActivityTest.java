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
import com.vivo.agentsdk.speech.SmartVoiceManager;
import com.vivo.agentsdk.view.custom.JoviRecordView;
import com.vivo.aisdk.asr.SdkInit;
import com.vivo.speechsdk.core.vivospeech.tts.VivoTtsSpeechCore;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 18 (voice agent): on a phone that has granted the microphone (offline, so the speech suite
 * recognizes), the voice screen's record button starts listening: the speech service that the agent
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
        // A process of its own: the speech SDK, engine and manager that earlier tests' applications
        // left behind (an init still "running", the suite started for another service) start anew.
        ReflectionHelpers.setStaticField(SdkInit.class, "sInstance", null);
        ReflectionHelpers.setStaticField(SmartVoiceEngine.class, "sSmartVoiceEngine", null);
        ReflectionHelpers.setStaticField(SmartVoiceManager.class, "mInstance", null);
        // Nor the vivo TTS core that a speech test set up: its engine would load the native Opus codec.
        ReflectionHelpers.setStaticField(VivoTtsSpeechCore.class, "hasInit", false);
        // The phone binds the app's own services as it is asked to; its serial is its storage id.
        System.setProperty("robolectric.bindRealServices", "true");
        ShadowBuild.setSerial("0123456789ab");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowOf(app).declareActionUnbindable("com.vivo.systemui.action.KeyguardNotificationService");
        // The agent service runs (the screen starts it when it does not); the user taps once its
        // speech engine has heard that the speech suite is up (status 19).
        final AtomicBoolean speechReady = new AtomicBoolean();
        agent = Robolectric.buildService(AgentService.class).create();
        agent.get().addSpeechStatusListener(status -> speechReady.compareAndSet(false, status == 19));
        for (int i = 0; i < 50 && !speechReady.get(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Activity screen = Robolectric.buildActivity(VoiceRecognizeInteractionActivity.class).setup().get();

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
