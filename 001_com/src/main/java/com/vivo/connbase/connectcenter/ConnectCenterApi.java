/*
 * Entry point that logs the SDK version and returns a new ConnectCenterImpl; constructing it runs
 * the base constructor, which sets up the worker executor and the shared service connection.
 */
package com.vivo.connbase.connectcenter;

import android.content.Context;

import com.vivo.aiengine.find.device.sdk.impl.util.SdkLogger;

public abstract class ConnectCenterApi extends ConnectCenterBase implements ConnectCenterService {
    public ConnectCenterApi(Context context) {
        super(context);
    }

    /**
     * @param context :上下文信息
     * @return ConnectCenterApi 创建一个ConnectCenterApi对象*/
    public static ConnectCenterImpl createApi(Context context) {
        SdkLogger.logInfo("ConnectCenterApi", "sdk version is 1.0.9.4");
        ConnectCenterImpl connectCenterImpl = new ConnectCenterImpl(context);
        return connectCenterImpl;
    }
 }
