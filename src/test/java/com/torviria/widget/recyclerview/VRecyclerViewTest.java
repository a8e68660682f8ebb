package com.torviria.widget.recyclerview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A registered translation listener hears each request, also on a locked axis. */
@RunWith(RobolectricTestRunner.class)
public class VRecyclerViewTest {

    @Test
    public void aRegisteredListenerHearsEachTranslation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VRecyclerView list = new VRecyclerView(activity);
        final List<String> heard = new ArrayList<>();
        list.addTranslationListener(new VRecyclerView.TranslationListener() {
            @Override
            public void onTranslationX(float tx) {
                heard.add("x" + tx);
            }

            @Override
            public void onTranslationY(float ty) {
                heard.add("y" + ty);
            }
        });
        list.setTranslationYEnable(false);

        list.setTranslationX(12f);
        list.setTranslationY(5f);

        assertEquals(12f, list.getTranslationX(), 0f);
        assertEquals(0f, list.getTranslationY(), 0f);
        assertEquals(2, heard.size());
        assertEquals("x12.0", heard.get(0));
        assertEquals("y5.0", heard.get(1));
    }
}
