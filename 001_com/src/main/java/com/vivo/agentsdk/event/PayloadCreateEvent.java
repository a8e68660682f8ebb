/*
 * Speech event that carries either a prebuilt VerticalsPayload or the parts for building one: an
 * action name, a slot map and a selection string. Each constructor fills only one of the two
 * forms, so consumers must check which one they received. The screen-lock state is a string that
 * can be set after construction.
 */
package com.vivo.agentsdk.event;

import com.vivo.aisdk.net.payload.impl.VerticalsPayload;

import java.util.Map;

public class PayloadCreateEvent extends AbsSpeechEvent {
    private String mAction;
    private Map mSolt;
    private String screenLock = "0";
    private VerticalsPayload payload;
    private String mSelect = "None";

    /**
     * Only the payload is set here; action and slot stay null and select stays "None".
     */
    public PayloadCreateEvent(VerticalsPayload payload) {
        super(true, PayloadCreateEvent.class);
        this.payload = payload;
    }

    /**
     * Leaves the payload null. Select is stored as given, so a null argument replaces the "None"
     * default.
     */
    public PayloadCreateEvent(boolean isRealTime, Class fromClass, String action, Map solt, String select) {
        super(isRealTime, fromClass);
        mAction = action;
        mSolt = solt;
        mSelect = select;
    }

    public PayloadCreateEvent(boolean isRealTime, String action, Map solt, String select) {
        this(isRealTime, PayloadCreateEvent.class, action, solt, select);
    }

    public PayloadCreateEvent(String action, Map solt, String select) {
        this(true, PayloadCreateEvent.class, action, solt, select);
    }

    public String getAction() {
        return mAction;
    }

    public Map getSolt() {
        return mSolt;
    }

    public String getSelect() {
        return mSelect;
    }

    public VerticalsPayload getPayload() {
        return payload;
    }

    public String getScreenLock() {
        return screenLock;
    }

    public void setScreenLock(String screenLock) {
        this.screenLock = screenLock;
    }
}
