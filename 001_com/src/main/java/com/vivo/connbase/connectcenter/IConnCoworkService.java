package com.vivo.connbase.connectcenter;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.vivo.connbase.connectcenter.bean.BoundDeviceInfo;
import com.vivo.connbase.connectcenter.bean.ConnectCenterVersion;
import com.vivo.connbase.connectcenter.bean.DeviceInfo;
import com.vivo.connbase.connectcenter.bean.DeviceSwitch;
import com.vivo.connbase.connectcenter.bean.DynamicName;
import com.vivo.connbase.connectcenter.bean.SwitchInfo;

import java.util.List;

/**
 * The cowork calls this SDK offers. ConnCoworkImpl forwards each one to the connect center's
 * ConnCoworkService, in the same order as that service's transaction codes.
 */
public interface IConnCoworkService extends IInterface {
    DeviceInfo getDeviceStateByDeviceId(String deviceId) throws RemoteException;

    List<DeviceInfo> getAllDeviceState() throws RemoteException;

    DeviceSwitch getDeviceSwitchByDeviceId(String deviceId) throws RemoteException;

    SwitchInfo getSingleServiceSwitchState(String deviceId, String serviceId) throws RemoteException;

    List<SwitchInfo> getServiceSwitchStateByDevice(String deviceId) throws RemoteException;

    List<SwitchInfo> getAllServiceSwitchState() throws RemoteException;

    List<String> getSupportServiceByDevice(String deviceId) throws RemoteException;

    List<String> getSupportServiceOptionByDevice(String deviceId, String serviceId) throws RemoteException;

    void parseServiceFinish(String deviceId, List<String> serviceIds) throws RemoteException;

    BoundDeviceInfo getBoundDevice(String deviceId) throws RemoteException;

    List<BoundDeviceInfo> getAllBoundDevice() throws RemoteException;

    void serviceDispatch(String dispatchJson, IServiceCallback serviceCallback) throws RemoteException;

    List<DynamicName> getDynamicName(List<String> deviceIds) throws RemoteException;

    void startScan(IVResultCallback callback) throws RemoteException;

    void stopScan(CallbackResult callback) throws RemoteException;

    String getConnDeviceId(String deviceId) throws RemoteException;

    String getConCenterDeviceId(String connDeviceId) throws RemoteException;

    void checkAndBindDevice(String connDeviceId, CallbackResult callback) throws RemoteException;

    void unbindDevice(String connDeviceId, CallbackResult callback) throws RemoteException;

    void setCallbackObserver(IConnCoworkObserver observer) throws RemoteException;

    void setSwitch(String deviceId, String serviceId, boolean state, CallbackResult callback) throws RemoteException;

    String onGetPropertyInfo(String deviceId) throws RemoteException;

    boolean hasCallbackObserver(String packageName) throws RemoteException;

    void bundleTransmit(String actionKey, Bundle parameters, BundleMessageCallback callback) throws RemoteException;

    ConnectCenterVersion getCCenterVersions(String deviceId, String otherPackageName) throws RemoteException;
}
