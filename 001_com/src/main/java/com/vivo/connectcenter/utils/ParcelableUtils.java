/*
 * Turns a DeviceInfo into a Base64 string by writing it to a Parcel and encoding the raw bytes,
 * and turns such a string back through DeviceInfo.CREATOR. Both string methods return null below
 * API level 26, although object2String still marshals first. marshall and the two-argument
 * unmarshall recycle their Parcel once the bytes or object are taken. unmarshall(byte[]) returns
 * its Parcel open, so its caller must recycle it.
 */
package com.vivo.connectcenter.utils;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.vivo.connectcenter.bean.DeviceInfo;

public class ParcelableUtils {
    private static final String TAG = "ParcelableUtils";

    public static String DeviceInfoToJson(DeviceInfo deviceInfo) {
        return object2String(deviceInfo);
    }

    private static String object2String(DeviceInfo obj) {
        byte[] objByteArray = marshall(obj);
        if (Build.VERSION.SDK_INT >= 26)
            return Base64.encodeToString(objByteArray, Base64.DEFAULT);
        return null;
    }

    public static byte[] marshall(Parcelable parceable) {
        Parcel parcel = Parcel.obtain();
        parceable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    public static Parcel unmarshall(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0); // 这句是必须的, 需要回到起始位置
        return parcel;
    }

    public static <T> T unmarshall(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = unmarshall(bytes);
        // The Parcel is recycled right after createFromParcel, so the creator has to read
        // everything it needs before returning.
        T t = creator.createFromParcel(parcel);
        parcel.recycle();
        return t;
    }

    public static DeviceInfo getDeviceInfoFromJson(String json) {
        if (Build.VERSION.SDK_INT >= 26)
            return unmarshall(Base64.decode(json.getBytes(), Base64.DEFAULT), DeviceInfo.CREATOR);
        return null;
    }
}
