/*
 * Plain holder for an upgrade response: status and message, plus the package, version, download
 * address, size, checksum, level and notice text of a new APK.
 */
package com.vivo.vcode.bean;

import android.text.TextUtils;

public class UpgradeInfo {
    public int stat;
    public String msg;
    public String pkgName;
    public int versionCode;
    public String versionName;
    public String downloadUrl;
    public int apkSize;
    public String apkMd5;
    public int level;
    public String notifyContent;

    /**
     * Valid only when package, version name, download URL and MD5 are non-empty and version code
     * and size are non-zero; stat, msg, level and notifyContent are not checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(pkgName) && versionCode != 0 && !TextUtils.isEmpty(versionName) &&
                !TextUtils.isEmpty(downloadUrl) && apkSize != 0 && !TextUtils.isEmpty(apkMd5);
    }

    @Override
    public String toString() {
        return "UpgradeInfo{" +
                "stat=" + stat +
                ", msg=" + msg +
                ", pkgName=" + pkgName +
                ", versionCode=" + versionCode +
                ", versionName=" + versionName +
                ", downloadUrl=" + downloadUrl +
                ", apkSize=" + apkSize +
                ", apkMd5=" + apkMd5 +
                ", level=" + level +
                ", notifyContent=" + notifyContent +
                '}';
    }
}
