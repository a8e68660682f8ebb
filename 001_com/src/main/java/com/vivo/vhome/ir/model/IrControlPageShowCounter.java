/*
 * Tracks how often a device's infrared control page has been shown within a seven-day window that
 * starts at the first show, and decides when a tip dialog appears. update adds one for the
 * matching device, or restarts the window at the current time with a count of 1 once its start is
 * more than seven days old. isShowTipDialog answers true once the count reaches 3.
 */
package com.vivo.vhome.ir.model;

import android.text.TextUtils;

import java.util.Calendar;

/**
 * Description : 红外控制页面显示次数计数器
 */
public class IrControlPageShowCounter {
    private String mDeviceId;
    private int mDeviceType;
    /**
     * 首次显示时间7天内已显示的页面次数
     */
    private int mCount;
    /**
     * 首次显示页面7天内的毫秒时间
     */
    private long mFirstShowTimeInSevenDays;
    private boolean mIsShowTipDialog;

    public IrControlPageShowCounter(String deviceId, int deviceType, int count, long firstShowTimeInSevenDays) {
        mDeviceId = deviceId;
        mDeviceType = deviceType;
        mCount = count;
        mFirstShowTimeInSevenDays = firstShowTimeInSevenDays;
    }

    /**
     * 更新计数器，首次显示时间7天内(包括7天)计数加一，否则计数重置为1
     * @param deviceId 设备ID
     */
    public void update(String deviceId) {
        // A different device id or a negative count leaves both the count and the window
        // unchanged.
        if (TextUtils.equals(mDeviceId, deviceId) && mCount >=0) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -7);
            // A start exactly seven days back is not later than the cutoff, so it still counts; a
            // start eight days ago resets the count to 1, while a start three days ago with count
            // 2 raises it to 3.
            if (calendar.getTimeInMillis() > mFirstShowTimeInSevenDays) {
                mIsShowTipDialog = false;
                mCount = 1;
                calendar.add(Calendar.DATE, +7);
                mFirstShowTimeInSevenDays = calendar.getTimeInMillis();
            } else {
                mCount = mCount + 1;
            }
        }
    }

    /**
     * 根据计数判断当前页面是否需要显示提示弹窗
     * @return 是否显示提示弹窗
     */
    public boolean isShowTipDialog() {
        // After one true answer later calls return false until an expired window clears the flag,
        // so the dialog is offered once per window.
        if (mIsShowTipDialog) {
            return false;
        }
        mIsShowTipDialog = mCount >= 3;
        return mIsShowTipDialog;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(int deviceType) {
        mDeviceType = deviceType;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }
}
