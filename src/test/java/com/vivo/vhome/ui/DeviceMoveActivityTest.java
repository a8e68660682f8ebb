package com.vivo.vhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.ui.widget.DeviceMoveItemLayout;
import com.vivo.vhome.ui.widget.funtouch.VivoEditTextLayout;
import com.vivo.vhome.utils.VHomeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import standin.ServerStandIn;

/** Job 5: a room renamed on its page, and a device moved to another room, are kept in the cloud and on the phone. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMoveActivityTest {

    private static final String USER = "room-move-user";

    @Before
    public void signIn() throws Exception {
        ServerStandIn.start();
        VHomeUtils.setShowUserInstructions(false);
        AccountManager2.getInstance().getAccountInfo().setOpenId(USER);
        AccountManager2.getInstance().getAccountInfo().setAccessToken("token");
        for (String room : new String[] {"{\"roomId\":7,\"roomName\":\"Den\"}", "{\"roomId\":8,\"roomName\":\"Bedroom\"}"}) {
            ServerStandIn.add("rooms", JsonParser.parseString(room).getAsJsonObject());
            RoomInfo info = new RoomInfo();
            info.setOpenId(USER);
            info.setRoomId(room.contains("7") ? 7 : 8);
            info.setRoomName(room.contains("7") ? "Den" : "Bedroom");
            DbUtils.addRoom(info);
        }
    }

    @After
    public void stop() {
        ServerStandIn.stop();
    }

    /** The rooms the cloud holds now, as its room list answers them. */
    private static String cloudRooms() throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(ServerStandIn.PROPERTY) + "api/v1/rooms/list").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static RoomInfo room(int roomId) {
        for (RoomInfo room : DbUtils.loadRoomList(USER, false)) {
            if (room.getRoomId() == roomId) {
                return room;
            }
        }
        return null;
    }

    private static void waitFor(BaseActivity activity) throws InterruptedException {
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void roomRenamedOnItsPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomDetailActivity.class).putExtra("room_item", room(7));
        RoomDetailActivity activity = Robolectric.buildActivity(RoomDetailActivity.class, intent).setup().get();
        ((VivoEditTextLayout) activity.findViewById(R.id.edittext_layout)).getEditText().setText("Study");
        activity.getTitleView().getRightButton().performClick();
        waitFor(activity);
        assertTrue(activity.isFinishing());
        assertEquals("Study", room(7).getRoomName());
        assertTrue(cloudRooms(), cloudRooms().contains("{\"roomId\":7,\"roomName\":\"Study\""));
    }

    @Test
    public void deviceMovedToAnotherRoom() throws Exception {
        DeviceInfo device = new DeviceInfo();
        device.setOpenId(USER);
        device.setDeviceUid("lamp-1");
        device.setName("Lamp");
        device.setRoomId(7);
        device.setRoomName("Den");
        DbUtils.addDevice(device);
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(DbUtils.loadDeviceList(USER).get(0).getId());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceMoveActivity.class).putExtra("device_item", ids);
        DeviceMoveActivity activity = Robolectric.buildActivity(DeviceMoveActivity.class, intent).setup().get();
        ListView rooms = activity.findViewById(R.id.listview);
        for (int i = 0; i < 100 && rooms.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        for (int i = 0; i < rooms.getAdapter().getCount(); i++) {
            if (((RoomInfo) rooms.getAdapter().getItem(i)).getRoomId() == 8) {
                ((DeviceMoveItemLayout) rooms.getAdapter().getView(i, null, rooms)).getListContent().performClick();
            }
        }
        waitFor(activity);
        assertTrue(activity.isFinishing());
        assertEquals(8, DbUtils.loadDeviceList(USER).get(0).getRoomId());
        assertTrue(cloudRooms(), cloudRooms().matches(".*\"roomId\":8,[^}]*\"devices\":\\[\\{[^]]*\"deviceId\":\"lamp-1\".*"));
    }
}
