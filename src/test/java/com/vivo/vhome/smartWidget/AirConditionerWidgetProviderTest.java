package com.vivo.vhome.smartWidget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.smartWidget.utils.WidgetCacheUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.VHomeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Job 13: the launcher places the air-conditioner widget; with nobody signed in it asks to log in. */
@RunWith(RobolectricTestRunner.class)
public class AirConditionerWidgetProviderTest {
    private int widgetId;

    @After
    public void stop() {
        // The widget's id and cache outlive the test in static maps and preferences; a later test has no such widget.
        WidgetCacheUtils.clearCacheSpDataForCon(widgetId);
    }

    private static void drainWorker() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        HeavyWorkerThread.INSTANCE.post(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void placedWidgetShowsLoginPageWhenSignedOut() throws Exception {
        VHomeUtils.setShowUserInstructions(false);
        // No one is signed in.
        AccountManager2.getInstance().getAccountService().logout();
        drainWorker();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));

        widgetId = widgets.createWidget(AirConditionerWidgetProvider.class,
                R.layout.app_widget_remote_layout_air_condition);
        drainWorker();

        View shown = widgets.getViewFor(widgetId);
        assertNotNull(shown.findViewById(R.id.layout_no_login));
        assertNull(shown.findViewById(R.id.layout_no_device));
    }
}
