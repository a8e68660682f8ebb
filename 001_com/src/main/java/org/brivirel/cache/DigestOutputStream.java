/*
 * Output stream that stores nothing and feeds every written byte into the given MessageDigest, so
 * copying data into it computes the hash; flush and close keep the inherited no-op behaviour.
 */
package org.brivirel.cache;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;

public class DigestOutputStream extends OutputStream {
    private MessageDigest mMessageDigest;

    public DigestOutputStream(MessageDigest messageDigest) {
        mMessageDigest = messageDigest;
    }

    @Override
    public void write(int oneByte) throws IOException {
        // Only the low 8 bits count, as the OutputStream contract requires: write(0x1FF) updates
        // the digest with 0xFF.
        mMessageDigest.update((byte) oneByte);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        mMessageDigest.update(buffer, offset, count);
    }
}
