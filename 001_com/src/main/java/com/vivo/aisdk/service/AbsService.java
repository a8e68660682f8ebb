/*
 * Base Android service that tracks binder clients along with the death recipients linked to their
 * binders. On destroy it unlinks each recipient whose binder is still alive, empties the map and
 * clears the client list, all under the map's lock. Binding returns no binder unless a subclass
 * overrides onBind.
 */
package com.vivo.aisdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AbsService<B extends IInterface> extends Service {
    /**
     * Keyed by client interface. Only onDestroy reads it here, under this map's own monitor, which
     * also guards the clearing of clients.
     */
    private final Map<B, IBinder.DeathRecipient> deathRecipients = new HashMap<>();
    protected final List<B> clients = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        synchronized (deathRecipients) {
            for (Iterator<Map.Entry<B, IBinder.DeathRecipient>> it =
                    deathRecipients.entrySet().iterator(); it.hasNext(); ) {
                final Map.Entry<B, IBinder.DeathRecipient> entry = it.next();
                IInterface iInterface = entry.getKey();
                IBinder.DeathRecipient deathRecipient = entry.getValue();
                if (iInterface != null && deathRecipient != null) {
                    try {
                        // Unlinking is attempted only for live binders. Any exception is logged
                        // and swallowed so that one bad entry does not stop cleanup of the rest.
                        if (iInterface.asBinder().isBinderAlive()) {
                            iInterface.asBinder().unlinkToDeath(deathRecipient, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Removing through the iterator avoids a ConcurrentModificationException while
                // looping.
                it.remove();
            }
            clients.clear();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A null binder means bind requests to this service get nothing to call.
        return null;
    }
}
