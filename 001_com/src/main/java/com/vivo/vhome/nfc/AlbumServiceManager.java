package com.vivo.vhome.nfc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.album.IAlbumCallback;
import com.album.IAlbumService;
import com.vivo.vhome.utils.VHomeLog;

/**
 * Binds the gallery app's album service, hands it the caller's result callback and sends it
 * actions; the album answers through that callback.
 */
public class AlbumServiceManager {
    private static final String TAG = "AlbumServiceManager";
    private static volatile AlbumServiceManager sInstance;

    private IAlbumService mService;
    private IAlbumCallback mResultCallback;
    private AlbumServiceCallback mServiceCallback;
    private boolean mBound;

    public interface AlbumServiceCallback {
        void onServiceConnected();
    }

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            VHomeLog.d(TAG, "onServiceConnected " + name);
            mService = IAlbumService.Stub.asInterface(binder);
            if (mService == null) {
                return;
            }
            try {
                mService.registerCallback(mResultCallback);
            } catch (RemoteException e) {
                VHomeLog.d(TAG, "registerCallback e:" + e);
            }
            if (mServiceCallback != null) {
                mServiceCallback.onServiceConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            VHomeLog.d(TAG, "onServiceDisconnected " + name);
            mService = null;
        }
    };

    public static AlbumServiceManager getInstance() {
        if (sInstance == null) {
            synchronized (AlbumServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new AlbumServiceManager();
                }
            }
        }
        return sInstance;
    }

    public void registerCallback(AlbumServiceCallback callback) {
        mServiceCallback = callback;
    }

    public void setServiceCallback(AlbumServiceCallback callback) {
        mServiceCallback = callback;
    }

    public void bindService(Context context, String packageName, String action, IAlbumCallback callback) {
        mResultCallback = callback;
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        mBound = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        VHomeLog.d(TAG, "bindService " + mBound);
    }

    public void sendAction(String action, String params) {
        if (mService == null) {
            VHomeLog.d(TAG, "sendAction " + action + ": service not connected");
            return;
        }
        try {
            mService.sendAction(action, params);
        } catch (RemoteException e) {
            VHomeLog.d(TAG, "sendAction e:" + e);
        }
    }

    public void unbindService(Context context) {
        if (mBound) {
            context.unbindService(mConnection);
            mBound = false;
        }
        mService = null;
    }
}
