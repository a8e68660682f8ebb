/*
 * Reads the battery-level characteristic from one BLE device and reports the result once through a
 * callback. readBattery posts a three-second timeout message and opens a GATT connection. The GATT
 * callback discovers services, requests a read of the matching characteristic, and on success
 * reports its first unsigned byte. It then disconnects, closes the connection and cancels the
 * timeout. Each report takes the listener and clears it under the lock, so only the first of
 * success, failure or timeout reaches the caller.
 */
package com.vivo.vhome.controller.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.vhome.utils.AppContext;
import com.vivo.vhome.utils.VHomeLog;

import java.util.Iterator;
import java.util.UUID;

public class BleBatteryReader extends Handler {
	private static final String TAG = "BleReader";
	private static final String BATTERY_LEVEL_UUID = "00002a19-0000-1000-8000-00805f9b34fb";
	private static final long TIMEOUT_MS = 3000;
	private BluetoothDevice device;
	private BluetoothGatt gatt;
	private BatteryCallback listener;
	private String targetUuid;
	private static final int MSG_TIMEOUT = 1;
	private Object lock = new Object();

	private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			// Value 2 is the connected state; service discovery starts only after the connection
			// is up.
			if ((newState == 2) && (gatt != null)) {
				gatt.discoverServices();
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				boolean checkResult = false;
				Iterator<BluetoothGattService> localIterator = bluetoothGatt.getServices().iterator();
				while (localIterator.hasNext()) {
					BluetoothGattService service = localIterator.next();
					if (service == null) {
						continue;
					}

					Iterator<BluetoothGattCharacteristic> characteristicIterator = service.getCharacteristics().iterator();
					while (characteristicIterator.hasNext()) {
						BluetoothGattCharacteristic characteristic = characteristicIterator.next();
						UUID uuid = null;
						if (characteristic != null) {
							uuid = characteristic.getUuid();
						}
						// Compares the lowercase UUID string with targetUuid, which readBattery
						// sets before connecting.
						if ((uuid == null) || !TextUtils.equals(targetUuid, uuid.toString())) {
							continue;
						}
						// A read is requested for every matching characteristic in every service,
						// and checkResult records whether there was any match.
						bluetoothGatt.readCharacteristic(characteristic);
						checkResult = true;
					}
				}
				// When nothing matches, the caller gets onFailure and the timeout is cancelled, so
				// no later -1 follows.
				if (!checkResult) {
					notifyFailure();
					gatt = null;
					bluetoothGatt.disconnect();
					bluetoothGatt.close();
					removeMessages(MSG_TIMEOUT);
				}
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			UUID uuid = characteristic.getUuid();
			// Failed or unrelated reads are only logged, and the pending timeout will later report
			// -1.
			if ((uuid == null) || !TextUtils.equals(targetUuid, uuid.toString()) || status != BluetoothGatt.GATT_SUCCESS) {
				VHomeLog.logError(TAG, "onCharacteristicRead " + uuid + ", status " + status);
				return;
			}

			// Only the first byte is used: a value of 0x55 gives 85.
			Integer battery = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
			VHomeLog.logDebug(TAG, "onCharacteristicRead percent = " + battery);
			if (battery != null) {
				notifyBatteryLevel(battery.intValue());
				// The field is cleared before closing, so a later release does not close the same
				// connection again.
				BleBatteryReader.this.gatt = null;
				gatt.disconnect();
				gatt.close();
				BleBatteryReader.this.removeMessages(MSG_TIMEOUT);
			}
		}
	};

	/**
	 * @param device 连接设备
	 * @param listener 回调
	 */
	public BleBatteryReader(BluetoothDevice device, BatteryCallback listener) {
		this.listener = listener;
		this.device = device;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg == null) return;
		if (msg.what == MSG_TIMEOUT) {
			VHomeLog.logDebug(TAG, "MSG_TIMEOUT");
			// A timeout comes through onBatteryLevel with -1, not through onFailure.
			notifyBatteryLevel(-1);
			release();
		}
	}

	/**
	 * 读取电量详细过程
	 */
	public void readBattery() {
		synchronized (lock) {
			// Once release or a report has cleared the listener, readBattery does nothing.
			if (listener == null) return;
		}
		VHomeLog.logDebug(TAG, "readBattery");
		targetUuid = BATTERY_LEVEL_UUID;
		// The timeout is posted before connecting, so a connection that never calls back still
		// ends.
		sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS);
		gatt = this.device.connectGatt(AppContext.context, false, this.gattCallback);
	}

	/**
	 * 释放资源
	 */
	public void release() {
		synchronized (lock) {
			listener = null;
		}
		BluetoothGatt localGatt = this.gatt;
		if (localGatt != null) {
			localGatt.disconnect();
			localGatt.close();
		}
		this.gatt = null;
		// A null token removes every pending message, including the timeout.
		removeCallbacksAndMessages(null);
	}

	public BatteryCallback getListener() {
		return listener;
	}

	private void notifyBatteryLevel(int percent) {
		BatteryCallback tempListener = null;
		synchronized (lock) {
			// The listener is taken and cleared in one locked step, so concurrent reports cannot
			// both deliver.
			tempListener = listener;
			listener = null;
		}

		if (tempListener != null) {
			tempListener.onBatteryLevel(device.getAddress(), percent);
		}
	}

	private void notifyFailure() {
		BatteryCallback localCallback = null;
		synchronized (lock) {
			localCallback = this.listener;
			this.listener = null;
		}

		if (localCallback != null) {
			localCallback.onFailure(device.getAddress());
		}
	}

	public interface BatteryCallback {
		void onBatteryLevel(String macAddress, int level);
		void onFailure(String macAddress);
	}
}
