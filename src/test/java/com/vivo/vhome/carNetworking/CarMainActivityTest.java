package com.vivo.vhome.carNetworking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.server.response.ResponseSceneSupport;
import com.vivo.vhome.utils.VHomeUtils;

import standin.ServerStandIn;

/** Job 27: the car screen shows the signed-in user's scenes and devices, and says when it has nothing to show. */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox (the instrumented class makes its configuration differ): the scene support manager
// and the other singletons that earlier tests loaded outlive them.
@Config(instrumentedPackages = "com.vivo.vhome.carNetworking.CarMainActivity")
public class CarMainActivityTest {

    @Before
    public void start() throws Exception {
        ServerStandIn.start();
        VHomeUtils.setShowUserInstructions(false);
    }

    @After
    public void stop() {
        ServerStandIn.stop();
    }

    private static CarMainActivity open() throws InterruptedException {
        CarMainActivity car = Robolectric.buildActivity(CarMainActivity.class).setup().get();
        for (int i = 0; i < 100 && car.findViewById(R.id.loading_layout).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return car;
    }

    private static void signIn() {
        AccountBaseLib.init(RuntimeEnvironment.getApplication());
        android.accounts.AccountManager am = android.accounts.AccountManager.get(AccountBaseLib.getContext());
        Account account = new Account("user", "BBKOnLineService");
        am.addAccountExplicitly(account, null, null);
        am.setUserData(account, "openid", "open-1");
        am.setUserData(account, "vivotoken", "token-1");
        AccountManager2.getInstance().getAccountService().loadAccountInfo(false, null);
    }

    @Test
    public void signedInUserWithAnEmptyHomeSeesTheNoContentPage() throws Exception {
        signIn();
        CarMainActivity car = open();
        assertEquals(View.GONE, car.findViewById(R.id.loading_layout).getVisibility());
        assertEquals(View.VISIBLE, car.findViewById(R.id.no_content_layout).getVisibility());
        assertEquals(View.GONE, car.findViewById(R.id.network_error_layout).getVisibility());
    }

    @Test
    public void signedInUsersScenesShowInTheSceneGrid() throws Exception {
        ServerStandIn.add("scenes", JsonParser.parseString("{\"sceneId\":5,\"sceneName\":\"Go home\","
                + "\"sceneType\":4,\"enable\":1}").getAsJsonObject());
        signIn();
        CarMainActivity car = open();
        RecyclerView scenes = car.findViewById(R.id.recycler_view_scene);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, scenes.getVisibility());
        assertEquals(1, scenes.getAdapter().getItemCount());
        assertTrue(scenes.getHeight() > 0);
    }

    @Test
    public void signedInUsersDevicesWithAPowerSwitchShowInTheDeviceGrid() throws Exception {
        DbUtils.saveSceneDevicesSupport(new Gson().fromJson("{\"data\":[{\"deviceId\":42,\"functions\":"
                + "[{\"propertyName\":\"power\"}]}]}", ResponseSceneSupport.class));
        ServerStandIn.add("devices", JsonParser.parseString("{\"deviceId\":\"42\",\"deviceName\":\"Lamp\","
                + "\"cpDeviceId\":\"lamp-42\",\"productFeatureSupport\":20000000,\"online\":1}").getAsJsonObject());
        signIn();
        CarMainActivity car = open();
        RecyclerView devices = car.findViewById(R.id.recycler_view_device);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, devices.getVisibility());
        assertEquals(1, devices.getAdapter().getItemCount());
        assertTrue(devices.getHeight() > 0);
    }

    @Test
    public void withoutNetworkTheErrorPageShows() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        CarMainActivity car = open();
        assertEquals(View.VISIBLE, car.findViewById(R.id.network_error_layout).getVisibility());
        assertEquals(View.GONE, car.findViewById(R.id.no_content_layout).getVisibility());
    }

    @Test
    public void signedInPullToRefreshEndsWhenTheReloadIsDone() throws Exception {
        signIn();
        CarMainActivity car = open();
        View refresh = car.findViewById(R.id.refresh_layout);
        View content = car.findViewById(R.id.scrollview);
        // The user pulls the page down past the header and lets go: the page reloads.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 0, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 40, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 200, 400, 0));
        assertTrue(content.getTranslationY() > 0);
        for (int i = 0; i < 100 && content.getTranslationY() != 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(0f, content.getTranslationY(), 0f);
    }

    @Test
    public void pullToRefreshStaysShownForTheMinimumTimeWhenTheReloadIsQuick() throws Exception {
        signIn();
        CarMainActivity car = open();
        // A scene added now shows only once the pull's reload has answered.
        ServerStandIn.add("scenes", JsonParser.parseString("{\"sceneId\":5,\"sceneName\":\"Go home\","
                + "\"sceneType\":4,\"enable\":1}").getAsJsonObject());
        View refresh = car.findViewById(R.id.refresh_layout);
        View content = car.findViewById(R.id.scrollview);
        RecyclerView scenes = car.findViewById(R.id.recycler_view_scene);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 0, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 40, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 200, 400, 0));
        // The clock stands still while the reload answers.
        for (int i = 0; i < 100 && (scenes.getAdapter().getItemCount() == 0 || scenes.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, scenes.getAdapter().getItemCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(content.getTranslationY() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0f, content.getTranslationY(), 0f);
    }
}
