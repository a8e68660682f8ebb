/*
 * Holds one speech recognition result and carries it across processes as a Parcelable.
 * writeToParcel and the Parcel constructor move all sixteen fields in one fixed order, and CREATOR
 * uses that constructor to rebuild the object. Most fields are set only through a constructor;
 * content is public and mutable, and sessionId changes only through setSessionId.
 */
package com.iflytek.yd.speech;

import android.os.Parcel;
import android.os.Parcelable;

public class ViaAsrResult implements Parcelable {

    public final int confidence;
    public final String focus;
    public final int engine;
    public String content;
    public final String xml;
    public final String version;

    private int entryMode;
    private int entryType;
    private int promptMode;
    private byte textSearchMode;
    private byte testMode;
    private String timeStamp;
    private int resultType;
    private String jsonStr = "";
    /**
     * Has no setter or getter. It only travels through the parcel and appears in toString, so it
     * stays 0 unless read from a parcel.
     */
    private int waitCloudDelay = 0;
    private String sessionId = "";
    
    /**
     * Leaves every extra field at zero or an empty string. The argument order here is conf, eng,
     * the reverse of the other constructor's eng, conf, so swapped ints still compile.
     */
    public ViaAsrResult(String ver, int conf, int eng, String fcs,
            String text, String xml) {
        sessionId = "";
    	version = ver;
        focus = fcs;
        confidence = conf;
        this.xml = xml;
        engine = eng;
        content = text;
        entryMode = 0;
        entryType = 0;
        promptMode = 0;
        textSearchMode = 0;
        testMode = 0;
        timeStamp = "";
        resultType = 0;
        jsonStr = "";
        waitCloudDelay = 0;
    }
    
    /**
     * Does not assign waitCloudDelay or sessionId, so they keep their initialisers, 0 and the
     * empty string.
     */
    public ViaAsrResult(String ver, int eng, int conf, String fcs,
    		String text, String xml, int em, int et, int pm, byte tsm, byte tm, String ts, int rt, String js) {
    	version = ver;
    	focus = fcs;
    	confidence = conf;
    	this.xml = xml;
    	engine = eng;
    	content = text;
    	entryMode = em;
    	entryType = et;
    	promptMode = pm;
    	textSearchMode = tsm;
    	testMode = tm;
    	timeStamp = ts;
    	resultType = rt;
    	jsonStr = js;
    }

    /**
     * Reads must follow writeToParcel exactly, type for type. A new field has to go at the same
     * position in both methods, or every later value is read misaligned.
     */
    public ViaAsrResult(Parcel r) {
        version = r.readString();
        engine = r.readInt();
        confidence = r.readInt();
        focus = r.readString();
        content = r.readString();
        this.xml = r.readString();
        entryMode = r.readInt();
        entryType = r.readInt();
        promptMode = r.readInt();
        textSearchMode = r.readByte();
        testMode = r.readByte();
        timeStamp = r.readString();
        resultType = r.readInt();
        jsonStr = r.readString();
        waitCloudDelay = r.readInt();
        sessionId = r.readString();
    }

    /**
     * Returning 0 tells the framework that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeInt(engine);
        dest.writeInt(confidence);
        dest.writeString(focus);
        dest.writeString(content);
        dest.writeString(xml);
        dest.writeInt(entryMode);
        dest.writeInt(entryType);
        dest.writeInt(promptMode);
        dest.writeByte(textSearchMode);
        dest.writeByte(testMode);
        dest.writeString(timeStamp);
        dest.writeInt(resultType);
        dest.writeString(jsonStr);
        dest.writeInt(waitCloudDelay);
        dest.writeString(sessionId);
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("Ver=").append(version)
                .append(" Confidence=").append(confidence)
                .append(" Engine=").append(engine)
                .append(" Focus=").append(focus)
                .append(" Content=").append(content)
                .append(" XML=").append(xml)
                .append(" EntryMode=").append(entryMode)
                .append(" EntryType=").append(entryType)
                .append(" PromptMode=").append(promptMode)
                .append(" TextSearchMode=").append((int) textSearchMode)
                .append(" mTestMode=").append((int) testMode)
                .append(" mTimeStamp=").append(timeStamp)
                .append(" mResultType=").append(resultType)
                .append(" mJsonStr=").append(jsonStr)
                .append(" WaitCloudDelay=").append(waitCloudDelay)
                .append(" mSessionId=").append(sessionId)
                .toString();
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling, so the field must
     * keep that name.
     */
    public static final Parcelable.Creator<ViaAsrResult> CREATOR = new Parcelable.Creator<ViaAsrResult>() {
        @Override
        public ViaAsrResult createFromParcel(Parcel r) {
            return new ViaAsrResult(r);
        }

        @Override
        public ViaAsrResult[] newArray(int size) {
            return new ViaAsrResult[size];
        }
    };

	public int getEntryMode() {
		return entryMode;
	}

	public int getEntryType() {
		return entryType;
	}

	public int getPromptMode() {
		return promptMode;
	}

	public byte getTextSearchMode() {
		return textSearchMode;
	}

	/**
	 * The stored byte is widened to int here, while getTextSearchMode returns its byte unchanged.
	 */
	public int getTestMode() {
		return testMode;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public int getResultType() {
		return resultType;
	}

	public String getJsonStr() {
		return jsonStr;
	}
	
    /**
     * A null argument is ignored, and the current id is kept.
     */
    public void setSessionId(String sessionId) {
		if(null != sessionId) {
        	this.sessionId = sessionId;
        }
	}
}
