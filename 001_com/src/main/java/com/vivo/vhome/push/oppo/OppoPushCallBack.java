/*
 * Receives result callbacks from the push SDK and logs each one under the PushCallBack tag. Only a
 * successful registration has an effect: the registration id is saved under device_register_id and
 * PushManager2.registerDeviceId is then called.
 */
package com.vivo.vhome.push.oppo;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.vivo.vhome.push.PushManager2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeLog;

public class OppoPushCallBack implements ICallBackResultService {

    private static final String TAG = "PushCallBack";

    @Override
    public void onRegister(int i, String s) {
        VHomeLog.i(TAG, "onRegister i " + i + ";s = " + s);
        // Any non-zero code is only logged, so a failed registration leaves the stored id as it
        // was.
        if (i == 0) {
            SharedPreferencesUtils.putString3("device_register_id", s);
            PushManager2.registerDeviceId(1);
        }
    }

    @Override
    public void onUnRegister(int i) {
        VHomeLog.i(TAG, "onUnRegister i " + i);
    }

    @Override
    public void onSetPushTime(int i, String s) {
        VHomeLog.i(TAG, "onSetPushTime i " + i + ";s = " + s);
    }

    @Override
    public void onGetPushStatus(int i, int i1) {
        VHomeLog.i(TAG, "onGetPushStatus i " + i + "i1= " + i1);
    }

    @Override
    public void onGetNotificationStatus(int i, int i1) {
        VHomeLog.i(TAG, "onGetNotificationStatus i " + i + "i1= " + i1);
    }

    @Override
    public void onError(int i, String s) {
        // Errors are logged only, with no retry.
        VHomeLog.i(TAG, "onError i " + i + ";s = " + s);
    }
}
