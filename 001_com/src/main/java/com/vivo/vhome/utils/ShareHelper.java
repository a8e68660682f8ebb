/*
 * Launches a system share chooser for an OperationCardInfo. Builder collects the activity, a MIME
 * type that defaults to text/plain, and a chooser title, and build hands them to the private
 * constructor. share first checks canShare, then builds an ACTION_SEND intent through
 * createShareIntent. It wraps that intent in a chooser whose IntentSender broadcasts the card and
 * its source to ShareH5Receiver, and starts the chooser only if something resolves it.
 */
package com.vivo.vhome.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.service.ShareH5Receiver;

/**
 * 分享助手
 */
public class ShareHelper {

    private Activity activity;//必须
    private String mimeType;//必须
    /**
     * When packageName and className are both non-empty, they make the send intent explicit.
     */
    private String packageName;
    private String className;
    private String chooserTitle;
    /**
     * -1 means the chooser is started with startActivity; any other value uses
     * startActivityForResult with it.
     */
    private int requestCode = -1;

    private ShareHelper(Builder builder) {
        this.activity = builder.activity;
        this.mimeType = builder.mimeType;
        this.chooserTitle = builder.chooserTitle;
        this.packageName = builder.packageName;
        this.className = builder.className;
        this.requestCode = builder.requestCode;
    }

    /**
     * 分享
     *
     * @param from              来源
     * @param operationCardInfo 分享的卡片信息
     */
    public void share(String from, OperationCardInfo operationCardInfo) {
        // canShare must pass before createShareIntent, because the switch there would throw on a
        // null mimeType.
        if (!canShare()) {
            return;
        }
        Intent intent = createShareIntent(operationCardInfo);
        if (intent == null) {
            VHomeLog.logVerbose("ShareFactory", "shareBySystem cancel.");
            return;
        }
        if (chooserTitle == null) {
            // The empty title is stored on the instance, so later shares through this helper use
            // it too.
            chooserTitle = "";
        }

        Intent callbackIntent = new Intent(activity, ShareH5Receiver.class);
        callbackIntent.putExtra("operationCardInfo", operationCardInfo);
        callbackIntent.putExtra("from", from);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every share reuse one PendingIntent, with
        // its extras replaced by those of the latest card and source.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, callbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The system calls this IntentSender when the user picks a target, which delivers the
        // broadcast to ShareH5Receiver.
        Intent chooser = Intent.createChooser(intent, chooserTitle, pendingIntent.getIntentSender());
        // If nothing can handle the chooser, share returns without launching or logging.
        if (chooser.resolveActivity(activity.getPackageManager()) != null) {
            try {
                if (requestCode != -1) {
                    activity.startActivityForResult(chooser, requestCode);
                } else {
                    activity.startActivity(chooser);
                }
            } catch (Exception e) {
                // Launch failures are only logged, so the caller gets no error.
                VHomeLog.logVerbose("ShareFactory", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 创建分享Intent
     */
    private Intent createShareIntent(OperationCardInfo operationCardInfo) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // An explicit component needs both names; with either one empty, the chooser lists every
        // matching app.
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
            intent.setComponent(new ComponentName(packageName, className));
        }

        switch (mimeType) {
            case "text/plain":
                // operationCardInfo must be non-null here, because its redirect URL becomes the
                // shared text.
                intent.putExtra(Intent.EXTRA_TEXT, operationCardInfo.getRedirectUrl());
                intent.setType("text/plain");
                break;
            default:
                VHomeLog.logVerbose("ShareFactory", mimeType + "不支持分享此类型");
                break;

        }
        return intent;
    }

    /**
     * 是否可以分享
     */
    private boolean canShare() {
        if (activity == null) {
            VHomeLog.logVerbose("ShareFactory", "activity is null");
            return false;
        }
        // Catches both null and empty types, for example after setMimeType(null).
        if (TextUtils.isEmpty(mimeType)) {
            VHomeLog.logVerbose("ShareFactory", "分享类型空");
            return false;
        }
        return true;
    }


    public static class Builder {
        private Activity activity;
        /**
         * With this default, a Builder given only an activity shares plain text.
         */
        private String mimeType = "text/plain";
        private String chooserTitle;
        private String packageName;
        private String className;
        private int requestCode = -1;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder setChooserTitle(String chooserTitle) {
            this.chooserTitle = chooserTitle;
            return this;
        }

        public ShareHelper build() {
            return new ShareHelper(this);
        }
    }


}
