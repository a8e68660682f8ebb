/*
 * Keeps the persisted state of dex source selection: one record for each of the asset, system
 * default and upgrade sources, plus the type and version code of the source whose copy is current.
 * scanAll refreshes the three records, and any of them can reset the current type to -1 to force a
 * new preload. getLegalDexSources orders the candidates for DexSourceManager. A successful preload
 * sets type and code, and markBad turns the current source illegal after a failed load.
 */
package com.vivo.vcode.impl.services.dexsource;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DexSourceInfo {
    private static final String TAG = RuleUtil.genTag(DexSourceInfo.class);
    @SerializedName("assetDexInfo")
    private AssetDexInfo assetDexInfo = new AssetDexInfo();
    @SerializedName("defaultDexInfo")
    private DefaultDexInfo defaultDexInfo = new DefaultDexInfo();
    @SerializedName("upgradeDexInfo")
    private UpgradeDexInfo upgradeDexInfo = new UpgradeDexInfo();
    /**
     * -1 when no copy is current, otherwise 0 for default, 1 for asset or 2 for upgrade, as set by
     * the matching subclass's preload.
     */
    @SerializedName("dexSourceType")
    private int dexSourceType;
    /**
     * Version code of the current copy, 0 after reset; UpgradeDexInfo compares against it to
     * detect a newer upgrade APK.
     */
    @SerializedName("dexSourceCode")
    private long dexSourceCode;

    public DexSourceInfo() {
        // 默认为-1，default_source = 0，assset_source = 1，upgrade_source = 2[高版本优先]
        reset();
    }

    AssetDexInfo getAssetDexInfo() {
        return assetDexInfo;
    }

    DefaultDexInfo getDefaultDexInfo() {
        return defaultDexInfo;
    }

    public UpgradeDexInfo getUpgradeDexInfo() {
        return upgradeDexInfo;
    }

    public int getDexSourceType() {
        return dexSourceType;
    }

    /**
     * Leaves the three source records untouched; only the current choice is forgotten.
     */
    public void reset() {
        dexSourceType = -1;
        dexSourceCode = 0;
    }

    void setDexSourceType(int dexSourceType) {
        this.dexSourceType = dexSourceType;
    }

    /**
     * Clears the legal flag of the current source, then resets, so the bad copy is not reused.
     * With type -1 nothing is marked and the type stays as it is.
     */
    public void markBad() {
        switch (dexSourceType) {
            case 0:
                defaultDexInfo.setLegal(false);
                break;
            case 1:
                assetDexInfo.setLegal(false);
                break;
            case 2:
                upgradeDexInfo.setLegal(false);
                break;
            default:
                LogUtil.e(TAG, "markBad don't reach forever");
                return;
        }
        reset();
    }

    public void scanAll(Context context, File dexDir) {
        if (context == null || dexDir == null) {
            LogUtil.e(TAG, "DexSourceInfo scanAll invalid params");
            return;
        }

        try {
            // The upgrade scan runs last and compares its code with dexSourceCode after any reset
            // by the earlier scans. For example, a current code of 20 with an upgrade code of 25
            // resets, while an upgrade code of 15 does not. An IllegalArgumentException from one
            // scan skips the scans after it.
            assetDexInfo.scan(this, context, dexDir);
            defaultDexInfo.scan(this, context, dexDir);
            upgradeDexInfo.scan(this, context, dexDir);
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, "scanAll invalid params", e);
        }
    }

    public long getDexSourceCode() {
        return dexSourceCode;
    }

    void setDexSourceCode(long dexSourceCode) {
        this.dexSourceCode = dexSourceCode;
    }

    /**
     * Returns only the sources that pass isValid, sorted by ascending version code; the list may
     * be empty. Collections.sort is stable, so equal codes keep the order upgrade, asset, default.
     */
    public ArrayList<BaseDexInfo> getLegalDexSources() {
        ArrayList<BaseDexInfo> dexSources = new ArrayList<>();
        if (upgradeDexInfo.isValid()) {
            LogUtil.d(TAG, "getOrderZLegalDexSources add: " + upgradeDexInfo);
            dexSources.add(upgradeDexInfo);
        }
        if (assetDexInfo.isValid()) {
            LogUtil.d(TAG, "getOrderZLegalDexSources add: " + assetDexInfo);
            dexSources.add(assetDexInfo);
        }
        if (defaultDexInfo.isValid()) {
            LogUtil.d(TAG, "getOrderZLegalDexSources add: " + defaultDexInfo);
            dexSources.add(defaultDexInfo);
        }

        logSortStep("before sort", dexSources);
        Collections.sort(dexSources, new Comparator<BaseDexInfo>() {
            @Override
            public int compare(BaseDexInfo t1, BaseDexInfo t2) {
                return compareDexSource(t1, t2);
            }

            private int compareDexSource(BaseDexInfo t1, BaseDexInfo t2) {
                // Nulls sort first, though only the three non-null fields are ever added here.
                if (t2 == null) {
                    return 1;
                }
                if (t1 == null) {
                    return -1;
                }
                if (t1 == t2) {
                    return 0;
                }
                if (t1.getDexCode() < t2.getDexCode()) {
                    return -1;
                } else if (t1.getDexCode() == t2.getDexCode()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        logSortStep("after sort", dexSources);
        return dexSources;
    }

    private void logSortStep(String tag, ArrayList<BaseDexInfo> dexSources) {
    }

    @Override
    public String toString() {
        return "DexSourceInfo{" +
                "mDexSourceType=" + dexSourceType +
                ", mDexSourceCode=" + dexSourceCode +
                ", mAssetDexInfo=" + assetDexInfo +
                ", mDefaultDexInfo=" + defaultDexInfo +
                ", mUpgradeDexInfo=" + upgradeDexInfo +
                "}";
    }
}
