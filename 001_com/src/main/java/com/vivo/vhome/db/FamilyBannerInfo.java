/*
 * Holds what one family page banner tip shows and how it reacts. The type is fixed at
 * construction; the tip text, agree text, close button flag, vendor list and callbacks are filled
 * in afterwards.
 */
package com.vivo.vhome.db;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 家庭页面顶部提示框信息
 */
public class FamilyBannerInfo {
    public static final int TYPE_AUTH = 1; //新品授权提示

    public static final int TYPE_WIDGET = 2; //桌面微件提示

    public static final int TYPE_HIBOARD_GUIDE = 3;

    /**
     * Only settable in the constructor, so one instance never changes type.
     */
    private int bannerType;
    private String bannerTipText;//提示信息
    private String openText;//同意文案
    private OnListener onListener;
    private boolean showCloseBtn;
    /**
     * Created lazily, so getAuthVendors returns null until the first addAuthVendor call.
     */
    private List<String> mAuthVendors;


    public FamilyBannerInfo(int bannerType) {
        this.bannerType = bannerType;
    }

    public String getBannerTipText() {
        return bannerTipText;
    }

    public void setBannerTipText(String bannerTipText) {
        this.bannerTipText = bannerTipText;
    }

    public String getOpenText() {
        return openText;
    }

    public void setOpenText(String openText) {
        this.openText = openText;
    }

    public OnListener getListener() {
        return onListener;
    }

    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public int getBannerType() {
        return bannerType;
    }

    public boolean isShowCloseBtn() {
        return showCloseBtn;
    }

    public void setShowCloseBtn(boolean showCloseBtn) {
        this.showCloseBtn = showCloseBtn;
    }

    public List<String> getAuthVendors() {
        return mAuthVendors;
    }

    /**
     * Appends without checking, so adding the same vendor twice stores it twice.
     */
    public void addAuthVendor(String vendor) {
        if (mAuthVendors == null) {
            mAuthVendors = new ArrayList<>();
        }
        mAuthVendors.add(vendor);
    }

    @Override
    public String toString() {
        // The listener shows up through its own toString, and the vendor list prints as null until
        // a vendor is added.
        return "FamilyBannerInfo{" +
                "bannerType=" + bannerType +
                ", bannerTipText='" + bannerTipText + '\'' +
                ", openText='" + openText + '\'' +
                ", onListener=" + onListener +
                ", showCloseBtn=" + showCloseBtn +
                ", mAuthVendors=" + mAuthVendors +
                '}';
    }

    /**
     * Only onCloseClick has a default, an empty one; implementers must supply the other three
     * methods.
     */
    public interface OnListener {
        boolean onOpenClick();

        void onNoTipClick();

        default void onCloseClick(){

        }

        void onExposureReport();

    }

}
