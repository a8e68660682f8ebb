/*
 * Defines the binder contract through which a client process drives a connection service, along
 * with the code that carries each call between processes. A caller gets an IClient from
 * ClientStub.asInterface, which wraps a remote binder in a ClientProxy. Each proxy method writes
 * the interface token and its arguments into a Parcel in a fixed order and sends them with
 * mRemote.transact under that method's TRANSACTION_ code. It then reads back the exception status
 * and, for the service getters, a binder. On the service side, ClientStub.onTransact switches on
 * the code, checks the token, reads the arguments back in the same order and calls the abstract
 * method a subclass supplies. The proxy's write order and the stub's read order must stay in step
 * for every code, and the static sDefaultImpl is used only when transact reports a code as
 * unhandled.
 */
package com.vivo.connbase;

import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Messenger;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.vivo.connbase.connectcenter.ConnBaseService;
import com.vivo.connbase.connectcenter.ConnCoworkService;
import com.vivo.connbase.connectcenter.ConnectCenterService;

/**
 * Every method throws RemoteException because a call made through ClientProxy becomes a binder
 * transaction, and that transaction can fail if the service process is gone or the call cannot be
 * delivered. Apart from the seven getters that return a service binder, each method returns void,
 * and its reply carries only the exception status.
 */
public interface IClient extends IInterface {

	/**
	 * This is the only call without a Messenger. The proxy writes just the int and the callback
	 * binder, and the TRANSACTION_setChannelCallback case reads exactly those two values back.
	 */
	void setChannelCallback(int type, ChannelCallback channelCallback) throws RemoteException;
	
	/**
	 * Unlike every other call that carries a Messenger, the int type is written before the
	 * Messenger flag, so the stub case must read the int first. Swapping the order on either side
	 * would misread the flag as the type.
	 */
	void addChannelCallback(int type, Messenger messenger, ChannelCallback channelCallback) throws RemoteException;
	
	/**
	 * Sent under code 2 with the Messenger and the name. A subclass of ClientStub implements it,
	 * and nothing comes back beyond success or a rethrown exception.
	 */
	void bindClientName(Messenger messenger, String name) throws RemoteException;

	/**
	 * Has the same wire layout as bindClientName: a Messenger followed by one string. A mismatched
	 * code on either side would therefore be accepted without error and would run the wrong
	 * method.
	 */
	void cancelRequest(Messenger messenger, String name) throws RemoteException;

	/**
	 * Takes the same IPairingCallback type as registerResultCallback and unregisterResultCallback.
	 * The callback crosses as a binder and is rebuilt on the service side.
	 */
	void cancelResultCallback(Messenger messenger, String name, IPairingCallback callback) throws RemoteException;

	/**
	 * Sends address as the only argument after the Messenger. checkDevice, forgetDevice and
	 * syncData share this layout under codes 24, 17 and 40.
	 */
	void checkDevice(Messenger messenger, String address) throws RemoteException;

	/**
	 * The weixinId string is passed through as is; neither side in this interface inspects or
	 * validates it.
	 */
	void clearBinding(Messenger messenger, String weixinId) throws RemoteException;

	/**
	 * Has the same layout as clearBinding, the Messenger then weixinId, but uses code 15 instead
	 * of 14.
	 */
	void closeSession(Messenger messenger, String weixinId) throws RemoteException;

	void connectClient(Messenger messenger) throws RemoteException;

	/**
	 * The three strings are written in parameter order: localId, targetId, data. Both ends rely on
	 * that order because strings carry no field names on the wire.
	 */
	void connectWithCallback(Messenger messenger, String localId, String targetId, String data, IConnectionCallback callback) throws RemoteException;

	/**
	 * One of two getters that return ICloudConnectService. This one uses code 46 and
	 * getCloudConnectService uses 105; both unpack the reply binder with
	 * ICloudConnectService.Stub.asInterface.
	 */
	ICloudConnectService getConnectCenterDevice() throws RemoteException;

	/**
	 * Sends no arguments. The service answers with a binder that the proxy turns into a
	 * ConnBaseService through ConnBaseServiceStub.asInterface.
	 */
	ConnBaseService getConnectCenterManager() throws RemoteException;

	/**
	 * Returns the binder the service writes, converted with ConnCoworkServiceStub.asInterface. If
	 * the service returns null, a null binder is sent.
	 */
	ConnCoworkService getConnectCenterSession() throws RemoteException;

	/**
	 * Sent under code 42. The reply binder is converted with ConnectCenterServiceStub.asInterface.
	 */
	ConnectCenterService getCenterService() throws RemoteException;

	/**
	 * Returns the same interface type as getBrDeviceService but travels under its own code, 47
	 * versus 106, so the service may answer the two differently.
	 */
	IBrDeviceService getSecondaryService() throws RemoteException;

	/**
	 * flushData, pullData and pushData share one layout, a Messenger and one string, and are told
	 * apart only by their codes: 30, 26 and 27.
	 */
	void flushData(Messenger messenger, String strData) throws RemoteException;

	void forgetDevice(Messenger messenger, String address) throws RemoteException;

	/**
	 * listDevices and fetchDevices send identical arguments, under codes 45 and 52.
	 */
	void listDevices(Messenger messenger, String packageName) throws RemoteException;

	void fetchDevices(Messenger messenger, String packageName) throws RemoteException;
	
	/**
	 * msgCode is written as an int after the Messenger and before msgData, and the service case
	 * reads them in that order.
	 */
	void notifyStatus(Messenger messenger, int msgCode, String msgData) throws RemoteException;
	
	void pullData(Messenger messenger, String strData) throws RemoteException;

	/**
	 * pairDevice and queryState both send address then connectionType after the Messenger, under
	 * codes 6 and 19.
	 */
	void pairDevice(Messenger messenger, String address, String connectionType) throws RemoteException;

	void pushData(Messenger messenger, String strData) throws RemoteException;

	void queryState(Messenger messenger, String address, String connectionType) throws RemoteException;

	void refreshClient(Messenger messenger) throws RemoteException;

	/**
	 * clientId and caps come before the callback. The callback type is ICheckSessionCallback, the
	 * same one checkSession uses.
	 */
	void registerClientCallback(Messenger messenger, String clientId, String caps, ICheckSessionCallback callback) throws RemoteException;

	/**
	 * Takes an ICheckAuthorizationCallback, the same type openAuthorization takes; the codes are
	 * 22 and 91.
	 */
	void registerDiscoveryListener(Messenger messenger, ICheckAuthorizationCallback callback) throws RemoteException;

	/**
	 * Sends an IAccountLoginCallback after clientId; showAccountLoginPrompt takes the same
	 * callback type.
	 */
	void registerConnectionListener(Messenger messenger, String clientId, IAccountLoginCallback callback) throws RemoteException;

	void registerStatusListener(Messenger messenger, IAccountsUpdateCallback callback) throws
			RemoteException;

	/**
	 * name is written before the IPayloadCallback binder, and the service case reads them in that
	 * order.
	 */
	void registerEventCallback(Messenger messenger, String name, IPayloadCallback callback)throws RemoteException;

	/**
	 * The data string goes first, then the IConnectionCallback binder. unregisterDataCallback
	 * sends the same two kinds of value under code 28.
	 */
	void registerDataCallback(Messenger messenger, String data, IConnectionCallback callback) throws RemoteException;

	/**
	 * Only the Messenger and a BondCallback binder are sent.
	 */
	void registerBondCallback(Messenger messenger, BondCallback callback) throws RemoteException;

	/**
	 * Paired with unregisterErrorCallback, which sends the same packageName and IBindCallback
	 * layout under code 59 instead of 58.
	 */
	void registerErrorCallback(Messenger messenger, String packageName, IBindCallback callback) throws RemoteException;

	void registerPairingCallback(Messenger messenger, IPairingCallback callback) throws RemoteException;

	/**
	 * Two strings, packageName then data, come before the ProgressCallback2 binder.
	 */
	void registerProgressCallback(Messenger messenger, String packageName, String data, ProgressCallback2 callback) throws RemoteException;

	void registerResultCallback(Messenger messenger, String packageName, IPairingCallback callback) throws RemoteException;

	/**
	 * registerScanCallback, registerStateCallback and startScan all take an IScanCallback.
	 */
	void registerScanCallback(Messenger messenger, String packageName, IScanCallback callback) throws RemoteException;

	void registerSessionCallback(Messenger messenger, SessionCallback callback) throws RemoteException;

	/**
	 * address and deviceType are written in that order, before the IScanCallback binder.
	 */
	void registerStateCallback(Messenger messenger, String address, String deviceType, IScanCallback callback) throws RemoteException;

	void releaseClient(Messenger messenger, String address) throws RemoteException;

	/**
	 * removeBinding and updateBinding both send address then deviceType and differ only by code, 8
	 * and 51.
	 */
	void removeBinding(Messenger messenger, String address, String deviceType) throws RemoteException;

	/**
	 * Here packageName comes before address, unlike the address-first calls around it, and the
	 * service reads it in the same order.
	 */
	void removeSubscription(Messenger messenger, String packageName, String address) throws RemoteException;

	void resumeClient(Messenger messenger) throws RemoteException;

	/**
	 * delay is a 64-bit long placed between the two strings. Writing it as an int on one side
	 * would shift the name that the other side reads.
	 */
	void sendTimedMessage(Messenger messenger, String data, long delay, String name) throws RemoteException;

	/**
	 * The int code follows both strings. This is the reverse of notifyStatus, which puts its int
	 * before its string.
	 */
	void sendWithCode(Messenger messenger, String data, String name, int code) throws RemoteException;

	/**
	 * settings, advertiseData and scanResponse each travel behind a 1 or 0 presence flag, so any
	 * of them may be null. Sent under code 29.
	 */
	void startAdvertising(Messenger messenger, String packageName, AdvertiseSettings settings, AdvertiseData advertiseData,
						  AdvertiseData scanResponse, IAdvertiseCallback callback) throws RemoteException;

	/**
	 * This Messenger-only form uses code 31; the overload that adds serviceId uses code 65.
	 */
	void stopAdvertising(Messenger messenger) throws RemoteException;

	/**
	 * Sends packageName, then weixinId, then the IPayloadCallback binder.
	 */
	void subscribeEvent(Messenger messenger, String packageName, String weixinId, IPayloadCallback callback) throws RemoteException;

	void suspendClient(Messenger messenger) throws RemoteException;

	void syncData(Messenger messenger, String address) throws RemoteException;

	/**
	 * files travels as a typed array of descriptors after the int id. The service receives its own
	 * descriptors for the same open files.
	 */
	void transferFiles(Messenger messenger, String localId, String targetId, String strData, int id,
					   ParcelFileDescriptor[] files) throws RemoteException;

	void unbindClient(Messenger messenger) throws RemoteException;

	void unregisterDataCallback(Messenger messenger, String packageName, IConnectionCallback callback) throws RemoteException;

	void unregisterErrorCallback(Messenger messenger, String packageName, IBindCallback callback) throws RemoteException;

	void unregisterEventCallback(Messenger messenger, String packageName, IPayloadCallback callback) throws RemoteException;

	void unregisterResultCallback(Messenger messenger, String packageName, IPairingCallback callback) throws RemoteException;

	void unregisterWithCallback(Messenger messenger, String localId, String targetId, String data, IConnectionCallback callback) throws RemoteException;

	void updateBinding(Messenger messenger, String address, String deviceType) throws RemoteException;

	/**
	 * activateClient, resumeClient, suspendClient, refreshClient, connectClient, unbindClient and
	 * resetClient all send only the Messenger, so their codes are the only thing that tells them
	 * apart.
	 */
	void activateClient(Messenger messenger) throws RemoteException;

	/**
	 * Sends address after the Messenger, whereas activateClient sends the Messenger alone.
	 */
	void deactivateClient(Messenger messenger, String address) throws RemoteException;
	
	void resetClient(Messenger messenger) throws RemoteException;
	
	/**
	 * enable travels as an int, 1 for true and 0 for false.
	 */
	void setEnabled(Messenger messenger, boolean enable) throws RemoteException;

	/*
	 * The connect client's calls (ConnectClientImpl). Codes 63 on, in this declaration order.
	 */
	void startAdvertising(Messenger messenger, String deviceName, String serviceId, String options, IConnectionCallback callback) throws RemoteException;

	/**
	 * Sent under code 64: serviceId, then options, then the IScanCallback binder.
	 */
	void startScan(Messenger messenger, String serviceId, String options, IScanCallback callback) throws RemoteException;

	/**
	 * Overloads stopAdvertising(Messenger). The extra serviceId gives it a different signature and
	 * a separate code, 65 (TRANSACTION_stopAdvertising2).
	 */
	void stopAdvertising(Messenger messenger, String serviceId) throws RemoteException;

	/**
	 * stopScan and the serviceId overload of stopAdvertising share the Messenger-plus-serviceId
	 * layout, under codes 66 and 65.
	 */
	void stopScan(Messenger messenger, String serviceId) throws RemoteException;

	/**
	 * Uses the same layout as the second startAdvertising overload (deviceName, serviceId, options
	 * and an IConnectionCallback), under code 67 instead of 63.
	 */
	void connect(Messenger messenger, String deviceName, String serviceId, String options, IConnectionCallback callback) throws RemoteException;

	/**
	 * disconnect, disconnectP2P and rejectConnection each send serviceId then deviceId, under
	 * codes 68, 70 and 72.
	 */
	void disconnect(Messenger messenger, String serviceId, String deviceId) throws RemoteException;

	/**
	 * The Parames and ParamError variants carry a single options string in place of the serviceId
	 * and deviceId pair.
	 */
	void disconnectParames(Messenger messenger, String options) throws RemoteException;

	void disconnectP2P(Messenger messenger, String serviceId, String deviceId) throws RemoteException;

	void disconnectP2pParames(Messenger messenger, String options) throws RemoteException;

	void rejectConnection(Messenger messenger, String serviceId, String deviceId) throws RemoteException;

	void rejectConnectionParamError(Messenger messenger, String options) throws RemoteException;

	/**
	 * Sends serviceId, deviceId, then an IPayloadCallback binder. acceptConnectionParames replaces
	 * the two ids with one options string.
	 */
	void acceptConnection(Messenger messenger, String serviceId, String deviceId, IPayloadCallback callback) throws RemoteException;

	void acceptConnectionParames(Messenger messenger, String options, IPayloadCallback callback) throws RemoteException;

	/**
	 * The int dataAmount follows the two strings, sd and deviceId.
	 */
	void switchTransferLayer(Messenger messenger, String sd, String deviceId, int dataAmount) throws RemoteException;

	/**
	 * deviceId comes before serviceId here, the reverse of disconnect. Each side must follow the
	 * order of its own method, not the order of a neighbouring one.
	 */
	void checkSession(Messenger messenger, String deviceId, String serviceId, ICheckSessionCallback callback) throws RemoteException;

	/**
	 * Wire order: deviceId, serviceId, payload, the int dataAmount, then the descriptor array.
	 */
	void sendPayload(Messenger messenger, String deviceId, String serviceId, String payload, int dataAmount, ParcelFileDescriptor[] files) throws RemoteException;

	void sendBytesByTunnel(Messenger messenger, String payload) throws RemoteException;

	/**
	 * id is a long placed between deviceId and serviceId, so both sides use the 64-bit write and
	 * read for it.
	 */
	void cancelTransmit(Messenger messenger, String deviceId, long id, String serviceId) throws RemoteException;

	/**
	 * addAdvertisingConfig sends one config string. The get, remove, enable and disable calls that
	 * follow each send one serviceId string.
	 */
	void addAdvertisingConfig(Messenger messenger, String config) throws RemoteException;

	/**
	 * Returns void: the reply holds only the exception status, so any config the service finds
	 * must reach the caller outside this reply.
	 */
	void getAdvertisingConfigByServiceID(Messenger messenger, String serviceId) throws RemoteException;

	void getConnectedP2pInfo(Messenger messenger) throws RemoteException;

	void removeAdvertisingConfig(Messenger messenger, String serviceId) throws RemoteException;

	void enableAdvertisingConfigByServiceID(Messenger messenger, String serviceId) throws RemoteException;

	void disableAdvertisingConfigByServiceID(Messenger messenger, String serviceId) throws RemoteException;

	/**
	 * Despite its name, this returns nothing; the reply to code 87 holds only the exception
	 * status.
	 */
	void getDeviceId(Messenger messenger) throws RemoteException;

	/**
	 * Sends options, then an IConnectionCallback binder. setConnectionCallback sends serviceId in
	 * the same position.
	 */
	void setConnectionCallbackParames(Messenger messenger, String options, IConnectionCallback callback) throws RemoteException;

	void setConnectionCallback(Messenger messenger, String serviceId, IConnectionCallback callback) throws RemoteException;

	void checkAppAuthorization(Messenger messenger) throws RemoteException;

	/**
	 * Takes an ICheckAuthorizationCallback, whereas checkAppAuthorization, just above, sends the
	 * Messenger alone.
	 */
	void openAuthorization(Messenger messenger, ICheckAuthorizationCallback callback) throws RemoteException;

	void setAccountsUpdateCallback(Messenger messenger, IAccountsUpdateCallback callback) throws RemoteException;

	/**
	 * Void like the other queries here; the reply to code 93 carries no login state.
	 */
	void isAccountLogin(Messenger messenger) throws RemoteException;

	/**
	 * serviceId is written before the IAccountLoginCallback binder.
	 */
	void showAccountLoginPrompt(Messenger messenger, String serviceId, IAccountLoginCallback callback) throws RemoteException;

	/**
	 * Uses the same optional-parcelable layout as the first startAdvertising, with serviceId in
	 * place of packageName, under code 95.
	 */
	void startOriginalAdvertising(Messenger messenger, String serviceId, AdvertiseSettings settings, AdvertiseData advertiseData, AdvertiseData scanResponse, IAdvertiseCallback callback) throws RemoteException;

	void stopOriginalAdvertising(Messenger messenger, String serviceId) throws RemoteException;

	/**
	 * Only the Messenger and an ICheckConnectInfoCallback binder are sent.
	 */
	void checkConnectInfo(Messenger messenger, ICheckConnectInfoCallback callback) throws RemoteException;

	/**
	 * useBle travels as an int, 1 for true and 0 for false.
	 */
	void notifyUseBleConnect(Messenger messenger, boolean useBle) throws RemoteException;

	/**
	 * Sends an IP2PConflictCallback binder after the Messenger, under code 99.
	 */
	void P2PConflict(Messenger messenger, IP2PConflictCallback callback) throws RemoteException;

	/**
	 * Sends the Messenger alone under code 100. OnConnectionStateChange, code 101, adds an
	 * IOnConnectionStateChange binder.
	 */
	void CancellConnectionStateChange(Messenger messenger) throws RemoteException;

	void OnConnectionStateChange(Messenger messenger, IOnConnectionStateChange callback) throws RemoteException;

	void getNickNameAvatarUrl(Messenger messenger) throws RemoteException;

	/**
	 * frequency is passed as a String, not as a number.
	 */
	void PcconnectP2PConnected(Messenger messenger, String frequency) throws RemoteException;

	void getNetWorkFrequency(Messenger messenger) throws RemoteException;

	/**
	 * Has the same return type and conversion as getConnectCenterDevice but is sent as code 105.
	 */
	ICloudConnectService getCloudConnectService() throws RemoteException;

	/**
	 * Converted with IBrDeviceService.BrDeviceServiceStub.asInterface, like getSecondaryService.
	 */
	IBrDeviceService getBrDeviceService() throws RemoteException;

	/**
	 * deviceId then packageName follow the Messenger. This is code 107, the highest in use.
	 */
	void getRemoteAppVersion(Messenger messenger, String deviceId, String packageName) throws RemoteException;

	/**
	 * Base class for the service implementation: a Binder whose onTransact unpacks each request
	 * and calls the abstract IClient method that a subclass provides. It also holds the
	 * transaction codes and the asInterface factory that callers use.
	 */
	abstract class ClientStub extends Binder implements IClient {

		/**
		 * Written first into every request by writeInterfaceToken, checked by enforceInterface in
		 * each call case, and returned for INTERFACE_TRANSACTION. Both processes must use the same
		 * string, or every call is rejected.
		 */
		private static final String DESCRIPTOR = "com.vivo.connbase.IClient";

		/**
		 * Codes 1 to 62 are spread over the first group of calls in no particular order, and each
		 * value from 1 to 107 belongs to exactly one constant. Two constants with the same value
		 * would make the switch in onTransact fail to compile with a duplicate case label.
		 */
		static final int TRANSACTION_addChannelCallback = 57;
		
		/**
		 * Both ends must agree on every number. If the service maps a code to a different method,
		 * the call lands in that method's case and its argument reads fall out of step with what
		 * was written.
		 */
		static final int TRANSACTION_bindClientName = 2;
		static final int TRANSACTION_cancelRequest = 13;
		static final int TRANSACTION_cancelResultCallback = 55;
		static final int TRANSACTION_checkDevice = 24;
		static final int TRANSACTION_clearBinding = 14;
		static final int TRANSACTION_closeSession = 15;
		static final int TRANSACTION_connectClient = 18;
		/**
		 * 1 is the lowest code, equal to IBinder.FIRST_CALL_TRANSACTION, which keeps these codes
		 * clear of the system codes Binder reserves.
		 */
		static final int TRANSACTION_connectWithCallback = 1;
		static final int TRANSACTION_getConnectCenterDevice = 46;
		static final int TRANSACTION_getConnectCenterManager = 44;
		static final int TRANSACTION_getConnectCenterSession = 43;
		static final int TRANSACTION_getCenterService = 42;
		static final int TRANSACTION_getSecondaryService = 47;
		static final int TRANSACTION_flushData = 30;
		static final int TRANSACTION_forgetDevice = 17;
		
		/**
		 * listDevices (45) and fetchDevices (52) carry the same arguments, so their codes are the
		 * only way the service tells them apart.
		 */
		static final int TRANSACTION_listDevices = 45;
		static final int TRANSACTION_fetchDevices = 52;
		
		/**
		 * notifyStatus (61) and resetClient (62) take the last codes below the block that starts
		 * at 63.
		 */
		static final int TRANSACTION_notifyStatus = 61;
		
		static final int TRANSACTION_pullData = 26;
		static final int TRANSACTION_pairDevice = 6;
		static final int TRANSACTION_pushData = 27;
		static final int TRANSACTION_queryState = 19;
		static final int TRANSACTION_refreshClient = 41;
		static final int TRANSACTION_registerClientCallback = 12;
		static final int TRANSACTION_registerDiscoveryListener = 22;
		static final int TRANSACTION_registerConnectionListener = 32;
		static final int TRANSACTION_registerStatusListener = 23;
		static final int TRANSACTION_registerEventCallback = 25;
		static final int TRANSACTION_registerDataCallback = 20;
		static final int TRANSACTION_registerBondCallback = 37;
		static final int TRANSACTION_registerErrorCallback = 58;
		static final int TRANSACTION_registerPairingCallback = 36;
		static final int TRANSACTION_registerProgressCallback = 49;
		static final int TRANSACTION_registerResultCallback = 53;
		static final int TRANSACTION_registerScanCallback = 60;
		static final int TRANSACTION_registerSessionCallback = 33;
		static final int TRANSACTION_registerStateCallback = 3;
		static final int TRANSACTION_releaseClient = 4;
		static final int TRANSACTION_removeBinding = 8;
		static final int TRANSACTION_removeSubscription = 48;
		static final int TRANSACTION_resumeClient = 38;
		static final int TRANSACTION_sendTimedMessage = 11;
		static final int TRANSACTION_sendWithCode = 9;
		static final int TRANSACTION_startAdvertising = 29;
		static final int TRANSACTION_stopAdvertising = 31;
		static final int TRANSACTION_subscribeEvent = 7;
		static final int TRANSACTION_suspendClient = 35;
		static final int TRANSACTION_syncData = 40;
		static final int TRANSACTION_transferFiles = 10;
		static final int TRANSACTION_unbindClient = 21;
		static final int TRANSACTION_unregisterDataCallback = 28;
		static final int TRANSACTION_unregisterErrorCallback = 59;
		static final int TRANSACTION_unregisterEventCallback = 50;
		static final int TRANSACTION_unregisterResultCallback = 54;
		static final int TRANSACTION_unregisterWithCallback = 5;
		static final int TRANSACTION_updateBinding = 51;
		static final int TRANSACTION_activateClient = 39;
		static final int TRANSACTION_deactivateClient = 16;
		static final int TRANSACTION_setEnabled = 34;
		static final int TRANSACTION_resetClient = 62;

        /**
         * 56 and 57 are the two channel-callback calls. Their proxies are the only ones that write
         * an int before anything else.
         */
        static final int TRANSACTION_setChannelCallback = 56;
		/**
		 * The second startAdvertising overload needs its own code because dispatch is by number
		 * alone. 63 starts the block that follows the declaration order of the calls after the
		 * interface's block comment.
		 */
		static final int TRANSACTION_startAdvertising2 = 63;
		static final int TRANSACTION_startScan = 64;
		/**
		 * Belongs to the serviceId form of stopAdvertising; TRANSACTION_stopAdvertising (31) stays
		 * with the Messenger-only form.
		 */
		static final int TRANSACTION_stopAdvertising2 = 65;
		static final int TRANSACTION_stopScan = 66;
		static final int TRANSACTION_connect = 67;
		static final int TRANSACTION_disconnect = 68;
		static final int TRANSACTION_disconnectParames = 69;
		static final int TRANSACTION_disconnectP2P = 70;
		static final int TRANSACTION_disconnectP2pParames = 71;
		static final int TRANSACTION_rejectConnection = 72;
		static final int TRANSACTION_rejectConnectionParamError = 73;
		static final int TRANSACTION_acceptConnection = 74;
		static final int TRANSACTION_acceptConnectionParames = 75;
		static final int TRANSACTION_switchTransferLayer = 76;
		static final int TRANSACTION_checkSession = 77;
		static final int TRANSACTION_sendPayload = 78;
		static final int TRANSACTION_sendBytesByTunnel = 79;
		static final int TRANSACTION_cancelTransmit = 80;
		static final int TRANSACTION_addAdvertisingConfig = 81;
		static final int TRANSACTION_getAdvertisingConfigByServiceID = 82;
		static final int TRANSACTION_getConnectedP2pInfo = 83;
		static final int TRANSACTION_removeAdvertisingConfig = 84;
		static final int TRANSACTION_enableAdvertisingConfigByServiceID = 85;
		static final int TRANSACTION_disableAdvertisingConfigByServiceID = 86;
		static final int TRANSACTION_getDeviceId = 87;
		static final int TRANSACTION_setConnectionCallbackParames = 88;
		static final int TRANSACTION_setConnectionCallback = 89;
		static final int TRANSACTION_checkAppAuthorization = 90;
		static final int TRANSACTION_openAuthorization = 91;
		static final int TRANSACTION_setAccountsUpdateCallback = 92;
		static final int TRANSACTION_isAccountLogin = 93;
		static final int TRANSACTION_showAccountLoginPrompt = 94;
		static final int TRANSACTION_startOriginalAdvertising = 95;
		static final int TRANSACTION_stopOriginalAdvertising = 96;
		static final int TRANSACTION_checkConnectInfo = 97;
		static final int TRANSACTION_notifyUseBleConnect = 98;
		static final int TRANSACTION_P2PConflict = 99;
		static final int TRANSACTION_CancellConnectionStateChange = 100;
		static final int TRANSACTION_OnConnectionStateChange = 101;
		static final int TRANSACTION_getNickNameAvatarUrl = 102;
		static final int TRANSACTION_PcconnectP2PConnected = 103;
		static final int TRANSACTION_getNetWorkFrequency = 104;
		static final int TRANSACTION_getCloudConnectService = 105;
		static final int TRANSACTION_getBrDeviceService = 106;
		/**
		 * 107 is the highest code. A new call should take the next free number and get both a
		 * proxy method and a case that use the same argument order.
		 */
		static final int TRANSACTION_getRemoteAppVersion = 107;
		
		
		/**
		 * Client-side half of the contract: wraps the remote binder and turns each IClient call
		 * into one synchronous transaction. It holds no per-call state, because each method
		 * obtains its own pair of Parcels and recycles them before returning.
		 */
		public static class ClientProxy implements IClient {

			// Fallback used when the remote side does not handle a transaction.
			public static IClient sDefaultImpl;

			/**
			 * The service binder that every call is sent through. asBinder hands back this same
			 * object.
			 */
			private IBinder mRemote;

			/**
			 * No descriptor check happens here. The token that each call writes is what the
			 * service's enforceInterface checks.
			 */
			public ClientProxy(IBinder remote) {
				mRemote = remote;
			}
			
			/**
			 * Shows the pattern every proxy method follows. It obtains data and reply Parcels,
			 * writes the token and then the arguments, and calls transact with flags 0 so the
			 * caller blocks until the reply arrives. It falls back to the default implementation
			 * only if transact returns false; otherwise readException rethrows any exception the
			 * service recorded. Both Parcels are recycled in finally, however the call ends.
			 */
			public void setChannelCallback(int code, ChannelCallback channelCallback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					// The token must come before any argument. The service's enforceInterface
					// reads it first and throws SecurityException if it differs from DESCRIPTOR.
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(code);
					// A null callback becomes a null binder on the wire, which the stub passes to
					// ChannelCallbackStub.asInterface.
					_data.writeStrongBinder((channelCallback != null) ? channelCallback.asBinder() : null);
					// transact returns false when the remote onTransact does not handle the code.
					// Only then, and only if a default implementation is set, is the call
					// rerouted; with no default set, control falls through to readException on the
					// reply.
					if ((!mRemote.transact(ClientStub.TRANSACTION_setChannelCallback, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().setChannelCallback(code, channelCallback);
						return;
					} 
					// Rethrows an exception that the service side recorded in the reply. On
					// success onTransact wrote writeNoException, so this returns without effect.
					_reply.readException();
				} finally {
					// Recycling in finally returns both Parcels to the pool even when transact or
					// readException throws. Neither Parcel may be used after this point.
					_reply.recycle();
					_data.recycle();
				}
			}
			
			/**
			 * Writes the int type before the Messenger flag. This matches the
			 * TRANSACTION_addChannelCallback case, which reads the int, the flag, the Messenger,
			 * then the binder.
			 */
			public void addChannelCallback(int code, Messenger createByMessenger, ChannelCallback channelCallback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(code);
					// Messenger presence flag: 1 followed by the Messenger's parcel, or 0 on its
					// own. The stub calls Messenger.CREATOR only when the flag is non-zero, so a
					// null Messenger arrives as null. Every method below that takes a Messenger
					// uses this same encoding.
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeStrongBinder((channelCallback != null) ? channelCallback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_addChannelCallback, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().addChannelCallback(code, createByMessenger, channelCallback);
						return;
					} 
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			/**
			 * Wire order: token, Messenger flag (plus the Messenger), name. A null name is written
			 * as a null string and readString returns null for it on the service side.
			 */
			public void bindClientName(Messenger createByMessenger, String name) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(name);
					if ((!mRemote.transact(ClientStub.TRANSACTION_bindClientName, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().bindClientName(createByMessenger, name);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Same layout as bindClientName (flag, Messenger, one string) but under code 13, so
			 * only the code tells the two calls apart on the service side.
			 */
			public void cancelRequest(Messenger createByMessenger, String name) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(name);
					if ((!mRemote.transact(ClientStub.TRANSACTION_cancelRequest, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().cancelRequest(createByMessenger, name);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Layout: flag, Messenger, name, callback binder. The stub rebuilds the callback with
			 * IPairingCallback.PairingCallbackStub.asInterface, the same converter used for
			 * registerResultCallback and unregisterResultCallback.
			 */
			public void cancelResultCallback(Messenger createByMessenger, String name, IPairingCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(name);
					_data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_cancelResultCallback, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().cancelResultCallback(createByMessenger, name, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sends one string after the Messenger; the TRANSACTION_checkDevice case reads it back
			 * as address.
			 */
			public void checkDevice(Messenger createByMessenger, String address) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(address);
					if ((!mRemote.transact(ClientStub.TRANSACTION_checkDevice, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().checkDevice(createByMessenger, address);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * clearBinding and closeSession share this exact layout, the Messenger then weixinId,
			 * and differ only in code: 14 versus 15.
			 */
			public void clearBinding(Messenger createByMessenger, String weixinId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(weixinId);
					if ((!mRemote.transact(ClientStub.TRANSACTION_clearBinding, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().clearBinding(createByMessenger, weixinId);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Same layout as clearBinding. Swapping the two codes on one side only would close
			 * where a clear was asked for, with no error raised.
			 */
			public void closeSession(Messenger createByMessenger, String weixinId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(weixinId);
					if ((!mRemote.transact(ClientStub.TRANSACTION_closeSession, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().closeSession(createByMessenger, weixinId);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Carries only the Messenger. With a null Messenger, the request holds just the token
			 * and a single 0.
			 */
			public void connectClient(Messenger createByMessenger) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					if ((!mRemote.transact(ClientStub.TRANSACTION_connectClient, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().connectClient(createByMessenger);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Three strings in the order localId, targetId, data, then the callback binder. The
			 * stub reads them into localId, targetId and content in that order, so reordering the
			 * writes would silently swap the ids.
			 */
			public void connectWithCallback(Messenger createByMessenger, String localId, String targetId, String data, IConnectionCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(localId);
					_data.writeString(targetId);
					_data.writeString(data);
					_data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_connectWithCallback, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().connectWithCallback(createByMessenger, localId, targetId, data, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sends only the token. The returned interface is built from the reply binder inside
			 * the try, before finally recycles the reply; reading the binder after the recycle is
			 * not allowed.
			 */
			public ICloudConnectService getConnectCenterDevice() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// When the code is unhandled and a default exists, the default's result is
					// returned straight away and the reply is never read.
					if ((!mRemote.transact(ClientStub.TRANSACTION_getConnectCenterDevice, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						return ClientStub.getDefaultImpl().getConnectCenterDevice();
					}
					_reply.readException();
					// readStrongBinder yields the binder that the service wrote after its
					// exception status. ICloudConnectService.Stub.asInterface then converts it for
					// the caller.
					return ICloudConnectService.Stub.asInterface(_reply.readStrongBinder());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Same shape as the other getters. The binder is converted with
			 * ConnBaseService.ConnBaseServiceStub.asInterface, so the service must write a binder
			 * for that interface.
			 */
			public ConnBaseService getConnectCenterManager() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((!mRemote.transact(ClientStub.TRANSACTION_getConnectCenterManager, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						return ClientStub.getDefaultImpl().getConnectCenterManager();
					}
					_reply.readException();
					return ConnBaseService.ConnBaseServiceStub.asInterface(_reply.readStrongBinder());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			

			/**
			 * Sends the token alone under code 43 and converts the reply binder with
			 * ConnCoworkService.ConnCoworkServiceStub.asInterface before the reply is recycled.
			 */
			public ConnCoworkService getConnectCenterSession() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((!mRemote.transact(ClientStub.TRANSACTION_getConnectCenterSession, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						return ClientStub.getDefaultImpl().getConnectCenterSession();
					}
					_reply.readException();
					return ConnCoworkService.ConnCoworkServiceStub.asInterface(_reply.readStrongBinder());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			
			/**
			 * Code 42. Like the other getters, the return expression is evaluated inside try, so
			 * the binder is read before finally recycles the reply.
			 */
			public ConnectCenterService getCenterService() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((!mRemote.transact(ClientStub.TRANSACTION_getCenterService, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						return ClientStub.getDefaultImpl().getCenterService();
					}
					_reply.readException();
					return ConnectCenterService.ConnectCenterServiceStub.asInterface(_reply.readStrongBinder());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			
			/**
			 * Returns the wrapped remote binder, so writeStrongBinder(proxy.asBinder()) passes the
			 * service's own binder rather than the proxy object.
			 */
			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Uses the same converter as getBrDeviceService,
			 * IBrDeviceService.BrDeviceServiceStub.asInterface, although the two calls use codes
			 * 47 and 106.
			 */
			public IBrDeviceService getSecondaryService() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((!mRemote.transact(ClientStub.TRANSACTION_getSecondaryService, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						return ClientStub.getDefaultImpl().getSecondaryService();
					}
					_reply.readException();
					return IBrDeviceService.BrDeviceServiceStub.asInterface(_reply.readStrongBinder());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Flag, Messenger, then strData under code 30. pullData and pushData write the same
			 * sequence under their own codes.
			 */
			public void flushData(Messenger createByMessenger, String strData) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(strData);
					if ((!mRemote.transact(ClientStub.TRANSACTION_flushData, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().flushData(createByMessenger, strData);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sends the Messenger and the address under code 17; the service case reads address
			 * with readString.
			 */
			public void forgetDevice(Messenger createByMessenger, String address) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(address);
					if ((!mRemote.transact(ClientStub.TRANSACTION_forgetDevice, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().forgetDevice(createByMessenger, address);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			/**
			 * Uses local names data and reply instead of _data and _reply; the wire layout is the
			 * same flag, Messenger and string sequence.
			 */
			public void listDevices(Messenger createByMessenger, String packageName) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						data.writeInt(1);
						createByMessenger.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					data.writeString(packageName);
					
					if ((!mRemote.transact(ClientStub.TRANSACTION_listDevices, data, reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().listDevices(createByMessenger, packageName);
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			/**
			 * Identical layout to listDevices; only the code differs, 52 rather than 45.
			 */
			public void fetchDevices(Messenger createByMessenger, String packageName) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						data.writeInt(1);
						createByMessenger.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					data.writeString(packageName);
					if ((!this.mRemote.transact(ClientStub.TRANSACTION_fetchDevices, data, reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().fetchDevices(createByMessenger, packageName);
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			/**
			 * Writes msgCode as an int before msgData. For example, notifyStatus(m, 3, "x") puts
			 * the token, 1, the Messenger, 3, then "x" into the request.
			 */
			public void notifyStatus(Messenger createByMessenger, int msgCode, String msgData) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						data.writeInt(1);
						createByMessenger.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					data.writeInt(msgCode);
					data.writeString(msgData);
					if ((!this.mRemote.transact(ClientStub.TRANSACTION_notifyStatus, data, reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().notifyStatus(createByMessenger, msgCode, msgData);
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			/**
			 * strData after the Messenger under code 26. This is the same layout as flushData and
			 * pushData.
			 */
			public void pullData(Messenger createByMessenger, String strData) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(strData);
					if ((!mRemote.transact(ClientStub.TRANSACTION_pullData, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().pullData(createByMessenger, strData);
						return;
					} 
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Writes address then connectionType. The TRANSACTION_pairDevice case reads them in
			 * that order and calls pairDevice with them.
			 */
			public void pairDevice(Messenger createByMessenger, String address, String connectionType) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(address);
					_data.writeString(connectionType);
					if ((!mRemote.transact(ClientStub.TRANSACTION_pairDevice, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().pairDevice(createByMessenger, address, connectionType);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Code 27, with one string after the Messenger, the same as pullData apart from the
			 * code.
			 */
			public void pushData(Messenger createByMessenger, String strData) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(strData);
					if ((!mRemote.transact(ClientStub.TRANSACTION_pushData, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().pushData(createByMessenger, strData);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Same address and connectionType layout as pairDevice, sent under code 19.
			 */
			public void queryState(Messenger createByMessenger, String address, String connectionType) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(address);
					_data.writeString(connectionType);
					if ((!mRemote.transact(ClientStub.TRANSACTION_queryState, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().queryState(createByMessenger, address, connectionType);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Carries only the Messenger, under code 41.
			 */
			public void refreshClient(Messenger createByMessenger) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					if ((!mRemote.transact(ClientStub.TRANSACTION_refreshClient, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().refreshClient(createByMessenger);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Two strings, clientId then caps, come before the ICheckSessionCallback binder. The
			 * stub converts that binder with ICheckSessionCallback.Stub.asInterface.
			 */
			public void registerClientCallback(Messenger createByMessenger, String clientId, String caps, ICheckSessionCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(clientId);
					_data.writeString(caps);
					_data.writeStrongBinder((callback != null) ? callback
							.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_registerClientCallback, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().registerClientCallback(createByMessenger, clientId, caps, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			/**
			 * Sends an ICheckAuthorizationCallback binder after the Messenger. openAuthorization
			 * sends the same callback type under code 91.
			 */
			public void registerDiscoveryListener(Messenger createByMessenger, ICheckAuthorizationCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeStrongBinder((callback != null) ? callback
							.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_registerDiscoveryListener, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().registerDiscoveryListener(createByMessenger, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * clientId, then the IAccountLoginCallback binder. A null callback goes as a null
			 * binder.
			 */
			public void registerConnectionListener(Messenger createByMessenger, String clientId, com.vivo.connbase.IAccountLoginCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(clientId);
					_data.writeStrongBinder((callback != null) ? callback
							.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_registerConnectionListener, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().registerConnectionListener(createByMessenger, clientId, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sends an IAccountsUpdateCallback binder; setAccountsUpdateCallback sends the same
			 * layout under code 92 instead of 23.
			 */
			public void registerStatusListener(Messenger createByMessenger, IAccountsUpdateCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeStrongBinder((callback != null) ? callback
							.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_registerStatusListener, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().registerStatusListener(createByMessenger, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * name, then an IPayloadCallback binder; the service rebuilds the callback with
			 * IPayloadCallback.Stub.asInterface.
			 */
			public void registerEventCallback(Messenger createByMessenger, String name, IPayloadCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(name);
					_data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_registerEventCallback, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().registerEventCallback(createByMessenger, name, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * The data string, then the IConnectionCallback binder. In the stub case this string
			 * is read into a variable named content.
			 */
			public void registerDataCallback(Messenger createByMessenger, String data, IConnectionCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(data);						
					_data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_registerDataCallback, _data, _reply,
							0)) && (ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().registerDataCallback(
								createByMessenger, data, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Only the Messenger and a BondCallback binder; the service converts the binder with
			 * BondCallback.BondCallbackStub.asInterface.
			 */
			public void registerBondCallback(Messenger createByMessenger, BondCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_registerBondCallback, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().registerBondCallback(createByMessenger, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * packageName, then an IBindCallback binder, under code 58. unregisterErrorCallback
			 * mirrors this layout under 59.
			 */
			public void registerErrorCallback(Messenger createByMessenger, String packageName, IBindCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(packageName);
					_data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_registerErrorCallback, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().registerErrorCallback(createByMessenger, packageName, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				
			}
			
			/**
			 * Sends an IPairingCallback binder after the Messenger; the stub uses
			 * PairingCallbackStub.asInterface to rebuild it.
			 */
			public void registerPairingCallback(Messenger createByMessenger, IPairingCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeStrongBinder((callback != null) ? callback
							.asBinder() : null);
					if ((!mRemote.transact(
							ClientStub.TRANSACTION_registerPairingCallback,
							_data, _reply, 0))
							&& (ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().registerPairingCallback(
								createByMessenger, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * packageName and data come before the ProgressCallback2 binder, which the stub
			 * converts with ProgressCallback2.ProgressCallbackStub.asInterface.
			 */
			public void registerProgressCallback(Messenger createByMessenger, String packageName, String data, ProgressCallback2 callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(packageName);
					_data.writeString(data);
					_data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_registerProgressCallback, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().registerProgressCallback(createByMessenger, packageName, data, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * packageName, then the IPairingCallback binder, under code 53.
			 * unregisterResultCallback sends the same layout under 54.
			 */
			public void registerResultCallback(Messenger createByMessenger, String packageName, IPairingCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(packageName);
					_data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_registerResultCallback, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().registerResultCallback(createByMessenger, packageName, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * packageName, then an IScanCallback binder, under code 60.
			 */
			public void registerScanCallback(Messenger createByMessenger, String packageName, IScanCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(packageName);
					_data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_registerScanCallback, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().registerScanCallback(createByMessenger, packageName, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Only a SessionCallback binder follows the Messenger; the stub converts it with
			 * SessionCallback.SessionCallbackStub.asInterface.
			 */
			public void registerSessionCallback(Messenger createByMessenger, SessionCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_registerSessionCallback, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().registerSessionCallback(createByMessenger, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * address and deviceType, then the IScanCallback binder, under code 3.
			 */
			public void registerStateCallback(Messenger createByMessenger, String address, String deviceType, IScanCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(address);
					_data.writeString(deviceType);
					_data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_registerStateCallback, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().registerStateCallback(createByMessenger, address, deviceType, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				
			}
			
			/**
			 * Messenger and address under code 4; the reply carries only the exception status.
			 */
			public void releaseClient(Messenger createByMessenger, String address) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(address);
					if ((!mRemote.transact(ClientStub.TRANSACTION_releaseClient, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().releaseClient(createByMessenger, address);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				
			}

			/**
			 * address, then deviceType, under code 8. updateBinding uses the same layout under 51.
			 */
			public void removeBinding(Messenger createByMessenger, String address, String deviceType) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(address);
					_data.writeString(deviceType);
					if ((!mRemote.transact(ClientStub.TRANSACTION_removeBinding, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().removeBinding(createByMessenger, address, deviceType);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * packageName is written before address. The stub reads them in the same order, so the
			 * two parameters must not be swapped on one side alone.
			 */
			public void removeSubscription(Messenger createByMessenger, String packageName, String address) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(packageName);
					_data.writeString(address);
					if ((!mRemote.transact(ClientStub.TRANSACTION_removeSubscription, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().removeSubscription(createByMessenger, packageName, address);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Messenger only, under code 38. suspendClient, code 35, has the same layout.
			 */
			public void resumeClient(Messenger createByMessenger) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					if ((!mRemote.transact(ClientStub.TRANSACTION_resumeClient, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().resumeClient(createByMessenger);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * delay is written with writeLong between the two strings. For example, a delay of
			 * 1500 puts eight bytes holding 1500 after data and before name, and the stub's
			 * readLong consumes exactly those bytes.
			 */
			public void sendTimedMessage(Messenger createByMessenger, String data, long delay, String name) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(data);
					// writeLong keeps the full 64-bit range; the stub's readLong returns the same
					// value unchanged.
					_data.writeLong(delay);
					_data.writeString(name);
					if ((!mRemote.transact(ClientStub.TRANSACTION_sendTimedMessage, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().sendTimedMessage(createByMessenger, data, delay, name);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * data, then name, then the int code. notifyStatus puts its int first, so the two
			 * layouts cannot be copied into each other.
			 */
			public void sendWithCode(Messenger createByMessenger, String data, String name, int code) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(data);
					_data.writeString(name);
					_data.writeInt(code);
					if ((!mRemote.transact(ClientStub.TRANSACTION_sendWithCode, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().sendWithCode(createByMessenger, data, name, code);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sends packageName, then three optional parcelables and the IAdvertiseCallback
			 * binder, under code 29.
			 */
			public void startAdvertising(Messenger createByMessenger, String packageName, AdvertiseSettings settings, AdvertiseData advertiseData, AdvertiseData scanResponse, IAdvertiseCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(packageName);
					// settings, advertiseData and scanResponse each get their own presence flag,
					// written in this order, and the stub's three conditional reads take them back
					// in the same order. A null advertiseData is sent as a lone 0, and
					// scanResponse still follows it.
					if (settings != null) {
						_data.writeInt(1);
						settings.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					if (advertiseData != null) {
						_data.writeInt(1);
						advertiseData.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					if (scanResponse != null) {
						_data.writeInt(1);
						scanResponse.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
					// Falls back to the six-argument startAdvertising, so the default
					// implementation sees the same overload the caller used.
					if ((!mRemote.transact(ClientStub.TRANSACTION_startAdvertising, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().startAdvertising(createByMessenger, packageName, settings, advertiseData, scanResponse, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				
			}

			/**
			 * Messenger only, under code 31. The serviceId overload of stopAdvertising uses code
			 * 65.
			 */
			public void stopAdvertising(Messenger createByMessenger) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					if ((!mRemote.transact(ClientStub.TRANSACTION_stopAdvertising, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().stopAdvertising(createByMessenger);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * packageName, weixinId, then the IPayloadCallback binder, under code 7.
			 */
			public void subscribeEvent(Messenger createByMessenger, String packageName, String weixinId, IPayloadCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(packageName);
					_data.writeString(weixinId);
					_data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_subscribeEvent, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().subscribeEvent(createByMessenger, packageName, weixinId, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Messenger only, under code 35.
			 */
			public void suspendClient(Messenger createByMessenger) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					if ((!mRemote.transact(ClientStub.TRANSACTION_suspendClient, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().suspendClient(createByMessenger);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * address after the Messenger, under code 40.
			 */
			public void syncData(Messenger createByMessenger, String address) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(address);
					if ((!mRemote.transact(ClientStub.TRANSACTION_syncData, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().syncData(createByMessenger, address);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * localId, targetId, strData and the int id come before the descriptor array. The stub
			 * reads the five values in exactly this order.
			 */
			public void transferFiles(Messenger createByMessenger, String localId, String targetId, String strData, int id, ParcelFileDescriptor[] files) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(localId);
					_data.writeString(targetId);
					_data.writeString(strData);
					_data.writeInt(id);
					// writeTypedArray records the length, then each element. A null array is read
					// back as null by createTypedArray, and an empty array as a zero-length array.
					// Flags 0 leave the caller's descriptors open, so the caller still owns them
					// and must close them.
					_data.writeTypedArray(files, 0);
					if ((!mRemote.transact(ClientStub.TRANSACTION_transferFiles, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().transferFiles(createByMessenger, localId, targetId, strData, id, files);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Messenger only, under code 21.
			 */
			public void unbindClient(Messenger createByMessenger) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					if ((!mRemote.transact(ClientStub.TRANSACTION_unbindClient, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().unbindClient(createByMessenger);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * packageName, then an IConnectionCallback binder, under code 28.
			 */
			public void unregisterDataCallback(Messenger createByMessenger, String packageName, IConnectionCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(packageName);
					_data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_unregisterDataCallback, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().unregisterDataCallback(createByMessenger, packageName, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Mirror of registerErrorCallback (packageName and IBindCallback) under code 59.
			 */
			public void unregisterErrorCallback(Messenger createByMessenger, String packageName, IBindCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(packageName);
					_data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_unregisterErrorCallback, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().unregisterErrorCallback(createByMessenger, packageName, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * packageName, then an IPayloadCallback binder, under code 50.
			 */
			public void unregisterEventCallback(Messenger createByMessenger, String packageName, IPayloadCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(packageName);
					_data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_unregisterEventCallback, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().unregisterEventCallback(createByMessenger, packageName, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * packageName, then an IPairingCallback binder, under code 54.
			 */
			public void unregisterResultCallback(Messenger createByMessenger, String packageName, IPairingCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(packageName);
					_data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_unregisterResultCallback, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().unregisterResultCallback(createByMessenger, packageName, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Same layout as connectWithCallback (localId, targetId, data and an
			 * IConnectionCallback) under code 5 instead of 1.
			 */
			public void unregisterWithCallback(Messenger createByMessenger, String localId, String targetId, String data, IConnectionCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(localId);
					_data.writeString(targetId);
					_data.writeString(data);
					_data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_unregisterWithCallback, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().unregisterWithCallback(createByMessenger, localId, targetId, data, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * address, then deviceType, under code 51, matching removeBinding's layout.
			 */
			public void updateBinding(Messenger createByMessenger, String address, String deviceType) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(address);
					_data.writeString(deviceType);
					if ((!mRemote.transact(ClientStub.TRANSACTION_updateBinding, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().updateBinding(createByMessenger, address, deviceType);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Messenger only, under code 39.
			 */
			public void activateClient(Messenger createByMessenger) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					if ((!mRemote.transact(ClientStub.TRANSACTION_activateClient, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().activateClient(createByMessenger);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * address after the Messenger, under code 16.
			 */
			public void deactivateClient(Messenger createByMessenger, String address) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(address);
					if ((!mRemote.transact(ClientStub.TRANSACTION_deactivateClient, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().deactivateClient(createByMessenger, address);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			/**
			 * Messenger only, under code 62. Unlike most methods here, it calls transact through
			 * this.mRemote, which is the same field.
			 */
			public void resetClient(Messenger messenger) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					if ((!this.mRemote.transact(ClientStub.TRANSACTION_resetClient, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().resetClient(messenger);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * A Messenger and one boolean, under code 34.
			 */
			public void setEnabled(Messenger createByMessenger, boolean enable) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (createByMessenger != null) {
						_data.writeInt(1);
						createByMessenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// The boolean travels as an int: true writes 1 and false writes 0. The stub
					// treats any non-zero int as true.
					_data.writeInt(enable ? 1 : 0);
					if ((!mRemote.transact(ClientStub.TRANSACTION_setEnabled, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().setEnabled(createByMessenger, enable);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Overload of startAdvertising sent under TRANSACTION_startAdvertising2 (63). Its
			 * fallback calls the five-argument overload, so Java overload resolution keeps the two
			 * paths apart.
			 */
			public void startAdvertising(Messenger messenger, String deviceName, String serviceId, String options, IConnectionCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(deviceName);
					_data.writeString(serviceId);
					_data.writeString(options);
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					// Must use code 63, not 29. Under 29 the service would try to read packageName
					// and a flagged AdvertiseSettings from what are really deviceName and
					// serviceId.
					if ((!mRemote.transact(ClientStub.TRANSACTION_startAdvertising2, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().startAdvertising(messenger, deviceName, serviceId, options, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * serviceId, options, then the IScanCallback binder, under code 64.
			 */
			public void startScan(Messenger messenger, String serviceId, String options, IScanCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(serviceId);
					_data.writeString(options);
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_startScan, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().startScan(messenger, serviceId, options, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * The serviceId overload of stopAdvertising, written as flag, Messenger, serviceId.
			 */
			public void stopAdvertising(Messenger messenger, String serviceId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(serviceId);
					// Uses code 65, the second stopAdvertising code, so the service calls the
					// two-argument overload.
					if ((!mRemote.transact(ClientStub.TRANSACTION_stopAdvertising2, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().stopAdvertising(messenger, serviceId);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * serviceId after the Messenger, under code 66.
			 */
			public void stopScan(Messenger messenger, String serviceId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(serviceId);
					if ((!mRemote.transact(ClientStub.TRANSACTION_stopScan, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().stopScan(messenger, serviceId);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * deviceName, serviceId, options and an IConnectionCallback, the same layout as the
			 * second startAdvertising, under code 67.
			 */
			public void connect(Messenger messenger, String deviceName, String serviceId, String options, IConnectionCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(deviceName);
					_data.writeString(serviceId);
					_data.writeString(options);
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_connect, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().connect(messenger, deviceName, serviceId, options, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * serviceId, then deviceId, under code 68.
			 */
			public void disconnect(Messenger messenger, String serviceId, String deviceId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(serviceId);
					_data.writeString(deviceId);
					if ((!mRemote.transact(ClientStub.TRANSACTION_disconnect, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().disconnect(messenger, serviceId, deviceId);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * A single options string after the Messenger, under code 69.
			 */
			public void disconnectParames(Messenger messenger, String options) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(options);
					if ((!mRemote.transact(ClientStub.TRANSACTION_disconnectParames, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().disconnectParames(messenger, options);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Same serviceId and deviceId layout as disconnect, under code 70.
			 */
			public void disconnectP2P(Messenger messenger, String serviceId, String deviceId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(serviceId);
					_data.writeString(deviceId);
					if ((!mRemote.transact(ClientStub.TRANSACTION_disconnectP2P, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().disconnectP2P(messenger, serviceId, deviceId);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * A single options string, under code 71.
			 */
			public void disconnectP2pParames(Messenger messenger, String options) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(options);
					if ((!mRemote.transact(ClientStub.TRANSACTION_disconnectP2pParames, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().disconnectP2pParames(messenger, options);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * serviceId, then deviceId, under code 72.
			 */
			public void rejectConnection(Messenger messenger, String serviceId, String deviceId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(serviceId);
					_data.writeString(deviceId);
					if ((!mRemote.transact(ClientStub.TRANSACTION_rejectConnection, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().rejectConnection(messenger, serviceId, deviceId);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * A single options string, under code 73.
			 */
			public void rejectConnectionParamError(Messenger messenger, String options) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(options);
					if ((!mRemote.transact(ClientStub.TRANSACTION_rejectConnectionParamError, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().rejectConnectionParamError(messenger, options);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * serviceId, deviceId, then an IPayloadCallback binder, under code 74.
			 */
			public void acceptConnection(Messenger messenger, String serviceId, String deviceId, IPayloadCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(serviceId);
					_data.writeString(deviceId);
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_acceptConnection, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().acceptConnection(messenger, serviceId, deviceId, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * options, then an IPayloadCallback binder, under code 75.
			 */
			public void acceptConnectionParames(Messenger messenger, String options, IPayloadCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(options);
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_acceptConnectionParames, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().acceptConnectionParames(messenger, options, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * sd, deviceId, then the int dataAmount, under code 76.
			 */
			public void switchTransferLayer(Messenger messenger, String sd, String deviceId, int dataAmount) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(sd);
					_data.writeString(deviceId);
					_data.writeInt(dataAmount);
					if ((!mRemote.transact(ClientStub.TRANSACTION_switchTransferLayer, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().switchTransferLayer(messenger, sd, deviceId, dataAmount);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * deviceId is written before serviceId, the reverse of disconnect, and the stub reads
			 * them in this reversed order. The callback is an ICheckSessionCallback.
			 */
			public void checkSession(Messenger messenger, String deviceId, String serviceId, ICheckSessionCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(deviceId);
					_data.writeString(serviceId);
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_checkSession, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().checkSession(messenger, deviceId, serviceId, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * deviceId, serviceId, payload, the int dataAmount, then the descriptor array, under
			 * code 78.
			 */
			public void sendPayload(Messenger messenger, String deviceId, String serviceId, String payload, int dataAmount, ParcelFileDescriptor[] files) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(deviceId);
					_data.writeString(serviceId);
					_data.writeString(payload);
					_data.writeInt(dataAmount);
					// Same typed-array encoding as transferFiles: a null array reaches the service
					// as null, and the caller keeps ownership of its descriptors.
					_data.writeTypedArray(files, 0);
					if ((!mRemote.transact(ClientStub.TRANSACTION_sendPayload, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().sendPayload(messenger, deviceId, serviceId, payload, dataAmount, files);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * One payload string after the Messenger, under code 79.
			 */
			public void sendBytesByTunnel(Messenger messenger, String payload) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(payload);
					if ((!mRemote.transact(ClientStub.TRANSACTION_sendBytesByTunnel, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().sendBytesByTunnel(messenger, payload);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * deviceId, then the long id, then serviceId, under code 80.
			 */
			public void cancelTransmit(Messenger messenger, String deviceId, long id, String serviceId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(deviceId);
					// Written as a 64-bit long; the stub's readLong must sit in the same position,
					// between the two strings.
					_data.writeLong(id);
					_data.writeString(serviceId);
					if ((!mRemote.transact(ClientStub.TRANSACTION_cancelTransmit, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().cancelTransmit(messenger, deviceId, id, serviceId);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * One config string after the Messenger, under code 81.
			 */
			public void addAdvertisingConfig(Messenger messenger, String config) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(config);
					if ((!mRemote.transact(ClientStub.TRANSACTION_addAdvertisingConfig, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().addAdvertisingConfig(messenger, config);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * serviceId under code 82. The reply carries no config, only the exception status.
			 */
			public void getAdvertisingConfigByServiceID(Messenger messenger, String serviceId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(serviceId);
					if ((!mRemote.transact(ClientStub.TRANSACTION_getAdvertisingConfigByServiceID, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().getAdvertisingConfigByServiceID(messenger, serviceId);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Messenger only, under code 83. Nothing besides the exception status is read back.
			 */
			public void getConnectedP2pInfo(Messenger messenger) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					if ((!mRemote.transact(ClientStub.TRANSACTION_getConnectedP2pInfo, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().getConnectedP2pInfo(messenger);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * serviceId under code 84.
			 */
			public void removeAdvertisingConfig(Messenger messenger, String serviceId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(serviceId);
					if ((!mRemote.transact(ClientStub.TRANSACTION_removeAdvertisingConfig, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().removeAdvertisingConfig(messenger, serviceId);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * serviceId under code 85. The disable call uses the same layout under 86.
			 */
			public void enableAdvertisingConfigByServiceID(Messenger messenger, String serviceId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(serviceId);
					if ((!mRemote.transact(ClientStub.TRANSACTION_enableAdvertisingConfigByServiceID, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().enableAdvertisingConfigByServiceID(messenger, serviceId);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * serviceId under code 86.
			 */
			public void disableAdvertisingConfigByServiceID(Messenger messenger, String serviceId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(serviceId);
					if ((!mRemote.transact(ClientStub.TRANSACTION_disableAdvertisingConfigByServiceID, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().disableAdvertisingConfigByServiceID(messenger, serviceId);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Messenger only, under code 87. The reply is checked for an exception and nothing
			 * more.
			 */
			public void getDeviceId(Messenger messenger) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					if ((!mRemote.transact(ClientStub.TRANSACTION_getDeviceId, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().getDeviceId(messenger);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * options, then an IConnectionCallback binder, under code 88.
			 */
			public void setConnectionCallbackParames(Messenger messenger, String options, IConnectionCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(options);
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_setConnectionCallbackParames, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().setConnectionCallbackParames(messenger, options, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * serviceId, then an IConnectionCallback binder, under code 89.
			 */
			public void setConnectionCallback(Messenger messenger, String serviceId, IConnectionCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(serviceId);
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_setConnectionCallback, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().setConnectionCallback(messenger, serviceId, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Messenger only, under code 90.
			 */
			public void checkAppAuthorization(Messenger messenger) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					if ((!mRemote.transact(ClientStub.TRANSACTION_checkAppAuthorization, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().checkAppAuthorization(messenger);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * An ICheckAuthorizationCallback binder after the Messenger, under code 91.
			 */
			public void openAuthorization(Messenger messenger, ICheckAuthorizationCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_openAuthorization, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().openAuthorization(messenger, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * An IAccountsUpdateCallback binder after the Messenger, under code 92.
			 */
			public void setAccountsUpdateCallback(Messenger messenger, IAccountsUpdateCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_setAccountsUpdateCallback, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().setAccountsUpdateCallback(messenger, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Messenger only, under code 93. No login state is read from the reply.
			 */
			public void isAccountLogin(Messenger messenger) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					if ((!mRemote.transact(ClientStub.TRANSACTION_isAccountLogin, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().isAccountLogin(messenger);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * serviceId, then an IAccountLoginCallback binder, under code 94.
			 */
			public void showAccountLoginPrompt(Messenger messenger, String serviceId, IAccountLoginCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(serviceId);
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_showAccountLoginPrompt, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().showAccountLoginPrompt(messenger, serviceId, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Same optional-parcelable encoding as the first startAdvertising (serviceId, three
			 * flagged parcelables, an IAdvertiseCallback) under code 95.
			 */
			public void startOriginalAdvertising(Messenger messenger, String serviceId, AdvertiseSettings settings, AdvertiseData advertiseData, AdvertiseData scanResponse, IAdvertiseCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(serviceId);
					if (settings != null) {
						_data.writeInt(1);
						settings.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					if (advertiseData != null) {
						_data.writeInt(1);
						advertiseData.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					if (scanResponse != null) {
						_data.writeInt(1);
						scanResponse.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_startOriginalAdvertising, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().startOriginalAdvertising(messenger, serviceId, settings, advertiseData, scanResponse, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * serviceId under code 96.
			 */
			public void stopOriginalAdvertising(Messenger messenger, String serviceId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(serviceId);
					if ((!mRemote.transact(ClientStub.TRANSACTION_stopOriginalAdvertising, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().stopOriginalAdvertising(messenger, serviceId);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * An ICheckConnectInfoCallback binder after the Messenger, under code 97.
			 */
			public void checkConnectInfo(Messenger messenger, ICheckConnectInfoCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_checkConnectInfo, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().checkConnectInfo(messenger, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * A Messenger and one boolean, under code 98.
			 */
			public void notifyUseBleConnect(Messenger messenger, boolean useBle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// true is written as 1 and false as 0. The stub's readInt() != 0 turns it back
					// into the boolean.
					_data.writeInt(useBle ? 1 : 0);
					if ((!mRemote.transact(ClientStub.TRANSACTION_notifyUseBleConnect, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().notifyUseBleConnect(messenger, useBle);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * An IP2PConflictCallback binder after the Messenger, under code 99.
			 */
			public void P2PConflict(Messenger messenger, IP2PConflictCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_P2PConflict, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().P2PConflict(messenger, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Messenger only, under code 100.
			 */
			public void CancellConnectionStateChange(Messenger messenger) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					if ((!mRemote.transact(ClientStub.TRANSACTION_CancellConnectionStateChange, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().CancellConnectionStateChange(messenger);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * An IOnConnectionStateChange binder after the Messenger, under code 101.
			 */
			public void OnConnectionStateChange(Messenger messenger, IOnConnectionStateChange callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					if ((!mRemote.transact(ClientStub.TRANSACTION_OnConnectionStateChange, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().OnConnectionStateChange(messenger, callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Messenger only, under code 102.
			 */
			public void getNickNameAvatarUrl(Messenger messenger) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					if ((!mRemote.transact(ClientStub.TRANSACTION_getNickNameAvatarUrl, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().getNickNameAvatarUrl(messenger);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * The frequency string after the Messenger, under code 103.
			 */
			public void PcconnectP2PConnected(Messenger messenger, String frequency) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(frequency);
					if ((!mRemote.transact(ClientStub.TRANSACTION_PcconnectP2PConnected, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().PcconnectP2PConnected(messenger, frequency);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Messenger only, under code 104.
			 */
			public void getNetWorkFrequency(Messenger messenger) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					if ((!mRemote.transact(ClientStub.TRANSACTION_getNetWorkFrequency, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().getNetWorkFrequency(messenger);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sends only the token, under code 105, and reads a binder back after the exception
			 * status.
			 */
			public ICloudConnectService getCloudConnectService() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((!mRemote.transact(ClientStub.TRANSACTION_getCloudConnectService, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						return ClientStub.getDefaultImpl().getCloudConnectService();
					}
					_reply.readException();
					// The binder is read and converted inside try, before finally recycles the
					// reply.
					return ICloudConnectService.Stub.asInterface(_reply.readStrongBinder());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sends only the token, under code 106. The reply binder is converted with
			 * IBrDeviceService.BrDeviceServiceStub.asInterface.
			 */
			public IBrDeviceService getBrDeviceService() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((!mRemote.transact(ClientStub.TRANSACTION_getBrDeviceService, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						return ClientStub.getDefaultImpl().getBrDeviceService();
					}
					_reply.readException();
					return IBrDeviceService.BrDeviceServiceStub.asInterface(_reply.readStrongBinder());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * deviceId, then packageName, under code 107.
			 */
			public void getRemoteAppVersion(Messenger messenger, String deviceId, String packageName) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (messenger != null) {
						_data.writeInt(1);
						messenger.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(deviceId);
					_data.writeString(packageName);
					if ((!mRemote.transact(ClientStub.TRANSACTION_getRemoteAppVersion, _data, _reply, 0)) &&
							(ClientStub.getDefaultImpl() != null)) {
						ClientStub.getDefaultImpl().getRemoteAppVersion(messenger, deviceId, packageName);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * Returns null for a null binder. If queryLocalInterface yields an IClient for DESCRIPTOR,
		 * that object is returned as is and calls on it skip parceling. Otherwise a new
		 * ClientProxy wraps the binder each time asInterface is called.
		 */
		public static IClient asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// The lookup is keyed by DESCRIPTOR, so a binder registered under another descriptor
			// is never returned here.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if ((iin != null) && (iin instanceof IClient)) {
				return (IClient) iin;
			}
			// Remote binders, and local ones not found by the lookup, get a proxy; every call on
			// it then goes through transact.
			return new ClientProxy(obj);
		}

		/**
		 * Service-side dispatcher. Each call case checks the token, reads the arguments in the
		 * order its proxy wrote them, calls the abstract method, writes writeNoException and
		 * returns true. If the method throws, control leaves before writeNoException, and the
		 * exception propagates to the Binder framework.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// A system code used by IBinder.getInterfaceDescriptor. It is answered with the
			// descriptor and no token check, since the caller is asking which descriptor to use.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}

			// default sits among the cases, but Java takes it only when no case label equals code.
			// Unknown codes break out to super.onTransact, which returns false for them, and that
			// makes the proxy's transact return false.
			default:  {break;}

			// Reads in the proxy's order: the type int, the Messenger flag and Messenger, then the
			// binder.
			case TRANSACTION_addChannelCallback: {
				data.enforceInterface(DESCRIPTOR);
				int type = data.readInt();
				// The flag decides whether a Messenger follows. A 0 gives null and consumes
				// nothing more; any other value makes CREATOR read the Messenger.
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				ChannelCallback callback = ChannelCallback.ChannelCallbackStub.asInterface(data.readStrongBinder());
				addChannelCallback(type, messenger, callback);
				reply.writeNoException();
				return true;
			}
				
			// Reads the flag, the Messenger, then name, matching bindClientName's writes.
			case TRANSACTION_bindClientName: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String name = data.readString();
				bindClientName(messenger, name);
				reply.writeNoException();
				return true;
			}

			// Reads the same layout as bindClientName but dispatches to cancelRequest, because
			// only the code differs.
			case TRANSACTION_cancelRequest: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String name = data.readString();
				cancelRequest(messenger, name);
				reply.writeNoException();
				return true;
			}
				
			// Reads the flag, Messenger, name, then the binder, converted with
			// PairingCallbackStub.asInterface.
			case TRANSACTION_cancelResultCallback: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String name = data.readString();
				IPairingCallback pairingCallback = IPairingCallback.PairingCallbackStub.asInterface(data.readStrongBinder());
				cancelResultCallback(messenger, name, pairingCallback);
				reply.writeNoException();
				return true;
			}

			// Reads the Messenger and address, then calls checkDevice.
			case TRANSACTION_checkDevice: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String address = data.readString();
				checkDevice(messenger, address);
				reply.writeNoException();
				return true;
			}

			// Reads the Messenger and weixinId for clearBinding.
			case TRANSACTION_clearBinding: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String weixinId = data.readString();
				clearBinding(messenger, weixinId);
				reply.writeNoException();
				return true;
			}

			// Reads the Messenger and weixinId for closeSession.
			case TRANSACTION_closeSession: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String weixinId = data.readString();
				closeSession(messenger, weixinId);
				reply.writeNoException();
				return true;
			}

			// Reads only the Messenger; a 0 flag hands null to connectClient.
			case TRANSACTION_connectClient: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				connectClient(messenger);
				reply.writeNoException();
				return true;
			}

			// Reads localId, targetId and content in the order the proxy wrote localId, targetId
			// and data.
			case TRANSACTION_connectWithCallback: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String localId = data.readString();
				String targetId = data.readString();
				String content = data.readString();
				IConnectionCallback connectionCallback = IConnectionCallback.Stub.asInterface(data.readStrongBinder());
				connectWithCallback(messenger, localId, targetId, content, connectionCallback);
				reply.writeNoException();
				return true;
			}

			// No arguments follow the token. writeNoException goes before the binder because the
			// proxy reads the exception status first and the binder after it; a null service is
			// sent as a null binder.
			case TRANSACTION_getConnectCenterDevice: {
				data.enforceInterface(DESCRIPTOR);
				ICloudConnectService connectCenterDevice = getConnectCenterDevice();
				reply.writeNoException();
				reply.writeStrongBinder(connectCenterDevice != null ? connectCenterDevice.asBinder() : null);
                return true;
            }

            // Same reply layout as the other getters: status first, then the ConnBaseService
            // binder, or null.
            case TRANSACTION_getConnectCenterManager: {
                data.enforceInterface(DESCRIPTOR);
                ConnBaseService connectCenterManager = getConnectCenterManager();
                reply.writeNoException();
                reply.writeStrongBinder(connectCenterManager != null ? connectCenterManager.asBinder() : null);
                return true;
            }

            

            // Writes the status, then the ConnCoworkService binder, in the order the proxy reads
            // them.
            case TRANSACTION_getConnectCenterSession: {
                data.enforceInterface(DESCRIPTOR);
                ConnCoworkService connCoworkService = getConnectCenterSession();
                reply.writeNoException();
                reply.writeStrongBinder(connCoworkService != null ? connCoworkService.asBinder() : null);
                return true;
            }

            
            // Writes the status, then the ConnectCenterService binder.
            case TRANSACTION_getCenterService: {
                data.enforceInterface(DESCRIPTOR);
                ConnectCenterService connCenterService = getCenterService();
                reply.writeNoException();
                reply.writeStrongBinder(connCenterService != null ? connCenterService.asBinder() : null);
                return true;
            }
            

			// Writes the status, then the IBrDeviceService binder from getSecondaryService.
			case TRANSACTION_getSecondaryService: {
				data.enforceInterface(DESCRIPTOR);
				IBrDeviceService secondaryService = getSecondaryService();
				reply.writeNoException();
				reply.writeStrongBinder(secondaryService != null ? secondaryService.asBinder() : null);
				return true;
			}

			// Reads the Messenger and strData for flushData.
			case TRANSACTION_flushData: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String strData = data.readString();
				flushData(messenger, strData);
				reply.writeNoException();
				return true;
			}

			// Reads the Messenger and address for forgetDevice.
			case TRANSACTION_forgetDevice: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String address = data.readString();
				forgetDevice(messenger, address);
				reply.writeNoException();
				return true;
			}
			// Reads the Messenger and packageName for listDevices.
			case TRANSACTION_listDevices: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String packageName = data.readString();
				listDevices(messenger, packageName);
				reply.writeNoException();
				return true;
			}
			// Reads the same values as listDevices but dispatches to fetchDevices.
			case TRANSACTION_fetchDevices: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String packageName = data.readString();
				fetchDevices(messenger, packageName);
				reply.writeNoException();
				return true;
			}
			// Reads the int msgCode before msgData, matching notifyStatus's write order.
			case TRANSACTION_notifyStatus: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				int msgCode = data.readInt();
				String msgData = data.readString();
				notifyStatus(messenger, msgCode, msgData);
				reply.writeNoException();
				return true;
			}
			// Reads address, then connectionType.
			case TRANSACTION_pairDevice: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;

				String address = data.readString();
				String connectionType = data.readString();
				pairDevice(messenger, address, connectionType);
				reply.writeNoException();
				return true;
			}

			// Reads the Messenger and strData for pullData.
			case TRANSACTION_pullData: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String strData = data.readString();
				pullData(messenger, strData);
				reply.writeNoException();
				return true;
			}

			// Reads the Messenger and strData for pushData.
			case TRANSACTION_pushData: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String strData = data.readString();
				pushData(messenger, strData);
				reply.writeNoException();
				return true;
			}

			// Reads address, then connectionType, for queryState.
			case TRANSACTION_queryState: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String address = data.readString();
				String connectionType = data.readString();
				queryState(messenger, address, connectionType);
				reply.writeNoException();
				return true;
			}

			// Reads only the Messenger for refreshClient.
			case TRANSACTION_refreshClient: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				refreshClient(messenger);
				reply.writeNoException();
				return true;
			}

			// Reads clientId and caps, then converts the binder with
			// ICheckSessionCallback.Stub.asInterface.
			case TRANSACTION_registerClientCallback: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String clientId = data.readString();
				String caps = data.readString();
				ICheckSessionCallback checkSessionCallback = ICheckSessionCallback.Stub.asInterface(data.readStrongBinder());
				registerClientCallback(messenger, clientId, caps, checkSessionCallback);
				reply.writeNoException();
				return true;
			}
			
			// Reads the Messenger and an ICheckAuthorizationCallback binder.
			case TRANSACTION_registerDiscoveryListener: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				ICheckAuthorizationCallback checkAuthorizationCallback = ICheckAuthorizationCallback.Stub.asInterface(data.readStrongBinder());
				registerDiscoveryListener(messenger, checkAuthorizationCallback);
				reply.writeNoException();
				return true;
			}
			
			// ClientStub.DESCRIPTOR is the same constant as DESCRIPTOR, so this check matches the
			// other cases.
			case TRANSACTION_registerStatusListener: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				IAccountsUpdateCallback accountsUpdateCallback = IAccountsUpdateCallback.Stub.asInterface(data.readStrongBinder());
				registerStatusListener(messenger, accountsUpdateCallback);
				reply.writeNoException();
				return true;
			}
			
			// Reads clientId, then an IAccountLoginCallback binder.
			case TRANSACTION_registerConnectionListener: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String clientId = data.readString();
				IAccountLoginCallback loginCallback = IAccountLoginCallback.Stub.asInterface(data.readStrongBinder());
				registerConnectionListener(messenger, clientId, loginCallback);
				reply.writeNoException();
				return true;
			}

			// Reads name, then an IPayloadCallback binder.
			case TRANSACTION_registerEventCallback: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String name = data.readString();
				IPayloadCallback payloadCallback = IPayloadCallback.Stub.asInterface(data.readStrongBinder());
				registerEventCallback(messenger, name, payloadCallback);
				reply.writeNoException();
				return true;
			}

			// Reads the string the proxy wrote as data into content, then the IConnectionCallback
			// binder.
			case TRANSACTION_registerDataCallback: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String content = data.readString();
				IConnectionCallback connectionCallback = IConnectionCallback.Stub.asInterface(data.readStrongBinder());
				registerDataCallback(messenger, content, connectionCallback);
				reply.writeNoException();
				return true;
			}

			// Reads the Messenger and a BondCallback binder.
			case TRANSACTION_registerBondCallback: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				BondCallback bondCallback = BondCallback.BondCallbackStub.asInterface(data.readStrongBinder());
				registerBondCallback(messenger, bondCallback);
				reply.writeNoException();
				return true;
			}

			// Reads packageName and an IBindCallback binder for registerErrorCallback.
			case TRANSACTION_registerErrorCallback: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String packageName = data.readString();
				IBindCallback bindCallback = IBindCallback.BindCallbackStub.asInterface(data.readStrongBinder());
				registerErrorCallback(messenger, packageName, bindCallback);
				reply.writeNoException();
				return true;
			}

			// Reads the Messenger and an IPairingCallback binder.
			case TRANSACTION_registerPairingCallback: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				IPairingCallback pairingCallback = IPairingCallback.PairingCallbackStub.asInterface(data.readStrongBinder());
				registerPairingCallback(messenger, pairingCallback);
				reply.writeNoException();
				return true;
			}

			// Reads packageName and content, then the ProgressCallback2 binder.
			case TRANSACTION_registerProgressCallback: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String packageName = data.readString();
				String content = data.readString();
				ProgressCallback2 progressCallback2 = ProgressCallback2.ProgressCallbackStub.asInterface(data.readStrongBinder());
				registerProgressCallback(messenger, packageName, content, progressCallback2);
				reply.writeNoException();
				return true;
			}

			// Reads packageName and an IPairingCallback binder for registerResultCallback.
			case TRANSACTION_registerResultCallback: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String packageName = data.readString();
				IPairingCallback pairingCallback = IPairingCallback.PairingCallbackStub.asInterface(data.readStrongBinder());
				registerResultCallback(messenger, packageName, pairingCallback);
				reply.writeNoException();
				return true;
			}

			// Reads packageName and an IScanCallback binder.
			case TRANSACTION_registerScanCallback: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String packageName = data.readString();
				IScanCallback scanCallback2 = IScanCallback.Stub.asInterface(data.readStrongBinder());
				registerScanCallback(messenger, packageName, scanCallback2);
				reply.writeNoException();
				return true;
			}

			// Reads the Messenger and a SessionCallback binder.
			case TRANSACTION_registerSessionCallback: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				SessionCallback sessionCallback = SessionCallback.SessionCallbackStub.asInterface(data.readStrongBinder());
				registerSessionCallback(messenger, sessionCallback);
				reply.writeNoException();
				return true;
			}

			// Reads address and deviceType, then an IScanCallback binder.
			case TRANSACTION_registerStateCallback: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String address = data.readString();
				String deviceType = data.readString();
				IScanCallback scanCallback = IScanCallback.Stub.asInterface(data.readStrongBinder());
				registerStateCallback(messenger, address, deviceType, scanCallback);
				reply.writeNoException();
				return true;
			}

			// Reads the Messenger and address for releaseClient.
			case TRANSACTION_releaseClient: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String address = data.readString();
				releaseClient(messenger, address);
				reply.writeNoException();
				return true;
			}

			// Reads localId, targetId and content, then the IConnectionCallback binder, in
			// connectWithCallback's layout.
			case TRANSACTION_unregisterWithCallback: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String localId = data.readString();
				String targetId = data.readString();
				String content = data.readString();
				IConnectionCallback connectionCallback = IConnectionCallback.Stub.asInterface(data.readStrongBinder());
				unregisterWithCallback(messenger, localId, targetId, content, connectionCallback);
				reply.writeNoException();
				return true;
			}

			// Reads address, then deviceType, for removeBinding.
			case TRANSACTION_removeBinding: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String address = data.readString();
				String deviceType = data.readString();
				removeBinding(messenger, address, deviceType);
				reply.writeNoException();
				return true;
			}

			// Reads packageName before address, as removeSubscription writes them.
			case TRANSACTION_removeSubscription: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String packageName = data.readString();
				String address = data.readString();
				removeSubscription(messenger, packageName, address);
				reply.writeNoException();
				return true;
			}

			// Reads content and name, then the int code, the order sendWithCode writes them.
			case TRANSACTION_sendWithCode: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String content = data.readString();
				String name = data.readString();
				int msgCode = data.readInt();
				sendWithCode(messenger, content, name, msgCode);
				reply.writeNoException();
				return true;
			}

			// Reads four values, then the descriptor array. createTypedArray returns null when the
			// proxy sent a null array.
			case TRANSACTION_transferFiles: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String localId = data.readString();
				String targetId = data.readString();
				String strData = data.readString();
				int id = data.readInt();
				ParcelFileDescriptor[] files = data.createTypedArray(ParcelFileDescriptor.CREATOR);
 				transferFiles(messenger, localId, targetId, strData, id, files);
				reply.writeNoException();
				return true;
			}

			// readLong sits between the two string reads, matching the proxy's writeLong position.
			case TRANSACTION_sendTimedMessage: {

				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String content = data.readString();
				long delay = data.readLong();
				String name = data.readString();
				sendTimedMessage(messenger, content, delay, name);
				reply.writeNoException();
				return true;
			}

			// Each optional parcelable is read only when its flag is non-zero, in the order
			// settings, advertiseData, scanResponse.
			case TRANSACTION_startAdvertising: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String packageName = data.readString();
				AdvertiseSettings settings = data.readInt() != 0 ? AdvertiseSettings.CREATOR.createFromParcel(data) : null;
				AdvertiseData advertiseData = data.readInt() != 0 ? AdvertiseData.CREATOR.createFromParcel(data) : null;
				AdvertiseData scanResponse = data.readInt() != 0 ? AdvertiseData.CREATOR.createFromParcel(data) : null;
				IAdvertiseCallback advertiseCallback = IAdvertiseCallback.Stub.asInterface(data.readStrongBinder());
				startAdvertising(messenger, packageName, settings, advertiseData, scanResponse, advertiseCallback);
				reply.writeNoException();
				return true;
			}

			// Reads only the Messenger and calls the one-argument stopAdvertising.
			case TRANSACTION_stopAdvertising: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				stopAdvertising(messenger);
				reply.writeNoException();
				return true;
			}

			// Reads only the Messenger for unbindClient.
			case TRANSACTION_unbindClient: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				unbindClient(messenger);
				reply.writeNoException();
				return true;
			}

			// Reads packageName and an IConnectionCallback binder.
			case TRANSACTION_unregisterDataCallback: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String packageName = data.readString();
				IConnectionCallback connectionCallback = IConnectionCallback.Stub.asInterface(data.readStrongBinder());
				unregisterDataCallback(messenger, packageName, connectionCallback);
				reply.writeNoException();
				return true;
			}

			// Reads packageName and an IBindCallback binder for unregisterErrorCallback.
			case TRANSACTION_unregisterErrorCallback: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String packageName = data.readString();
				IBindCallback bindCallback = IBindCallback.BindCallbackStub.asInterface(data.readStrongBinder());
				unregisterErrorCallback(messenger, packageName, bindCallback);
				reply.writeNoException();
				return true;
			}

			// Reads packageName and an IPayloadCallback binder.
			case TRANSACTION_unregisterEventCallback: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String packageName = data.readString();
				IPayloadCallback payloadCallback = IPayloadCallback.Stub.asInterface(data.readStrongBinder());
				unregisterEventCallback(messenger, packageName, payloadCallback);
				reply.writeNoException();
				return true;
			}

			// Reads packageName and an IPairingCallback binder for unregisterResultCallback.
			case TRANSACTION_unregisterResultCallback: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String packageName = data.readString();
				IPairingCallback pairingCallback = IPairingCallback.PairingCallbackStub.asInterface(data.readStrongBinder());
				unregisterResultCallback(messenger, packageName, pairingCallback);
				reply.writeNoException();
				return true;
			}

			// Reads address, then deviceType, for updateBinding.
			case TRANSACTION_updateBinding: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String address = data.readString();
				String deviceType = data.readString();
				updateBinding(messenger, address, deviceType);
				reply.writeNoException();
				return true;
			}

			// Reads only the Messenger for activateClient.
			case TRANSACTION_activateClient: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				activateClient(messenger);
				reply.writeNoException();
				return true;
			}

			// Reads the Messenger and address for deactivateClient.
			case TRANSACTION_deactivateClient: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String address = data.readString();
				deactivateClient(messenger, address);
				reply.writeNoException();
				return true;
			}

			// Reads only the Messenger for resumeClient.
			case TRANSACTION_resumeClient: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				resumeClient(messenger);
				reply.writeNoException();
				return true;
			}

			// Reads only the Messenger for resetClient.
			case TRANSACTION_resetClient: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				resetClient(messenger);
				reply.writeNoException();
				return true;
			}

			// Reads packageName and weixinId, then an IPayloadCallback binder.
			case TRANSACTION_subscribeEvent: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String packageName = data.readString();
				String weixinId = data.readString();
				IPayloadCallback payloadCallback = IPayloadCallback.Stub.asInterface(data.readStrongBinder());
				subscribeEvent(messenger, packageName, weixinId, payloadCallback);
				reply.writeNoException();
				return true;
			}

			// Reads only the Messenger for suspendClient.
			case TRANSACTION_suspendClient: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				suspendClient(messenger);
				reply.writeNoException();
				return true;
			}

			// Reads the Messenger and address for syncData.
			case TRANSACTION_syncData: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String address = data.readString();
				syncData(messenger, address);
				reply.writeNoException();
				return true;
			}
				
			// Any non-zero int becomes true; for example, 1 gives true and 0 gives false.
			case TRANSACTION_setEnabled: {
				data.enforceInterface(ClientStub.DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				boolean enable = data.readInt() != 0;
				setEnabled(messenger, enable);
				reply.writeNoException();
				return true;
			}

			// No Messenger flag is read, because setChannelCallback never writes one.
			case TRANSACTION_setChannelCallback : {
				data.enforceInterface(DESCRIPTOR);
				int type = data.readInt();
				ChannelCallback callback = ChannelCallback.ChannelCallbackStub.asInterface(data.readStrongBinder());
				setChannelCallback(type, callback);
				reply.writeNoException();
				return true;
			}

			// Code 63 reads deviceName, serviceId and options and calls the five-argument
			// startAdvertising.
			case TRANSACTION_startAdvertising2: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String deviceName = data.readString();
				String serviceId = data.readString();
				String options = data.readString();
				IConnectionCallback callback = IConnectionCallback.Stub.asInterface(data.readStrongBinder());
				startAdvertising(messenger, deviceName, serviceId, options, callback);
				reply.writeNoException();
				return true;
			}

			// Reads serviceId and options, then an IScanCallback binder.
			case TRANSACTION_startScan: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String serviceId = data.readString();
				String options = data.readString();
				IScanCallback callback = IScanCallback.Stub.asInterface(data.readStrongBinder());
				startScan(messenger, serviceId, options, callback);
				reply.writeNoException();
				return true;
			}

			// Code 65 calls the two-argument stopAdvertising, keeping it apart from code 31.
			case TRANSACTION_stopAdvertising2: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String serviceId = data.readString();
				stopAdvertising(messenger, serviceId);
				reply.writeNoException();
				return true;
			}

			// Reads the Messenger and serviceId for stopScan.
			case TRANSACTION_stopScan: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String serviceId = data.readString();
				stopScan(messenger, serviceId);
				reply.writeNoException();
				return true;
			}

			// Reads deviceName, serviceId and options, then an IConnectionCallback binder.
			case TRANSACTION_connect: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String deviceName = data.readString();
				String serviceId = data.readString();
				String options = data.readString();
				IConnectionCallback callback = IConnectionCallback.Stub.asInterface(data.readStrongBinder());
				connect(messenger, deviceName, serviceId, options, callback);
				reply.writeNoException();
				return true;
			}

			// Reads serviceId, then deviceId.
			case TRANSACTION_disconnect: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String serviceId = data.readString();
				String deviceId = data.readString();
				disconnect(messenger, serviceId, deviceId);
				reply.writeNoException();
				return true;
			}

			// Reads the single options string for disconnectParames.
			case TRANSACTION_disconnectParames: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String options = data.readString();
				disconnectParames(messenger, options);
				reply.writeNoException();
				return true;
			}

			// Reads serviceId, then deviceId, for disconnectP2P.
			case TRANSACTION_disconnectP2P: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String serviceId = data.readString();
				String deviceId = data.readString();
				disconnectP2P(messenger, serviceId, deviceId);
				reply.writeNoException();
				return true;
			}

			// Reads the single options string for disconnectP2pParames.
			case TRANSACTION_disconnectP2pParames: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String options = data.readString();
				disconnectP2pParames(messenger, options);
				reply.writeNoException();
				return true;
			}

			// Reads serviceId, then deviceId, for rejectConnection.
			case TRANSACTION_rejectConnection: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String serviceId = data.readString();
				String deviceId = data.readString();
				rejectConnection(messenger, serviceId, deviceId);
				reply.writeNoException();
				return true;
			}

			// Reads the single options string for rejectConnectionParamError.
			case TRANSACTION_rejectConnectionParamError: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String options = data.readString();
				rejectConnectionParamError(messenger, options);
				reply.writeNoException();
				return true;
			}

			// Reads serviceId and deviceId, then an IPayloadCallback binder.
			case TRANSACTION_acceptConnection: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String serviceId = data.readString();
				String deviceId = data.readString();
				IPayloadCallback callback = IPayloadCallback.Stub.asInterface(data.readStrongBinder());
				acceptConnection(messenger, serviceId, deviceId, callback);
				reply.writeNoException();
				return true;
			}

			// Reads options, then an IPayloadCallback binder.
			case TRANSACTION_acceptConnectionParames: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String options = data.readString();
				IPayloadCallback callback = IPayloadCallback.Stub.asInterface(data.readStrongBinder());
				acceptConnectionParames(messenger, options, callback);
				reply.writeNoException();
				return true;
			}

			// Reads sd and deviceId, then the int dataAmount.
			case TRANSACTION_switchTransferLayer: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String sd = data.readString();
				String deviceId = data.readString();
				int dataAmount = data.readInt();
				switchTransferLayer(messenger, sd, deviceId, dataAmount);
				reply.writeNoException();
				return true;
			}

			// Reads deviceId before serviceId, as checkSession writes them.
			case TRANSACTION_checkSession: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String deviceId = data.readString();
				String serviceId = data.readString();
				ICheckSessionCallback callback = ICheckSessionCallback.Stub.asInterface(data.readStrongBinder());
				checkSession(messenger, deviceId, serviceId, callback);
				reply.writeNoException();
				return true;
			}

			// Reads three strings and an int, then the descriptor array, mirroring sendPayload.
			case TRANSACTION_sendPayload: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String deviceId = data.readString();
				String serviceId = data.readString();
				String payload = data.readString();
				int dataAmount = data.readInt();
				ParcelFileDescriptor[] files = data.createTypedArray(ParcelFileDescriptor.CREATOR);
				sendPayload(messenger, deviceId, serviceId, payload, dataAmount, files);
				reply.writeNoException();
				return true;
			}

			// Reads the single payload string.
			case TRANSACTION_sendBytesByTunnel: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String payload = data.readString();
				sendBytesByTunnel(messenger, payload);
				reply.writeNoException();
				return true;
			}

			// Reads deviceId, the long id, then serviceId.
			case TRANSACTION_cancelTransmit: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String deviceId = data.readString();
				long id = data.readLong();
				String serviceId = data.readString();
				cancelTransmit(messenger, deviceId, id, serviceId);
				reply.writeNoException();
				return true;
			}

			// Reads the config string.
			case TRANSACTION_addAdvertisingConfig: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String config = data.readString();
				addAdvertisingConfig(messenger, config);
				reply.writeNoException();
				return true;
			}

			// Reads serviceId and writes only the status back.
			case TRANSACTION_getAdvertisingConfigByServiceID: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String serviceId = data.readString();
				getAdvertisingConfigByServiceID(messenger, serviceId);
				reply.writeNoException();
				return true;
			}

			// Reads only the Messenger; the reply carries no P2P data.
			case TRANSACTION_getConnectedP2pInfo: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				getConnectedP2pInfo(messenger);
				reply.writeNoException();
				return true;
			}

			// Reads serviceId for removeAdvertisingConfig.
			case TRANSACTION_removeAdvertisingConfig: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String serviceId = data.readString();
				removeAdvertisingConfig(messenger, serviceId);
				reply.writeNoException();
				return true;
			}

			// Reads serviceId for enableAdvertisingConfigByServiceID.
			case TRANSACTION_enableAdvertisingConfigByServiceID: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String serviceId = data.readString();
				enableAdvertisingConfigByServiceID(messenger, serviceId);
				reply.writeNoException();
				return true;
			}

			// Reads serviceId for disableAdvertisingConfigByServiceID.
			case TRANSACTION_disableAdvertisingConfigByServiceID: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String serviceId = data.readString();
				disableAdvertisingConfigByServiceID(messenger, serviceId);
				reply.writeNoException();
				return true;
			}

			// Reads only the Messenger; no id is written into the reply.
			case TRANSACTION_getDeviceId: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				getDeviceId(messenger);
				reply.writeNoException();
				return true;
			}

			// Reads options, then an IConnectionCallback binder.
			case TRANSACTION_setConnectionCallbackParames: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String options = data.readString();
				IConnectionCallback callback = IConnectionCallback.Stub.asInterface(data.readStrongBinder());
				setConnectionCallbackParames(messenger, options, callback);
				reply.writeNoException();
				return true;
			}

			// Reads serviceId, then an IConnectionCallback binder.
			case TRANSACTION_setConnectionCallback: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String serviceId = data.readString();
				IConnectionCallback callback = IConnectionCallback.Stub.asInterface(data.readStrongBinder());
				setConnectionCallback(messenger, serviceId, callback);
				reply.writeNoException();
				return true;
			}

			// Reads only the Messenger for checkAppAuthorization.
			case TRANSACTION_checkAppAuthorization: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				checkAppAuthorization(messenger);
				reply.writeNoException();
				return true;
			}

			// Reads the Messenger and an ICheckAuthorizationCallback binder.
			case TRANSACTION_openAuthorization: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				ICheckAuthorizationCallback callback = ICheckAuthorizationCallback.Stub.asInterface(data.readStrongBinder());
				openAuthorization(messenger, callback);
				reply.writeNoException();
				return true;
			}

			// Reads the Messenger and an IAccountsUpdateCallback binder.
			case TRANSACTION_setAccountsUpdateCallback: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				IAccountsUpdateCallback callback = IAccountsUpdateCallback.Stub.asInterface(data.readStrongBinder());
				setAccountsUpdateCallback(messenger, callback);
				reply.writeNoException();
				return true;
			}

			// Reads only the Messenger for isAccountLogin.
			case TRANSACTION_isAccountLogin: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				isAccountLogin(messenger);
				reply.writeNoException();
				return true;
			}

			// Reads serviceId, then an IAccountLoginCallback binder.
			case TRANSACTION_showAccountLoginPrompt: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String serviceId = data.readString();
				IAccountLoginCallback callback = IAccountLoginCallback.Stub.asInterface(data.readStrongBinder());
				showAccountLoginPrompt(messenger, serviceId, callback);
				reply.writeNoException();
				return true;
			}

			// Reads serviceId, then the three flagged parcelables in the same order as the first
			// startAdvertising case.
			case TRANSACTION_startOriginalAdvertising: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String serviceId = data.readString();
				AdvertiseSettings settings = data.readInt() != 0 ? AdvertiseSettings.CREATOR.createFromParcel(data) : null;
				AdvertiseData advertiseData = data.readInt() != 0 ? AdvertiseData.CREATOR.createFromParcel(data) : null;
				AdvertiseData scanResponse = data.readInt() != 0 ? AdvertiseData.CREATOR.createFromParcel(data) : null;
				IAdvertiseCallback callback = IAdvertiseCallback.Stub.asInterface(data.readStrongBinder());
				startOriginalAdvertising(messenger, serviceId, settings, advertiseData, scanResponse, callback);
				reply.writeNoException();
				return true;
			}

			// Reads serviceId for stopOriginalAdvertising.
			case TRANSACTION_stopOriginalAdvertising: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String serviceId = data.readString();
				stopOriginalAdvertising(messenger, serviceId);
				reply.writeNoException();
				return true;
			}

			// Reads the Messenger and an ICheckConnectInfoCallback binder.
			case TRANSACTION_checkConnectInfo: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				ICheckConnectInfoCallback callback = ICheckConnectInfoCallback.Stub.asInterface(data.readStrongBinder());
				checkConnectInfo(messenger, callback);
				reply.writeNoException();
				return true;
			}

			// Any non-zero int becomes true for useBle.
			case TRANSACTION_notifyUseBleConnect: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				boolean useBle = data.readInt() != 0;
				notifyUseBleConnect(messenger, useBle);
				reply.writeNoException();
				return true;
			}

			// Reads the Messenger and an IP2PConflictCallback binder.
			case TRANSACTION_P2PConflict: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				IP2PConflictCallback callback = IP2PConflictCallback.Stub.asInterface(data.readStrongBinder());
				P2PConflict(messenger, callback);
				reply.writeNoException();
				return true;
			}

			// Reads only the Messenger for CancellConnectionStateChange.
			case TRANSACTION_CancellConnectionStateChange: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				CancellConnectionStateChange(messenger);
				reply.writeNoException();
				return true;
			}

			// Reads the Messenger and an IOnConnectionStateChange binder.
			case TRANSACTION_OnConnectionStateChange: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				IOnConnectionStateChange callback = IOnConnectionStateChange.Stub.asInterface(data.readStrongBinder());
				OnConnectionStateChange(messenger, callback);
				reply.writeNoException();
				return true;
			}

			// Reads only the Messenger for getNickNameAvatarUrl.
			case TRANSACTION_getNickNameAvatarUrl: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				getNickNameAvatarUrl(messenger);
				reply.writeNoException();
				return true;
			}

			// Reads the frequency string.
			case TRANSACTION_PcconnectP2PConnected: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String frequency = data.readString();
				PcconnectP2PConnected(messenger, frequency);
				reply.writeNoException();
				return true;
			}

			// Reads only the Messenger for getNetWorkFrequency.
			case TRANSACTION_getNetWorkFrequency: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				getNetWorkFrequency(messenger);
				reply.writeNoException();
				return true;
			}

			// Writes the status first, then the ICloudConnectService binder, or null.
			case TRANSACTION_getCloudConnectService: {
				data.enforceInterface(DESCRIPTOR);
				ICloudConnectService result = getCloudConnectService();
				reply.writeNoException();
				reply.writeStrongBinder(result != null ? result.asBinder() : null);
				return true;
			}

			// Writes the status first, then the IBrDeviceService binder, or null.
			case TRANSACTION_getBrDeviceService: {
				data.enforceInterface(DESCRIPTOR);
				IBrDeviceService result = getBrDeviceService();
				reply.writeNoException();
				reply.writeStrongBinder(result != null ? result.asBinder() : null);
				return true;
			}

			// Reads deviceId, then packageName, for code 107.
			case TRANSACTION_getRemoteAppVersion: {
				data.enforceInterface(DESCRIPTOR);
				Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
				String deviceId = data.readString();
				String packageName = data.readString();
				getRemoteAppVersion(messenger, deviceId, packageName);
				reply.writeNoException();
				return true;
			}
			}
			
			// Reached only through the default branch. super.onTransact handles the framework's
			// own codes and returns false for the rest.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Returns the shared fallback held on ClientProxy. While it is null, proxies never reroute
		 * a call.
		 */
		public static IClient getDefaultImpl() {
			return ClientProxy.sDefaultImpl;
		}
	}

	/**
	 * The name the connect client binds through (IClient.Stub.asInterface).
	 */
	abstract class Stub extends ClientStub {
	}

}
