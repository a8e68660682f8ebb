/*
 * Callback that receives a device pointer, passed as a long, through its one method.
 */
package com.vivo.vhome.matter.utils;

public interface DevicePointerCallback {

    void onGetDevicePointer(long devicePointer);
}
