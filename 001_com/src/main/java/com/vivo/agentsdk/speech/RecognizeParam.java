/*
 * Describes one recognition request: its type, engine type, status, optional audio bytes and a
 * string parameter map. Audio, type, engine type, status and params cross a parcel in that order.
 * sessionID and senderType are not parceled, so a received instance has both at zero until they
 * are set. addMessageId stamps the map before a request is sent.
 */
package com.vivo.agentsdk.speech;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.agentsdk.app.AppContext;

import java.util.HashMap;
import java.util.Map;

public class RecognizeParam implements Parcelable {

    /**
     * The field initializer gives parceled instances an empty map to read into; the public
     * constructor replaces it with the caller's map.
     */
    private Map<String, String> params = new HashMap<>();
    private byte[] audioData = null;
    private int type; //The type of recognition
    private int engineType = 1; //The type of engines
    private int status = 0;
    private int sessionID;
    private int senderType;

    /**
     * Stores the caller's map itself, so later puts such as addMessageId also change that map. A
     * null map makes addMessageId and writeToParcel's map handling operate on null.
     */
    public RecognizeParam(int type, Map params) {
        this.type = type;
        this.params = params;
    }

    protected RecognizeParam(Parcel in) {
        audioData = in.createByteArray();
        type = in.readInt();
        engineType = in.readInt();
        status = in.readInt();
        // Uses AppContext's class loader, so AppContext must be set up before a parcel is read;
        // entries are added to the initialized empty map.
        in.readMap(params, AppContext.getContext().getClassLoader());
    }

    public static final Creator<RecognizeParam> CREATOR = new Creator<RecognizeParam>() {
        @Override
        public RecognizeParam createFromParcel(Parcel in) {
            return new RecognizeParam(in);
        }

        @Override
        public RecognizeParam[] newArray(int size) {
            return new RecognizeParam[size];
        }
    };

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void addMessageId(){

        // Stores the current time in milliseconds as a decimal string under msg_id, replacing any
        // earlier value, so each call gives the request a new id.
        params.put("msg_id", "" + System.currentTimeMillis());
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSessionID() {
        return sessionID;
    }

    public void setSessionID(int sessionID) {
        this.sessionID = sessionID;
    }

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    /**
     * Stored as given; the array is written as a whole by writeToParcel, and null is allowed.
     */
    public void setAudioByte(byte[] audioData) {
        this.audioData = audioData;
    }

    public int getEngineType() {
        return engineType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must match the parcel constructor: audio, type, engineType, status, then
        // params.
        parcel.writeByteArray(audioData);
        parcel.writeInt(type);
        parcel.writeInt(engineType);
        parcel.writeInt(status);
        parcel.writeMap(params);
    }
}
