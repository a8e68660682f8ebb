/*
 * Lets an AIUIMessage cross Binder. The copying constructor shares the source's Bundle, as
 * AIUIAgent relies on when it sends.
 */
package com.iflytek.business.speech;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class AIUIMessageParcel extends AIUIMessage implements Parcelable {
    public AIUIMessageParcel(int msgType, int arg1, int arg2, Bundle bundle) {
        super(msgType, arg1, arg2, bundle);
    }

    public AIUIMessageParcel(AIUIMessage msg) {
        msgType = msg.msgType;
        arg1 = msg.arg1;
        arg2 = msg.arg2;
        bundle = msg.bundle;
    }

    public static Parcelable.Creator<AIUIMessageParcel> CREATOR = new Creator<AIUIMessageParcel>() {
        public AIUIMessageParcel[] newArray(int size) {
            return new AIUIMessageParcel[size];
        }

        // Reads the fields back in the order writeToParcel wrote them: three ints, then the
        // Bundle.
        public AIUIMessageParcel createFromParcel(Parcel source) {
            int msgType = source.readInt();
            int arg1 = source.readInt();
            int arg2 = source.readInt();
            Bundle bundle = source.readBundle();
            return new AIUIMessageParcel(msgType, arg1, arg2, bundle);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Changing the order here requires the same change in createFromParcel, or the fields come
     * back swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(msgType);
        dest.writeInt(arg1);
        dest.writeInt(arg2);
        dest.writeBundle(bundle);
    }
}
