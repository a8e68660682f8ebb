package com.vivo.vhome.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.preference.SwitchPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.vivo.vhome.R;
import com.vivo.vhome.controller.HapticFeedbackHelper;
import com.vivo.vhome.controller.OperationManager;
import com.vivo.vhome.push.PushManager2;
import com.vivo.vhome.ui.SettingActivity;
import com.vivo.vhome.ui.VHomeMainActivity;
import com.vivo.vhome.ui.widget.VHomeUserPrivacyView;
import com.vivo.vhome.utils.SharedPreferencesUtils;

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

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Jobs 19, 29: on the maker's phone, push starts once the user agrees, and the "Message push" switch turns it on and off. */
    @Test
    public void pushSwitchTurnsPushOnAndOffAfterTheUserAgreed() throws Exception {
        SharedPreferencesUtils.putString3("brand", "vivo");
        ActivityController<VHomeMainActivity> main = Robolectric.buildActivity(VHomeMainActivity.class).setup();
        ((VHomeUserPrivacyView) main.get().findViewById(R.id.vhome_userprivacy_view)).getAgreeBtn().performClick();
        ShadowLooper.idleMainLooper();

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        SettingFragment fragment = (SettingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
        SwitchPreference push = fragment.findPreference("push");
        assertTrue(push.isVisible());
        boolean before = push.isChecked();
        push.performClick();
        waitFor(() -> PushManager2.getPushEnabled() != before);
        assertEquals(!before, PushManager2.getPushEnabled());
        push.performClick();
        waitFor(() -> PushManager2.getPushEnabled() == before);
        assertEquals(before, PushManager2.getPushEnabled());
        // The main screen's pages listen on the app-wide bus: closed, they leave later tests alone. (Its
        // cast scanner, a singleton, may hold a receiver that an earlier test's application registered.)
        try {
            main.pause().stop().destroy();
        } catch (IllegalArgumentException receiverOfAnEarlierTest) {
        }
    }
}
