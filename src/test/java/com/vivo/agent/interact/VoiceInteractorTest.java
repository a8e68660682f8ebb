package com.vivo.agent.interact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VoiceInteractorTest {

    @Test
    public void clientWithoutStateCallbackFollowsTheServerState() {
        Application app = RuntimeEnvironment.getApplication();
        // The voice assistant's service reports itself ready (1) as soon as the client registers.
        InteractSession.Stub session = new InteractSession.Stub() {
            @Override
            public void register(String packageName, ServerStateListener listener, Bundle info) throws RemoteException {
                listener.onServerStateChanged(1);
            }

            @Override
            public void unregister(String packageName) {
            }

            @Override
            public InteractResult command(String callerUuid, InteractCallback callback, String command, Bundle bundle) {
                return null;
            }

            @Override
            public InteractResult confirmation(String callerUuid, InteractCallback callback, Prompt prompt, Bundle bundle) {
                return null;
            }

            @Override
            public InteractResult completeVoice(String callerUuid, InteractCallback callback, Prompt prompt, Bundle bundle) {
                return null;
            }

            @Override
            public InteractResult abortVoice(String callerUuid, InteractCallback callback, Prompt prompt, Bundle bundle) {
                return null;
            }

            @Override
            public InteractResult submit(String callerUuid, InteractCallback callback, RecognitionListener listener, Bundle extras) {
                return null;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.vivo.agent", "VoiceService"), session);

        VoiceInteractor interactor = VoiceInteractor.create(app, "appid");
        interactor.start();
        ShadowLooper.idleMainLooper();

        assertEquals(1, interactor.getState());
    }
}
