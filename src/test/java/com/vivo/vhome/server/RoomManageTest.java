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
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServerStandIn;

/** Job 5: a room renamed and then deleted in the cloud follows into the phone's room list. */
@RunWith(RobolectricTestRunner.class)
public class RoomManageTest {

    private static final String USER = "rooms-user";

    @Before
    public void startServer() throws Exception {
        ServerStandIn.start();
        VHomeUtils.setShowUserInstructions(false);
    }

    @After
    public void stopServer() {
        ServerStandIn.stop();
    }

    @Test
    public void renamedThenDeletedRoomFollowsLocally() throws Exception {
        RoomInfo room = new RoomInfo();
        room.setRoomName("Study");
        assertEquals(200, code(cb -> RequestHelper.manageRoom(USER, "token", room, null, cb)));
        assertEquals(200, code(cb -> RequestHelper.queryRooms(USER, "token", DbUtils.loadRoomList(USER, false), cb)));
        awaitLocal(rooms -> rooms.size() == 1);

        room.setRoomName("Office");
        assertEquals(200, code(cb -> RequestHelper.manageRoom(USER, "token", room, null, cb)));
        assertEquals(200, code(cb -> RequestHelper.queryRooms(USER, "token", DbUtils.loadRoomList(USER, false), cb)));
        ArrayList<RoomInfo> renamed = awaitLocal(rooms -> rooms.size() == 1 && "Office".equals(rooms.get(0).getRoomName()));
        assertEquals(room.getRoomId(), renamed.get(0).getRoomId());

        assertEquals(200, code(cb -> RequestHelper.deleteRoom(USER, "token", room, cb)));
        assertEquals(200, code(cb -> RequestHelper.queryRooms(USER, "token", DbUtils.loadRoomList(USER, false), cb)));
        awaitLocal(ArrayList::isEmpty);
    }

    @Test
    public void withoutAccountOrRoomNothingIsSent() throws Exception {
        RoomInfo room = new RoomInfo();
        room.setRoomName("Hall");
        assertEquals(9999, code(cb -> RequestHelper.manageRoom("", "token", room, null, cb)));
        assertEquals(9999, code(cb -> RequestHelper.deleteRoom(USER, "", room, cb)));
        assertEquals(9999, code(cb -> RequestHelper.deleteRoom(USER, "token", null, cb)));
    }

    /** The user's own rooms on the phone: the default (0) and shared (-1) rooms left out. */
    private static ArrayList<RoomInfo> ownRooms() {
        ArrayList<RoomInfo> own = new ArrayList<>();
        for (RoomInfo room : DbUtils.loadRoomList(USER, false)) {
            if (room.getRoomId() > 0) {
                own.add(room);
            }
        }
        return own;
    }

    private static ArrayList<RoomInfo> awaitLocal(Predicate<ArrayList<RoomInfo>> done) throws InterruptedException {
        ArrayList<RoomInfo> local = ownRooms();
        for (int i = 0; i < 50 && !done.test(local); i++) {
            Thread.sleep(100);
            local = ownRooms();
        }
        assertTrue("local rooms: " + local.size(), done.test(local));
        return local;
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
