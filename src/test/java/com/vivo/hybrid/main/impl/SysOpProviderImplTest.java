package com.vivo.hybrid.main.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.brivirel.model.AppInfo;
import org.brivirel.model.MenubarItemData;
import org.brivirel.render.Page;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.ProviderManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Job 16: the app's start hands the engine the platform's system provider and its menu bar. */
@RunWith(RobolectricTestRunner.class)
public class SysOpProviderImplTest {
    private static final AppInfo APP = AppInfo.parse("{\"package\":\"com.example.light\",\"name\":\"Light\",\"versionCode\":3}");

    @Test
    public void menuBarItemOpensTheQuickAppCentre() {
        // The menu bar shows over the quick app's screen.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        SysOpProviderImpl sysop = ProviderManager.getDefault().getProvider("sysop");

        List<MenubarItemData> items = sysop.getMenuBarData(APP, app, app, null);
        assertEquals("menubar_collect_img", items.get(1).getKey());
        String myApps = app.getString(com.vivo.hybrid.R.string.menu_dialog_my_quick_app_text);
        assertTrue(sysop.onMenuBarItemClick(app, 2, myApps, items.get(2), APP, null, null, null));

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertTrue(started.getDataString().startsWith("hap://app/com.quickapp.center?page=mine"));
        assertEquals(4, started.getIntExtra("EXTRA_MODE", 0));
    }

    @Test
    public void fontSizeFollowsTheSystemLevelWithinTheAppsBounds() {
        SysOpProviderImpl sysop = new SysOpProviderImpl();
        HapEngine engine = HapEngine.getInstance("com.example.light");
        Page page = new Page("Detail", "/Detail");
        // System level 3 (scale 1.0) of 0.8, 0.9, 1, 1.12, 1.25, 1.54, 1.88.
        assertEquals(16f, sysop.getFontLevelAdjustSize(engine, page, 16f, -1f, -1f), 0.001f);
        assertEquals(14.4f, sysop.getFontLevelAdjustSize(engine, page, 16f, -1f, 0.9f), 0.001f);
        assertEquals(17.92f, sysop.getFontLevelAdjustSize(engine, page, 16f, 1.12f, -1f), 0.001f);
        // A lower bound above the upper one is ignored.
        assertEquals(16f, sysop.getFontLevelAdjustSize(engine, page, 16f, 1.5f, 1.0f), 0.001f);
        assertEquals(-1f, sysop.getFontLevelAdjustSize(engine, null, 16f, -1f, -1f), 0.001f);

        assertFalse(sysop.isShowMenuBar(RuntimeEnvironment.getApplication(),
                AppInfo.parse("{\"package\":\"com.quickapp.center\"}"), null));
        assertTrue(sysop.isShowMenuBar(RuntimeEnvironment.getApplication(), APP, null));
    }
}
