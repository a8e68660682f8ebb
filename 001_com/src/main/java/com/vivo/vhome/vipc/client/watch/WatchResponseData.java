/*
 * Response envelope that Gson fills from the provider reply; toString reports only the device
 * count of data.
 */
package com.vivo.vhome.vipc.client.watch;

public class WatchResponseData extends WatchData {

    public WatchListData data;

    @Override
    public String toString() {
        return "[WatchResponseData] data = " + (data == null ? "null" : (data.deviceList != null ? data.deviceList.size() : "deviceList null"));
    }
}
