package com.vivo.vhome.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.vivo.vhome.utils.VHomeUtils;

/** Job 28: an outside link names a white-listed page and its typed params; the hub opens it. */
@RunWith(RobolectricTestRunner.class)
public class UnionJumpActivityTest {

    private static UnionJumpActivity open(String className, String params) {
        VHomeUtils.setShowUserInstructions(false);
        Uri uri = new Uri.Builder().scheme("vhome").authority("www.vivo.com").path("union")
                .appendQueryParameter("className", className).appendQueryParameter("params", params).build();
        return Robolectric.buildActivity(UnionJumpActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
    }

    @Test
    public void linkOpensWhiteListedPageWithItsParams() {
        UnionJumpActivity hub = open("com.vivo.vhome.ui.RecipeDetailActivity",
                "[{\"name\":\"recipe_id\",\"type\":\"int\",\"value\":\"42\"},"
                        + "{\"name\":\"from\",\"type\":\"String\",\"value\":\"link\"},"
                        + "{\"name\":\"top\",\"type\":\"boolean\",\"value\":\"true\"}]");
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals("com.vivo.vhome.ui.RecipeDetailActivity", next.getComponent().getClassName());
        assertEquals(42, next.getIntExtra("recipe_id", 0));
        assertEquals("link", next.getStringExtra("from"));
        assertTrue(next.getBooleanExtra("top", false));
        assertTrue(hub.isFinishing());
    }

    @Test
    public void paramWithAPercentSignStillOpensThePage() {
        UnionJumpActivity hub = open("com.vivo.vhome.ui.RecipeDetailActivity",
                "[{\"name\":\"from\",\"type\":\"String\",\"value\":\"100%\"}]");
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals("com.vivo.vhome.ui.RecipeDetailActivity", next.getComponent().getClassName());
        assertEquals("100%", next.getStringExtra("from"));
        assertTrue(hub.isFinishing());
    }

    @Test
    public void pagesOutsideTheWhiteListAreRefused() {
        for (String page : new String[] {"com.vivo.vhome.ui.SettingActivity", "com.vivo.vhome.ui.VHomeMainActivityX", ""}) {
            UnionJumpActivity hub = open(page, "");
            assertNull(page, shadowOf(hub).getNextStartedActivity());
            assertTrue(page, hub.isFinishing());
        }
    }
}
