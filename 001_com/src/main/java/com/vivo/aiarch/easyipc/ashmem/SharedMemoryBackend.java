/*
 * Moves bytes through android.os.SharedMemory, the backend ASharedMemoryCompat writes with on API
 * 27 and up. The writer maps a new region the size of the data read-write, copies the bytes in,
 * then writes the size and the SharedMemory parcelable, keeping region and mapping in fields until
 * release. The reader maps the received region read-only, copies it out only when its size matches
 * the declared size, and releases afterwards.
 */
package com.vivo.aiarch.easyipc.ashmem;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.SharedMemory;

import androidx.annotation.NonNull;

import com.vivo.aiarch.easyipc.log.EasyIpcLog;

import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class SharedMemoryBackend implements AshmemBackend {

    private static final String TAG = "c";

    private SharedMemory sharedMemory;
    private ByteBuffer buffer;

    @Override
    public void release() {
        if (sharedMemory != null) {
            if (buffer != null) {
                SharedMemory.unmap(buffer);
            }
            sharedMemory.close();
            buffer = null;
            sharedMemory = null;
        }
    }

    @Override
    public byte[] readFromParcel(@NonNull Parcel parcel) {
        byte[] data = null;
        int size = parcel.readInt();
        // A size of zero or less, as the writer emits on failure, means no SharedMemory is read.
        if (size <= 0) {
            EasyIpcLog.warn("read size is 0");
            return null;
        }
        sharedMemory = parcel.readParcelable(SharedMemory.class.getClassLoader());
        if (sharedMemory == null) {
            EasyIpcLog.warn("read SharedMemory is null");
            return null;
        }
        try {
            buffer = sharedMemory.mapReadOnly();
            if (buffer == null) {
                return null;
            }
            final int realSize = sharedMemory.getSize();
            if (realSize != size) {
                EasyIpcLog.warn("read error read:" + realSize + ", size:" + size);
                // A region whose size differs from the declared one yields null rather than
                // partial data.
                return null;
            }
            data = new byte[size];
            buffer.get(data);
        } catch (Exception e) {
            EasyIpcLog.error("read error", e);
            return null;
        } finally {
            // Runs on success too; data is a separate array, so unmapping does not affect it.
            release();
        }
        return data;
    }

    @Override
    public void writeToParcel(@NonNull byte[] data, @NonNull Parcel parcel, int i) {
        int size = data.length;
        if (size <= 0) {
            throw new IllegalArgumentException("data size is 0");
        }
        final int startPosition = parcel.dataPosition();
        try {
            // The region stays mapped and open after writing until release is called. On failure
            // it is released, a size of 0 is written and a warning is logged.
            sharedMemory = SharedMemory.create(TAG, size);
            buffer = sharedMemory.mapReadWrite();
            buffer.put(data);
            parcel.writeInt(size);
            parcel.writeParcelable(sharedMemory, i);
        } catch (Exception e) {
            release();
            // Rewinding to the start position overwrites anything written before the failure, so
            // the reader sees only a size of 0.
            parcel.setDataPosition(startPosition);
            parcel.writeInt(0);
            EasyIpcLog.warn("ErrnoException " + e.getMessage());
        }
    }
}
