/*
 * Declares the calls a speech engine back end must provide. Most are keyed by a String and
 * exchange data as byte or char arrays, often with an MSCSessionInfo. Results come back as return
 * values, through the read methods, or asynchronously through ResultCallback once a callback
 * session has been started.
 */
package com.iflytek.speechsdk.pro;

import com.iflytek.msc.MSCSessionInfo;

import java.util.Map;

/**
 * Implementers supply every method below. The int returns carry status codes whose meaning is set
 * by the implementation.
 */
public interface SpeechEngineApi {
    void release();

    public byte[] readBinaryResult(String key, byte[] data, MSCSessionInfo info);

    /**
     * The callback passed here receives the asynchronous events for the session this call starts.
     */
    public int startCallbackSession(String key, char[] chars, ResultCallback callback);

    int setCharParam(String key, char[] value);

    int setBinaryParam(String key, byte[] value, MSCSessionInfo info);

    int setBinaryParamWithData(String key, byte[] value, byte[] data);

    int setBinaryParams(String key, byte[] value, byte[] data, byte[] extra);

    public int setBooleanParam(String key, boolean value);

    public int getIntParam(String key);

    public boolean hasParam(String key);

    public int writeData(String key, char[] chars, byte[] data);

    public int writeDataWithParams(String key, char[] chars, byte[] data, byte[] params);

    public int writeDataWithSession(String key, char[] chars, byte[] data, MSCSessionInfo info);

    /**
     * start and end are passed next to the data. Their meaning is defined by the implementation.
     */
    public int writeDataWindowed(String key, char[] chars, byte[] data, byte[] params, int start, int end, MSCSessionInfo info);

    public int writeDataChunk(String key, char[] chars, byte[] data, byte[] params, int flag, MSCSessionInfo info);

    public byte[] readDataBlock(String key, byte[] data, byte[] params, int flag, byte[] extra, MSCSessionInfo info);

    public byte[] readData(String key, byte[] data, byte[] params, MSCSessionInfo info);

    public int writeDataMulti(String key, char[] chars, byte[] data, byte[] params, byte[] extra, int flag, MSCSessionInfo info);

    public byte[] readResult(char[] chars, MSCSessionInfo info);

    public int writeRecord(char[] chars, byte[] data);

    public int writeRecordWithSession(char[] chars, byte[] data, MSCSessionInfo info);

    public int writeRecordWithParams(char[] chars, byte[] data, byte[] params);

    public int writeRecordWindowed(char[] chars, byte[] data, int start, int end, MSCSessionInfo info);

    public byte[] readRecord(char[] chars, MSCSessionInfo info);

    public int finishRecord(char[] chars, byte[] data);

    public int finishRecordWithSession(char[] chars, byte[] data, MSCSessionInfo info);

    public char[] readCharResult(String key, byte[] data, byte[] params, MSCSessionInfo info);

    public int endRecord(char[] chars, byte[] data);

    public byte[] getBinaryStatus(String key, byte[] data, MSCSessionInfo info);

    public char[] getCharStatus(String key, byte[] data, MSCSessionInfo info);

    public char[] getCharState(String key, byte[] data, MSCSessionInfo info);

    /**
     * Five methods report events, full or flagged results, partial results with start and end
     * positions, and status, each tagged with the same key and char array.
     */
    public interface ResultCallback {
        void onEvent(String key, char[] chars, byte[] data, byte[] params, Map extras);

        void onResult(String key, char[] chars, int flag, byte[] data);

        void onResultWithFlag(String key, char[] chars, int flag, byte[] data, int status);

        void onResultPartial(String key, char[] chars, int start, int end, byte[] data, int status);

        void onStatus(String key, char[] chars, byte[] data, byte[] params, Map extras);
    }
}
