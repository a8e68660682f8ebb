package com.vivo.iot.plugin.sdk.internal.adapter;

import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.plugin.sdk.internal.IPluginLoadListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CallbackAdapter {

    /**
     * Handler Message What Type 成功消息
     */
    public static final int SUCCESS_MSG = 1;
    /**
     * Handler Message What Type 错误消息
     */
    public static final int ERROR_MSG = 2;
    /**
     * Handler Message What Type 超时消息
     */
    public static final int TIMEOUT_MSG = 3;

    /**
     * Reports success with code 0, for callers that have only a result string; handleCallbackError
     * does the same for errors.
     */
    public static void handleCallbackSuccess(String result, Handler.Callback callback) {
        if (callback != null) {
            callback.handleMessage(successMsg(0, result));
        }
    }

    public static void handleCallbackError(String errData, Handler.Callback callback) {
        if (callback != null) {
            callback.handleMessage(errorMsg(0, errData));
        }
    }


    /**
     * Puts the caller's code into arg1 instead of fixing it at 0.
     */
    public static void callSuccess(int errCode, String errData, Handler.Callback callback) {
        if (callback != null) {
            callback.handleMessage(successMsg(errCode, errData));
        }
    }

    public static void callError(int errCode, String errData, Handler.Callback callback) {
        if (callback != null) {
            callback.handleMessage(errorMsg(errCode, errData));
        }
    }

    public static void callTimeout(int errCode, String errData, Handler.Callback callback) {
        if (callback != null) {
            callback.handleMessage(timeoutMsg(errCode, errData));
        }
    }

    /**
     * Example: successMsg(200, "ok") gives what=1, arg1=200 and obj="ok"; the error and timeout
     * factories differ only in what (2 and 3).
     */
    public static Message successMsg(int errCode, String result) {
        Message msg = new Message();
        msg.what = SUCCESS_MSG;
        msg.arg1 = errCode;
        msg.obj = result;
        return msg;
    }

    /**
     * Same layout with a Parcelable payload. The converters in this class cast obj to String, so a
     * message built here must only go to callbacks that expect a Parcelable.
     */
    public static Message successMsg(int errCode, Parcelable result) {
        Message msg = new Message();
        msg.what = SUCCESS_MSG;
        msg.arg1 = errCode;
        msg.obj = result;
        return msg;
    }

    public static Message errorMsg(int errCode, String errData) {
        Message msg = new Message();
        msg.what = ERROR_MSG;
        msg.arg1 = errCode;
        msg.obj = errData;
        return msg;
    }

    public static Message timeoutMsg(int errCode, String errData) {
        Message msg = new Message();
        msg.what = TIMEOUT_MSG;
        msg.arg1 = errCode;
        msg.obj = errData;
        return msg;
    }

    /**
     * Wraps an IPluginLoadListener as a Handler.Callback. SUCCESS_MSG goes to onSuccess and
     * ERROR_MSG to onError, with obj cast to String; arg1 is dropped, and TIMEOUT_MSG and any
     * other what are ignored. With a null listener, the callback consumes every message without
     * effect.
     */
    public static Handler.Callback IPluginLoadListenerCallback2HandlerCallback(IPluginLoadListener listener) {
        Handler.Callback handlerCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case SUCCESS_MSG:
                        if (listener != null) {
                            listener.onSuccess((String)msg.obj);
                        }
                        break;
                    case ERROR_MSG:
                        if(listener != null) {
                            listener.onError((String)msg.obj);
                        }

                    break;
                default:
                        break;
                }
                // Returning true for every message, even unhandled ones, means a Handler using
                // this callback never falls through to its own handleMessage.
                return true;
            }
        };

        return handlerCallback;
    }
    /**
     * HandlerCallback转IVoptCallback
     *
     * @param callback the callBack
     * @return IVOptCallBack
     */
    public static IVOptCallback handlerCallback2IVOptCallback(final Handler.Callback callback) {
        IVOptCallback.Stub iVOptCallBack = new IVOptCallback.Stub() {
            @Override
            public void onSccuess(int errCode, String errData)
                    throws RemoteException {
                if (callback != null) {
                    callback.handleMessage(successMsg(errCode, errData));
                }
            }

            @Override
            public void onError(int errCode, String errData)
                    throws RemoteException {
                if (callback != null) {
                    callback.handleMessage(errorMsg(errCode, errData));
                }
            }

            @Override
            public void onTimeout(int errCode, String errData) throws RemoteException {
                if (callback != null) {
                    callback.handleMessage(timeoutMsg(errCode, errData));
                }

            }
        };
        return iVOptCallBack;
    }

    /**
     * Logs the code, data and callback before calling. A RemoteException, such as one from a dead
     * remote process, is printed and swallowed, so the caller never learns that delivery failed.
     */
    public static void successCallback(int code, String data, IVOptCallback callback) {
        if (callback != null) {
            try {
                Log.d("ContentValues","code = " + code + " , msg = " + data + ", callback = " + callback);
                callback.onSccuess(code, data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as successCallback but without the log line.
     */
    public static void errorCallback(int code, String data, IVOptCallback callback) {
        if (callback != null) {
            try {
                callback.onError(code, data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void timeoutCallback(int code, String data, IVOptCallback callback) {
        if (callback != null) {
            try {
                callback.onTimeout(code, data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * IVoptCallback转Handler.Callback
     *
     * @param listener listener
     * @return the Handler.Callback
     */
    public static Handler.Callback IVOptCallback2HandlerCallback(final IVOptCallback listener) {
        Handler.Callback callback = new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case SUCCESS_MSG:
                        if (listener != null) {
                            successCallback(msg.arg1, (String) msg.obj, listener);
                        }
                        break;
                    case ERROR_MSG:
                        if (listener != null) {
                            errorCallback(msg.arg1, (String) msg.obj, listener);
                        }
                        break;
                    case TIMEOUT_MSG:
                        if (listener != null) {
                            timeoutCallback(msg.arg1, (String) msg.obj, listener);
                        }
                        break;
                    default:
                        break;
                }
                    // Reports every message as handled, even one with an unknown what value.
                    return  true;
                }
            };
            return  callback;
        }


    /**
     * Calls a public onSccuess(int, String) found on the callback's runtime class, so any object
     * with that method works, whatever interface it implements. The callback must be non-null,
     * because getClass() runs outside the try. A missing method, or an exception thrown by the
     * method, is printed and swallowed.
     */
    public static void IOperationCallbackSuccess(Object callback,  int code, String data) {
        Class clazz = callback.getClass();
        try {
            Method method = clazz.getMethod("onSccuess", new Class[] {int.class, String.class});
            method.setAccessible(true);
            method.invoke(callback, code, data);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same reflective call for onError(int, String), with the same null and failure rules.
     */
    public static void IOperationCallbackError(Object callback,  int code, String data) {
        Class clazz = callback.getClass();
        try {
            Method method = clazz.getMethod("onError", new Class[] {int.class, String.class});
            method.setAccessible(true);
            method.invoke(callback, code, data);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same reflective call for onTimeout(int, String).
     */
    public static void IOperationCallbackTimeout(Object callback,  int code, String data) {
        Class clazz = callback.getClass();
        try {
            Method method = clazz.getMethod("onTimeout", new Class[] {int.class, String.class});
            method.setAccessible(true);
            method.invoke(callback, code, data);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
