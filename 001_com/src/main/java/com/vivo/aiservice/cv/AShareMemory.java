/*
 * Moves a byte array across a Parcel through shared memory instead of copying it inline. The
 * writer puts a type int and a length int, then, when the length is above zero, either a
 * SharedMemory region (API 27 and up) or the descriptor of a MemoryFile holding the bytes. The
 * reading constructor follows the type it finds in the parcel, copies the bytes into mData and
 * closes the region at once. The writer keeps its region open until close, release or finalize
 * runs.
 */
package com.vivo.aiservice.cv;

import android.os.Build;
import android.os.MemoryFile;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.SharedMemory;
import android.system.ErrnoException;

import androidx.annotation.RequiresApi;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

public class AShareMemory implements Parcelable {

    /**
     * These values are the first int in the parcel, so writer and reader must use the same
     * numbering.
     */
    private static final int TYPE_FILE_DESCRIPTOR = 0;
    private static final int TYPE_SHARED_MEMORY = 1;
    public static final Parcelable.Creator<AShareMemory> CREATOR = new Parcelable.Creator<AShareMemory>() {
        @Override
        public AShareMemory createFromParcel(Parcel source) {
            return new AShareMemory(source);
        }

        @Override
        public AShareMemory[] newArray(int size) {
            return new AShareMemory[size];
        }
    };

    private SharedMemory mSharedMemory;

    private ParcelFileDescriptor mPfd;
    private MemoryFile mMemoryFile;
    private ByteBuffer mMapping;

    private byte[] mData;
    private int mSharedType;
    /**
     * Byte count written after the type; zero means nothing follows the two header ints.
     */
    private int mDataLen = 0;

    public AShareMemory() {

    }

    /**
     * Reads in the order writeToParcel writes; a length of zero or less, or an unknown type,
     * leaves mData null.
     */
    protected AShareMemory(Parcel in) {
        mSharedType = in.readInt();
        mDataLen = in.readInt();
        if (mDataLen <= 0) {
            mDataLen = 0;
            return;
        }
        if (mSharedType == TYPE_SHARED_MEMORY) {
            readFromSharedMemory(in);
        } else if (mSharedType == TYPE_FILE_DESCRIPTOR) {
            readFromMemoryFile(in);
        }
    }


    /**
     * Decided by the running SDK level (27 is O_MR1, where SharedMemory appeared), not by the
     * stored field; the reading side uses the type from the parcel because the two ends may run at
     * different levels.
     */
    public int getSharedType() {
        if (Build.VERSION.SDK_INT >= 27) {
            return TYPE_SHARED_MEMORY;
        }
        return TYPE_FILE_DESCRIPTOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] getData() {
        return mData;
    }

    /**
     * Keeps the caller's array without copying, so later changes to it show up when the object is
     * written.
     */
    public void setData(byte[] data) {
        if (null == data) {
            mData = null;
            mDataLen = 0;
        } else {
            mData = data;
            mDataLen = data.length;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Set before the null check so that close later frees the kind of region this write
        // creates.
        mSharedType = getSharedType();
        if (dest == null) {
            return;
        }
        dest.writeInt(mSharedType);
        dest.writeInt(mDataLen);
        if (mDataLen == 0) {
            return;
        }
        if (mSharedType == TYPE_SHARED_MEMORY) {
            writeToSharedMemory(dest, flags);
        } else if (mSharedType == TYPE_FILE_DESCRIPTOR) {
            writeToMemoryFile(dest);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O_MR1)
    private void readFromSharedMemory(Parcel in) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            mSharedMemory = in.readParcelable(SharedMemory.class.getClassLoader());
            if (null == mSharedMemory) {
                return;
            }
            try {
                // Copies getSize bytes, which equals mDataLen because the writer sizes the region
                // with it; rewind puts the position at 0 before the bulk get.
                mMapping = mSharedMemory.mapReadOnly();
                if (null != mMapping) {
                    mData = new byte[mSharedMemory.getSize()];
                    mMapping.rewind();
                    mMapping.get(mData);
                }
            } catch (ErrnoException ignored) {
            } finally {
                // Runs after the copy, or after a failure that leaves mData null, so a read object
                // holds only its byte array.
                close();
            }
        }
    }

    private void readFromMemoryFile(Parcel in) {
        mPfd = in.readFileDescriptor();
        if (null != mPfd) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(mPfd.getFileDescriptor());
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Reads at most mDataLen bytes in chunks of up to 8192; for 20000 bytes that is
                // 8192, 8192 and 3616. End of stream stops the loop early and gives a shorter
                // array, and an IOException leaves mData null.
                int remaining = mDataLen;
                int n;
                while (remaining > 0
                        && (n = fis.read(buffer, 0, Math.min(buffer.length, remaining))) > 0) {
                    bos.write(buffer, 0, n);
                    remaining -= n;
                }
                mData = bos.toByteArray();
            } catch (IOException ignored) {
            } finally {
                if (null != fis) {
                    try {
                        fis.close();
                    } catch (IOException ignored) {
                    }
                }
                close();
            }
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.O_MR1)
    private void writeToSharedMemory(Parcel in, int flags) {
        try {
            mSharedMemory = SharedMemory.create("MemoryShare", mDataLen);
            mMapping = mSharedMemory.mapReadWrite();
            mMapping.put(mData);
        } catch (Exception ignored) {
        }
        // Exceptions above are swallowed; when mSharedMemory is null here, a null parcelable is
        // written and the reader's null check leaves mData null.
        in.writeParcelable(mSharedMemory, flags);
    }

    private void writeToMemoryFile(Parcel in) {
        try {
            mMemoryFile = new MemoryFile("MemoryShare", mDataLen);
            mMemoryFile.writeBytes(mData, 0, 0, mDataLen);
            mPfd = getPfd();
            if (mPfd == null) {
                return;
            }
        } catch (IOException ignored) {
        }
        in.writeFileDescriptor(mPfd.getFileDescriptor());
    }

    // MemoryFile.getFileDescriptor() is hidden, so it is reached by reflection
    private ParcelFileDescriptor getPfd() {
        // dup gives a new descriptor owned by mPfd and closed in close(); any failure returns
        // null.
        ParcelFileDescriptor pfd = null;
        try {
            Class cls = MemoryFile.class;
            Method meth = cls.getDeclaredMethod("getFileDescriptor");
            FileDescriptor fd = (FileDescriptor) meth.invoke(mMemoryFile);
            pfd = ParcelFileDescriptor.dup(fd);
        } catch (NoSuchMethodException e) {
        } catch (InvocationTargetException e) {
        } catch (IllegalAccessException e) {
        } catch (IOException e) {
        }
        return pfd;
    }

    /**
     * Frees only what matches mSharedType and nulls each handle, so repeat calls do nothing; mData
     * is kept.
     */
    public void close() {
        if ((mSharedType == TYPE_SHARED_MEMORY) && (null != mSharedMemory)) {
            SharedMemory.unmap(mMapping);
            mSharedMemory.close();
            mMapping = null;
            mSharedMemory = null;
        } else if (mSharedType == TYPE_FILE_DESCRIPTOR) {
            if (null != mMemoryFile) {
                mMemoryFile.close();
                mMemoryFile = null;
            }
            if (null != mPfd) {
                try {
                    mPfd.close();
                } catch (IOException ignored) {
                }
                mPfd = null;
            }
        }
    }

    public void release() {
        close();
        mData = null;
    }

    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }
}
