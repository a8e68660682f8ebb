/*
 * Contract for a voice activity detection engine, implemented by EsrFrontVadEngine: load the
 * library, set the resource path, create, feed audio, flush, destroy.
 */
package com.iflytek.speechsdk.pro;

public interface VadEngine2 {

    public boolean loadLibrary();
    public int setResourcePath(String resourcePath);
    public int create(int vadType);
    public int destroy();
    public int reset();
    public int setParam(String key, String value);
    public int processAudio(byte[] audio, int length, AudioSegment segment);
    public int flush();
    public int calcVolume(byte[] determinedMuteFrame, int len);
    public String getVersion();
}
