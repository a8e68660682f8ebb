/*
 * Flags silent input. checkAudio returns 0 for a chunk with any nonzero byte and 101 for an
 * all-zero chunk. It returns 102 once the all-zero chunks seen before the first signal add up to
 * 3000 ms of audio.
 */
package com.iflytek.speechsdk.pro;

public class ZeroDataChecker
{
    private final String tag = ZeroDataChecker.class.getSimpleName();
    private int sampleRate = 16000;
    private long timeoutBytes = 0;
    private boolean hasSignal = false;
    private long zeroBytes = 0;

    public ZeroDataChecker(int aSampleRate)
    {
        sampleRate = aSampleRate;
        // 3000 ms of 16-bit samples: at 16000 Hz, 16000 × 3000 × 16 / 8000 gives 96000 bytes.
        timeoutBytes =(long)(sampleRate * 3000.0 * 16.0 / 8000.0);
    }

    public int checkAudio(byte[] data, int offset, int size)
    {
        int ret = 0;
        if (isAllZero(data, offset, size))
        {
            DebugLog.logWarn(tag, "checkAudio --zero data.");
            ret = 101;
            // After any nonzero chunk, zero chunks return only 101 and are no longer counted. The
            // count is never reset, and a chunk of size 0 counts as all-zero.
            if (!hasSignal)
            {
                zeroBytes += size;
                if (timeoutBytes <= zeroBytes)
                {
                    DebugLog.logError(tag, "checkAudio --zero data timeout.");
                    ret = 102;
                }
            }
        }
        else
        {
            hasSignal = true;
        }
        return ret;
    }

    private boolean isAllZero(byte[] data, int offset, int size)
    {
        for (int i = offset; i < offset + size; i ++)
        {
            if (data[i] != 0)
            {
                return false;
            }
        }
        return true;
    }
}
