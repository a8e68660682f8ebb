/*
 * Plugs the device card into the host connection center. onCreate stores the two contexts it
 * receives in static fields of CommonConstant. getWidgetView and onGetPropertyInfo both read
 * CommonConstant.CONTEXT, so they depend on onCreate having run first. getWidgetView builds the
 * card view through the card SDK with CCDeviceCardView as the view class. onGetPropertyInfo
 * forwards a property query to the SDK's UI handle and passes the asynchronous answer back through
 * the SDK.
 */
package com.vivo.vhome.connectcenter.card;

import android.content.Context;
import android.os.RemoteException;
import android.view.ViewGroup;

import com.vivo.connect.center.plugins.DeviceCardPlugin;
import com.vivo.connect.center.plugins.annotations.Requires;
import com.vivo.connect.center.plugins.model.DeviceParameters;
import com.vivo.connectcenter.ConnCenterCardPlugin;
import com.vivo.connectcenter.ConnCenterCardSdk;
import com.vivo.connectcenter.ICallbackResult;
import com.vivo.connectcenter.common.CommonConstant;
import com.vivo.vhome.utils.VHomeLog;

import java.util.List;

/**
 * @Description 连接中心-卡片
 */

@Requires(target = DeviceCardPlugin.class, version = 4)
public class ConnCenterViewPlugin extends ConnCenterCardPlugin {
    private String TAG = "ConnCenterViewPlugin";

    @Override
    public void onCreate(Context context, Context context1) {
        VHomeLog.logInfo(TAG, "onCreate");
        // The second context becomes CONTEXT, which the other callbacks use; the first is kept as
        // HOST_CONTEXT.
        CommonConstant.CONTEXT = context1;
        CommonConstant.HOST_CONTEXT = context;
    }

    @Override
    public ViewGroup getWidgetView(DeviceParameters parameter) {
        return ConnCenterCardSdk.getCardView(CommonConstant.CONTEXT, parameter, CCDeviceCardView.class);
    }

    @Override public void onGetPropertyInfo(String s) {
        // The answer comes back on the callback rather than as a return value, and the original
        // query string s is passed with that answer to propertyCallback.
        ConnCenterCardSdk.getUIHandle(CommonConstant.CONTEXT).getPropertyInfo("", s, new ICallbackResult.Stub() {
            @Override
            public void onCallbackResult(int i, String s1) throws RemoteException {
                VHomeLog.logErrorWithTag(TAG, "[onGetPropertyInfo], i = " + i + ", s = " + s1);
                ConnCenterCardSdk.propertyCallback(s, s1);
            }
        });
    }

    @Override
    public void onRequestDeviceConnection(List<String> uidList) {

    }
}
