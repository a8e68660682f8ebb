/*
 * Implements IUIHandle by passing each request to a RemoteUIHandle built from the given Context in
 * the constructor. Every forwarding method checks that handle first: once release() has cleared
 * it, the call only writes a debug log. A RemoteException from the handle is logged and swallowed,
 * so query methods fall back to null or -1 rather than throwing. The IResult overloads of
 * startScan and stopScan adapt a plugin-style result callback to ICallbackResult. No method
 * assigns the handle again after release(), so a released proxy stays inert.
 */
package com.vivo.connectcenter;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.connect.center.plugins.IResult;
import com.vivo.connectcenter.common.utils.VLog;
import com.vivo.connectcenter.proxy.RemoteUIHandle;

import java.util.List;

public class UIHandleProxy implements IUIHandle {

	private static final String TAG = "UIHandleProxy";
	/**
	 * Set in the constructor and cleared only by release(); the null checks below exist for the
	 * period after release().
	 */
	private RemoteUIHandle uiHandle;
	private final Context mContext;
	private String mLoadType;

	public UIHandleProxy(Context context, String loadType) {
		this.mContext = context;
		this.mLoadType = loadType;
		this.uiHandle = new RemoteUIHandle(context);
	}

	/**
	 * Returns true only when the load type given to the constructor equals "remote"; a null load
	 * type gives false.
	 */
	boolean isUIServiceInSamePrecess() {
		return TextUtils.equals(mLoadType, "remote") ? true : false;
	}

	/**
	 * Passes straight through without the null check the other methods use, so it needs release()
	 * not to have run.
	 */
	public void initConnection() {
		uiHandle.initConnection();
	}

	@Override
	public void getDeviceById(String deviceId, IDeviceResult back) {
		try {
			if (uiHandle == null) {
				VLog.d(TAG, "getDeviceById in uiHandle is null " + deviceId);
			} else {
				VLog.d(TAG, "getDeviceById in UIHandleProxy " + deviceId);
				uiHandle.getDeviceById(deviceId, back);
			}
		} catch (RemoteException e) {
			VLog.e(TAG, "getDeviceById in UIHandleProxy " + e.getMessage());
		}
	}

	/**
	 * Returns the handle's list, or null both after release() and when the remote call fails, so
	 * callers must handle null.
	 */
	@Override
	public List<String> supportServiceRequestByDevice(String deviceId) {
		if (uiHandle == null) {
			VLog.d(TAG, "supportServiceRequestByDevice in uiHandle is null " + deviceId);
			return null;
		}
		try {
			return uiHandle.supportServiceRequestByDevice(deviceId);
		} catch (RemoteException e) {
			VLog.e(TAG, "supportServiceRequestByDevice in UIHandleProxy " + e.getMessage());
		}
		return null;
	}

	/**
	 * Returns -1 both after release() and on a RemoteException, so a caller sees the same value
	 * for either failure.
	 */
	@Override
	public int checkServiceIfInUsing(String service, String deviceId) {
		if (uiHandle == null) {
			VLog.d(TAG, "checkServiceIfInUsing in uiHandle is null " + service);
			return -1;
		}
		try {
			return uiHandle.checkServiceIfInUsing(service, deviceId);
		} catch (RemoteException e) {
			VLog.e(TAG, "checkServiceIfInUsing in UIHandleProxy " + e.getMessage());
		}
		return -1;
	}

	@Override
	public void requestDeviceConnections(List<String> deviceIds, ICallbackResult back) {
		try {
			if (uiHandle == null) {
				VLog.d(TAG, "requestDeviceConnections in uiHandle is null ");
			} else {
				uiHandle.requestDeviceConnections(deviceIds, back);
			}
		} catch (RemoteException e) {
			VLog.e(TAG, "getDeviceConnection in UIHandleProxy " + e.getMessage());
		}
	}

	@Override
	public void getPropertyInfo(String deviceId, String property, ICallbackResult back) {
		try {
			if (uiHandle == null) {
				VLog.d(TAG, "getPropertyInfo in uiHandle is null ");
			} else {
				uiHandle.getPropertyInfo(deviceId, property, back);
			}
		} catch (RemoteException e) {
			VLog.e(TAG, "getPropertyInfo in UIHandleProxy " + e.getMessage());
		}
	}

	@Override
	public void onServiceDispatch(String deviceId, String packageName, ICallbackResult back) {
		try {
			if (uiHandle == null) {
				VLog.d(TAG, "onServiceDispatch in uiHandle is null ");
			} else {
				uiHandle.onServiceDispatch(deviceId, packageName, back);
			}
		} catch (RemoteException e) {
			VLog.e(TAG, "onServiceDispatch error." + e.getMessage());
		}
	}

	@Override
	public void onDispatchAction(String deviceId, String packageName, String action, ICallbackResult back) {
		try {
			if (uiHandle == null) {
				VLog.d(TAG, "onDispatchAction in uiHandle is null ");
			} else {
				uiHandle.onDispatchAction(deviceId, packageName, action, back);
			}
		} catch (RemoteException e) {
			VLog.e(TAG, "onDispatchAction error." + e.getMessage());
		}
	}

	@Override
	public void bundleTransmit(String key, String deviceId, Bundle bundle, IBundleMessageCallback back) {
		try {
			if (uiHandle == null) {
				VLog.d(TAG, "bundleTransmit in uiHandle is null ");
			} else {
				uiHandle.bundleTransmit(key, deviceId, bundle, back);
			}
		} catch (RemoteException e) {
			VLog.e(TAG, "bundleTransmit error." + e.getMessage());
		}
	}

	@Override
	public void startScan(ICallbackResult back, IScanResultCallback hback) {
		VLog.i(TAG, "[startScan]");
		try {
			if (uiHandle == null) {
				VLog.d(TAG, "startScan in uiHandle is null ");
			} else {
				uiHandle.startScan(back, hback);
			}
		} catch (RemoteException e) {
			VLog.e(TAG, "startScan error." + e);
		}
	}

	/**
	 * Wraps the IResult in an ICallbackResult binder: the result code passes through unchanged and
	 * the message goes into a Bundle under "msg", so (0, "ok") becomes onResult(0, {msg=ok}). With
	 * a null back the scan still starts and its results are dropped.
	 */
	public void startScan(IResult back, IScanResultCallback hback) {
		ICallbackResult ircCallback = new ICallbackResult.Stub() {

			@Override
			public void onCallbackResult(int code, String msg) throws RemoteException {
				if (back != null) {
					Bundle bundle = new Bundle();
					bundle.putString("msg", msg);
					back.onResult(code, bundle);
				}
			}
		};
		startScan(ircCallback, hback);
	}

	@Override
	public void stopScan(ICallbackResult back) {
		VLog.i(TAG, "[stopScan]");
		try {
			if (uiHandle == null) {
				VLog.d(TAG, "stopScan in uiHandle is null ");
			} else {
				uiHandle.stopScan(back);
			}
		} catch (RemoteException e) {
			VLog.e(TAG, "stopScan error." + e);
		}

	}

	/**
	 * Same adaptation as the IResult startScan: code passed through, message put in a Bundle under
	 * "msg", and a null back drops the result.
	 */
	public void stopScan(IResult back) {
		stopScan(new ICallbackResult.Stub() {

			@Override
			public void onCallbackResult(int code, String msg) throws RemoteException {
				if (back != null) {
					Bundle bundle = new Bundle();
					bundle.putString("msg", msg);
					back.onResult(code, bundle);
				}
			}
		});
	}

	@Override
	public void addCallback(String packageName, IUpdateUIListener callback) {
		try {
			if (uiHandle == null) {
				VLog.d(TAG, "addCallback in uiHandle is null ");
			} else {
				uiHandle.addCallback(packageName, callback);
			}
		} catch (RemoteException e) {
			VLog.e(TAG, "addCallback error." + e.getMessage());
		}
	}

	@Override
	public void removeCallback(String packageName, IUpdateUIListener callback) {
		try {
			if (uiHandle == null) {
				VLog.d(TAG, "removeCallback in uiHandle is null ");
			} else {
				uiHandle.removeCallback(packageName, callback);
			}
		} catch (RemoteException e) {
			VLog.e(TAG, "removeCallback error." + e.getMessage());
		}
	}

	/**
	 * Dereferences uiHandle without a null check, so it must be called before release(); the cast
	 * also requires the listener returned for that package to be an ICardListener or null.
	 */
	public ICardListener getCallBack(String packageName) {
		return (ICardListener) uiHandle.getCardListener(packageName);
	}

	/**
	 * Exposes the handle's binder rather than one of its own, and like getCallBack needs uiHandle
	 * to be non-null.
	 */
	@Override
	public IBinder asBinder() {
		return uiHandle.asBinder();
	}

	@Override
	public void addBindDeviceResultCallback(IBindDeviceResultCallback callback) {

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

	/**
	 * Releases the handle once and clears the field; a second call finds null and does nothing,
	 * and later forwarding calls only log.
	 */
	public void release() {
		if (uiHandle != null) {
			uiHandle.release();
			uiHandle = null;
		}
	}
}
