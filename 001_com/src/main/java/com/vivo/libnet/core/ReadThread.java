/*
 * Reads length-driven frames from the socket input on its own thread and hands each complete frame
 * to a ReceiveCallback, which answers how many bytes to read next. The first read asks for a
 * single byte. Failures end the thread and post a code to ExceptionHandler, unless closeConnect
 * has already set stopped.
 */
package com.vivo.libnet.core;

import android.text.TextUtils;
import android.util.Log;

import com.vivo.im.log.ErrorLogger;
import com.vivo.im.util.Logger;

import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.net.ssl.SSLException;

public class ReadThread extends Thread {
    public InputStream inputStream;
    public ReceiveCallback dataHandler;
    /**
     * Volatile because closeConnect sets it from another thread; the loop checks it before each
     * read.
     */
    public volatile boolean stopped = false;

    public ReadThread(String name, InputStream inputStream) {
        super(name);
        this.inputStream = inputStream;
    }

    public final void notifyException(int code) {
        // A reader that closeConnect stopped reports nothing: its socket was closed on purpose, and
        // the handler's close would hit the connection that replaced it.
        if (stopped) {
            return;
        }
        try {
            ExceptionHandler exceptionHandler = ExceptionHandler.ExceptionHandlerHolder.instance;
            if (exceptionHandler != null) {
                exceptionHandler.postException(code);
            }
        } catch (Exception e) {
            ErrorLogger.log("ReaderThread", Log.getStackTraceString(e));
        }

    }

    public void run() {
        try {
            // Holds the frame being assembled. A requested count that pushes it past 1024 bytes
            // throws, which ends the thread through the generic catch with code 5.
            ByteBuffer buffer = ByteBuffer.allocate(1024);
            int expected = 1;
            while (!stopped) {
                InputStream stream = this.inputStream;
                if (stream != null) {
                    // Each read asks only for the bytes still missing, so one frame never takes
                    // bytes belonging to the next.
                    byte[] chunk = new byte[expected];
                    int read = stream.read(chunk);
                    // End of stream means the peer closed the connection; code 8 is reported as
                    // SOCKET_DEAD.
                    if (read < 0) {
                        Logger.verbose("ReaderThread", "服务端主动关闭socket:");
                        this.notifyException(8);
                        return;
                    }

                    if (read < 1) {
                        continue;
                    }
                    // On a partial read, keep the bytes and shrink the count. For example, with
                    // expected 4 and 3 bytes arriving, the buffer holds 3 and expected becomes 1;
                    // the next read of 1 completes the 4-byte frame.
                    if (read < expected) {
                        buffer.put(chunk, 0, read);
                        expected -= read;
                    } else {
                        buffer.put(chunk);
                        if (dataHandler != null) {
                            ((Buffer) buffer).flip();
                            byte[] data = new byte[buffer.limit()];
                            buffer.get(data);
                            // 回调返回下一次需要读取的字节数
                            expected = dataHandler.onReceive(data);
                            // A count of zero or less is not a read size, so the callback is asked
                            // again with an empty array until it names a positive count.
                            while (expected <= 0) {
                                Logger.verbose("ReaderThread", "run: ");
                                expected = dataHandler.onReceive(new byte[0]);
                            }
                        } else {
                            // Without a callback the frame is discarded and reading goes on one
                            // byte at a time.
                            expected = 1;
                        }

                        ((Buffer) buffer).clear();
                    }
                }
            }
        } catch (SSLException e) {
            String stackTrace = Log.getStackTraceString(e);
            ErrorLogger.log("ReaderThread", stackTrace);
            // A timed-out TLS read counts as a dead link (8); any other TLS error counts as a read
            // error (5).
            if (!TextUtils.isEmpty(stackTrace) && stackTrace.toLowerCase().contains("Connection timed out".toLowerCase())) {
                ErrorLogger.log("ReaderThread", "IM长连接僵死了");
                this.notifyException(8);
            } else {
                this.notifyException(5);
            }
        } catch (Exception e) {
            ErrorLogger.log("ReaderThread", Log.getStackTraceString(e));
            this.notifyException(5);
        }

    }
}
