/*
 * Describes a plugin package: where it was downloaded and unpacked, its optimized-code and
 * native-library paths, version, signature and minimum SDK level. It also records whether the
 * plugin runs in its own process, its implementation class, library lists, package name, option
 * and service bundles, component info bundles and the owning vendor info. Most of this state
 * crosses processes through writeToParcel and the Parcel constructor, which must keep the same
 * field order. lastestRun, isLiveParse and the application bean are not parceled and start at
 * their defaults on the receiving side. Identity, as used by equals and hashCode, rests on only
 * five fields: package name, signature, libraries, implementation class and vendor info.
 */
package com.vivo.iot.sdk.core.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.iot.sdk.compact.ApplicationBean;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/** 描述插件信息**/
public class SdkPluginInfo implements Parcelable {

    /**
     * Shared key strings; nothing in this class reads them.
     */
    public static final String FLAG_CONFIG_CHANGE = "configChange";

    public static final String COMPONENT_CLASS = "class";
    public static final String COMPONENT_FLAG = "flag";
    public static final String COMPONENT_ACTION = "action";
    public static final String COMPONENT_INDEX = "index";


    private String apkDownloadPath;

    private int processArchecture;

    private String mVerifyKey;
    /** 厂商信息**/
    private SdkVendorInfo sdkVendorInfo = null;
    /** 解压拷贝的地址**/
    private String apkDestination;
    /** odex 地址*/
    private String apkOptPath;
    /** lib 地址*/
    private String libraryPath;

    /**
     * Defaults to 1 on the public constructor path; the Parcel constructor replaces it with the
     * value that was sent.
     */
    private int pluingType = 1;

    private int versionCode;

    private String versionName;

    private String signature;

    private int minIotSdkLevel;

    /**
     * True unless changed. Like pluingType, this default applies only to objects made with the
     * public constructor.
     */
    private boolean isSepreateProcess = true;

    private String iotAppImplClass;

    /**
     * Both lists start empty. After unparceling they hold whatever readArrayList returns, which is
     * null when a null list was written.
     */
    private ArrayList<String> libraries = new ArrayList<>();

    private ArrayList<String> librariyMD5s = new ArrayList<>();


    private String pkgName;

    /**
     * Not parceled, so a copy received from another process always reads 0 here.
     */
    private long lastestRun;

    private Bundle options;
    private Bundle services;

    private ArrayList<Bundle> mActivityInfos = new ArrayList<>();
    private ArrayList<Bundle> mServiceInfos= new ArrayList<>();
    /**
     * getIsLiveParse hands out this same AtomicBoolean, so callers share one flag they can test
     * and set atomically. It is not parceled, so each unparceled copy starts with a fresh false.
     */
    private AtomicBoolean isLiveParse = new AtomicBoolean(false);

    /**
     * Kept only in this process; it is never written to the parcel.
     */
    private ApplicationBean mApplicationBean;

    public AtomicBoolean getIsLiveParse() {
        return isLiveParse;
    }

    public ApplicationBean getApplicationBean() {
        return mApplicationBean;
    }

    public void setApplicationBean(ApplicationBean mApplicationBean) {
        this.mApplicationBean = mApplicationBean;
    }

    /**
     * Mirrors writeToParcel field by field. Adding, removing or reordering a read without the
     * matching write misaligns every later field. The lists are read with this class's class
     * loader so their String and Bundle elements can be rebuilt.
     */
    protected SdkPluginInfo(Parcel in) {
        apkDownloadPath = in.readString();
        processArchecture = in.readInt();
        mVerifyKey = in.readString();
        sdkVendorInfo = in.readParcelable(SdkVendorInfo.class.getClassLoader());
        apkDestination = in.readString();
        apkOptPath = in.readString();
        libraryPath = in.readString();
        pluingType = in.readInt();
        versionCode = in.readInt();
        versionName = in.readString();
        signature = in.readString();
        minIotSdkLevel = in.readInt();
        isSepreateProcess = in.readInt() == 1;
        iotAppImplClass = in.readString();
        libraries = in.readArrayList(getClass().getClassLoader());
        librariyMD5s = in.readArrayList(getClass().getClassLoader());
        pkgName = in.readString();
        options = in.readBundle();
        mActivityInfos = in.readArrayList(getClass().getClassLoader());
        mServiceInfos = in.readArrayList(getClass().getClassLoader());
        services = in.readBundle();
    }

    /**
     * Returns null rather than throwing when no vendor info is attached.
     */
    public String getVendorID(){
        if(sdkVendorInfo == null){
            return null;
        }
        return sdkVendorInfo.getVendorID();
    }

    /**
     * The only public constructor. The vendor info may be null, which getVendorID and
     * getSimpleString both handle.
     */
    public SdkPluginInfo(SdkVendorInfo sdkVendorInfo) {
        this.sdkVendorInfo = sdkVendorInfo;
    }

    public SdkVendorInfo getSdkVendorInfo() {
        return sdkVendorInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(apkDownloadPath);
        dest.writeInt(processArchecture);
        dest.writeString(mVerifyKey);
        dest.writeParcelable(sdkVendorInfo, flags);
        dest.writeString(apkDestination);
        dest.writeString(apkOptPath);
        dest.writeString(libraryPath);
        dest.writeInt(pluingType);
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeString(signature);
        dest.writeInt(minIotSdkLevel);
        dest.writeInt(isSepreateProcess ? 1 : 0);
        dest.writeString(iotAppImplClass);
        // writeList stores each element with a type tag, which lets readArrayList restore Strings
        // and Bundles alike.
        dest.writeList(libraries);
        dest.writeList(librariyMD5s);
        dest.writeString(pkgName);
        dest.writeBundle(options);
        dest.writeList(mActivityInfos);
        dest.writeList(mServiceInfos);
        dest.writeBundle(services);
    }

    public static final Creator<SdkPluginInfo> CREATOR = new Creator<SdkPluginInfo>() {
        @Override
        public SdkPluginInfo createFromParcel(Parcel in) {
            return new SdkPluginInfo(in);
        }

        @Override
        public SdkPluginInfo[] newArray(int size) {
            return new SdkPluginInfo[size];
        }
    };

    public String getApkDestination() {
        return apkDestination;
    }

    public void setApkDestination(String apkDestination) {
        this.apkDestination = apkDestination;
    }
    public String getApkOptPath() {
        return apkOptPath;
    }
    public void setApkOptPath(String apkOptPath) {
        this.apkOptPath = apkOptPath;
    }

    public String getmVerifyKey() {
        return mVerifyKey;
    }

    public void setmVerifyKey(String mVerifyKey) {
        this.mVerifyKey = mVerifyKey;
    }

    public String getApkDownloadPath() {
        return apkDownloadPath;
    }

    public void setApkDownloadPath(String apkDownloadPath) {
        this.apkDownloadPath = apkDownloadPath;
    }

    public String getIotAppImplClass() {
        return iotAppImplClass;
    }

    public void setIotAppImplClass(String iotAppImplClass) {
        this.iotAppImplClass = iotAppImplClass;
    }

    /**
     * Returns the live list, so the caller's changes alter this object and therefore its equals
     * and hashCode results.
     */
    public ArrayList<String> getLibraries() {
        return libraries;
    }

    /**
     * Appends without checking for duplicates; both the order and the contents of this list count
     * in equals.
     */
    public void addLibrary(String lib) {
        libraries.add(lib);
    }

    public int getProcessArchecture() {
        return processArchecture;
    }

    public void setProcessArchecture(int processArchecture) {
        this.processArchecture = processArchecture;
    }

    public int getPluingType() {
        return pluingType;
    }

    public void setPluingType(int pluingType) {
        this.pluingType = pluingType;
    }

    public String getLibraryPath() {
        return libraryPath;
    }

    public void setLibraryPath(String libraryPath) {
        this.libraryPath = libraryPath;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getMinIotSdkLevel() {
        return minIotSdkLevel;
    }

    public void setMinIotSdkLevel(int minIotSdkLevel) {
        this.minIotSdkLevel = minIotSdkLevel;
    }

    public boolean isSepreateProcess() {
        return isSepreateProcess;
    }

    public void setSepreateProcess(boolean sepreateProcess) {
        isSepreateProcess = sepreateProcess;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public ArrayList<String> getLibrariyMD5s() {
        return librariyMD5s;
    }

    /**
     * Appends without checks; this list plays no part in equals or hashCode.
     */
    public void addLibMd5Json(String librariyMD5) {
        this.librariyMD5s.add(librariyMD5);
    }

    public long getLastestRun() {
        return lastestRun;
    }

    public void setLastestRun(long lastestRun) {
        this.lastestRun = lastestRun;
    }

    public Bundle getOptions() {
        return options;
    }

    public void setOptions(Bundle options) {
        this.options = options;
    }

    /**
     * Returns the live list; there is no setter, so callers fill it in place, as with
     * getServiceInfos.
     */
    public ArrayList<Bundle> getActivityInfos() {
        return mActivityInfos;
    }

    public ArrayList<Bundle> getServiceInfos() {
        return mServiceInfos;
    }

    public Bundle getServices() {
        return services;
    }

    public void setServices(Bundle services) {
        this.services = services;
    }

    /**
     * Adds the hash codes of the five fields that equals compares onto a base of 37, skipping
     * nulls, so objects that are equal get the same hash. For example, with null vendor info and
     * nothing else set, the empty libraries list hashes to 1, giving 38. Any int overflow in the
     * sum simply wraps.
     */
    @Override
    public int hashCode() {
        int hash = 37;
        if(pkgName != null){
            hash += pkgName.hashCode();
        }
        if(signature != null){
            hash += signature.hashCode();
        }
        if(libraries != null){
            hash += libraries.hashCode();
        }
        if(iotAppImplClass != null){
            hash += iotAppImplClass.hashCode();
        }
        if(sdkVendorInfo != null){
            hash += sdkVendorInfo.hashCode();
        }
        return hash;
    }
    /**
     * Two infos match when package name, signature, library list, implementation class and vendor
     * info are all equal under Objects.equals, which counts two nulls as equal. Versions, paths,
     * options and components are ignored, so objects that differ only in versionCode compare
     * equal.
     */
    @Override
    public boolean equals(Object obj) {

        if(!(obj instanceof SdkPluginInfo)){
            return false;
        }
        SdkPluginInfo info = (SdkPluginInfo) obj;
        return (Objects.equals(pkgName,info.pkgName))
                && (Objects.equals(signature,info.signature))
                && (Objects.equals(libraries,info.libraries))
                && (Objects.equals(iotAppImplClass,info.iotAppImplClass))
                && (Objects.equals(sdkVendorInfo,info.sdkVendorInfo));
    }

    /**
     * Lists every field, including the local-only lastestRun but not the live-parse flag or the
     * application bean.
     */
    @Override
    public String toString() {
        return "SdkPluginInfo{" +
                "apkDownloadPath='" + apkDownloadPath + '\'' +
                ", processArchecture=" + processArchecture +
                ", mVerifyKey='" + mVerifyKey + '\'' +
                ", sdkVendorInfo=" + sdkVendorInfo +
                ", apkDestination='" + apkDestination + '\'' +
                ", apkOptPath='" + apkOptPath + '\'' +
                ", libraryPath='" + libraryPath + '\'' +
                ", pluingType=" + pluingType +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", signature='" + signature + '\'' +
                ", minIotSdkLevel=" + minIotSdkLevel +
                ", isSepreateProcess=" + isSepreateProcess +
                ", iotAppImplClass='" + iotAppImplClass + '\'' +
                ", libraries=" + libraries +
                ", librariyMD5s=" + librariyMD5s +
                ", pkgName='" + pkgName + '\'' +
                ", lastestRun=" + lastestRun +
                ", options=" + options +
                ", mActivityInfos=" + mActivityInfos +
                ", mServiceInfos=" + mServiceInfos +
                ", services=" + services +
                '}';
    }

    /**
     * A short form: the rpk package name from the vendor info (or null when there is none), then
     * versionCode, versionName, minIotSdkLevel and pkgName.
     */
    public String getSimpleString(){
        return "SdkPluginInfo{" +", rpk="+(sdkVendorInfo == null ? null : sdkVendorInfo.getRpkPackageName())+", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +", minIotSdkLevel=" + minIotSdkLevel +
                 ", pkgName='" + pkgName + '\'' +
                '}';
    }

}
