/*
 * Single module/action entry point; BaseService reflectively calls a method with exactly this
 * signature.
 */
package com.vivo.iot.plugin.sdk.internal;

import android.os.Bundle;
import android.os.Handler;

public interface IotPluginServer {
    Object invoke(String moduleName, String action, Bundle args, Handler.Callback callBack);
}
