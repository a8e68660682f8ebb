package org.brivirel.card.support.impl.debug;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import org.brivirel.card.api.debug.CardDebugHost;
import org.brivirel.card.api.debug.CardDebugService;

/**
 * Stand-in for the card engine's CardDebugServiceImpl (the engine's debugger is not in the tree and
 * no registry serves it): no debugger is offered, so the service binds to nothing.
 */
public class CardDebugServiceImpl implements CardDebugService {

    public CardDebugServiceImpl(Context context) {
    }

    @Override
    public void setCardDebugHost(CardDebugHost host) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return android.app.Service.START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }

    @Override
    public void onDestroy() {
    }
}
