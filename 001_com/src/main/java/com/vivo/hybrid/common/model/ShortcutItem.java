/*
 * Holds one shortcut group parsed from JSON: a group id and name, a frequency, and a list of
 * package names. getWhitelistCount looks a package up in that list and returns the group's
 * frequency when it is found.
 */
package com.vivo.hybrid.common.model;

import com.vivo.hybrid.vlog.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortcutItem {
    public static int PARAM_NOT_IN_WHITELIST = -1;
    public static String PARAM_FREQUENCY = "frequency";
    public static String PARAM_GROUP_ID = "groupId";
    public static String PARAM_GROUP_NAME = "groupName";
    public static String PARAM_PKG_NAME_LIST = "packageNameList";

    public static String TAG = "ShortcutItem";

    public int mGroupId;
    public int mFrequency;
    public String mGroupName;
    public JSONArray mPackageNameList;

    public static ShortcutItem parseFromJson(JSONObject json) {
        ShortcutItem item = new ShortcutItem();
        item.mGroupId = json.optInt(PARAM_GROUP_ID);
        item.mFrequency = json.optInt(PARAM_FREQUENCY);
        item.mGroupName = json.optString(PARAM_GROUP_NAME);
        // optJSONArray yields null when the key is missing or does not hold an array.
        // getWhitelistCount then reports every package as absent.
        item.mPackageNameList = json.optJSONArray(PARAM_PKG_NAME_LIST);
        return item;
    }

    public int getWhitelistCount(String packageName) {
        if (packageName != null && mPackageNameList != null ) {
            // Returns at the first matching entry. An entry that getString cannot read is logged
            // and skipped, and the scan continues.
            for (int i = 0; i < mPackageNameList.length(); i++) {
                try {
                    if (packageName.equals(mPackageNameList.getString(i))) {
                        return mFrequency;
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, "getWhitelistCount fail,JSONException: ", e);
                }
            }
        }
        // Also returned for a null package name or a null list, so callers can tell "not listed"
        // apart from a frequency of 0.
        return PARAM_NOT_IN_WHITELIST;
    }
}
