/*
 * Reports the device ROM version and OS name through VReflectionUtils and works out a merged
 * version that manifest meta-data can raise. getMergedRomVersion computes the value once and
 * caches it in sMergedRomVersion, and setMergedRomVersion can overwrite it. isRomVersionMerged
 * reports whether the cached value came from meta-data or the setter rather than from the plain
 * ROM version.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * @Description : Rom版本相关工具类
 */
public class VRomVersionUtils {

	private static final String TAG = "VRomVersionUtils";

    /**
     * 判断当前版本是否为Rom13
     */
    public static boolean isRom13_0() {
        // Uses exact float equality, so a version such as 13.5 does not match.
        if(VReflectionUtils.getRomVersion() == 13f) {
            return true;
        }else {
            return false;
        }
    }
	/**
	 * 判断当前版本是否为Rom12
	 */
	public static boolean isRom12_0() {
		if(VReflectionUtils.getRomVersion() == 12f) {
			return true;
		}else {
			return false;
		}
	}

	@Deprecated
	public static boolean isOS4_0(float romVersionMerged) {
		return isRomLessThanOS5_0(romVersionMerged);
	}

	/**判断系统为vos且合并版本大于5 */
	public static boolean isGreaterThanVos5_0(Context mContext) {
		float romVersionMerged = getMergedRomVersion(mContext);
		String os = VRomVersionUtils.getCurrentOsName();
		// Both conditions are needed: a merged version above 5 and an OS name of "vos", ignoring
		// case.
		if (romVersionMerged > 5 && "vos".equalsIgnoreCase(os)) {
			return true;
		}
		return false;
	}

	public static float getCurrentRomVersion() {
		return VReflectionUtils.getRomVersion();
	}

	private static boolean isRomVersionMerged = false;

	private static float sMergedRomVersion = -1;

	/**获取Rom合并版本号，结果会被缓存 */
	public static float getMergedRomVersion(Context context) {
		// -1 is the "not computed" sentinel; once any value is stored, including the fallback,
		// later calls skip the meta-data read.
		if(sMergedRomVersion != -1) {
			return sMergedRomVersion;
		}
		try {
			Bundle metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			/**逻辑：
			 * 1、只有meta-data配置了合并版本时才用合并版本处理，否则用当前Rom版本；
			 * 合并版本值等于-1就是指无穷大
			 * 2、后面就是取合并版本和原本系统版本的大值 */
			if(metaData != null &&  metaData.get("torviria.version.limit") != null) {
				String limitStr = metaData.get("torviria.version.limit").toString();
				if(!TextUtils.isEmpty(limitStr)) {
					//让合并版本为无穷大
					if(Float.parseFloat(limitStr) == -1) {
						sMergedRomVersion = Float.MAX_VALUE;
					}else {

						if(VReflectionUtils.isOverSeas() && !TextUtils.equals(VRomVersionUtils.getCurrentOsName(), "vos")) {
							VLogUtils.i("overseas is not vos");
							sMergedRomVersion = 1f;
						}else {
							//当前系统版本大于合并版本时，按照自身版本处理
							sMergedRomVersion = Math.max(Float.parseFloat(limitStr), VRomVersionUtils.getCurrentRomVersion());
						}
					}
					isRomVersionMerged = true;
					VLogUtils.i("getMergedRomVersion sMergedRomVersion : " + sMergedRomVersion + " , vcore_5.1.1.4");
					return sMergedRomVersion;
				}
			}
		} catch (Exception e) {
			VLogUtils.e(TAG, "getMergedRomVersion error = ", e);
		}
		// Reached when the key is missing, the value is empty or an exception occurred.
		isRomVersionMerged = false;
		sMergedRomVersion = VRomVersionUtils.getCurrentRomVersion();
		return sMergedRomVersion;
	}

	/**
	 * Overrides the cache; passing -1 makes the next getMergedRomVersion call recompute the value,
	 * although the flag stays true until that call finishes.
	 */
	public static void setMergedRomVersion(float mergedRomVersion) {
		sMergedRomVersion = mergedRomVersion;
		isRomVersionMerged = true;
	}

	public static boolean isRomVersionMerged() {
		return isRomVersionMerged;
	}

	public static String getCurrentOsName() {
		return VReflectionUtils.getOsName();
	}

	public static boolean isRomLessThanOS5_0(float romVersion) {
		// The threshold is 15; for example, 14.0 gives true and 15.0 gives false.
		if (romVersion < 15.0f) {
			return true;
		}
		return false;
	}
}
