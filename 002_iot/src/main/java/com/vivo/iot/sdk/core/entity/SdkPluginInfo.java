/*
 * Holds the description of one installed plugin package (download, destination and optimized
 * paths, version data, signature, native library list with per-library MD5 strings, component
 * bundles and owning vendor) and carries it between processes as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, and the nested
 * SdkVendorInfo goes through its own CREATOR. Equality and hashing use only package name,
 * signature, library list, implementation class and vendor info, so instances that differ only in
 * paths or versions compare equal. The application bean and last-run time live only in memory and
 * are not parcelled.
 */
package com.vivo.iot.sdk.core.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.iot.sdk.compact.ApplicationBean;

import java.util.ArrayList;
import java.util.Objects;

public class SdkPluginInfo implements Parcelable {

    /**
     * Unmarshalling delegates to the protected Parcel constructor, so that constructor's read
     * order is what defines the wire format on the receiving side.
     */
    public static final Parcelable.Creator<SdkPluginInfo> CREATOR = new Parcelable.Creator<SdkPluginInfo>() {
        @Override
        public SdkPluginInfo createFromParcel(Parcel in) {
            return new SdkPluginInfo(in);
        }

        @Override
        public SdkPluginInfo[] newArray(int size) {
            return new SdkPluginInfo[size];
        }
    };
    public static final String FLAG_CONFIG_CHANGE = "configChange";
    public static final String COMPONENT_FLAG = "flag";
    public static final String COMPONENT_CLASS = "class";
    public static final String COMPONENT_ACTION = "action";
    public static final String COMPONENT_INDEX = "index";
    private String apkDownloadPath;
    private int processArchecture;
    private String mVerifyKey;
    private SdkVendorInfo sdkVendorInfo;
    private String apkDestination;
    private String apkOptPath;

    private String libraryPath;
    /**
     * Defaults to 1 only for instances built from a vendor; the Parcel constructor overwrites it
     * with whatever value was sent.
     */
    private int pluingType = 1;
    private int versionCode;
    private String versionName;
    private String signature;
    private int minIotSdkLevel;
    /**
     * Defaults to true for new instances and crosses the Parcel as an int, 1 for true and 0 for
     * false.
     */
    private boolean isSepreateProcess = true;
    private String iotAppImplClass;
    /**
     * Both lists start empty rather than null so addLibrary and addLibMd5Json can append straight
     * away; the Parcel constructor replaces them with the lists it reads.
     */
    private ArrayList<String> libraries = new ArrayList<>();
    private ArrayList<String> librariyMD5s = new ArrayList<>();
    private String pkgName;
    private Bundle options;
    private ArrayList<Bundle> mActivityInfos = new ArrayList<>();
    private ArrayList<Bundle> mServiceInfos = new ArrayList<>();
    private Bundle services;
    /**
     * Set at most once through setApplicationBean and never parcelled, so a copy read from a
     * Parcel starts with null.
     */
    private ApplicationBean mApplicationBean;
    /**
     * Also not parcelled; a received copy reports 0 until setLastestRun is called.
     */
    private long lastestRun;

    /**
     * Reads must match writeToParcel in order and type; moving or dropping one read shifts every
     * later field onto the wrong data. The boolean arrives as an int, where only 1 means true, and
     * lists resolve their elements through this class's loader.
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
     * The only public constructor; every field other than the vendor is filled in afterwards
     * through setters and the add methods.
     */
    public SdkPluginInfo(SdkVendorInfo sdkVendorInfo) {
        this.sdkVendorInfo = sdkVendorInfo;
    }

    public ApplicationBean getApplicationBean() {
        return mApplicationBean;
    }

    /**
     * Write-once guard: once a non-null bean is stored, any further call throws. Passing null
     * first leaves the field null, so a later call still succeeds.
     */
    public void setApplicationBean(ApplicationBean applicationBean) {
        if (mApplicationBean != null) {
            throw new RuntimeException("can not assign application bean again");
        }

        mApplicationBean = applicationBean;
    }

    /**
     * Returns null when no vendor info is attached instead of throwing.
     */
    public String getVendorID() {
        return sdkVendorInfo == null ? null : sdkVendorInfo.getVendorID();
    }

    public SdkVendorInfo getSdkVendorInfo() {
        return sdkVendorInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(apkDownloadPath);
        parcel.writeInt(processArchecture);
        parcel.writeString(mVerifyKey);
        parcel.writeParcelable(sdkVendorInfo, i);
        parcel.writeString(apkDestination);
        parcel.writeString(apkOptPath);

        parcel.writeString(libraryPath);
        parcel.writeInt(pluingType);
        parcel.writeInt(versionCode);
        parcel.writeString(versionName);
        parcel.writeString(signature);
        parcel.writeInt(minIotSdkLevel);
        parcel.writeInt(isSepreateProcess ? 1 : 0);
        parcel.writeString(iotAppImplClass);
        parcel.writeList(libraries);
        parcel.writeList(librariyMD5s);
        parcel.writeString(pkgName);
        parcel.writeBundle(options);
        parcel.writeList(mActivityInfos);
        parcel.writeList(mServiceInfos);
        parcel.writeBundle(services);
    }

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
     * Returns the live list rather than a copy, so any change the caller makes also changes equals
     * and hashCode for this instance.
     */
    public ArrayList<String> getLibraries() {
        return libraries;
    }

    public void addLibrary(String path) {
        libraries.add(path);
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
     * Appends to the MD5 list only; nothing in this class keeps its length in step with the
     * libraries list.
     */
    public void addLibMd5Json(String md5) {
        librariyMD5s.add(md5);
    }

    public long getLastestRun() {
        return lastestRun;
    }

    public void setLastestRun(long lastRun) {
        lastestRun = lastRun;
    }

    public Bundle getOptions() {
        return options;
    }

    public void setOptions(Bundle options) {
        this.options = options;
    }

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

    @Override
    public int hashCode() {
        int ret = 37;

        if (this.pkgName != null) {
            ret += this.pkgName.hashCode();
        }

        if (this.signature != null) {
            ret += this.signature.hashCode();
        }

        if (this.libraries != null) {
            ret += this.libraries.hashCode();
        }

        if (this.iotAppImplClass != null) {
            ret += this.iotAppImplClass.hashCode();
        }

        if (this.sdkVendorInfo != null) {
            ret += this.sdkVendorInfo.hashCode();
        }

        return ret;
    }

    @Override
    public boolean equals(Object obj) {
        boolean ret = false;
        if (obj instanceof SdkPluginInfo) {
            SdkPluginInfo node = (SdkPluginInfo) obj;
            ret = Objects.equals(this.pkgName, node.pkgName)
                    && Objects.equals(this.signature, node.signature)
                    && Objects.equals(this.libraries, node.libraries)
                    && Objects.equals(this.iotAppImplClass, node.iotAppImplClass)
                    && Objects.equals(this.sdkVendorInfo, node.sdkVendorInfo);
        }

        return ret;
    }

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
     * Compact form that takes the rpk package name from the vendor when one is attached and prints
     * null otherwise, followed by the version and package fields.
     */
    public String getSimpleString() {
        return "SdkPluginInfo{" +
                ", rpk=" + (sdkVendorInfo == null ? null : sdkVendorInfo.getRpkPackageName()) +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", minIotSdkLevel=" + minIotSdkLevel +
                ", pkgName='" + pkgName + '\'' +
                '}';
    }
}
