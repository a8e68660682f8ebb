/*
 * Speech-synthesis result: the common WsResult header with vadCode 0, plus a mutable TtsData
 * payload that holds audio bytes, a declared length, text content, a result id and a last flag.
 */
package com.vivo.speechsdk.core.vivospeech.net.bean;

import java.io.Serializable;

public class WsTtsResult extends WsResult {

    private final TtsData data;

    public WsTtsResult(String action, int code, String type, String desc, String sid, boolean isfinish, TtsData data) {
        // Passes 0 for vadCode, as synthesis results carry no voice-activity code.
        super(action, code, type, desc, sid, isfinish, 0);
        this.data = data;
    }

    public TtsData getData() {
        return data;
    }

    /**
     * With no constructor declared, a new TtsData starts with null content, zero id and length,
     * and false isLast until the setters fill them in.
     */
    public static class TtsData implements Serializable {
        private byte[] byteContent;
        private int byteLength;
        private String content;
        private int resultId;
        private boolean isLast;

        public byte[] getByteContent() {
            return byteContent;
        }

        public void setByteContent(byte[] byteContent) {
            // Keeps the caller's array reference as it is, so later writes to that array show
            // through getByteContent.
            this.byteContent = byteContent;
        }

        public int getByteLength() {
            return byteLength;
        }

        public void setByteLength(int byteLength) {
            // Stored apart from byteContent and never checked against the array's length.
            this.byteLength = byteLength;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getResultId() {
            return resultId;
        }

        public void setResultId(int resultId) {
            this.resultId = resultId;
        }

        public boolean isLast() {
            return isLast;
        }

        public void setLast(boolean last) {
            isLast = last;
        }
    }
}
