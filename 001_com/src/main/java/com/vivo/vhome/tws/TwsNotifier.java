/*
 * Provides empty implementations of every callback of the service's listener stub, so a subclass
 * such as the one in TwsManager overrides only what it needs. asBinder returns the object itself,
 * so the instance can be passed straight to the service's registerListener. Only
 * onBatteryLevelChanged does anything here, and it only writes a log line.
 */
package com.vivo.vhome.tws;

import android.bluetooth.BluetoothDevice;
import android.os.IBinder;
import android.os.RemoteException;

import com.tws.ipc.TwsListener;
import com.vivo.vhome.utils.VHomeLog;

public class TwsNotifier extends TwsListener.Stub {
    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void onRemoteDeviceStatusChanged(BluetoothDevice device, boolean state) throws RemoteException {

    }

    @Override
    public void onDeviceStateChanged(BluetoothDevice device, int state) throws RemoteException {

    }

    @Override
    public void onModeValueChanged(int mode, int id) throws RemoteException {

    }

    @Override
    public void onModeChanged(int mode) throws RemoteException {

    }

    @Override
    public void onLevelStatusChanged(int level, int emergency, int electric, int protect) throws RemoteException {

    }

    @Override
    public void onProtectStatusChanged(int level, int emergency, int electric, int protect) throws RemoteException {

    }

    @Override
    public void onLevelChanged(int level) throws RemoteException {

    }

    @Override
    public void onVolumeLevelChanged(int level) throws RemoteException {

    }

    @Override
    public void onAncLevelChanged(int level) throws RemoteException {

    }

    @Override
    public void onNoiseLevelChanged(int level) throws RemoteException {

    }

    @Override
    public void onEqLevelChanged(int level) throws RemoteException {

    }

    @Override
    public void onGainLevelChanged(int level) throws RemoteException {

    }

    @Override
    public void onValueChanged(int value) throws RemoteException {

    }

    @Override
    public void onSettingValueChanged(int value) throws RemoteException {

    }

    @Override
    public void onBatteryLevelChanged(int lBattery, int rBattery, int boxBattery, int emergency) throws RemoteException {
        // Subclasses that override this replace the log call; the battery values are not used
        // here.
        VHomeLog.logInfo("Tws", "onBatteryLevelChange");
    }

    @Override
    public void onDeviceInfoChanged(String firmwareRev, String modelName, int deviceStatus) throws RemoteException {

    }
}
