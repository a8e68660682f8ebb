/*
 * Converts plugin operation results between three callback shapes: Android Handler.Callback taking
 * a Message, the IVOptCallback binder interface, and IPluginLoadListener. Each result travels as a
 * Message whose what is SUCCESS_MSG, ERROR_MSG or TIMEOUT_MSG, whose arg1 holds the caller's
 * operation or error code, and whose obj holds the payload. The adapters chain: a binder call on a
 * stub from handlerCallback2IVOptCallback becomes a Message, and a Handler.Callback from
 * IVOptCallback2HandlerCallback turns it back into a binder call. Every delivery calls
 * handleMessage directly on the calling thread instead of posting to a Handler queue.
 */
package com.vivo.iot.plugin.sdk.internal.adapter;

import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.plugin.sdk.internal.IPluginLoadListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CallbackAdapter {
    private static final String TAG = CallbackAdapter.class.getSimpleName();

    public static IVOptCallback sCallback;
    /**
     * IPluginLoadListenerCallback2HandlerCallback matches the literals 1 and 2 rather than these
     * names, so renumbering them means updating that switch too.
     */
    public static final int SUCCESS_MSG =1;
    public static final int ERROR_MSG    =2;
    public static final int TIMEOUT_MSG =3;

    /**
     * Sends a success Message with arg1 fixed at 0. A null handler makes the call a no-op.
     */
    public static void handleCallbackSuccess(String result , Handler.Callback handler){
        if (handler != null) {
            handler.handleMessage(successMsg(0,result));
        }
    }

    public static void handleCallbackError(String error , Handler.Callback handler){
        if (handler != null) {
            handler.handleMessage(errorMsg(0,error));
        }
    }

    /**
     * Like handleCallbackSuccess, but the caller chooses the arg1 code.
     */
    public static void callSuccess(int successCode , String result , Handler.Callback handler) {
        if (handler != null) {
            handler.handleMessage(successMsg(successCode, result));
        }
    }

    public static void callError(int errCode , String error , Handler.Callback handler) {
        if (handler != null) {
            handler.handleMessage(errorMsg(errCode, error));
        }
    }

    /**
     * Timeout counterpart of callError; the Message is built by timeoutMsg.
     */
    public static void callTimeout(int errCode , String error , Handler.Callback handler) {
        if (handler != null) {
            handler.handleMessage(timeoutMsg(errCode, error));
        }
    }

    /**
     * Builds a fresh Message with new instead of Message.obtain. For example, successMsg(5, "ok")
     * gives what=1, arg1=5, obj="ok".
     */
    public static Message successMsg(int what , String result) {
        Message message = new Message();
        message.what = SUCCESS_MSG;
        message.arg1 = what;
        message.obj = result;
        return message;
    }


    /**
     * Same layout, but obj holds a Parcelable, so only a receiver that expects that type can read
     * the payload.
     */
    public static Message successMsg(int what , Parcelable result) {
        Message message = new Message();
        message.what = SUCCESS_MSG;
        message.arg1 = what;
        message.obj = result;
        return message;
    }

    public static Message errorMsg(int what , String error) {
        Message message = new Message();
        message.what = ERROR_MSG;
        message.arg1 = what;
        message.obj = error;
        return message;
    }

    public static Message timeoutMsg(int what , String data) {
        Message message = new Message();
        message.what = TIMEOUT_MSG;
        message.arg1 = what;
        message.obj = data;
        return message;
    }

    /**
     * Success and error pass only obj, cast to String, to the listener, and the arg1 code is
     * dropped. Timeout and any other what value fall through to default and are ignored. The
     * callback always returns true, so the message counts as handled.
     */
    public static Handler.Callback IPluginLoadListenerCallback2HandlerCallback(final IPluginLoadListener listener){
        Handler.Callback callback = new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                switch (msg.what) {
                    case 1 :
                        if (listener != null) {
                            listener.onSuccess((String) msg.obj);
                        }
                        break;
                    case 2 :
                        if (listener != null) {
                            listener.onError((String)msg.obj);
                        }
                        break;

                    default:
                        break;
                }
                return true;
            }
        };
        return callback;
    }

    /**
     * Each incoming binder method becomes a Message with the binder's code in arg1, handed to
     * callback on whatever thread the call arrives on.
     */
    public static IVOptCallback handlerCallback2IVOptCallback(final Handler.Callback callback){
        IVOptCallback optCallback = new IVOptCallback.Stub() {
            @Override
            public void onSccuess(int opt, String data) throws RemoteException {
                if (callback != null) {
                    callback.handleMessage(successMsg(opt, data));
                }
            }

            @Override
            public void onError(int errCode, String errorData) throws RemoteException {
                if (callback != null) {
                    callback.handleMessage(errorMsg(errCode, errorData));
                }
            }

            @Override
            public void onTimeout(int code, String msg) throws RemoteException {
                if (callback != null) {
                    callback.handleMessage(timeoutMsg(code, msg));
                }
            }
        };
        return optCallback;
    }

    /**
     * A RemoteException, such as one from a dead remote process, is printed and swallowed, so the
     * caller carries on. A null callback is skipped.
     */
    public static void successCallback(int code , String data , IVOptCallback callback) {
        if (callback != null) {
            try {
                callback.onSccuess(code, data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void errorCallback(int code , String data , IVOptCallback callback) {
        if (callback != null) {
            try {
                callback.onError(code, data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void timeoutCallback(int code , String data , IVOptCallback callback) {
        if (callback != null) {
            try {
                callback.onTimeout(code, data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reverse of handlerCallback2IVOptCallback: it reads what and forwards arg1 and obj to the
     * matching binder method. Wrapping one adapter inside the other passes each call through with
     * its code and data unchanged.
     */
    public static Handler.Callback IVOptCallback2HandlerCallback(final IVOptCallback listener){
        Handler.Callback callback = new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                switch (msg.what) {
                    case SUCCESS_MSG:
                        if (listener != null) {
                            successCallback(msg.arg1, (String) msg.obj, listener);
                        }
                        break;
                    case ERROR_MSG :
                        if (listener != null) {
                            errorCallback(msg.arg1, (String)msg.obj, listener);
                        }
                        break;
                    case TIMEOUT_MSG:
                        if (listener != null) {
                            timeoutCallback(msg.arg1, (String)msg.obj, listener);
                        }

                        break;

                    default:
                        break;
                }
                return true;
            }
        };
        return callback;
    }

    /**
     * getMethod finds only a public onSccuess(int, String) on the runtime class or its supertypes.
     * Failures in lookup, in access, or thrown by the target, which come wrapped in
     * InvocationTargetException, are printed and not rethrown.
     */
    public static void IOperationCallbackSuccess(Object callback ,int what, String data) {
        //使用反射机制调用Callback方法
        Class<?> clazz = callback.getClass();
        try {
            Method onSuccess = clazz.getMethod("onSccuess",int.class , String.class);
            onSuccess.setAccessible(true);
            onSuccess.invoke(callback,what,data);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reflective pattern for onError(int, String).
     */
    public static void IOperationCallbackError(Object callback ,int ret,String msg) {
        //使用反射机制调用Callback方法
        Class<?> clazz = callback.getClass();
        try {
            Method onError = clazz.getMethod("onError",int.class,String.class);
            onError.setAccessible(true);
            onError.invoke(callback,ret,msg);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reflective pattern for onTimeout(int, String).
     */
    public static void IOperationCallbackTimeout(Object callback ,int ret,String data) {
        //使用反射机制调用Callback方法
        Class<?> clazz = callback.getClass();
        try {
            Method onTimeout = clazz.getMethod("onTimeout",int.class,String.class);
            onTimeout.setAccessible(true);
            onTimeout.invoke(callback,ret,data);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
