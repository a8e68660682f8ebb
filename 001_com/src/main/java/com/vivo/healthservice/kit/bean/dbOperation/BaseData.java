/*
 * Packs a Parcelable, or a list of them, into an anonymous shared-memory region and carries the
 * region's descriptor, byte length and request metadata across a Binder call. setMemoryData
 * marshals the data, copies the bytes into a MemoryFile and keeps a duplicated
 * ParcelFileDescriptor plus the byte count, so a reader knows exactly how many bytes to take from
 * it. close() releases that descriptor when the holder is finished with it. writeToParcel,
 * readFromParcel and the Parcel constructor must keep the same field order, because Parcel reads
 * are positional.
 */
package com.vivo.healthservice.kit.bean.dbOperation;

import android.os.MemoryFile;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.vivo.healthservice.kit.VLog;
import com.vivo.healthservice.kit.utils.ParcelableUtil;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * 此类为共享文件描述类
 */
public class BaseData  implements Parcelable {
    private static final String TAG = "BaseData";
    /**
     * 共享内存,传递大数据的文件描述符
     */
    protected ParcelFileDescriptor pfd;
    /**
     * 这个data长度
     */
    protected int dataLength;
    /**
     * 参数集合的类型
     */
    protected int paramsType;
    /**
     * 包名
     */
    protected String pkgName;

    /**
     * 操作对应的kit版本号
     */
    protected int kitVersion;

    /**
     * 将参数文件序列化
     */
    public void setMemoryData(Parcelable data) {
        // A null argument returns at once, so pfd and dataLength keep any earlier payload.
        if (data == null) {
            return;
        }
        // The byte array sizes the MemoryFile exactly, and a random UUID gives each region its own
        // name.
        byte[] dataByte = ParcelableUtil.marshall(data);
        MemoryFile tempFile = null;
        try {
            tempFile = new MemoryFile(UUID.randomUUID().toString(), dataByte.length);
            tempFile.writeBytes(dataByte, 0, 0, dataByte.length);
            // getFileDescriptor is not part of the public SDK, so it is reached by reflection. dup
            // yields an independent descriptor to the same region, which is why closing tempFile
            // below does not invalidate pfd.
            pfd = ParcelFileDescriptor.dup((FileDescriptor) MemoryFile.class.getDeclaredMethod("getFileDescriptor")
                    .invoke(tempFile));
            dataLength = dataByte.length;
        } catch (Exception e) {
            VLog.e(TAG, "initPfdFile,memory error", e);
        }
        // clear() runs on a BaseOperation only after its bytes are copied. The base version is
        // empty, so any effect comes from a subclass override.
        if (data instanceof BaseOperation) {
            ((BaseOperation) data).clear();
        }
        if (tempFile != null) {
            tempFile.close();
        }
    }

    /**
     * Works like the single-object version, using marshallList, but it has no null check and does
     * not call clear() on the elements.
     */
    public <T extends Parcelable> void setMemoryData(List<T> data) {
        byte[] dataByte = ParcelableUtil.marshallList(data);
        MemoryFile tempFile = null;
        try {
            tempFile = new MemoryFile(UUID.randomUUID().toString(), dataByte.length);
            tempFile.writeBytes(dataByte, 0, 0, dataByte.length);
            pfd = ParcelFileDescriptor.dup((FileDescriptor) MemoryFile.class.getDeclaredMethod("getFileDescriptor")
                    .invoke(tempFile));
            dataLength = dataByte.length;
        } catch (Exception e) {
            VLog.e(TAG, "initPfdFileList,memory error", e);
        }
        if (tempFile != null) {
            tempFile.close();
        }
    }

    /**
     * The field is left set after closing, so getPfd still returns the closed descriptor. An
     * IOException is only logged.
     */
    public void close() {
        if (pfd != null) {
            try {
                pfd.close();
            } catch (IOException e) {
                VLog.e(TAG, "pfd close ", e);
            }
        }
    }

    public ParcelFileDescriptor getPfd() {
        return pfd;
    }

    public void setPfd(ParcelFileDescriptor pfd) {
        this.pfd = pfd;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public int getParamsType() {
        return paramsType;
    }

    public void setParamsType(int paramsType) {
        this.paramsType = paramsType;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getKitVersion() {
        return kitVersion;
    }

    public void setKitVersion(int kitVersion) {
        this.kitVersion = kitVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format. readFromParcel and the Parcel constructor read the fields
     * back in the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.pfd, flags);
        dest.writeInt(this.dataLength);
        dest.writeInt(this.paramsType);
        dest.writeString(this.pkgName);
        dest.writeInt(this.kitVersion);
    }

    public void readFromParcel(Parcel source) {
        this.pfd =
                source.readParcelable(ParcelFileDescriptor.class.getClassLoader());
        this.dataLength = source.readInt();
        this.paramsType = source.readInt();
        this.pkgName = source.readString();
        this.kitVersion = source.readInt();
    }

    public BaseData() {
    }

    protected BaseData(Parcel in) {
        this.pfd =
                in.readParcelable(ParcelFileDescriptor.class.getClassLoader());
        this.dataLength = in.readInt();
        this.paramsType = in.readInt();
        this.pkgName = in.readString();
        this.kitVersion = in.readInt();
    }

    public static final Parcelable.Creator<BaseData> CREATOR =
            new Parcelable.Creator<BaseData>() {
                @Override
                public BaseData createFromParcel(Parcel source) {
                    return new BaseData(source);
                }

                @Override
                public BaseData[] newArray(int size) {
                    return new BaseData[size];
                }
            };
}
