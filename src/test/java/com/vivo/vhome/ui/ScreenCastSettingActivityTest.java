package com.vivo.vhome.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.DbConstants;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.utils.VHomeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** Job 12: the cast device's settings name each row, and its remove row removes the device. */
@RunWith(RobolectricTestRunner.class)
public class ScreenCastSettingActivityTest {

    @Test
    public void rowsAreNamedAndRemoveDeletesTheDevice() {
        VHomeUtils.setShowUserInstructions(false);
        DeviceInfo tv = new DeviceInfo();
        tv.setName("Living room TV");
        tv.setDeviceMac("AA:BB:CC:DD:EE:FF");
        tv.setOpenId("cast-user");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenCastSettingActivity.class)
                .putExtra("device_item", tv);
        ScreenCastSettingActivity activity = Robolectric.buildActivity(ScreenCastSettingActivity.class, intent).setup().get();

        ViewGroup name = activity.findViewById(R.id.device_name);
        assertEquals(activity.getString(R.string.device_name),
                ((TextView) name.findViewById(R.id.item_primary_tv)).getText().toString());
        assertEquals("Living room TV", ((TextView) name.findViewById(R.id.item_summary_tv)).getText().toString());

        ViewGroup rows = activity.findViewById(R.id.scroll_content_view);
        ViewGroup remove = (ViewGroup) rows.getChildAt(rows.getChildCount() - 1);
        assertEquals(activity.getString(R.string.cast_setting_unbind_device),
                ((TextView) remove.findViewById(R.id.item_primary_tv)).getText().toString());
        remove.performClick();

        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ShadowContentResolver.DeleteStatement delete = resolver.getDeleteStatements().get(0);
        assertEquals(DbConstants.URI_SCREEN_CAST_DEVICE, delete.getUri());
        assertArrayEquals(new String[] {"AA:BB:CC:DD:EE:FF", "cast-user"}, delete.getSelectionArgs());
        assertEquals(VHomeMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutADeviceThePageCloses() {
        VHomeUtils.setShowUserInstructions(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenCastSettingActivity.class);
        ScreenCastSettingActivity activity = Robolectric.buildActivity(ScreenCastSettingActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
