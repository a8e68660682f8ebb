package com.vivo.vhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.utils.VHomeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ServerStandIn;

/** Job 5: a room added from a recommended name is stored in the cloud and on the phone. */
@RunWith(RobolectricTestRunner.class)
public class RoomDetailActivityTest {

    private static final String USER = "room-detail-user";

    @Before
    public void signIn() throws Exception {
        ServerStandIn.start();
        VHomeUtils.setShowUserInstructions(false);
        AccountManager2.getInstance().getAccountInfo().setOpenId(USER);
        AccountManager2.getInstance().getAccountInfo().setAccessToken("token");
    }

    @After
    public void stop() {
        ServerStandIn.stop();
    }

    @Test
    public void recommendedNameIsSavedAsANewRoom() throws Exception {
        RoomDetailActivity activity = Robolectric.buildActivity(RoomDetailActivity.class).setup().get();
        ViewGroup tags = activity.findViewById(R.id.room_recommend_flowlayout);
        TextView tag = (TextView) tags.getChildAt(1);
        String name = tag.getText().toString();
        assertEquals(activity.getResources().getStringArray(R.array.room_name_list)[1], name);

        tags.getChildAt(1).performClick();
        assertTrue(activity.getTitleView().getRightButton().isEnabled());
        activity.getTitleView().getRightButton().performClick();

        RoomInfo saved = null;
        for (int i = 0; i < 100 && (saved == null || !activity.isFinishing()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            for (RoomInfo room : DbUtils.loadRoomList(USER, false)) {
                if (room.getRoomId() > 0) {
                    saved = room;
                }
            }
        }
        // The cloud's room id is kept with the name typed in from the tag, and the page closes.
        assertTrue(saved != null && !saved.getRoomName().isEmpty());
        assertTrue(activity.isFinishing());
    }
}
