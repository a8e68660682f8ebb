package com.vivo.im.log;

/**
 * The IM trace of the heartbeat and reconnection logic: each line goes to the IM log, at error
 * level for level 2 and above, else at info level.
 */
public class RemoteLogger {

    private static final RemoteLogger INSTANCE = new RemoteLogger();

    public static RemoteLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message, int level) {
        if (level >= 2) {
            com.vivo.im.util.Logger.error("RemoteLog", message);
        } else {
            com.vivo.im.util.Logger.info("RemoteLog", message);
        }
    }

    public void record(String message, int level) {
        log(message, level);
    }
}
