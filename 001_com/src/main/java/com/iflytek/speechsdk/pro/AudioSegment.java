/*
 * Carries audio bytes with begin and end times, both starting at -1.
 */
package com.iflytek.speechsdk.pro;

public class AudioSegment
{
    public long beginMs = -1;
    public long endMs = -1;
    public byte[] data = null;

    public AudioSegment()
    {
    }
}
