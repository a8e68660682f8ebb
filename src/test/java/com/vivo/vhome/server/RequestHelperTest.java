package com.vivo.vhome.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.Arrays;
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
    public void newRoomsKeepTheirNamesAndAMovedDeviceStays() throws Exception {
        ServerStandIn.add("rooms", JsonParser.parseString("{roomId:1,roomName:'Bedroom'}").getAsJsonObject());
        ServerStandIn.add("devices", JsonParser.parseString("{deviceId:101,cpDeviceId:'lamp-1',deviceName:'Lamp',roomId:1,roomName:'Bedroom'}").getAsJsonObject());
        SharedPreferencesUtils.putString3("brand", "vivo");
        RoomInfo study = room("Study");
        assertEquals(200, code(cb -> RequestHelper.manageRoom("open", "token", study, null, cb)));
        assertEquals(2, study.getRoomId());
        assertEquals(200, code(cb -> RequestHelper.manageRoom("open", "token", room("Garage"), null, cb)));
        assertEquals(6001, code(cb -> RequestHelper.manageRoom("open", "token", room("Study"), null, cb)));
        RoomInfo gone = room("Attic");
        gone.setRoomId(99);
        assertEquals(404, code(cb -> RequestHelper.manageRoom("open", "token", gone, null, cb)));
        // The lamp moves to the study (DeviceMoveActivity sends the room with its checked devices).
        DeviceInfo lamp = new DeviceInfo();
        lamp.setDeviceUid("101");
        lamp.setChecked(true);
        assertEquals(200, code(cb -> RequestHelper.manageRoom("open", "token", study, new ArrayList<>(Arrays.asList(lamp)), cb)));
        ArrayList<DeviceInfo> synced = new ArrayList<>();
        code(cb -> RequestHelper.queryDevices("open", "token", 0, synced, cb));
        assertEquals(study.getRoomId(), synced.get(0).getRoomId());
        assertEquals("Study", synced.get(0).getRoomName());
    }

    private static RoomInfo room(String name) {
        RoomInfo room = new RoomInfo();
        room.setRoomName(name);
        return room;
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
