/*
 * Runs one timed discovery of commissionable Matter devices. scanMatterDevice starts discovery on
 * the device controller and schedules a 15-second timeout on the main looper. The timeout reads up
 * to ten discovered devices into mScanList and hands that list to the callback. A new scan cancels
 * any pending timeout, so only the latest scan reports. release cancels the timeout and nulls the
 * handler, list and callback; after that, a scan still starts discovery but no result is
 * delivered.
 */
package com.vivo.vhome.matter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.DiscoveredDevice;

import com.vivo.vhome.matter.bean.CHIPDeviceInfo;
import com.vivo.vhome.matter.listener.IMatterDeviceScanCallback;

import java.util.ArrayList;
import java.util.List;

public class MatterDeviceScanHelper {

    private static final String TAG = "MatterDeviceScanHelper";
    // 扫描超时
    private static final int SCAN_TIMEOUT = 15 * 1000;
    private Handler mHandler;
    private IMatterDeviceScanCallback mCallback;
    private Context mContext;
    /**
     * The same list object is passed to the callback on every timeout, so a caller that keeps it
     * sees it refilled by a later scan and emptied by release.
     */
    private List<CHIPDeviceInfo> mScanList = new ArrayList<>();

    public MatterDeviceScanHelper(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void release() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mScanList != null) {
            mScanList.clear();
            mScanList = null;
        }
        mCallback = null;
    }

    /**
     * 扫描Matter设备
     */
    public void scanMatterDevice(IMatterDeviceScanCallback callback) {
        mCallback = callback;
        if (mHandler != null) {
            // Cancels the timeout from an earlier scan so it cannot fire early against this one.
            mHandler.removeCallbacksAndMessages(null);
        }
        MatterLog.d(TAG, "scanMatterDevice");
        startScanCommissionDevice();
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onScanTimeOut();
                }
            }, SCAN_TIMEOUT);
        } else {
            MatterLog.w(TAG, "[scanMatterDevice] mHandler is null");
        }
    }

    /**
     * 扫描超时
     */
    private void onScanTimeOut() {
        // This replaces the contents of mScanList with the devices found by the current scan.
        addCommisionDiscoveredDevice();
        if (mCallback != null) {
            mCallback.onDeviceScanResult(mScanList);
        } else {
            MatterLog.i(TAG, "[onScanTimeOut] callback is null");
        }
    }

    /**
     * 开始扫描Matter设备
     */
    private void startScanCommissionDevice() {
        ChipClient.getDeviceController(mContext).discoverCommissionableNodes();
    }

    private void addCommisionDiscoveredDevice() {
        if (mScanList == null) {
            MatterLog.w(TAG, "[addCommisionDiscoveredDevice] scanList is null");
            return;
        }
        mScanList.clear();

        ChipDeviceController ctl = ChipClient.getDeviceController(mContext);
        // Reads indices 0 to 9 and stops at the first null, so with devices at 0, 1 and 2 the list
        // holds three entries, and it never holds more than ten.
        for (int i = 0; i < 10; ++i) {
            DiscoveredDevice dev = ctl.getDiscoveredDevice(i);

            if (dev == null) {
                break;
            }
            CHIPDeviceInfo deviceInfo = new CHIPDeviceInfo(dev);
            mScanList.add(deviceInfo);
        }
    }


}
