/*
 * Entry point the host calls to install the crash handler, record the host Application and
 * evaluate the debug flags. It then builds a ServiceCenter with the given extension tool.
 */
package com.vivo.iot.sdk.holders;

import android.app.Application;

import com.vivo.iot.sdk.core.iotfaces.IPluginExtendTool;
import com.vivo.iot.sdk.debug.DebugUtils;
import com.vivo.iot.sdk.exception.AppExceptionHandler;
import com.vivo.iot.sdk.holders.app.ServiceCenter;

public class HolderStart {

    private static Application sHostApplication;

    public static Application getHostApplication() {
        return sHostApplication;
    }

    public static final void main(Application application
            , IPluginExtendTool extendTool, boolean internalDebug
    ) {


        // Installed first, so exceptions thrown by the later steps reach this handler.
        AppExceptionHandler.setUnhandleException(application);

        sHostApplication = application;
        // Must come before any gated LocalLog call, or that output is dropped.
        DebugUtils.init(application, internalDebug);

        ServiceCenter.Builder builder = new ServiceCenter.Builder();
        builder.setExtendTool(extendTool);
        builder.build();
    }

}
