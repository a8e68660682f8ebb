/*
 * Bound service that hands every binding client the same IHybridServer binder, built once in
 * onCreate. Its two calls forward to the RequestExecutor singleton: registerClient records a
 * client's callback binder, key and version, and execute passes request data along with the
 * application context. Unbinding with a client_key extra unregisters that client, and destroying
 * the service clears the executor.
 */
package com.vivo.hybrid.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vivo.hybrid.main.aidl.IHybridClient;
import com.vivo.hybrid.main.aidl.IHybridServer;
import com.vivo.hybrid.main.remote.RequestExecutor;
import com.vivo.hybrid.vlog.LogUtils;

public class HybridService extends Service {
    private static final String TAG = "HybridService";
    private static final String INTENT_CLIENT_KEY = "client_key";
    private IHybridServer.Stub mBinder;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(TAG, "onCreate mRequestExecutor=" + RequestExecutor.getInstance());
        // The stub exists before any bind, so onBind can return it without creating anything.
        mBinder = new IHybridServer.Stub() {
            @Override
            public void registerClient(String clientKey, IHybridClient hybridClient, int version) {
                LogUtils.i(TAG, "clientKey=" + clientKey + " clientVersion=" + version);
                RequestExecutor.getInstance().registerClient(clientKey, hybridClient, version);
            }

            @Override
            public void execute(String clientKey, String data) {
                LogUtils.i(TAG, "mHybridServer.execute clientKey:" + clientKey);
                RequestExecutor.getInstance().execute(getApplicationContext(), clientKey, data);
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The client_key extra is only logged here; clients are registered through registerClient,
        // not by binding.
        try {
            if(intent != null && intent.hasExtra(INTENT_CLIENT_KEY)) {
                String clientKey = intent.getStringExtra(INTENT_CLIENT_KEY);
                LogUtils.d(TAG, "bind service: clientKey = " + clientKey);
            } else LogUtils.w(TAG, "null of clientKey");
        } catch (Exception e) {
            LogUtils.e(TAG, "bind fail,", e);
        }
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Without a client_key extra nothing is unregistered for this binding.
        if(intent != null && intent.hasExtra(INTENT_CLIENT_KEY)) {
            try {
                String clientKey = intent.getStringExtra(INTENT_CLIENT_KEY);
                RequestExecutor.getInstance().unregisterClient(clientKey);
            } catch (Exception e) {
                LogUtils.e(TAG, "unbind fail,", e);
            }
        } else LogUtils.w(TAG, "null of clientKey");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestExecutor.getInstance().clear();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starting the service does nothing, and START_NOT_STICKY means the system will not
        // recreate it for this start if its process is killed.
        return START_NOT_STICKY;
    }
}
