/*
 * A ring buffer of 16-bit audio that keeps the newest bytes and returns a range chosen by
 * milliseconds counted from the last reset. write appends and, once the buffer is full, overwrites
 * the oldest data. read turns the times into absolute byte offsets and maps them onto the ring.
 * All methods that change or read the buffer are synchronized on the instance.
 */
package com.iflytek.speechsdk.pro;

public class CircularAudioBuffer
{
    private final String tag = "CircularBuf";
    /**
     * writePos equals totalWritten modulo capacity, and startPos equals totalWritten minus
     * validLength, modulo capacity; this is what lets read turn an absolute offset into a ring
     * index with a plain modulo.
     */
    private volatile int validLength;
    private volatile int startPos;
    private volatile int writePos;
    private byte[] buffer = null;
    private int capacity = 0;
    private volatile long totalWritten;
    private final int sampleRate;
    private final int bytesPerMs;

    public CircularAudioBuffer(int seconds, int samplerate)
    {
        validLength = 0;
        startPos = 0;
        writePos = 0;
        totalWritten = 0;
        sampleRate = samplerate;
        // Two bytes per sample: at 16000 Hz, 16000 × 16 / 8000 gives 32 bytes per millisecond.
        bytesPerMs = (int)(sampleRate * 16.0 / 8000.0);
        // The size is seconds × bytesPerMs bytes, so seconds = 5000 at 16000 Hz allocates 160000
        // bytes.
        capacity = seconds * bytesPerMs;
        buffer = new byte[capacity];
    }

    public synchronized void reset()
    {
        validLength = 0;
        startPos = 0;
        writePos = 0;
        totalWritten = 0;
    }

    public synchronized int write(byte[] data, int length)
    {
        int readed = 0;
        // Copies in chunks that stop at the end of the array and then wraps writePos. For example,
        // with capacity 10, writePos 8 and length 5, the first chunk is 2 bytes, writePos wraps to
        // 0, the second chunk is 3 bytes and writePos ends at 3.
        while (length > readed)
        {
            int size = 0;
            if (capacity > writePos + length - readed)
            {
                size = length - readed;
            }
            else
            {
                size = capacity - writePos;
            }
            System.arraycopy(data, readed, buffer, writePos, size);
            readed += size;
            writePos += size;
            validLength += size;

            if (capacity < validLength)
            {
                validLength = capacity;
            }
            // Once the buffer is full, the oldest byte sits where the next write lands, so
            // startPos follows writePos.
            if (capacity == validLength)
            {
                startPos = writePos;
            }
            if (capacity <= writePos)
            {
                writePos -= capacity;
            }
            if (capacity <= startPos)
            {
                startPos -= capacity;
            }
        }
        // Counts every byte ever accepted, including bytes later overwritten, so it stays the
        // absolute stream position.
        totalWritten += length;
        return 0;
    }

    /**
     * Returns null when the buffer is empty, when the range is inverted, when beginMs lies past
     * the written data, or when endMs lies before the oldest kept byte. A negative endMs reads up
     * to the newest byte.
     */
    public synchronized byte[] read(long beginMs, long endMs)
    {
        byte[] bufRst = null;
        if (validLength == 0)
        {
            DebugLog.logWarn(tag, "mBufSize is 0");
            return bufRst;
        }
        if ((0 <= endMs) && beginMs >= endMs)
        {
            DebugLog.logError(tag, "beginMs >= endMs");
            return bufRst;
        }
        //seek by beginTime
        long beginPos = beginMs * bytesPerMs;
        DebugLog.logDebug(tag,  "before forward beginPos = " + beginPos +
        ", mTotalSize = " + totalWritten);
        if (totalWritten <= beginPos)
        {
            DebugLog.logError(tag, "mTotalSize <= beginPos");
            return bufRst;
        }
        // A beginMs older than the kept data is clamped to the oldest kept byte instead of
        // failing.
        if (totalWritten - validLength > beginPos)
        {
            DebugLog.logWarn(tag, "mTotalSize - mBufSize > beginPos");
            beginPos = startPos;
        }
        DebugLog.logDebug(tag, "before mod beginPos = " + beginPos);
        beginPos = beginPos % capacity;
        //seek by endTime
        long endPos = writePos;
        if (0 <= endMs)
        {
            long tmpEndPos = endMs * bytesPerMs;
            if (totalWritten - validLength > tmpEndPos)
            {
                DebugLog.logError(tag, "mTotalSize - mBufSize > tmpEndPos");
                return bufRst;
            }
            // An endMs beyond the written data falls back to the newest byte, writePos.
            if (totalWritten < (endMs * bytesPerMs))
            {
                DebugLog.logWarn(tag, "endMs overflow");
            }
            else
            {
                endPos = tmpEndPos % capacity;
            }
        }
        if (beginPos < endPos)
        {
            int size = (int)(endPos - beginPos);
            bufRst = new byte[size];
            DebugLog.logDebug(tag, "get size = " + size);
            System.arraycopy(buffer, (int)beginPos, bufRst, 0, size);
        }
        else
        {
            // A wrapped range takes the tail of the array and then its head; with capacity 320,
            // beginPos 300 and endPos 20 that is 20 + 20 = 40 bytes. Equal indices, as when a full
            // buffer is read from its oldest byte to writePos, give all capacity bytes.
            int lenRead =(int)(capacity - beginPos);
            int remainSize =(int)endPos;
            bufRst = new byte[lenRead+remainSize];
            DebugLog.logDebug(tag,  "get size = " + (lenRead+remainSize) + ", read = " + 
            lenRead + " , remain= " + remainSize);
            System.arraycopy(buffer, (int)beginPos, bufRst, 0, lenRead);
            System.arraycopy(buffer, 0, bufRst, lenRead, remainSize);
        }
        return bufRst;
    }

    public int getBytesPerMs()
    {
        return bytesPerMs;
    }

    public long getTotalWritten()
    {
        return totalWritten;
    }
}
