/*
 * Base IUIHandle stub that owns the executor and the connection setup used by subclasses. Every
 * interface method here is an empty default, returning null or 0 where a value is needed. The
 * constructor registers the package name with ConnectCenterConnection. release() stops the
 * executor and releases the connection, after which subclasses see a null executor.
 */
package com.vivo.connectcenter.proxy;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.vivo.connectcenter.IAuthResultCallback;
import com.vivo.connectcenter.IBindDeviceResultCallback;
import com.vivo.connectcenter.IBundleMessageCallback;
import com.vivo.connectcenter.ICallbackResult;
import com.vivo.connectcenter.IDeviceResult;
import com.vivo.connectcenter.IScanResultCallback;
import com.vivo.connectcenter.IUIHandle;
import com.vivo.connectcenter.IUpdateUIListener;
import com.vivo.connectcenter.service.ConnectCenterConnection;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UIHandleBase extends IUIHandle.Stub {
    /**
     * One core thread, one maximum thread and an unbounded queue. Submitted tasks therefore run
     * one at a time in submission order, and submit never rejects because the queue is full. The
     * 1000 ms keep-alive has no effect on the single core thread unless core-thread timeout is
     * enabled.
     */
    protected ExecutorService mExecutorService = new ThreadPoolExecutor(1, 1,
            1000, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * context.getPackageName() is called directly, so context must not be null here.
     */
    public UIHandleBase(Context context) {
        ConnectCenterConnection.getInstance(context).setPackageName(context.getPackageName());
    }

    /**
     * Call this only once. shutdownNow interrupts the running task and discards the queued ones,
     * and a second call would throw NullPointerException on the now-null field.
     */
    public void release() {
        mExecutorService.shutdownNow();
        // Setting the field to null is what makes later calls in subclasses hit their null check
        // and return.
        mExecutorService = null;
        ConnectCenterConnection.release();
    }

    /**
     * Empty default: a subclass that does not override a method silently drops the call.
     */
    @Override
    public void onServiceDispatch(String deviceId, String dispatchJson, ICallbackResult callback) throws RemoteException {

    }

    @Override
    public void onDispatchAction(String deviceId, String dispatchType, String dispatchJson, ICallbackResult callback) throws RemoteException {

    }

    @Override
    public void bundleTransmit(String deviceId, String transmitType, Bundle data, IBundleMessageCallback iBundleMessageCallback) throws RemoteException {

    }

    @Override
    public void addCallback(String deviceId, IUpdateUIListener iUpdateUIListener) throws RemoteException {

    }

    @Override
    public void addBindDeviceResultCallback(IBindDeviceResultCallback callback) throws RemoteException {

    }

    @Override
    public void removeCallback(String deviceId, IUpdateUIListener iUpdateUIListener) throws RemoteException {

    }

    /**
     * Null here and 0 in checkServiceIfInUsing below are the values callers get when a subclass
     * does not override these methods.
     */
    @Override
    public List<String> supportServiceRequestByDevice(String deviceId) throws RemoteException {
        return null;
    }

    @Override
    public int checkServiceIfInUsing(String deviceId, String serviceId) throws RemoteException {
        return 0;
    }

    @Override
    public void getDeviceById(String id, IDeviceResult deviceResult) throws RemoteException {

    }

    @Override
    public void requestDeviceConnections(List<String> devices, ICallbackResult callback) throws RemoteException {

    }

    @Override
    public void getPropertyInfo(String deviceId, String propertyType, ICallbackResult callback) throws RemoteException {

    }

    @Override
    public void startScan(ICallbackResult callback, IScanResultCallback scanResultCallback) throws RemoteException {

    }

    @Override
    public void stopScan(ICallbackResult callback) throws RemoteException {

    }

    @Override
    public void removeBindDeviceResultCallback() throws RemoteException {

    }

    @Override
    public void addAuthResultCallback(IAuthResultCallback callback) throws RemoteException {

    }

    @Override
    public void removeAuthResultCallback() throws RemoteException {

    }
}
