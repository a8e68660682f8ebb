/*
 * Mutable record of one plugin, extending BaseInfo. It holds version data, manufacturer id and
 * file name, package names, signing values, path and launcher class, a supported H5 version range,
 * and download bookkeeping: id, state, percent, URI and size. Every field has an initializer, so a
 * fresh instance has no null strings; setters store values unchanged.
 */
package com.vivo.vhome.db;

public class PluginInfo extends BaseInfo {

    /**
     * String fields default to an empty string. Unlike the OperationCardInfo setters, these
     * setters store null as given and do not restore the default.
     */
    private String versionName = "";

    /**
     * The version code is a string, while rpkVersionCode and bestSdkVerCode are ints, so
     * comparisons between them need a conversion.
     */
    private String versionCode = "";

    private String manufacturerId = "";

    private String fileName = "";

    private String sdkPackageName = "";

    private String rpkPackageName = "";

    private int status  = 0; // 标识该插件的状态

    private String signDigest = "";

    private String path = "";

    private String launcherClsName = "";

    /**
     * The minimum and target H5 versions both start at 1; nothing here checks that minH5Ver stays
     * at or below targetH5Ver.
     */
    private int minH5Ver = 1;

    private int targetH5Ver = 1;

    /**
     * Starts at -1; setDownloadId stores any long, so -1 holds only until a setter call.
     */
    private long downloadId = -1;

    /**
     * downloadState starts at 1. downloadPercent starts at 0, and its setter does not clamp it to
     * 0 through 100.
     */
    private int downloadState = 1;

    private int downloadPercent = 0;

    private String downloadUri = "";

    private String signature = "";

    private int bestSdkVerCode = 0;

    /**
     * A long, so sizes beyond the int range fit.
     */
    private long pluginSize = 0L;

    /**
     * Starts at 1, unlike bestSdkVerCode, which starts at 0.
     */
    private int rpkVersionCode = 1;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSdkPackageName() {
        return sdkPackageName;
    }

    public void setSdkPackageName(String sdkPackageName) {
        this.sdkPackageName = sdkPackageName;
    }

    public String getRpkPackageName() {
        return rpkPackageName;
    }

    public void setRpkPackageName(String rpkPackageName) {
        this.rpkPackageName = rpkPackageName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSignDigest() {
        return signDigest;
    }

    public void setSignDigest(String signDigest) {
        this.signDigest = signDigest;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLauncherClsName() {
        return launcherClsName;
    }

    public void setLauncherClsName(String launcherClsName) {
        this.launcherClsName = launcherClsName;
    }

    public int getMinH5Ver() {
        return minH5Ver;
    }

    public void setMinH5Ver(int minH5Ver) {
        this.minH5Ver = minH5Ver;
    }

    public int getTargetH5Ver() {
        return targetH5Ver;
    }

    public void setTargetH5Ver(int targetH5Ver) {
        this.targetH5Ver = targetH5Ver;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getDownloadPercent() {
        return downloadPercent;
    }

    public void setDownloadPercent(int downloadPercent) {
        this.downloadPercent = downloadPercent;
    }

    public String getDownloadUri() {
        return downloadUri;
    }

    public void setDownloadUri(String downloadUri) {
        this.downloadUri = downloadUri;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getBestSdkVerCode() {
        return bestSdkVerCode;
    }

    public void setBestSdkVerCode(int bestSdkVerCode) {
        this.bestSdkVerCode = bestSdkVerCode;
    }

    public int getRpkVersionCode() {
        return rpkVersionCode;
    }

    public void setRpkVersionCode(int rpkVersionCode) {
        this.rpkVersionCode = rpkVersionCode;
    }

    public long getPluginSize() {
        return pluginSize;
    }

    public void setPluginSize(long pluginSize) {
        this.pluginSize = pluginSize;
    }

    public boolean isValid() {
        return true;
    }

    @Override
    public String toString() {
        // Prints minH5Ver and targetH5Ver in quotes even though they are ints, and leaves out
        // pluginSize and rpkVersionCode.
        return "PluginInfo{" +
                "versionName='" + versionName + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", manufacturerId='" + manufacturerId + '\'' +
                ", fileName='" + fileName + '\'' +
                ", sdkPackageName='" + sdkPackageName + '\'' +
                ", rpkPackageName='" + rpkPackageName + '\'' +
                ", status=" + status +
                ", signDigest='" + signDigest + '\'' +
                ", path='" + path + '\'' +
                ", launcherClsName='" + launcherClsName + '\'' +
                ", minH5Ver='" + minH5Ver + '\'' +
                ", targetH5Ver='" + targetH5Ver + '\'' +
                ", downloadId=" + downloadId +
                ", downloadState=" + downloadState +
                ", downloadPercent=" + downloadPercent +
                ", downloadUri='" + downloadUri + '\'' +
                ", signature='" + signature + '\'' +
                ", bestSdkVerCode=" + bestSdkVerCode +
                '}';
    }
}
