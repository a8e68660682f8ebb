/*
 * Converts between three callback styles: Handler.Callback messages, IPluginLoadListener, and the
 * Binder-based IVOptCallback. A result travels as a Message whose what is SUCCESS_MSG, ERROR_MSG
 * or TIMEOUT_MSG, arg1 the code and obj the text; the call and handle helpers build such messages,
 * and the adapter methods translate in either direction. Each helper taking a callback target does
 * nothing when it is null, except the reflection helpers, which need a non-null object.
 */
package com.vivo.iot.plugin.sdk.internal.adapter;

import android.os.Handler.Callback;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.plugin.sdk.internal.IPluginLoadListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CallbackAdapter {

    /**
     * Values stored in Message.what; every adapter switches on them, so they must stay distinct.
     */
    public static final int SUCCESS_MSG = 1;
    public static final int ERROR_MSG = 2;
    public static final int TIMEOUT_MSG = 3;

	private static final String TAG = "CallbackAdapter";

	public static IVOptCallback sCallback;

    public static void handleCallbackSuccess(String message, Callback callback) {
        // Both handleCallback helpers report code 0; use callSuccess or callError to pass a real
        // code.
        if (callback != null)
            callback.handleMessage(successMsg(0, message));
    }

    public static void handleCallbackError(String message, Callback callback) {
        if (callback != null)
            callback.handleMessage(errorMsg(0, message));
    }

    public static void callSuccess(int errorCode, String message, Callback callback) {
        if (callback != null)
            callback.handleMessage(successMsg(errorCode, message));
    }

    public static void callError(int errorCode, String message, Callback callback) {
        if (callback != null)
            callback.handleMessage(errorMsg(errorCode, message));
    }

    public static void callTimeout(int errorCode, String message, Callback callback) {
        if (callback != null)
            callback.handleMessage(timeoutMsg(errorCode, message));
    }

    public static Message successMsg(int errorCode, String message) {
        Message msg = new Message();
        msg.what = SUCCESS_MSG;
        msg.arg1 = errorCode;
        msg.obj = message;
        return msg;
    }

    /**
     * Carries a Parcelable in obj; the adapters below that cast obj to String throw
     * ClassCastException if given such a message.
     */
    public static Message successMsg(int errorCode, Parcelable param) {
        Message msg = new Message();
        msg.what = SUCCESS_MSG;
        msg.arg1 = errorCode;
        msg.obj = param;
        return msg;
    }

    public static Message errorMsg(int errorCode, String message) {
        Message msg = new Message();
        msg.what = ERROR_MSG;
        msg.arg1 = errorCode;
        msg.obj = message;
        return msg;
    }

    public static Message timeoutMsg(int errorCode, String message) {
        Message msg = new Message();
        msg.what = TIMEOUT_MSG;
        msg.arg1 = errorCode;
        msg.obj = message;
        return msg;
    }

	public static Callback IPluginLoadListenerCallback2HandlerCallback(final IPluginLoadListener listener) {
		return new Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Only success and error reach the listener; timeouts and unknown codes are
				// dropped and arg1 is discarded. Returning true marks every message as handled.
				switch (msg.what) {
				case SUCCESS_MSG:
					if (listener != null)
						listener.onSuccess((String) msg.obj);
					break;
				case ERROR_MSG:
					if (listener != null)
						listener.onError((String) msg.obj);
					break;
				default:
					break;
				}
				return true;
			}
		};
	}

	public static IVOptCallback handlerCallback2IVOptCallback(final Callback callback) {
		// Wraps a Handler.Callback as a Binder stub so another process can report results; each
		// call runs on whatever thread delivers the Binder call and arrives as a message from
		// successMsg, errorMsg or timeoutMsg.
		return new IVOptCallback.Stub() {
			@Override
			public void onSccuess(int code, String message) throws RemoteException {
				if (callback != null)
					callback.handleMessage(successMsg(code, message));
			}

			@Override
			public void onError(int code, String message) throws RemoteException {
				if (callback != null)
					callback.handleMessage(errorMsg(code, message));
			}

			@Override
			public void onTimeout(int code, String message) throws RemoteException {
				if (callback != null)
					callback.handleMessage(timeoutMsg(code, message));
			}
		};
	}

	public static void successCallback(int code, String message, IVOptCallback operationCallback) {
		try {
			if (operationCallback != null) {
				// A RemoteException, for example when the remote process has died, is printed and
				// swallowed, so the caller cannot tell delivery failed.
				operationCallback.onSccuess(code, message);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void errorCallback(int code, String message, IVOptCallback operationCallback) {
		try {
			if (operationCallback != null) {
				operationCallback.onError(code, message);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void timeoutCallback(int code, String message, IVOptCallback operationCallback) {
		try {
			if (operationCallback != null) {
				operationCallback.onTimeout(code, message);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static Callback IVOptCallback2HandlerCallback(final IVOptCallback iv) {
		return new Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Inverse of handlerCallback2IVOptCallback: callError(5, "x", cb) with cb from
				// this adapter builds what=2, arg1=5, obj="x" and ends in iv.onError(5, "x").
				switch (msg.what) {
				case SUCCESS_MSG:
					if (iv != null)
						successCallback(msg.arg1, (String) msg.obj, iv);
					break;
				case ERROR_MSG:
					if (iv != null)
						errorCallback(msg.arg1, (String) msg.obj, iv);
					break;
				case TIMEOUT_MSG:
					if (iv != null)
						timeoutCallback(msg.arg1, (String) msg.obj, iv);
					break;
				default:
					break;
				}
				return true;
			}
		};
	}

	public static void IOperationCallbackSuccess(Object o, int code, String message) {
		// Calls onSccuess(int, String) by reflection on any object; getMethod finds only public
		// methods, inherited ones included, and a null o throws NullPointerException before the
		// try.
		Class<?> sonClass = o.getClass();
		try {
			Method sonMethod = sonClass.getMethod("onSccuess", int.class, String.class);
			sonMethod.setAccessible(true);
			// Failures are printed rather than rethrown, including an exception thrown inside the
			// target, which arrives wrapped in InvocationTargetException.
			sonMethod.invoke(o, code, message);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	}

	public static void IOperationCallbackError(Object o, int code, String message) {
		Class<?> sonClass = o.getClass();
		try {
			// Same lookup and error handling as IOperationCallbackSuccess, for onError.
			Method sonMethod = sonClass.getMethod("onError", int.class, String.class);
			sonMethod.setAccessible(true);
			sonMethod.invoke(o, code, message);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	}

	public static void IOperationCallbackTimeout(Object o, int code, String message) {
		Class<?> sonClass = o.getClass();
		try {
			Method sonMethod = sonClass.getMethod("onTimeout", int.class, String.class);
			sonMethod.setAccessible(true);
			sonMethod.invoke(o, code, message);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	}

}
