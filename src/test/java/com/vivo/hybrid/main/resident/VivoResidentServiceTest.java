package com.vivo.hybrid.main.resident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.hybrid.runtime.adapter.R;

import org.brivirel.common.resident.ResidentService;
import org.brivirel.model.AppInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/** Job 16: a quick app that keeps running (recording) is shown by the resident service's foreground notification. */
@RunWith(RobolectricTestRunner.class)
public class VivoResidentServiceTest {
    private VivoResidentService mService;
    private ResidentService.ResidentBinder mBinder;
    private final AppInfo mApp = AppInfo.parse("{\"package\":\"com.demo\",\"name\":\"Demo\"}");

    @Before
    public void bind() {
        mService = Robolectric.buildService(VivoResidentService.ResidentService0.class).create().get();
        mBinder = (ResidentService.ResidentBinder) mService.onBind(new Intent());
    }

    private View shown() {
        Notification n = shadowOf(mService).getLastForegroundNotification();
        assertNotNull(n);
        return n.contentView.apply(mService, new FrameLayout(mService));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void residentAppGetsForegroundNotification() {
        mBinder.notifyUser(mApp, "Recording", Collections.singleton("system.record"));

        assertEquals("com.demo".hashCode(), shadowOf(mService).getLastForegroundNotificationId());
        View root = shown();
        assertEquals("Recording", text(root, R.id.tv_resident_notify_features));
        assertEquals(View.GONE, root.findViewById(R.id.tv_resident_notify_power).getVisibility());
        assertEquals(mService.getString(R.string.resident_notification_desc_one, "Demo",
                mService.getString(R.string.resident_record)), text(root, R.id.tv_resident_notify_tips));
    }

    @Test
    public void updatesNeedABuiltNotificationAndText() {
        Context c = mService;
        // Nothing built yet: no update.
        assertFalse(mBinder.updateNotificationDesc(mApp, "x", Collections.singleton("system.record")));

        mBinder.notifyUser(mApp, "", null);
        View root = shown();
        assertEquals(View.GONE, root.findViewById(R.id.tv_resident_notify_features).getVisibility());
        assertEquals(c.getString(R.string.resident_notification_desc, "Demo"), text(root, R.id.tv_resident_notify_tips));

        // Record wins over request; two features give the "other" wording.
        assertTrue(mBinder.updateNotificationDesc(mApp, "GPS and net",
                new HashSet<>(Arrays.asList("system.request", "system.record"))));
        root = shown();
        assertEquals("GPS and net", text(root, R.id.tv_resident_notify_features));
        assertEquals(c.getString(R.string.resident_notification_desc_other, "Demo", c.getString(R.string.resident_record)),
                text(root, R.id.tv_resident_notify_tips));

        // An unknown feature falls back to the plain description; an empty desc keeps the earlier one.
        assertTrue(mBinder.updateNotificationDesc(mApp, "", Collections.singleton("system.other")));
        root = shown();
        assertEquals("GPS and net", text(root, R.id.tv_resident_notify_features));
        assertEquals(c.getString(R.string.resident_notification_desc, "Demo"), text(root, R.id.tv_resident_notify_tips));

        mBinder.showPowerNotify(mApp);
        assertEquals(View.VISIBLE, shown().findViewById(R.id.tv_resident_notify_power).getVisibility());
    }
}
