/*
 * Speech-recognition result: the common WsResult header fields plus an immutable AsrData payload.
 * One constructor leaves vadCode at 0 through the parent's six-argument constructor, and the other
 * passes it through.
 */
package com.vivo.speechsdk.core.vivospeech.net.bean;

import java.io.Serializable;

public class WsAsrResult extends WsResult {

    /**
     * May be null, since the constructors store whatever they are given without checking.
     */
    private final AsrData data;

    public WsAsrResult(String action, int code, String type, String desc, String sid,
            boolean isfinish, AsrData data) {
        super(action, code, type, desc, sid, isfinish);
        this.data = data;
    }

    /**
     * The only constructor here that lets the caller set vadCode. The other leaves it at 0.
     */
    public WsAsrResult(String action, int code, String type, String desc, String sid,
                       boolean isfinish, int vadCode, AsrData data) {
        super(action, code, type, desc, sid, isfinish,vadCode);
        this.data = data;
    }

    public AsrData getData() {
        return data;
    }

    /**
     * An immutable, serializable payload with a fixed serialVersionUID, so serialized instances
     * stay compatible as long as that value is unchanged.
     */
    public static class AsrData implements Serializable {
        private static final long serialVersionUID = 3428165914637189793L;
        private final String text;
        private final int resultId;
        private final int reformation;
        private final String businessInfo;
        private final boolean isLast;
        private final String pinyin;

        /**
         * The last parameter, spelled pyinyin, fills the pinyin field that getPinyin returns.
         */
        public AsrData(String text, int resultId, int reformation, String businessInfo, boolean isLast, String pyinyin) {
            this.text = text;
            this.resultId = resultId;
            this.reformation = reformation;
            this.businessInfo = businessInfo;
            this.isLast = isLast;
            this.pinyin = pyinyin;
        }

        public String getText() {
            return text;
        }

        public int getResultId() {
            return resultId;
        }

        public int getReformation() {
            return reformation;
        }

        public String getBusinessInfo() {
            return businessInfo;
        }

        public boolean isLast() {
            return isLast;
        }

        public String getPinyin() {
            return pinyin;
        }

        @Override
        public String toString() {
            // Prints every field, with the text fields in quotes.
            return "AsrData{" +
                    "text='" + text + '\'' +
                    ", resultId=" + resultId +
                    ", reformation=" + reformation +
                    ", businessInfo='" + businessInfo + '\'' +
                    ", isLast=" + isLast +
                    ", pinyin='" + pinyin + '\'' +
                    '}';
        }
    }
}
