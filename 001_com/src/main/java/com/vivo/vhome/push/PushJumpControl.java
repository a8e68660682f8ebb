/*
 * Routes a tapped push message to a screen. A null input is dropped, and empty skip content opens
 * the home screen. Otherwise the skip type decides: type 2, and type 3 content starting with
 * "http", open the operation detail page with a non-shareable, from-push card built from the
 * title, URL and push id. Other type 3 content goes to the system as an implicit VIEW intent, and
 * any other skip type is only logged.
 */
package com.vivo.vhome.push;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.IntentUtils2;

/**
 * @Description: 推送跳转处理类
 */
public class PushJumpControl {
    private static final String TAG = "PushJumpControl";

    /**
     * 处理跳转控制
     */
    public static void jumpPush(Context context, PushJumpInfo pushJumpInfo) {
        // A null context or info returns without the home-screen fallback, since no page can be
        // opened without them.
        if (context == null) {
            VHomeLog.logDebug(TAG, "[jumpPush] context null!");
            return;
        }
        if (pushJumpInfo == null) {
            VHomeLog.logDebug(TAG, "[jumpPush] pushJumpInfo null!");
            return;
        }

        // Empty or null skip content opens the home screen whatever the skip type, so types 2 and
        // 3 below can rely on a non-empty string.
        if (TextUtils.isEmpty(pushJumpInfo.getSkipContent())) {
            VHomeLog.logDebug(TAG, "[jumpPush] pushJumpInfo getSkipContent null!");
            IntentUtils2.gotoHomeMain(context);
            return;
        }

        VHomeLog.logDebug(TAG, "[jumpPush] pushJumpInfo = " + pushJumpInfo);

        // 打开链接页
        if (2 == pushJumpInfo.getSkipType()) {
            OperationCardInfo operationCardInfo = new OperationCardInfo();
            operationCardInfo.setTitle(pushJumpInfo.getTitle());
            operationCardInfo.setRedirectUrl(pushJumpInfo.getSkipContent());
            operationCardInfo.setCanShare(false);

            // 标记来自推送
            operationCardInfo.setFromPush(true);

            // The push id is passed on as the card snapshot id; both link branches build the card
            // the same way.
            operationCardInfo.setCardSnapShotId(pushJumpInfo.getPushId());

            IntentUtils2.gotoOperationDetail(context, operationCardInfo, "0");
        } else if (3 == pushJumpInfo.getSkipType()) {
            // skipContent以http开头时打开链接页
            if (pushJumpInfo.getSkipContent().startsWith("http")) {
                OperationCardInfo operationCardInfo = new OperationCardInfo();
                operationCardInfo.setTitle(pushJumpInfo.getTitle());
                operationCardInfo.setRedirectUrl(pushJumpInfo.getSkipContent());
                operationCardInfo.setCanShare(false);

                // 标记来自推送
                operationCardInfo.setFromPush(true);
                operationCardInfo.setCardSnapShotId(pushJumpInfo.getPushId());

                IntentUtils2.gotoOperationDetail(context, operationCardInfo, "0");
            } else {
                // 其余则视为外发已知协议,通过隐式跳转，让系统判定对应跳转的Activity
                Intent i = new Intent(Intent.ACTION_VIEW);
                // Uri.parse does not reject malformed text, so a bad string still builds an intent
                // and only fails at startActivity.
                i.setData(Uri.parse(pushJumpInfo.getSkipContent()));
                i.putExtra("title", pushJumpInfo.getTitle());
                i.putExtra("iot_app_from", "push");
                // NEW_TASK lets the start work from a non-Activity context; CLEAR_TASK clears the
                // target's existing task first.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    context.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    VHomeLog.logDebug(TAG, "[jumpPush] no activity for skipContent: " + e);
                }
            }
        }
    }
}
