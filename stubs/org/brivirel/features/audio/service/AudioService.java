package org.brivirel.features.audio.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the quick-app engine's audio service (the engine's audio feature is not in the tree
 * and no registry serves it): the service a quick app's playback runs in and whose notification
 * a MediaNotificationProvider builds; it plays nothing.
 */
public class AudioService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
