package com.torviria.widget.edittext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The default edit-text background: a corner radius the caller sets is drawn, each time it is set. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundAttrInfoTest {

    @Test
    public void eachCustomCornerRadiusIsApplied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        BackgroundAttrInfo info = new BackgroundAttrInfo(activity);
        info.defaultValue = R.drawable.torviria_vedittext_default_background_rom13_5;
        info.cornerRadiusAttr = 8;
        info.applyBackground(field);

        info.setCornerRadius(field, 20);
        assertEquals(20f, info.getCornerRadius(), 0f);

        info.setCornerRadius(field, 30);
        assertEquals(30f, info.getCornerRadius(), 0f);
    }

    @Test
    public void endingSystemFilletFollowingRestoresTheAttributeRadius() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        BackgroundAttrInfo info = new BackgroundAttrInfo(activity);
        info.defaultValue = R.drawable.torviria_vedittext_default_background_rom13_5;
        info.cornerRadiusAttr = 1;
        info.followSystemFillet = false;
        info.applyBackground(field);

        info.setFollowSystemFillet(field, true);
        assertNotEquals(1f, info.getCornerRadius(), 0f);

        info.setFollowSystemFillet(field, false);
        assertEquals(1f, info.getCornerRadius(), 0f);
    }
}
