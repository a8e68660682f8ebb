package com.vivo.aiarch.easyipc.core.channel;

import android.os.Parcelable;

import com.vivo.aiarch.easyipc.core.entity.BinderInfo;
import com.vivo.aiarch.easyipc.core.entity.RequestEnvelope;
import com.vivo.aiarch.easyipc.core.entity.RequestInfo;
import com.vivo.aiarch.easyipc.core.entity.ResponseEnvelope;
import com.vivo.aiarch.easyipc.core.sender.SenderFactory;
import com.vivo.aiarch.easyipc.core.wrapper.ArgInfo;
import com.vivo.aiarch.easyipc.core.wrapper.TargetInfo;
import com.vivo.aiarch.easyipc.exception.EasyIpcException;
import com.vivo.aiarch.easyipc.log.EasyIpcLog;
import com.vivo.aiarch.easyipc.service.InterceptorRegistry;
import com.vivo.aiarch.easyipc.service.ServiceLocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * The receiving end of a channel: runs each request on the registered service its target names,
 * or, for a channel made around a callback object, on that object.
 */
public class ServiceChannel extends IpcChannel.IpcChannelStub {
    private final Object callback;

    /**
     * Serves the services registered in ServiceLocator.
     */
    public ServiceChannel() {
        this(null);
    }

    /**
     * Serves the one object, a callback handed to another process.
     */
    public ServiceChannel(Object callback) {
        this.callback = callback;
    }

    /**
     * A request without method is the handshake of getService: it succeeds when the target is
     * served here.
     */
    @Override
    public ResponseEnvelope send(RequestEnvelope request) {
        TargetInfo target = request == null ? null : request.getTarget();
        if (target == null) {
            return new ResponseEnvelope(EasyIpcException.ERROR_SERVICE_NOT_FOUND, "request without target");
        }
        if (request.getMethod() == null) {
            if (callback == null && !ServiceLocator.getInstance().isRegistered(target.getClassName())) {
                return new ResponseEnvelope(EasyIpcException.ERROR_SERVICE_NOT_FOUND,
                        "service not registered: " + target.getClassName());
            }
            return new ResponseEnvelope(new ArgInfo(target.getClassName(), null));
        }
        if (callback == null) {
            InterceptorRegistry.getInstance().onRequest(new RequestInfo(request));
        }
        try {
            Object service = callback != null ? callback : ServiceLocator.getInstance().getService(target.getClassName());
            Class<?> clazz = target.getTargetClass();
            Method method = clazz == null ? null : request.getMethod().findMethod(clazz);
            if (method == null) {
                return new ResponseEnvelope(EasyIpcException.ERROR_METHOD_NOT_FOUND,
                        "no method " + request.getMethod().getMethodName() + " in " + target.getClassName());
            }
            Object result = method.invoke(service, unwrap(request.getArgs(), method.getParameterTypes(), target));
            return new ResponseEnvelope(new ArgInfo(target.getClassName(), result));
        } catch (EasyIpcException e) {
            return new ResponseEnvelope(e.getErrorCode(), e.getMessage());
        } catch (InvocationTargetException e) {
            EasyIpcLog.error("service method threw", e.getCause());
            return new ResponseEnvelope(EasyIpcException.ERROR_INVOKE, String.valueOf(e.getCause()));
        } catch (IllegalAccessException | IllegalArgumentException e) {
            return new ResponseEnvelope(EasyIpcException.ERROR_INVOKE, e.toString());
        }
    }

    /**
     * A callback object crosses the binder as a channel made around it (see wrap); it is turned
     * back into a proxy of the parameter's interface that calls through that channel.
     */
    private static Object[] unwrap(ArgInfo[] args, Class<?>[] types, TargetInfo target) {
        if (args == null) {
            return null;
        }
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Object value = args[i] == null ? null : args[i].getValue();
            if (value instanceof BinderInfo && i < types.length && types[i].isInterface()) {
                TargetInfo callbackTarget = new TargetInfo(types[i], target.getPkgName(), 0);
                value = Proxy.newProxyInstance(types[i].getClassLoader(), new Class<?>[]{types[i]},
                        new ProxyInvocationHandler(SenderFactory.create(((BinderInfo) value).getChannel(), callbackTarget)));
            }
            values[i] = value;
        }
        return values;
    }

    /**
     * Arguments as they cross the binder: a non-parcelable object passed for an interface
     * parameter of the app's own types is a callback, sent as a channel around it.
     */
    public static ArgInfo[] wrap(Method method, Object[] args) {
        if (args == null) {
            return null;
        }
        Class<?>[] types = method.getParameterTypes();
        ArgInfo[] result = new ArgInfo[args.length];
        for (int i = 0; i < args.length; i++) {
            Class<?> type = types[i];
            Object value = args[i];
            if (value != null && type.isInterface() && !(value instanceof Parcelable)
                    && !type.getName().startsWith("java.") && !type.getName().startsWith("android.")) {
                value = new BinderInfo(new ServiceChannel(value), type.getName(), 0);
            }
            result[i] = new ArgInfo(type.getName(), value);
        }
        return result;
    }
}
