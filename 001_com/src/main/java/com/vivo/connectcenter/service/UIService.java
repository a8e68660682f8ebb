/*
 * Abstract bound service. It hands one binder, UIHandleImpl, to every client in onBind, and most
 * remote IUIHandle calls are forwarded to abstract methods the subclass implements. It also keeps
 * state for pushing data back to clients: a map from card id to IUpdateUIListener, filled by
 * addCallback and used by updateUIWithDevice, plus single bind-device and auth result callbacks
 * that the subclass reaches through onBindDeviceResult and onAuthResult. onCreate creates a
 * Messenger on the main looper, and its InternalHandler can build messages that carry a
 * SurfacePackage with size or expansion data.
 */
package com.vivo.connectcenter.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.SurfaceControlViewHost;

import com.vivo.connect.center.plugins.model.DeviceParameters;
import com.vivo.connectcenter.IAuthResultCallback;
import com.vivo.connectcenter.IBindDeviceResultCallback;
import com.vivo.connectcenter.IBundleMessageCallback;
import com.vivo.connectcenter.ICallbackResult;
import com.vivo.connectcenter.IDeviceResult;
import com.vivo.connectcenter.IScanResultCallback;
import com.vivo.connectcenter.IUIHandle;
import com.vivo.connectcenter.IUpdateUIListener;
import com.vivo.connectcenter.bean.DeviceInfo;
import com.vivo.connectcenter.common.utils.VLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class UIService extends Service {

    public static final String TAG = "UIService";
    /**
     * One stub instance is shared by all clients, so every bound caller reaches the same listener
     * map and result callbacks.
     */
    private final UIHandleImpl uiHandleImpl = new UIHandleImpl();
    private DeviceParameters deviceParameters;
    /**
     * Concurrent map, because binder threads add and remove entries while updateUIWithDevice
     * iterates. Each card id holds one listener, and a later addCallback for the same id replaces
     * the earlier one.
     */
    private final Map<String, IUpdateUIListener> updateUIListenerMap = new ConcurrentHashMap<>();
    /**
     * Null until onCreate runs; protected so subclasses can hand it out or use its handler.
     */
    protected Messenger messenger;
    /**
     * Only one of each result callback is held; adding another replaces the previous one.
     */
    private IBindDeviceResultCallback mBindDeviceResultCallback;
    private IAuthResultCallback mAuthResultCallback;

    @Override
    public void onCreate() {
        super.onCreate();
        VLog.i(TAG, "UIService  onCreate");
        Looper mainLooper = Looper.getMainLooper();
        messenger = new Messenger(new InternalHandler(mainLooper));
    }

    @Override
    public IBinder onBind(Intent intent) {
        VLog.d(TAG, "UIService  onBind " + intent.getPackage());
        return uiHandleImpl;
    }

    /**
     * 远端断开服务
     */
    @Override
    public boolean onUnbind(Intent intent) {
        // Only the bind-device callback is dropped here; the auth callback stays until
        // removeAuthResultCallback is called.
        mBindDeviceResultCallback = null;
        return super.onUnbind(intent);
    }
    private void removeAuthResultCallback(){
        mAuthResultCallback = null;
    }
    private void addAuthResultCallback(IAuthResultCallback callback){
        mAuthResultCallback = callback;
    }
    private void removeBindDeviceResultCallback(){
        mBindDeviceResultCallback = null;
    }
    private void addBindDeviceResultCallback(IBindDeviceResultCallback callback){
        mBindDeviceResultCallback = callback;
    }

    /**
     * Does nothing when no callback is registered; a RemoteException from the client is logged and
     * not rethrown.
     */
    public void onBindDeviceResult(String deviceType, String deviceId, int resultCode, String msg){

        VLog.i(TAG, "onBindDeviceResult: " + deviceType + " " + resultCode+ " "+msg+" " + mBindDeviceResultCallback);
        try {
            if (mBindDeviceResultCallback != null){
                mBindDeviceResultCallback.onBindDeviceResult(deviceType, deviceId, resultCode, msg);
            }
        } catch (RemoteException e) {
            VLog.e(TAG, "onBindDeviceResult RemoteException: " + e);
        }
    }
    /**
     * Same pattern as onBindDeviceResult: no-op without a callback, and remote failures are only
     * logged.
     */
    public void onAuthResult(String deviceId, int code, String msg){

        VLog.i(TAG, "onAuthResult: " + deviceId + " " + code+ " "+msg+" " + mAuthResultCallback);
        try {
            if (mAuthResultCallback != null){
                mAuthResultCallback.onAuthResult(deviceId, code, msg);
            }
        } catch (RemoteException e) {
            VLog.e(TAG, "onAuthResult RemoteException: " + e);
        }
    }

    /**
     * Pushes the device to every listener whose card id ends with the device id. Example: with
     * device id "D1" and keys "cardA_D1" and "cardB_D2", only the first gets onViewUpdate. Returns
     * false for a missing id or an empty map, and returns true even when no key matched.
     */
    public boolean updateUIWithDevice(final DeviceInfo deviceInfo) {
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getDeviceId())){
            VLog.w(TAG, "updateUIWithDevice : deviceInfo is no deviceId. !!!!");
            return false;
        }

        VLog.w(TAG, "updateUIWithDevice : deviceInfo:" + deviceInfo + ",listenerSize:" + updateUIListenerMap.size());

        if (updateUIListenerMap.isEmpty()) {
            return false;
        }

        for (Map.Entry<String, IUpdateUIListener> entry : updateUIListenerMap.entrySet()) {
            String cardId = entry.getKey();
            VLog.w(TAG, "updateUIWithDevice : cardId:" + cardId);

            if (!TextUtils.isEmpty(cardId) && cardId.endsWith(deviceInfo.getDeviceId())) {
                IUpdateUIListener listener = entry.getValue();
                VLog.w(TAG, "updateUIWithDevice onViewUpdate cardId:" + cardId);
                if (listener != null) {
                    try {
                        listener.onViewUpdate(deviceInfo);
                    } catch (DeadObjectException e) {
                        // Two-argument remove deletes the entry only while it still maps to this
                        // dead listener, so a listener re-registered under the same card in the
                        // meantime is kept.
                        updateUIListenerMap.remove(cardId, listener);
                        VLog.d(TAG, "updateUIWithDevice : " + e.getMessage());
                    } catch (RemoteException e) {
                        // Other remote failures leave the listener registered and the loop moves
                        // on.
                        VLog.d(TAG, "updateUIWithDevice : " + e.getMessage());
                    }
                    continue;
                }
                VLog.e(TAG, "updateUIWithDevice : listener is null !!!! " + deviceInfo.getDeviceId() + " \n " + updateUIListenerMap);
                return false;
            }
        }
        return true;
    }


    /**
     * Subclass hooks below are called from UIHandleImpl; for callers in another process they run
     * on a binder thread, not the main thread.
     */
    protected abstract void getDeviceById(String productId, IDeviceResult iDeviceResult);

    protected abstract void onRequestDeviceConnections(List<String> device_id, ICallbackResult iCallbackResult);

    protected abstract void onGetPropertyInfo(String productId, String property, ICallbackResult iCallbackResult);

    protected abstract void onServiceDispatch(String productId,String eventcode, ICallbackResult iCallbackResult);

    protected abstract void onDispatchAction(String productId, String communicationId, String action, ICallbackResult iCallbackResult);

    protected abstract void bundleTransmit(String productId, String cardId, Bundle bundle, IBundleMessageCallback callback);

    protected abstract void onStartScan(ICallbackResult iCallbackResult, IScanResultCallback callback);
    protected abstract void onStopScan(ICallbackResult iCallbackResult);

    /**
     * Bound to the main looper in onCreate; handleMessage only logs the message code.
     */
    public final class InternalHandler extends Handler {


        public InternalHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VLog.i(TAG, "handleMessage" + msg.what);
        }

        /**
         * Builds, but does not send, a pooled message with code 2 whose data bundle holds the
         * surface package and the size from getSurfaceWidth and getSurfaceHeight.
         */
        public final Message obtainSurfacePkg(SurfaceControlViewHost.SurfacePackage package1) {
            Message message = Message.obtain();
            message.what = 2;
            Bundle bundle = message.getData();
            bundle.putParcelable("surfacePkg", package1);
            bundle.putInt("width", getSurfaceWidth());
            bundle.putInt("height", getSurfaceHeight());
            return message;
        }

        /**
         * Builds, but does not send, a message with code 5 that carries the surface package, the
         * expand flag and the start and end heights given by the caller.
         */
        public final Message obtainSurfacePkgUpdate(SurfaceControlViewHost.SurfacePackage package1, boolean expand, int startHeight, int endHeight) {
            Message message = Message.obtain();
            message.what = 5;
            Bundle bundle = message.getData();
            bundle.putParcelable("surfacePkg", package1);
            bundle.putBoolean("expand", expand);
            bundle.putInt("startHeight", startHeight);
            bundle.putInt("endHeight", endHeight);
            return message;
        }
    }

    /**
     * Subclasses override this and getSurfaceHeight to set the size that obtainSurfacePkg puts
     * into its bundle.
     */
    public int getSurfaceWidth(){
        return -1;
    }

    public int getSurfaceHeight(){
        return -2;
    }


    /**
     * Remote entry point: each method either forwards to the matching hook on the enclosing
     * service or updates the service's listener and callback state.
     */
    public class UIHandleImpl extends IUIHandle.Stub {

        @Override
        public void getDeviceById(String productId, IDeviceResult IDeviceResult) throws RemoteException {
            UIService.this.getDeviceById(productId ,IDeviceResult);
        }

        @Override
        public List<String> supportServiceRequestByDevice(String eventcode) throws RemoteException {
            VLog.d(TAG, " supportServiceRequestByDevice in UiService: " + eventcode);
            return null;
        }

        @Override
        public void requestDeviceConnections(List<String> device_id, ICallbackResult iCallbackResult) throws RemoteException {
            onRequestDeviceConnections(device_id, iCallbackResult);
        }

        @Override
        public void getPropertyInfo(String productId, String property, ICallbackResult iCallbackResult) throws RemoteException {
            onGetPropertyInfo(productId, property, iCallbackResult);
        }

        @Override
        public void onServiceDispatch(String productId, String eventcode, ICallbackResult iCallbackResult) throws RemoteException {
            VLog.d(TAG, " onServiceDispatch in UiService: " + eventcode);
            UIService.this.onServiceDispatch(productId, eventcode, iCallbackResult);
        }

        @Override
        public void onDispatchAction(String productId, String communicationId, String action, ICallbackResult iCallbackResult) throws RemoteException {
            VLog.d(TAG, " onDispatchAction in UiService: " + action);
            UIService.this.onDispatchAction(productId, communicationId, action, iCallbackResult);
        }

        @Override
        public void bundleTransmit(String productId, String cardId, Bundle bundle, IBundleMessageCallback callback) throws RemoteException {
            UIService.this.bundleTransmit(productId, cardId, bundle, callback);
        }

        @Override
        public void addCallback(String cardId, IUpdateUIListener listener) throws RemoteException {
            // Calls with an empty card id or a null listener are ignored, so the map never holds
            // null values.
            if (!TextUtils.isEmpty(cardId) && listener != null) {
                updateUIListenerMap.put(cardId, listener);
                VLog.d(TAG, " addCallback " + cardId + " \n " + updateUIListenerMap);
            }


        }

        @Override
        public void removeCallback(String cardId, IUpdateUIListener listener) throws RemoteException {
            // Removes by card id alone; the listener argument is not compared, so whatever
            // listener is registered under that card is dropped.
            if (!TextUtils.isEmpty(cardId)) {
                updateUIListenerMap.remove(cardId);
                VLog.d(TAG, "removeCallback " + cardId + "\n" + updateUIListenerMap);
            }
        }

        @Override
        public void startScan(ICallbackResult iCallbackResult, IScanResultCallback callback) throws RemoteException {
            VLog.i(TAG, "[startScan]" );
            onStartScan(iCallbackResult, callback);
        }

        @Override
        public void stopScan(ICallbackResult iCallbackResult) throws RemoteException {
            VLog.i(TAG, "[stopScan]" );
            onStopScan(iCallbackResult);
        }

        @Override
        public void addBindDeviceResultCallback(IBindDeviceResultCallback callback) throws RemoteException {
            VLog.i(TAG, "[addBindDeviceResultCallback]" );
            // Replaces any bind-device callback registered earlier; onBindDeviceResult reports to
            // this one.
            UIService.this.addBindDeviceResultCallback(callback);
        }

        @Override
        public void removeBindDeviceResultCallback() throws RemoteException {
            VLog.i(TAG, "[removeBindDeviceResultCallback]" );
            UIService.this.removeBindDeviceResultCallback();
        }

        @Override
        public void addAuthResultCallback(IAuthResultCallback callback) throws RemoteException {
            VLog.i(TAG, "[addAuthResultCallback]" );
            // Replaces any auth callback registered earlier; onAuthResult reports to this one.
            UIService.this.addAuthResultCallback(callback);
        }

        @Override
        public void removeAuthResultCallback() throws RemoteException {
            VLog.i(TAG, "[removeBindDeviceResultCallback]" );
            UIService.this.removeAuthResultCallback();
        }

        @Override
        public int checkServiceIfInUsing(String productId, String deviceId) throws RemoteException {
            return 0;
        }
    }
}
