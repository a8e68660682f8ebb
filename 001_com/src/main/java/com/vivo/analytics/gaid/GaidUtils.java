/*
 * Reads the advertising ID by binding to the advertising-identifier START action in the
 * com.google.android.gms package and calling that service over a raw Binder transaction. getAdId
 * binds with a GaidConnection, then blocks in takeBinder until onServiceConnected hands over the
 * IBinder through a one-slot queue. It wraps that binder in GaidBinder, reads the ID, and unbinds
 * in a finally block. A non-overseas device, a call from the main thread or any failure yields an
 * empty string.
 */
package com.vivo.analytics.gaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.analytics.util.DeviceModel;
import com.vivo.analytics.util.LogUtil;

import java.util.concurrent.LinkedBlockingQueue;

public final class GaidUtils {
    private static final String TAG = "GAIDUtils";

    public static String getAdId(Context context) {
        LogUtil.i(TAG, "getGoogleAdId");
        if (!DeviceModel.IS_OVERSEAS) {
            LogUtil.i(TAG, "getGoogleAdId: Device IS_NOT_OVERSEAS");
            return "";
        } else if (Looper.getMainLooper() == Looper.myLooper()) {
            LogUtil.i(TAG, "getGoogleAdId:  Cannot call in the main thread, You must call in the other thread");
            return "";
        } else {
            try {
                // Throws NameNotFoundException when the com.android.vending package is absent; the
                // outer catch then logs it and the method returns an empty string.
                context.getPackageManager().getPackageInfo("com.android.vending", 0);
                Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
                intent.setPackage("com.google.android.gms");
                GaidConnection gaidConnection = new GaidConnection();
                try {
                    if (context.bindService(intent, gaidConnection, Context.BIND_AUTO_CREATE)) {
                        // Blocks until onServiceConnected puts the binder into the queue; if
                        // bindService returns false, nothing is read and the method falls through
                        // to the empty result.
                        GaidBinder gaidBinder = new GaidBinder(gaidConnection.takeBinder());
                        String readAdId = gaidBinder.readAdId();
                        return readAdId;
                    }
                } catch (Exception e) {
                    LogUtil.i(TAG, e.toString());
                } finally {
                    // Runs on every path out of the inner try, including the successful return, so
                    // the connection is released after the ID has been read.
                    context.unbindService(gaidConnection);
                }
            } catch (Exception e2) {
                LogUtil.i(TAG, e2.toString());
            }
            return "";
        }
    }

    private static final class GaidBinder implements IInterface {
        private IBinder binder;

        GaidBinder(IBinder iBinder) {
            this.binder = iBinder;
        }

        @Override
        public final IBinder asBinder() {
            return this.binder;
        }

        public final String readAdId() throws RemoteException {
            LogUtil.i(TAG, "getId");
            String str;
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
                obtain.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Sends transaction 1 carrying only the interface token; readException rethrows a
                // failure reported by the remote side, and the reply's first string is taken as
                // the ID.
                this.binder.transact(1, obtain, obtain2, 0);
                obtain2.readException();
                str = obtain2.readString();
                LogUtil.i(TAG, "getId: =" + str);
            } finally {
                obtain2.recycle();
                obtain.recycle();
            }
            return str;
        }
    }

    private static final class GaidConnection implements ServiceConnection {
        boolean connected;
        private final LinkedBlockingQueue<IBinder> binderQueue;

        private GaidConnection() {
            this.connected = false;
            this.binderQueue = new LinkedBlockingQueue<>(1);
        }

        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogUtil.i(GaidUtils.TAG, "onServiceConnected: ");
            try {
                this.binderQueue.put(iBinder);
            } catch (InterruptedException e) {
                LogUtil.i(GaidUtils.TAG, "onServiceConnected: " + e.toString());
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
        }

        // The binder can be taken only once per connection.
        final IBinder takeBinder() throws InterruptedException {
            if (!this.connected) {
                this.connected = true;
                return this.binderQueue.take();
            }
            throw new IllegalStateException();
        }
    }
}
