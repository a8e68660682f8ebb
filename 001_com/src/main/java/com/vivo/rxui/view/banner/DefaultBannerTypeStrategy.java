/*
 * Chooses a banner type for a Banners view from the device type and responsive state, writes it
 * back with setDefaultType and returns it. Small devices get the configured small type; others get
 * the big type or, when none is configured, a count based on widths.
 */
package com.vivo.rxui.view.banner;

import android.text.TextUtils;

import com.vivo.responsivecore.DeviceInfo2;
import com.vivo.rxui.util.LogUtils2;

public class DefaultBannerTypeStrategy {
    private static final String TAG = "DefaultBannerTypeStrategy";

    public int bannerWidth;
    public int bannerHeight;
    public int containerWidth = -1;
    public int resolvedType;


    public DefaultBannerTypeStrategy() {
    }

    public int resolveBannerType(Banners banners,DeviceInfo2 deviceInfo2){
        bannerWidth = banners.getBannerWidth();
        bannerHeight = banners.getBannerHeight();
        containerWidth = banners.getContainerWidth();
        LogUtils2.logCtrlDebug(TAG, "bannerTypeChanged mContainerWidth=" + containerWidth
                + ",mBannerHeight=" + bannerHeight + ",mBannerWidth=" + bannerWidth
                + ",SmallType=" + banners.getSmallType() + ",BigType=" + banners.getBigType());
        // Phone and foldable device types and the three listed responsive states take the
        // small-type branch, where an unset small type of -1 becomes 0.
        if (TextUtils.equals(deviceInfo2.getDeviceType(), "phone")
                || TextUtils.equals(deviceInfo2.getDeviceType(), "foldable")
                || deviceInfo2.getResponsiveState() == 64
                || deviceInfo2.getResponsiveState() == 256
                || deviceInfo2.getResponsiveState() == 4){
            resolvedType = banners.getSmallType() == -1 ? 0 : banners.getSmallType();
        }else {
            resolvedType = banners.getBigType();
            if (resolvedType == -1) {
                // no big type configured: two items when the container fits two banners
                if (containerWidth >= bannerWidth * 2) {
                    banners.setDefaultType(2);
                    return 2;
                } else {
                    banners.setDefaultType(1);
                    return 1;
                }
            }
        }
        banners.setDefaultType(resolvedType);
        return resolvedType;
    }
}
