package com.vivo.vhome.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.torviria.widget.tabs.VTabLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.scene.model.RecommendSceneInfo;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.ui.SceneCreateActivity;
import com.vivo.vhome.scene.ui.SceneManualDetailsActivity;
import com.vivo.vhome.scene.ui.SceneTimeDetailsActivity;
import com.vivo.vhome.ui.RecommendSceneCustomizeActivity;
import com.vivo.vhome.utils.VHomeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.ServerStandIn;

/** Job 9: a manual scene made in the app is saved to the scene server, kept on the phone, listed back after a refresh, and its details page shows it. */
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
                + "[{\"control\":{\"devices\":[{\"deviceId\":\"lamp-1\",\"deviceName\":\"Lamp\",\"enable\":1,"
                + "\"controlProperties\":{\"power\":\"1\"}}],\"push\":{\"enable\":1,\"content\":\"Enjoy\"}}}]}");
        assertEquals(true, save(scene)[0]);

        long id = scene.getSceneId();
        assertTrue(id > 0);
        assertEquals("Movie night", SceneManager.getInstance().getSceneById(id).getSceneName());
        assertTrue(DbUtils.queryMyScenes(USER).stream().anyMatch(s -> s.getSceneId() == id));

        // A refresh of the scene list reads it back as saved, and its details page shows it.
        CountDownLatch refreshed = new CountDownLatch(1);
        SceneManager.getInstance().queryMyScenes((success, msg) -> refreshed.countDown());
        assertTrue(refreshed.await(10, TimeUnit.SECONDS));
        SceneData listed = SceneManager.getInstance().getSceneById(id);
        assertEquals("Movie night", listed.getSceneName());
        assertEquals(4, listed.getSceneType());
        Intent details = new Intent(RuntimeEnvironment.getApplication(), SceneManualDetailsActivity.class).putExtra("scene_id", id);
        SceneManualDetailsActivity page = Robolectric.buildActivity(SceneManualDetailsActivity.class, details).setup().get();
        assertEquals("Movie night", ((TextView) page.findViewById(R.id.scene_name_textview)).getText().toString());
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.manual_details_recyclerview)).getAdapter().getItemCount());
    }

    /** The details page of a scene that is gone stays open, without a crash, when its run button is pressed. */
    @Test
    public void runOnTheDetailsPageOfAGoneSceneDoesNothing() {
        Intent details = new Intent(RuntimeEnvironment.getApplication(), SceneManualDetailsActivity.class).putExtra("scene_id", 999L);
        SceneManualDetailsActivity page = Robolectric.buildActivity(SceneManualDetailsActivity.class, details).setup().get();
        page.findViewById(R.id.manu_run_btn).performClick();
        assertFalse(page.isFinishing());
    }

    /** A recommended scene from the scene tab opens its page, with its name and its settings below. */
    @Test
    public void recommendedSceneOpensItsPage() throws Exception {
        java.lang.reflect.Field info = SceneManager.class.getDeclaredField("recommendSceneInfo");
        info.setAccessible(true);
        info.set(SceneManager.getInstance(), new Gson().fromJson("{\"customizeSceneList\":[{\"recommendSceneId\":7,\"sceneType\":4,"
                + "\"title\":\"Home mode\",\"conditionAndControlList\":[{\"control\":{\"devices\":[]}}]}]}", RecommendSceneInfo.class));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RecommendSceneCustomizeActivity.class).putExtra("scene_id", 7);
        RecommendSceneCustomizeActivity page = Robolectric.buildActivity(RecommendSceneCustomizeActivity.class, open).setup().get();
        page.getWindow().getDecorView().measure(0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Home mode", ((TextView) page.findViewById(R.id.scene_name)).getText().toString());
    }

    private static boolean call(java.util.function.Consumer<SceneManager.ResultCallback> request) throws InterruptedException {
        boolean[] success = new boolean[1];
        CountDownLatch done = new CountDownLatch(1);
        request.accept((ok, msg) -> {
            success[0] = ok;
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return success[0];
    }

    @Test
    public void editedSceneIsListedOnceAndDeletedSceneIsGone() throws Exception {
        SceneData scene = scene("{\"sceneName\":\"Movie night\",\"sceneType\":4,\"conditionAndControlList\":"
                + "[{\"control\":{\"devices\":[{\"deviceId\":\"lamp-1\",\"enable\":1,\"controlProperties\":{\"power\":\"1\"}},"
                + "{\"deviceId\":\"fan-1\",\"enable\":1,\"controlProperties\":{\"power\":\"1\"}}]}}]}");
        assertEquals(true, save(scene)[0]);
        long id = scene.getSceneId();

        // The details page's edit: renamed, the fan's action turned off.
        SceneData edited = scene(new Gson().toJson(scene));
        edited.setSceneName("Film");
        edited.getControlDeviceBean().get(1).setEnable(0);
        assertTrue(call(cb -> SceneManager.getInstance().updateMyScene(edited, cb)));
        assertTrue(call(cb -> SceneManager.getInstance().queryMyScenes(cb)));
        assertEquals(1, SceneManager.getInstance().getMyScenes().size());
        SceneData listed = SceneManager.getInstance().getSceneById(id);
        assertEquals("Film", listed.getSceneName());
        assertEquals(0, listed.getControlDeviceBean().get(1).getEnable());

        assertTrue(call(cb -> SceneManager.getInstance().removeScenes(new java.util.ArrayList<>(java.util.List.of(listed)), cb)));
        assertTrue(call(cb -> SceneManager.getInstance().queryMyScenes(cb)));
        assertTrue(SceneManager.getInstance().getMyScenes().isEmpty());
    }

    @Test
    public void timeSceneWithThreeTimesShowsATabForEachTime() throws Exception {
        String time = "{condition:{time:{hour:%d,minute:0}},control:{devices:[{deviceId:'lamp-1',enable:1,controlProperties:{power:'1'}}]}}";
        ServerStandIn.add("scenes", JsonParser.parseString("{sceneId:21,sceneData:{sceneName:'Shifts',sceneType:3,enable:1,"
                + "effectiveTimeData:{days:['1','2','3','4','5','6','7']},conditionAndControlList:["
                + String.format(time, 6) + "," + String.format(time, 14) + "," + String.format(time, 22) + "]}}").getAsJsonObject());
        assertTrue(call(cb -> SceneManager.getInstance().queryMyScenes(cb)));

        Intent details = new Intent(RuntimeEnvironment.getApplication(), SceneTimeDetailsActivity.class).putExtra("scene_id", 21L);
        SceneTimeDetailsActivity page = Robolectric.buildActivity(SceneTimeDetailsActivity.class, details).setup().get();
        VTabLayout tabs = page.findViewById(R.id.time_tablayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("22:00", tabs.getTabAt(2).getText().toString());
    }

    @Test
    public void timeSceneWithThreeTimesOpensForEditWithATabForEachTime() throws Exception {
        String time = "{condition:{time:{hour:%d,minute:0}},control:{devices:[{deviceId:'lamp-1',enable:1,controlProperties:{power:'1'}}]}}";
        ServerStandIn.add("scenes", JsonParser.parseString("{sceneId:22,sceneData:{sceneName:'Shifts',sceneType:3,enable:1,"
                + "effectiveTimeData:{days:['1','2','3','4','5','6','7']},conditionAndControlList:["
                + String.format(time, 6) + "," + String.format(time, 14) + "," + String.format(time, 22) + "]}}").getAsJsonObject());
        assertTrue(call(cb -> SceneManager.getInstance().queryMyScenes(cb)));

        // The details page's edit opens the scene's steps on the last one.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), SceneCreateActivity.class).putExtra("scene_id", 22L);
        SceneCreateActivity page = Robolectric.buildActivity(SceneCreateActivity.class, edit).setup().get();
        ShadowLooper.idleMainLooper();
        VTabLayout tabs = page.findViewById(R.id.time_tablayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("22:00", tabs.getTabAt(2).getText().toString());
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
