/*
 * Decides whether the skeleton screen is on for a package, using a JSON settings string read
 * through SharedPrefUtils. A package qualifies only when the settings' enable flag is true and the
 * package is not named in the blackList array.
 */
package com.vivo.hybrid.main.impl;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.common.utils.LogUtils;
import com.vivo.hybrid.common.utils.SharedPrefUtils;

import org.brivirel.render.skeleton.SkeletonProvider;
import org.json.JSONArray;
import org.json.JSONObject;

public class SkeletonProviderImpl implements SkeletonProvider {
    private static final String TAG = "SkeletonProviderImpl";

    private Context mContext;

    // skeleton settings  key
    private static final String CLOUD_SETTINGS_ENABLE = "enable";
    private static final String CLOUD_SETTINGS_BLACK_LIST = "blackList";

    public SkeletonProviderImpl(Context context) {
        mContext = context;
    }

    @Override
    public boolean isSkeletonEnable(String packageName) {
        // A missing context, an empty package name, empty settings or any parse error each give
        // false, so the feature stays off unless the settings are present and readable.
        if (mContext == null || TextUtils.isEmpty(packageName)) {
            return false;
        }

        String skeletonSettings = SharedPrefUtils.getSkeletonSettings(mContext);
        LogUtils.d(TAG, "LOG_SKELETON skeleton cloud setting is：" + skeletonSettings);
        if (TextUtils.isEmpty(skeletonSettings)) {
            return false;
        }

        boolean enable = false;
        boolean foundInBlackList = false;

        try {
            JSONObject jsonObject = new JSONObject(skeletonSettings);

            enable = jsonObject.optBoolean(CLOUD_SETTINGS_ENABLE, false);
            if (enable) {
                // The blacklist is read only when enable is true, and the match is exact. A
                // blackList value that is not an array makes getJSONArray throw, which ends in the
                // catch. Example: {"enable":true,"blackList":["a.b"]} gives false for a.b and true
                // for c.d.
                if (jsonObject.has(CLOUD_SETTINGS_BLACK_LIST)) {
                    JSONArray blackListArray = jsonObject.getJSONArray(CLOUD_SETTINGS_BLACK_LIST);
                    if (blackListArray != null) {
                        for (int i = 0; i < blackListArray.length(); i++) {
                            String blackPkg = blackListArray.getString(i);
                            if (packageName.equals(blackPkg)) {
                                foundInBlackList = true;
                                break;
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            LogUtils.e(TAG, "LOG_SKELETON parse skeleton cloud settings fail, skeletonSettings = " + skeletonSettings, e);
            return false;
        }

        return enable && !foundInBlackList;
    }
}
