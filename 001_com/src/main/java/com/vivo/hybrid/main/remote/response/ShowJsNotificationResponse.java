/*
 * Builds and shows a notification on behalf of a JS app. Title and content are set only when
 * non-empty. When an action URI is given, the notification opens DispatcherActivity with the app
 * package and path as extras. NotificationUtils posts it under the caller's id and package, and no
 * callback is sent back to the requester.
 */
package com.vivo.hybrid.main.remote.response;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.hybrid.main.DispatcherActivity;
import com.vivo.hybrid.main.HybridClient;
import com.vivo.hybrid.main.notification.NotificationUtils;
import com.vivo.hybrid.main.remote.RemoteRequest;
import com.vivo.hybrid.main.remote.annotation.ResponseMethod;
import com.vivo.hybrid.main.remote.annotation.ResponseParam;

public class ShowJsNotificationResponse extends Response {
    private static final String TAG = "ShowJsNotificationResponse";

    public ShowJsNotificationResponse(Context context, RemoteRequest request, HybridClient client) {
        super(context, request, client);
    }

    @ResponseMethod
    public void showJsNotification(@ResponseParam(name="id", type = 2, notnull = true)int id,
                                   @ResponseParam(name="pkgName", type = 1, notnull = true)String pkgName,
                                   @ResponseParam(name="intentAction", type = 1)String intentAction,
                                   @ResponseParam(name="actionUri", type = 1)String actionUri,
                                   @ResponseParam(name="title", type = 1)String title,
                                   @ResponseParam(name="content", type = 1)String content) {

        Notification.Builder builder = new Notification.Builder(getContext());
        if(!TextUtils.isEmpty(title)) {
            builder.setContentTitle(title);
        }
        if(!TextUtils.isEmpty(content)) {
            builder.setContentText(content);
        }

        // Without actionUri, this builder gets no content intent and intentAction is not used.
        if(!TextUtils.isEmpty(actionUri)) {
            Intent actionIntent = new Intent(intentAction);
            actionIntent.setClassName(getContext(), DispatcherActivity.class.getName());
            actionIntent.putExtra("EXTRA_APP", pkgName);
            actionIntent.putExtra("EXTRA_PATH", actionUri);

            // FLAG_IMMUTABLE exists only from API 23, so older releases use FLAG_UPDATE_CURRENT
            // alone. FLAG_UPDATE_CURRENT refreshes the extras of a matching existing
            // PendingIntent.
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
            // Extras do not count in intent matching, so the request code is derived from the
            // package and path to keep one PendingIntent per package and path.
            int requestCode = (pkgName + "|" + actionUri).hashCode();
            // For example, package com.a and path /page use the hash of com.a|/page. Distinct
            // pairs can still hash to the same int.
            PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), requestCode, actionIntent, flags);
            builder.setContentIntent(pendingIntent);
        }

        NotificationUtils.showNotice(getContext(), id, builder, pkgName);
    }
}
