package com.vivo.aiengine.find.device.sdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Bundle;

import com.vivo.aiengine.find.device.sdk.impl.FoundDeviceStub;
import com.vivo.connbase.nfc.NfcTouchedInfo;
import com.vivo.connect.ConnectionInfo;
import com.vivo.connect.ConnectionResult;
import com.vivo.connect.SwitchLayerResult;
import com.vivo.connect.discovery.ScanInfo;
import com.vivo.connect.transfer.Payload;

import java.util.List;

/**
 * Entry point for scan results that the engine hands to FoundDeviceStub. Each instance keeps the
 * listener it last set, so setting a new one replaces it in the stub.
 */
public abstract class FoundDeviceApi {

    public static FoundDeviceApi create(Context context) {
        return new FoundDeviceApi() {
            private ScanResultListener mListener;

            @Override
            public void setResultListener(ScanResultListener listener) {
                FoundDeviceStub.replaceListener(mListener, listener);
                mListener = listener;
            }
        };
    }

    public abstract void setResultListener(ScanResultListener listener);

    /**
     * Every callback has an empty default body; subclasses override the events they need.
     */
    public static abstract class ScanResultListener {
        public void onFoundBleDevice(BluetoothDevice device, ScanResult result, String config) {
        }

        public void onFoundBleDeviceForS(String name, String mac, ScanResult result, String config) {
        }

        public void onBleDeviceUpdate(BluetoothDevice device, ScanResult result, String config) {
        }

        public void onBleDeviceUpdateForS(String name, String mac, ScanResult result, String config) {
        }

        public void onFoundWifiDevice(android.net.wifi.ScanResult result, String config) {
        }

        public void onFoundService(ScanInfo scanInfo) {
        }

        public void onNfcTouched(List<NfcTouchedInfo> infos, int bluetoothConnectState) {
        }

        public void onNfcTouchedSecondCallback(List<NfcTouchedInfo> infos, int bluetoothConnectState) {
        }

        public void onConnectionStateChange(String connStateChangeInfo) {
        }

        public void onConnectionInitiated(String deviceId, ConnectionInfo info) {
        }

        public void onConnectionResult(String deviceId, ConnectionResult result) {
        }

        public void onTransferLayerSwitched(String deviceId, SwitchLayerResult result) {
        }

        public void onDisconnected(String deviceId, int dataAmount) {
        }

        public void onConnectCenterEvent(Bundle data) {
        }

        public void onReceive(String data) {
        }

        public void onReceivePayload(String deviceId, Payload payload) {
        }
    }
}
