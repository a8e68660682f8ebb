/*
 * Abstract card plugin base that forwards host lifecycle calls and requests to the static
 * ConnCenterCardSdk and to the card view. onCreate stores the plugin and host contexts in
 * CommonConstant. addPluginCallback then uses the stored plugin context to start the SDK
 * connection, so onCreate must run first. fromConnectCenter and onCardExpendChange look up the
 * card view for the given device parameters and act only when it is a CommonDeviceCardView;
 * onDestroy releases the SDK.
 */
package com.vivo.connectcenter;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.vivo.connect.center.plugins.DeviceCardPlugin;
import com.vivo.connect.center.plugins.IResult;
import com.vivo.connect.center.plugins.model.DeviceParameters;
import com.vivo.connect.center.utils.ThemeIconManagerUtils;
import com.vivo.connect.center.view.CommonDeviceCardView;
import com.vivo.connectcenter.common.CommonConstant;
import com.vivo.connectcenter.common.utils.VLog;

public abstract class ConnCenterCardPlugin implements DeviceCardPlugin {
    private static final String TAG = "ConnCenterCardPlugin";

    @Override
    public void onCreate(Context hostContext, Context pluginContext) {
        // 存储全局的Context
        CommonConstant.CONTEXT = pluginContext;
        CommonConstant.HOST_CONTEXT = hostContext;
        VLog.e("SDK", "ConnectCenterCard SDK BUILD_TIME: 2025-03-19 19:04, VERSION_CODE: 10509, VERSION_NAME: 1.0.5.9");
    }

    @Override
    public void addPluginCallback(IPluginCallback iPluginCallback) {
        // 初始化连接
        ConnCenterCardSdk.getUIHandle(CommonConstant.CONTEXT).initConnection();
        ConnCenterCardSdk.addPluginCallback(iPluginCallback);
        VLog.d(TAG, "DeviceCardPlugin addPluginCallback " + iPluginCallback);
    }

    @Override
    public void removePluginCallback(IPluginCallback iPluginCallback) {
        ConnCenterCardSdk.removePluginCallback(iPluginCallback);
        VLog.d(TAG, "DeviceCardPlugin removePluginCallback " + iPluginCallback);
    }

    @Override
    public void onThemeSystemColorChanged(Bundle bundle) {
        ThemeIconManagerUtils.setControlTheme(bundle);
    }

    @Override
    public void setup(DeviceParameters deviceParameters) {
        ConnCenterCardSdk.cardViewStartLoad(deviceParameters);
    }

    @Override
    public void onDestroy() {
        // 释放 SDK
        VLog.i(TAG, "onDestroy");
        ConnCenterCardSdk.releaseSDK();
    }

    @Override
    public Bundle fromConnectCenter(int code, Bundle bundle, IResult iResult) {
        // A null bundle returns null directly, skipping the interface's default result that every
        // other path returns.
        if (bundle == null) {
            return null;
        }
        // The device parameters are read before the switch for all codes, though code 6 doesn't
        // use them.
        DeviceParameters deviceParam = bundle.getParcelable("device_info");
        switch (code) {
            case 3:
                // 设置卡片背景层是否可见
                boolean showBgColor = bundle.getBoolean("show_bg");
                ViewGroup widgetView1 = getWidgetView(deviceParam);
                if (widgetView1 instanceof CommonDeviceCardView) {
                    ((CommonDeviceCardView) widgetView1).setBackgroundLayerVisible(showBgColor);
                }
                break;
            case 5:
                // 更新设备参数
                ViewGroup widgetView = getWidgetView(deviceParam);
                if (widgetView instanceof CommonDeviceCardView) {
                    ((CommonDeviceCardView) widgetView).updateDeviceParameters(deviceParam);
                }
                break;
            // Code 6 hands the bundle's property string and the host's IResult to
            // ConnCenterCardSdk.getPropertyInfo; unlisted codes do nothing here.
            case 6:
                VLog.i(TAG, "[onGetPropertyInfo]");
                String property = bundle.getString("property");
                ConnCenterCardSdk.getPropertyInfo(property,iResult);
                break;
            default:
        }
        // Every non-null bundle, handled or not, ends by returning the interface's default result
        // for the same arguments.
        return DeviceCardPlugin.super.fromConnectCenter(code, bundle, iResult);
    }

    @Override
    public void onCardExpendChange(DeviceParameters deviceParameters, boolean isExpend) {
        // A null view or a view of another type is ignored, since instanceof is false for both.
        ViewGroup widgetView = getWidgetView(deviceParameters);
        if (widgetView instanceof CommonDeviceCardView) {
            ((CommonDeviceCardView) widgetView).doAnimFromControlCenter(deviceParameters, isExpend);
        }
    }

    @Override
    public void startScan(IResult iResult) {
        // Scan start and stop are logged and delegated along with the host's IResult.
        VLog.i(TAG, "[startScan]");
        ConnCenterCardSdk.startScan(iResult);
    }

    @Override
    public void stopScan(IResult iResult) {
        VLog.i(TAG, "[stopScan]");
        ConnCenterCardSdk.stopScan(iResult);
    }
}
