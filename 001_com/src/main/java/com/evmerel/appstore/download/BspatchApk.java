/*
 * Passes an old APK path, a patch path and an output path to a native routine from the BspatchApk
 * library. The static block loads the library once. It records the outcome in mHasLoad and in the
 * shared UpgradeModelHelper.enabled flag, which applyPatch checks before each call.
 */
package com.evmerel.appstore.download;

import com.vivo.upgradelibrary.UpgradeModelHelper;
import com.vivo.upgradelibrary.log.Logger;

public class BspatchApk {
    private static final String TAG = "BspatchApk";
    private static boolean mHasLoad = true;

    static {
        try {
            System.loadLibrary("BspatchApk");
            UpgradeModelHelper.enabled = true;
        } catch (Throwable t) {
            Logger.log(TAG, "loadLibrary failed, stack:" + t);
            mHasLoad = false;
            UpgradeModelHelper.enabled = false;
        }
    }

    public static boolean getLoadStatus() {
        return mHasLoad;
    }

    private native int applyPatchToOldApk(String oldApkFile, String patchFile, String mergeApkFile);

    /**
     * Returns the native result, or -1 when the flag is off or the native call throws.
     */
    public int applyPatch(String oldApkFile, String patchFile, String mergeApkFile) {
        if (!UpgradeModelHelper.enabled) {
            return -1;
        }
        try {
            return applyPatchToOldApk(oldApkFile, patchFile, mergeApkFile);
        } catch (Throwable t) {
            Logger.log(TAG, "applyPatch error.", t.getMessage());
            return -1;
        }
    }
}
