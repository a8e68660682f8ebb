/*
 * Abstract API of the connection SDK. It covers advertising and scanning, connecting, accepting,
 * rejecting and disconnecting, payload and tunnel transfer, P2P state, and account, authorization
 * and device queries. It holds no state and no method bodies; ConnectBase.getConnectionClient
 * returns a ConnectClientImpl as this type. Most calls return a Task, while the advertise-config,
 * observer and listener methods return void.
 */
package com.vivo.connect;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;

import com.vivo.connbase.IBrDeviceObserver;
import com.vivo.connbase.ICloudDeviceObserver;
import com.vivo.connbase.connectcenter.bean.BrDeviceInfo;
import com.vivo.connbase.connectcenter.bean.CloudDeviceInfo;
import com.vivo.connect.config.AdvertisingConfig;
import com.vivo.connect.discovery.AdvertiseOptions;
import com.vivo.connect.discovery.ScanCallback;
import com.vivo.connect.discovery.ScanOptions;
import com.vivo.connect.parames.CommonOptions;
import com.vivo.connect.tasks.Task;
import com.vivo.connect.tasks.TaskImpl;
import com.vivo.connect.transfer.Payload;
import com.vivo.connect.transfer.PayloadCallback;

import java.util.List;

public abstract class ConnectClient {
    /**
     * Byte limits for BLE and P2P, both 5120 (5 × 1024). This class only declares them and applies
     * no check itself.
     */
    public static final int MAX_BYTES_LENGTH_PERMIT_BLE = 5120;
    public static final int MAX_BYTES_LENGTH_PERMIT_P2P = 5120;

    /**
     * Returns TaskImpl rather than Task. cancellConnectionStateChange, checkConnectInfo,
     * notifyUseBleConnect and onConnectionStateChange do the same.
     */
    public abstract TaskImpl<Void> P2PConflict(P2PConflictCallback p2PConflictCallback);

    public abstract Task<Void> acceptConnection(CommonOptions commonOptions, PayloadCallback payloadCallback);

    /**
     * Deprecated two-string form kept beside the CommonOptions overload. disconnect and
     * disconnectP2p pair the same way, while the two-string rejectConnection is not deprecated.
     */
    @Deprecated
    public abstract Task<Void> acceptConnection(String str, String str2, PayloadCallback payloadCallback);

    public abstract void addAdvertiseConfig(AdvertisingConfig advertisingConfig);

    public abstract Task<Void> cancelTransmit(String str, String str2, long j);

    public abstract TaskImpl<Void> cancellConnectionStateChange();

    public abstract Task<Boolean> checkAppAuthorization();

    /**
     * The outcome is delivered as a boolean through CheckConnectInfoCallback.onResult.
     */
    public abstract TaskImpl<Void> checkConnectInfo(CheckConnectInfoCallback checkConnectInfoCallback);

    public abstract Task<Void> checkConnectState(String str, String str2, CheckConnectStateCallback checkConnectStateCallback);

    public abstract Task<Void> connect(String str, String str2, ConnectOptions connectOptions, ConnectionCallback connectionCallback);

    public abstract void disableAdvertiseConfigByServiceID(String str);

    public abstract Task<Void> disconnect(CommonOptions commonOptions);

    @Deprecated
    public abstract Task<Void> disconnect(String str, String str2);

    public abstract Task<Void> disconnectP2p(CommonOptions commonOptions);

    @Deprecated
    public abstract Task<Void> disconnectP2p(String str, String str2);

    public abstract void enableAdvertiseConfigByServiceID(String str);

    public abstract Task<String> getAdvertiseConfigByServiceID(String str);

    /**
     * This method and getAllConnectedBrDevice return their lists directly rather than wrapped in a
     * Task.
     */
    public abstract List<CloudDeviceInfo> getAllBoundDevice();

    public abstract List<BrDeviceInfo> getAllConnectedBrDevice();

    public abstract int getConnectBaseVersion();

    public abstract Task<String> getConnectedP2pInfo();

    public abstract Task<String> getDeviceId();

    public abstract Task<String> getNetWorkFrequency();

    public abstract Task<String> getNickNameAvatarUrl();

    public abstract Task<String> getRemoteAppVersion(String str, String str2);

    public abstract Task<Boolean> isAccountLogin();

    public abstract TaskImpl<Void> notifyUseBleConnect(boolean z);

    public abstract TaskImpl<Void> onConnectionStateChange(OnConnectionStateChange onConnectionStateChange);

    public abstract Task<Boolean> openAuthorization(CheckAuthorizationCallback checkAuthorizationCallback);

    public abstract Task<Void> pcconnectP2PConnected(String str);

    public abstract Task<Void> rejectConnection(CommonOptions commonOptions);

    public abstract Task<Void> rejectConnection(String str, String str2);

    /**
     * ConnectBase calls this on the shared client before replacing it for a different application
     * Context.
     */
    public abstract void release();

    public abstract void removeAdvertiseConfig(String str);

    public abstract Task<Void> sendBytesByTunnel(Payload payload);

    public abstract Task<Void> sendPayload(String str, String str2, Payload payload, int i);

    public abstract void setAccountsUpdateCallback(AccountsUpdateCallback accountsUpdateCallback);

    public abstract void setBrDeviceObserver(String str, IBrDeviceObserver iBrDeviceObserver);

    public abstract void setCloudDeviceObserver(ICloudDeviceObserver iCloudDeviceObserver);

    public abstract Task<Void> setConnectionCallback(ConnectOptions connectOptions, ConnectionCallback connectionCallback);

    /**
     * Deprecated form that takes a String in place of the ConnectOptions used by the overload
     * above.
     */
    @Deprecated
    public abstract Task<Void> setConnectionCallback(String str, ConnectionCallback connectionCallback);

    public abstract void setServiceListener(ConnectServiceListener connectServiceListener);

    public abstract Task<Void> showAccountLoginPrompt(String str, AccountLoginCallback accountLoginCallback);

    public abstract Task<Void> startAdvertising(String str, String str2, AdvertiseOptions advertiseOptions, ConnectionCallback connectionCallback);

    /**
     * Takes the platform's own AdvertiseSettings, AdvertiseData and AdvertiseCallback types
     * instead of this SDK's AdvertiseOptions and ConnectionCallback.
     */
    public abstract Task<Void> startOriginalAdvertising(String str, AdvertiseSettings advertiseSettings, AdvertiseData advertiseData, AdvertiseData advertiseData2, AdvertiseCallback advertiseCallback);

    public abstract Task<Void> startScan(String str, ScanOptions scanOptions, ScanCallback scanCallback);

    public abstract Task<Void> stopAdvertising(String str);

    public abstract Task<Void> stopOriginalAdvertising(String str);

    public abstract Task<Void> stopScan(String str);

    public abstract Task<Void> switchTransferLayer(String str, String str2, int i);
}
