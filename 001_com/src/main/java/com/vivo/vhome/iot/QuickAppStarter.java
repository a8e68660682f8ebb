package com.vivo.vhome.iot;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.iot.sdk.bridge.IOperationCallback;
import com.vivo.iot.sdk.core.PluginManager;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.iotfaces.IPluginLoadCallback;
import com.vivo.iot.sdk.utils.Hex;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.ManufacturerInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.debug.DebugPluginInfo;
import com.vivo.vhome.debug.UnionDebug;
import com.vivo.vhome.devicescan.upnp.RouterInfo;
import com.vivo.vhome.devicescan.upnp.RouterInfoJson;
import com.vivo.vhome.iot.dev.QrCodePreviewBean;
import com.vivo.vhome.server.ApiUrls;
import com.vivo.vhome.ui.InnerJumpActivity;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.VHomeLog;

import java.net.URLEncoder;

import org.brivirel.cache.PackageListener;

/**
 * new Iot quickApp.
 */

public class QuickAppStarter implements IotOperation {
    private static final String TAG = "QuickAppStarter";

    public QuickAppStarter() {
    }

    private PackageListener packageListener = null;

    /**
     * Starts the network-configuration page for a device, then loads its SDK plugin if the device
     * supports plugins. The page starts before the plugin load, so the callback can get success
     * from gotoConfigDevice and later an error from the load.
     */
    @Override
    public void startConfig(final Activity activity,
                            final DeviceInfo deviceInfo,
                            final PluginInfo pluginInfo,
                            final IOperationCallback callback, String source, int buySource) {
        // deviceInfo must be non-null: it is read here, outside the try block, so a null value is
        // not turned into a callback error.
        VHomeLog.logNotify(TAG, "startConfigDevice " + " type = " + deviceInfo.getRpkFromType());
        try {
            // In debug mode the database record is replaced by a new one that holds only the debug
            // rpk package, so the check below passes whenever that package name is non-empty.
            ManufacturerInfo manufacturerInfo =
                    DbUtils.queryManufacturerWithId(deviceInfo.getManufacturerId());
            if (UnionDebug.isDebugMode()) {
                manufacturerInfo = new ManufacturerInfo();
                manufacturerInfo.setRpkPackage(UnionDebug.getDebugPluginInfo().getRpkPackageName());
            }
            // Only rpkFromType "0" needs the manufacturer record and its package up front. Other
            // types carry on even when the lookup returned null, and gotoConfigDevice loads a
            // fixed manufacturer record for type "1".
            if (TextUtils.equals(deviceInfo.getRpkFromType(), "0") &&
                    ((manufacturerInfo == null) || TextUtils.isEmpty(manufacturerInfo.getRpkPackage()))) {
                VHomeLog.logNotifyError(TAG, "[startConfigDevice] manufacturerInfo = " +
                        manufacturerInfo + ", rpkType = " + deviceInfo.getRpkFromType());
                if (callback != null) {
                    callback.onError(-1, "manufacturerInfo null or rpk is empty.");
                }
                return;
            }
            // Debug mode changes the caller's pluginInfo and deviceInfo in place. Signing data,
            // version, package names and download path come from the debug SdkPluginInfo, and
            // identity and configuration fields come from the debug data.
            if (UnionDebug.isDebugMode()) {
                DebugPluginInfo debugPluginInfo = UnionDebug.getDebugPluginInfo();
                pluginInfo.setRpkPackageName(debugPluginInfo.getRpkPackageName());

                        /*
                            build sdkplugin info
                         */
                pluginInfo.setSignDigest(debugPluginInfo.getSdkPluginInfo().getmVerifyKey());
                pluginInfo.setSignature(debugPluginInfo.getSdkPluginInfo().getSignature());
                pluginInfo.setVersionCode(String.valueOf(debugPluginInfo.getSdkPluginInfo().getVersionCode()));
                pluginInfo.setSdkPackageName(debugPluginInfo.getSdkPluginInfo().getPkgName());
                pluginInfo.setPath(debugPluginInfo.getSdkPluginInfo().getApkDownloadPath());

                //设置debug信息
                deviceInfo.setCpDeviceId(debugPluginInfo.getCpDeviceId());
                deviceInfo.setCpOpenId(debugPluginInfo.getCpOpenId());
                deviceInfo.setManufacturerId(debugPluginInfo.getManufacturerId());
                deviceInfo.setFeatureSupport(debugPluginInfo.getFeatureSupport());
                deviceInfo.setSeries(debugPluginInfo.getSeries());
                deviceInfo.setCategory(debugPluginInfo.getCategory());
                deviceInfo.setCallFrom(debugPluginInfo.getCallFrom());
                deviceInfo.setName(debugPluginInfo.getName());
                deviceInfo.setQRCode(debugPluginInfo.getQRCode());
                deviceInfo.setNetworkConfigMode(debugPluginInfo.getNetworkConfigMode());
                //路由器信息
                RouterInfo routerInfo = new RouterInfo();
                // The debug title is stored as wifiIp in the serialized extraJson;
                // gotoControllPage reads that field back as iot_device_ip.
                routerInfo.wifiIp = debugPluginInfo.getTitle();
                deviceInfo.setExtraJson(RouterInfoJson.toJson(routerInfo));
            }

            // gotoConfigDevice reports its own success or failure to the callback, so reaching the
            // plugin step does not mean the page opened.
            gotoConfigDevice(activity, deviceInfo, pluginInfo,
                    manufacturerInfo, callback, source, buySource);

            // Devices without plugin support finish here, once the page launch has been attempted.
            if (deviceInfo.isPluginSupport()) {
                SdkPluginInfo sdkPluginInfo;
                if (UnionDebug.isDebugMode()) {
                    sdkPluginInfo = UnionDebug.getDebugPluginInfo().getSdkPluginInfo();
                } else {
                    sdkPluginInfo = IotController.buildSdkPluginInfo(deviceInfo, pluginInfo);
                }
                // A null plugin description ends with an error, but the configuration page has
                // already been started by this point.
                if (sdkPluginInfo == null) {
                    if (callback != null) {
                        callback.onError(-1, "sdkPluginInfo null.");
                    }
                    return;
                }

                // 自动更新是否开启？
                IotController.lockPluginVersion(sdkPluginInfo);
                // The load runs asynchronously. On success it only logs, because gotoConfigDevice
                // already reported success; load errors are forwarded with their own code and
                // message.
                PluginManager.getInstance().loadPlugin(sdkPluginInfo, new IPluginLoadCallback() {
                    @Override
                    public void onSuccess() {
                        if (pluginInfo != null) {
                            VHomeLog.logDebug(TAG, "[startConfigDevice] loadPlugin success "
                                    + pluginInfo.getManufacturerId());
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        VHomeLog.logDebug(TAG, "[startConfigDevice] loadPlugin onError"
                                + ", i = " + i + ", s = " + s);
                        if (callback != null) {
                            callback.onError(i, s);
                        }
                    }
                }, false, 0);
            }
        } catch (Exception e) {
            // Any exception, including one from the database lookup, becomes onError(-1, message);
            // the message may be null.
            e.printStackTrace();
            if (callback != null) {
                callback.onError(-1, e.getMessage());
            }
        }
    }

    private static void gotoConfigDevice(final Activity activity,
                                         DeviceInfo deviceInfo,
                                         PluginInfo pluginInfo,
                                         ManufacturerInfo manufacturerInfo,
                                         IOperationCallback callback, String source, int buySource) {
        Intent intent = new Intent();
        // This flag picks the Wi-Fi list route below and also decides whether Wi-Fi credentials go
        // into the query or into AppContextHolder.
        boolean supportNetworkConfig = deviceInfo.isSupportWifiChoose();
        try {
            String netConfigPath = "/config_network";
            VHomeLog.logInfo(TAG, "gotoConfigDevice rpkFromType=" + deviceInfo.getRpkFromType());
            // Worked example: rpkFromType "0", the manufacturer id that has its own path, and
            // Wi-Fi choosing supported gives "/configNetwork/wifiNetwork". A manufacturer without
            // that path gives "/config_network/wifiNetwork" instead. Type "1" takes its path from
            // deviceInfo.
            boolean isJoviIot = "1".equals(deviceInfo.getRpkFromType());
            //配网rpk,join by jovi_iot
            if (isJoviIot) {
                // The fixed-id record replaces whatever the caller resolved, so the null check
                // below also covers that record being missing.
                manufacturerInfo = DbUtils.queryManufacturerWithId("JoviIot");
                netConfigPath = deviceInfo.getNetConfigPath();
            } else if (TextUtils.equals(manufacturerInfo.manufacturerId, "haier") && supportNetworkConfig) {
                netConfigPath = "/configNetwork";
            }
            // This check runs after the type-specific swap. The branch above dereferences
            // manufacturerInfo before it, so a null record with a type other than "1" ends in the
            // catch block instead.
            if (manufacturerInfo == null) {
                VHomeLog.logNotifyError(TAG, "[gotoConfigDevice] manufacturerInfo null");
                if (callback != null) {
                    callback.onError(-1, "[gotoConfigDevice] manufacturerInfo null");
                }
                return;
            }

            VHomeLog.logVerbose(TAG, "rpk------" + "isSupportWifiChooseNew:" + supportNetworkConfig);
            //当配网rpk支持展示wifi列表，走展示wifi列表的路由路径
            if ((supportNetworkConfig) ||
                    (TextUtils.equals("ID2018", deviceInfo.getManufacturerId())
                            && !TextUtils.isEmpty(deviceInfo.getExpandPluginManufacturerId()))
                ) {
                netConfigPath = netConfigPath + "/wifiNetwork";
                AppContextHolder.wifiSsid = deviceInfo.getWifiRouterSsid();
                AppContextHolder.wifiPwd  = deviceInfo.getWifiRouterPwd();
                AppContextHolder.wifiCapabilities  = deviceInfo.getWifiRouterCapabilities();
                AppContextHolder.wifiBssid = deviceInfo.getWifiRouterBssid();
                AppContextHolder.wifiFrequency = deviceInfo.getFrequency();
            }
            // The manufacturer record's package is the default target. A non-empty expand network
            // package on the device replaces it in the URI only.
            String rpkPkg = IotController.nullToEmpty(manufacturerInfo.getRpkPackage());

            VHomeLog.logVerbose(TAG, "rpk------" + deviceInfo.getProductId());
            if (!TextUtils.isEmpty(deviceInfo.getExpandRpkNetworkPackageName())) {
                rpkPkg = IotController.nullToEmpty(deviceInfo.getExpandRpkNetworkPackageName());
                VHomeLog.logVerbose(TAG, "replace rpk------" + rpkPkg);
            }

            // The query starts with the caller tag and the router BSSID. Values that may hold
            // reserved characters are URL-encoded as UTF-8.
            StringBuilder sBuilder = new StringBuilder()
                    .append("hap://app/")
                    .append(IotController.nullToEmpty(rpkPkg))
                    .append(netConfigPath)
                    .append("?iot_call_from=")
                    .append(IotController.nullToEmpty(deviceInfo.getCallFrom()))
                    .append("&iot_wifi_bssid=")
                    .append(URLEncoder.encode(IotController.nullToEmpty(deviceInfo.getWifiRouterBssid()),
                            "UTF-8"));

            // Credentials go into the query exactly when the Wi-Fi list condition above is false.
            // That is every manufacturer except ID2018, and ID2018 only without an expand plugin
            // manufacturer id. Each route therefore gets the router SSID, password and security
            // type through exactly one channel, the URI or AppContextHolder.
            if (!supportNetworkConfig) {
                if (TextUtils.equals("ID2018", deviceInfo.getManufacturerId())) {
                    if (TextUtils.isEmpty(deviceInfo.getExpandPluginManufacturerId())) {
                        sBuilder.append("&iot_wifi_ssid=").append(URLEncoder.encode(IotController.nullToEmpty(
                                deviceInfo.getWifiRouterSsid()), "UTF-8"))
                                .append("&iot_wifi_password=").append(URLEncoder.encode(
                                IotController.nullToEmpty(deviceInfo.getWifiRouterPwd()), "UTF-8"))
                                .append("&iot_wifi_secretType=").append(IotController.nullToEmpty(
                                deviceInfo.getWifiRouterCapabilities()));
                    }

                } else {
                    sBuilder.append("&iot_wifi_ssid=").append(URLEncoder.encode(IotController.nullToEmpty(
                            deviceInfo.getWifiRouterSsid()), "UTF-8"))
                            .append("&iot_wifi_password=").append(URLEncoder.encode(
                            IotController.nullToEmpty(deviceInfo.getWifiRouterPwd()), "UTF-8"))
                            .append("&iot_wifi_secretType=").append(IotController.nullToEmpty(
                            deviceInfo.getWifiRouterCapabilities()));
                }
            }

            //deviceInfo
            sBuilder.append("&iot_url=").append(URLEncoder.encode(IotController.nullToEmpty(
                    deviceInfo.getQRCode()), "UTF-8"))
                    .append("&iot_vendor_id=").append(IotController.nullToEmpty(
                    (deviceInfo.getManufacturerId())))
                    .append("&iot_device_ssid=").append(URLEncoder.encode(IotController.nullToEmpty(
                    deviceInfo.getDeviceSSID()), "UTF-8"))
                    .append("&iot_device_bssid=").append(IotController.nullToEmpty(deviceInfo.getDeviceMac()))
                    .append("&iot_config_type=").append(deviceInfo.getNetworkConfigMode())
                    .append("&iot_category=").append(IotController.nullToEmpty(URLEncoder.encode(
                    IotController.nullToEmpty(deviceInfo.getCategory()), "UTF-8")))
                    .append("&iot_series=").append(IotController.nullToEmpty(URLEncoder.encode(
                    IotController.nullToEmpty(deviceInfo.getSeries()), "UTF-8") ))
                    .append("&productId=").append(deviceInfo.getProductId())
                    .append("&deviceImg=").append(deviceInfo.getLogoUrl())
                    .append("&customProductName=").append(deviceInfo.getCustomProductName())
                    .append("&from=").append(buySource)
                    .append("&nameEn=").append(deviceInfo.getNameEn());
            // One manufacturer id also receives its class id, the URL-encoded device name and,
            // when an open id exists, the account open id.
            if (TextUtils.equals("miaoplus", deviceInfo.getManufacturerId())) {
                sBuilder.append("&iot_class_id=").append(deviceInfo.getClassId());
                sBuilder.append("&iot_device_name=").append(IotController.nullToEmpty(URLEncoder.encode(
                        IotController.nullToEmpty(deviceInfo.getName()), "UTF-8")));
                // The open id is encrypted with PluginSecurityCipher and hex-encoded before it
                // goes into the URI. A null or empty open id adds no iotOpenId parameter.
                String openId = AccountManager2.getInstance().getOpenId();
                if (!TextUtils.isEmpty(openId)) {
                    PluginSecurityCipher cipher = new PluginSecurityCipher(VHomeApplication.getInstance());
                    byte[] encodeData = cipher.encode(openId.getBytes("UTF-8"));
                    String encryptOpenId = Hex.bytesToHex(encodeData);
                    sBuilder.append("&iotOpenId=").append(encryptOpenId);
                }
            }

            //test
            if (ApiUrls.isTestEnvironment()) {
                // Test environments add iot_debug=true to the query.
                sBuilder.append("&iot_debug=").append(true);
                // only the part before the query, which holds the wifi password
                VHomeLog.logDebug(TAG, "stringBuilder = " + sBuilder.substring(0, sBuilder.indexOf("?")));
            }

            // The whole string is parsed as one URI, so a failure during building leaves the
            // intent without data and goes to the catch block.
            intent.setData(Uri.parse(sBuilder.toString()));

            // The target quick-app version is passed only when a plugin record was given;
            // otherwise the extra is left out.
            if (pluginInfo != null) {
                intent.putExtra("rpkVersionCode", pluginInfo.getTargetH5Ver());
            }

            // setPackage limits intent resolution to activities in the host app's own package, so
            // the hap URI is handled inside this app.
            intent.setPackage(VHomeApplication.getInstance().getPackageName());
            // Devices that support floating purchase also carry the product mall link.
            if (deviceInfo.isFloatBuySupport()) {
                // CP商品的购买链接
                intent.putExtra("iot_product_url", deviceInfo.getProductMall());
            }
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_MODE", 4);
            intent.putExtras(bundle);
            // One manufacturer id always opens its configuration page in half-screen mode.
            if (TextUtils.equals(deviceInfo.getManufacturerId(), "supor")) {
                intent.putExtra("half_screen", true);
            }
            // From InnerJumpActivity the page starts for a result with request code 100, so the
            // result returns to that activity. Any other caller starts it from the application
            // context, which Android requires to carry FLAG_ACTIVITY_NEW_TASK.
            if (activity instanceof InnerJumpActivity) {
                activity.startActivityForResult(intent, 100);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                VHomeApplication.getInstance().startActivity(intent);
            }
            // The report names the manufacturer record's package, not the expand override that may
            // have been used in the URI.
            DataReportHelper.reportRpkStart(true,
                    manufacturerInfo.getRpkPackage(), deviceInfo, source);
        } catch (Exception e) {
            // Encoding errors, activity resolution failures and cipher errors all end here with
            // onError, and the return keeps success from also being reported.
            e.printStackTrace();
            if (callback != null) {
                callback.onError(-1, e.getMessage());
            }
            return;
        }
        // Success means the start request was handed to Android, not that the quick app finished
        // configuring the device.
        if (callback != null) {
            callback.onSccuess(0, "success");
        }
    }

    /**
     * Opens a device's control page. Devices without plugin support use the manufacturer record's
     * quick app; plugin devices first open the page and then load the SDK plugin.
     */
    @Override
    public void startControl(DeviceInfo deviceInfo, PluginInfo pluginInfo, IOperationCallback callback, String source, boolean isHalf, int buySource) {
        VHomeLog.logNotify(TAG, "[startControllPage] start.");
        // Both records are required, and a missing one is reported as onError(-1, ...) before any
        // page opens.
        if (deviceInfo == null) {
            VHomeLog.logDebug(TAG, "[startControllPage] di null.");
            if (callback != null) {
                callback.onError(-1, "null di info");
            }
            return;
        }

        if (pluginInfo == null) {
            VHomeLog.logDebug(TAG, "[startControllPage] pluginInfo null.");
            if (callback != null) {
                callback.onError(-1, "null plugin info");
            }
            return;
        }

        // Debug mode overwrites the caller's pluginInfo and deviceInfo in the same way as
        // startConfig.
        if (UnionDebug.isDebugMode()) {
            DebugPluginInfo debugPluginInfo = UnionDebug.getDebugPluginInfo();
            pluginInfo.setRpkPackageName(debugPluginInfo.getRpkPackageName());

            /*
                build sdkplugin info
             */
            pluginInfo.setSignDigest(debugPluginInfo.getSdkPluginInfo().getmVerifyKey());
            pluginInfo.setSignature(debugPluginInfo.getSdkPluginInfo().getSignature());
            pluginInfo.setVersionCode(String.valueOf(debugPluginInfo.getSdkPluginInfo().getVersionCode()));
            pluginInfo.setSdkPackageName(debugPluginInfo.getSdkPluginInfo().getPkgName());
            pluginInfo.setPath(debugPluginInfo.getSdkPluginInfo().getApkDownloadPath());

            //设置debug信息
            deviceInfo.setCpDeviceId(debugPluginInfo.getCpDeviceId());
            deviceInfo.setCpOpenId(debugPluginInfo.getCpOpenId());
            deviceInfo.setManufacturerId(debugPluginInfo.getManufacturerId());
            deviceInfo.setCpDeviceId(debugPluginInfo.getCpDeviceId());
            deviceInfo.setCpOpenId(debugPluginInfo.getCpOpenId());
            deviceInfo.setManufacturerId(debugPluginInfo.getManufacturerId());
            deviceInfo.setFeatureSupport(debugPluginInfo.getFeatureSupport());
            deviceInfo.setSeries(debugPluginInfo.getSeries());
            deviceInfo.setCategory(debugPluginInfo.getCategory());
            deviceInfo.setCallFrom(debugPluginInfo.getCallFrom());
            deviceInfo.setName(debugPluginInfo.getName());
            deviceInfo.setQRCode(debugPluginInfo.getQRCode());
            deviceInfo.setNetworkConfigMode(debugPluginInfo.getNetworkConfigMode());
            //路由器信息
            RouterInfo routerInfo = new RouterInfo();
            routerInfo.wifiIp = debugPluginInfo.getTitle();
            deviceInfo.setExtraJson(RouterInfoJson.toJson(routerInfo));
        }

        VHomeLog.logNotify(TAG, deviceInfo.getCategory() + " support plugin ? " + deviceInfo.isPluginSupport());
        // For non-plugin devices the manufacturer record is required for every rpkFromType. Its
        // package and target version are copied into pluginInfo because gotoControllPage reads
        // both from there.
        if (!deviceInfo.isPluginSupport()) {
            ManufacturerInfo manufacturerInfo =
                    DbUtils.queryManufacturerWithId(deviceInfo.getManufacturerId());
            if (manufacturerInfo == null) {
                VHomeLog.logNotifyError(TAG, "[startControllPage] manufacturerInfo null.");
                if (callback != null) {
                    callback.onError(-1, "manufacturerInfo null");
                }
                return;
            }
            // For type "0" an empty manufacturer package is an error. For type "1",
            // gotoControllPage takes the package from the fixed-id manufacturer record instead.
            if (TextUtils.equals(deviceInfo.getRpkFromType(), "0") && TextUtils.isEmpty(manufacturerInfo.getRpkPackage())) {
                VHomeLog.logNotifyError(TAG, "[startControllPage] cp rpk and rpkPkg null");
                if (callback != null) {
                    callback.onError(-1, "cp rpk and rpkPkg null");
                }
                return;
            }
            pluginInfo.setRpkPackageName(manufacturerInfo.getRpkPackage());
            pluginInfo.setTargetH5Ver(manufacturerInfo.getRpkVerCode());
            gotoControllPage(deviceInfo, pluginInfo, callback, source, isHalf, buySource);
        } else {
            // 先打开quickapp，再加载插件
            gotoControllPage(deviceInfo, pluginInfo, callback, source, isHalf, buySource);
            try {
                // gotoControllPage has already reported to the callback, so a plugin build or load
                // failure adds an error after that success.
                SdkPluginInfo sdkPluginInfo = IotController.buildSdkPluginInfo(deviceInfo, pluginInfo);

                // 自动更新是否开启？
                IotController.lockPluginVersion(sdkPluginInfo);
                // Unlike startConfig, a successful load here reports success again, so plugin
                // devices can see two success calls.
                PluginManager.getInstance().loadPlugin(sdkPluginInfo, new IPluginLoadCallback() {
                    @Override
                    public void onSuccess() {
                        VHomeLog.logNotify(TAG, "[startControllPage] loadPlugin success");
                        if (callback != null) {
                            callback.onSccuess(0, "success");
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        VHomeLog.logNotifyError(TAG, "[startControllPage] loadPlugin error"
                                + ", i = " + i + ", s = " + s);
                        if (callback != null) {
                            callback.onError(i, s);
                        }
                    }
                }, false, 0);
            } catch (Exception e) {
                // Exceptions from building or loading the plugin go to the callback as onError(-1,
                // message).
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(-1, e.getMessage());
                }
            }
        }
    }

    private void gotoControllPage(DeviceInfo deviceInfo, PluginInfo pluginInfo,
                                  IOperationCallback callback, String source, boolean isHalf, int buySource) {
        VHomeLog.logDebug(TAG, "gotoControllPage");
        Intent intent = new Intent();
        try {
            // extraJson is parsed into router info; its wifiIp becomes the iot_device_ip
            // parameter.
            RouterInfo routerInfo  = RouterInfoJson.fromJson(deviceInfo.getExtraJson());
            StringBuilder sBuilder = new StringBuilder();
            String rpkPkgName = pluginInfo.getRpkPackageName();
            String control;
            // Type "1" uses the fixed-id manufacturer's package, keeping the plugin package if
            // that record is missing, and the device's own control path.
            if ("1".equals(deviceInfo.getRpkFromType())) {
                VHomeLog.logDebug(TAG, "gotoControllPage di =" + deviceInfo.getRpkFromType()
                        + " ; control=" + deviceInfo.getControlPath());
                ManufacturerInfo manufacturerInfo = DbUtils.queryManufacturerWithId("JoviIot");
                if (manufacturerInfo != null) {
                    rpkPkgName = manufacturerInfo.rpkPackage;
                }
                control = deviceInfo.getControlPath();
            } else {
                rpkPkgName = pluginInfo.getRpkPackageName();
                // Worked example: cpDeviceType "air purifier" becomes the path "/air+purifier",
                // because URLEncoder encodes a space as '+'.
                control = "/" + URLEncoder.encode(deviceInfo.getCpDeviceType(), "UTF-8");
            }
            VHomeLog.logInfo(TAG, " rpkPackageName=" + deviceInfo.getRpkPackageName()
                    + "; plugin rpk" + pluginInfo.getRpkPackageName()
                            + " deviceName=" + deviceInfo.getName());
            // When the device supports expansion and names its own rpk package, that package
            // replaces the one chosen above for both rpk types.
            if ((deviceInfo.getSupportExpand() == 1) &&
                    !TextUtils.isEmpty(deviceInfo.getRpkPackageName())) {
                rpkPkgName = deviceInfo.getRpkPackageName();
            }

            // Series, name and extraJson are URL-encoded. A null series or name makes URLEncoder
            // throw, and the catch block turns that into onError. start_time is the launch time in
            // epoch milliseconds.
            sBuilder.append("hap://app/")
                    .append(rpkPkgName)
                    .append(control)
                    .append("?deviceSeries=")
                    .append(URLEncoder.encode(deviceInfo.getSeries(), "UTF-8"))
                    .append("&deviceId=").append(deviceInfo.getCpDeviceId())
                    .append("&deviceModel=").append(deviceInfo.getNameEn())
                    .append("&parentId=").append(deviceInfo.getParentDeviceId())
                    .append("&vivoDeviceId=").append(deviceInfo.getDeviceUid())
                    .append("&productId=").append(deviceInfo.getProductId())
                    .append("&manufacturerId=").append(IotController.nullToEmpty(deviceInfo.getManufacturerId()))
                    .append("&openid=").append(deviceInfo.getCpOpenId())
                    .append("&shared=").append(deviceInfo.isShared())
                    .append("&deviceName=").append(URLEncoder.encode(deviceInfo.getName(), "UTF-8"))
                    .append("&iot_device_ip=").append(routerInfo.wifiIp)
                    .append("&iot_category=").append(deviceInfo.getCategory())
                    .append("&deviceImg=").append(deviceInfo.getLogoUrl())
                    .append("&brand=").append(deviceInfo.getManufacturerName())
                    .append("&from=").append(buySource)
                    .append("&class_name=").append(deviceInfo.getClassName())
                    .append("&start_time=").append(System.currentTimeMillis());

            //test
            if (ApiUrls.isTestEnvironment()) {
                // Test environments add iot_debug=true to the query.
                sBuilder.append("&iot_debug=").append(true);
            }
            String manufacturerId = deviceInfo.getManufacturerId();
            // Manufacturer ids with this prefix need both the open id and the access token. Each
            // is encrypted separately and hex-encoded, and the vivoDeviceId value is repeated as
            // iotDeviceId even when no credentials are added.
            if (manufacturerId != null && manufacturerId.startsWith("tuya")) {
                String openId = AccountManager2.getInstance().getOpenId();
                String token = AccountManager2.getInstance().getAccessToken();
                if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(token)) {
                    PluginSecurityCipher cipher = new PluginSecurityCipher(VHomeApplication.getInstance());
                    byte[] openidData = cipher.encode(openId.getBytes("UTF-8"));
                    byte[] tokenData = cipher.encode(token.getBytes("UTF-8"));
                    String encryptOpenId = Hex.bytesToHex(openidData);
                    String encryptToken = Hex.bytesToHex(tokenData);
                    sBuilder.append("&iotOpenId=").append(encryptOpenId);
                    sBuilder.append("&iotToken=").append(encryptToken);
                }
                sBuilder.append("&iotDeviceId=").append(deviceInfo.getDeviceUid());
            } else if ("miaoplus".equals(manufacturerId)) {
                String openId = AccountManager2.getInstance().getOpenId();
                if (!TextUtils.isEmpty(openId)) {
                    PluginSecurityCipher cipher = new PluginSecurityCipher(VHomeApplication.getInstance());
                    byte[] encodeData = cipher.encode(openId.getBytes("UTF-8"));
                    String encryptOpenId = Hex.bytesToHex(encodeData);
                    sBuilder.append("&iotOpenId=").append(encryptOpenId);
                }
            }
            sBuilder.append("&extraJson=")
                    .append(URLEncoder.encode(deviceInfo.getExtraJson(), "UTF-8"));
            Uri parse;
            // For one manufacturer id, a non-empty NFC deeplink replaces the built URI completely,
            // so none of the query above is sent.
            if (TextUtils.equals("supor", manufacturerId) &&
                    !TextUtils.isEmpty(deviceInfo.getNfcDeeplink())) {
                parse = Uri.parse(deviceInfo.getNfcDeeplink());
            } else {
                parse = Uri.parse(sBuilder.toString());
            }
            // The full URI, including encrypted ids, is logged only in debug builds.
            if (VHomeLog.debugBuild) {
                VHomeLog.logDebug(TAG, String.format("URLEncoder %s ", parse));
            }
            intent.setData(parse);
            // pluginInfo is non-null here because startControl returns early when it is null.
            intent.putExtra("rpkVersionCode", pluginInfo.getTargetH5Ver());
                intent.setPackage(VHomeApplication.getInstance().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A caller-requested half-screen launch is passed as the half_screen extra.
                if (isHalf) {
                    intent.putExtra("half_screen", true);
                }

                Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_MODE", 4);
            intent.putExtras(bundle);
            if (isHalf) {
                intent.putExtra("half_screen", true);
            }
                // The platform's activity_open animations are looked up by name in the "android"
                // package at runtime. getIdentifier returns 0 when a name is not found.
                int openResId = VHomeApplication.getInstance().getResources().getIdentifier("activity_open_enter", "anim", "android");
                int closeResId = VHomeApplication.getInstance().getResources().getIdentifier("activity_open_exit", "anim", "android");

                ActivityOptions activityOptions = ActivityOptions.makeCustomAnimation(VHomeApplication.getInstance(), openResId, closeResId);
                // The launch uses the application context, which is why FLAG_ACTIVITY_NEW_TASK is
                // added above.
                VHomeApplication.getInstance().startActivity(intent,activityOptions.toBundle());
                // The first argument is false here, while the configuration and bind launches
                // report true.
                DataReportHelper.reportRpkStart(false, pluginInfo.getRpkPackageName(), deviceInfo, source);
        } catch (Exception e) {
            // Any failure while building or launching is logged with its stack trace and reported
            // as onError, and the return keeps success from being reported.
            VHomeLog.logErrorWithThrowable(TAG, "startActivity Exception: ", e);
            if (callback != null) {
                callback.onError(-1, e.getMessage());
            }
            return;
        }

        if (callback != null) {
            callback.onSccuess(0, "success");
        }
    }

    /**
     * Opens a control page for online preview using only the QR preview data, with no device
     * record, manufacturer lookup or plugin load.
     */
    public void gotoOnlinePreviewControlPage(QrCodePreviewBean qrCodePreviewBean,
                                             IOperationCallback callback) {
        VHomeLog.logDebug(TAG, "gotoOnlinePreviewControlPage");
        Intent intent = new Intent();
        try {
            StringBuilder sBuilder = new StringBuilder();
            // The bean's path is appended right after the package name, so it must carry its own
            // leading slash. Product id and category are appended without URL encoding.
            sBuilder.append("hap://app/")
                    .append(qrCodePreviewBean.getRpkName())
                    .append(qrCodePreviewBean.getPath())
                    .append("?productId=").append(qrCodePreviewBean.getProductId())
                    .append("&iot_category=").append(qrCodePreviewBean.getCategory());

            //test
            if (ApiUrls.isTestEnvironment()) {
                sBuilder.append("&iot_debug=").append(true);
            }
            Uri parse = Uri.parse(sBuilder.toString());
            if (VHomeLog.debugBuild) {
                VHomeLog.logDebug(TAG, String.format("URLEncoder %s ", parse));
            }
            intent.setData(parse);
            // The target version from the preview data goes in the same extra that the other
            // launches use.
            intent.putExtra("rpkVersionCode", qrCodePreviewBean.getTargetVer());
            intent.setPackage(VHomeApplication.getInstance().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_MODE", 4);
            intent.putExtras(bundle);
            // Starts from the application context, so the NEW_TASK flag added above is required.
            VHomeApplication.getInstance().startActivity(intent);
        } catch (Exception e) {
            // Failures are logged only at debug level and sent to the callback as onError(-1,
            // message).
            VHomeLog.logDebug(TAG, String.format("gotoOnlinePreviewControlPage Exception %s",
                    e.getMessage()));
            if (callback != null) {
                callback.onError(-1, e.getMessage());
            }
            return;
        }
        if (callback != null) {
            callback.onSccuess(0, "success");
        }
    }


    /**
     * Opens the account-binding page and, for plugin-capable devices, then loads the SDK plugin.
     * It uses the same order and double reporting as startConfig.
     */
    @Override
    public void startAuth(final DeviceInfo deviceInfo, final PluginInfo pluginInfo,
                          final IOperationCallback callback, int buySource, String source) {
        VHomeLog.logNotify(TAG, "startBindAccount");

        try {
            ManufacturerInfo manufacturerInfo = DbUtils.queryManufacturerWithId(
                    deviceInfo.getManufacturerId());
            // In debug mode the lookup result is replaced by a record holding only the debug rpk
            // package.
            if (UnionDebug.isDebugMode()) {
                manufacturerInfo = new ManufacturerInfo();
                manufacturerInfo.setRpkPackage(UnionDebug.getDebugPluginInfo().getRpkPackageName());
            }
            // Unlike startConfig, every rpkFromType needs both a manufacturer record and a
            // non-empty package here.
            if (manufacturerInfo == null) {
                VHomeLog.logNotifyError(TAG, "[startBindAccount] manufacturerInfo null");
                if (callback != null) {
                    callback.onError(-1, "[startBindAccount] manufacturerInfo null");
                }
                return;
            }
            if (TextUtils.isEmpty(manufacturerInfo.getRpkPackage())) {
                if (callback != null) {
                    callback.onError(-1, "[startBindAccount] rpk is empty");
                }
                VHomeLog.logNotifyError(TAG, "[startBindAccount] rpk is empty");
                return;
            }

            // Debug mode overwrites the caller's pluginInfo and deviceInfo before the page starts,
            // in the same way as startConfig.
            if (UnionDebug.isDebugMode()) {
                DebugPluginInfo debugPluginInfo = UnionDebug.getDebugPluginInfo();
                pluginInfo.setRpkPackageName(debugPluginInfo.getRpkPackageName());
                /*
                    build sdkplugin info
                 */
                pluginInfo.setSignDigest(debugPluginInfo.getSdkPluginInfo().getmVerifyKey());
                pluginInfo.setSignature(debugPluginInfo.getSdkPluginInfo().getSignature());
                pluginInfo.setVersionCode(String.valueOf(debugPluginInfo.getSdkPluginInfo().getVersionCode()));
                pluginInfo.setSdkPackageName(debugPluginInfo.getSdkPluginInfo().getPkgName());
                pluginInfo.setPath(debugPluginInfo.getSdkPluginInfo().getApkDownloadPath());

                //设置debug信息
                deviceInfo.setCpDeviceId(debugPluginInfo.getCpDeviceId());
                deviceInfo.setCpOpenId(debugPluginInfo.getCpOpenId());
                deviceInfo.setManufacturerId(debugPluginInfo.getManufacturerId());
                deviceInfo.setFeatureSupport(debugPluginInfo.getFeatureSupport());
                deviceInfo.setSeries(debugPluginInfo.getSeries());
                deviceInfo.setCategory(debugPluginInfo.getCategory());
                deviceInfo.setCallFrom(debugPluginInfo.getCallFrom());
                deviceInfo.setName(debugPluginInfo.getName());
                deviceInfo.setQRCode(debugPluginInfo.getQRCode());
                deviceInfo.setNetworkConfigMode(debugPluginInfo.getNetworkConfigMode());
                //路由器信息
                RouterInfo routerInfo = new RouterInfo();
                routerInfo.wifiIp = debugPluginInfo.getTitle();
                deviceInfo.setExtraJson(RouterInfoJson.toJson(routerInfo));
            }

            // The bind page uses the manufacturer record's package directly, without any expand
            // override.
            gotoBindAccount(deviceInfo, pluginInfo,
                    manufacturerInfo.getRpkPackage(), callback, source, buySource);
            if (deviceInfo.isPluginSupport()) {
                SdkPluginInfo sdkPluginInfo;
                if (UnionDebug.isDebugMode()) {
                    sdkPluginInfo = UnionDebug.getDebugPluginInfo().getSdkPluginInfo();
                } else {
                    sdkPluginInfo = IotController.buildSdkPluginInfo(deviceInfo, pluginInfo);
                }

                // A null plugin description is reported as an error after the bind page has
                // already been launched.
                if (sdkPluginInfo == null) {
                    if (callback != null) {
                        callback.onError(-1, "sdkPluginInfo null.");
                    }
                    return;
                }

                // 自动更新是否开启？
                IotController.lockPluginVersion(sdkPluginInfo);
                // Load success is only logged, because gotoBindAccount already reported success;
                // load errors go to the callback.
                PluginManager.getInstance().loadPlugin(sdkPluginInfo, new IPluginLoadCallback() {
                    @Override
                    public void onSuccess() {
                        if (pluginInfo != null) {
                            VHomeLog.logDebug(TAG, "[startBindAccount] loadPlugin success "
                                    + pluginInfo.getManufacturerId());
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        VHomeLog.logDebug(TAG, "[startBindAccount] loadPlugin error"
                                + ", i = " + i + ", s = " + s);
                        if (callback != null) {
                            callback.onError(i, s);
                        }
                    }
                }, false, 0);
            }
        } catch (Exception e) {
            // Exceptions anywhere in the flow go to the callback as onError(-1, message).
            e.printStackTrace();
            if (callback != null) {
                callback.onError(-1, e.getMessage());
            }
        }
    }

    /**
     * Builds and starts the account-binding URI, reporting success only when the launch and the
     * start report did not throw.
     */
    private static void gotoBindAccount(DeviceInfo deviceInfo,
                                        PluginInfo pluginInfo,
                                        String rpkPkg,
                                        IOperationCallback callback, String source, int buySource) {
        Intent intent = new Intent();
        try {
            StringBuilder sBuilder = new StringBuilder();

            // For buySource 12 the device's auth deep link is used exactly as stored. Every other
            // source gets the hap bind_account page with category, series and device id.
            if (buySource == 12) {
                sBuilder.append(deviceInfo.getAuthDeepLink());
            } else {
                sBuilder.append("hap://app/")
                        .append(IotController.nullToEmpty(rpkPkg))
                        .append("/bind_account")
                        .append("?iot_category=").append(IotController.nullToEmpty(URLEncoder.encode(
                        IotController.nullToEmpty(deviceInfo.getCategory()), "UTF-8")))
                        .append("&deviceSeries=").append(URLEncoder.encode(
                        IotController.nullToEmpty(deviceInfo.getSeries()), "UTF-8"))
                        .append("&deviceId=").append(deviceInfo.getCpDeviceId());
            }

            //test
            if (ApiUrls.isTestEnvironment()) {
                // In test environments iot_debug is appended with '&' to whatever was built,
                // including a stored deep link.
                sBuilder.append("&iot_debug=").append(true);
            }

            // Uri.parse accepts the string as built; a null deep link makes StringBuilder append
            // the text "null".
            intent.setData(Uri.parse(sBuilder.toString()));
            // The rpkVersionCode extra is added only when a plugin record was given.
            if (pluginInfo != null) {
                intent.putExtra("rpkVersionCode", pluginInfo.getTargetH5Ver());
            }

            // Resolution is limited to the host app's package, and the launch from the application
            // context needs NEW_TASK.
            intent.setPackage(VHomeApplication.getInstance().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_MODE", 4);
            intent.putExtras(bundle);
            // One manufacturer id always opens the bind page in half-screen mode.
            if (TextUtils.equals(deviceInfo.getManufacturerId(), "supor")) {
                intent.putExtra("half_screen", true);
            }
            VHomeApplication.getInstance().startActivity(intent);
            // The report names the package passed in, even when the stored deep link was used
            // instead.
            DataReportHelper.reportRpkStart(true, rpkPkg, deviceInfo, source);
        } catch (Exception e) {
            // Launch or encoding failures are reported as onError(-1, message), and the return
            // keeps success from also being reported.
            e.printStackTrace();
            if (callback != null) {
                callback.onError(-1, e.getMessage());
            }
            return;
        }
        // Success is reported only after both the launch and the report returned normally.
        if (callback != null) {
            callback.onSccuess(0, "success");
        }
    }
}
