package com.vivo.vhome.share;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.vhome.share.response.sharemanager.AccepterDevice;
import com.vivo.vhome.share.response.sharemanager.SharerDevice;

import org.junit.Test;

import java.util.ArrayList;

/** The share-manager lists: the order the user sees shared and received devices in. */
public class ShareManagerSortTest {

    private static String ids(ArrayList<? extends Object> devices) {
        StringBuilder ids = new StringBuilder();
        for (Object device : devices) {
            ids.append(device instanceof SharerDevice
                    ? ((SharerDevice) device).getDeviceId() : ((AccepterDevice) device).getDeviceId()).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void sharedDevicesListNeverSharedFirstThenLatestShare() {
        // The latest share of a device is the last accepter entry; equal share times fall back to
        // the newer device.
        ArrayList<SharerDevice> devices = new Gson().fromJson("["
                + "{\"deviceId\":\"old\",\"createDate\":10,\"accepterUserList\":[{\"createDate\":500},{\"createDate\":100}]},"
                + "{\"deviceId\":\"recent\",\"createDate\":20,\"accepterUserList\":[{\"createDate\":200}]},"
                + "{\"deviceId\":\"none-old\",\"createDate\":30},"
                + "{\"deviceId\":\"none-new\",\"createDate\":40,\"accepterUserList\":[]}]",
                new TypeToken<ArrayList<SharerDevice>>() { }.getType());
        ShareManager.sortSharerDevices(devices);
        assertEquals("none-new none-old recent old", ids(devices));

        ArrayList<AccepterDevice> received = new Gson().fromJson("["
                + "{\"deviceId\":\"a\",\"createDate\":1},{\"deviceId\":\"b\",\"createDate\":3},"
                + "{\"deviceId\":\"c\",\"createDate\":1}]",
                new TypeToken<ArrayList<AccepterDevice>>() { }.getType());
        ShareManager.sortAccepterDevices(received);
        assertEquals("b a c", ids(received));
    }
}
