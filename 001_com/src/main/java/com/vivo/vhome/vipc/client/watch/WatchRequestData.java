/*
 * Request envelope carrying WatchListData params; toString shows only the device count or which
 * part is null.
 */
package com.vivo.vhome.vipc.client.watch;

public class WatchRequestData extends WatchData {
    public WatchListData params;

    @Override
    public String toString() {
        return "[WatchRequestData] data = " + (params == null ? "null" : (params.deviceList != null ? params.deviceList.size() : "deviceList null"));
    }
}
