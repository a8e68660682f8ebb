/*
 * Pairs an Intent with a string map of extras for passing through a parcel. writeToParcel writes
 * the intent and then the map, and the parcel constructor reads them back in that order.
 */
package com.vivo.agentsdk.search;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class ResultPayload implements Parcelable {
    /**
     * Set only in the parcel constructor; with no public constructor, instances come only from
     * CREATOR.
     */
    protected final Intent intent;
    protected HashMap<String, String> extras = new HashMap<>();

    private ResultPayload(Parcel in) {
        // Rewinds to offset zero, so reading starts at the beginning of the parcel rather than at
        // the caller's position.
        in.setDataPosition(0);
        intent = in.readParcelable(ResultPayload.class.getClassLoader());
        // Reads maps while unread data remains, and extras keeps whichever map was read last.
        while (in.dataPosition() < in.dataSize()) {
            extras = in.readHashMap(HashMap.class.getClassLoader());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(intent, i);
        parcel.writeMap(extras);
    }

    public static final Creator<ResultPayload> CREATOR = new Creator<ResultPayload>() {
        @Override
        public ResultPayload createFromParcel(Parcel in) {
            return new ResultPayload(in);
        }

        @Override
        public ResultPayload[] newArray(int size) {
            return new ResultPayload[size];
        }
    };
}
