package com.vivo.vhome.component.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.vivo.aivoice.ICommandCallback;
import com.vivo.aivoice.ICommandService;
import com.vivo.aivoice.sdk.AiVoiceCommandService;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.utils.VHomeUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.ServerStandIn;

/** Job 17: the voice assistant asks for a scene; the app runs it on the scene server and speaks the outcome, or the failure. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSceneCommandTest {

    @After
    public void stopServer() {
        ServerStandIn.stop();
    }

    private static BlockingQueue<String> replies;

    private static ICommandService bind() throws Exception {
        AiVoiceCommandService service = Robolectric.setupService(AiVoiceCommandService.class);
        ICommandService api = (ICommandService) service.onBind(new Intent())
                .queryLocalInterface(ICommandService.DESCRIPTOR);
        replies = new LinkedBlockingQueue<>();
        api.setClientCallback(new ICommandCallback.ICommandCallbackStub() {
            @Override
            public void dispatchCommand(String jsonMultiCommand) {
                replies.add(jsonMultiCommand);
            }
        });
        return api;
    }

    private static String spoken() throws Exception {
        String reply = replies.poll(10, TimeUnit.SECONDS);
        assertTrue("no spoken reply", reply != null);
        return new JSONObject(reply).getJSONObject("payload").getString("nlgtext");
    }

    @Test
    public void sceneCommandRunsTheSceneAndAnswers() throws Exception {
        ServerStandIn.start();
        VHomeUtils.setShowUserInstructions(false);
        AccountManager2.getInstance().getAccountInfo().setOpenId("voice-user");
        AccountManager2.getInstance().getAccountInfo().setAccessToken("token");

        bind().dispatchCommand("{\"intent\":\"iot.scene_control\",\"payload\":{\"iotId\":7}}");

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.local_voice_scene_success), spoken());
    }

    @Test
    public void unreadableCommandOrNoAccountAnswersFailure() throws Exception {
        VHomeUtils.setShowUserInstructions(false);
        AccountManager2.getInstance().getAccountInfo().setOpenId("");
        ICommandService api = bind();

        api.dispatchCommand("[1,2]");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.failed_to_execute), spoken());

        api.dispatchCommand("{\"intent\":\"iot.scene_control\",\"payload\":{\"iotId\":7}}");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.local_voice_scene_fail), spoken());
    }
}
