/*
 * Wraps a map from string keys to integer states so the whole map can be sent as one Parcelable.
 * The first constructor keeps the caller's map reference, so the wrapper and the caller share one
 * map. The Parcel constructor instead builds a new HashMap and fills it with readMap.
 */
package com.vivo.connbase.connectcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class DeviceStateMap implements Parcelable {
    private Map<String, Integer> map;

    public DeviceStateMap(Map<String, Integer> map) {
        this.map = map;
    }

    /**
     * Creates a fresh HashMap first, because readMap adds entries into a map it is given rather
     * than creating one.
     */
    public DeviceStateMap(Parcel in) {
        map = new HashMap<>();
        in.readMap(map, Map.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Map<String, Integer> getMap() {
        return map;
    }

    public void setMap(Map<String, Integer> map) {
        this.map = map;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(map);
    }

    public static final Creator<DeviceStateMap> CREATOR = new Creator<DeviceStateMap>() {
        public DeviceStateMap buildFromParcel(Parcel in) {
            return new DeviceStateMap(in);
        }

        public DeviceStateMap[] buildArray(int size) {
            return new DeviceStateMap[size];
        }

        @Override
        public DeviceStateMap createFromParcel(Parcel in) {
            return buildFromParcel(in);
        }

        @Override
        public DeviceStateMap[] newArray(int size) {
            return buildArray(size);
        }
    };
}
