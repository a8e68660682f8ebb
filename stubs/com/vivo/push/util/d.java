package com.vivo.push.util;

import android.content.Context;

/**
 * Stand-in for the push SDK's event report `d` (an obfuscated class of the phone maker's push SDK,
 * served by no registry): the push service that would receive the event is not here, so the event
 * is only logged.
 */
public final class d {

    private d() {}

    public static void a(Context context, long messageId, long eventId) {
        n.d("Report", "message " + messageId + " event " + eventId);
    }
}
