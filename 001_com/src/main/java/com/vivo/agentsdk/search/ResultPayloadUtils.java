/*
 * Turns a ResultPayload into a byte array through a Parcel and rebuilds an object from such bytes
 * with a given Creator; each Parcel obtained here is recycled once used.
 */
package com.vivo.agentsdk.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel转byte[]工具类
 */
public class ResultPayloadUtils {
    private static final String TAG = "PayloadUtil";

    public static byte[] marshall(ResultPayload resultPayload){
        if (resultPayload==null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        resultPayload.writeToParcel(parcel,0);
        byte[] result = parcel.marshall();
        parcel.recycle();
        return result;

    }

    public static  <T>  T unmarshall(byte[] bytes,Parcelable.Creator<T> creator){
        Parcel parcel = unmarshall(bytes);
        T result = creator.createFromParcel(parcel);
        parcel.recycle();
        return result;

    }

    /**
     * The array must be non-null because its length is read.
     */
    private static Parcel unmarshall(byte[] data){
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data,0,data.length);
        // Rewinds to the start, since unmarshall leaves the position at the end and
        // createFromParcel would otherwise read nothing.
        parcel.setDataPosition(0);
        return parcel;
    }
}
