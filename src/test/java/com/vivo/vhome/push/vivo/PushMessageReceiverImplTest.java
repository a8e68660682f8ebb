package com.vivo.vhome.push.vivo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.sdk.BasePushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 19: the push service hands the app a scene message; the registered receiver posts it as a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverImplTest {

    private static void push(Application app, String message) {
        Intent intent = new Intent(BasePushMessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName());
        intent.putExtra(BasePushMessageReceiver.EXTRA_COMMAND, "transmission");
        intent.putExtra("msgId", 42L);
        intent.putExtra("message", message);
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    private static NotificationManager notifications(Application app) {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void sceneMessageBecomesANotification() {
        Application app = RuntimeEnvironment.getApplication();
        push(app, "{\"msgType\":\"scene\",\"data\":{\"sceneId\":7,\"sceneName\":\"Leave home\","
                + "\"sceneType\":5,\"content\":\"Lights are off\"}}");

        assertEquals(1, shadowOf(notifications(app)).size());
        Notification shown = shadowOf(notifications(app)).getAllNotifications().get(0);
        assertEquals("Leave home", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Lights are off", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void emptyBrokenOrSceneLessMessagesShowNothing() {
        Application app = RuntimeEnvironment.getApplication();
        push(app, "");
        push(app, "{\"msgType\":\"scene\",\"data\":{\"sceneId\":0,\"sceneName\":\"Invalid\"}}");
        push(app, "{\"msgType\":\"scene\",\"data\":");
        assertEquals(0, shadowOf(notifications(app)).size());
    }
}
