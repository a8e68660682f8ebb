/*
 * Broadcast receiver whose onReceive has an empty body, so any delivered intent is ignored.
 */
package com.baidu.pass.ndid.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BaiduNDIDReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

    }

}
