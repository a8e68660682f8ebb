package com.vivo.aisdk.net.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.aisdk.net.vrct.VRCTClient;

/**
 * Keeps the long connection to the speech server while it is wanted: connectServer opens it,
 * disconnectServer closes it after a grace period, which any new connect or send cancels
 * (removeMessage). Also keeps whether the app is in the foreground, which decides whether a lost
 * channel is reconnected.
 */
public class ConnectUtil {
    private static final String TAG = "ConnectUtil";
    private static final int MSG_DISCONNECT = 0;
    private static final long DISCONNECT_DELAY_TIME = 60 * 1000L;
    private static volatile ConnectUtil sInstance;

    private final Handler mHandler;
    private volatile boolean background;

    private ConnectUtil() {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        mHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DISCONNECT) {
                    LogUtil.d(TAG, "disconnect after idle");
                    VRCTClient.getInstance().disConnect();
                }
            }
        };
    }

    public static ConnectUtil getInstance() {
        if (sInstance == null) {
            synchronized (ConnectUtil.class) {
                if (sInstance == null) {
                    sInstance = new ConnectUtil();
                }
            }
        }
        return sInstance;
    }

    public void connectServer() {
        VRCTClient.getInstance().doConnect();
    }

    public void disconnectServer() {
        mHandler.removeMessages(MSG_DISCONNECT);
        mHandler.sendEmptyMessageDelayed(MSG_DISCONNECT, DISCONNECT_DELAY_TIME);
    }

    public void removeMessage() {
        mHandler.removeMessages(MSG_DISCONNECT);
    }

    public void background() {
        background = true;
    }

    public void foreground() {
        background = false;
    }

    public boolean isForeground() {
        return !background;
    }
}
