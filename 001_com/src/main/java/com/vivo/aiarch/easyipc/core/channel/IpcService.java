package com.vivo.aiarch.easyipc.core.channel;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service a process declares so that others can reach the services it registered with
 * EasyIpc.register; clients bind it by its class name in the serving package.
 */
public abstract class IpcService extends Service {
    private final ServiceChannel channel = new ServiceChannel();

    @Override
    public IBinder onBind(Intent intent) {
        return channel;
    }

    /**
     * The default IpcService.
     */
    public static class IpcService0 extends IpcService {
    }
}
