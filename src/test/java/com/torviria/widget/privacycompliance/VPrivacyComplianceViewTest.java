package com.torviria.widget.privacycompliance;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.torviria.widget.responsive.ResponsiveState2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** With text adaptation off, a layout pass leaves the user's current font scale in place. */
@RunWith(RobolectricTestRunner.class)
public class VPrivacyComplianceViewTest {

    @Test
    public void aLayoutPassKeepsTheDefaultFontScaleAfterALargerOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VPrivacyComplianceView view = new VPrivacyComplianceView(activity);
        // Text adaptation off, as is_adapter_text_size="false" sets it (the package's R ids do
        // not match the linked attributes here, so the attribute cannot reach the view).
        Field adapterTextSize = VPrivacyComplianceView.class.getDeclaredField("mAdapterTextSize");
        adapterTextSize.setAccessible(true);
        adapterTextSize.setBoolean(view, false);
        ResponsiveState2 state = new ResponsiveState2().setWindow(1).setDevice(1)
                .setScreenType(Configuration.ORIENTATION_PORTRAIT);

        setFontScale(activity.getResources(), 1.3f);
        view.onResponsiveStateChanged(activity.getResources().getConfiguration(), state, false);
        assertEquals(1.3f, activity.getResources().getConfiguration().fontScale, 0f);

        setFontScale(activity.getResources(), 1.0f);
        view.onResponsiveStateChanged(activity.getResources().getConfiguration(), state, false);
        assertEquals(1.0f, activity.getResources().getConfiguration().fontScale, 0f);
    }

    private static void setFontScale(Resources resources, float fontScale) {
        Configuration configuration = resources.getConfiguration();
        configuration.fontScale = fontScale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
