/*
 * Gathers notification data for the agent by two routes. Active notifications come straight from a
 * registered VivoNotificationService. Keyguard and status-bar notifications are requested from a
 * system UI service over Messenger IPC: the caller's listener is stored, a request is sent if the
 * service messenger is bound, and the reply is handled on the "notification" HandlerThread, which
 * hands an array or null to the stored listener. If the service is not yet bound, a request call
 * only starts the bind and returns false, and the connection callback then registers the client
 * messenger with the service. The remaining methods pull title, text and progress out of a
 * Notification, reading its extras or, by reflection, the actions inside its RemoteViews.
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
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import vivo.a.AgentLog;

/**
 * 通知管理类
 *
 */
public class VivoNotifyManager {

    private final String TAG = "VivoNotifyManager";

    /**
     * Created eagerly when the class loads, so the HandlerThread below starts then too;
     * getInstance always returns this object, though the public constructor lets others build
     * more, each with its own thread.
     */
    private static VivoNotifyManager sInstance = new VivoNotifyManager();

    /**
     * MSG_SEND_KEYGUARD_NOTI and MSG_SEND_STATUS_BAR_NOTI are sent to the service as requests,
     * while MSG_GET_KEYGUARD_NOTI and MSG_GET_STATUS_BAR_NOTI are the replies the client handler
     * acts on; MSG_INIT_NOTI only seeds Message.obtain before its what is overwritten.
     */
    public static final int MSG_INIT_NOTI = 1;
    public static final int MSG_SEND_KEYGUARD_NOTI = 2;
    public static final int MSG_GET_KEYGUARD_NOTI = 3;
    public static final int MSG_SEND_STATUS_BAR_NOTI = 4;
    public static final int MSG_GET_STATUS_BAR_NOTI = 5;

    /**
     * Set by registerNotifyService and cleared by unregisterNotifyService; every direct
     * notification query returns null while it is null.
     */
    private VivoNotificationService mNotifyService;
    private NotificationListener mListener;


    private HandlerThread mHThread;
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; the request methods test
     * it to choose between sending and binding.
     */
    private Messenger mServerMessenger;
    /**
     * Reply address given to the service in every outgoing message; its handler runs on mHThread,
     * so listener callbacks arrive on that thread, not on the main thread.
     */
    private Messenger mClientMessenger;
    /**
     * Listener for keyguard requests. A later keyguard request replaces the listener of an earlier
     * one that has not been answered yet.
     */
    public KeyguardNotiListener mKeyguardListener;
    /**
     * Kept apart from mKeyguardListener so a pending status-bar request and a pending keyguard
     * request each get their own reply; a later status-bar request replaces this listener.
     */
    private KeyguardNotiListener mStatusBarListener;

    private ServiceConnection mMessengerConnection;

    public interface KeyguardNotiListener {
        void onResult(StatusBarNotification[] notification);
    }

    public interface NotificationListener {
        public void onConnected();
    }

    public VivoNotifyManager() {
        mHThread = new HandlerThread("notification");
        mHThread.start();

        mClientMessenger = new Messenger(new Handler(mHThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Every incoming message is logged; what values other than the two handled below
                // are otherwise ignored.
                AgentLog.info(TAG, "msg : " + msg.what);
                // A missing bundle, a missing list or an empty list all reach the listener as
                // null, never as an empty array; three parcelled notifications become an array of
                // length three.
                if (msg.what == MSG_GET_KEYGUARD_NOTI) {
                    Bundle data = msg.getData();
                    StatusBarNotification[] notificationList = null;
                    if (data != null) {
                        ArrayList<StatusBarNotification> pp = data.getParcelableArrayList("keyguard_notifications");
                        if (pp != null && pp.size() > 0) {
                            notificationList = new StatusBarNotification[pp.size()];
                            pp.toArray(notificationList);
                        }
                    }
                    if (mKeyguardListener != null) {
                        mKeyguardListener.onResult(notificationList);
                    }

                    return;
                }

                // Same conversion as the keyguard branch, but read from the
                // "status_bar_notifications" key.
                if (msg.what == MSG_GET_STATUS_BAR_NOTI) {
                    Bundle data = msg.getData();
                    StatusBarNotification[] notificationList = null;
                    if (data != null) {
                        ArrayList<StatusBarNotification> pp = data.getParcelableArrayList("status_bar_notifications");
                        if (pp != null && pp.size() > 0) {
                            notificationList = new StatusBarNotification[pp.size()];
                            pp.toArray(notificationList);
                        }
                    }
                    // Status-bar results go to mStatusBarListener.
                    if (mStatusBarListener != null) {
                        mStatusBarListener.onResult(notificationList);
                    }

                    return;
                }
            }
        });

        mMessengerConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                AgentLog.info(TAG, "service connected");
                mServerMessenger = new Messenger(service);
                // This first message, with what 0, carries only replyTo so the service learns
                // where to send replies; a RemoteException here is swallowed, leaving
                // mServerMessenger set.
                Message msg = Message.obtain(null, 0);
                msg.replyTo = mClientMessenger;
                try {
                    mServerMessenger.send(msg);
                } catch (RemoteException e) {
                }
            }
            @Override
            public void onServiceDisconnected(ComponentName name) {
                AgentLog.info(TAG, "service disconnected");
                // Clearing this makes the next request call bind again instead of sending to a
                // gone messenger.
                mServerMessenger = null;
            }
        };
    }

    public static VivoNotifyManager getInstance() {
        return sInstance;
    }

    /**
     * @return true if notify listener service is running
     */
    public boolean isAtive() {
        // Reflects only whether registerNotifyService was called without a later
        // unregisterNotifyService.
        return mNotifyService != null;
    }

    public void registerNotifyService(VivoNotificationService service) {
        mNotifyService = service;
    }

    public void unregisterNotifyService() {
        mNotifyService = null;
        // Also drops the connection listener, so a later onNotifyServiceConnected has nothing to
        // call.
        mListener = null;
    }

    public StatusBarNotification[] getActiveNotifications() {
        if (mNotifyService != null) {
            return mNotifyService.getActiveNotifications();
        }
        return null;
    }

    /**
     * 根据包名获取指定应用通知
     */
    public StatusBarNotification[] getActiveNotificationsByPkg(String pkg) {
        // Returns null, never an empty array, when the service is absent, has no notifications or
        // none match; with five active and two from pkg, a two-element array comes back. pkg must
        // be non-null once any notification exists, since equals is called on it.
        List<StatusBarNotification> pp = new ArrayList<>();
        StatusBarNotification[] ns = getActiveNotifications();
        if (ns != null) {
            for (StatusBarNotification n : ns) {
                if (pkg.equals(n.getPackageName())) {
                    pp.add(n);
                }
            }
            if (pp.size() > 0) {
                return pp.toArray(new StatusBarNotification[pp.size()]);
            }
        }
        return null;
    }

    public StatusBarNotification[] getActiveNotifications(String[] keys) {
        if (mNotifyService != null) {
            // Passes keys through to the service unchanged; returns null when no service is
            // registered.
            return mNotifyService.getActiveNotifications(keys);
        }
        return null;
    }

    /**
     * 通知服务已连接
     */
    public void onNotifyServiceConnected() {
        if (mListener != null) {
            mListener.onConnected();
        }
    }

    /**
     * 获取锁屏通知
     */
    public boolean getKeyguardNotification(KeyguardNotiListener listener) {
        AgentLog.info(TAG, "getKeyguardNotification");
        // The listener is stored before either branch, so after a false return it stays in place
        // for a later reply.
        mKeyguardListener = listener;
        if (mServerMessenger != null) {
            return sendMesasgeForNoti(MSG_SEND_KEYGUARD_NOTI);
        } else {
           // Binding is asynchronous: this only starts the connection and sends no request, so the
           // caller gets false and has to ask again once connected.
           bindKeyguardNotificationService(AgentApplication.getAppContext());
           return false;
        }
    }

    /**
     * 获取通知栏通知
     */
    public boolean getStatusBarNotification(KeyguardNotiListener listener) {
        AgentLog.info(TAG, "getStatusBarNotification");
        // Mirrors getKeyguardNotification, using the status-bar listener and request code.
        mStatusBarListener = listener;
        if (mServerMessenger != null) {
            return sendMesasgeForNoti(MSG_SEND_STATUS_BAR_NOTI);
        } else {
            bindKeyguardNotificationService(AgentApplication.getAppContext());
            return false;
        }

    }

    private boolean sendMesasgeForNoti(int what) {
        AgentLog.info(TAG, "sendMesasgeForNoti : " + what);
        if(mServerMessenger != null) {
            // The what passed to obtain is overwritten on the next line, so the request code is
            // always the argument; true means the send went out, not that a reply will arrive.
            Message msg = Message.obtain(null, MSG_INIT_NOTI);
            msg.what = what;
            msg.replyTo = mClientMessenger;
            try {
                mServerMessenger.send(msg);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;

    }

    public boolean bindKeyguardNotificationService(Context context) {
        AgentLog.info(TAG, "bindKeyguardNotificationService");
        Intent service = new Intent();
        // An implicit intent limited to the system UI package by setPackage; the return value only
        // says whether binding started, and the messenger arrives later through
        // mMessengerConnection.
        service.setPackage("com.android.systemui");
        service.setAction("com.vivo.systemui.action.KeyguardNotificationService");
        return context.bindService(service, mMessengerConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindKeyguardNotificationService(Context context) {
        try {
            if (context != null) {
                // unbindService throws IllegalArgumentException when this connection is not bound,
                // so the catch below lets early or repeated unbinds pass without crashing.
                context.unbindService(mMessengerConnection);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public static final String PKG_VIVO_DAEMON_SERVICE = "com.vivo.daemonService";
    public static final String PKG_MMS = "com.android.mms";
    public static final String PKG_MMS_SERVICE = "com.android.mms.service";
    public static final String PKG_VIVO_ABE = "com.vivo.abe";
    public static final String PKG_ANDROID = "android";
    public static final String PKG_BBK_LOG = "com.android.bbklog";

    public static boolean isNotificationListenerEnabled(Context context) {
        Set<String> pNames = NotificationManagerCompat
                .getEnabledListenerPackages(context);

        final String pkgName = context.getPackageName();
        // True only when this app's own package is among the enabled notification listener
        // packages.
        if (pNames.contains(pkgName)) {
            return true;
        }
        return false;
    }

    /**
     * 获取通知内容
     */
    public List<String> getNotificationText(Notification notification, boolean isLockScreen) {
        if (notification == null) {
            return null;
        }

        // On SDK 18 and below, or when extras is null, this list is returned empty; null is
        // returned only for a null notification.
        List<String> result = new ArrayList<>();

        //直接获取 title content
        if (Build.VERSION.SDK_INT > 18) {
            Bundle extras = notification.extras;
            if (extras != null) {
                String title = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE, ""));
                AgentLog.info(TAG, "title : " + title);
                String text = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT, ""));
                AgentLog.info(TAG, "content : " + text);
                int progress = extras.getInt(Notification.EXTRA_PROGRESS, -1);
                int progressMax = extras.getInt(Notification.EXTRA_PROGRESS_MAX, -1);
                AgentLog.info(TAG, "tickerText : " + notification.tickerText);
                // On the lock screen the list holds just the placeholder string; title, text and
                // progress are not added.
                if (isLockScreen) {
                    // 防止在锁屏通知中出现个人消息
                    result.add(AgentApplication.getAppContext().getString(R.string.lock_app_noti_content));
                    return result;
                }
                if (!TextUtils.isEmpty(title)) {
                    // Spaces are stripped, so "Hello World" is added as "HelloWorld"; the title
                    // always comes before the text.
                    result.add(title.replace(" ", ""));
                }

                // When the text extra is empty, strings parsed from contentView take its place
                // after the title.
                if (!TextUtils.isEmpty(text)) {
                    result.add(text.replace(" ", ""));
                } else if (notification.contentView != null) {
                    // 部分应用国漫视频播放可能没有 extra, 需要从 contentView 里面找 title 和
                    // content

                    List<String> parseViews = getTextByView(notification.contentView);

                    if (parseViews != null) {
                        result.addAll(parseViews);
                    }

                }

                // Progress is appended only when progress is at least 0 and the maximum above 0;
                // with progress 30 and max 120, integer division gives 30*100/120 = 25, added
                // after the localized prefix string.
                if (progress < 0 || progressMax <= 0) {
                    return result;
                }
                result.add(AgentApplication.getAppContext().getString(R.string.progress_percent)
                        + progress * 100 / progressMax);
            }
        }

        return result;
    }

    /**
     * 获取视图中的进度条进度
     */
    public String getProcessBarByView(RemoteViews view) {
        if (view == null) {
            return null;
        }
        String result = null;
        try {

            // Reads the private action list of RemoteViews by reflection; any exception, such as a
            // missing field, is caught and the method then returns null.
            Field field = view.getClass().getDeclaredField("mActions");
            field.setAccessible(true);

            @SuppressWarnings("unchecked")
            ArrayList<Parcelable> actions = (ArrayList<Parcelable>) field
                    .get(view);
            for (Parcelable p : actions) {
                // Each action is written to a fresh Parcel and reread from position 0, and the
                // parcel is recycled before moving on or breaking out.
                Parcel parcel = Parcel.obtain();
                p.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);

                // action type
                int type = parcel.readInt();

                // Only actions whose leading int is 2 are examined further; the rest are skipped.
                if (type != 2) {
                    parcel.recycle();
                    continue;
                }

                // viewId
                parcel.readInt();

                String methodName = parcel.readString();

                if (methodName == null) {
                    parcel.recycle();
                    continue;
                } else {
                    if (methodName.equals("setProgress")) {
                        AgentLog.info(TAG, "setProgress : " + parcel.readInt());
                        // Of the two ints read after the method name, the first is only logged and
                        // the second becomes the result, so a 75 there yields "75"; the first
                        // setProgress found ends the search.
                        result = parcel.readInt() + "";
                        AgentLog.info(TAG, "setProgress : " + result);
                        parcel.recycle();
                        break;
                    }
                    parcel.recycle();
                }
            }
        } catch (Exception mE) {
            mE.printStackTrace();
        }

        return result;
    }

    /**
     * Get title and content from notification view
     *
     * @return title content
     */
    public List<String> getTextByView(RemoteViews remoteViews) {
        // Returns null only for a null view; otherwise a list, possibly empty, holding whatever
        // was read before any exception.
        if (remoteViews == null) {
            return null;
        }

        final List<String> result = new ArrayList<>();

        // 直接解析 View
        try {
            Field field = remoteViews.getClass().getDeclaredField("mActions");
            field.setAccessible(true);

            @SuppressWarnings("unchecked")
            ArrayList<Parcelable> actions = (ArrayList<Parcelable>) field
                    .get(remoteViews);
            for (Parcelable p : actions) {
                Parcel parcel = Parcel.obtain();
                p.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);

                // action type
                int type = parcel.readInt();

                if (type != 2) {
                    parcel.recycle();
                    continue;
                }

                // viewId
                parcel.readInt();

                String methodName = parcel.readString();

                if (methodName == null) {
                    parcel.recycle();
                    continue;
                } else {
                    // One int after the method name is skipped before the CharSequence is read;
                    // each setText value is trimmed and kept in action order, so several text
                    // views give several entries.
                    if (methodName.equals("setText")) {
                        // Parameter
                        parcel.readInt();
                        result.add(TextUtils.CHAR_SEQUENCE_CREATOR
                                .createFromParcel(parcel).toString().trim());
                    }
                    parcel.recycle();
                }
            }
        } catch (Exception mE) {
            mE.printStackTrace();
        }

        return result;
    }

}
