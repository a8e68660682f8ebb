/*
 * Answers a card's "getDeviceId" call from a lazily built singleton. handleCall checks the message
 * and method, and readDeviceId picks the identifier source by platform level. The callback then
 * gets code 0 with the id, or -1 with an empty string.
 */
package com.vivo.card.hybridcard.tasks;

import android.content.Context;
import android.os.Build;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.card.hybridcard.CardMessage;
import com.vivo.card.hybridcard.ICardCallback;
import com.vivo.card.hybridcard.utils.CardUtils2;
import com.vivo.hybrid.vlog.LogUtils;
import com.vivo.identifier.IdentifierManager;

public class DeviceIdTask extends CardTaskBase {
    private static volatile DeviceIdTask instance;

    private final static String TAG = "CardService#" + DeviceIdTask.class.getSimpleName();

    private DeviceIdTask(Context context) {
        super(context);
    }

    /**
     * Double-checked locking on the volatile field builds a single instance; the Context from the
     * first call is kept and later ones are ignored.
     */
    public static DeviceIdTask getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceIdTask.class) {
                if (instance == null) {
                    instance = new DeviceIdTask(context);
                }
            }
        }

        return instance;
    }

    public void handleCall(CardMessage message, ICardCallback callback) throws RemoteException {
        // A message without extra data gets no callback at all, not even the -1 failure reply.
        if (null == message.getExtra()) {
            LogUtils.d(TAG, "no extra data.");
            return;
        }

        String method = message.getMethod();
        if ("getDeviceId".equals(method)) {
            String deviceId = readDeviceId(context);
            if (callback != null) {
                // Null and empty ids both take the failure branch, so an unsupported OAID,
                // returned as "", reaches the caller as -1.
                if (!TextUtils.isEmpty(deviceId)) {
                    callback.onResult(0, deviceId);
                    LogUtils.d(TAG, "Get device id success");
                } else {
                    LogUtils.d(TAG, "Get device id failed");
                    callback.onResult(-1, "");
                }
            } else {
                LogUtils.d(TAG, "callback is null");
            }
        } else {
            LogUtils.d(TAG, "method = " + method + " not support.");
        }
    }

    private String readDeviceId(Context context) {
        if (null == context) {
            LogUtils.w(TAG, "context is null");
            return null;
        }

        // From Android M on the permission is checked at run time; without it the result is null
        // and the caller gets -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !CardUtils2.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            LogUtils.w(TAG, "check permission READ_PHONE_STATE failed");
            return null;
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // Above Android P the OAID stands in for the device id
            LogUtils.d(TAG, "is above android version P,return oaid for device id.");
            // The identifier library is given the application context rather than the task's own
            // context.
            if (IdentifierManager.isSupported(context.getApplicationContext())) {
                return IdentifierManager.getOAID(context.getApplicationContext());
            } else {
                LogUtils.e(TAG, "this device has not support get oaid yet");
                return "";
            }
        }
        // Only Android P and below reach the telephony device id.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
}
