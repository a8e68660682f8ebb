package com.vivo.vhome.push.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.vivo.push.sdk.BasePushMessageReceiver;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.ui.OperationDetailActivity;
import com.vivo.vhome.ui.VHomeMainActivity;
import com.vivo.vhome.utils.VHomeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 19: a tapped push notification opens its target: a link in the content screen (marked as from push), another app's link, or home. */
@RunWith(RobolectricTestRunner.class)
public class PushClickTest {

    private static Intent tap(int skipType, String skipContent) {
        Application app = RuntimeEnvironment.getApplication();
        VHomeUtils.setShowUserInstructions(false);
        Intent click = new Intent(BasePushMessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra(BasePushMessageReceiver.EXTRA_COMMAND, "click")
                .putExtra("msgId", 9L)
                .putExtra("title", "Spring sale")
                .putExtra("skipType", skipType)
                .putExtra("skipContent", skipContent);
        app.sendBroadcast(click);
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tappedLinkNotificationOpensItsPage() {
        Intent opened = tap(2, "https://example.com/sale");
        assertEquals(OperationDetailActivity.class.getName(), opened.getComponent().getClassName());
        OperationCardInfo card = opened.getParcelableExtra("serializable");
        assertEquals("https://example.com/sale", card.getRedirectUrl());
        assertEquals("Spring sale", card.getTitle());
        assertTrue(card.isFromPush());
        assertEquals("push", opened.getStringExtra("iot_app_from"));
    }

    @Test
    public void otherTargetsGoToTheirAppOrHome() {
        Intent deepLink = tap(3, "vhome://www.vivo.com/main?tab=1");
        assertEquals(Intent.ACTION_VIEW, deepLink.getAction());
        assertEquals("vhome://www.vivo.com/main?tab=1", deepLink.getDataString());
        assertEquals("push", deepLink.getStringExtra("iot_app_from"));

        Intent web = tap(3, "https://example.com/news");
        assertEquals(OperationDetailActivity.class.getName(), web.getComponent().getClassName());

        Intent home = tap(2, "");
        assertEquals(VHomeMainActivity.class.getName(), home.getComponent().getClassName());

        assertNull(tap(5, "https://example.com/other"));
    }
}
