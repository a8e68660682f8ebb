/*
 * An Android service that exposes a speech engine to other processes through Binder. onCreate sets
 * up logging and global TTS settings and builds a DirectMscAccessor as the engine. The anonymous
 * stub hands each incoming request to one engine method and returns that method's value.
 * registerCallback wraps the client's AiuiListener in a RemoteListener, so engine callbacks travel
 * back across the process boundary. onDestroy releases the engine and ends the process, and
 * subclasses supply only the log tag.
 */
package com.iflytek.speechsdk.pro;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Process;
import android.os.RemoteException;

import com.iflytek.yd.speech.msc.ipc.MSCSessionInfoIpc;

import java.util.Map;

public abstract class BaseSpeechService extends Service
{
    /**
     * getLogTag runs while this base class initialises its fields, before any subclass field
     * initialiser or constructor body, so an override must return a value that does not depend on
     * subclass instance state.
     */
    private final String tag = getLogTag();
    /**
     * Stays null until onCreate; every stub method dereferences it, which relies on Android
     * calling onCreate before onBind hands out the binder.
     */
    private SpeechEngineApi engine;
    // Bound clients reach the engine through this stub; every call is delegated unchanged.
    private final AppidService.AppidServiceStub binder = new AppidService.AppidServiceStub()
    {
        @Override
        public int verifyMixedData(String params, char[] data, byte[] extra)
        {
            return engine.writeData(params, data, extra);
        }

        @Override
        public boolean isAppidValid(String appid)
        {
            return engine.hasParam(appid);
        }

        @Override
        public int setAppidFlag(String appid, boolean flag)
        {
            // A true flag sets the suite log level to 0 and a false flag sets it to 8; the level
            // is static, so the last caller decides it for the whole process. The flag is then
            // passed to the engine under the given appid key.
            SpeechSuiteLog.setLogLevel(flag ? 0 : 8);
            return engine.setBooleanParam(appid, flag);
        }

        @Override
        public int submitMixedSession(String appid, char[] data, byte[] extra, MSCSessionInfoIpc session)
        {
            return engine.writeDataWithSession(appid, data, extra, session);
        }

        @Override
        public int submitMixedBlobs(String name, char[] chars, byte[] data, byte[] extra, byte[] param, int flag, MSCSessionInfoIpc session)
        {
            return engine.writeDataMulti(name, chars, data, extra, param, flag, session);
        }

        @Override
        public int submitMixedRecord(String name, char[] chars, byte[] data, byte[] extra, int flag, MSCSessionInfoIpc session)
        {
            return engine.writeDataChunk(name, chars, data, extra, flag, session);
        }

        @Override
        public int registerCallback(String sessionID, char[] params, AiuiListener listener)
        {
            // Each registration creates a new RemoteListener around the client's binder. The
            // engine sees only this wrapper, so its callbacks reach the client as one-way Binder
            // calls.
            return engine.startCallbackSession(sessionID, params, new RemoteListener(listener));
        }

        @Override
        public int getCharStatus(char[] chars, byte[] data)
        {
            return engine.finishRecord(chars, data);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        {
            try
            {
                // This override declares no checked exceptions, so any Throwable from dispatch,
                // RemoteException included, is logged when debug logging is on. It is then
                // rethrown inside an IllegalStateException that keeps the original as its cause.
                return super.onTransact(code, data, reply, flags);
            }
            catch (Throwable e)
            {
                if(DebugLog.isDebugEnabled())
                    DebugLog.logErrorWithThrowable(tag, "", e);

                throw new IllegalStateException("rethrow", e);
            }
        }

        @Override
        public int verifyCharData(char[] chars, byte[] data)
        {
            return engine.writeRecord(chars, data);
        }

        @Override
        public int resetCharData(char[] chars, byte[] data)
        {
            return engine.endRecord(chars, data);
        }

        @Override
        public byte[] encodeCharData(char[] chars, MSCSessionInfoIpc session)
        {
            return engine.readRecord(chars, session);
        }

        @Override
        public byte[] decodeCharData(char[] chars, MSCSessionInfoIpc session)
        {
            return engine.readResult(chars, session);
        }

        @Override
        public int submitCharData(char[] chars, byte[] data, MSCSessionInfoIpc session)
        {
            return engine.writeRecordWithSession(chars, data, session);
        }

        @Override
        public char[] fetchCharResult(String name, byte[] data, byte[] extra, MSCSessionInfoIpc session)
        {
            return engine.readCharResult(name, data, extra, session);
        }

        @Override
        public int checkCharSession(char[] chars, byte[] data, MSCSessionInfoIpc session)
        {
            return engine.finishRecordWithSession(chars, data, session);
        }

        @Override
        public int verifyCharBlobs(char[] chars, byte[] data, byte[] extra)
        {
            return engine.writeRecordWithParams(chars, data, extra);
        }

        @Override
        public int writeCharRange(char[] chars, byte[] data, int offset, int length, MSCSessionInfoIpc session)
        {
            return engine.writeRecordWindowed(chars, data, offset, length, session);
        }

        @Override
        public int submitAuthBlobs(String name, byte[] first, byte[] second, byte[] third)
        {
            return engine.setBinaryParams(name, first, second, third);
        }

        @Override
        public int verifyAuthBlobs(String name, byte[] data, byte[] extra)
        {
            return engine.setBinaryParamWithData(name, data, extra);
        }

        @Override
        public int startSession(String name, byte[] data, MSCSessionInfoIpc session)
        {
            return engine.setBinaryParam(name, data, session);
        }

        @Override
        public byte[] fetchSessionBlob(String name, byte[] data, MSCSessionInfoIpc session)
        {
            return engine.readBinaryResult(name, data, session);
        }

        @Override
        public char[] loadTextResult(String name, byte[] data, MSCSessionInfoIpc session)
        {
            return engine.getCharState(name, data, session);
        }

        @Override
        public char[] getTextResult(String name, byte[] data, MSCSessionInfoIpc session)
        {
            return engine.getCharStatus(name, data, session);
        }

        @Override
        public byte[] updateSessionBlob(String name, byte[] data, MSCSessionInfoIpc session)
        {
            return engine.getBinaryStatus(name, data, session);
        }

        @Override
        public byte[] processSessionBlob(String name, byte[] data, byte[] extra, int flag, byte[] param, MSCSessionInfoIpc session)
        {
            return engine.readDataBlock(name, data, extra, flag, param, session);
        }

        @Override
        public byte[] transformSessionBlob(String name, byte[] data, byte[] extra, MSCSessionInfoIpc session)
        {
            return engine.readData(name, data, extra, session);
        }

        @Override
        public int checkMixedText(String name, char[] value)
        {
            return engine.setCharParam(name, value);
        }

        @Override
        public int submitMixedRange(String name, char[] chars, byte[] data, byte[] extra, int offset, int length, MSCSessionInfoIpc session)
        {
            return engine.writeDataWindowed(name, chars, data, extra, offset, length, session);
        }

        @Override
        public int verifyMixedBlobs(String appid, char[] data, byte[] extra, byte[] param)
        {
            return engine.writeDataWithParams(appid, data, extra, param);
        }

        @Override
        public int getAppidStatus(String appid)
        {
            return engine.getIntParam(appid);
        }
    };

    /**
     * The log level is set to 0 on every start and stays there until a client calls setAppidFlag.
     * The context and device info are handed to TtsConfig2 before the engine is constructed.
     */
    public void onCreate()
    {
        super.onCreate();
        SpeechSuiteLog.setLogLevel(0);
        DebugLog.logInfo(tag, "onCreate");
        // The application context lives as long as the process, unlike the service object itself.
        final Context context = getApplicationContext();
        TtsConfig2.setContext(context);
        TtsConfig2.setDeviceInfo(Environment2.getInstance(context).getDeviceInfo());
        engine = new DirectMscAccessor();
    }

    public void onDestroy()
    {
        DebugLog.logInfo(tag, "onDestroy");
        // The engine is released first, while the service is still alive, so its cleanup finishes
        // before super.onDestroy and the process kill below.
        engine.release();
        super.onDestroy();
        DebugLog.logDebug(tag, "kill");
        // The service runs in its own process, which is ended together with it.
        Process.killProcess(Process.myPid());
    }

    /**
     * Every bind gets the same stub instance whatever the Intent says, so all bound clients share
     * one engine.
     */
    public IBinder onBind(Intent intent)
    {
        DebugLog.logInfo(tag, "onBind");
        return binder;
    }

    /**
     * Supplies the tag for every log line of this service; it is called during construction, as
     * noted on the tag field.
     */
    public abstract String getLogTag();

    // Forwards engine callbacks to the remote listener; a failed remote call is only logged.
    class RemoteListener implements SpeechEngineApi.ResultCallback
    {
        /**
         * The client's binder proxy. A call on it after the client process has died fails with a
         * RemoteException, which each method below catches.
         */
        private AiuiListener callback;

        public RemoteListener(final AiuiListener callback)
        {
            this.callback = callback;
        }

        /**
         * Engine and client names do not line up. Engine onEvent goes to client onResult, onResult
         * to onEvent, onResultWithFlag to onStatus, onResultPartial to onAudioProgress and
         * onStatus to onError. Every argument keeps its position.
         */
        @Override
        public void onEvent(String sessionID, char[] status, byte[] data, byte[] param, Map result)
        {
            try
            {
                callback.onResult(sessionID, status, data, param, result);
            }
            catch (RemoteException e)
            {
                if(DebugLog.isDebugEnabled())
                    DebugLog.logErrorWithThrowable(tag, "", e);
            }
        }

        @Override
        public void onResult(String sessionID, char[] status, int id, byte[] data)
        {
            try
            {
                callback.onEvent(sessionID, status, id, data);
            }
            catch (RemoteException e)
            {
                if(DebugLog.isDebugEnabled())
                    DebugLog.logErrorWithThrowable(tag, "", e);
            }
        }

        @Override
        public void onResultWithFlag(String sessionID, char[] status, int id, byte[] data, int flag)
        {
            try
            {
                callback.onStatus(sessionID, status, id, data, flag);
            }
            catch (RemoteException e)
            {
                if(DebugLog.isDebugEnabled())
                    DebugLog.logErrorWithThrowable(tag, "", e);
            }
        }

        @Override
        public void onResultPartial(String sessionID, char[] status, int id, int progress, byte[] data, int param)
        {
            try
            {
                callback.onAudioProgress(sessionID, status, id, progress, data, param);
            }
            catch (RemoteException e)
            {
                if(DebugLog.isDebugEnabled())
                    DebugLog.logErrorWithThrowable(tag, "", e);
            }
        }

        @Override
        public void onStatus(String sessionID, char[] status, byte[] data, byte[] param, Map result)
        {
            try
            {
                callback.onError(sessionID, status, data, param, result);
            }
            catch (RemoteException e)
            {
                if(DebugLog.isDebugEnabled())
                    DebugLog.logErrorWithThrowable(tag, "", e);
            }
        }
    }
}
