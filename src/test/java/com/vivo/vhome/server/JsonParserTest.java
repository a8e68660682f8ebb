package com.vivo.vhome.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.vhome.R;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.utils.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Server answers about rooms and devices read into the app's beans. */
@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    @Test
    public void roomAnswers() {
        ArrayList<RoomInfo> rooms = new ArrayList<>();
        assertEquals(200, JsonParser.parseRoomsQuery("u1",
                "{\"code\":200,\"data\":[{\"roomId\":4,\"roomName\":\"Study\"},{\"roomId\":5,\"roomName\":\"Hall\"}]}", rooms));
        assertEquals(2, rooms.size());
        assertEquals("u1", rooms.get(1).getOpenId());
        assertEquals(5, rooms.get(1).getRoomId());

        // An error code, no account or no answer adds nothing; a broken entry drops the whole list.
        rooms.clear();
        assertEquals(402, JsonParser.parseRoomsQuery("u1", "{\"code\":402,\"data\":[{\"roomId\":4,\"roomName\":\"A\"}]}", rooms));
        assertEquals(9999, JsonParser.parseRoomsQuery("", "{\"code\":200,\"data\":[]}", rooms));
        assertEquals(9999, JsonParser.parseRoomsQuery("u1", "", rooms));
        assertEquals(200, JsonParser.parseRoomsQuery("u1",
                "{\"code\":200,\"data\":[{\"roomId\":4,\"roomName\":\"A\"},{\"roomName\":\"no id\"}]}", rooms));
        assertTrue(rooms.isEmpty());

        // Adding a room (status 1) takes the server's id; a rename keeps the room as it is.
        RoomInfo room = new RoomInfo();
        String answer = "{\"code\":200,\"data\":{\"roomId\":12,\"roomName\":\"Office\"}}";
        assertEquals(200, JsonParser.parseRoomManager(2, answer, room));
        assertEquals(0, room.getRoomId());
        assertEquals(200, JsonParser.parseRoomManager(1, answer, room));
        assertEquals(12, room.getRoomId());
        assertEquals("Office", room.getRoomName());
    }

    @Test
    public void addedDeviceAnswers() {
        String supported = "\"productFeatureSupport\":20000000";
        String json = "{\"code\":200,\"data\":["
                + "{\"cpDeviceId\":\"d1\",\"deviceName\":\"Lamp\",\"roomId\":0,\"roomName\":\"x\",\"category\":\"light\"," + supported + "},"
                + "{\"cpDeviceId\":\"d2\",\"manufacturerName\":\"Acme\",\"deviceTypeName\":\"Fan\",\"roomId\":3,\"roomName\":\"Hall\",\"isShared\":1," + supported + "},"
                + "{\"deviceName\":\"no cp id\"," + supported + "}]}";
        ArrayList<DeviceInfo> devices = new ArrayList<>();
        assertEquals(200, JsonParser.parseAddedDevicesQuery("u2", json, devices));
        assertEquals(2, devices.size());

        DeviceInfo lamp = devices.get(0);
        assertEquals(AppContextHolder.appContext.getString(R.string.room_default), lamp.getRoomName());
        assertEquals("light", lamp.getDeviceType());

        // No name: manufacturer and type name; shared: the shared room, whatever the server says.
        DeviceInfo fan = devices.get(1);
        assertEquals("AcmeFan", fan.getName());
        assertEquals(-1, fan.getRoomId());
        assertEquals(AppContextHolder.appContext.getString(R.string.room_shared), fan.getRoomName());
    }

    @Test
    public void deviceBindAndStatusAnswers() {
        DeviceInfo device = new DeviceInfo();
        assertEquals(200, JsonParser.parseDeviceBind("{\"code\":200,\"data\":881}", device));
        assertEquals("881", device.getDeviceId());
        assertEquals(9999, JsonParser.parseDeviceBind("{\"code\":200,\"data\":\"x\"}", new DeviceInfo()));
        assertEquals(9999, JsonParser.parseDeviceBind("not json", new DeviceInfo()));
        assertEquals(500, JsonParser.parseDeviceBind("{\"code\":500}", new DeviceInfo()));

        ArrayList<DeviceInfo> states = new ArrayList<>();
        assertEquals(200, JsonParser.parseDeviceStatus("u3", "{\"code\":200,\"data\":["
                + "{\"deviceId\":\"a\",\"properties\":[{\"stateName\":\"Mode\",\"stateValue\":\"Cool\"}]},"
                + "{\"deviceId\":\"b\",\"properties\":[{\"stateValue\":\"On\"}]},"
                + "{\"deviceId\":\"c\",\"properties\":[{\"stateName\":\"Mode\"}]}]}", states));
        assertEquals("Mode Cool", states.get(0).getStatusText());
        assertEquals("On", states.get(1).getStatusText());
        assertEquals("", states.get(2).getStatusText());
    }
}
