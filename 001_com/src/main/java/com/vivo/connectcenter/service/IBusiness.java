/*
 * Declares three operations keyed by product and, for two of them, device identifiers; each takes
 * a result callback and returns nothing.
 */
package com.vivo.connectcenter.service;

import android.os.Bundle;

import com.vivo.connectcenter.IBundleMessageCallback;
import com.vivo.connectcenter.ICallbackResult;

public interface IBusiness {

    void onActiveFunctionClick(String product_id, String device_id, String function_id, ICallbackResult iCallbackResult);

    void onDiagnosisService(String product_id, String device_id, ICallbackResult iCallbackResult);

    void bundleTransmit(String product_id, Bundle bundle, IBundleMessageCallback callback);

}
