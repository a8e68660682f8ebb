package org.brivirel.io;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the quick-app engine's TextReader (the engine is not in the tree and no registry serves
 * it): a source's whole text as UTF-8, or null when it can't be read.
 */
public class TextReader {
    private static final String TAG = "TextReader";
    private static final TextReader INSTANCE = new TextReader();

    protected TextReader() {
    }

    public static TextReader get() {
        return INSTANCE;
    }

    public String read(Source source) {
        try (InputStream in = source.open()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "read failed: " + source, e);
            return null;
        }
    }
}
