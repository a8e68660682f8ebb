/*
 * Holds one crash or launch record as public fields: app and device identity, launch details and
 * crash details. equals treats two records as the same event by comparing only their times.
 * canMerge checks whether another record belongs to the same app, build and device and falls in
 * the same merge window of launch time. Being Serializable and Cloneable, records can be written
 * out and copied field by field.
 */
package com.vivo.ic.crashcollector.model;

import android.text.TextUtils;

import com.vivo.ic.crashcollector.utils.TimeUtils;

import java.io.Serializable;

public class CollectorInfo implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public String pkgName; // app标识

    public String processName; // 进程名

    public String model; // 设备型号

    public String imei; // 设备标识

    public String rv; // rom版本号

    public String an; // android版本号

    public int av; // apiLevel

    public String sdkVersion; // sdk版本号

    public int versionCode; // 应用内部版本号

    public String versionName; // 应用版本名

    public int launchType; // 应用启动类型
    public long launchTime; // 应用启动时间

    /**
     * Starts at -1, unlike the other int fields, which default to 0.
     */
    public int startWay = -1; // 启动方式
    public int isCrash; // 是否是crash

    public int crashType; // crash类型
    public long crashTime; // 发生crash的时间
    public String crashInfo; // crash日志信息
    public String commitId; // rpk的commitId
    public String componentName;
    public String componentPkgName; // rpk对应的包名

    public String rpkPkgName; // rpk包名

    public int startTimes;

    public String logFileName; // 日志文件
    public String error_log;

    public CollectorInfo() {
        super();
    }

    @Override
    public String toString() {
        // The imei value is left out of the text; only a literal "?" follows mImei=.
        return "CrashInfo [mPkgName=" + pkgName + ", mProcessName="
                + processName + ", model=" + model + ", mImei=?"
                + ", mRv=" + rv + ", mAn="
                + an + ", mAv=" + av
                + ", mSdkVersion=" + sdkVersion + ", mVersionCode="
                + versionCode + ", mVersionName=" + versionName
                + ", mLaunchType=" + launchType + ", mLaunchTime="
                + launchTime + ", mStartWay=" + startWay
                + ", isCrash=" + isCrash
                + ", crashType=" + crashType
                + ", mCrashTime=" + crashTime
                + ", crashInfo=" + crashInfo
                + ", commitId=" + commitId
                + ", componentName=" + componentName
                + ", componentPkgName=" + componentPkgName
                + ", rpkPkgName=" + rpkPkgName
                + ", startTimes=" + startTimes + "]";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        CollectorInfo other = (CollectorInfo) obj;
        // When both records are ANR, launchTime is ignored and only the crash-time bucket must
        // match; otherwise launchTime must be equal and the bucket must match. No other field is
        // compared.
        if ("ANR".equals(crashInfo) && "ANR".equals(other.crashInfo)) {
            // anr去掉与启动时长相关的条件
            if (crashTime / 2_000 != other.crashTime / 2_000) {
                return false;
            }
        } else {
            if (launchTime != other.launchTime || crashTime / 2_000 != other.crashTime / 2_000) {
                return false;
            }
        }
        return true;
    }

    public boolean canMerge(CollectorInfo other) {
        long mergeLauncTime = TimeUtils.toMergeTime(this.launchTime);
        long writeMergeLaunchTime = TimeUtils.toMergeTime(other.launchTime);
        // Only the other record's launchType must be -1; this record's own launchType is not
        // checked. Launch times match only after both pass through TimeUtils.toMergeTime.
        return other.launchType == -1 && canEquals(an, other.an)
                && canEquals(pkgName, other.pkgName)
                && canEquals(processName, other.processName)
                && canEquals(model, other.model)
                && canEquals(rv, other.rv)
                && canEquals(sdkVersion, other.sdkVersion)
                && versionCode == other.versionCode
                && av == other.av
                && canEquals(rpkPkgName, other.rpkPkgName)
                && mergeLauncTime == writeMergeLaunchTime;
    }

    /**
     * Null matches only null and an empty string matches only an empty string, so null and ""
     * differ; non-empty strings must be equal.
     */
    private boolean canEquals(String s1, String s2) {

        if (s1 == null && s2 == null) {
            return true;
        }
        if ("".equals(s1) && "".equals(s2)) {
            return true;
        }
        if (!TextUtils.isEmpty(s1) && s1.equals(s2)) {
            return true;
        }
        return false;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies each field, so the copy shares the same String references.
        return super.clone();
    }
}
