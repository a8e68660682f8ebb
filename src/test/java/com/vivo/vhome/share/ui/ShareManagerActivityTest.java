package com.vivo.vhome.share.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.VivoPagerSnapHelper;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonParser;
import com.torviria.widget.dialog.VDialog;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.share.ShareDeviceManager;
import com.vivo.vhome.share.response.sharemanager.SharerDevice;
import com.vivo.vhome.utils.VHomeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import standin.ServerStandIn;

/** Job 10: the share manager's pager pages with the spring layout's snap helper; a shared device's page removes an accepter. */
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
        assertTrue(list.getOnFlingListener() instanceof VivoPagerSnapHelper);
    }

    @Test
    public void devicePageRemovesAnAccepter() throws Exception {
        ServerStandIn.add("devices", JsonParser.parseString("{deviceId:'101',deviceName:'Desk lamp'}").getAsJsonObject());
        ServerStandIn.add("share", JsonParser.parseString("{shareCode:'S90',devices:['101'],"
                + "accepterUserList:[{deviceId:'101',accepterVivoOpenId:'bob',accepterNickName:'Bob'}]}").getAsJsonObject());
        assertEquals(1, accepters(1));
        ShareManagerSubActivity page = Robolectric.buildActivity(ShareManagerSubActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareManagerSubActivity.class).putExtra("device_id", "101")).setup().get();
        assertFalse(page.isFinishing());
        ListView list = page.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        // The user long-presses Bob, taps remove and confirms.
        list.getChildAt(0).performLongClick();
        page.findViewById(R.id.shared_cancel_btn).performClick();
        ((VDialog) ShadowDialog.getLatestDialog()).getButton(-1).performClick();
        for (int i = 0; i < 60 && list.getAdapter().getCount() > 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, accepters(0));
    }

    /** After the screen turns, the manager's edit bar still counts the devices it can select. */
    @Test
    public void editBarCountsAfterTheScreenTurns() throws Exception {
        ActivityController<ShareManagerActivity> controller = Robolectric.buildActivity(ShareManagerActivity.class).setup();
        controller.recreate();
        ShareManagerActivity activity = controller.get();
        String count = activity.getString(R.string.selected_count, 0);
        boolean shown = false;
        for (int i = 0; i < 60 && !shown; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            activity.enterEditMode();
            shown = hasText(activity.getWindow().getDecorView(), count);
        }
        assertTrue(shown);
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The share manager's query, as its pages load it: the shared device's accepters, once they number expected. */
    private static int accepters(int expected) throws InterruptedException {
        ShareDeviceManager.getInstance().refreshDevices(null);
        int count = -1;
        for (int i = 0; i < 100 && count != expected; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            List<SharerDevice> devices = ShareDeviceManager.getInstance().getSharerDevices();
            count = devices.isEmpty() ? -1 : devices.get(0).getAccepterUserList().size();
        }
        return count;
    }
}
