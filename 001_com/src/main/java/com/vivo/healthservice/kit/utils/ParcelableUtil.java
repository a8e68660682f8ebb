/*
 * Serializes Parcelables and typed lists to byte arrays through Parcel, and rebuilds them from
 * bytes with a Creator. getData and getDataList stream the full contents of the file descriptor
 * held by a BaseData into memory, then unmarshal them with those helpers. Both close the BaseData
 * after the attempt, and both return null on failure.
 */
package com.vivo.healthservice.kit.utils;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.vivo.healthservice.kit.VLog;
import com.vivo.healthservice.kit.bean.dbOperation.BaseData;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public final class ParcelableUtil {

    private static final String TAG = "ParcelableUtil";

    /**
     * Writes with flags 0 and recycles the Parcel after copying its bytes out, so the returned
     * array is independent of the pooled Parcel.
     */
    public static byte[] marshall(Parcelable paracel) {
        Parcel obtain = Parcel.obtain();
        paracel.writeToParcel(obtain, 0);
        byte[] b = obtain.marshall();
        obtain.recycle();
        return b;
    }

    public static <T extends Parcelable> T unmarshall(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = unmarshall(bytes);
        return creator.createFromParcel(parcel);
    }

    /**
     * Parcel.unmarshall leaves the read position at the end of the loaded data. Resetting it to 0
     * is what lets createFromParcel or createTypedArrayList read from the start instead of reading
     * nothing.
     */
    public static Parcel unmarshall(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0); // This is extremely important!
        return parcel;
    }

    public static <T extends Parcelable> byte[] marshallList(List<T> list) {
        Parcel obtain = Parcel.obtain();
        obtain.writeTypedList(list);
        byte[] b = obtain.marshall();
        obtain.recycle();
        return b;
    }

    /**
     * Expects bytes produced by writeTypedList, as in marshallList, since createTypedArrayList
     * reads the same length-prefixed layout.
     */
    public static <T> ArrayList<T> unmarshallList(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = unmarshall(bytes);
        return parcel.createTypedArrayList(creator);
    }

    /**
     * 从文件描述符读取数据并反序列化
     */
    public static <T extends Parcelable> T getData(BaseData baseData, Parcelable.Creator<T> creator) {
        VLog.d(TAG, "getData,baseData:" + baseData);
        T data = null;
        try {
            // dataLength only sizes the read buffer; the loop reads until end of stream regardless
            // of its value.
            int dataLength = baseData.getDataLength();
            ParcelFileDescriptor pfd = baseData.getPfd();
            if (pfd == null) {
                return null;
            }
            FileInputStream fis = new FileInputStream(pfd.getFileDescriptor());
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            //缓冲区最大1024字节
            int bufferSize = dataLength >= 1024 || dataLength < 1 ? 1024 : dataLength;
            byte[] buffer = new byte[bufferSize];
            int n = 0;
            while (-1 != (n = fis.read(buffer))) {
                output.write(buffer, 0, n);
            }
            fis.close();
            byte[] bytes = output.toByteArray();
            data = unmarshall(bytes, creator);
        } catch (Exception e) {
            VLog.e(TAG, "getData error", e);
        }
        baseData.close();
        return data;
    }

    /**
     * Same read path as getData, but decodes a typed list through unmarshallList; null is returned
     * on a missing descriptor or on any caught error.
     */
    public static <T extends Parcelable> ArrayList<T> getDataList(BaseData baseData, Parcelable.Creator<T> creator) {
        VLog.d(TAG, "getDataList,baseData:" + baseData);
        ArrayList<T> dataList = null;
        try {
            int dataLength = baseData.getDataLength();
            ParcelFileDescriptor pfd = baseData.getPfd();
            if (pfd == null) {
                return null;
            }
            FileInputStream fis = new FileInputStream(pfd.getFileDescriptor());
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            //缓冲区最大1024字节
            int bufferSize = dataLength >= 1024 || dataLength < 1 ? 1024 : dataLength;
            byte[] buffer = new byte[bufferSize];
            int n = 0;
            while (-1 != (n = fis.read(buffer))) {
                output.write(buffer, 0, n);
            }
            fis.close();
            byte[] bytes = output.toByteArray();
            dataList = unmarshallList(bytes, creator);
        } catch (Exception e) {
            VLog.e(TAG, "getDataList error", e);
        }
        baseData.close();
        return dataList;
    }

}
