package com.vivo.mediacache.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream that writes data to the client using chunked transfer coding.
 * The chunk size is encoded as hexadecimal number.
 * A zero-size chunk signals that the stream is finished.
 */
public final class ChunkedOutputStream extends FilterOutputStream {

    public ChunkedOutputStream(OutputStream output) {
        super(output);
    }

    /**
     * Sends a zero sized chunk to finish the chunked transfer encoding.
     */
    public final void finish() throws IOException {
        // Terminating zero-size chunk with no trailers; write it once, after the last data chunk.
        out.write("0\r\n\r\n".getBytes());
    }

    /**
     * Writes one byte
     * @param b byte to write
     * @throws IOException if writing to the underlying stream fails
     */
    @Override
    public final void write(int b) throws IOException {
        // Each single-byte write goes out as its own one-byte chunk with full framing.
        write(new byte[] { (byte) b }, 0, 1);
    }

    /**
     * Writes an array of bytes
     * @param data array to write
     * @throws IOException if writing to the underlying stream fails
     */
    @Override
    public final void write(final byte[] data) throws IOException {
        write(data, 0, data.length);
    }

    /**
     * Writes an chunk.
     * The size of the chunk is written with the chunk header.
     * @param data chunk array
     * @param off offset
     * @param len length of the chunk to write
     * @throws IOException if writing to the underlying stream fails
     */
    @Override
    public final void write(final byte[] data, final int off, final int len)
            throws IOException {
        // A zero-length chunk would read as the end marker, so empty writes are dropped and only
        // finish() ends the stream.
        if (len == 0) {
            return;
        }

        // Size line in lowercase hex, e.g. len 4096 gives "1000\r\n".
        out.write(String.format("%x\r\n", len).getBytes());
        out.write(data, off, len);
        out.write("\r\n".getBytes());
    }

}
