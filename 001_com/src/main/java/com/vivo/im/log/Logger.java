package com.vivo.im.log;

import com.vivo.im.transport.ImTransportListener;

/**
 * The IM log as an object: the levels of {@link com.vivo.im.util.Logger}, and the listener that
 * the reconnection manager writes its trace to (an ack as debug, an error as error).
 */
public class Logger extends com.vivo.im.util.Logger implements ImTransportListener {

    public static final Logger INSTANCE = new Logger();

    public static void info(String message) {
        info("Logger", message);
    }

    public void error(String message) {
        error("Logger", message);
    }

    @Override
    public void onAck(String tag, String message) {
        debug(tag, message);
    }

    @Override
    public void onError(String tag, String message) {
        error(tag, message);
    }

    @Override
    public void onLogout(String tag) {
        info(tag, "logout");
    }

    @Override
    public void onMessage(String tag, String message) {
        info(tag, message);
    }
}
