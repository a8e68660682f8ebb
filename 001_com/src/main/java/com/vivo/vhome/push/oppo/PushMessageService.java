/*
 * Push SDK compatibility service that passes each data message to the base implementation, but
 * with context.getApplicationContext() in place of the context it was given.
 */
package com.vivo.vhome.push.oppo;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

public class PushMessageService extends CompatibleDataMessageCallbackService {

    private static final String TAG = "PushMessageService";

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context.getApplicationContext(), dataMessage);
    }

}
