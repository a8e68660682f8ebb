package org.brivirel.vcard.cache.utils;

import org.brivirel.common.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the quick-app engine's SignatureStore (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class SignatureStore {

    private SignatureStore() {
    }

    /** The certificate bytes stored in the file. */
    public static byte[] load(File file) throws IOException {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            FileUtils.closeQuietly(in);
        }
    }
}
