package com.vivo.hybrid.main.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.vhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 16: the quick-app search page opens and, after its delay, focuses the search field for typing. */
@RunWith(RobolectricTestRunner.class)
public class QuickAppSearchActivityTest {

    @Test
    public void searchFieldGetsFocusAfterTheDelay() throws Exception {
        QuickAppSearchActivity activity = Robolectric.buildActivity(QuickAppSearchActivity.class).setup().get();
        for (int i = 0; i < 40 && !activity.findViewById(R.id.title_search_panel_et).hasFocus(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.findViewById(R.id.title_search_panel_et).hasFocus());
    }
}
