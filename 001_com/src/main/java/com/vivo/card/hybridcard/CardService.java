/*
 * Bound service that receives card messages over binder and runs each one as a CardMessageTask on
 * a single background thread. onCreate builds the binder stub that onBind hands out. The stub
 * answers a null message with code -1 through the callback, and otherwise posts the task so the
 * binder thread returns at once. onDestroy drops queued tasks and releases the location task
 * singleton.
 */
package com.vivo.card.hybridcard;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.card.hybridcard.tasks.LocationTask;
import com.vivo.hybrid.vlog.LogUtils;

public class CardService extends Service {
    public static final String TAG = "CardService";
    /**
     * Static, so the thread and its handler start once per process and outlive service recreation;
     * tasks run one at a time in the order they were posted.
     */
    private static HandlerThread handlerThread = new HandlerThread("CardService");
    private static Handler handler;
    private Context context;
    private ICardService.Stub serviceStub;

    static {
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public IBinder onBind(Intent intent) {
        return this.serviceStub;
    }

    public void onCreate() {
        super.onCreate();
        LogUtils.d(TAG, "onCreate");
        this.context = getApplicationContext();
        this.serviceStub = new ICardService.Stub() {
            public void sendMessage(final CardMessage message, final ICardCallback callback) {
                LogUtils.d(CardService.TAG, "recieve message = " + message);
                if (message == null) {
                    LogUtils.d(CardService.TAG, "message is null ");
                    // Without a callback there is no one to report to, so a null message is only
                    // logged.
                    if (callback != null) {
                        try {
                            callback.onResult(-1, "message is null");
                            return;
                        } catch (RemoteException e) {
                            LogUtils.d(CardService.TAG, "RemoteException", e);
                            return;
                        }
                    }
                    LogUtils.d(CardService.TAG, "callback is null ");
                    return;
                }
                // Runs later on the handler thread, so the incoming binder call returns before the
                // task executes.
                handler.post(new CardMessageTask(CardService.this.context, message, callback));
            }
        };
    }

    /**
     * Not sticky: if the system kills the service, it is not recreated until it is started again.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d(TAG, "onStartCommand");
        // Service.START_NOT_STICKY
        return 2;
    }

    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy");
        // Clears every queued task and message but leaves the thread running, because the thread
        // is static and shared.
        handler.removeCallbacksAndMessages(null);
        LocationTask.getInstance(getApplicationContext()).release();
    }
}
