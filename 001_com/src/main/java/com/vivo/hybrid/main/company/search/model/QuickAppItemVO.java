/*
 * Holds one quick-app entry from a search result, built from a JSON object by the static factory
 * create and otherwise a plain value holder with getters and setters. create reads every key with
 * org.json opt-getters, so a missing key yields a default instead of an exception: 0 for the id,
 * NaN for the score and an empty string for each text field. toString prints all nine fields for
 * logging.
 */
package com.vivo.hybrid.main.company.search.model;

import com.vivo.hybrid.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickAppItemVO {
    private long mRpkId;
    /**
     * NaN when the JSON has no "score" key, because optDouble returns NaN for an absent key.
     */
    private double mScore;
    private String mRpkCnName;
    private String mIconUrl;
    private String mRpkUrl;
    private String mPkgName;
    private String mRpkVersion;
    private String mSimpleDesc;
    /**
     * Stays null unless the JSON carried a non-empty "apkPackageList" array.
     */
    private List<String> mApkPackageList;

    /**
     * itemData is handed to Utils.checkNotNull before any field is read; all other keys are
     * optional.
     */
    public static QuickAppItemVO create(JSONObject itemData) {
        Utils.checkNotNull(itemData);
        QuickAppItemVO item = new QuickAppItemVO();
        item.setRpkId(itemData.optLong("rpkid"));
        item.setScore(itemData.optDouble("score"));
        item.setRpkCnName(itemData.optString("rpkCnName"));
        item.setIconUrl(itemData.optString("iconUrl"));
        item.setRpkUrl(itemData.optString("rpkUrl"));
        item.setPkgName(itemData.optString("pkgName"));
        item.setRpkVersion(itemData.optString("rpkVersion"));
        item.setSimpleDesc(itemData.optString("simpleDesc"));
        // optJSONArray returns null when the key is missing or not an array, so the package list
        // is left null in that case and also for an empty array. For ["a","b"] the list becomes
        // [a, b], in array order.
        JSONArray array = itemData.optJSONArray("apkPackageList");
        if (array != null && array.length() > 0) {
            List<String> packageList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // optString converts each element to a string rather than failing on non-string
                // entries.
                packageList.add(array.optString(i));
            }
            item.setApkPackageList(packageList);
        }
        return item;
    }

    public long getRpkId() {
        return mRpkId;
    }

    public void setRpkId(long rpkId) {
        mRpkId = rpkId;
    }

    public double getScore() {
        return mScore;
    }

    public void setScore(double score) {
        mScore = score;
    }

    public String getRpkCnName() {
        return mRpkCnName;
    }

    public void setRpkCnName(String rpkCnName) {
        mRpkCnName = rpkCnName;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public String getRpkUrl() {
        return mRpkUrl;
    }

    public void setRpkUrl(String rpkUrl) {
        mRpkUrl = rpkUrl;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public void setPkgName(String pkgName) {
        mPkgName = pkgName;
    }

    public String getRpkVersion() {
        return mRpkVersion;
    }

    public void setRpkVersion(String rpkVersion) {
        mRpkVersion = rpkVersion;
    }

    /**
     * Returns the stored reference itself, which may be null, so callers must check before
     * iterating.
     */
    public List<String> getApkPackageList() {
        return mApkPackageList;
    }

    /**
     * Keeps the given list without copying it, so later changes to the caller's list show through
     * here.
     */
    public void setApkPackageList(List<String> apkPackageList) {
        mApkPackageList = apkPackageList;
    }

    public String getSimpleDesc() {
        return mSimpleDesc;
    }

    public void setSimpleDesc(String simpleDesc) {
        mSimpleDesc = simpleDesc;
    }

    @Override
    public String toString() {
        return "QuickAppItemVO{" +
                "mRpkId=" + mRpkId +
                ", mScore=" + mScore +
                ", mRpkCnName='" + mRpkCnName + '\'' +
                ", mIconUrl='" + mIconUrl + '\'' +
                ", mRpkUrl='" + mRpkUrl + '\'' +
                ", mPkgName='" + mPkgName + '\'' +
                ", mRpkVersion='" + mRpkVersion + '\'' +
                ", mSimpleDesc='" + mSimpleDesc + '\'' +
                ", mApkPackageList=" + mApkPackageList +
                '}';
    }
}
