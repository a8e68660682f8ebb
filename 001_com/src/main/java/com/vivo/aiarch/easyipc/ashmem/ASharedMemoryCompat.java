/*
 * Carries a byte array across binder inside a shared-memory region instead of inline in the
 * parcel. Writing releases any earlier backend, writes a type tag (shared memory on API 27 and up,
 * memory file below) and lets the new backend write the data. Reading uses the tag to pick the
 * matching backend and rebuild the bytes. getData and setData exchange copies, and release frees
 * the backend region and drops the data; finalize also calls it.
 */
package com.vivo.aiarch.easyipc.ashmem;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.vivo.aiarch.easyipc.log.EasyIpcLog;

/**
 * apply to transfer big data through binder
 */
@Keep
public class ASharedMemoryCompat implements Parcelable {

    private static final int TYPE_FILE_DESCRIPTOR = 0;
    private static final int TYPE_SHARED_MEMORY = 1;
    private byte[] mData;
    private AshmemBackend mAshMem;

    public static final Creator<ASharedMemoryCompat> CREATOR = new Creator<ASharedMemoryCompat>() {
        @Override
        public ASharedMemoryCompat createFromParcel(Parcel parcel) {
            return new ASharedMemoryCompat(parcel);
        }

        @Override
        public ASharedMemoryCompat[] newArray(int i) {
            return new ASharedMemoryCompat[i];
        }
    };

    public ASharedMemoryCompat() { }

    private ASharedMemoryCompat(@NonNull Parcel parcel) {
        // An unknown tag is logged and leaves both mData and mAshMem null, so getData returns
        // null.
        int type = parcel.readInt();
        EasyIpcLog.info("create:" + parcel + "[type=" + type + "]");
        switch (type) {
            case TYPE_FILE_DESCRIPTOR:
                mAshMem = new MemoryFileBackend();
                break;
            case TYPE_SHARED_MEMORY:
                mAshMem = new SharedMemoryBackend();
                break;
            default:
                EasyIpcLog.warn("ASharedMemoryCompat invalid type");
                return;
        }
        mData = mAshMem.readFromParcel(parcel);
    }

    public byte[] getData() {
        return mData == null ? null : mData.clone();
    }

    /**
     * A null argument is ignored and keeps the earlier data.
     */
    public void setData(byte[] data) {
        if (data != null) {
            this.mData = data.clone();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (mAshMem != null) {
            // Each write builds a fresh backend, so the region from an earlier write is freed
            // first; the new one stays open until release or finalize.
            mAshMem.release();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            parcel.writeInt(TYPE_SHARED_MEMORY);
            mAshMem = new SharedMemoryBackend();
        } else {
            parcel.writeInt(TYPE_FILE_DESCRIPTOR);
            mAshMem = new MemoryFileBackend();
        }
        mAshMem.writeToParcel(mData, parcel, i);
    }

    public void release() {
        if (mAshMem != null) {
            mAshMem.release();
        }
        mData = null;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        release();
        EasyIpcLog.info("ASharedMemoryCompat finalize");
    }

}
