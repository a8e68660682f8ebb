/*
 * Handles a remote request that stores a per-key notification switch in a private preferences
 * file. When a package's switch is turned off, it also cancels that package's notification.
 * Success is reported after the preference write and before any cancellation.
 */
package com.vivo.hybrid.main.remote.response;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.hybrid.common.utils.LogUtils;
import com.vivo.hybrid.main.HybridClient;
import com.vivo.hybrid.main.remote.RemoteRequest;
import com.vivo.hybrid.main.remote.annotation.ResponseMethod;
import com.vivo.hybrid.main.remote.annotation.ResponseParam;

public class SetNotificationResponse extends Response {
    private static final String TAG = "GetRecentHybridListResponse";

    private static final String SP_NAME = "NotificationSettings";
    private static final String KEY_NOTIFICATION_ENABLE = "notification_enable_";
    private static final int NOTIFICATION_ID = 101;

    private SharedPreferences mSP;
    private NotificationManager mNM;

    public SetNotificationResponse(Context context, RemoteRequest request, HybridClient client) {
        super(context, request, client);

        mSP = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        mNM = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @ResponseMethod
    public void setNotification(@ResponseParam(name = "key", type = 1) String key,
                                @ResponseParam(name = "value", type = 3)boolean value) {
        LogUtils.i(TAG, "setNotificaton, key = " + key + ", value = " + value);

        //存储通知的状态
        if (key != null) {
            // commit writes synchronously, so the value is stored before the callback below
            // reports success. A null key skips storage but still reports success.
            mSP.edit().putBoolean(key, value).commit();
        }
        callback(Response.SUCCESS, null);

        //关闭通知
        if(key != null && key.startsWith(KEY_NOTIFICATION_ENABLE)) {
            // For example, key notification_enable_com.example.app yields package com.example.app.
            // The cancel uses that package as the tag and its hashCode as the id, so it removes
            // only a notification posted with that exact pair.
            String pkg = key.substring(KEY_NOTIFICATION_ENABLE.length());
            if(!value) {
                mNM.cancel(pkg, pkg.hashCode());
            }
        }
    }
}
