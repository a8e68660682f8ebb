package com.vivo.vhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.SharedPreferencesUtils;

/** Job 29: the about page shows the app's version (the manifest's) and its rows' titles, and opens the personal-information list. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private static AboutActivity open(String brand) {
        SharedPreferencesUtils.putString3("brand", brand);
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void personalInformationRowOpensTheExpandedList() {
        AboutActivity about = open("vivo");
        TextView version = about.findViewById(R.id.app_version);
        assertEquals(about.getString(R.string.current_ver, "5.1.2.0"),
                version.getText().toString());
        TextView row = about.findViewById(R.id.peo_rl);
        assertEquals(about.getString(R.string.about_personal_info), row.getText().toString());
        row.performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(AboutPersonalInformationActivity.class.getName(), next.getComponent().getClassName());

        AboutPersonalInformationActivity list = Robolectric.buildActivity(AboutPersonalInformationActivity.class, next)
                .setup().get();
        ExpandableListView groups = list.findViewById(R.id.expandable_list_view);
        int count = groups.getExpandableListAdapter().getGroupCount();
        assertEquals(list.getResources().getStringArray(R.array.info_type).length, count);
        assertTrue(groups.isGroupExpanded(0) && groups.isGroupExpanded(count - 1));
    }

    @Test
    public void listRowsAreHiddenOnOtherBrands() {
        AboutActivity about = open("other");
        assertEquals(View.GONE, about.findViewById(R.id.peo_rl).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.three_rl).getVisibility());
    }
}
