/*
 * Defines a request that the agent receives across processes, carrying a type, a source package,
 * text under nlgText, speech flags, a repeat limit and a string payload map. The parcel
 * constructor and writeToParcel move the same eight fields in the same order, followed by the
 * payload. speakTimesCount and createTime are not in the parcel, so a received request starts with
 * a count of zero and a create time of zero. Callers then use setCreateTime,
 * incrementSpeakTimesCount and shouldRepeat to decide whether to run it again.
 */
package com.vivo.agentsdk.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.util.SpecialStateUtil;

import java.util.HashMap;
import java.util.Map;

public class AgentRequest implements Parcelable {

    private int id;
    private int requestType;
    private String packageName;
    private String nlgText;
    private boolean needRecognize = false;
    private Map<String, String> payload = new HashMap<>();
    private boolean speak = true;
    /**
     * Cap on rounds used by shouldRepeat; a negative value removes this cap, but the hard limit of
     * six rounds still applies.
     */
    private int speakTimes = 1;
    /**
     * Rounds done so far; it rises only through incrementSpeakTimesCount and is not parceled, so
     * it stays local to this instance.
     */
    private int speakTimesCount = 0;
    private boolean background;
    /**
     * Start of the one-minute repeat window in shouldRepeat; it is not parceled and stays zero
     * until setCreateTime is called.
     */
    private long createTime;

    /**
     * Reads must follow writeToParcel's order exactly, because a parcel has no field names; the
     * payload is read into the HashMap created by the field initializer.
     */
    protected AgentRequest(Parcel in) {
        id = in.readInt();
        requestType = in.readInt();
        packageName = in.readString();
        nlgText = in.readString();
        needRecognize = in.readByte() != 0;
        speak = in.readByte() != 0;
        speakTimes = in.readInt();
        background = in.readByte() != 0;
        in.readMap(payload, String.class.getClassLoader());
    }

    public static final Creator<AgentRequest> CREATOR = new Creator<AgentRequest>() {
        @Override
        public AgentRequest createFromParcel(Parcel in) {
            return new AgentRequest(in);
        }

        @Override
        public AgentRequest[] newArray(int size) {
            return new AgentRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(requestType);
        parcel.writeString(packageName);
        parcel.writeString(nlgText);
        parcel.writeByte((byte) (needRecognize ? 1 : 0));
        parcel.writeByte((byte) (speak ? 1 : 0));
        parcel.writeInt(speakTimes);
        parcel.writeByte((byte) (background ? 1 : 0));
        parcel.writeMap(payload);
    }

    public int getRequestType() {
        return requestType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getNlgText() {
        return nlgText;
    }

    public boolean isSpeak() {
        return speak;
    }

    /**
     * Must be called once per finished round, or shouldRepeat never reaches its count limits.
     */
    public void incrementSpeakTimesCount(){
        speakTimesCount++;
    }

    public boolean isBackground() {
        return background;
    }

    public boolean shouldRepeat(){
        // request type 1: repeat while the phone state check holds
        if (requestType == 1) {
            return SpecialStateUtil.isPhoneRinging(AppContext.getContext());
        } else {
            // All three checks must hold. Example: speakTimes 2, count 1, created 30 s ago gives
            // 1<2, 1<6 and 30000<60000, so it repeats. With speakTimes -1 and count 6, the cap of
            // six stops it. Any request older than 60000 ms stops, including one whose createTime
            // was never set.
            return (speakTimesCount < speakTimes || speakTimes < 0) && speakTimesCount < 6
                    && (System.currentTimeMillis() - createTime < 1 * 60 * 1000);
        }
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "AgentRequest:{" +
                "id: " + id +
                ",requestType:" + requestType +
                ",packageName:" + packageName +
                ",nlgText:" + nlgText +
                ",needRecognize:" + needRecognize +
                ",speak:" + speak +
                ",speakTimes:" + speakTimes +
                ",speakTimesCount:" + speakTimesCount +
                ",background:" + background +
                ",createTime:" + createTime +
                ",payload:" + payload +
                '}';
    }
}
