/*
 * Turns push-notification click broadcasts into app launches: the target package and path come
 * from the intent extras, and the launch goes through LaunchDispatcher with a "push" source that
 * names this host app's own package. Broadcasts with any other action are only logged.
 */
package com.vivo.hybrid.main.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.hybrid.common.utils.LogUtils;
import com.vivo.hybrid.main.LaunchDispatcher;

import org.brivirel.statistics.Source;

public class PushMessageClickReceiver extends BroadcastReceiver {
    private static final String TAG = "PushMessageClickReceiver";

    public static final String ACTION_MESSAGE_CLICK = "com.vivo.pushclient.react.action.CLICK";

    public static final String INTENT_KEY_MSG_CLIENT_PACKAGE_NAME = "msg_client_package_name";
    public static final String INTENT_KEY_MSG_CLIENT_ID = "msg_client_id";
    public static final String INTENT_KEY_MSG_CLIENT_PATH = "msg_client_path";


    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.i(TAG, "PushMessageClickReceiver, onReceive action = " + intent.getAction());

        // Calling equals on the constant means a null action just fails the match.
        if (ACTION_MESSAGE_CLICK.equals(intent.getAction())) {
            String packageName = intent.getStringExtra(INTENT_KEY_MSG_CLIENT_PACKAGE_NAME);
            String path = intent.getStringExtra(INTENT_KEY_MSG_CLIENT_PATH);

            Source source = new Source();
            source.setPackageName(context.getPackageName());
            source.setType("push");

            // Missing extras reach launch as null package name or path.
            LaunchDispatcher.launch(context, packageName, path, source, null);
        }
    }
}
