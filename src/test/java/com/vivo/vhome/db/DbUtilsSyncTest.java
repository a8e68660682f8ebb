package com.vivo.vhome.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The phone's room and device tables as the cloud sync rewrites them. */
@RunWith(RobolectricTestRunner.class)
public class DbUtilsSyncTest {

    private static RoomInfo room(String openId, int roomId, String name) {
        RoomInfo room = new RoomInfo();
        room.setOpenId(openId);
        room.setRoomId(roomId);
        room.setRoomName(name);
        return room;
    }

    private static DeviceInfo device(String openId, String uid, String manufacturerId, String name) {
        DeviceInfo device = new DeviceInfo();
        device.setOpenId(openId);
        device.setDeviceUid(uid);
        device.setCpDeviceId(uid);
        device.setManufacturerId(manufacturerId);
        device.setName(name);
        return device;
    }

    private static RoomInfo find(ArrayList<RoomInfo> rooms, int roomId) {
        for (RoomInfo room : rooms) {
            if (room.getRoomId() == roomId) {
                return room;
            }
        }
        return null;
    }

    @Test
    public void roomsFollowTheServerList() {
        String user = "db-rooms";
        // A name already held by the same account is skipped (slot 0), another account may hold it.
        long[] ids = DbUtils.addRooms(new ArrayList<>(Arrays.asList(
                room(user, 1, "Kitchen"), room(user, 2, "Bedroom"), room(user, 9, "Kitchen"))));
        assertTrue(ids[0] > 0 && ids[1] > 0);
        assertEquals(0, ids[2]);
        assertTrue(DbUtils.addRoom(room("db-other", 1, "Kitchen")) > 0);
        assertTrue(DbUtils.addRoom(room(user, 0, "default")) > 0);

        // Server: room 1 renamed, room 2 gone, room 3 new; the default room (0) is the phone's own.
        ArrayList<RoomInfo> local = DbUtils.loadRoomList(user, true);
        ArrayList<RoomInfo> server = new ArrayList<>(Arrays.asList(room(user, 1, "Cook room"), room(user, 3, "Hall")));
        assertTrue(DbUtils.syncRooms(local, server));
        ArrayList<RoomInfo> synced = DbUtils.loadRoomList(user, true);
        assertEquals("Cook room", find(synced, 1).getRoomName());
        assertNull(find(synced, 2));
        assertEquals("Hall", find(synced, 3).getRoomName());
        assertNotNull(find(synced, 0));
        assertEquals("Kitchen", find(DbUtils.loadRoomList("db-other", true), 1).getRoomName());

        // Nothing to change reports false.
        assertFalse(DbUtils.syncRooms(DbUtils.loadRoomList(user, true), server));

        // A batch delete with one room missing fails as a whole and keeps the other.
        assertFalse(DbUtils.delRooms(new ArrayList<>(Arrays.asList(room(user, 3, "Hall"), room(user, 77, "None")))));
        assertNotNull(find(DbUtils.loadRoomList(user, true), 3));
        // Rooms 0 and below are never deleted.
        RoomInfo defaultRoom = find(DbUtils.loadRoomList(user, true), 0);
        assertFalse(DbUtils.delRoom(defaultRoom));
    }

    @Test
    public void addedDevicesFollowTheServerList() {
        String user = "db-devices";
        DbUtils.addDevices(new ArrayList<>(Arrays.asList(
                device(user, "lamp", "vendorA", "Lamp"),
                device(user, "plug", "vendorA", "Plug"),
                device(user, "watch", "vivo_watch", "Watch"))));
        assertEquals(3, DbUtils.loadDeviceList(user).size());

        // Server: lamp renamed, plug gone, fan new; the watch is never synced away.
        ArrayList<DeviceInfo> server = new ArrayList<>(Arrays.asList(
                device(user, "lamp", "vendorA", "Desk lamp"),
                device(user, "fan", "vendorB", "Fan")));
        assertTrue(DbUtils.syncAddedDevice(user, server));
        assertEquals("Desk lamp", DbUtils.loadDeviceList(user, "lamp").getName());
        assertNull(DbUtils.loadDeviceList(user, "plug"));
        assertNotNull(DbUtils.loadDeviceList(user, "watch"));
        assertNotNull(DbUtils.loadDeviceList(user, "fan"));

        // An empty server list keeps the watch only; no account changes nothing.
        assertFalse(DbUtils.syncAddedDevice("", new ArrayList<>()));
        assertTrue(DbUtils.syncAddedDevice(user, new ArrayList<>()));
        ArrayList<DeviceInfo> left = DbUtils.loadDeviceList(user);
        assertEquals(1, left.size());
        assertEquals("watch", left.get(0).getDeviceUid());
    }
}
