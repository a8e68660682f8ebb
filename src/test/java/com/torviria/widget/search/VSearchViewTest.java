package com.torviria.widget.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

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

    @Test
    public void aHintListRotatesInThePlaceOfTheEditorAndATapBringsTheEditorBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        VSearchView2 searchView = new VSearchView2(activity);
        page.addView(searchView);

        searchView.setHintList(new String[]{"lamp", "fan"});
        shadowOf(Looper.getMainLooper()).idle();
        TextSwitcher hints = findSwitcher(searchView);
        assertNotNull(hints);
        assertEquals(View.VISIBLE, hints.getVisibility());
        assertEquals("lamp", ((TextView) hints.getCurrentView()).getText().toString());
        assertEquals(View.GONE, searchView.getSearchEdit().getVisibility());

        hints.performClick();
        assertEquals(View.VISIBLE, searchView.getSearchEdit().getVisibility());
        assertEquals("lamp", searchView.getSearchEdit().getHint().toString());
    }

    private static TextSwitcher findSwitcher(View view) {
        if (view instanceof TextSwitcher) {
            return (TextSwitcher) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextSwitcher found = findSwitcher(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
