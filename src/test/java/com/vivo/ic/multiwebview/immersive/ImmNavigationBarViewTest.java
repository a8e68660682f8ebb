package com.vivo.ic.multiwebview.immersive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.vivo.ic.webview.CommonWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The immersive title bar over a web page: shown by alpha, colored by its background, status bar icons to match. */
@RunWith(RobolectricTestRunner.class)
public class ImmNavigationBarViewTest {

    @Test
    public void alphaAndColorDriveBarAndStatusBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean initiallyDark = ImmNavigation.isStatusColorDark(activity);
        ImmNavigationBarView bar = new ImmNavigationBarView(new CommonWebView(activity));
        assertEquals(View.GONE, bar.getVisibility());

        // A dark bar takes white icons and title, and light status bar icons while shown.
        bar.setImmColor(Color.rgb(20, 20, 60));
        bar.setImmAlpha(1f);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(Color.WHITE, bar.getImmBackIconColor());
        assertEquals(Color.WHITE, bar.getImmTitleColor());
        assertTrue(ImmNavigation.isStatusColorDark(activity));

        // A light bar turns them dark; a color set by the page stays.
        bar.setImmTitleColor(Color.RED);
        bar.setImmColor(Color.rgb(250, 250, 240));
        assertEquals(Color.BLACK, bar.getImmBackIconColor());
        assertEquals(Color.RED, bar.getImmTitleColor());
        assertFalse(ImmNavigation.isStatusColorDark(activity));

        // Alpha 0 hides the bar and gives back the status bar mode it started with.
        bar.setImmAlpha(0f);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(initiallyDark, ImmNavigation.isStatusColorDark(activity));

        // Reset drops the page's colors.
        bar.reset();
        assertEquals(Color.BLACK, bar.getImmTitleColor());
    }
}
