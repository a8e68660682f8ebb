/*
 * Logs a payload and posts it as a PayloadDispatcherEvent on the default EventBus, leaving
 * handling to the registered subscribers; every method returns 1 whatever happens next. The
 * one-argument forms pass this class as the sender, and the two-argument form passes the mustShow
 * flag instead. A null payload throws at the log call.
 */
package com.vivo.agentsdk.speech;

import com.vivo.agentsdk.event.PayloadDispatcherEvent;
import com.vivo.agentsdk.util.Logit;
import com.vivo.aisdk.net.payload.VivoPayload;

import org.greenrobot.eventbus.EventBus;

public class PayloadDispatcher {

    public static int dispatch(VivoPayload payload) {
        Logit.d("PayloadDispatcher", payload.toString());
        EventBus.getDefault().post(new PayloadDispatcherEvent(payload, true, PayloadDispatcher.class));
        return 1;
    }

    public static int dispatchPayload(VivoPayload payload) {
        return dispatch(payload);
    }

    public static int dispatch(VivoPayload payload, boolean mustShow) {
        Logit.d("PayloadDispatcher", payload.toString() + " ; mustShow : " + mustShow);
        EventBus.getDefault().post(new PayloadDispatcherEvent(payload, true, mustShow));
        return 1;
    }
}
