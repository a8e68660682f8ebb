/*
 * Tracks speech playback on top of ActivityTracker; the flags are volatile, so a flag written on
 * one thread is seen by readers on another.
 */
package com.vivo.agentsdk.speech.state;

public class SpeakingState extends ActivityTracker {
    private volatile boolean begin;

    // 播放中
    private volatile boolean speaking;

    // 语音播放完成
    private volatile boolean complete;

    // 服务端返回
    private volatile boolean serverReturn;

    @Override
    public void start() {
        // Stamps the time and sets speaking in one call, so isSpeaking turns true without a begin
        // call.
        super.start();
        speaking = true;
    }

    // 播放开始，此时状态为播放
    public void begin() {
        begin = true;
        speaking = true;
    }

    // 语音播放完成
    public void complete() {
        complete = true;
        speaking = false;
    }

    public boolean isSpeaking() {
        // Also needs isActive, because reset leaves speaking as it was; after reset the start time
        // is -1 and this returns false.
        return isActive() && speaking;
    }

    @Override
    public void reset() {
        super.reset();
        serverReturn = false;
        begin = false;
        complete = false;
    }

    @Override
    public String toString() {
        return "activite=" + isActive() + "|begin=" + begin + "|speaking=" + speaking
                + "|complete=" + complete + "|serverReturn=" + serverReturn;
    }
}
