/*
 * Holds static native entry points for a front-end VAD engine, plus one shared callback.
 * loadLibrary loads the library once, by absolute path or by name, and later calls return the
 * cached result. The private onJni methods forward to the registered Callback2 and return defaults
 * when none is set.
 */
package com.iflytek.yd.vad;

import com.iflytek.speechsdk.pro.DebugLog;

public class EsrFrontVad {
	private static final String TAG = EsrFrontVad.class.getSimpleName();
	private static boolean mIsJniLoaded = false;
	/**
	 * Static, so one callback serves every caller; setCallback replaces it.
	 */
	private static Callback2 mCallback;

	EsrFrontVad() {

	}

	public static void setCallback(Callback2 cb) {
		mCallback = cb;
	}

	/**
	 * Load failures are logged, not thrown, so the flag stays false and a later call tries loading
	 * again.
	 */
	public static boolean loadLibrary(String lib, boolean isAbsolute) {
		if (mIsJniLoaded) {
			return mIsJniLoaded;
		}

		try {
			if(isAbsolute)
			{
				System.load(lib) ;
			}else{
				System.loadLibrary(lib);
			}
			mIsJniLoaded = true;
		} catch (Throwable e) {
			DebugLog.logErrorWithThrowable(TAG, "loadLibrary error", e);
		}
		
		return mIsJniLoaded;
	}

	public static boolean isJniLoaded() {
		return mIsJniLoaded;
	}

    public static native int JniCreate(int inParam);

    public static native int JniSetParam(String inKey, String inValue);

    public static native int JniProcessAudioData(byte[] data, int inLen);
    
    public static native int JniOnReadRes(long handle,
										  byte[] data, int inLen, int timeout);
    
	public static native int JniFlush();

	public static native int JniReset();

	public static native int JniDestroy();

    public static native int JniCalcVol(byte[] data, int inLen);


    public static native byte[] JniGetWavData();

    public static native String JniGetVersion();

    // ====================jni方法↑、回调↓======================= 

	public static interface Callback2 {
		public int onOpenFile(String filePath);
		
		public int onReadFile(int inResId, long inSeekPos, int inWantSize,int inSpeed);
		
		public int onMsgProc(int inType, int inMs);

	}
	
	/**
	 * Returns 3 when no callback is registered, whereas the two file callbacks below return 0 in
	 * that case.
	 */
	private static int onJniMsgProc(int inType, int inMs) {
		if (mCallback == null) {
			return 3;
		}
		return mCallback.onMsgProc(inType, inMs);
	}
    private static int onJniReadFile(int inResId, long inSeekPos, int inWantSize,int inSpeed) {
    	if (mCallback != null) {
			return mCallback.onReadFile(inResId, inSeekPos, inWantSize, inSpeed);
		}
        return 0;
    }
    private static int onJniOpenFile(String filePath) {
    	DebugLog.logDebug(TAG, "onJniOpenFile:"+filePath);
		if (mCallback != null) {
			return mCallback.onOpenFile(filePath);
		}
        return 0;
    }
}
