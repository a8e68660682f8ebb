package com.tws.ipc;

import android.bluetooth.BluetoothDevice;
import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL listener of the earbuds' system service (com.tws.ipc, in the earbud
 * app; no registry serves it): the callbacks the service makes to a registered listener.
 */
public interface TwsListener extends IInterface {

    void onRemoteDeviceStatusChanged(BluetoothDevice device, boolean state) throws RemoteException;

    void onDeviceStateChanged(BluetoothDevice device, int state) throws RemoteException;

    void onModeValueChanged(int mode, int id) throws RemoteException;

    void onModeChanged(int mode) throws RemoteException;

    void onLevelStatusChanged(int level, int emergency, int electric, int protect) throws RemoteException;

    void onProtectStatusChanged(int level, int emergency, int electric, int protect) throws RemoteException;

    void onLevelChanged(int level) throws RemoteException;

    void onVolumeLevelChanged(int level) throws RemoteException;

    void onAncLevelChanged(int level) throws RemoteException;

    void onNoiseLevelChanged(int level) throws RemoteException;

    void onEqLevelChanged(int level) throws RemoteException;

    void onGainLevelChanged(int level) throws RemoteException;

    void onValueChanged(int value) throws RemoteException;

    void onSettingValueChanged(int value) throws RemoteException;

    void onBatteryLevelChanged(int lBattery, int rBattery, int boxBattery, int emergency) throws RemoteException;

    void onDeviceInfoChanged(String firmwareRev, String modelName, int deviceStatus) throws RemoteException;

    abstract class Stub extends Binder implements TwsListener {
        public static final String DESCRIPTOR = "com.tws.ipc.TwsListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }
    }
}
