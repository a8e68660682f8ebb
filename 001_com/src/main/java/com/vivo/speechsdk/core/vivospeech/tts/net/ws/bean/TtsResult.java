/*
 * Holds one text-to-speech result message: an error message and code, a sid string, and a nested
 * TtsData that carries an audio byte array with its length, status, slice, offset and total
 * counts. The constructor sets all four outer fields. After that, sid, data and every TtsData
 * field are public and are read or written directly, because all the accessors are private.
 * TtsData must implement Serializable too, because default Java serialization of a TtsResult
 * writes its data field along with it.
 */
package com.vivo.speechsdk.core.vivospeech.tts.net.ws.bean;

import com.vivo.speechsdk.core.vivospeech.net.bean.AbsWsMsgResult;

import java.io.Serializable;

public class TtsResult extends AbsWsMsgResult implements Serializable {
    private String errorMsg;
    private int errorCode;

    /**
     * Stores the arguments as given, with no checks, so errorMsg, sid and data may be null.
     */
    public TtsResult(String errorMsg, int errorCode, String sid, TtsData data) {
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
        this.sid = sid;
        this.data = data;
    }

    public String sid;
    public TtsData data;

    private String getErrorMsg() {
        return errorMsg;
    }

    private void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    private int getErrorCode() {
        return errorCode;
    }

    private void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    private String getSid() {
        return sid;
    }

    private void setSid(String sid) {
        this.sid = sid;
    }

    private void setData(TtsData data) {
        this.data = data;
    }

    private TtsData getData() {
        return data;
    }

    /**
     * One audio chunk: audio holds the bytes and the ints describe them. Callers set each field
     * directly, since every accessor here is private.
     */
    public static class TtsData implements Serializable {
        public byte[] audio;
        public int audioLength;
        public int status;
        public int slice;
        public int offset;
        public int total;

        private byte[] getAudio() {
            return audio;
        }

        private void setAudio(byte[] audio) {
            this.audio = audio;
        }

        private int getAudioLength() {
            return audioLength;
        }

        private void setAudioLength(int audioLength) {
            this.audioLength = audioLength;
        }

        private int getStatus() {
            return status;
        }

        private void setStatus(int status) {
            this.status = status;
        }

        private int getSlice() {
            return slice;
        }

        private void setSlice(int slice) {
            this.slice = slice;
        }

        private int getOffset() {
            return offset;
        }

        private void setOffset(int offset) {
            this.offset = offset;
        }

        private int getTotal() {
            return total;
        }

        private void setTotal(int total) {
            this.total = total;
        }

        @Override
        public String toString() {
            // Reports the length and position fields but not the audio bytes, so printing a large
            // chunk stays short.
            return "TtsData{, length =" + audioLength + ", status=" + status + ", slice=" + slice + ", offset=" + offset + ", total=" + total + "}";
        }
    }
}
