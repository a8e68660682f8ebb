package com.vivo.vhome.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 29: the about page's privacy and open-source rows open the app's own pages for those links. */
@RunWith(RobolectricTestRunner.class)
public class AboutLinksTest {

    @Test
    public void rowsOpenTheInstructionsAndOpenSourcePages() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        about.linkToPrivacy(null);
        assertEquals(UserInstructionsActivity.class.getName(), opened(about));
        about.linkToOpenSource(null);
        assertEquals(OpenSourceDeclarationActivity.class.getName(), opened(about));
    }

    private static String opened(AboutActivity about) {
        Intent link = shadowOf(about).getNextStartedActivity();
        ResolveInfo target = about.getPackageManager().resolveActivity(link, 0);
        return target == null ? null : target.activityInfo.name;
    }
}
