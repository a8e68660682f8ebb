/*
 * Lets an AIUIEvent cross Binder. writeToParcel writes eventType, arg1, arg2 and then the Bundle,
 * and CREATOR reads them back in that same order, so the two must change together. The copying
 * constructor assigns the fields, so the new object shares the source event's Bundle instead of
 * getting a separate one.
 */
package com.iflytek.business.speech;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class AIUIEventParcel extends AIUIEvent implements Parcelable{

    public AIUIEventParcel() {

    }

    public AIUIEventParcel(int eventType, int arg1, int arg2, Bundle info) {
        super(eventType, arg1, arg2, info);
    }

    public AIUIEventParcel(AIUIEvent event) {
        eventType = event.eventType;
        arg1 = event.arg1;
        arg2 = event.arg2;
        bundle = event.bundle;
    }

    public static Parcelable.Creator<AIUIEventParcel> CREATOR = new Creator<AIUIEventParcel>() {
        public AIUIEventParcel[] newArray(int size) {
            return new AIUIEventParcel[size];
        }

        public AIUIEventParcel createFromParcel(Parcel source) {
            int eventType = source.readInt();
            int arg1 = source.readInt();
            int arg2 = source.readInt();
            Bundle info = source.readBundle();
            return new AIUIEventParcel(eventType, arg1, arg2, info);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(eventType);
        dest.writeInt(arg1);
        dest.writeInt(arg2);
        dest.writeBundle(bundle);
    }
}
