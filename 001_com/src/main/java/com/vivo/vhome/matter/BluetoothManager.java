package com.vivo.vhome.matter;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.vivo.vhome.matter.bean.CHIPDeviceInfo;

import java.util.Collections;

/**
 * Finds a Matter device that advertises for commissioning over BLE (the Matter service 0xFFF6,
 * whose service data holds the 12-bit discriminator) and opens its GATT connection.
 */
@SuppressLint("MissingPermission")
public class BluetoothManager {
    private static final String TAG = "MatterBluetoothManager";
    private static final ParcelUuid MATTER_SERVICE =
            ParcelUuid.fromString("0000FFF6-0000-1000-8000-00805F9B34FB");
    private static final long SCAN_TIMEOUT_MS = 10000;

    public interface BluetoothFindCallBack {
        void onScanedBluetoothDevice(BluetoothDevice bluetoothDevice);

        void onScanFailBluetoothDevice(String errMsg);
    }

    public interface BluetoothConnectCallBack {
        void onConnectSuccess(BluetoothDevice device, BluetoothGatt bluetoothGatt);
    }

    private static int sNextConnectionId = 1;

    /** The id of the last connection opened, which the controller's pairing is given. */
    public int mConnectionId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ScanCallback mScanCallback;
    private BluetoothGatt mGatt;

    public void getBluetoothDevice(CHIPDeviceInfo deviceInfo, BluetoothFindCallBack callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            callback.onScanFailBluetoothDevice("bluetooth unavailable");
            return;
        }
        stopScan();
        mHandler.removeCallbacksAndMessages(null);
        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                byte[] data = result.getScanRecord() != null
                        ? result.getScanRecord().getServiceData(MATTER_SERVICE) : null;
                // Bytes 1 and 2 hold the discriminator (low 12 bits, little endian).
                if (data == null || data.length < 3
                        || (((data[1] & 0xFF) | (data[2] & 0xFF) << 8) & 0xFFF) != deviceInfo.discriminator) {
                    return;
                }
                MatterLog.d(TAG, "[getBluetoothDevice] found " + result.getDevice());
                stopScan();
                mHandler.removeCallbacksAndMessages(null);
                callback.onScanedBluetoothDevice(result.getDevice());
            }

            @Override
            public void onScanFailed(int errorCode) {
                mHandler.removeCallbacksAndMessages(null);
                callback.onScanFailBluetoothDevice("scan failed " + errorCode);
            }
        };
        scanner.startScan(Collections.singletonList(new ScanFilter.Builder().setServiceUuid(MATTER_SERVICE).build()),
                new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), mScanCallback);
        mHandler.postDelayed(() -> {
            stopScan();
            callback.onScanFailBluetoothDevice("scan timeout");
        }, SCAN_TIMEOUT_MS);
    }

    public void connect(Context context, BluetoothDevice device, BluetoothConnectCallBack callback) {
        mConnectionId = sNextConnectionId++;
        if (mGatt != null) {
            mGatt.close();
        }
        mGatt = device.connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                MatterLog.d(TAG, "[connect] status = " + status + ", state = " + newState);
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    callback.onConnectSuccess(device, gatt);
                }
            }
        });
    }

    private void stopScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (mScanCallback != null && adapter != null && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(mScanCallback);
        }
        mScanCallback = null;
    }

    public void onRelease(Context context) {
        mHandler.removeCallbacksAndMessages(null);
        stopScan();
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
        }
    }
}
