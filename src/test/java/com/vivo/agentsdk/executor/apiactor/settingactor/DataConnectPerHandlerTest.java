package com.vivo.agentsdk.executor.apiactor.settingactor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.vivo.agentsdk.event.EventDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The voice agent's mobile data permission command for one app, whose uid 10101 is the start of
 * another app's uid 1010123 in the firewall's reject list.
 */
@RunWith(RobolectricTestRunner.class)
public class DataConnectPerHandlerTest {

    private final List<String> spoken = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = chat.packageName;
        chat.applicationInfo.uid = 10101;
        shadowOf(app.getPackageManager()).installPackage(chat);
        EventDispatcher.getInstance().registerListener((EventDispatcher.EventDispatchListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {EventDispatcher.EventDispatchListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("requestNlg")) {
                        spoken.add((String) args[0]);
                    }
                    return null;
                }));
    }

    @After
    public void tearDown() {
        EventDispatcher.getInstance().unregisterListener();
    }

    @Test
    public void askOffersToCloseWhenOnlyAnotherUidIsBlocked() {
        Settings.System.putString(app.getContentResolver(), "firewall_reject_3g_uids", "|1010123");
        new DataConnectPerHandler(app).HandleCommand(
                "{intent:'setting.data_connect',nlg:'',payload:{app:'com.example.chat',app_name:'Chat'}}");
        assertEquals("Setting data connect close query Chat", spoken.get(0));
    }

    @Test
    public void openingRemovesOnlyThisApp() {
        Settings.System.putString(app.getContentResolver(), "firewall_reject_3g_uids", "|1010123|10101");
        new DataConnectPerHandler(app).HandleCommand(
                "{intent:'setting.data_connect',nlg:'Opened',payload:{app:'com.example.chat',app_name:'Chat',operation:'open'}}");
        assertEquals("|1010123", Settings.System.getString(app.getContentResolver(), "firewall_reject_3g_uids"));
    }
}
