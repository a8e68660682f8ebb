package com.vivo.vhome.db;

/**
 * 外设信息
 */

public class PeripheralsInfo extends DeviceInfo {
    /**
     * 外设的ID
     */
    private int mPeripheralsId;
    /**
     * 外设图标的资源
     */
    private int mDrawableRes;

    /**
     * 获取外设的ID
     * @return 外设的ID
     */
    public int getPeripheralsId() {
        return mPeripheralsId;
    }

    /**
     * 设置外设的ID
     * @param peripheralsId 外设的ID
     */
    public void setPeripheralsId(int peripheralsId) {
        // The id is stored as given, with no range check.
        this.mPeripheralsId = peripheralsId;
    }

    /**
     * 获取外设的资源ID
     * @return 外设的资源ID
     */
    public int getDrawableRes() {
        // This is an Android drawable resource id. It stays 0 when never set, and 0 is not a valid
        // resource.
        return mDrawableRes;
    }

    /**
     * 设置外设的资源ID
     * @param drawableRes 资源ID
     */
    public void setDrawableRes(int drawableRes) {
        this.mDrawableRes = drawableRes;
    }
}
