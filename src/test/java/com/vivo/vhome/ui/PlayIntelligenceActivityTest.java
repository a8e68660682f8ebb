package com.vivo.vhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.tabs.VTabLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.db.IntelligenceCardInfo;
import com.vivo.vhome.ui.fragment.IntelligenceActivityFragment;
import com.vivo.vhome.utils.VHomeUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.ServerStandIn;

/** Job 21: the "play intelligence" page shows its article and activity tabs over the pages that scroll in its nested layout. */
@RunWith(RobolectricTestRunner.class)
public class PlayIntelligenceActivityTest {

    @After
    public void stopServer() {
        ServerStandIn.stop();
    }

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

    private static IntelligenceCardInfo card(int id) {
        IntelligenceCardInfo card = new IntelligenceCardInfo();
        card.setCardId(id);
        card.setEffectiveEnd(System.currentTimeMillis() + 86400000L);
        return card;
    }

    private static ArrayList<IntelligenceCardInfo> page(int... ids) {
        ArrayList<IntelligenceCardInfo> page = new ArrayList<>();
        for (int id : ids) {
            page.add(card(id));
        }
        return page;
    }

    private static Method method(String name, Class<?>... types) throws Exception {
        Method method = IntelligenceActivityFragment.class.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method;
    }

    /** Opens the activities tab; the server holds no cards, so its first page ends with the list hidden. */
    private static IntelligenceActivityFragment activityTab() throws Exception {
        ServerStandIn.start();
        VHomeUtils.setShowUserInstructions(false);
        PlayIntelligenceActivity activity = Robolectric.buildActivity(PlayIntelligenceActivity.class).setup().get();
        ((ViewPager2) activity.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        IntelligenceActivityFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof IntelligenceActivityFragment) {
                fragment = (IntelligenceActivityFragment) f;
            }
        }
        View list = fragment.getView().findViewById(R.id.activity_recycler_view);
        long end = System.currentTimeMillis() + 15000;
        while (list.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(View.GONE, list.getVisibility());
        return fragment;
    }

    @Test
    public void emptyLoadMorePageKeepsTheLoadedActivityCards() throws Exception {
        IntelligenceActivityFragment fragment = activityTab();
        Method updateCards = method("updateCards", List.class, boolean.class);
        updateCards.invoke(fragment, page(1, 2), true);
        // The load-more page after the last one comes back empty.
        updateCards.invoke(fragment, new ArrayList<IntelligenceCardInfo>(), false);
        Field cards = IntelligenceActivityFragment.class.getDeclaredField("cards");
        cards.setAccessible(true);
        assertEquals(2, ((List<?>) cards.get(fragment)).size());
    }

    @Test
    public void loadMorePageShowsItsCards() throws Exception {
        IntelligenceActivityFragment fragment = activityTab();
        ArrayList<IntelligenceCardInfo> page = page(3, 4);
        // What onLoadMore does with a page of cards.
        method("updateCards", List.class, boolean.class).invoke(fragment, page, false);
        method("finishLoadMore", ArrayList.class, boolean.class, String.class).invoke(fragment, page, true, "");
        ShadowLooper.idleMainLooper();
        RecyclerView list = fragment.getView().findViewById(R.id.activity_recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
