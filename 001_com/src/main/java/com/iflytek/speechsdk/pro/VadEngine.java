/*
 * A reference-counted, process-wide wrapper around a native voice-activity detector made by
 * VadFactory. Each getInstance call adds a reference and must be matched by one release; the last
 * release destroys the native engine and clears the singleton. Until init succeeds, the setters,
 * process, getResult and getVersion only return 21003, while setConfig, setParam and write reach
 * the engine regardless. Instance methods are synchronized, so the one detector serves callers one
 * at a time.
 */
package com.iflytek.speechsdk.pro;

public class VadEngine
{
    private static volatile VadEngine instance;
    private static volatile int refCount;
    private VadEngine2 engine = null;
    private volatile boolean initialized = false;

    private VadEngine()
    {
        engine = VadFactory.createVad("esrfrontvad");
        // A failed library load is only logged; the instance is still created and later calls
        // still go to the engine.
        if(!engine.loadLibrary())
            DebugLog.logError("VadEngine", "lib load failed");
        else
            DebugLog.logInfo("VadEngine", "lib loaded, version = " + engine.getVersion());
    }

    public static VadEngine getInstance()
    {
        synchronized (VadEngine.class)
        {
            if(null == instance)
            {
                instance = new VadEngine();
            }
            // The count grows on every call, including the first call that creates the instance.
            ++refCount;
            if(DebugLog.isDebugEnabled())
                DebugLog.logInfo("VadEngine", "createInstance | after refCnt = " + refCount);
            return instance;
        }
    }

    public static void release()
    {
        synchronized (VadEngine.class)
        {
            if(null != instance)
            {
                --refCount;
                if(DebugLog.isDebugEnabled())
                    DebugLog.logInfo("VadEngine", "destroyInstance | after refCnt = " + refCount);
                // At zero or below, the engine is unloaded while the class lock is held, and
                // unload then takes the instance lock. Code must therefore never hold the instance
                // lock while waiting for the class lock.
                if(refCount <= 0)
                {
                    instance.unload();
                    instance = null;
                }
            }
        }
    }

    /**
     * Returns the current instance or null without touching the count, so a peeked instance must
     * not be released.
     */
    public static VadEngine peekInstance()
    {
        synchronized (VadEngine.class)
        {
            return instance;
        }
    }

    public synchronized int setConfig(String data)
    {
        return engine.setResourcePath(data);
    }

    /**
     * The native create runs only while initialized is false, so a second init returns 0 without
     * touching the engine. initialized is set before the defaults are applied because each setter
     * refuses with 21003 while it is false.
     */
    public synchronized int init()
    {
        int res = 0;
        int mode = 0;
        if(!initialized)
        {
            res = engine.create(mode);
            if(res != 0)
            {
                DebugLog.logError("VadEngine", "create errorCode = " + res);
            }
            else
            {
                initialized = true;
                setBeginPointTime(3000);
                setEndPointTime(2000);
                setSpeechTimeout(30000);
                setWavEnabled(false);
            }
        }
        return res;
    }

    private synchronized void unload()
    {
        if(initialized)
        {
            engine.destroy();
            initialized = false;
        }
    }

    /**
     * Values below 1000 are raised to 1000 and values above 60000 lowered to 60000, then sent as a
     * decimal string; 500 is sent as "1000".
     */
    public synchronized int setBeginPointTime(int time)
    {
        int res = 0;
        if(!initialized)
        {
            res = 21003;
        }
        else
        {
            int minVal = 1000;
            int maxVal = 60000;
            if(minVal > time)
            {
                DebugLog.logWarn("VadEngine", "setBeginPointParam " + minVal + " > time, set to " + minVal);
                time = minVal;
            }
            else if(maxVal < time)
            {
                DebugLog.logWarn("VadEngine", "setBeginPointParam " + maxVal + " < time, set to " + maxVal);
                time = maxVal;
            }
            res = engine.setParam("vad_front_time", "" + time);
        }
        return res;
    }

    /**
     * Clamps the same way but with a floor of 650, so setEndPointTime(100) sends "650".
     */
    public synchronized int setEndPointTime(int time)
    {
        int res = 0;
        if(!initialized)
        {
            res = 21003;
        }
        else
        {
            int minVal = 650;
            int maxVal = 60000;
            if(minVal > time)
            {
                DebugLog.logWarn("VadEngine", "setEndPointParam " + minVal + " > time, set to " + minVal);
                time = minVal;
            }
            else if(maxVal < time)
            {
                DebugLog.logWarn("VadEngine", "setEndPointParam " + maxVal + " < time, set to " + maxVal);
                time = maxVal;
            }
            res = engine.setParam("vad_end_time", "" + time);
        }
        return res;
    }

    /**
     * The floor here is 3000 and the ceiling 60000, so 70000 is sent as "60000".
     */
    public synchronized int setSpeechTimeout(int time)
    {
        int res = 0;
        if(!initialized)
        {
            res = 21003;
        }
        else
        {
            int minVal = 3000;
            int maxVal = 60000;
            if(minVal > time)
            {
                DebugLog.logWarn("VadEngine", "setSpeechTimeout " + minVal + " > time, set to " + minVal);
                time = minVal;
            }
            else if(maxVal < time)
            {
                DebugLog.logWarn("VadEngine", "setSpeechTimeout " + maxVal + " < time, set to " + maxVal);
                time = maxVal;
            }
            res = engine.setParam("vad_time_out", "" + time);
        }
        return res;
    }

    public synchronized int setWavEnabled(boolean enable)
    {
        int res;
        if(!initialized)
        {
            res = 21003;
        }
        else
        {
            // The boolean is sent as the string "true" or "false".
            res = engine.setParam("vad_wav_enable", "" + enable);
        }
        return res;
    }

    public synchronized int setParam(String key, String value)
    {
        return engine.setParam(key, value);
    }

    public synchronized int getResult()
    {
        return (!initialized) ? 21003 : this.engine.reset();
    }

    public synchronized int getVersion()
    {
        return (!initialized) ? 21003 : this.engine.flush();
    }

    public synchronized int process(byte[] data, int frameType, AudioSegment segment)
    {
        return (!initialized) ? 21003 : this.engine.processAudio(data, frameType, segment);
    }

    public synchronized int write(byte[] data, int frameSize)
    {
        return this.engine.calcVolume(data, frameSize);
    }
}
