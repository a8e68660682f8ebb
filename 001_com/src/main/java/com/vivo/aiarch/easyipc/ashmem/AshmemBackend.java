package com.vivo.aiarch.easyipc.ashmem;

import android.os.Parcel;

import androidx.annotation.NonNull;

/**
 * One way of moving a byte array through a parcel in shared memory (MemoryFile or SharedMemory).
 */
public interface AshmemBackend {

    byte[] readFromParcel(@NonNull Parcel parcel);

    void writeToParcel(@NonNull byte[] data, @NonNull Parcel parcel, int i);

    void release();
}
