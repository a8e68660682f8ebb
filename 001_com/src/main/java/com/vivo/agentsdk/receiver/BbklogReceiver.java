/*
 * Switches the shared LogUtils2.isDebug flag at runtime from a broadcast, logging the received
 * value and the resulting flag state.
 */
package com.vivo.agentsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.agentsdk.util.LogUtils2;

import vivo.log.VLog2;

/**
 * 用于监听开发者adb命令行输入 设置开关LogUtils2.isDebug
 * 广播
 * adb shell am broadcast -a android.vivo.bbklog.action.CHANGED --es adblog_status on
 * on 打开log
 * 其他值 关闭log
 */
public class BbklogReceiver extends BroadcastReceiver {
    private final String logTag = BbklogReceiver.class.getSimpleName();
    public BbklogReceiver() {
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        VLog2.debug("", "onReceive action: " + action);
        if ("android.vivo.bbklog.action.CHANGED".equals(action)) {
            String value = intent.getStringExtra("adblog_status");
            VLog2.info(logTag, "value: " + value);
            // The comparison is case-sensitive, and any other value, including a missing extra
            // (null), turns debug logging off.
            if ("on".equals(value)) {
                LogUtils2.isDebug = true;
            } else {
                LogUtils2.isDebug = false;
            }
            VLog2.info(logTag, "isDebug " + LogUtils2.isDebug);
        }
    }
}
