package com.vivo.vhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.VHomeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.ServerStandIn;

/** Job 23: the recipe list asks the server for its first page inside its scrolling content, and stops loading once answered. */
@RunWith(RobolectricTestRunner.class)
public class DietRecipeActivityTest {

    @After
    public void stop() {
        ServerStandIn.stop();
    }

    @Test
    public void firstPageEndsTheLoading() throws Exception {
        ServerStandIn.start();
        VHomeUtils.setShowUserInstructions(false);
        DietRecipeActivity activity = Robolectric.buildActivity(DietRecipeActivity.class).setup().get();
        assertSame(activity.findViewById(R.id.content_layout), activity.findViewById(R.id.recyclerview).getParent());
        View loading = activity.findViewById(R.id.loading_layout);
        long end = System.currentTimeMillis() + 15000;
        while (loading.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(View.GONE, loading.getVisibility());
    }
}
