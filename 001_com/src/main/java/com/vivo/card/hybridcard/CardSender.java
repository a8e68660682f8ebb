/*
 * Entry point for sending a message. It wraps the caller's callback in a binder receiver, hands
 * both to the shared manager, and logs a failure instead of throwing.
 */
package com.vivo.card.hybridcard;

import android.content.Context;

import org.brivirel.card.sdk.utils.LogUtils;

public class CardSender {
    private static final String TAG = "e";

    public static void send(Context context, CardMessage message, CardCallback cb) {
        try {
            CardServiceManager.getInstance(context).sendMessage(message, new CardCallbackReceiver(context, message, cb));
        } catch (Exception e) {
            LogUtils.e(TAG, "send message failed.", e);
        }
    }
}
