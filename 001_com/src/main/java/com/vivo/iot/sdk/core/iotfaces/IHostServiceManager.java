/*
 * Declares host-side operations taking a name and callback: Bundle dispatch, custom invoke with
 * vendor info, proxy check, debug-build flag.
 */
package com.vivo.iot.sdk.core.iotfaces;

import android.os.Bundle;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;

public interface IHostServiceManager {
    Bundle dispatch(String name, String action, Bundle bundle, IVOptCallback callback);

    boolean customInvoke(String name, SdkVendorInfo vendorInfo, String args, IVOptCallback callback);

    boolean checkPluginProxy(String name);

    boolean isDebugBuild();
}
