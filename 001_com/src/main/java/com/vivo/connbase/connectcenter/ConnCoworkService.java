/*
 * Carries the calls of one cross-process service interface over Binder. It pairs a server-side
 * dispatcher, ConnCoworkServiceStub, with a client-side ConnCoworkServiceProxy. A caller obtains
 * an instance through ConnCoworkServiceStub.asInterface, which returns either a local
 * implementation or a proxy around the remote binder. Each proxy method writes the interface token
 * and its arguments into a Parcel and sends them under a fixed transaction code; onTransact reads
 * them back in the same order, calls the matching method and writes the reply. Codes and argument
 * order on both sides must stay in step, and a proxy hands the call to sDefaultImpl when transact
 * returns false and that field is set.
 */
package com.vivo.connbase.connectcenter;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.connbase.connectcenter.bean.BoundDeviceInfo;
import com.vivo.connbase.connectcenter.bean.ConnectCenterVersion;
import com.vivo.connbase.connectcenter.bean.DeviceInfo;
import com.vivo.connbase.connectcenter.bean.DeviceSwitch;
import com.vivo.connbase.connectcenter.bean.DynamicName;
import com.vivo.connbase.connectcenter.bean.SwitchInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method declares RemoteException because a proxied call can fail in transport. An
 * implementation inside the serving process receives its calls from onTransact, on whatever thread
 * Binder uses to deliver the transaction.
 */
public interface ConnCoworkService extends IInterface {
   /**
    * Sent as code 15 and two-way. The callback crosses as its binder, so the serving side can
    * later call back into this process; a null callback travels as a null binder and arrives as
    * null.
    */
   void registerDeviceCallback(CallbackResult callback) throws RemoteException;

   /**
    * Code 18, one-way. The caller does not wait, and an exception raised by the remote
    * implementation never reaches it.
    */
   void subscribeDevice(String deviceId, CallbackResult callback) throws RemoteException;

   /**
    * Code 19, one-way, with the same argument order as subscribeDevice: device id first, then the
    * callback binder.
    */
   void unsubscribeDevice(String deviceId, CallbackResult callback) throws RemoteException;

   /**
    * Code 20, two-way. The listener is sent as its binder and rebuilt on the serving side through
    * IConnCoworkObserver.Stub.asInterface.
    */
   void registerSwitchListener(IConnCoworkObserver listener) throws RemoteException;

   /**
    * Code 30, one-way. Arguments go as device id, key, then callback binder, and the stub reads
    * them in that order.
    */
   void subscribeSwitch(String deviceId, String key, CallbackResult callback) throws RemoteException;

   /**
    * Code 31, one-way, with the same argument layout as subscribeSwitch.
    */
   void unsubscribeSwitch(String deviceId, String key, CallbackResult callback) throws RemoteException;

   /**
    * Code 4. A null result is carried as a single 0 marker, so it arrives as null rather than as
    * an empty object.
    */
   SwitchInfo getSwitchInfo(String deviceId, String switchName) throws RemoteException;

   /**
    * Code 5. The list crosses as a typed list of SwitchInfo and is rebuilt with
    * SwitchInfo.CREATOR.
    */
   List<SwitchInfo> getSwitchesFor(String deviceId) throws RemoteException;

   /**
    * Code 6. Apart from the interface token, the request carries nothing.
    */
   List<SwitchInfo> getSwitches() throws RemoteException;

   /**
    * Code 3. The nullable result travels behind a 1/0 presence marker.
    */
   DeviceSwitch getDeviceSwitch(String deviceId) throws RemoteException;

   /**
    * Code 21, two-way. The boolean is sent as an int, 1 for true and 0 for false, and the stub
    * treats any non-zero int as true.
    */
   void setSwitchWithCallback(String deviceId, String key, boolean checked, CallbackResult callback) throws RemoteException;

   /**
    * Code 7. The answer is a plain string list, which is null on the caller's side when the
    * implementation returns null.
    */
   List<String> getKeys(String deviceId) throws RemoteException;

   /**
    * Code 8. The device id is written before the key, and the stub reads them in that same order.
    */
   List<String> listValues(String deviceId, String key) throws RemoteException;

   /**
    * Code 9. The names list goes both ways: the serving side may change it, and the proxy
    * overwrites the caller's list with the version written back into the reply.
    */
   void queryNames(String app, List<String> names) throws RemoteException;

   /**
    * Code 12, two-way. The callback is rebuilt on the serving side through
    * ServiceCallback.ServiceCallbackStub.asInterface.
    */
   void subscribeName(String app, ServiceCallback callback) throws RemoteException;

   /**
    * Code 13. Besides the returned list, the names argument is written back after it, so the
    * caller's list can change as well.
    */
   List<DynamicName> getDynamicNames(List<String> names) throws RemoteException;

   /**
    * Code 16. One string goes in and one string comes out; a null string is carried as null by
    * Parcel.
    */
   String getDeviceAlias(String app) throws RemoteException;

   /**
    * Code 17, with the same wire shape as getDeviceAlias.
    */
   String getDeviceTag(String app) throws RemoteException;

   /**
    * Code 26. A call with no arguments, answered with one string.
    */
   String getPackageName() throws RemoteException;

   /**
    * Code 25. The two strings are sent in parameter order, and the nullable result comes back
    * behind a marker int.
    */
   ConnectCenterVersion getVersion(String app, String value) throws RemoteException;

   /**
    * Code 23. The answer travels as an int, and any non-zero value reads as true.
    */
   boolean isConnected(String deviceId) throws RemoteException;

   /**
    * Whether an observer registered for the given package is still held by the remote side.
    */
   boolean hasCallback(String packageName) throws RemoteException;

   /**
    * Code 22. One string goes in and one string comes out.
    */
   String getDeviceState(String deviceId) throws RemoteException;

   /**
    * Code 2. A call with no arguments, answered with a typed list of DeviceInfo.
    */
   List<DeviceInfo> getDevices() throws RemoteException;

   /**
    * Code 1. The nullable DeviceInfo comes back behind a presence marker.
    */
   DeviceInfo getDeviceInfo(String deviceId) throws RemoteException;

   /**
    * Code 10. The nullable BoundDeviceInfo comes back behind a presence marker.
    */
   BoundDeviceInfo getBoundDevice(String deviceId) throws RemoteException;

   /**
    * Code 11. The answer is a typed list of BoundDeviceInfo.
    */
   List<BoundDeviceInfo> getBoundDevices() throws RemoteException;

   /**
    * Code 14, two-way. The callback binder is wrapped with
    * VResultCallback.VResultCallbackStub.asInterface when it arrives.
    */
   void registerVersionCallback(VResultCallback callback) throws RemoteException;

   /**
    * Code 24, one-way, and the only one-way call that carries a Bundle. The Bundle is optional and
    * follows a presence int.
    */
   void postRequest(String api, Bundle data, BundleMessageCallback cb) throws RemoteException;

   /**
    * Code 27, two-way. The method returns nothing, so the only thing read back from the reply is a
    * possible exception.
    */
   void requestWithResult(String api, Bundle data, VResultCallback cb) throws RemoteException;

   /**
    * Code 28. It has the same wire shape as requestWithResult, but the last binder is wrapped as a
    * CallbackResult.
    */
   void requestWithCallback(String api, Bundle data, CallbackResult callbackResult) throws RemoteException;

   /**
    * Code 29. Of the four calls that carry a Bundle, this is the only one that returns a value
    * directly: a string read from the reply.
    */
   String execute(String api, Bundle data) throws RemoteException;

   /**
    * The serving side extends this class and supplies the interface methods. Binder delivers each
    * incoming transaction to onTransact, which decodes it. The class stays abstract because it
    * implements none of the interface methods itself, asBinder included.
    */
   public abstract static class ConnCoworkServiceStub extends Binder implements ConnCoworkService {

      /**
       * Returns null for a null binder. queryLocalInterface returns an object only when one was
       * attached to this binder under the descriptor in the current process. Calls to that object
       * run directly, with no marshaling. Any other binder, including one from another process,
       * gets wrapped in a new proxy.
       */
      public static ConnCoworkService asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("com.vivo.connbase.connectcenter.IConnCoworkService");
            // The instanceof test rejects a local interface attached under the same descriptor
            // that is not a ConnCoworkService, and sends that case to a proxy instead.
            return iin != null && iin instanceof ConnCoworkService ? (ConnCoworkService)iin : new ConnCoworkService.ConnCoworkServiceStub.ConnCoworkServiceProxy(obj);
         }
      }

      /**
       * Returns the fallback that proxies use when a transaction returns false. As a static field,
       * it stays null until something assigns ConnCoworkServiceProxy.sDefaultImpl.
       */
      public static ConnCoworkService getDefault() {
         return ConnCoworkService.ConnCoworkServiceStub.ConnCoworkServiceProxy.sDefaultImpl;
      }

      /**
       * Decodes one incoming call. Each numbered case checks the interface token, reads the
       * arguments in exactly the order the proxy wrote them, and calls the implementation. For
       * two-way calls it then writes writeNoException followed by the result. Returning true marks
       * the code as handled. Unknown codes go to Binder.onTransact, and a false from there makes
       * the caller's transact return false, which triggers the proxy's default-implementation
       * fallback.
       */
      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         String descriptor = "com.vivo.connbase.connectcenter.IConnCoworkService";
         // 1598968902 is the interface transaction, answered with the descriptor
         if (code != 1598968902) {
            // These locals are declared once above the switch so that several cases can reuse
            // them. Each case assigns them before use, so no value carries over from another code.
            boolean checked;
            String deviceId;
            String key;
            String app;
            String api;
            Bundle extras;
            IBinder binder;
            CallbackResult callback;
            switch(code) {
            case 1:
               // enforceInterface throws if the token the caller wrote does not match the
               // descriptor. A parcel written for another interface is therefore never decoded as
               // this one.
               data.enforceInterface(descriptor);
               deviceId = data.readString();
               DeviceInfo deviceInfo = this.getDeviceInfo(deviceId);
               reply.writeNoException();
               // Writes a 1 marker followed by the object, or a lone 0 for null. The proxy reads
               // the marker first, so this order must be kept. Flag 1 passed to writeToParcel is
               // the Parcelable return-value flag.
               if (deviceInfo != null) {
                  reply.writeInt(1);
                  deviceInfo.writeToParcel(reply, 1);
               } else {
                  reply.writeInt(0);
               }

               return true;
            case 2:
               data.enforceInterface(descriptor);
               List devices = this.getDevices();
               reply.writeNoException();
               // writeTypedList writes a length and then each element. A null list is written as
               // length -1, which the proxy's createTypedArrayList turns back into null.
               reply.writeTypedList(devices);
               return true;
            case 3:
               data.enforceInterface(descriptor);
               deviceId = data.readString();
               DeviceSwitch deviceSwitch = this.getDeviceSwitch(deviceId);
               reply.writeNoException();
               if (deviceSwitch != null) {
                  reply.writeInt(1);
                  deviceSwitch.writeToParcel(reply, 1);
               } else {
                  reply.writeInt(0);
               }

               return true;
            case 4:
               data.enforceInterface(descriptor);
               deviceId = data.readString();
               key = data.readString();
               SwitchInfo switchInfo = this.getSwitchInfo(deviceId, key);
               reply.writeNoException();
               if (switchInfo != null) {
                  reply.writeInt(1);
                  switchInfo.writeToParcel(reply, 1);
               } else {
                  reply.writeInt(0);
               }

               return true;
            case 5:
               data.enforceInterface(descriptor);
               deviceId = data.readString();
               List switchesFor = this.getSwitchesFor(deviceId);
               reply.writeNoException();
               reply.writeTypedList(switchesFor);
               return true;
            case 6:
               data.enforceInterface(descriptor);
               List switches = this.getSwitches();
               reply.writeNoException();
               reply.writeTypedList(switches);
               return true;
            case 7:
               data.enforceInterface(descriptor);
               deviceId = data.readString();
               List keys = this.getKeys(deviceId);
               reply.writeNoException();
               // writeStringList uses the same length-prefixed layout, so a null list from the
               // implementation also reaches the caller as null.
               reply.writeStringList(keys);
               return true;
            case 8:
               data.enforceInterface(descriptor);
               deviceId = data.readString();
               key = data.readString();
               List values = this.listValues(deviceId, key);
               reply.writeNoException();
               reply.writeStringList(values);
               return true;
            case 9:
               data.enforceInterface(descriptor);
               app = data.readString();
               // createStringArrayList gives the implementation a fresh mutable list. After
               // queryNames returns, that same list is written back, so in-place changes reach the
               // caller through the proxy's readStringList.
               ArrayList names = data.createStringArrayList();
               this.queryNames(app, names);
               reply.writeNoException();
               reply.writeStringList(names);
               return true;
            case 10:
               data.enforceInterface(descriptor);
               deviceId = data.readString();
               BoundDeviceInfo boundDevice = this.getBoundDevice(deviceId);
               reply.writeNoException();
               if (boundDevice != null) {
                  reply.writeInt(1);
                  boundDevice.writeToParcel(reply, 1);
               } else {
                  reply.writeInt(0);
               }

               return true;
            case 11:
               data.enforceInterface(descriptor);
               List boundDevices = this.getBoundDevices();
               reply.writeNoException();
               reply.writeTypedList(boundDevices);
               return true;
            case 12:
               data.enforceInterface(descriptor);
               app = data.readString();
               // readStrongBinder returns whatever binder the proxy wrote. asInterface wraps it,
               // or yields null when the caller passed no callback, so the implementation has to
               // accept a null ServiceCallback.
               ServiceCallback serviceCallback = ServiceCallback.ServiceCallbackStub.asInterface(data.readStrongBinder());
               this.subscribeName(app, serviceCallback);
               reply.writeNoException();
               return true;
            case 13:
               data.enforceInterface(descriptor);
               ArrayList nameList = data.createStringArrayList();
               List dynamicNames = this.getDynamicNames(nameList);
               reply.writeNoException();
               // The result list goes first and the possibly modified argument list second. The
               // proxy reads them in that order, and swapping these two lines would misparse both.
               reply.writeTypedList(dynamicNames);
               reply.writeStringList(nameList);
               return true;
            case 14:
               data.enforceInterface(descriptor);
               VResultCallback versionCallback = VResultCallback.VResultCallbackStub.asInterface(data.readStrongBinder());
               this.registerVersionCallback(versionCallback);
               reply.writeNoException();
               return true;
            case 15:
               data.enforceInterface(descriptor);
               CallbackResult deviceCallback = CallbackResult.CallbackResultStub.asInterface(data.readStrongBinder());
               this.registerDeviceCallback(deviceCallback);
               reply.writeNoException();
               return true;
            case 16:
               data.enforceInterface(descriptor);
               app = data.readString();
               String alias = this.getDeviceAlias(app);
               reply.writeNoException();
               reply.writeString(alias);
               return true;
            case 17:
               data.enforceInterface(descriptor);
               app = data.readString();
               String tag = this.getDeviceTag(app);
               reply.writeNoException();
               reply.writeString(tag);
               return true;
            case 18:
               data.enforceInterface(descriptor);
               deviceId = data.readString();
               // The callback binder is read after the device id because the proxy writes them in
               // that order.
               binder = data.readStrongBinder();
               callback = CallbackResult.CallbackResultStub.asInterface(binder);
               this.subscribeDevice(deviceId, callback);
               // This call is one-way, so nothing is written to reply, not even writeNoException.
               // That matches the proxy, which sends no reply parcel.
               return true;
            case 19:
               data.enforceInterface(descriptor);
               deviceId = data.readString();
               binder = data.readStrongBinder();
               callback = CallbackResult.CallbackResultStub.asInterface(binder);
               this.unsubscribeDevice(deviceId, callback);
               return true;
            case 20:
               data.enforceInterface(descriptor);
               binder = data.readStrongBinder();
               IConnCoworkObserver observer = IConnCoworkObserver.Stub.asInterface(binder);
               this.registerSwitchListener(observer);
               reply.writeNoException();
               return true;
            case 21:
               data.enforceInterface(descriptor);
               deviceId = data.readString();
               key = data.readString();
               // Any non-zero int counts as true, which matches the proxy's 1/0 encoding.
               checked = data.readInt() != 0;
               binder = data.readStrongBinder();
               callback = CallbackResult.CallbackResultStub.asInterface(binder);
               this.setSwitchWithCallback(deviceId, key, checked, callback);
               reply.writeNoException();
               return true;
            case 22:
               data.enforceInterface(descriptor);
               deviceId = data.readString();
               String state = this.getDeviceState(deviceId);
               reply.writeNoException();
               reply.writeString(state);
               return true;
            case 23:
               data.enforceInterface(descriptor);
               deviceId = data.readString();
               boolean connected = this.isConnected(deviceId);
               reply.writeNoException();
               reply.writeInt(connected?1:0);
               return true;
            // This case sits out of numeric order in the switch. Case order does not affect
            // dispatch; only the code values must match the ones the proxy sends.
            case 32:
               data.enforceInterface(descriptor);
               boolean hasCallback = this.hasCallback(data.readString());
               reply.writeNoException();
               reply.writeInt(hasCallback?1:0);
               return true;
            case 24:
               data.enforceInterface(descriptor);
               api = data.readString();
               // A non-zero marker means a Bundle follows, and with 0 the implementation receives
               // null. The marker and Bundle must be read before the binder, because the proxy
               // writes them first.
               extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
               binder = data.readStrongBinder();
               BundleMessageCallback messageCallback = BundleMessageCallback.BundleMessageCallbackStub.asInterface(binder);
               this.postRequest(api, extras, messageCallback);
               // One-way like codes 18, 19, 30 and 31, so no reply is written.
               return true;
            case 25:
               data.enforceInterface(descriptor);
               app = data.readString();
               key = data.readString();
               ConnectCenterVersion version = this.getVersion(app, key);
               reply.writeNoException();
               // The nullable version result uses the same 1/0 marker layout as the other
               // single-object replies.
               if(version != null) {
                  reply.writeInt(1);
                  version.writeToParcel(reply, 1);
               } else {
                  reply.writeInt(0);
               }

               return true;
            case 26:
               data.enforceInterface(descriptor);
               String packageName = this.getPackageName();
               reply.writeNoException();
               reply.writeString(packageName);
               return true;
            case 27:
               data.enforceInterface(descriptor);
               api = data.readString();
               // The Bundle is decoded the same way as in code 24, but this call is two-way and
               // ends with writeNoException.
               extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
               binder = data.readStrongBinder();
               VResultCallback resultCallback = VResultCallback.VResultCallbackStub.asInterface(binder);
               this.requestWithResult(api, extras, resultCallback);
               reply.writeNoException();
               return true;
            case 28:
               data.enforceInterface(descriptor);
               api = data.readString();
               extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
               binder = data.readStrongBinder();
               callback = CallbackResult.CallbackResultStub.asInterface(binder);
               this.requestWithCallback(api, extras, callback);
               reply.writeNoException();
               return true;
            case 29:
               data.enforceInterface(descriptor);
               api = data.readString();
               // This case has no callback binder: after the optional Bundle, the request ends.
               extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
               String executeResult = this.execute(api, extras);
               reply.writeNoException();
               reply.writeString(executeResult);
               return true;
            case 30:
               data.enforceInterface(descriptor);
               deviceId = data.readString();
               key = data.readString();
               binder = data.readStrongBinder();
               callback = CallbackResult.CallbackResultStub.asInterface(binder);
               this.subscribeSwitch(deviceId, key, callback);
               return true;
            case 31:
               data.enforceInterface(descriptor);
               deviceId = data.readString();
               key = data.readString();
               binder = data.readStrongBinder();
               callback = CallbackResult.CallbackResultStub.asInterface(binder);
               this.unsubscribeSwitch(deviceId, key, callback);
               return true;
            default:
               return super.onTransact(code, data, reply, flags);
            }
         } else {
            // This code skips the interface token check and answers with nothing but the
            // descriptor string.
            reply.writeString(descriptor);
            return true;
         }
      }

      /**
       * The client-side implementation. Each method marshals its arguments into a fresh Parcel,
       * sends it through mRemote and decodes the reply. Parcels come from Parcel.obtain and are
       * recycled in finally blocks, so they return to the pool even when transact or readException
       * throws.
       */
      public static class ConnCoworkServiceProxy implements ConnCoworkService {
         /**
          * Every proxy method falls back to this object when transact returns false. Because the
          * field is static, one value serves all proxies in the process, and nothing in this class
          * assigns it.
          */
         public static ConnCoworkService sDefaultImpl;
         /**
          * The binder of the serving side. Every transaction goes through it, and asBinder hands
          * it out unchanged.
          */
         private IBinder mRemote;

         public ConnCoworkServiceProxy(IBinder remote) {
            this.mRemote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.mRemote;
         }

         /**
          * Two-way call with code 15: flags 0 make transact block until the stub has run. If
          * transact returns false and a default implementation exists, the call is repeated there
          * and the reply is not read. Otherwise readException rethrows any exception the remote
          * implementation reported.
          */
         @Override
         public void registerDeviceCallback(CallbackResult callback) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               // This token must match the descriptor that the stub passes to enforceInterface, or
               // the stub rejects the call.
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               // A null callback becomes a null binder, which the stub turns back into a null
               // CallbackResult.
               _data.writeStrongBinder(callback != null?callback.asBinder():null);
               boolean _status = this.mRemote.transact(15, _data, _reply, 0);
               if(!_status && ConnCoworkService.ConnCoworkServiceStub.getDefault() != null) {
                  ConnCoworkService.ConnCoworkServiceStub.getDefault().registerDeviceCallback(callback);
                  return;
               }

               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         /**
          * One-way call: flag 1 lets transact return without waiting. For that reason no reply
          * parcel is obtained, and a remote exception is never seen here. The fallback runs only
          * when transact returns false and sDefaultImpl is set.
          */
         @Override
         public void subscribeDevice(String deviceId, CallbackResult callback) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               _data.writeString(deviceId);
               _data.writeStrongBinder(callback != null?callback.asBinder():null);
               boolean _status = this.mRemote.transact(18, _data, (Parcel)null, 1);
               if(_status || ConnCoworkService.ConnCoworkServiceStub.getDefault() == null) {
                  return;
               }

               ConnCoworkService.ConnCoworkServiceStub.getDefault().subscribeDevice(deviceId, callback);
            } finally {
               _data.recycle();
            }

         }

         /**
          * One-way like subscribeDevice but with code 19. The argument order must match case 19 of
          * onTransact: device id, then callback binder.
          */
         @Override
         public void unsubscribeDevice(String deviceId, CallbackResult callback) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               _data.writeString(deviceId);
               _data.writeStrongBinder(callback != null?callback.asBinder():null);
               boolean _status = this.mRemote.transact(19, _data, (Parcel)null, 1);
               if(_status || ConnCoworkService.ConnCoworkServiceStub.getDefault() == null) {
                  return;
               }

               ConnCoworkService.ConnCoworkServiceStub.getDefault().unsubscribeDevice(deviceId, callback);
            } finally {
               _data.recycle();
            }

         }

         /**
          * Two-way with code 20. The listener's binder is what crosses, so the serving side calls
          * this process's listener object through it.
          */
         @Override
         public void registerSwitchListener(IConnCoworkObserver listener) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               _data.writeStrongBinder(listener != null?listener.asBinder():null);
               boolean _status = this.mRemote.transact(20, _data, _reply, 0);
               if(!_status && ConnCoworkService.ConnCoworkServiceStub.getDefault() != null) {
                  ConnCoworkService.ConnCoworkServiceStub.getDefault().registerSwitchListener(listener);
                  return;
               }

               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         /**
          * One-way with code 30. A false status with no default set ends the call silently, just
          * like a successful send.
          */
         @Override
         public void subscribeSwitch(String deviceId, String key, CallbackResult callback) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               _data.writeString(deviceId);
               _data.writeString(key);
               _data.writeStrongBinder(callback != null?callback.asBinder():null);
               boolean _status = this.mRemote.transact(30, _data, (Parcel)null, 1);
               if(_status || ConnCoworkService.ConnCoworkServiceStub.getDefault() == null) {
                  return;
               }

               ConnCoworkService.ConnCoworkServiceStub.getDefault().subscribeSwitch(deviceId, key, callback);
            } finally {
               _data.recycle();
            }

         }

         /**
          * One-way with code 31, a mirror of subscribeSwitch. Only the code differs.
          */
         @Override
         public void unsubscribeSwitch(String deviceId, String key, CallbackResult callback) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               _data.writeString(deviceId);
               _data.writeString(key);
               _data.writeStrongBinder(callback != null?callback.asBinder():null);
               boolean _status = this.mRemote.transact(31, _data, (Parcel)null, 1);
               if(_status || ConnCoworkService.ConnCoworkServiceStub.getDefault() == null) {
                  return;
               }

               ConnCoworkService.ConnCoworkServiceStub.getDefault().unsubscribeSwitch(deviceId, key, callback);
            } finally {
               _data.recycle();
            }

         }

         /**
          * When transact succeeds, or no default exists, the reply is decoded: readException
          * first, then the presence int, then the SwitchInfo through its CREATOR. The early return
          * inside try still runs the finally block, which recycles both parcels once the result
          * has been built.
          */
         @Override
         public SwitchInfo getSwitchInfo(String deviceId, String switchName) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            SwitchInfo _result;
            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               _data.writeString(deviceId);
               _data.writeString(switchName);
               boolean _status = this.mRemote.transact(4, _data, _reply, 0);
               if(_status || ConnCoworkService.ConnCoworkServiceStub.getDefault() == null) {
                  _reply.readException();
                  _result = _reply.readInt() != 0?SwitchInfo.CREATOR.createFromParcel(_reply):null;
                  return _result;
               }

               _result = ConnCoworkService.ConnCoworkServiceStub.getDefault().getSwitchInfo(deviceId, switchName);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         /**
          * Decodes a typed list with SwitchInfo.CREATOR. A length of -1 in the reply gives null
          * rather than an empty list.
          */
         @Override
         public List<SwitchInfo> getSwitchesFor(String deviceId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            List _result;
            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               _data.writeString(deviceId);
               boolean _status = this.mRemote.transact(5, _data, _reply, 0);
               if(_status || ConnCoworkService.ConnCoworkServiceStub.getDefault() == null) {
                  _reply.readException();
                  _result = _reply.createTypedArrayList(SwitchInfo.CREATOR);
                  return _result;
               }

               _result = ConnCoworkService.ConnCoworkServiceStub.getDefault().getSwitchesFor(deviceId);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         /**
          * Sends only the token under code 6 and decodes the same typed-list layout as
          * getSwitchesFor.
          */
         @Override
         public List<SwitchInfo> getSwitches() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            List _result;
            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               boolean _status = this.mRemote.transact(6, _data, _reply, 0);
               if(_status || ConnCoworkService.ConnCoworkServiceStub.getDefault() == null) {
                  _reply.readException();
                  _result = _reply.createTypedArrayList(SwitchInfo.CREATOR);
                  return _result;
               }

               _result = ConnCoworkService.ConnCoworkServiceStub.getDefault().getSwitches();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         /**
          * Same shape as getSwitchInfo with code 3: readException, presence int, then
          * DeviceSwitch.CREATOR only when the int is non-zero.
          */
         @Override
         public DeviceSwitch getDeviceSwitch(String deviceId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            DeviceSwitch _result;
            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               _data.writeString(deviceId);
               boolean _status = this.mRemote.transact(3, _data, _reply, 0);
               if(_status || ConnCoworkService.ConnCoworkServiceStub.getDefault() == null) {
                  _reply.readException();
                  _result = _reply.readInt() != 0?DeviceSwitch.CREATOR.createFromParcel(_reply):null;
                  return _result;
               }

               _result = ConnCoworkService.ConnCoworkServiceStub.getDefault().getDeviceSwitch(deviceId);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         /**
          * Two-way with code 21. The boolean goes between the key and the callback binder, and
          * case 21 reads it at the same position.
          */
         @Override
         public void setSwitchWithCallback(String deviceId, String key, boolean checked, CallbackResult callback) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               _data.writeString(deviceId);
               _data.writeString(key);
               _data.writeInt(checked?1:0);
               _data.writeStrongBinder(callback != null?callback.asBinder():null);
               boolean _status = this.mRemote.transact(21, _data, _reply, 0);
               if(!_status && ConnCoworkService.ConnCoworkServiceStub.getDefault() != null) {
                  ConnCoworkService.ConnCoworkServiceStub.getDefault().setSwitchWithCallback(deviceId, key, checked, callback);
                  return;
               }

               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         /**
          * Decodes a string list from the reply under code 7. The default implementation is asked
          * only when transact returns false.
          */
         @Override
         public List<String> getKeys(String deviceId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            List _result;
            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               _data.writeString(deviceId);
               boolean _status = this.mRemote.transact(7, _data, _reply, 0);
               if(_status || ConnCoworkService.ConnCoworkServiceStub.getDefault() == null) {
                  _reply.readException();
                  _result = _reply.createStringArrayList();
                  return _result;
               }

               _result = ConnCoworkService.ConnCoworkServiceStub.getDefault().getKeys(deviceId);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         /**
          * Device id and key are written in parameter order for code 8, and the answer comes back
          * as a string list.
          */
         @Override
         public List<String> listValues(String deviceId, String key) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            List _result;
            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               _data.writeString(deviceId);
               _data.writeString(key);
               boolean _status = this.mRemote.transact(8, _data, _reply, 0);
               if(_status || ConnCoworkService.ConnCoworkServiceStub.getDefault() == null) {
                  _reply.readException();
                  _result = _reply.createStringArrayList();
                  return _result;
               }

               _result = ConnCoworkService.ConnCoworkServiceStub.getDefault().listValues(deviceId, key);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         /**
          * Passes names both ways. After the call, readStringList replaces the contents of the
          * caller's list with what the stub wrote back. For example, sending [a, b] and receiving
          * a three-element list leaves names holding three elements. On the fallback path, the
          * default implementation gets the same list object instead.
          */
         @Override
         public void queryNames(String app, List<String> names) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               _data.writeString(app);
               _data.writeStringList(names);
               boolean _status = this.mRemote.transact(9, _data, _reply, 0);
               if(_status || ConnCoworkService.ConnCoworkServiceStub.getDefault() == null) {
                  _reply.readException();
                  _reply.readStringList(names);
                  return;
               }

               ConnCoworkService.ConnCoworkServiceStub.getDefault().queryNames(app, names);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         /**
          * Two-way with code 12. The reply holds nothing but the exception status, which
          * readException checks.
          */
         @Override
         public void subscribeName(String app, ServiceCallback callback) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               _data.writeString(app);
               _data.writeStrongBinder(callback != null?callback.asBinder():null);
               boolean _status = this.mRemote.transact(12, _data, _reply, 0);
               if(_status || ConnCoworkService.ConnCoworkServiceStub.getDefault() == null) {
                  _reply.readException();
                  return;
               }

               ConnCoworkService.ConnCoworkServiceStub.getDefault().subscribeName(app, callback);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         /**
          * Decodes the DynamicName list first, then refreshes names with the list the stub
          * appended after it. This is the same order in which case 13 writes them.
          */
         @Override
         public List<DynamicName> getDynamicNames(List<String> names) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            List _result;
            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               _data.writeStringList(names);
               boolean _status = this.mRemote.transact(13, _data, _reply, 0);
               if(_status || ConnCoworkService.ConnCoworkServiceStub.getDefault() == null) {
                  _reply.readException();
                  _result = _reply.createTypedArrayList(DynamicName.CREATOR);
                  _reply.readStringList(names);
                  return _result;
               }

               _result = ConnCoworkService.ConnCoworkServiceStub.getDefault().getDynamicNames(names);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         /**
          * Reads one string from the code 16 reply. A null written by the stub comes back as null.
          */
         @Override
         public String getDeviceAlias(String app) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            String _result;
            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               _data.writeString(app);
               boolean _status = this.mRemote.transact(16, _data, _reply, 0);
               if(_status || ConnCoworkService.ConnCoworkServiceStub.getDefault() == null) {
                  _reply.readException();
                  _result = _reply.readString();
                  return _result;
               }

               _result = ConnCoworkService.ConnCoworkServiceStub.getDefault().getDeviceAlias(app);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         /**
          * Same layout as getDeviceAlias, sent under code 17.
          */
         @Override
         public String getDeviceTag(String app) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            String _result;
            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               _data.writeString(app);
               boolean _status = this.mRemote.transact(17, _data, _reply, 0);
               if(_status || ConnCoworkService.ConnCoworkServiceStub.getDefault() == null) {
                  _reply.readException();
                  _result = _reply.readString();
                  return _result;
               }

               _result = ConnCoworkService.ConnCoworkServiceStub.getDefault().getDeviceTag(app);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         /**
          * Sends only the token under code 26 and returns the single string from the reply.
          */
         @Override
         public String getPackageName() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            String _result;
            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               boolean _status = this.mRemote.transact(26, _data, _reply, 0);
               if(_status || ConnCoworkService.ConnCoworkServiceStub.getDefault() == null) {
                  _reply.readException();
                  _result = _reply.readString();
                  return _result;
               }

               _result = ConnCoworkService.ConnCoworkServiceStub.getDefault().getPackageName();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         /**
          * Writes the two strings in parameter order for code 25. The result is decoded through
          * ConnectCenterVersion.CREATOR only when the marker int is non-zero.
          */
         @Override
         public ConnectCenterVersion getVersion(String app, String value) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            ConnectCenterVersion _result;
            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               _data.writeString(app);
               _data.writeString(value);
               boolean _status = this.mRemote.transact(25, _data, _reply, 0);
               if(_status || ConnCoworkService.ConnCoworkServiceStub.getDefault() == null) {
                  _reply.readException();
                  _result = _reply.readInt() != 0?ConnectCenterVersion.CREATOR.createFromParcel(_reply):null;
                  return _result;
               }

               _result = ConnCoworkService.ConnCoworkServiceStub.getDefault().getVersion(app, value);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         /**
          * Code 32. The stub writes 1 or 0, and any non-zero int is taken as true here.
          */
         @Override
         public boolean hasCallback(String packageName) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            boolean _result;
            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               _data.writeString(packageName);
               boolean _status = this.mRemote.transact(32, _data, _reply, 0);
               if(_status || ConnCoworkService.ConnCoworkServiceStub.getDefault() == null) {
                  _reply.readException();
                  _result = _reply.readInt() != 0;
                  return _result;
               }

               _result = ConnCoworkService.ConnCoworkServiceStub.getDefault().hasCallback(packageName);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         /**
          * Code 23. The boolean is decoded the same way as in hasCallback, from a single int.
          */
         @Override
         public boolean isConnected(String deviceId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            boolean _result;
            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               _data.writeString(deviceId);
               boolean _status = this.mRemote.transact(23, _data, _reply, 0);
               if(_status || ConnCoworkService.ConnCoworkServiceStub.getDefault() == null) {
                  _reply.readException();
                  _result = _reply.readInt() != 0;
                  return _result;
               }

               _result = ConnCoworkService.ConnCoworkServiceStub.getDefault().isConnected(deviceId);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         /**
          * Code 22. One string is sent and one string is read back.
          */
         @Override
         public String getDeviceState(String deviceId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            String _result;
            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               _data.writeString(deviceId);
               boolean _status = this.mRemote.transact(22, _data, _reply, 0);
               if(_status || ConnCoworkService.ConnCoworkServiceStub.getDefault() == null) {
                  _reply.readException();
                  _result = _reply.readString();
                  return _result;
               }

               _result = ConnCoworkService.ConnCoworkServiceStub.getDefault().getDeviceState(deviceId);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         /**
          * Code 2. The DeviceInfo list is rebuilt with DeviceInfo.CREATOR, and a null list from
          * the stub stays null.
          */
         @Override
         public List<DeviceInfo> getDevices() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            List _result;
            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               boolean _status = this.mRemote.transact(2, _data, _reply, 0);
               if(_status || ConnCoworkService.ConnCoworkServiceStub.getDefault() == null) {
                  _reply.readException();
                  _result = _reply.createTypedArrayList(DeviceInfo.CREATOR);
                  return _result;
               }

               _result = ConnCoworkService.ConnCoworkServiceStub.getDefault().getDevices();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         /**
          * Code 1. A 0 marker yields null; otherwise DeviceInfo.CREATOR reads the object that
          * follows it.
          */
         @Override
         public DeviceInfo getDeviceInfo(String deviceId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            DeviceInfo _result;
            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               _data.writeString(deviceId);
               boolean _status = this.mRemote.transact(1, _data, _reply, 0);
               if(_status || ConnCoworkService.ConnCoworkServiceStub.getDefault() == null) {
                  _reply.readException();
                  _result = _reply.readInt() != 0?DeviceInfo.CREATOR.createFromParcel(_reply):null;
                  return _result;
               }

               _result = ConnCoworkService.ConnCoworkServiceStub.getDefault().getDeviceInfo(deviceId);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         /**
          * Code 10. It uses the nullable single-object layout, decoded with
          * BoundDeviceInfo.CREATOR.
          */
         @Override
         public BoundDeviceInfo getBoundDevice(String deviceId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            BoundDeviceInfo _result;
            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               _data.writeString(deviceId);
               boolean _status = this.mRemote.transact(10, _data, _reply, 0);
               if(_status || ConnCoworkService.ConnCoworkServiceStub.getDefault() == null) {
                  _reply.readException();
                  _result = _reply.readInt() != 0?BoundDeviceInfo.CREATOR.createFromParcel(_reply):null;
                  return _result;
               }

               _result = ConnCoworkService.ConnCoworkServiceStub.getDefault().getBoundDevice(deviceId);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         /**
          * Code 11. The typed list is decoded with BoundDeviceInfo.CREATOR.
          */
         @Override
         public List<BoundDeviceInfo> getBoundDevices() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            List _result;
            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               boolean _status = this.mRemote.transact(11, _data, _reply, 0);
               if(_status || ConnCoworkService.ConnCoworkServiceStub.getDefault() == null) {
                  _reply.readException();
                  _result = _reply.createTypedArrayList(BoundDeviceInfo.CREATOR);
                  return _result;
               }

               _result = ConnCoworkService.ConnCoworkServiceStub.getDefault().getBoundDevices();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         /**
          * Two-way with code 14. The callback binder is the only argument after the token.
          */
         @Override
         public void registerVersionCallback(VResultCallback callback) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               _data.writeStrongBinder(callback != null?callback.asBinder():null);
               boolean _status = this.mRemote.transact(14, _data, _reply, 0);
               if(!_status && ConnCoworkService.ConnCoworkServiceStub.getDefault() != null) {
                  ConnCoworkService.ConnCoworkServiceStub.getDefault().registerVersionCallback(callback);
                  return;
               }

               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         /**
          * One-way with code 24, and the only Bundle call that sends no reply parcel. The Bundle
          * goes behind a presence int: 1 followed by its contents, or 0 for null, which the stub
          * reads back as null. Flag 0 on writeToParcel is the plain write flag.
          */
         @Override
         public void postRequest(String api, Bundle data, BundleMessageCallback cb) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               _data.writeString(api);
               if(data != null) {
                  _data.writeInt(1);
                  data.writeToParcel(_data, 0);
               } else {
                  _data.writeInt(0);
               }

               _data.writeStrongBinder(cb != null?cb.asBinder():null);
               boolean _status = this.mRemote.transact(24, _data, (Parcel)null, 1);
               if(_status || ConnCoworkService.ConnCoworkServiceStub.getDefault() == null) {
                  return;
               }

               ConnCoworkService.ConnCoworkServiceStub.getDefault().postRequest(api, data, cb);
            } finally {
               _data.recycle();
            }

         }

         /**
          * Two-way with code 27. The layout is the api string, the optional Bundle with its
          * marker, then the callback binder. Afterwards, only the exception status is read.
          */
         @Override
         public void requestWithResult(String api, Bundle data, VResultCallback cb) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               _data.writeString(api);
               if(data != null) {
                  _data.writeInt(1);
                  data.writeToParcel(_data, 0);
               } else {
                  _data.writeInt(0);
               }

               _data.writeStrongBinder(cb != null?cb.asBinder():null);
               boolean _status = this.mRemote.transact(27, _data, _reply, 0);
               if(!_status && ConnCoworkService.ConnCoworkServiceStub.getDefault() != null) {
                  ConnCoworkService.ConnCoworkServiceStub.getDefault().requestWithResult(api, data, cb);
                  return;
               }

               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         /**
          * Same layout as requestWithResult under code 28. The last binder is wrapped as a
          * CallbackResult by the stub.
          */
         @Override
         public void requestWithCallback(String api, Bundle data, CallbackResult callbackResult) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               _data.writeString(api);
               if(data != null) {
                  _data.writeInt(1);
                  data.writeToParcel(_data, 0);
               } else {
                  _data.writeInt(0);
               }

               _data.writeStrongBinder(callbackResult != null?callbackResult.asBinder():null);
               boolean _status = this.mRemote.transact(28, _data, _reply, 0);
               if(!_status && ConnCoworkService.ConnCoworkServiceStub.getDefault() != null) {
                  ConnCoworkService.ConnCoworkServiceStub.getDefault().requestWithCallback(api, data, callbackResult);
                  return;
               }

               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         /**
          * Two-way with code 29 and no callback. After the optional Bundle, the request ends, and
          * the single string result is read once readException has passed.
          */
         @Override
         public String execute(String api, Bundle data) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            String _result;
            try {
               _data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkService");
               _data.writeString(api);
               if(data != null) {
                  _data.writeInt(1);
                  data.writeToParcel(_data, 0);
               } else {
                  _data.writeInt(0);
               }

               boolean _status = this.mRemote.transact(29, _data, _reply, 0);
               if(_status || ConnCoworkService.ConnCoworkServiceStub.getDefault() == null) {
                  _reply.readException();
                  _result = _reply.readString();
                  return _result;
               }

               _result = ConnCoworkService.ConnCoworkServiceStub.getDefault().execute(api, data);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }
      }
   }
}
