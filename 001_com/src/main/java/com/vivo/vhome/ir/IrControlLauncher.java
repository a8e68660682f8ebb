/*
 * Routes an infrared device to its control page by the device's class id. A null device, or an id
 * outside 1 to 12, does nothing. Ids 2, 3, 6 and 7 share IRControlTvLikeActivity, and each other
 * id has its own IntentUtils2 helper. Every target gets the same activity, device, homeId and
 * ownerId.
 */
package com.vivo.vhome.ir;

import android.app.Activity;

import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ir.ui.IRControlTvLikeActivity;
import com.vivo.vhome.utils.IntentUtils2;

/**
 * 统一管理红外控制页面跳转
 */
public class IrControlLauncher {


    /**
     * 按设备类型打开对应的控制页面
     */
    public static void launchControl(Activity activity, IrDeviceInfo irDeviceInfo, String homeId,
                                     String ownerId) {
        if (irDeviceInfo == null) {
            return;
        }
        // The id alone picks the page; a new class id needs its own case here, or the call falls
        // to default and opens nothing.
        switch (irDeviceInfo.getClassId()) {
            case 1:
                IntentUtils2.gotoIrControlStb(activity, irDeviceInfo, homeId, ownerId);
                break;
            case 2:
            case 3:
            case 6:
            case 7:
                // These four class ids open one shared screen, which must handle all of them.
                IRControlTvLikeActivity.start(activity, irDeviceInfo, homeId, ownerId);
                break;
            case 4:
                IntentUtils2.gotoIrControlDvd(activity, irDeviceInfo, homeId, ownerId);
                break;
            case 5:
                IntentUtils2.gotoIrControlAirConditioner(activity, irDeviceInfo, homeId, ownerId);
                break;
            case 8:
                IntentUtils2.gotoIrControlFan(activity, irDeviceInfo, homeId, ownerId);
                break;
            case 9:
                IntentUtils2.gotoIrControlCamera(activity, irDeviceInfo, homeId, ownerId);
                break;
            case 10:
                IntentUtils2.gotoIrControlLamp(activity, irDeviceInfo, homeId, ownerId);
                break;
            case 11:
                IntentUtils2.gotoIrControlAirCleaner(activity, irDeviceInfo, homeId, ownerId);
                break;
            case 12:
                IntentUtils2.gotoIrControlWaterHeater(activity, irDeviceInfo, homeId, ownerId);
                break;
            default:
                break;
        }
    }
}
