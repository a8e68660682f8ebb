/*
 * Feeds every written byte into the wrapped MessageDigest and keeps nothing, so stream-based code
 * can compute a hash; write(int) uses only the low eight bits of its argument.
 */
package org.brivirel.vcard.cache;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;

public class DigestOutputStream extends OutputStream {

    private MessageDigest mMessageDigest;

    public DigestOutputStream(MessageDigest messageDigest) {
        mMessageDigest = messageDigest;
    }

    @Override
    public void write(int b) throws IOException {
        mMessageDigest.update((byte) b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        mMessageDigest.update(b, off, len);
    }
}
