/*
 * Starts the AI SDK once per process and asks its awareness service whether the user is at home.
 * init3 builds the SDK with a callback, and only a result code of 200 marks it initialized and
 * starts the found-device SDK. isAtHome returns false until that has happened. It sends a
 * synchronous awareness request and reads a boolean from the response's params object.
 */
package com.vivo.vhome.discover.ai;

import android.app.Application;
import android.util.Log;

import com.vivo.aisdk.AISdkApiCallback;
import com.vivo.aisdk.AISdkManager;
import com.vivo.aisdk.awareness.AwarenessFrame;
import com.vivo.aisdk.awareness.api.ResponseResult;
import com.vivo.aisdk.model.ApiStat;
import com.vivo.vhome.aiefinddevice.AieFoundDeviceManager;
import com.vivo.vhome.utils.VHomeLog;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class AISdkHelper {

    /**
     * Set only from the init callback on success; isAtHome reads it before every request.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    public static void init3(final Application application) {
        // The flag is only set later in the callback, so calls made before it arrives each run the
        // builder again.
        if (!initialized.get()) {
            AISdkApiCallback bestTake = new AISdkApiCallback() {

                @Override
                public void onAiResult(int resultCode, String retMsg, int serviceCode, ApiStat apiStat, Object... params) {
                    VHomeLog.logInfo("AISdkHelper", "resultCode = " + resultCode + ", resultType = " + serviceCode);
                    // Only result code 200 counts as success; any other code leaves initialized
                    // false.
                    if (resultCode == 200) {
                        initialized.set(true);
                        AieFoundDeviceManager.getInstance(application).initFoundDeviceSdk();
                    }
                }
            };

            AISdkManager.Builder builder = new AISdkManager.Builder();
            builder.context(application)
                    .userId(application.getPackageName())
                    .callback(bestTake)
                    .logValue(Log.INFO)
                    .appId("YOUR_AISDK_APP_ID")
                    .application(application)
                    .apiStatEnable(false)
                    .init();
        }
    }

    public static boolean isAtHome() {
        if (!initialized.get()) {
            return false;
        }
        // The awareness frame may be null, in which case the answer is false.
        AwarenessFrame awarenessFrame = (AwarenessFrame) AISdkManager.useAwareness();
        if (awarenessFrame == null) {
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("abilityId", "0010-1_4_3");
            // syncRequest blocks until the SDK answers, so callers should avoid the main thread.
            ResponseResult responseResult = awarenessFrame.syncRequest(jsonObject.toString());
            if (responseResult == null) {
                return false;
            }
            int code = responseResult.getCode();
            String msg = responseResult.getMsg();
            String data = responseResult.getData();
            VHomeLog.logDebug("AISdkHelper", "[isAtHome], code = " + code + ", msg = " + msg + ", data = " + data);
            if (code != 200) {
                return false;
            }
            // Expects data shaped as an object with a "params" object; optBoolean yields false
            // when "isAtHome" is missing.
            JSONObject subobj = new JSONObject(data).optJSONObject("params");
            if (subobj != null) {
                return subobj.optBoolean("isAtHome");
            }

        } catch (JSONException e) {
            // A malformed data string is logged and ends in the final false.
            VHomeLog.logDebugWithThrowable("AISdkHelper", "[isAtHome], e = ", e);
        }
        return false;
    }
}
