package com.vivo.vhome.db;

/**
 * The promotion placeholder (item type 28) that the home device list shows while it holds no
 * device. It can only be edited, never checked.
 */
public class PropagandaPromotionDeviceInfo extends BaseInfo {
    private int featureSupport;

    public int getFeatureSupport() {
        return featureSupport;
    }

    public void setFeatureSupport(int featureSupport) {
        this.featureSupport = featureSupport;
    }

    public void setIsEdit(boolean edit) {
        setEdit(edit);
    }
}
