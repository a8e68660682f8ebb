package com.vivo.vhome.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.preference.SwitchPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.vivo.vhome.R;
import com.vivo.vhome.ui.SettingActivity;
import com.vivo.vhome.ui.VHomeMainActivity;
import com.vivo.vhome.ui.fragment.SettingFragment;
import com.vivo.vhome.ui.widget.VHomeUserPrivacyView;
import com.vivo.vhome.utils.SharedPreferencesUtils;

/** Jobs 19, 29: on the maker's phone, push starts once the user agrees, and the "Message push" switch turns it on and off. */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox (the instrumented class makes its configuration differ): the main screen's IM
// client and the cast scanner outlive the test.
@Config(instrumentedPackages = "com.vivo.vhome.push.PushManager2")
public class PushSwitchTest {

    @Test
    public void pushSwitchTurnsPushOnAndOffAfterTheUserAgreed() throws Exception {
        SharedPreferencesUtils.putString3("brand", "vivo");
        VHomeMainActivity main = Robolectric.buildActivity(VHomeMainActivity.class).setup().get();
        ((VHomeUserPrivacyView) main.findViewById(R.id.vhome_userprivacy_view)).getAgreeBtn().performClick();
        ShadowLooper.idleMainLooper();

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        SettingFragment fragment = (SettingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
        SwitchPreference push = fragment.findPreference("push");
        assertTrue(push.isVisible());
        boolean before = push.isChecked();
        for (boolean expected : new boolean[] {!before, before}) {
            push.performClick();
            for (int i = 0; i < 50 && PushManager2.getPushEnabled() != expected; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(expected, PushManager2.getPushEnabled());
        }
    }
}
