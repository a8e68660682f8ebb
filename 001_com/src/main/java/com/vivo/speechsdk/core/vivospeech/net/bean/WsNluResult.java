/*
 * Language-understanding result: the common WsResult header with vadCode always 0, plus an NluData
 * payload of result id, NLU info string and last flag.
 */
package com.vivo.speechsdk.core.vivospeech.net.bean;

import java.io.Serializable;

public class WsNluResult extends WsResult {

    private final NluData data;

    public WsNluResult(String action, int code, String type, String desc, String sid, boolean isfinish, NluData data) {
        // NLU results have no voice-activity code of their own, so 0 is passed explicitly.
        super(action, code, type, desc, sid, isfinish, 0);
        this.data = data;
    }

    public NluData getData() {
        return data;
    }

    /**
     * Unlike AsrData, every field has a setter, so a payload can be changed after the result that
     * holds it is built.
     */
    public static class NluData implements Serializable {
        private int resultId;
        private String nluInfo;
        private boolean isLast;

        public NluData(int resultId, String nluInfo, boolean isLast) {
            this.resultId = resultId;
            this.nluInfo = nluInfo;
            this.isLast = isLast;
        }

        public int getResultId() {
            return resultId;
        }

        public void setResultId(int resultId) {
            this.resultId = resultId;
        }

        public String getNluInfo() {
            return nluInfo;
        }

        public void setNluInfo(String nluInfo) {
            this.nluInfo = nluInfo;
        }

        public boolean isLast() {
            return isLast;
        }

        public void setLast(boolean last) {
            isLast = last;
        }
    }
}
