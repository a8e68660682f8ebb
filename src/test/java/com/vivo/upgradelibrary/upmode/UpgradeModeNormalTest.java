package com.vivo.upgradelibrary.upmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.prefs.PrefsEditor;
import com.vivo.upgradelibrary.prefs.SharedPreferencesManager;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The normal upgrade's ignore rules: when an automatic check holds the dialog back. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeModeNormalTest {
    private static final long DAY = 24L * 3600 * 1000;
    private Application app;
    private PrefsEditor prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SharedPreferencesManager.getInstance().init(app);
        prefs = SharedPreferencesManager.getInstance().getPrefs("vivo_upgrade_prefs");
    }

    private UpgradeModeNormal mode(int flags) {
        return new UpgradeModeNormal(app, new AppUpdateInfo(), flags);
    }

    @Test
    public void withoutIgnorePeriodDialogShowsOncePerDayUnlessUserAsks() {
        assertFalse(mode(0).checkIgnoredDays());
        assertTrue(mode(0).checkIgnoredDays());
        assertFalse(mode(UpgrageModleHelper.FLAG_CHECK_BY_USER).checkIgnoredDays());

        prefs.putLong("vivo_upgrade_pref_normal_mode_lastest_used_time", System.currentTimeMillis() - DAY - 1000);
        assertFalse(mode(0).checkIgnoredDays());
    }

    @Test
    public void ignorePeriodHoldsDialogBackUntilItHasPassed() {
        prefs.put("vivo_upgrade_pref_normal_mode_ignore_by_days", 3);
        assertTrue(mode(0).checkIgnoredDays());
        assertTrue(mode(0).checkIgnoredDays());
        assertFalse(mode(UpgrageModleHelper.FLAG_CHECK_BY_USER).checkIgnoredDays());

        prefs.putLong("vivo_upgrade_pref_normal_mode_ignore_start_time", System.currentTimeMillis() - 3 * DAY - 1000);
        assertFalse(mode(0).checkIgnoredDays());
        // The passed period is cleared and today's showing recorded: the next check is held back
        // as a second one of the day.
        assertEquals(0, prefs.getInt("vivo_upgrade_pref_normal_mode_ignore_by_days"));
        assertTrue(mode(0).checkIgnoredDays());
    }
}
