package com.torviria.widget.search;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The search field: typed text shows the clear icon, whose tap empties the field and tells the listener. */
@RunWith(RobolectricTestRunner.class)
public class VSearchViewTest {

    @Test
    public void theClearIconComesWithTextAndEmptiesTheField() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.searchCompatType, String.valueOf(VSearchView.COMPAT_LATEST)).build();
        VSearchView searchView = new VSearchView(activity, attrs);
        final List<String> heard = new ArrayList<>();
        searchView.setSearchListener(new VSearchView.SearchStateListener() {
            @Override
            public boolean canSwitchSearch() {
                return true;
            }

            @Override
            public void onSwitchStart(boolean toSearch) {
            }

            @Override
            public void onSwitchEnd(boolean toSearch) {
            }

            @Override
            public void onSearchTextChanged(String s) {
                heard.add(s);
            }
        });
        View clear = searchView.findViewById(R.id.vigour_search_clear_image);
        assertEquals(View.GONE, clear.getVisibility());

        searchView.setSearchText("lamp");
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();
        assertEquals("", searchView.getSearchText());
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals(2, heard.size());
        assertEquals("lamp", heard.get(0));
        assertEquals("", heard.get(1));
    }

    @Test
    public void typingStillShowsTheClearIconAfterTheFieldIsAttachedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        VSearchView2 searchView = new VSearchView2(activity);
        page.addView(searchView);
        page.removeView(searchView);
        page.addView(searchView);

        searchView.setSearchText("lamp");
        assertEquals(View.VISIBLE, searchView.findViewById(R.id.vigour_search_clear_image).getVisibility());
    }
}
