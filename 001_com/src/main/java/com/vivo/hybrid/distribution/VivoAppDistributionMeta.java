/*
 * Extends the distribution metadata with an update flag and two start timestamps. Each setter
 * returns this, so calls can be chained after construction, as in new
 * VivoAppDistributionMeta(...).setUpdateFlag(item).setStartTime(t).
 */
package com.vivo.hybrid.distribution;

import com.vivo.hybrid.main.apps.AppItem;

import java.util.List;

import org.brivirel.distribution.AppDistributionMeta;
import org.brivirel.model.SubpackageInfo;

public class VivoAppDistributionMeta extends AppDistributionMeta {

    /**
     * Set only by setUpdateFlag, and false until that is called.
     */
    private boolean isUpdate;

    /**
     * 记录application的started时间
     */
    private long mStartTime;
    /**
     * 记录application的started真实时间
     */
    private long mRealStartTime;
    public VivoAppDistributionMeta(String appSource, int versionCode,
            String distributionUrl,
            List<SubpackageInfo> distributionSubpackages,
            List<SubpackageInfo> preloadSubpackages) {
        super(appSource, versionCode, distributionUrl, distributionSubpackages, preloadSubpackages);
    }

    /**
     * The flag becomes true only when the item is non-null, installed and has an update. Any other
     * case, null included, resets it to false, so a later call can clear an earlier true.
     */
    public VivoAppDistributionMeta setUpdateFlag(AppItem appItem) {
        if (appItem != null && appItem.isInstalled() && appItem.hasUpdate()) {
            isUpdate = true;
        } else {
            isUpdate = false;
        }
        return this;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public VivoAppDistributionMeta setStartTime(long mStartTime) {
        this.mStartTime = mStartTime;
        return this;
    }

    public long getRealStartTime() {
        return mRealStartTime;
    }

    public VivoAppDistributionMeta setRealStartTime(long realStartTime) {
        this.mRealStartTime = realStartTime;
        return this;
    }
}
