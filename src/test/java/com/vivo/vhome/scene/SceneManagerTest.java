package com.vivo.vhome.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.utils.VHomeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.ServerStandIn;

/** Job 9: a manual scene made in the app is saved to the scene server and kept on the phone. */
@RunWith(RobolectricTestRunner.class)
public class SceneManagerTest {

    private static final String USER = "scene-user";

    @Before
    public void signIn() throws Exception {
        ServerStandIn.start();
        VHomeUtils.setShowUserInstructions(false);
        AccountManager2.getInstance().getAccountInfo().setOpenId(USER);
        AccountManager2.getInstance().getAccountInfo().setAccessToken("token");
    }

    @After
    public void stopServer() {
        ServerStandIn.stop();
    }

    private static SceneData scene(String json) {
        return new Gson().fromJson(json, SceneData.class);
    }

    private static Object[] save(SceneData scene) throws InterruptedException {
        Object[] result = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        SceneManager.getInstance().addSceneWithCheck(scene, (success, msg) -> {
            result[0] = success;
            result[1] = msg;
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void manualSceneIsSavedAndKept() throws Exception {
        SceneData scene = scene("{\"sceneName\":\"Movie night\",\"sceneType\":4,\"conditionAndControlList\":"
                + "[{\"control\":{\"push\":{\"enable\":1,\"content\":\"Enjoy\"}}}]}");
        assertEquals(true, save(scene)[0]);

        long id = scene.getSceneId();
        assertTrue(id > 0);
        assertEquals("Movie night", SceneManager.getInstance().getSceneById(id).getSceneName());
        assertTrue(DbUtils.queryMyScenes(USER).stream().anyMatch(s -> s.getSceneId() == id));
    }

    @Test
    public void incompleteScenesOrNoAccountAreRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Object[] noName = save(scene("{\"sceneType\":4,\"conditionAndControlList\":"
                + "[{\"control\":{\"push\":{\"enable\":1}}}]}"));
        assertEquals(false, noName[0]);
        assertEquals(app.getString(R.string.scene_name_is_null), noName[1]);

        Object[] nothingToDo = save(scene("{\"sceneName\":\"Empty\",\"sceneType\":4,\"conditionAndControlList\":"
                + "[{\"control\":{\"push\":{\"enable\":0}}}]}"));
        assertEquals(false, nothingToDo[0]);
        assertEquals(app.getString(R.string.fail_msg_control_device), nothingToDo[1]);

        AccountManager2.getInstance().getAccountInfo().setOpenId("");
        SceneData valid = scene("{\"sceneName\":\"Away\",\"sceneType\":4,\"conditionAndControlList\":"
                + "[{\"control\":{\"push\":{\"enable\":1}}}]}");
        assertEquals(false, save(valid)[0]);
        assertFalse(valid.getSceneId() > 0);
    }
}
