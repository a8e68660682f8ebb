package com.vivo.vhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.tabs.VTabLayout;
import com.vivo.vhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 21: the "play intelligence" page shows its article and activity tabs over the pages that scroll in its nested layout. */
@RunWith(RobolectricTestRunner.class)
public class PlayIntelligenceActivityTest {

    @Test
    public void showsBothTabsOverTheirPages() {
        PlayIntelligenceActivity activity = Robolectric.buildActivity(PlayIntelligenceActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        VTabLayout tabs = activity.findViewById(R.id.play_tablayout);
        ViewPager2 pages = activity.findViewById(R.id.viewpager);
        assertEquals(2, tabs.getTabCount());
        assertEquals(2, pages.getAdapter().getItemCount());
        assertSame(activity.findViewById(R.id.nestedlayout), pages.getParent());
    }
}
