package com.vivo.vhome.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServerStandIn;

/** The cloud's rooms through RequestHelper, against the servers' stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {

    @Before
    public void startServer() throws Exception {
        ServerStandIn.start();
        // The user has agreed to the instructions: before that no request goes out.
        VHomeUtils.setShowUserInstructions(false);
    }

    @After
    public void stopServer() {
        ServerStandIn.stop();
    }

    @Test
    public void roomAddedIsListedAndSynced() throws Exception {
        RoomInfo room = new RoomInfo();
        room.setRoomName("Kitchen");
        assertEquals(200, code(cb -> RequestHelper.manageRoom("open", "token", room, null, cb)));
        assertTrue(room.getRoomId() > 0);

        assertEquals(200, code(cb -> RequestHelper.queryRooms("open", "token", new ArrayList<>(), cb)));
        ArrayList<RoomInfo> local = new ArrayList<>();
        for (int i = 0; i < 50 && local.isEmpty(); i++) {
            Thread.sleep(100);
            local = DbUtils.loadRoomList("open", false);
        }
        assertEquals(1, local.size());
        assertEquals("Kitchen", local.get(0).getRoomName());
        assertEquals(room.getRoomId(), local.get(0).getRoomId());
    }

    @Test
    public void withoutAccountNothingIsSent() throws Exception {
        assertEquals(9999, code(cb -> RequestHelper.queryRooms("", "token", new ArrayList<>(), cb)));
    }

    private static int code(Consumer<RequestHelper.CodeCallback> request) throws InterruptedException {
        int[] result = {-1};
        CountDownLatch done = new CountDownLatch(1);
        request.accept(new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                result[0] = code;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0];
    }
}
