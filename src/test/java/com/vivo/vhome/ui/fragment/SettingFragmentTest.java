package com.vivo.vhome.ui.fragment;

import static org.junit.Assert.assertEquals;

import androidx.preference.SwitchPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.vivo.vhome.R;
import com.vivo.vhome.controller.HapticFeedbackHelper;
import com.vivo.vhome.controller.OperationManager;
import com.vivo.vhome.ui.SettingActivity;

/** Job 29: the settings screen's switches change the settings that the app reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Test
    public void switchesChangeTheStoredSettings() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        SettingFragment fragment = (SettingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings);

        SwitchPreference haptic = fragment.findPreference("haptic_feedback");
        boolean before = HapticFeedbackHelper.isHapticEnabled();
        assertEquals(before, haptic.isChecked());
        haptic.performClick();
        assertEquals(!before, haptic.isChecked());
        assertEquals(!before, HapticFeedbackHelper.isHapticEnabled());

        SwitchPreference home = fragment.findPreference("home_operation");
        boolean homeBefore = OperationManager.isOperationEnabled();
        home.performClick();
        assertEquals(!homeBefore, OperationManager.isOperationEnabled());
    }
}
