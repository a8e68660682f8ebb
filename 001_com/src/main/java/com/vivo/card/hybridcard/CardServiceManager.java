/*
 * Process-wide client for the remote card service: it binds on demand, forwards messages, enforces
 * a timeout per message and unbinds once nothing is pending. sendMessage records each message in
 * pendingMessages and then either requests a bind or sends directly. Binding and unbinding run on
 * a private handler thread driven by message codes 0 (connect), 1 (unbind) and 2 (timeout). When
 * the connection comes up, the pending messages are sent. Each result, timeout or failure goes
 * through notifyCallback, which removes the message and schedules an unbind once the list is
 * empty.
 */
package com.vivo.card.hybridcard;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.vivo.card.hybridcard.utils.CycleCrashProtect;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.brivirel.card.sdk.utils.CardConfig;

public class CardServiceManager {
    private static final String TAG = ("CardService#" + CardServiceManager.class.getSimpleName());
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built manager.
     */
    private static volatile CardServiceManager sInstance;
    private ICardService cardService;
    private Context context;
    private IBinder.DeathRecipient deathRecipient;
    private HandlerThread handlerThread;
    private ManagerHandler handler;
    /**
     * Guards pendingMessages, which is touched from caller threads, the service connection
     * callbacks and the handler thread.
     */
    private final Object lock = new Object();
    private List<CardMessage> pendingMessages = new ArrayList();
    private ServiceConnection serviceConnection;
    /**
     * Counts consecutive bind attempts; it is reset on a successful bind, on disconnect and when
     * pending messages are failed.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * True while no connection is held. It starts true so the first send triggers a bind, and
     * compareAndSet in unbind makes the unbind happen at most once per connection.
     */
    private AtomicBoolean unbound = new AtomicBoolean(true);

    /**
     * Serialises connection work on the manager's own thread: what 0 binds, what 1 unbinds, and
     * what 2 reports a timeout with code -3 for the CardMessage in obj.
     */
    class ManagerHandler extends Handler {
        public ManagerHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    CardServiceManager.this.connect();
                    return;
                case 1:
                    CardServiceManager.this.unbind();
                    return;
                case 2:
                    if (msg.obj instanceof CardMessage) {
                        CardServiceManager.this.notifyCallback(-3, (CardMessage) msg.obj, "timeout");
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    private CardServiceManager(Context context) {
        // Keeps only the application context, so the long-lived singleton does not hold on to a
        // shorter-lived component.
        this.context = context.getApplicationContext();
        this.handlerThread = new HandlerThread("CardChannelManger");
        this.handlerThread.start();
        this.handler = new ManagerHandler(this.handlerThread.getLooper());
    }

    /**
     * Only the first caller's context is used to build the manager; contexts passed on later calls
     * are ignored.
     */
    public static CardServiceManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CardServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new CardServiceManager(context);
                }
            }
        }
        return sInstance;
    }

    public void connect() {
        // Skips binding when the crash-protection check reports the engine as not working; pending
        // messages then wait for their timeouts.
        if (this.context == null || !CycleCrashProtect.getInstance(this.context).isEngineWork()) {
            LogUtils.e(TAG, " isEngineWork value false.skip connectToServer mContext:" + this.context);
            return;
        }
        LogUtils.d(TAG, "connectToServer");
        // The connection and the death listener are created once and reused for every bind, so
        // unbindService and unlinkToDeath refer to the same objects.
        if (this.serviceConnection == null) {
            this.serviceConnection = new ServiceConnection() {
                public void onServiceConnected(ComponentName name, IBinder service) {
                    LogUtils.d(CardServiceManager.TAG, "onServiceConnected");
                    CardServiceManager.this.unbound.set(false);
                    CardServiceManager.this.retryCount.set(0);
                    try {
                        // deathRecipient is already set when this runs, because connect creates it
                        // before calling bindService.
                        service.linkToDeath(CardServiceManager.this.deathRecipient, 0);
                    } catch (RemoteException e) {
                        LogUtils.e(CardServiceManager.TAG, "linkToDeath exception: ", e);
                    }
                    CardServiceManager.this.cardService = ICardService.Stub.asInterface(service);
                    // Sends queued messages under the lock so a concurrent send or notifyCallback
                    // cannot change the list during iteration.
                    synchronized (CardServiceManager.this.lock) {
                        for (CardMessage message : CardServiceManager.this.pendingMessages) {
                            if (CardServiceManager.this.cardService != null) {
                                try {
                                    CardServiceManager.this.cardService.sendMessage(message, message.getCallback());
                                } catch (RemoteException e2) {
                                    LogUtils.e(CardServiceManager.TAG, "send padding message RemoteException: ", e2);
                                }
                            }
                        }
                    }
                }

                public void onServiceDisconnected(ComponentName name) {
                    LogUtils.i(CardServiceManager.TAG, "onServiceDisconnected");
                    CardServiceManager.this.unbound.set(true);
                    synchronized (CardServiceManager.this.lock) {
                        // Pending messages are dropped without callbacks; their scheduled timeouts
                        // still fire later and report code -3.
                        CardServiceManager.this.pendingMessages.clear();
                    }
                    CardServiceManager.this.retryCount.set(0);
                    CardServiceManager.this.cardService = null;
                }
            };
        }
        if (this.deathRecipient == null) {
            this.deathRecipient = new IBinder.DeathRecipient() {
                public void binderDied() {
                    CardServiceManager.this.unbound.set(true);
                    if (CardServiceManager.this.cardService != null) {
                        try {
                            IBinder cb = CardServiceManager.this.cardService.asBinder();
                            if (cb != null) {
                                cb.unlinkToDeath(this, 0);
                            }
                        } catch (Exception e) {
                            LogUtils.e(CardServiceManager.TAG, "unlinkToDeath failed", e);
                        }
                    } else {
                        LogUtils.d(CardServiceManager.TAG, "mCardService is null");
                    }
                    // The retry delay grows with the count: attempts at counts 0, 1 and 2 wait 0,
                    // 200 and 400 ms. Once the count reaches 3, all pending messages are failed.
                    if (CardServiceManager.this.retryCount.get() < 3) {
                        // Removing queued connect requests first keeps only one retry scheduled at
                        // a time.
                        CardServiceManager.this.handler.removeMessages(0);
                        CardServiceManager.this.handler.sendEmptyMessageDelayed(0, ((long) CardServiceManager.this.retryCount.get()) * 200);
                        CardServiceManager.this.retryCount.incrementAndGet();
                        LogUtils.i(CardServiceManager.TAG, "binderDied,rebind remote service, count = " + CardServiceManager.this.retryCount.get());
                        return;
                    }
                    LogUtils.i(CardServiceManager.TAG, "bind failed,notify all padding message.");
                    CardServiceManager.this.failPendingMessages();
                }
            };
        }
        // Explicit intent restricted to the platform package that CardConfig names.
        Intent intent = new Intent("com.vivo.hybrid.main.CardService");
        intent.setPackage(CardConfig.getPlatform());
        // 65 = Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT
        if (!this.context.bindService(intent, this.serviceConnection, 65)) {
            if (this.retryCount.get() < 3) {
                this.handler.removeMessages(0);
                this.handler.sendEmptyMessageDelayed(0, ((long) this.retryCount.get()) * 200);
                this.retryCount.incrementAndGet();
                LogUtils.i(TAG, "bind failed,rebind remote service, count = " + this.retryCount.get());
                return;
            }
            LogUtils.i(TAG, "bind failed,notify all padding message.");
            failPendingMessages();
            return;
        }
        // The bind request was accepted; the connection arrives later in onServiceConnected.
        this.retryCount.set(0);
    }

    /**
     * Reports code -5 for each pending message through notifyCallback. It iterates over a copy
     * because notifyCallback removes entries from pendingMessages while the loop runs.
     */
    private void failPendingMessages() {
        this.retryCount.set(0);
        synchronized (this.lock) {
            ArrayList<CardMessage> messages = new ArrayList(this.pendingMessages);
            for (CardMessage message : messages) {
                if (message == null) {
                    LogUtils.d(TAG, "message is null");
                    return;
                }
                notifyCallback(-5, message, "bind remote service failed!");
            }
            messages.clear();
        }
    }

    /**
     * Cancels any scheduled unbind, then unbinds only if a connection is marked as held; repeated
     * calls, or a call after disconnect, do nothing.
     */
    public void unbind() {
        this.handler.removeMessages(1);
        if (this.unbound.compareAndSet(false, true)) {
            LogUtils.d(TAG, "unBindRemoteServer");
            if (this.cardService != null) {
                try {
                    IBinder cb = this.cardService.asBinder();
                    if (cb != null) {
                        cb.unlinkToDeath(this.deathRecipient, 0);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "unlinkToDeath failed", e);
                }
            } else {
                LogUtils.d(TAG, "mCardService is null");
            }
            this.context.unbindService(this.serviceConnection);
        }
    }

    /**
     * Waits 5000 ms before unbinding so back-to-back sends reuse the connection; the next
     * sendMessage cancels this.
     */
    public void scheduleUnbind() {
        this.handler.removeMessages(1);
        this.handler.sendEmptyMessageDelayed(1, 5000);
    }

    public void sendMessage(CardMessage message, CardCallbackReceiver cb) {
        if (message == null) {
            LogUtils.d(TAG, "send failed,message is null");
            if (cb != null) {
                try {
                    cb.onResult(-1, "message is null.");
                } catch (RemoteException e) {
                    LogUtils.d(TAG, "send RemoteException", e);
                }
            }
            return;
        }
        // Cancels a delayed unbind so the connection stays up for this message.
        this.handler.removeMessages(1);
        message.setCallback(cb);
        LogUtils.i(TAG, "send message = " + message);
        // The timeout is armed before anything is sent, so every path, including immediate
        // failures, ends in notifyCallback, which cancels it.
        scheduleTimeout(message);
        synchronized (this.lock) {
            this.pendingMessages.add(message);
        }
        // Not bound: queue a connect request, and the message goes out from onServiceConnected.
        if (this.unbound.get()) {
            this.handler.sendEmptyMessage(0);
        } else if (this.cardService != null) {
            try {
                this.cardService.sendMessage(message, cb);
            } catch (RemoteException e2) {
                LogUtils.e(TAG, "send RemoteException", e2);
                notifyCallback(-1, message, "Send message falied");
            }
        } else {
            LogUtils.d(TAG, "mCardService is null");
            notifyCallback(-1, message, "CardService is null");
        }
    }

    /**
     * Uses a fixed 35000 ms delay whatever the message's own timeout field holds; the message
     * object is the obj that removeMessages matches to cancel it.
     */
    private void scheduleTimeout(CardMessage message) {
        Message msg = Message.obtain();
        msg.obj = message;
        msg.what = 2;
        this.handler.sendMessageDelayed(msg, 35000);
    }

    /**
     * Cancels the message's timeout, delivers the status and result to the local CardCallback,
     * then removes the message, and schedules an unbind once the list is empty. It expects the
     * message's callback to be the CardCallbackReceiver set by sendMessage. Codes produced here
     * are -1 for send failures, -3 for timeouts and -5 for bind failures; remote results pass
     * through unchanged.
     */
    public void notifyCallback(int status, CardMessage message, String result) {
        LogUtils.d(TAG, "notifyMessageCallback code = " + status);
        if (message != null) {
            this.handler.removeMessages(2, message);
            CardCallbackReceiver messageCallback = (CardCallbackReceiver) message.getCallback();
            if (messageCallback != null) {
                messageCallback.getCallback().callback(status, result);
            }
        } else {
            LogUtils.d(TAG, "notifyMessageCallback, message is null");
        }
        synchronized (this.lock) {
            this.pendingMessages.remove(message);
            if (this.pendingMessages.size() == 0) {
                scheduleUnbind();
            }
        }
    }

    /**
     * Stops the handler thread and clears the singleton, so the next getInstance builds a new
     * manager with a new thread.
     */
    public void destroy() {
        LogUtils.i(TAG, "destroy");
        this.handler.removeCallbacksAndMessages(null);
        this.handlerThread.quit();
        sInstance = null;
    }
}
