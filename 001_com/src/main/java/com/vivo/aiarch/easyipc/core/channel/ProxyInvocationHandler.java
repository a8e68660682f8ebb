package com.vivo.aiarch.easyipc.core.channel;

import com.vivo.aiarch.easyipc.core.entity.ResponseEnvelope;
import com.vivo.aiarch.easyipc.core.sender.IpcSender;
import com.vivo.aiarch.easyipc.core.sender.SenderFactory;
import com.vivo.aiarch.easyipc.core.wrapper.TargetInfo;
import com.vivo.aiarch.easyipc.exception.EasyIpcException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Behind each proxy that getService returns: every call of an interface method is sent to the
 * remote object and answers with its result. A failed call throws IllegalStateException.
 */
public class ProxyInvocationHandler implements InvocationHandler {
    private final IpcSender sender;

    public ProxyInvocationHandler(String servicePkgName, Class<? extends IpcService> server, TargetInfo targetInfo) {
        this(SenderFactory.create(servicePkgName, server, 0, targetInfo));
    }

    public ProxyInvocationHandler(IpcSender sender) {
        this.sender = sender;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return "EasyIpcProxy{" + sender + "}";
            }
        }
        ResponseEnvelope response;
        try {
            response = sender.send(method, args);
        } catch (EasyIpcException e) {
            throw new IllegalStateException("EasyIpc call " + method.getName() + " failed, code = " + e.getErrorCode(), e);
        }
        if (response == null || !response.isSuccess()) {
            throw new IllegalStateException("EasyIpc call " + method.getName() + " refused: "
                    + (response == null ? "no response" : response.getErrorCode() + " " + response.getMessage()));
        }
        return response.getResult();
    }
}
