/*
 * Declares native entry points for engine start and stop, socket processing, class setup with a
 * permission flag, and proxy settings.
 */
package com.baidu.mapcomplatform.comjni.engine;

import android.content.Context;

public class JNIEngine {

    /**
     * native方法
     */
    public static native boolean InitEngine(Context pContext);

    public static native boolean UnInitEngine();

    public static native boolean StartSocketProc();

    public static native int initClass(Object obj, int permissionCheckFlag);

    public static native void SetProxyInfo(String proxyHost, int proxyPort);
}
