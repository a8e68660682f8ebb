package org.brivirel.card.api.debug;

import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the card engine API's CardDebugService (the engine is not in the tree and no
 * registry serves it): the engine's debug service, whose life the SDK's debug service hands on.
 */
public interface CardDebugService {
    void setCardDebugHost(CardDebugHost host);

    void onCreate();

    IBinder onBind(Intent intent);

    int onStartCommand(Intent intent, int flags, int startId);

    boolean onUnbind(Intent intent);

    void onDestroy();
}
