package com.vivo.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 19: a quick app turns in-app push on and off; its registration id maps to its package both ways. */
@RunWith(RobolectricTestRunner.class)
public class PushReactClientTest {

    @Test
    public void turnOnRegistersAndTurnOffDrops() {
        Context context = RuntimeEnvironment.getApplication();
        PushReactClient client = PushReactClient.getInstance(context);
        int[] state = {-1};
        client.turnOnPush("com.vivo.vhome", "1.0", "org.example.quickapp", null, s -> state[0] = s);
        assertEquals(0, state[0]);
        String regId = client.getRegIdByReactPkgName("org.example.quickapp");
        assertEquals("org.example.quickapp", client.getReactPkgNameByRegId(regId));

        client.turnOffPush("com.vivo.vhome", "1.0", "org.example.quickapp", null, s -> state[0] = s + 10);
        assertEquals(10, state[0]);
        assertNull(client.getRegIdByReactPkgName("org.example.quickapp"));
        assertNull(client.getReactPkgNameByRegId(regId));
    }

    @Test
    public void missingPackageVersionOrAppIdIsRefused() {
        PushReactClient client = PushReactClient.getInstance(RuntimeEnvironment.getApplication());
        String[][] bad = {{"", "1.0", "id"}, {"pkg", null, "id"}, {"pkg", "1.0", ""}};
        for (String[] args : bad) {
            try {
                client.turnOnPush(args[0], args[1], args[2], null, null);
                throw new AssertionError("accepted " + java.util.Arrays.toString(args));
            } catch (IllegalArgumentException expected) {
                // refused before registration
            }
            try {
                client.turnOffPush(args[0], args[1], args[2], null, null);
                throw new AssertionError("accepted " + java.util.Arrays.toString(args));
            } catch (IllegalArgumentException expected) {
                // refused before registration
            }
        }
    }
}
