package com.vivo.vhome.debug;

import com.google.gson.Gson;
import com.vivo.iot.sdk.core.PluginParser;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.utils.Md5Utils;

import java.io.File;

/**
 * The plugin under debug, read from iot-debug-load.xml in UnionDebug.DEBUG_DIR: the vendor, the
 * device it stands for, and the plugin apk in the debug folder, which preparePlugin parses into
 * an SdkPluginInfo.
 */
public class DebugPluginInfo {
    private String rpkPackageName;
    private String pluginDir;
    private String apkFileName;
    private boolean autoStart;
    private String rpkName;
    private String versionName;
    private String pluginId;
    private String vendorId;
    private String pluginType;
    private String hash;
    private String deviceType;
    private String debugPath;
    private String debugUrl;
    private String token;
    private int status;
    private String rpkVersionCode;
    private String pluginName;
    private String appId;
    private int versionCode;
    private String downloadUrl;
    private transient SdkPluginInfo pluginInfo;

    /**
     * Parses the apk named in the config (pluginDir/apkFileName under the debug folder) into the
     * plugin info the plugin manager loads.
     */
    public void preparePlugin() {
        SdkVendorInfo vendorInfo = new SdkVendorInfo();
        vendorInfo.setVendorID(vendorId);
        vendorInfo.setVendorName(pluginName);
        vendorInfo.setToken(token);
        vendorInfo.setRpkPackageName(rpkPackageName);
        SdkPluginInfo info = new SdkPluginInfo(vendorInfo);
        String dir = UnionDebug.DEBUG_DIR + (pluginDir == null ? "" : pluginDir + File.separator);
        if (apkFileName != null) {
            File apk = new File(dir + apkFileName);
            info.setApkDownloadPath(apk.getAbsolutePath());
            if (apk.exists()) {
                info.setmVerifyKey(Md5Utils.getMD5ByFile(apk));
                PluginParser.parseApkPackage(info.getApkDownloadPath(), info);
            }
        }
        if (versionCode > 0) {
            info.setVersionCode(versionCode);
        }
        pluginInfo = info;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    public SdkPluginInfo getPluginInfo() {
        return pluginInfo;
    }

    public SdkPluginInfo getSdkPluginInfo() {
        return pluginInfo;
    }

    public SdkPluginInfo getDebugPluginInfo() {
        return pluginInfo;
    }

    public String getRpkPackageName() {
        return rpkPackageName;
    }

    public String getDebugRpkPackageName() {
        return rpkPackageName;
    }

    public String getPackageName() {
        return rpkPackageName;
    }

    public void setRpkPackageName(String rpkPackageName) {
        this.rpkPackageName = rpkPackageName;
    }

    public String getPluginDir() {
        return pluginDir;
    }

    public String getInstallPath() {
        return UnionDebug.DEBUG_DIR + (pluginDir == null ? "" : pluginDir);
    }

    public void setPluginDir(String pluginDir) {
        this.pluginDir = pluginDir;
    }

    public void setApkFileName(String apkFileName) {
        this.apkFileName = apkFileName;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public String getRpkName() {
        return rpkName;
    }

    public String getCpDeviceId() {
        return rpkName;
    }

    public String getAppName() {
        return rpkName;
    }

    public void setRpkName(String rpkName) {
        this.rpkName = rpkName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getCpOpenId() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getTitle() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getVendorId() {
        return vendorId;
    }

    public String getManufacturerId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getPluginType() {
        return pluginType;
    }

    public String getCategory() {
        return pluginType;
    }

    public void setPluginType(String pluginType) {
        this.pluginType = pluginType;
    }

    public String getHash() {
        return hash;
    }

    public String getSeries() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getName() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDebugPath() {
        return debugPath;
    }

    public void setDebugPath(String debugPath) {
        this.debugPath = debugPath;
    }

    public String getDebugUrl() {
        return debugUrl;
    }

    public String getIconUrl() {
        return debugUrl;
    }

    public String getIconPath() {
        return debugUrl;
    }

    public String getQRCode() {
        return debugUrl;
    }

    public void setDebugUrl(String debugUrl) {
        this.debugUrl = debugUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getStatus() {
        return status;
    }

    public int getFeatureSupport() {
        return status;
    }

    public int getSize() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPluginVersion() {
        return rpkVersionCode;
    }

    public void setRpkVersionCode(String rpkVersionCode) {
        this.rpkVersionCode = rpkVersionCode;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getCallFrom() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getNetworkConfigMode() {
        return versionCode;
    }

    public int getPluginVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
