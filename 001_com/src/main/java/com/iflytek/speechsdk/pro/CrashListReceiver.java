package com.iflytek.speechsdk.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.crashcollect.notifier.CrashListActivity;

/**
 * 收到崩溃列表广播后刷新列表界面
 */
public class CrashListReceiver extends BroadcastReceiver {

    public static final String EXTRA_CRASH_LIST = "extra_crash_list";

    private final CrashListActivity activity;

    public CrashListReceiver(CrashListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CrashListActivity.onCrashListReceived(activity, intent.getParcelableArrayListExtra(EXTRA_CRASH_LIST));
    }
}
