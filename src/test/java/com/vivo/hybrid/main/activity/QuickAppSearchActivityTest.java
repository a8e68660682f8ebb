package com.vivo.hybrid.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.vivo.vhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ServerStandIn;

/** Job 16: the quick-app search page opens and, after its delay, focuses the search field for typing; a search with no hit says so. */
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

    @Test
    public void searchWithNoHitSaysSo() throws Exception {
        ServerStandIn.start();
        try {
            QuickAppSearchActivity activity = Robolectric.buildActivity(QuickAppSearchActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.title_search_panel_et)).setText("Heater");
            activity.findViewById(R.id.title_search_text).performClick();
            ViewGroup panel = activity.findViewById(R.id.no_search_result);
            for (int i = 0; i < 100 && panel.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.VISIBLE, panel.getVisibility());
            assertEquals("No quick apps found", ((TextView) panel.getChildAt(1)).getText().toString());
        } finally {
            ServerStandIn.stop();
        }
    }
}
