/*
 * Holds what every dex source shares: the path of its APK, its version code, and a legal flag that
 * DexSourceInfo.markBad clears after a failed load. Subclasses fill in path and code during their
 * scan. DexSourceInfo uses isValid to pick candidates before each candidate's preload is called.
 */
package com.vivo.vcode.impl.services.dexsource;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.File;

/**
 * dex父类
 */
public abstract class BaseDexInfo {
    private static final String TAG = RuleUtil.genTag(BaseDexInfo.class);
    @SerializedName("path")
    private String path;
    /**
     * Starts true. Once a source is marked bad it stays excluded; here only AssetDexInfo.scan sets
     * the flag back, when it extracts a new copy.
     */
    @SerializedName("legal")
    private boolean legal = true;
    @SerializedName("dexCode")
    private long dexCode;

    final void setSource(String path, long dexCode) {
        this.path = path;
        this.dexCode = dexCode;
    }

    /**
     * A source with code 0 or no path counts as absent, which is how scans record a missing or
     * unreadable APK.
     */
    public boolean isValid() {
        return legal && dexCode != 0 && path != null;
    }

    final void setLegal(boolean legal) {
        this.legal = legal;
    }

    /**
     * Copies the source's APK into dexDir and records its type and code in info; returns true only
     * on success.
     */
    public abstract boolean preload(DexSourceInfo info, Context context, File dexDir);

    final long getDexCode() {
        return dexCode;
    }

    final File getFile() {
        if (path == null) {
            return null;
        }
        return new File(path);
    }

    /**
     * Checks this instance's fields and file; info is used only in the log messages.
     */
    final boolean canPreload(BaseDexInfo info) {
        if (dexCode != 0 && legal) {
            File file = getFile();
            if (file != null && file.exists()) {
                return true;
            }
            LogUtil.e(TAG, StringUtil.concat("can't preload because path not exists: ", info));
        }
        LogUtil.e(TAG, StringUtil.concat("can't preload because invalid: ", info));
        return false;
    }

    /**
     * The IllegalArgumentException thrown here is caught and logged by DexSourceInfo.scanAll.
     */
    final void checkParams(DexSourceInfo info, Context context, File dexDir) {
        if (info == null || context == null || dexDir == null) {
            throw new IllegalArgumentException("invalid params");
        }
    }

    @Override
    public String toString() {
        return "BaseDexInfo{" +
                "path=" + path +
                ", legal=" + legal +
                ", dexCode=" + dexCode +
                "}";
    }
}
