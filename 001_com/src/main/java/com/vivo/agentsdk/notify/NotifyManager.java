/*
 * Fetches keyguard and status-bar notifications from the system UI process over a Messenger
 * channel, and turns Notification objects into lists of readable strings. The shared instance
 * starts a HandlerThread whose Handler backs replyMessenger. Binding to the system UI service sets
 * serviceMessenger and registers replyMessenger with that service. Each request stores its
 * ResultListener in one shared field; it sends a request code if the channel is up, and otherwise
 * only starts binding and returns false. Replies arrive on the handler thread, are copied into
 * arrays and passed to whichever listener was stored last.
 */
package com.vivo.agentsdk.notify;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import vivo.log.VLog2;

/**
 * NotifyManager is used for sending and receiving notification message
 */
public class NotifyManager {

    private final String TAG = "VivoNotifyManager";
    /**
     * Created eagerly when the class loads, so the notification thread starts at that point and
     * keeps running afterwards.
     */
    private static NotifyManager INSTANCE = new NotifyManager();
    /**
     * Set and cleared by VivoNotificationService as its listener connects and disconnects.
     */
    private VivoNotificationService notificationService;
    private ReadyCallback readyCallback;
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected. The getters test it to
     * choose between sending a request and starting a bind.
     */
    private Messenger serviceMessenger;
    private Messenger replyMessenger;
    private HandlerThread handlerThread;
    private ServiceConnection serviceConnection;
    /**
     * Holds one listener at a time: a later request replaces it, and replies of either kind go to
     * the listener stored last.
     */
    public ResultListener resultListener;

    public NotifyManager() {
        handlerThread = new HandlerThread("notification");
        handlerThread.start();
        // Replies are handled on the notification thread, not the main thread, so
        // ResultListener.onResult also runs there.
        replyMessenger = new Messenger(new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                VLog2.info(TAG, "msg : " + msg.what);
                if (msg.what == 3) {
                    StatusBarNotification[] notifications = null;
                    Bundle data = msg.getData();
                    if (data != null) {
                        ArrayList<StatusBarNotification> parcelableArrayList = data.getParcelableArrayList("keyguard_notifications");
                        // A missing bundle, a missing list and an empty list all leave
                        // notifications null, so listeners receive null rather than an empty
                        // array.
                        if (parcelableArrayList != null && parcelableArrayList.size() > 0) {
                            notifications = new StatusBarNotification[parcelableArrayList.size()];
                            parcelableArrayList.toArray(notifications);
                        }
                    }
                    // The listener stays stored after delivery, so it also receives any later
                    // reply.
                    if (resultListener != null) {
                        resultListener.onResult(notifications);
                    }
                } else if (msg.what == 5) {
                    StatusBarNotification[] notifications = null;
                    Bundle data = msg.getData();
                    if (data != null) {
                        ArrayList<StatusBarNotification> parcelableArrayList = data.getParcelableArrayList("status_bar_notifications");
                        if (parcelableArrayList != null && parcelableArrayList.size() > 0) {
                            notifications = new StatusBarNotification[parcelableArrayList.size()];
                            parcelableArrayList.toArray(notifications);
                        }
                    }
                    if (resultListener != null) {
                        resultListener.onResult(notifications);
                    }
                }
            }
        });

        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                VLog2.info(TAG, "service connected");
                serviceMessenger = new Messenger(service);
                // Sent once per connection, with what 0 and replyMessenger as replyTo. No request
                // code goes out here, so a request made before the bind completed is not replayed.
                Message msg = Message.obtain(null, 0);
                msg.replyTo = replyMessenger;
                try {
                    serviceMessenger.send(msg);
                } catch (RemoteException e) {
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                VLog2.info(TAG, "service disconnected");
                // After a disconnect, the getters fall back to bindKeyguardService on their next
                // call.
                serviceMessenger = null;
            }
        };
    }

    public static NotifyManager getInstance() {
        return INSTANCE;
    }

    public void setNotificationService(VivoNotificationService service) {
        this.notificationService = service;
    }

    public void clearReferences() {
        this.notificationService = null;
        this.readyCallback = null;
    }

    /**
     * Runs readyCallback only if one has been set; clearReferences resets it to null.
     */
    public void dispatchConnected() {
        if (readyCallback != null) {
            readyCallback.onReady();
        }
    }


    /**
     * Returns true only when request code 2 was handed to the service. With no connection, it
     * stores the listener, starts binding with the app context and returns false. The request is
     * not queued, so the caller must ask again once the service is connected.
     */
    public boolean getKeyguardNotifications(ResultListener resultListener) {
        VLog2.info(TAG, "getKeyguardNotification");
        this.resultListener = resultListener;
        if (serviceMessenger != null) {
            return sendMesasgeForNoti(2);
        }
        bindKeyguardService(AppContext.getContext());
        return false;
    }

    /**
     * Follows the same flow as getKeyguardNotifications, using request code 4 and binding the same
     * service.
     */
    public boolean getStatusBarNotifications(ResultListener resultListener) {
        VLog2.info(TAG, "getStatusBarNotification");
        this.resultListener = resultListener;
        if (serviceMessenger != null) {
            return sendMesasgeForNoti(4);
        }
        bindKeyguardService(AppContext.getContext());
        return false;
    }


    /**
     * Returns false when there is no connection or when send throws RemoteException. The what
     * given to obtain is replaced by the code passed in.
     */
    private boolean sendMesasgeForNoti(int what) {
        VLog2.info(TAG, "sendMesasgeForNoti : " + what);
        if (serviceMessenger != null) {
            Message msg = Message.obtain(null, 1);
            msg.what = what;
            msg.replyTo = replyMessenger;
            try {
                serviceMessenger.send(msg);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * bindKeyguardService binds the keyguard notification service to get notification info
     *
     * @param context context used to bind the service
     */
    public boolean bindKeyguardService(Context context) {
        VLog2.info(TAG, "bindKeyguardNotificationService");
        Intent notificationIntent = new Intent();
        notificationIntent.setPackage("com.android.systemui");
        notificationIntent.setAction("com.vivo.systemui.action.KeyguardNotificationService");
        // Returns the result of bindService. On success, Android later calls serviceConnection on
        // the main thread, and that call sets serviceMessenger.
        return context.bindService(notificationIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * unbindKeyguardService unbinds the keyguard notification service from the given context
     *
     * @param context context the service was bound with
     */
    public void unbindKeyguardService(Context context) {
        // A null context is ignored. Android throws IllegalArgumentException when unbinding a
        // connection that is not bound, so call this only after a successful bind.
        if (context != null) {
            context.unbindService(serviceConnection);
        }
    }

    /**
     * Returns null for a null notification, and an empty list below API 19 or when extras is null.
     */
    public List<String> extractNotificationTexts(Notification notification, boolean isKeyguardLocked) {
        if (notification == null) {
            return null;
        }
        List<String> messages = new ArrayList<>();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Bundle extras = notification.extras;

            if (extras != null) {
                // 获取通知标题
                String title = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE, ""));
                VLog2.info(TAG, "title : " + title);
                // 获取通知内容
                String content = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT, ""));
                VLog2.info(TAG, "content : " + content);
                int secondaryProgress = extras.getInt(Notification.EXTRA_PROGRESS, -1);
                int maxProgress = extras.getInt(Notification.EXTRA_PROGRESS_MAX, -1);
                VLog2.info(TAG, "tickerText : " + notification.tickerText);

                // On a locked keyguard, only a fixed placeholder string is returned, never the
                // title, text or progress.
                if (isKeyguardLocked) {
                    messages.add(AppContext.getContext().getString(R.string.lock_app_noti_content));
                } else {
                    // 去除空格
                    if (!TextUtils.isEmpty(title)) {
                        // Only plain spaces are removed; other whitespace is kept.
                        title = title.replace(" ", "");
                        messages.add(title);
                    }

                    if (!TextUtils.isEmpty(content)) {
                        content = content.replace(" ", "");
                        messages.add(content);
                    } else if (notification.contentView != null) {
                        List<String> mActionTexts = extractRemoteViewTexts(notification.contentView);
                        if (mActionTexts != null) {
                            messages.addAll(mActionTexts);
                        }
                    }

                    // Requires a non-negative progress and a positive maximum, which also keeps
                    // the division away from zero. For example, progress 30 of 120 gives
                    // 30*100/120 = 25, which is appended after the localized prefix.
                    if (secondaryProgress >= 0 && maxProgress > 0) {
                        messages.add(AppContext.getContext().getString(R.string.progress_percent) +
                            ((secondaryProgress * 100) / maxProgress));
                    }
                }
            }
        }
        return messages;
    }

    public List<String> extractRemoteViewTexts(RemoteViews contentView) {
        if (contentView == null) {
            return null;
        }
        List<String> messages = new ArrayList<>();
        try {
            //noinspection JavaReflectionMemberAccess
            Field f2 = contentView.getClass().getDeclaredField("mActions");
            f2.setAccessible(true);
            ArrayList<Parcelable> actions = (ArrayList<Parcelable>) f2.get(contentView);

            for (Parcelable action : actions) {
                Parcel parcel = Parcel.obtain();
                try {
                // Each action is written to a fresh Parcel and read back from position 0, so the
                // reads below must follow the order in which the platform's action writes its
                // fields.
                action.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);

                int tag = parcel.readInt();
                // Only actions whose leading int is 2 are parsed. A continue still runs the
                // finally block, so the parcel is always recycled.
                if (tag != 2) continue;

                // view id
                parcel.readInt();

                String methodName = parcel.readString();
                if (null == methodName) {
                    continue;
                } else if (methodName.equals("setText")) {
                    // parameter type
                    parcel.readInt();
                    // Reads the CharSequence argument that follows the parameter-type int and
                    // trims it; empty strings are still added.
                    String str = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel).toString();
                    str = str.trim();

                    messages.add(str);
                }

                } finally {
                    parcel.recycle();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
            return messages;
    }


    public interface ReadyCallback {
        void onReady();
    }

    public interface ResultListener {
        /**
         * Called on the notification thread; notifications is null when the reply had no items.
         */
        void onResult(StatusBarNotification[] notifications);
    }

}
