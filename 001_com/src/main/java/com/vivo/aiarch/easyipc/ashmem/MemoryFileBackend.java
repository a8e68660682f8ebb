/*
 * Moves bytes through an android.os.MemoryFile, the backend ASharedMemoryCompat writes with below
 * API 27. The writer copies the data into a new MemoryFile, reaches its FileDescriptor by
 * reflection, and writes the size followed by a duplicate of that descriptor; the MemoryFile is
 * kept in a field until release. The reader takes the size and descriptor, streams at most that
 * many bytes out, and closes what it opened.
 */
package com.vivo.aiarch.easyipc.ashmem;

import android.os.MemoryFile;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import com.vivo.aiarch.easyipc.log.EasyIpcLog;
import com.vivo.aiarch.easyipc.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class MemoryFileBackend implements AshmemBackend {

    private static final String TAG = "b";
    private static final int READ_CHUNK_SIZE = 64 * 1024;
    private MemoryFile memoryFile;

    @Override
    public byte[] readFromParcel(@NonNull Parcel parcel) {
        int size = parcel.readInt();
        // The writer emits 0 when it fails before the size, so a size of zero or less means the
        // descriptor is not read.
        if (size <= 0) {
            EasyIpcLog.warn("MemoryFileType read size <= 0");
            return null;
        }
        EasyIpcLog.info("MemoryFileType read size:" + size);
        ParcelFileDescriptor pfd = parcel.readFileDescriptor();
        FileInputStream fis = null;
        if (null == pfd) {
            EasyIpcLog.info("MemoryFileType read pfd is null");
            return null;
        }
        try {
            fis = new FileInputStream(pfd.getFileDescriptor());
            byte[] data = readUpTo(fis, size);
            int readSize = data.length;
            // A short read is only logged; the bytes that did arrive are still returned.
            if (readSize != size) {
                EasyIpcLog.warn("MemoryFileType read error[read:" + readSize + ", size:" + size);
            }
            return data;
        } catch (Exception e) {
            EasyIpcLog.error("MemoryFileType read error", e);
        } finally {
            IoUtils.closeQuietly(TAG, fis);
            IoUtils.closeQuietly(TAG, pfd);
            release();
        }
        // Reached only after an exception in the try block.
        EasyIpcLog.info("MemoryFileType read pfd is null");
        return null;
    }

    /**
     * Reads until size bytes are in or the stream ends. For size 150000 the chunk is 65536, and
     * the reads ask for 65536, 65536, then 18928.
     */
    private static byte[] readUpTo(InputStream in, int size) throws IOException {
        int chunkSize = Math.min(size, READ_CHUNK_SIZE);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = size;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            // A negative count marks end of stream, which ends the loop with fewer than size
            // bytes.
            if (n < 0) {
                break;
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    @Override
    public void writeToParcel(@NonNull byte[] data, @NonNull Parcel parcel, int i) {
        int size = data.length;
        if (size <= 0) {
            throw new IllegalArgumentException("data size is 0");
        }
        ParcelFileDescriptor pfd = null;
        try {
            memoryFile = new MemoryFile(TAG, size);
            memoryFile.writeBytes(data, 0, 0, size);
            // Any reflection failure, like a missing method, falls into the catch below, which
            // writes a size of 0 instead.
            Method createMethod = MemoryFile.class.getDeclaredMethod("getFileDescriptor");
            FileDescriptor fd = (FileDescriptor) createMethod.invoke(memoryFile);
            pfd = ParcelFileDescriptor.dup(fd);
            // The size is written only after the descriptor is obtained. On failure, a size of 0
            // is written in its place so the reader sees no data, and the error is logged.
            parcel.writeInt(size);
            parcel.writeFileDescriptor(pfd.getFileDescriptor());
        } catch (Exception e) {
            release();
            parcel.writeInt(0);
            EasyIpcLog.error("MemoryFileType write error", e);
        } finally {
            IoUtils.closeQuietly(TAG, pfd);
        }
    }

    @Override
    public void release() {
        if (memoryFile != null) {
            memoryFile.close();
            // Clearing the field makes a second release a no-op.
            memoryFile = null;
        }
    }

}
