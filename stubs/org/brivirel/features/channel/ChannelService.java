package org.brivirel.features.channel;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the quick-app engine's channel service base (org.brivirel.features.channel; the
 * engine is not served by any registry): the service a quick-app card binds to open a channel.
 * Here nothing binds across processes.
 */
public class ChannelService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
