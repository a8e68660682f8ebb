/*
 * Reads one battery percentage from a Bluetooth LE device over GATT and reports it once to a
 * callback. readBattery arms a three-second timeout and connects, and discovery follows once the
 * device is connected. A successful read of the battery level characteristic reports its first
 * byte, then disconnects, closes and cancels the timeout. A discovery with no match reports
 * onFailure, while the timeout reports level -1 and calls release.
 */
package com.vivo.vhome.controller.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.VHomeLog;

import java.util.List;
import java.util.UUID;

/**
 * Extends Handler so the timeout can be posted and cancelled on its own queue, bound to the Looper
 * of the constructing thread.
 */
public class BleBatteryReader extends Handler {

    private static final int MSG_TIMEOUT = 1;

    // Standard GATT Battery Level characteristic
    private static final String LEVEL_UUID = "00002a19-0000-1000-8000-00805f9b34fb";

    public interface BatteryCallback {
        void onBatteryLevel(String address, int level);
        void onFailure(String address);
    }

    private BluetoothDevice device;
    private BatteryCallback callback;
    /**
     * Guards callback, which is taken or cleared from the GATT callbacks, the timeout handler and
     * release.
     */
    private Object lock = new Object();

    private BluetoothGatt gatt;
    /**
     * Compared with UUID.toString output, which is lower case like LEVEL_UUID; the comparison is
     * case-sensitive.
     */
    private String targetUuid;
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (gatt != null) {
                    // Other state changes do nothing, so a failed or dropped connection is left
                    // for the timeout to report.
                    gatt.discoverServices();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A non-success discovery status does nothing, so the timeout ends the attempt.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                boolean doIt = false;
                List<BluetoothGattService> services = gatt.getServices();
                for (BluetoothGattService service : services) {
                    if (service == null) {
                        continue;
                    }
                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        UUID uuid = characteristic == null ? null : characteristic.getUuid();
                        if (uuid != null && TextUtils.equals(targetUuid, uuid.toString())) {
                            doIt = true;
                            // Every matching characteristic gets its own read request, so a UUID
                            // found in several services is read more than once.
                            gatt.readCharacteristic(characteristic);
                        }
                    }
                }
                if (!doIt) {
                    notifyFailure();
                    // Clearing the field first keeps a later release from disconnecting and
                    // closing this connection again.
                    BleBatteryReader.this.gatt = null;
                    gatt.disconnect();
                    gatt.close();
                    removeMessages(MSG_TIMEOUT);
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            UUID uuid = characteristic.getUuid();
            if (uuid != null && TextUtils.equals(targetUuid, uuid.toString()) && status == BluetoothGatt.GATT_SUCCESS) {
                // Decodes the first byte as unsigned, so a raw byte 0x64 gives 100; a value
                // shorter than one byte yields null, nothing is reported and the timeout still
                // fires.
                Integer data = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                VHomeLog.logDebug("BleReader", "onCharacteristicRead percent = " + data);
                if (data != null) {
                    notifyBatteryLevel(data);
                    BleBatteryReader.this.gatt = null;
                    gatt.disconnect();
                    gatt.close();
                    removeMessages(MSG_TIMEOUT);
                }
            } else {
                // Only logged; the pending timeout later reports -1.
                VHomeLog.logErrorWithTag("BleReader", "onCharacteristicRead " + uuid + ", status " + status);
            }
        }
    };

    public BleBatteryReader(BluetoothDevice device, BatteryCallback callback) {
        this.callback = callback;
        this.device = device;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case MSG_TIMEOUT:
                VHomeLog.logDebug("BleReader", "MSG_TIMEOUT");
                // A timeout reaches the caller as level -1 through onBatteryLevel rather than
                // through onFailure.
                notifyBatteryLevel(-1);
                release();
                break;
        }
    }

    public void readBattery() {
        synchronized (lock) {
            // A null callback means the reader was released or has already reported, so it cannot
            // be reused.
            if (callback == null) {
                return;
            }
        }

        VHomeLog.logDebug("BleReader", "readBattery");

        targetUuid = LEVEL_UUID;
        // Armed before connecting so it covers the whole connect, discover and read sequence.
        sendEmptyMessageDelayed(MSG_TIMEOUT, 3000);
        gatt = device.connectGatt(AppContextHolder.context, false, gattCallback);
    }

    public void release() {
        synchronized (lock) {
            callback = null;
        }
        BluetoothGatt currentGatt = gatt;
        if (currentGatt != null) {
            currentGatt.disconnect();
            currentGatt.close();
        }
        gatt = null;
        removeCallbacksAndMessages(null);
    }

    private void notifyBatteryLevel(int level) {
        BatteryCallback batteryCallback;
        // Taking and clearing the callback in one locked step lets only the first of success,
        // failure or timeout reach the caller.
        synchronized (lock) {
            batteryCallback = callback;
            callback = null;
        }
        if (batteryCallback != null) {
            batteryCallback.onBatteryLevel(device.getAddress(), level);
        }
    }

    private void notifyFailure() {
        BatteryCallback batteryCallback;
        synchronized (lock) {
            batteryCallback = callback;
            callback = null;
        }
        if (batteryCallback != null) {
            batteryCallback.onFailure(device.getAddress());
        }
    }
}
