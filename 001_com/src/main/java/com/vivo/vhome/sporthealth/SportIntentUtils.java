/*
 * Sends a broadcast to one target package reporting that a device was added (flag 1), removed
 * (flag 2) or updated (flag 3). The broadcast carries a fixed code of 200, the device uid and the
 * cp device id, and goes out through the application context.
 */
package com.vivo.vhome.sporthealth;

import android.content.Context;
import android.content.Intent;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.utils.VHomeLog;

public class SportIntentUtils {

    public static void sendSportBroadcast(Context context, int flag, DeviceInfo mInfo) {
        Intent intent = new Intent();
        intent.setPackage("com.vivo.health");
        switch (flag) {
            case 1:
                intent.setAction("com.vivo.vhome.SPORT_ADD_FINISH");
                break;
            case 2:
                intent.setAction("com.vivo.vhome.SPORT_REMOVE_FINISH");
                break;
            case 3:
                intent.setAction("com.vivo.vhome.SPORT_UPDATE_FINISH");
                break;
            // Any other flag leaves the action unset, but the intent is still sent with the same
            // extras.
            default:
                break;
        }
        intent.putExtra("code",200);
        // mInfo must be non-null, since it is dereferenced here and again in the final log line.
        intent.putExtra("device_id",mInfo.getDeviceUid());
        intent.putExtra("cp_device_id",mInfo.getCpDeviceId());
        VHomeLog.logInfo("SportIntentUtils", "sendBroadcast sport flag =" + flag);
        context.getApplicationContext().sendBroadcast(intent);
        VHomeLog.logInfo("SportIntentUtils", "sendBroadcast sport  device_id =" + mInfo.getDeviceUid() + ";cp_device_id=" + mInfo.getCpDeviceId());
    }

}
