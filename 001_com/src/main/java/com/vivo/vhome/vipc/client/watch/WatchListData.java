/*
 * Watch payload: deviceList holds the full watch list, device one watch's dynamic data such as
 * battery; Gson maps fields to JSON keys by name.
 */
package com.vivo.vhome.vipc.client.watch;

import java.util.List;

public class WatchListData {
    public List<WatchBean> deviceList;
    public WatchBean device;

    public static class WatchBean {
        public String deviceName;
        public boolean connected;
        public int battery;
        public String mac;
        public String freeStorage;
        public String totalStorage;
        public String productId;
    }
}
