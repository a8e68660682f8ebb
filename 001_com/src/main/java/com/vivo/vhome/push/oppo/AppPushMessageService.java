/*
 * Push SDK service subclass whose processMessage hands each data message straight to the base
 * implementation, with the context unchanged.
 */
package com.vivo.vhome.push.oppo;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

public class AppPushMessageService extends DataMessageCallbackService {
    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
    }

}
