package com.vivo.vhome.aiengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.aiengine.remote.IGeofenceManager;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ServerStandIn;

/**
 * Job 9: a location scene's fence goes to the AI engine, and the engine's geofence broadcast runs
 * that scene at the scene server.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneGeoFenceReceiverTest {

    private final List<String> fences = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        ServerStandIn.start();
        VHomeUtils.setShowUserInstructions(false);
        AccountManager2.getInstance().getAccountInfo().setOpenId("fence-user");
        AccountManager2.getInstance().getAccountInfo().setAccessToken("token");
        // The AI engine app's fence service, as GeofenceManager binds it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.vivo.aiengine.GeofenceService").setPackage("com.vivo.aiengine"),
                new ComponentName("com.vivo.aiengine", "com.vivo.aiengine.GeofenceService"),
                new IGeofenceManager.Stub() {
                    @Override
                    public int addFenceCenter(String center) {
                        fences.add(center);
                        return 0;
                    }

                    @Override
                    public int removeFenceCenter(String center) {
                        return 0;
                    }
                });
    }

    @After
    public void tearDown() {
        ServerStandIn.stop();
    }

    @Test
    public void fenceBroadcastRunsItsScene() throws Exception {
        SceneData scene = new Gson().fromJson("{\"sceneName\":\"Home\",\"sceneType\":0,\"enable\":1,"
                + "\"conditionAndControlList\":[{\"condition\":{\"location\":{\"type\":0,\"locationData\":"
                + "{\"position\":\"Home\",\"latitude\":22.5,\"longitude\":114.0}}},"
                + "\"control\":{\"push\":{\"enable\":1,\"content\":\"Welcome\"}}}]}", SceneData.class);
        CountDownLatch saved = new CountDownLatch(1);
        SceneManager.getInstance().addScene(scene, (success, msg) -> saved.countDown());
        assertTrue(saved.await(10, TimeUnit.SECONDS));
        long id = scene.getSceneId();
        assertTrue(id > 0);

        await(() -> DbUtils.getGeofenceBySceneId(id) != null);
        assertTrue(fences.get(0).contains("\"action\":\"com.vivo.aciton.vhome_geofence\""));

        // The engine reports the phone 50 m inside the fence.
        Application app = RuntimeEnvironment.getApplication();
        Intent entered = new Intent("com.vivo.aciton.vhome_geofence").setPackage(app.getPackageName())
                .putExtra("data", "{\"id\":" + id + ",\"address\":\"Home\",\"radius\":200,\"distance\":50,\"checkType\":0}");
        assertEquals(1, app.getPackageManager().queryBroadcastReceivers(entered, 0).size());
        app.sendBroadcast(entered);

        // The scene server marks the scene as run, as its scene list tells.
        await(() -> {
            String[] list = new String[1];
            CountDownLatch listed = new CountDownLatch(1);
            RequestHelper.queryScenesById("fence-user", "token", 0, (code, data) -> {
                list[0] = (String) data;
                listed.countDown();
            });
            try {
                listed.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return false;
            }
            List<SceneData> scenes = new Gson().fromJson(list[0], new TypeToken<List<SceneData>>() { }.getType());
            return scenes.stream().anyMatch(s -> s.getSceneId() == id && s.getFirstTriggerFlag() == 1);
        });
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }
}
