/*
 * Provides a do-nothing ICarKeyKit that is used while the real remote service is not connected.
 * Every method only writes a debug log, queries return null, an empty string or false, and no
 * state is kept. A single lazily created instance is shared through getInstance.
 */
package com.vivo.car.common;

import android.os.Bundle;
import android.os.RemoteException;
import com.vivo.carlink.kit.util.CarLog;

public class EmptyCarKeyKit extends ICarKeyKit.Stub {
    /**
     * Marked volatile so the double-checked lazy creation in getInstance publishes a fully
     * constructed object to other threads.
     */
    private static volatile EmptyCarKeyKit instance;

    private EmptyCarKeyKit() {
    }

    /**
     * Checks once without locking for the common case, then again under the class lock, so two
     * racing first calls create only one instance.
     */
    public static EmptyCarKeyKit getInstance() {
        if (instance == null) {
            synchronized (EmptyCarKeyKit.class) {
                if (instance == null)
                    instance = new EmptyCarKeyKit();
            }
        }
        return instance;
    }

    public void registerCallback(String pkgName, ICarKeyKitCallback callback, Bundle cardOption) throws RemoteException {
        CarLog.logDebug("EmptyCarKeyKit", "registerCallback");
    }

    public void unregisterCallback(String pkgName, Bundle cardOption) throws RemoteException {
        CarLog.logDebug("EmptyCarKeyKit", "unregisterCallback");
    }

    public void controlCar(String pkgName, Bundle cardOption, String func, String param) throws RemoteException {
        CarLog.logDebug("EmptyCarKeyKit", "controlCar");
    }

    public void queryCarStatus(String pkgName, String func, String param, CarStatusCallback callback) throws RemoteException {
        CarLog.logDebug("EmptyCarKeyKit", "queryCarStatus");
    }

    public String getLastWeekDrivingStatistic(String pkgName) throws RemoteException {
        CarLog.logDebug("EmptyCarKeyKit", "getLastWeekDrivingStatistic empty");
        return null;
    }

    /**
     * Returns an empty string rather than the null that getLastWeekDrivingStatistic returns.
     */
    public String getCarCardBeanJson(String pkgName) throws RemoteException {
        CarLog.logDebug("EmptyCarKeyKit", "getCarCardBeanJson, pkgName=" + pkgName);
        return "";
    }

    public void registerCarStateListener(String pkgName, ICarStateChangeListener listener) throws RemoteException {
        CarLog.logDebug("EmptyCarKeyKit", "registerCarStateChangeListener, pkgName=" + pkgName);
    }

    public void unregisterCarStateListener(String pkgName) throws RemoteException {
        CarLog.logDebug("EmptyCarKeyKit", "unregisterCarStateChangeListener, pkgName=" + pkgName);
    }

    /**
     * Always reports false while no remote service is bound.
     */
    public boolean isNewVersionNeedExpose(String pkgName) throws RemoteException {
        CarLog.logDebug("EmptyCarKeyKit", "isNewVersionNeedExpose, pkgName=" + pkgName);
        return false;
    }

    public void setNewVersionHasExposed(String pkgName) throws RemoteException {
        CarLog.logDebug("EmptyCarKeyKit", "setNewVersionHasExposed, pkgName=" + pkgName);
    }
}
