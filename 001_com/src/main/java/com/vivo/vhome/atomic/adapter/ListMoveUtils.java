/*
 * Moves one IrDeviceInfo to a new index by swapping it with each neighbour in turn, then renumbers
 * every element's order to match its new index.
 */
package com.vivo.vhome.atomic.adapter;

import com.vivo.vhome.ir.model.IrDeviceInfo;

import java.util.Collections;
import java.util.List;

public class ListMoveUtils {

    public static void moveItem(List<IrDeviceInfo> deviceInfoList, int fromPosition, int toPosition) {
        if (deviceInfoList == null || deviceInfoList.isEmpty()) {
            return;
        }
        // If either index is past the end, nothing changes. Moving 1 to 3 swaps (1,2) then (2,3),
        // which shifts the old items 2 and 3 up by one.
        if (fromPosition < deviceInfoList.size() && toPosition < deviceInfoList.size()) {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(deviceInfoList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(deviceInfoList, i, i - 1);
                }
            }
            updateOrder(deviceInfoList);
        }
    }

    public static void updateOrder(List<IrDeviceInfo> deviceInfoList) {
        if (deviceInfoList == null || deviceInfoList.isEmpty()) {
            return;
        }
        // Order is rewritten for the whole list, not just the moved span, so it always equals list
        // position.
        for (int i = 0; i < deviceInfoList.size(); i++) {
            IrDeviceInfo deviceInfo = deviceInfoList.get(i);
            deviceInfo.setOrder(i);
        }
    }
}
