/*
 * Scales a long by 64/256 or 256/64, dividing first; 1000 compresses to 192.
 */
package com.iflytek.speechsdk.pro;

public final class SampleScale
{
    public static long compress(long value)
    {
        return (value / 256) * 64;
    }

    public static long expand(long value)
    {
        return (value / 64) * 256;
    }
}
