/*
 * The common header shared by the ASR, NLU and TTS results: action, status code, type,
 * description, session id, finish flag and VAD code. All are final and set once in the
 * constructor, and the class extends AbsWsMsgResult and is serializable.
 */
package com.vivo.speechsdk.core.vivospeech.net.bean;

import java.io.Serializable;

public class WsResult extends AbsWsMsgResult implements Serializable{

    /**
     * Fixed so that serialized subclasses stay compatible while this value is unchanged.
     */
    private static final long serialVersionUID = -74936186078317440L;
    private final String action;
    private final int code;
    private final String type;
    private final String desc;
    private final String sid;
    private final boolean finish;
    private final int vadCode;

    /**
     * Delegates with vadCode 0, so results built without a VAD value read back 0.
     */
    public WsResult(String action, int code, String type, String desc, String sid, boolean isfinish) {
        this(action, code, type, desc, sid, isfinish, 0);
    }

    public WsResult(String action, int code, String type, String desc, String sid, boolean isfinish, int vadCode) {
        this.action = action;
        this.code = code;
        this.type = type;
        this.desc = desc;
        this.sid = sid;
        this.finish = isfinish;
        this.vadCode = vadCode;
    }

    public String getAction() {
        return action;
    }

    public int getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public String getSid() {
        return sid;
    }

    /**
     * Returns the field set from the constructor's isfinish argument.
     */
    public boolean isfinish() {
        return finish;
    }

    public int getVadCode() {
        return vadCode;
    }

    @Override
    public String toString() {
        // Includes vadCode but not any subclass payload. Only AsrData provides its own toString.
        return "WsResult{" +
                "action='" + action + '\'' +
                ", code=" + code +
                ", type='" + type + '\'' +
                ", desc='" + desc + '\'' +
                ", sid='" + sid + '\'' +
                ", finish=" + finish +
                ", vadCode=" + vadCode +
                '}';
    }
}
