/*
 * Runs the logcat tool with time-stamped output and passes its text to a callback from a
 * background thread. The caller returns once the process starts; a new thread reads lines, buffers
 * them, hands each batch that passes the size threshold to OutputCallback, and ends the process
 * when reading stops.
 */
package com.vivo.iot.common.cmd;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LogcatReader {

    private static final String TAG = "CmdRuntime";

    /**
     * Receives each batch of log text; it is called on the reader thread, not the caller's.
     */
    public interface OutputCallback {
        void onOutput(String data);
    }

    // Streams "logcat -v time" output to the callback in chunks; cmd only has to be non-empty.
    public static void streamLogcat(final String cmd, final OutputCallback callback) {
        if (TextUtils.isEmpty(cmd)) {
            return;
        }

        try {
            final Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time"});

            final InputStream input = process.getInputStream();
            process.getErrorStream();

            new Thread() {
                @Override
                public void run() {
                    super.run();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    try {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The loop reads until the stream ends or throws.
                        while (true) {
                            String line = reader.readLine();
                            if (line != null) {
                                // readLine drops the line terminator, so a newline is added back
                                // to keep lines apart in the batch.
                                baos.write((line + "\n").getBytes());
                            } else {
                                break;
                            }
                            // size() is an int, so a batch goes out at 205 bytes or more; for
                            // example, two 110-byte lines make 220 bytes and one callback. With a
                            // null callback, lines keep piling up.
                            if (baos.size() > 204.8 && callback != null) {
                                callback.onOutput(new String(baos.toByteArray()));
                                baos.reset();
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    } finally {
                        try {
                            reader.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                        // Ends the logcat process once reading stops, whether at end of stream or
                        // on an exception.
                        process.destroy();
                    }
                }
            }.start();

        } catch (IOException e) {
            e.printStackTrace();
        }


    }

}
