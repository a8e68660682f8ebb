/*
 * Accepts only broadcasts whose action is the receiving app's own package name followed by a fixed
 * suffix. It then passes the nonzero "event" extra and the optional "data" JSON to the subclass's
 * onNotifyEvent. Broadcasts with a different action, a zero or missing event, or malformed data
 * never reach the subclass.
 */
package com.vivo.aisdk.scenesys.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.aisdk.support.AiLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 静态场景信息通知广播
 */
public abstract class StaticSceneReceiver extends BroadcastReceiver {

    private static final String TAG = "StaticSceneReceiver";

    public static final String BROADCAST_ACTION_SUFFIX = ".action.AIE_NOTIFY_SCENE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            String action = intent.getAction();
            // For example, in an app whose package is "a.b" the only accepted action is
            // "a.b.action.AIE_NOTIFY_SCENE".
            if (context.getPackageName().concat(BROADCAST_ACTION_SUFFIX).equals(action)) {
                AiLogger.warnWithTag(TAG, "receive broadcast! " + action);
                int event = intent.getIntExtra("event", 0);
                // 0 is also the fallback when the extra is missing, so a broadcast without an
                // event is dropped in the same way as one that sends event 0.
                if (event == 0) {
                    return;
                }
                JSONObject dataObject = null;
                String jsonData = intent.getStringExtra("data");
                // An absent or empty data string leaves dataObject null, so onNotifyEvent must
                // accept null data; only malformed JSON stops the notification.
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        dataObject = new JSONObject(jsonData);
                    } catch (JSONException e) {
                        AiLogger.errorWithTagAndThrowable(TAG, "parse json error, do not notify! ", e);
                        return;
                    }
                }

                onNotifyEvent(context, event, dataObject);
            }
        }
    }

    /**
     * 通知静态场景
     *
     * @param ctx       ctx
     * @param eventType eventType
     * @param data      data
     */
    protected abstract void onNotifyEvent(Context ctx, int eventType, JSONObject data);
}
