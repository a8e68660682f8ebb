/*
 * Writes outgoing bytes on pool threads: NetManager.send wraps the stream and data in a SendTask
 * and queues it.
 */
package com.vivo.libnet.core;

import com.vivo.im.util.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class SendManager {

    public static class SendManagerHolder {
        public static SendManager instance = new SendManager();
    }

    public SendManager() {
    }

    /**
     * An inner class, so creating one needs an outer instance, as in sendManager.new SendTask. A
     * null stream makes run a silent no-op.
     */
    public class SendTask implements Runnable {
        public OutputStream output;
        public byte[] data;

        public SendTask(OutputStream outputStream, byte[] bytes) {
            this.output = outputStream;
            this.data = bytes;
        }

        public void run() {
            try {
                if (this.output != null) {
                    Logger.verbose("SenderManager", "run: " + Arrays.toString(this.data));
                    this.output.write(this.data);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failed write posts code 6, which closes the connection and reports
                // SOCKET_DISCONNECTED.
                getExceptionHandler().postException(6);
            }
        }
    }

    private ExceptionHandler getExceptionHandler() {
        return ExceptionHandler.ExceptionHandlerHolder.instance;
    }
}
