package com.vivo.aiarch.easyipc.core.sender;

import android.os.RemoteException;

import com.vivo.aiarch.easyipc.core.channel.IpcChannel;
import com.vivo.aiarch.easyipc.core.channel.ServiceChannel;
import com.vivo.aiarch.easyipc.core.entity.RequestEnvelope;
import com.vivo.aiarch.easyipc.core.entity.ResponseEnvelope;
import com.vivo.aiarch.easyipc.core.wrapper.MethodInfo;
import com.vivo.aiarch.easyipc.core.wrapper.TargetInfo;
import com.vivo.aiarch.easyipc.exception.EasyIpcException;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Sends calls on one target through a channel and hands back the replies.
 */
public abstract class IpcSender {
    private static final AtomicLong sRequestId = new AtomicLong(1);

    protected final TargetInfo target;

    protected IpcSender(TargetInfo target) {
        this.target = target;
    }

    /**
     * The channel as it is now; null when there is none.
     */
    protected abstract IpcChannel getChannel();

    /**
     * A null method sends the handshake that asks the remote side for the target.
     */
    public ResponseEnvelope send(Method method, Object[] args) throws EasyIpcException {
        IpcChannel channel = getChannel();
        if (channel == null) {
            throw new EasyIpcException(EasyIpcException.ERROR_CHANNEL, "no channel for " + target);
        }
        RequestEnvelope request = new RequestEnvelope(sRequestId.getAndIncrement(), target,
                method == null ? null : new MethodInfo(method), method == null ? null : ServiceChannel.wrap(method, args));
        try {
            return channel.send(request);
        } catch (RemoteException | RuntimeException e) {
            throw new EasyIpcException(EasyIpcException.ERROR_CHANNEL, "send failed: " + e, e);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + target + "}";
    }
}
