/*
 * Base Android service that tracks connected client interfaces and watches for their binder
 * deaths. clientAttach lists a client and links a DeathRecipient; that recipient, clientDetach and
 * onDestroy each remove it again, with mDeathRecipients serving as the lock for both collections.
 * Subclasses hook onClientDie and onClientLeave and supply the binder through onBind.
 */
package com.vivo.iot.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.IBinder.DeathRecipient;
import android.os.IInterface;

import com.vivo.iot.sdk.debug.LocalLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 服务抽象类
 */
public class AbsService<B extends IInterface> extends Service {
    private final Map<B, DeathRecipient> mDeathRecipients = new HashMap<>();
    protected final List<B> mClients = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Null is ignored. Attaching the same client twice lists it twice in mClients, while the map
     * keeps only the newer recipient.
     */
    protected void clientAttach(final B resp) {
        if (null == resp) {
            return;
        }
        synchronized (mDeathRecipients) {
            // The client is listed before linkToDeath; if linking throws, it is removed from
            // mClients again.
            mClients.add(resp);
        }
        try {
            // On death the client leaves both collections under the lock, is unlinked outside it,
            // and then onClientDie runs.
            DeathRecipient deathRecipient = new DeathRecipient() {
                @Override
                public void binderDied() {
                    LocalLog.i("AbsService", "client died");
                    DeathRecipient originDeathRecipient;
                    synchronized (mDeathRecipients) {
                        mClients.remove(resp);
                        originDeathRecipient = mDeathRecipients.remove(resp);
                    }
                    if (null != originDeathRecipient) {
                        resp.asBinder().unlinkToDeath(originDeathRecipient, 0);
                    }
                    onClientDie();
                }
            };
            // linkToDeath runs outside the lock, and the recipient is stored only after linking
            // succeeds.
            resp.asBinder().linkToDeath(deathRecipient, 0);
            synchronized (mDeathRecipients) {
                mDeathRecipients.put(resp, deathRecipient);
            }
        } catch (Exception e) {
            e.printStackTrace();
            synchronized (mDeathRecipients) {
                mClients.remove(resp);
            }
        }
    }

    /**
     * Returns true unconditionally here; subclasses can override it.
     */
    protected boolean isPermissionAllow() {
        return true;
    }

    /**
     * A null argument still runs the list removal but returns before onClientLeave; a client that
     * was never attached still triggers onClientLeave.
     */
    protected void clientDetach(B detach) {
        synchronized (mDeathRecipients) {
            mClients.remove(detach);
        }
        if (detach == null) {
            return;
        }
        DeathRecipient deathRecipient = null;
        synchronized (mDeathRecipients) {
            deathRecipient = mDeathRecipients.remove(detach);
        }
        if (null != deathRecipient) {
            detach.asBinder().unlinkToDeath(deathRecipient, 0);
        }
        onClientLeave();
    }

    protected void onClientDie() {
    }

    protected void onClientLeave() {
    }

    @Override
    public IBinder onBind(Intent inter) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Unlinks every client whose binder is still alive, drops all entries whatever their
        // state, and empties mClients before the framework teardown.
        synchronized (mDeathRecipients) {
            Iterator<Map.Entry<B, DeathRecipient>> iterator = mDeathRecipients.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<B, DeathRecipient> next = iterator.next();
                B resp = next.getKey();
                DeathRecipient recipient = next.getValue();
                if (resp != null && recipient != null) {
                    try {
                        if (resp != null && resp.asBinder().isBinderAlive()) {
                            resp.asBinder().unlinkToDeath(recipient, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                iterator.remove();
            }
            mClients.clear();
        }
        super.onDestroy();
    }

}
