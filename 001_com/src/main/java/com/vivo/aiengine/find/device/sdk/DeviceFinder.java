/*
 * Client-facing entry point for device discovery: create returns a FoundDeviceImpl, and callers
 * register one FindCallback to receive results. FindCallback gives every event an empty body, so a
 * listener overrides only the events it needs and ignores the rest. The events cover found and
 * lost devices by category, status, connection info and results, Bluetooth and Wi-Fi scans, NFC
 * touch and release, enabled state, raw bundles and connect events.
 */
package com.vivo.aiengine.find.device.sdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Bundle;

import com.vivo.aiengine.find.device.sdk.impl.FoundDeviceImpl;
import com.vivo.connbase.nfc.NfcTouchedInfo;
import com.vivo.connect.ConnectionInfo;
import com.vivo.connect.ConnectionResult;
import com.vivo.connect.Placeholder;
import com.vivo.connect.placeholder.PlaceholderStub;
import com.vivo.connect.scan.ScanInfo;

import java.util.List;

public abstract class DeviceFinder {

    /**
     * Builds a new implementation on each call, so instances are not shared.
     */
    public static DeviceFinder create(Context context) {
        return new FoundDeviceImpl(context);
    }

    /**
     * The implementation decides which callback is held and on which thread it fires.
     */
    public abstract void setCallback(FindCallback callback);

    public static abstract class FindCallback {
        public void onDeviceFound(String category){
        }
        public void onDeviceStatus(String category, int status) {
        }

        public void onDeviceEvent(String category, ConnectionInfo info) {
        }
        public void onDeviceDetail(String category, ConnectionResult info) {
        }
        public void onDeviceAbility(String category, Placeholder placeholder) {
        }
        public void onDeviceStub(String category, PlaceholderStub placeholderStub) {
        }

        public void onBtDeviceFound(BluetoothDevice device, ScanResult result, String category) {
        }

        public void onWifiDeviceFound(android.net.wifi.ScanResult result, String category) {
        }

        public void onScanResult(String ability, String category, ScanResult result, String cid) {
        }

        public void onNfcTouched(List<NfcTouchedInfo> infos, int realtime) {
        }

        public void onEnabledChanged(boolean reason) {
        }
        public void onBtDeviceLost(BluetoothDevice device, ScanResult result, String category) {
        }
        public void onDeviceLost(String category) {
        }
        public void onScanLost(String s, String category, ScanResult result, String cid) {
        }
        public void onNfcReleased(List<NfcTouchedInfo> info, int realtime) {
        }

        public void onResultBundle(Bundle bundle) {
        }

        public void onConnectEvent(ScanInfo info) {
        }
    }

}
