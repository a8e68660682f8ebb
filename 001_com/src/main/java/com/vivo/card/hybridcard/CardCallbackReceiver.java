/*
 * Binder callback tied to one message. Results from the remote service are routed through the
 * shared CardServiceManager, which cancels the message's timeout and passes the result to the
 * wrapped local CardCallback.
 */
package com.vivo.card.hybridcard;

import android.content.Context;
import android.os.RemoteException;

public class CardCallbackReceiver extends ICardCallback.Stub {
    private CardCallback callback;
    private Context context;
    private CardMessage message;

    public CardCallbackReceiver(Context context, CardMessage message, CardCallback callback) {
        this.context = context;
        this.message = message;
        this.callback = callback;
    }

    public void onResult(int code, String data) throws RemoteException {
        CardServiceManager.getInstance(this.context).notifyCallback(code, this.message, data);
    }

    public CardCallback getCallback() {
        return this.callback;
    }
}
