/*
 * Declares the client-facing car card API, in which each call takes a Context whose package name
 * identifies the caller. createKit always returns a RemoteCarKeyKit. Callers set a ready listener
 * to start binding, then query or register listeners, and call release to unbind.
 */
package com.vivo.car.common;

import android.content.Context;
import android.os.RemoteException;
import com.vivo.carlink.kit.listener.CarStateListener;

public abstract class CarKeyKit {
    public static RemoteCarKeyKit createKit(Context context) {
        return new RemoteCarKeyKit(context);
    }

    public abstract String getCarCardBeanJson(Context context) throws RemoteException;

    public abstract String getLastWeekDrivingStatistic(Context context) throws RemoteException;

    public abstract void registerCarStateListener(Context context, ICarStateChangeListener listener) throws RemoteException;

    public abstract void unregisterCarStateListener(Context context) throws RemoteException;

    public abstract void setServiceReadyListener(CarStateListener listener);

    public abstract void release();

    public abstract boolean isNewVersionNeedExpose(Context context) throws RemoteException;

    public abstract int getCarCardServiceVersion(Context context);
}
