/*
 * Holds one device's state as a mutable bean extending BaseInfo: identifiers, manufacturer and
 * catalog text, room placement, online and power state, Wi-Fi provisioning values, and an integer
 * of feature flags. Callers mostly use getters and setters, and several string getters return an
 * empty string when the field is null. Capability questions pass mFeatureSupport and one
 * FeatureSupportEnum constant to FeatureSupportEnum.isSupported, and a few also check the
 * manufacturer id or the shared state. The class has three comparisons of different breadth,
 * localEquals, addedEquals and equals with hashCode, plus clone(DeviceInfo), which overwrites this
 * instance from another. A closing block of alias accessors maps other field names onto the same
 * fields.
 */
package com.vivo.vhome.db;

import android.text.TextUtils;

import com.vivo.vhome.push.PushBean.DeviceProperties;
import com.vivo.vhome.utils.FeatureSupportEnum;
import com.vivo.vhome.utils.OsUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Fields are plain unsynchronized instance state. Most string fields start as empty strings, but
 * the ones declared from mProductMall and mNetConfigPath onward start as null, which is why only
 * some getters guard against null.
 */
public class DeviceInfo extends BaseInfo {
    /**
     * Defaults to 0. equals and hashCode include it, so two records that differ only in id are
     * unequal, while localEquals and addedEquals ignore it.
     */
    private int mId = 0;
    /**
     * equals and hashCode include this, but localEquals and addedEquals do not.
     */
    private long mOrderIdInRoom = 0; // 用于添加设备到特定房间页，server排序ID
    /**
     * getProductId reports a stored null as an empty string, but the alias getDeviceId returns the
     * raw field. addedEquals compares it and localEquals does not.
     */
    private String mProductId = "";   // 设备主键id
    private String mCpOpenId = "";    // 第三方设备的openid
    private String mCpDeviceId = "";  // 第三方设备id
    /**
     * isValid requires this to be non-empty only when the cloud feature flag is set.
     */
    private String mCpDeviceType = "";
    private String mDeviceUid = "";
    private String mParentDeviceId = ""; // 用于子网关
    /**
     * Also written through setOnline. A change here alone makes addedEquals and equals report a
     * difference.
     */
    private int mStatus = 0;  // 设备状态, 0 离线、1 在线
    private String mPowerState = ""; // on: 设备开机、off: 设备关机
    private String mStatusText = "";  // “设备开机” or "设备关机"
    /**
     * These three -1 defaults are printed by toString but are left out of equals, hashCode and
     * clone, so a clone keeps its own values.
     */
    private int mBrandId = -1;
    private int mAreaId = -1;
    private int mSpId = -1;
    /**
     * Also exposed as getNetworkConfigType. localEquals compares it before any string field, but
     * addedEquals does not look at it.
     */
    private int mNetworkConfigMode = -1;  // 配网模式代码
    private String mLogoUrl = "";  // 产品图片 url
    private String mProductUrl = "";
    private String mCategory = "";  // 产品大类：音频类、健康类
    private String mKind = "";
    private String mSeries = "";  // 设备小类：电视类、路由器类
    private long mClassId = -1;   // 设备分类ID
    /**
     * Feeds getModelPrimaryName, either alone or appended to a manufacturer name.
     */
    private String mClassName = "";  // 设备产品名简称：体脂称、sw手表
    private String mName = "";    // 设备产品名称：蓝牙体脂称、蓝牙智能手环
    private String mNameEn = "";  // 设备英文名
    private String mManufacturerCode = "";
    private String mManufacturerId = "";       // 厂商ID
    private String mManufacturerName = "";     // 厂商中文名称
    /**
     * getModelManufacturerName and the last branch of getModelPrimaryName prefer this value and
     * fall back to mManufacturerName when it is empty or null.
     */
    private String mManufacturerShortName = ""; // 厂商简称
    private String mManufacturerNameEn = "";   // 厂商英文简称
    private boolean mLocal = false;            // 是否为本地设备
    private String mOpenId = "";               // 用户唯一 ID
    private int mRoomId = 0;
    private String mRoomName = "";
    private String mDeviceSn = "";             // 蓝牙设备SN号
    private String mDeviceMac = "";            // 设备MAC地址
    /**
     * getFlagMode reports this as 1 for true and 0 for false.
     */
    private boolean mCommonDevice = false;     // 是否为设备列表中的常用设备
    /**
     * Created once here and refilled in place by setDeviceStatus. clone replaces the reference
     * with the source's map, after which both instances hold the same map object.
     */
    private HashMap<String, Object> mStatusMap = new HashMap<>();
    private String mQRCode = "";   // 二维码
    private String deviceSSID;// 设备SSID
    private String mWifiRouterSsid = "";
    private String mWifiRouterPwd = "";
    private String mWifiRouterBssid = "";
    private String mWifiRouterCapabilities = "";
    private String mCallFrom = "";
    /**
     * localEquals and addedEquals both return false at once when this differs, before any string
     * comparison.
     */
    private int mFeatureSupport = 0; // 设备支持的特性，按位标记
    private String extraJson = "";
    private String requestId = "";
    /**
     * getDist reports a null here as an empty string.
     */
    private String dist = "";
    /**
     * A true value makes isCleanCloudDataSupport return false even when its flag is set.
     */
    private boolean isShared = false;
    private String mProductMall;//商品详情页面链接
    private DeviceFoundInfo mDeviceFoundInfo;
    private String mProductCardImg = "";
    private String mProductDesc = "";
    private int mTypeId = -1;
    private boolean isNew = false;
    private String mCustomProductName = "";
    /**
     * Held as a string with default "0". localEquals, addedEquals and equals all compare it as
     * text.
     */
    private String mRpkFromType = "0";
    private long mTimestamp = 0;
    private boolean mIsNewSupport;
    private String mNetConfigPath;
    private String mControlPath;
    private String nfcTagId;
    private int displayStatus;
    private String pluginManufacturerId;
    private String rpkNetworkPackageName;
    private String mNfcDeeplink;
    private String authDeepLink;
    private String mFrom;
    private String mAlarmType;
    private String mRpkPackageName;
    private int mConfigNetworkFrom;
    private int mFrequency;
    private int mSupportExpand;
    private List<DeviceProperties> mProperties; // 设备属性列表
    private String mIotManufacturerId;
    private String mIotManufacturerShortName;
    private int mConfirmStatus;
    private String authCp;
    private int displayEnd;
    private String mDeviceTypeName = ""; // 设备型号名称
    private String mGroupKey = ""; // 同型号设备的分组
    private String mDeviceSetting = ""; // 设备设置项json
    private String mScanType = "";
    private String mVendorCode = "";
    /**
     * When true, isSupported returns true without running the isValid checks.
     */
    private boolean mValid = false; // 产品列表中可添加的型号

    /**
     * Exposed under an Expand-prefixed name. clone, equals, localEquals and addedEquals all cover
     * the field, but hashCode does not hash it.
     */
    public String getExpandPluginManufacturerId() {
        return pluginManufacturerId;
    }

    public void setExpandPluginManufacturerId(String pluginManufacturerId) {
        this.pluginManufacturerId = pluginManufacturerId;
    }

    public String getExpandRpkNetworkPackageName() {
        return rpkNetworkPackageName;
    }

    public void setExpandRpkNetworkPackageName(String rpkNetworkPackageName) {
        this.rpkNetworkPackageName = rpkNetworkPackageName;
    }

    public String getNfcDeeplink() {
        return mNfcDeeplink;
    }

    public void setNfcDeeplink(String nfcDeeplink) {
        mNfcDeeplink = nfcDeeplink;
    }

    public String getAuthDeepLink() {
        return authDeepLink;
    }

    public void setAuthDeepLink(String authDeepLink) {
        this.authDeepLink = authDeepLink;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public String getNfcTagId() {
        return nfcTagId;
    }

    public void setNfcTagId(String nfcTagId) {
        this.nfcTagId = nfcTagId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    public int getBrandId() {
        return mBrandId;
    }

    public void setBrandId(int brandId) {
        mBrandId = brandId;
    }

    public int getAreaId() {
        return mAreaId;
    }

    public void setAreaId(int areaId) {
        mAreaId = areaId;
    }

    public int getSpId() {
        return mSpId;
    }

    public void setSpId(int spId) {
        mSpId = spId;
    }

    public void setOrderIdInRoom(long orderId) {
        mOrderIdInRoom = orderId;
    }

    public long getOrderIdInRoom() {
        return mOrderIdInRoom;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    /**
     * A null passed to setProductId is reported here as an empty string. Callers comparing against
     * "" therefore treat null and empty alike.
     */
    public String getProductId() {
        return mProductId == null ? "" : mProductId;
    }

    public String getCpDeviceId() {
        return mCpDeviceId == null ? "" : mCpDeviceId;
    }

    public void setCpDeviceId(String cpDeviceId) {
        mCpDeviceId = cpDeviceId;
    }

    public String getCpDeviceType() {
        return mCpDeviceType == null ? "" : mCpDeviceType;
    }

    public void setCpDeviceType(String cpDeviceType) {
        mCpDeviceType = cpDeviceType;
    }

    public void setDeviceUid(String deviceUid) {
        mDeviceUid = deviceUid;
    }

    /**
     * Same null-to-empty rule as getProductId. getStandardDeviceId returns the raw field instead.
     */
    public String getDeviceUid() {
        return mDeviceUid == null ? "" : mDeviceUid;
    }

    public String getParentDeviceId() {
        // Unlike the id getters around it, this returns the field as stored, so a null set earlier
        // comes back as null.
        return mParentDeviceId;
    }

    public void setParentDeviceId(String parentDeviceId) {
        mParentDeviceId = parentDeviceId;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setPowerState(String powerState) {
        mPowerState = powerState;
    }

    public String getPowerState() {
        return mPowerState;
    }

    public String getStatusText() {
        return mStatusText;
    }

    public void setStatusText(String statusText) {
        mStatusText = statusText;
    }

    public String getAlarmType() {
        return mAlarmType;
    }

    public void setAlarmType(String alarmType) {
        mAlarmType = alarmType;
    }

    public void setLogoUrl(String path) {
        mLogoUrl = path;
    }

    public String getProductUrl() {
        return mProductUrl;
    }

    public String getLogoUrl() {
        // Normalises null to an empty string. The alias getProductImg returns the raw field.
        return mLogoUrl == null ? "" : mLogoUrl;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public void setSeries(String series) {
        mSeries = series;
    }

    public String getSeries() {
        return mSeries == null ? "" : mSeries;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        // Normalises null to an empty string. isValid reads mName directly, and TextUtils.isEmpty
        // treats null and empty alike.
        return mName == null ? "" : mName;
    }

    public void setNameEn(String nameEn) {
        mNameEn = nameEn;
    }

    public String getNameEn() {
        return mNameEn == null ? "" : mNameEn;
    }

    public void setManufacturerCode(String manufacturerCode) {
        mManufacturerCode = manufacturerCode;
    }

    public String getManufacturerCode() {
        return mManufacturerCode == null ? "" : mManufacturerCode;
    }

    public void setManufacturerId(String manufacturerId) {
        mManufacturerId = manufacturerId;
    }

    public String getManufacturerId() {
        return mManufacturerId == null ? "" : mManufacturerId;
    }

    public void setManufacturerName(String manufacturerName) {
        mManufacturerName = manufacturerName;
    }

    public String getManufacturerName() {
        return mManufacturerName == null ? "" : mManufacturerName;
    }

    public void setManufacturerShortName(String manufacturerShortName) {
        mManufacturerShortName = manufacturerShortName;
    }

    public String getManufacturerShortName() {
        return mManufacturerShortName == null ? "" : mManufacturerShortName;
    }

    public void setManufacturerNameEn(String manufacturerNameEn) {
        mManufacturerNameEn = manufacturerNameEn;
    }

    public String getManufacturerNameEn() {
        return mManufacturerNameEn == null ? "" : mManufacturerNameEn;
    }

    public void setCpOpenId(String cpOpenId) {
        mCpOpenId = cpOpenId;
    }

    public String getCpOpenId() {
        return mCpOpenId;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public void setRoomId(int roomId) {
        mRoomId = roomId;
    }

    public int getRoomId() {
        return mRoomId;
    }

    public void setRoomName(String name) {
        mRoomName = name;
    }

    public String getRoomName() {
        return mRoomName;
    }

    public void setLocal(boolean local) {
        mLocal = local;
    }

    public boolean isLocal() {
        return mLocal;
    }

    /**
     * Decides whether the record is usable from three gates, in order: required text fields,
     * cloud-only fields, then platform support.
     */
    public boolean isValid() {
        // Name and third-party device id are required in every case. Either being null or empty
        // ends the check.
        if (TextUtils.isEmpty(mName) || TextUtils.isEmpty(mCpDeviceId)) {
            return false;
        }
        // Open id and device type matter only for cloud-supported devices. For example, with the
        // cloud flag set and mCpOpenId empty the result is false, while the same record without
        // the flag passes this gate.
        if ((TextUtils.isEmpty(mCpOpenId) || TextUtils.isEmpty(mCpDeviceType)) && isCloudSupport()) {
            return false;
        }
        // Passing the field gates is not enough. The result also needs OsUtils2.isOwnBrandPhone()
        // to be true or the third-phone flag to be set.
        return OsUtils2.isOwnBrandPhone() || isThirdPhoneSupport();
    }

    public int getNetworkConfigMode() {
        return mNetworkConfigMode;
    }

    public void setNetworkConfigMode(int mode) {
        mNetworkConfigMode = mode;
    }

    public String getKind() {
        return mKind;
    }

    public void setKind(String kind) {
        mKind = kind;
    }

    public long getClassId() {
        return mClassId;
    }

    public void setClassId(long classId) {
        mClassId = classId;
    }

    public String getClassName() {
        return mClassName == null ? "" : mClassName;
    }

    public void setClassName(String className) {
        mClassName = className;
    }

    public String getDeviceSn() {
        return mDeviceSn;
    }

    public void setDeviceMac(String deviceMac) {
        mDeviceMac = deviceMac;
    }

    public String getDeviceMac() {
        return mDeviceMac;
    }

    public void setDeviceSn(String deviceSn) {
        mDeviceSn = deviceSn;
    }

    public boolean isCommonDevice() {
        return mCommonDevice;
    }

    public void setCommonDevice(boolean commonDevice) {
        mCommonDevice = commonDevice;
    }

    public void setDeviceStatus(HashMap<String, Object> map) {
        // Clearing first drops keys that are absent from the new map instead of merging. A null
        // argument makes putAll throw NullPointerException after the old entries are already gone.
        mStatusMap.clear();
        mStatusMap.putAll(map);
    }

    public HashMap<String, Object> getDeviceStatusMap() {
        // Returns the live map rather than a copy. Changes made by the caller alter this object's
        // state and its equals and hashCode results.
        return mStatusMap;
    }

    public String getQRCode() {
        return mQRCode;
    }

    public void setQRCode(String code) {
        mQRCode = code;
    }

    public String getDeviceSSID() {
        return deviceSSID;
    }

    public void setDeviceSSID(String deviceSSID) {
        this.deviceSSID = deviceSSID;
    }

    public String getWifiRouterSsid() {
        return mWifiRouterSsid;
    }

    public void setWifiRouterSsid(String wifiRouterSsid) {
        mWifiRouterSsid = wifiRouterSsid;
    }

    public String getWifiRouterPwd() {
        return mWifiRouterPwd;
    }

    public void setWifiRouterPwd(String wifiRouterPwd) {
        mWifiRouterPwd = wifiRouterPwd;
    }

    public String getWifiRouterBssid() {
        return mWifiRouterBssid;
    }

    public void setWifiRouterBssid(String wifiRouterBssid) {
        mWifiRouterBssid = wifiRouterBssid;
    }

    public String getWifiRouterCapabilities() {
        return mWifiRouterCapabilities;
    }

    public int getFrequency() {
        return mFrequency;
    }

    public void setFrequency(int mFrequency) {
        this.mFrequency = mFrequency;
    }

    public int getTypeId() {
        return mTypeId;
    }

    public void setTypeId(int typeId) {
        mTypeId = typeId;
    }

    public void setWifiRouterCapabilities(String wifiRouterCapabilities) {
        mWifiRouterCapabilities = wifiRouterCapabilities;
    }

    public String getCallFrom() {
        return mCallFrom;
    }

    public void setCallFrom(String callFrom) {
        mCallFrom = callFrom;
    }

    public int getFeatureSupport() {
        return mFeatureSupport;
    }

    public void setFeatureSupport(int mFeatureSupport) {
        this.mFeatureSupport = mFeatureSupport;
    }

    public int getConfirmStatus() {
        return mConfirmStatus;
    }

    public void setConfirmStatus(int confirmStatus) {
        mConfirmStatus = confirmStatus;
    }

    public List<DeviceProperties> getProperties() {
        return mProperties;
    }

    public void setProperties(List<DeviceProperties> properties) {
        mProperties = properties;
    }

    /**
     * Each capability check from here on passes mFeatureSupport and a single FeatureSupportEnum
     * constant to FeatureSupportEnum.isSupported.
     */
    public boolean isPluginSupport() {
        return (FeatureSupportEnum.isSupported(mFeatureSupport, FeatureSupportEnum.PLUGIN_SUPPORT));
    }

    public boolean isCloudSupport() {
        return (FeatureSupportEnum.isSupported(mFeatureSupport, FeatureSupportEnum.CLOUD_SUPPORT));
    }

    public boolean isShareSupport() {
        return (FeatureSupportEnum.isSupported(mFeatureSupport, FeatureSupportEnum.SHARE_SUPPORT));
    }

    public boolean isCleanCloudDataSupport() {
        // Needs both conditions: the flag is set and the device is not shared. A shared device
        // gives false whatever the flag.
        return (FeatureSupportEnum.isSupported(mFeatureSupport, FeatureSupportEnum.CLEAR_SHOPPING) && !isShared);
    }

    public boolean isIntelligentComponentSupport() {
        return (FeatureSupportEnum.isSupported(mFeatureSupport, FeatureSupportEnum.INTELLIGENT_COMPONENT_SUPPORT));
    }

    public boolean isLockScreenComponentSupport() {
        return (FeatureSupportEnum.isSupported(mFeatureSupport, FeatureSupportEnum.LOCK_SCREEN_COMPONENT_SUPPORT));
    }

    public boolean isShortcutSupport() {
        // The constant is the receiver of equals, so a null mManufacturerId yields true instead of
        // throwing. Only this one id turns shortcuts off.
        if ("hikvisionys7".equals(mManufacturerId)) {
            return false;
        }
        return true;
    }

    public boolean configUseRpk() {
        return (FeatureSupportEnum.isSupported(mFeatureSupport, FeatureSupportEnum.CONNECT_PAGE_USE_RPK));
    }

    public boolean configUsePlugin() {
        return (FeatureSupportEnum.isSupported(mFeatureSupport, FeatureSupportEnum.CONNECT_PAGE_USE_PLUGIN));
    }

    public boolean configUseNative() {
        return (FeatureSupportEnum.isSupported(mFeatureSupport, FeatureSupportEnum.CONNECT_PAGE_USE_NATIVE));
    }

    public boolean controlUseRpk() {
        return (FeatureSupportEnum.isSupported(mFeatureSupport, FeatureSupportEnum.CONTRL_PAGE_USE_RPK));
    }

    public boolean controlUsePlugin() {
        return (FeatureSupportEnum.isSupported(mFeatureSupport, FeatureSupportEnum.CONTRL_PAGE_USE_PLUGIN));
    }

    public boolean isIntelligence() {
        return (FeatureSupportEnum.isSupported(mFeatureSupport, FeatureSupportEnum.INTELLIGENCE_SUPPORT));
    }

    public boolean isNotSupportScene() {
        return (FeatureSupportEnum.isSupported(mFeatureSupport, FeatureSupportEnum.NOT_SUPPORT_SCENE));
    }

    public boolean is5GSupport() {
        return (FeatureSupportEnum.isSupported(mFeatureSupport, FeatureSupportEnum.CONNECT_5G_SUPPORT));
    }

    public boolean isHealthSport() {
        return (FeatureSupportEnum.isSupported(mFeatureSupport, FeatureSupportEnum.HEALTH_SPROTS_SUPPORT));
    }

    public boolean isFloatBuySupport() {
        return (FeatureSupportEnum.isSupported(mFeatureSupport, FeatureSupportEnum.FLOAT_BUY_SUPPORT));
    }

    public boolean isThirdPhoneSupport() {
        return (FeatureSupportEnum.isSupported(mFeatureSupport, FeatureSupportEnum.THREE_WAY_PHONE_SUPPORT));
    }

    public boolean isSupport64bit() {
        // A set flag decides at once. Otherwise the manufacturer id decides.
        if (FeatureSupportEnum.isSupported(mFeatureSupport, FeatureSupportEnum.BIT_64_SUPPORT)) {
            return true;
        }
        int brand = -1;
        // getManufacturerId turns null into an empty string, which reaches default. A switch on a
        // null String would throw NullPointerException.
        switch (getManufacturerId()) {
            case "hikvisionys7":
                brand = 0;
                break;
            case "Anker":
                brand = 1;
                break;
            default:
                break;
        }
        // Both listed ids map to false and every other id maps to true. For example, an empty id
        // leaves brand at -1 and gives true.
        switch (brand) {
            case 0:
                return false;
            case 1:
                return false;
            default:
                return true;
        }
    }

    public boolean isSupportAndroidQ() {
        // Same decision as isSupport64bit, but with ANDROIDQ_SUPPORT as the overriding flag and
        // the same two ids returning false.
        if (FeatureSupportEnum.isSupported(mFeatureSupport, FeatureSupportEnum.ANDROIDQ_SUPPORT)) {
            return true;
        }
        int brand = -1;
        // Reads through getManufacturerId for the same null-safety reason as in isSupport64bit.
        switch (getManufacturerId()) {
            case "hikvisionys7":
                brand = 0;
                break;
            case "Anker":
                brand = 1;
                break;
            default:
                break;
        }
        switch (brand) {
            case 0:
                return false;
            case 1:
                return false;
            default:
                return true;
        }
    }

    public boolean isSupportWifiChoose() {
        return (FeatureSupportEnum.isSupported(mFeatureSupport, FeatureSupportEnum.NEW_WIFI_CHOOSE_SUPPORT));
    }

    public String getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getDist() {
        // TextUtils.isEmpty covers null, so callers get an empty string rather than null.
        return TextUtils.isEmpty(dist) ? "" : dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public boolean isShared() {
        return isShared;
    }

    public void setShared(boolean shared) {
        isShared = shared;
    }
    public String getProductMall() {
        return mProductMall;
    }

    public void setProductMall(String mProductMall) {
        this.mProductMall = mProductMall;
    }

    public DeviceFoundInfo getDeviceFoundInfo() {
        return mDeviceFoundInfo;
    }
    public void setDeviceFoundInfo(DeviceFoundInfo info) {
        mDeviceFoundInfo = info;
    }

    public String getProductCardImg() {
        return mProductCardImg;
    }

    public void setProductCardImg(String mProductCardImg) {
        this.mProductCardImg = mProductCardImg;
    }

    public String getProductDesc() {
        return mProductDesc;
    }

    public void setProductDesc(String mProductDesc) {
        this.mProductDesc = mProductDesc;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public String getCustomProductName() {
        return mCustomProductName;
    }

    public void setCustomProductName(String customProductName) {
        mCustomProductName = customProductName;
    }

    public boolean isNewSupport() {
        return mIsNewSupport;
    }

    public void setNewSupport(boolean newSupport) {
        mIsNewSupport = newSupport;
    }

    public String getRpkFromType() {
        return mRpkFromType;
    }

    public void setRpkFromType(String rpkFromType) {
        mRpkFromType = rpkFromType;
    }

    public String getNetConfigPath() {
        return mNetConfigPath;
    }

    public void setNetConfigPath(String netConfigPath) {
        mNetConfigPath = netConfigPath;
    }

    public String getControlPath() {
        return mControlPath;
    }

    public void setControlPath(String controlPath) {
        mControlPath = controlPath;
    }

    public int getDisplayStatus() {
        return displayStatus;
    }

    public void setDisplayStatus(int displayStatus) {
        this.displayStatus = displayStatus;
    }

    public String getAuthCp() {
        return authCp;
    }

    public void setAuthCp(String authCp) {
        this.authCp = authCp;
    }

    public String getRpkPackageName() {
        return mRpkPackageName;
    }

    public void setRpkPackageName(String rpkPackageName) {
        mRpkPackageName = rpkPackageName;
    }

    public int getSupportExpand() {
        return mSupportExpand;
    }

    public void setSupportExpand(int supportExpand) {
        mSupportExpand = supportExpand;
    }

    public int getDisplayEnd() {
        return displayEnd;
    }

    public boolean getDisplayOnCar() {
        // Only displayEnd equal to 1 counts. For example, 0, 2 or any other value gives false.
        return getDisplayEnd() == 1;
    }

    public void setDisplayEnd(int displayEnd) {
        this.displayEnd = displayEnd;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    public int getConfigNetworkFrom() {
        return mConfigNetworkFrom;
    }

    public void setConfigNetworkFrom(int configNetworkFrom) {
        mConfigNetworkFrom = configNetworkFrom;
    }

    public String getIotManufacturerId() {
        return mIotManufacturerId;
    }

    public void setIotManufacturerId(String iotManufacturerId) {
        mIotManufacturerId = iotManufacturerId;
    }

    public String getIotManufacturerShortName() {
        return mIotManufacturerShortName;
    }

    public void setIotManufacturerShortName(String iotManufacturerShortName) {
        mIotManufacturerShortName = iotManufacturerShortName;
    }

    /**
     * 获取设备型号展示主名
     *
     * 1. 有自定义名称时使用自定义名称
     * 2. 部分厂商只使用ClassName字段
     * 3. 部分厂商使用Name字段
     * 4. 其余使用厂商简称(为空时使用厂商名称)加ClassName
     *
     * @return 设备主名称
     */
    public String getModelPrimaryName() {
        // A non-empty custom name overrides every manufacturer rule below.
        if (!TextUtils.isEmpty(mCustomProductName)) {
            return mCustomProductName;
        }

        // For these two ids the class name alone is returned, even when it is empty or null.
        if (TextUtils.equals(mManufacturerId, "miaoplus")
        || TextUtils.equals(mManufacturerId, "lecast")) {
            return mClassName;
        }

        // This id returns the full product name instead of the class name.
        if (TextUtils.equals(mManufacturerId, "vivo_gamepad")) {
            return mName;
        }

        // Example: short name empty, mManufacturerName "A" and mClassName "B" give "AB". Java
        // concatenation renders a null part as the text null.
        if (TextUtils.isEmpty(mManufacturerShortName)) {
            return mManufacturerName + mClassName;
        }

        // Example: short name "S" and class name "B" give "SB".
        return mManufacturerShortName + mClassName;
    }

    /**
     * 获取设备厂商展示名: ManufacturerShortName为空时使用ManufacturerName
     *
     * @return 厂商名称
     */
    public String getModelManufacturerName() {
        // A null or empty short name falls through, so the result can be null when
        // mManufacturerName is null.
        if (!TextUtils.isEmpty(mManufacturerShortName)) {
            return mManufacturerShortName;
        }
        return mManufacturerName;
    }

    /**
     * Compares catalog and presentation fields: config mode, feature bits, names, manufacturer,
     * paths and package names. It ignores per-instance fields such as mId, room, status and device
     * ids, so two added copies of one model can compare equal.
     */
    public boolean localEquals(DeviceInfo v) {
        if (v == null) {
            return false;
        }

        // After the identity shortcut, the two int fields are compared first, so a differing
        // record is rejected before the long string chain.
        if (this == v) {
            return true;
        } else if (mNetworkConfigMode != v.mNetworkConfigMode) {
            return false;
        } else if (mFeatureSupport != v.mFeatureSupport) {
            return false;
        } else {
            // TextUtils.equals treats two nulls as equal but a null and an empty string as
            // different. Objects.equals boxes mSupportExpand and compares values, and mProperties
            // relies on the list's own equals.
            return TextUtils.equals(mLogoUrl, v.mLogoUrl) &&
                    TextUtils.equals(mClassName, v.mClassName) &&
                    TextUtils.equals(mName, v.mName) &&
                    TextUtils.equals(mNameEn, v.mNameEn) &&
                    TextUtils.equals(mCategory, v.mCategory) &&
                    TextUtils.equals(mSeries, v.mSeries) &&
                    TextUtils.equals(mManufacturerId, v.mManufacturerId) &&
                    TextUtils.equals(mManufacturerName, v.mManufacturerName) &&
                    TextUtils.equals(mManufacturerShortName, v.mManufacturerShortName) &&
                    TextUtils.equals(mKind, v.mKind) &&
                    TextUtils.equals(mRpkFromType, v.mRpkFromType) &&
                    TextUtils.equals(mNetConfigPath, v.mNetConfigPath) &&
                    TextUtils.equals(mControlPath, v.mControlPath) &&
                    TextUtils.equals(mRpkPackageName, v.mRpkPackageName) &&
                    TextUtils.equals(pluginManufacturerId, v.pluginManufacturerId) &&
                    TextUtils.equals(rpkNetworkPackageName, v.rpkNetworkPackageName) &&
                    TextUtils.equals(mCustomProductName, v.mCustomProductName) &&
                    Objects.equals(mSupportExpand, v.mSupportExpand) &&
                    Objects.equals(mProperties, v.mProperties) &&
                    Objects.equals(mIotManufacturerId, v.mIotManufacturerId);
        }
    }

    /**
     * Wider than localEquals for the user's added devices. It adds room, type id, online status,
     * product, uid and cp ids, card image and description, nfc tag, extraJson and confirm status,
     * but leaves out config mode, class name, English name and mIotManufacturerId.
     */
    public boolean addedEquals(DeviceInfo v) {
        boolean ret = true;

        if (v == null) {
            return false;
        }

        if (this == v) {
            return true;
        }
        // Feature bits are checked before the chain, so differing flags return false without
        // comparing any string.
        if (mFeatureSupport != v.mFeatureSupport) {
            return false;
        }
        // A difference in any single field makes this false. For example, the same device moved
        // from room 1 to room 2 differs only in mRoomId and returns false.
        boolean deviceInfoRet = mRoomId == v.mRoomId && mTypeId == v.mTypeId && mStatus == v.mStatus &&
                TextUtils.equals(mProductId, v.mProductId) &&
                TextUtils.equals(mDeviceUid, v.mDeviceUid) &&
                TextUtils.equals(mParentDeviceId, v.mParentDeviceId) &&
                TextUtils.equals(mCpOpenId, v.mCpOpenId) &&
                TextUtils.equals(mCpDeviceId, v.mCpDeviceId) &&
                TextUtils.equals(mCpDeviceType, v.mCpDeviceType) &&
                TextUtils.equals(mLogoUrl, v.mLogoUrl) &&
                TextUtils.equals(mCategory, v.mCategory) &&
                TextUtils.equals(mSeries, v.mSeries) &&
                TextUtils.equals(mManufacturerId, v.mManufacturerId) &&
                TextUtils.equals(mManufacturerName, v.mManufacturerName) &&
                TextUtils.equals(mManufacturerShortName, v.mManufacturerShortName) &&
                TextUtils.equals(mKind, v.mKind) &&
                TextUtils.equals(mName, v.mName) &&
                TextUtils.equals(mProductCardImg, v.mProductCardImg) &&
                TextUtils.equals(mProductDesc, v.mProductDesc) &&
                TextUtils.equals(mCustomProductName, v.mCustomProductName) &&
                TextUtils.equals(mRpkFromType, v.mRpkFromType) &&
                TextUtils.equals(mNetConfigPath, v.mNetConfigPath) &&
                TextUtils.equals(nfcTagId, v.nfcTagId) &&
                TextUtils.equals(mControlPath, v.mControlPath) &&
                TextUtils.equals(mRpkPackageName, v.mRpkPackageName) &&
                TextUtils.equals(extraJson, v.extraJson) &&
                TextUtils.equals(pluginManufacturerId, v.pluginManufacturerId) &&
                TextUtils.equals(rpkNetworkPackageName, v.rpkNetworkPackageName) &&
                Objects.equals(mSupportExpand, v.mSupportExpand) &&
                Objects.equals(mProperties, v.mProperties) &&
                Objects.equals(mConfirmStatus, v.mConfirmStatus);

        // Matter 类设备额外比较 extraJson
        if (TextUtils.equals(v.getManufacturerId(), "vivo_matter")) {
            // The manufacturer id is read from the argument, not from this object.
            ret = deviceInfoRet && TextUtils.equals(extraJson, v.extraJson);
        } else {
            ret = deviceInfoRet;
        }
        return ret;
    }

    /**
     * Overwrites this instance from v and returns this; it does not create a new object. A null v
     * throws NullPointerException at the first read. Fields not assigned here, such as mBrandId,
     * mAreaId, mSpId, isNew, mTimestamp, mIotManufacturerId and displayEnd, keep this object's
     * previous values.
     */
    public DeviceInfo clone(DeviceInfo v) {
        mId = v.mId;
        mOrderIdInRoom = v.mOrderIdInRoom;
        mProductId= v.mProductId;
        mCpOpenId = v.mCpOpenId;
        mCpDeviceId = v.mCpDeviceId;
        mCpDeviceType = v.mCpDeviceType;
        mDeviceUid = v.mDeviceUid;
        mParentDeviceId = v.mParentDeviceId;
        mStatus = v.mStatus;
        mPowerState = v.mPowerState;
        mStatusText = v.mStatusText;
        mNetworkConfigMode = v.mNetworkConfigMode;
        mLogoUrl = v.mLogoUrl;
        mCategory = v.mCategory;
        mKind = v.mKind;
        mSeries = v.mSeries;
        mClassId = v.mClassId;
        mClassName = v.mClassName;
        mName = v.mName;
        mNameEn = v.mNameEn;
        mManufacturerCode = v.mManufacturerCode;
        mManufacturerId = v.mManufacturerId;
        mManufacturerName = v.mManufacturerName;
        mManufacturerShortName = v.mManufacturerShortName;
        mManufacturerNameEn = v.mManufacturerNameEn;
        mLocal = v.mLocal;
        mOpenId = v.mOpenId;
        mRoomId = v.mRoomId;
        mRoomName = v.mRoomName;
        mDeviceSn = v.mDeviceSn;
        mDeviceMac = v.mDeviceMac;
        mCommonDevice = v.mCommonDevice;
        // Assigns the reference, so a later setDeviceStatus on either object clears and refills
        // the map both now hold. mProperties and mDeviceFoundInfo are shared the same way.
        mStatusMap = v.mStatusMap;
        mQRCode = v.mQRCode;
        deviceSSID = v.deviceSSID;
        mWifiRouterSsid = v.mWifiRouterSsid;
        mWifiRouterPwd = v.mWifiRouterPwd;
        mWifiRouterBssid = v.mWifiRouterBssid;
        mWifiRouterCapabilities = v.mWifiRouterCapabilities;
        mCallFrom = v.mCallFrom;
        mFeatureSupport = v.mFeatureSupport;
        extraJson = v.extraJson;
        requestId = v.requestId;
        dist = v.dist;
        isShared = v.isShared;
        mProductMall = v.mProductMall;
        mDeviceFoundInfo = v.mDeviceFoundInfo;
        mProductCardImg = v.mProductCardImg;
        mProductDesc = v.mProductDesc;
        mTypeId = v.mTypeId;
        mCustomProductName = v.mCustomProductName;
        mRpkFromType = v.mRpkFromType;
        mNetConfigPath = v.mNetConfigPath;
        mControlPath = v.mControlPath;
        nfcTagId = v.nfcTagId;
        displayStatus = v.displayStatus;
        mAlarmType = v.mAlarmType;
        mRpkPackageName = v.mRpkPackageName;
        mSupportExpand = v.mSupportExpand;
        mConfirmStatus = v.mConfirmStatus;
        mProperties = v.mProperties;
        pluginManufacturerId = v.pluginManufacturerId;
        rpkNetworkPackageName = v.rpkNetworkPackageName;
        return this;
    }

    /**
     * The check builds ret to mean "some field differs" and returns its negation. The getClass
     * test means a subclass instance never equals a plain DeviceInfo. Fields outside the list,
     * such as mBrandId, mTimestamp and isNew, do not affect equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeviceInfo that = (DeviceInfo) o;

        // Primitive fields come first, so a cheap mismatch ends the chain before the
        // Objects.equals calls. mStatusMap is compared by content, so equality changes whenever
        // its status entries change.
        boolean ret = mId != that.mId
                || mOrderIdInRoom != that.mOrderIdInRoom
                || mStatus != that.mStatus
                || mTypeId != that.mTypeId
                || mNetworkConfigMode != that.mNetworkConfigMode
                || mClassId != that.mClassId
                || mLocal != that.mLocal
                || mRoomId != that.mRoomId
                || mCommonDevice != that.mCommonDevice
                || mFeatureSupport != that.mFeatureSupport
                || isShared != that.isShared
                || mConfirmStatus != that.mConfirmStatus
                || !Objects.equals(mProductId, that.mProductId)
                || !Objects.equals(mCpOpenId, that.mCpOpenId)
                || !Objects.equals(mCpDeviceId, that.mCpDeviceId)
                || !Objects.equals(mCpDeviceType, that.mCpDeviceType)
                || !Objects.equals(mDeviceUid, that.mDeviceUid)
                || !Objects.equals(mParentDeviceId, that.mParentDeviceId)
                || !Objects.equals(mPowerState, that.mPowerState)
                || !Objects.equals(mStatusText, that.mStatusText)
                || !Objects.equals(mLogoUrl, that.mLogoUrl)
                || !Objects.equals(mCategory, that.mCategory)
                || !Objects.equals(mKind, that.mKind)
                || !Objects.equals(mSeries, that.mSeries)
                || !Objects.equals(mClassName, that.mClassName)
                || !Objects.equals(mName, that.mName)
                || !Objects.equals(mNameEn, that.mNameEn)
                || !Objects.equals(mManufacturerCode, that.mManufacturerCode)
                || !Objects.equals(mManufacturerId, that.mManufacturerId)
                || !Objects.equals(mManufacturerName, that.mManufacturerName)
                || !Objects.equals(mManufacturerShortName, that.mManufacturerShortName)
                || !Objects.equals(mManufacturerNameEn, that.mManufacturerNameEn)
                || !Objects.equals(mOpenId, that.mOpenId)
                || !Objects.equals(mRoomName, that.mRoomName)
                || !Objects.equals(mDeviceSn, that.mDeviceSn)
                || !Objects.equals(mDeviceMac, that.mDeviceMac)
                || !Objects.equals(mStatusMap, that.mStatusMap)
                || !Objects.equals(mQRCode, that.mQRCode)
                || !Objects.equals(deviceSSID, that.deviceSSID)
                || !Objects.equals(mWifiRouterSsid, that.mWifiRouterSsid)
                || !Objects.equals(mWifiRouterPwd, that.mWifiRouterPwd)
                || !Objects.equals(mWifiRouterBssid, that.mWifiRouterBssid)
                || !Objects.equals(mWifiRouterCapabilities, that.mWifiRouterCapabilities)
                || !Objects.equals(mCallFrom, that.mCallFrom)
                || !Objects.equals(extraJson, that.extraJson)
                || !Objects.equals(requestId, that.requestId)
                || !Objects.equals(dist, that.dist)
                || !Objects.equals(mProductMall, that.mProductMall)
                || !Objects.equals(mDeviceFoundInfo, that.mDeviceFoundInfo)
                || !Objects.equals(mProductCardImg, that.mProductCardImg)
                || !Objects.equals(mProductDesc, that.mProductDesc)
                || !Objects.equals(mCustomProductName, that.mCustomProductName)
                || !Objects.equals(mRpkFromType, that.mRpkFromType)
                || !Objects.equals(mNetConfigPath, that.mNetConfigPath)
                || !Objects.equals(nfcTagId, that.nfcTagId)
                || !Objects.equals(mControlPath, that.mControlPath)
                || !Objects.equals(mRpkPackageName, that.mRpkPackageName)
                || !Objects.equals(mProperties, that.mProperties)
                || !Objects.equals(pluginManufacturerId, that.pluginManufacturerId)
                || !Objects.equals(rpkNetworkPackageName, that.rpkNetworkPackageName)
                || !Objects.equals(mSupportExpand, that.mSupportExpand)
                ;
        return !ret;
    }

    @Override
    public int hashCode() {

        // Every field hashed here is also compared in equals, so equal objects share a hash.
        // pluginManufacturerId and rpkNetworkPackageName are compared but not hashed. Mutable
        // fields such as mStatusMap feed the hash, so changing an instance after storing it as a
        // HashMap key or in a HashSet changes its hash.
        return Objects.hash(mId, mOrderIdInRoom, mProductId, mCpOpenId, mCpDeviceId, mCpDeviceType,
                mDeviceUid, mParentDeviceId, mStatus, mPowerState, mStatusText, mNetworkConfigMode,
                mLogoUrl, mCategory, mKind, mSeries, mClassId, mClassName, mName, mNameEn,
                mManufacturerCode, mManufacturerId, mManufacturerName, mManufacturerShortName,
                mManufacturerNameEn, mLocal, mOpenId, mRoomId, mRoomName, mDeviceSn, mDeviceMac,
                mCommonDevice, mStatusMap, mQRCode, deviceSSID, mWifiRouterSsid, mWifiRouterPwd,
                mWifiRouterBssid, mWifiRouterCapabilities, mCallFrom, mFeatureSupport, extraJson,
                requestId, dist, isShared, mProductMall, mDeviceFoundInfo, mProductCardImg,
                mProductDesc, mTypeId, mCustomProductName, mRpkFromType, mNetConfigPath, nfcTagId,
                mControlPath, mRpkPackageName, mSupportExpand, mProperties, mConfirmStatus);
    }

    @Override
    public String toString() {
        // getItemType() and isChecked come from BaseInfo. The output also lists fields that equals
        // ignores, such as mBrandId, mAreaId and mSpId.
        return "DeviceInfo{" +
                "mId=" + mId +
                ", mItemType=" + getItemType() +
                ", mOrderIdInRoom=" + mOrderIdInRoom +
                ", mProductId='" + mProductId + '\'' +
                ", mCpOpenId='" + mCpOpenId + '\'' +
                ", mCpDeviceId='" + mCpDeviceId + '\'' +
                ", mCpDeviceType='" + mCpDeviceType + '\'' +
                ", mDeviceUid='" + mDeviceUid + '\'' +
                ", mParentDeviceId='" + mParentDeviceId + '\'' +
                ", mStatus=" + mStatus +
                ", mPowerState='" + mPowerState + '\'' +
                ", mStatusText='" + mStatusText + '\'' +
                ", mNetworkConfigMode=" + mNetworkConfigMode +
                ", mLogoUrl='" + mLogoUrl + '\'' +
                ", mCategory='" + mCategory + '\'' +
                ", mKind='" + mKind + '\'' +
                ", mSeries='" + mSeries + '\'' +
                ", mClassId=" + mClassId +
                ", mClassName='" + mClassName + '\'' +
                ", mName='" + mName + '\'' +
                ", mNameEn='" + mNameEn + '\'' +
                ", mManufacturerCode='" + mManufacturerCode + '\'' +
                ", mManufacturerId='" + mManufacturerId + '\'' +
                ", mManufacturerName='" + mManufacturerName + '\'' +
                ", mManufacturerShortName='" + mManufacturerShortName + '\'' +
                ", mManufacturerNameEn='" + mManufacturerNameEn + '\'' +
                ", mLocal=" + mLocal +
                ", mOpenId='" + mOpenId + '\'' +
                ", mRoomId=" + mRoomId +
                ", mRoomName='" + mRoomName + '\'' +
                ", mDeviceSn='" + mDeviceSn + '\'' +
                ", mDeviceMac='" + mDeviceMac + '\'' +
                ", mCommonDevice=" + mCommonDevice +
                ", mStatusMap=" + mStatusMap +
                ", mQRCode='" + mQRCode + '\'' +
                ", deviceSSID='" + deviceSSID + '\'' +
                ", mWifiRouterSsid='" + mWifiRouterSsid + '\'' +
                ", mWifiRouterPwd='" + mWifiRouterPwd + '\'' +
                ", mWifiRouterBssid='" + mWifiRouterBssid + '\'' +
                ", mWifiRouterCapabilities='" + mWifiRouterCapabilities + '\'' +
                ", mCallFrom='" + mCallFrom + '\'' +
                ", mFeatureSupport=" + mFeatureSupport +
                ", extraJson='" + extraJson + '\'' +
                ", requestId='" + requestId + '\'' +
                ", dist='" + dist + '\'' +
                ", isShared=" + isShared +
                ", isChecked=" + isChecked +
                ", mProductMall=" + mProductMall +
                ", mDeviceFoundInfo=" + mDeviceFoundInfo +
                ", mProductCardImg=" + mProductCardImg +
                ", mProductDesc=" + mProductDesc +
                ", mCustomProductName=" + mCustomProductName +
                ", mRpkFromType=" + mRpkFromType +
                ", mNetConfigPath=" + mNetConfigPath +
                ", tagId=" + nfcTagId +
                ", mControlPath=" + mControlPath +
                ", mTypeId=" + mTypeId +
                ", displayStatus=" + displayStatus +
                ", mRpkPackageName=" + mRpkPackageName +
                ", mSupportExpand=" + mSupportExpand +
                ", mConfirmStatus=" + mConfirmStatus +
                ", mBrandId=" + mBrandId +
                ", mAreaId=" + mAreaId +
                ", mSpId=" + mSpId +
                ", pluginManufacturerId=" + pluginManufacturerId +
                ", rpkNetworkPackageName=" + rpkNetworkPackageName +
                ", mProperties=" + mProperties +
                '}';
    }

    // The server replies, parsers and reports name some fields differently; these read and write
    // the same fields.

    public String getDeviceId() {
        // Returns the raw field, so a null passes through, unlike getProductId.
        return mProductId;
    }

    public void setDeviceId(String deviceId) {
        // Routes through setProductId, so both names write one field.
        setProductId(deviceId);
    }

    public String getDeviceType() {
        // Returns mCpDeviceType without the null-to-empty rule that getCpDeviceType applies.
        return mCpDeviceType;
    }

    public void setDeviceType(String deviceType) {
        setCpDeviceType(deviceType);
    }

    public String getBrand() {
        // Returns the raw manufacturer name, not the short-name-first choice of
        // getModelManufacturerName.
        return mManufacturerName;
    }

    public String getCategoryName() {
        return mCategory;
    }

    public String getDynamicId() {
        // Same field as getCpDeviceId, returned without null normalisation.
        return mCpDeviceId;
    }

    public String getStandardDeviceId() {
        return mDeviceUid;
    }

    public String getRpkPackageId() {
        return mRpkPackageName;
    }

    public int getFlagMode() {
        // Example: mCommonDevice true gives 1, and false gives 0.
        return mCommonDevice ? 1 : 0;
    }

    public String getEnName() {
        return mNameEn;
    }

    public void setEnName(String enName) {
        setNameEn(enName);
    }

    public String getProductImg() {
        return mLogoUrl;
    }

    public void setProductImg(String productImg) {
        setLogoUrl(productImg);
    }

    public void setMac(String mac) {
        setDeviceMac(mac);
    }

    public void setSsid(String ssid) {
        setDeviceSSID(ssid);
    }

    public void setQrCode(String qrCode) {
        setQRCode(qrCode);
    }

    public void setOnline(int online) {
        // The int is stored in mStatus unchanged. No range check is made.
        setStatus(online);
    }

    public void setPower(String power) {
        setPowerState(power);
    }

    public void setStateDesc(String stateDesc) {
        setStatusText(stateDesc);
    }

    public void setStatusMap(HashMap<String, Object> statusMap) {
        // Delegates to setDeviceStatus, so the argument's entries are copied into the existing map
        // instead of the argument map being stored.
        setDeviceStatus(statusMap);
    }

    public int getNetworkConfigType() {
        return mNetworkConfigMode;
    }

    public void setNetworkConfigType(int type) {
        setNetworkConfigMode(type);
    }

    public boolean isCloudSupported() {
        return isCloudSupport();
    }

    public boolean isPluginSupported() {
        return isPluginSupport();
    }

    public boolean isConnectPageUseNative() {
        return configUseNative();
    }

    public boolean isSdkPlugin() {
        // Maps to controlUsePlugin, the control-page plugin flag, not to isPluginSupport.
        return controlUsePlugin();
    }

    public boolean isSupported() {
        // Short-circuits: when mValid is true, isValid and its OsUtils2 call are skipped. For
        // example, mValid false with an empty name gives false.
        return mValid || isValid();
    }

    public void setValid(boolean valid) {
        mValid = valid;
    }

    public String getDeviceTypeName() {
        return mDeviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        mDeviceTypeName = deviceTypeName;
    }

    public String getGroupKey() {
        return mGroupKey;
    }

    public void setGroupKey(String groupKey) {
        mGroupKey = groupKey;
    }

    public void setDeviceSetting(String deviceSetting) {
        mDeviceSetting = deviceSetting;
    }

    public void setScanType(String scanType) {
        mScanType = scanType;
    }

    public void setVendorCode(String vendorCode) {
        mVendorCode = vendorCode;
    }

    /**
     * The vendor the sport and health proxies key on: the device's manufacturer id.
     */
    public String getVendor() {
        // Goes through getManufacturerId, so a null id is returned as an empty string.
        return getManufacturerId();
    }
}
