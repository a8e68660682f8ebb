package com.vivo.vhome.share.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.y_2;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.utils.VHomeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ServerStandIn;

/** Job 10: the share manager's pager pages with the spring layout's snap helper. */
@RunWith(RobolectricTestRunner.class)
public class ShareManagerActivityTest {

    @Before
    public void signIn() throws Exception {
        ServerStandIn.start();
        VHomeUtils.setShowUserInstructions(false);
        AccountManager2.getInstance().getAccountInfo().setOpenId("sharer");
        AccountManager2.getInstance().getAccountInfo().setAccessToken("token");
    }

    @After
    public void stop() {
        ServerStandIn.stop();
    }

    @Test
    public void pagerListFlingsThroughTheSnapHelper() {
        ShareManagerActivity activity = Robolectric.buildActivity(ShareManagerActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        ViewPager2 pager = activity.findViewById(R.id.viewpager);
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        assertTrue(list.getOnFlingListener() instanceof y_2);
    }
}
