package com.vivo.im.log;

/**
 * The IM trace under the name the heartbeat listener calls it by.
 */
public class LogRecorder extends RemoteLogger {
}
