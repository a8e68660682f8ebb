package com.iflytek.yd.vad;

import android.util.Log;

/**
 * Static bridge to the VAD library; one loaded flag serves the whole process.
 */
public class EVad {

	public static class Resource {
		public int id;
		public String resType;
		public String resLoadType;
		public byte[] resUri;
		public String AuthorizationInfo;

		/**
		 * Stores the resUri array reference as given, so later changes to that array show through
		 * here.
		 */
		public Resource(int id, String resType, String resLoadType, byte[] resUri,
				String AuthorizationInfo) {
			this.id = id;
			this.resType = resType;
			this.resLoadType = resLoadType;
			this.resUri = resUri;
			this.AuthorizationInfo = AuthorizationInfo;
		}
	}

	public static class ReadStatus {
		public int nFrame;
		public int nVadStatus;
		public float fVadConfidence;
		public byte[] audios;
		public int size;
		
		/**
		 * Leaves every field zero or null.
		 */
		public ReadStatus(){
			
		}
		public ReadStatus(int nFrame, int nVadStatus, float fVadConfidence,
				byte[] audios, int size) {
			this.nFrame = nFrame;
			this.nVadStatus = nVadStatus;
			this.fVadConfidence = fVadConfidence;
			this.audios = audios;
			this.size = size;
		}
	}

	private final static String TAG = EVad.class.getSimpleName();
	private static boolean mIsJniLoaded = false;

	/**
	 * Load dynamic library.
	 * 
	 * @param name
	 *            : Library name.
	 * @param isFullPath
	 *            : Is full path of library name.
	 * @return if dynamic library loaded success ,return true; or return false.
	 */
	static boolean loadLibrary(String name, boolean isFullPath) {
		// After one success, later calls return true without loading anything, even for a
		// different name.
		if (mIsJniLoaded) {
			return mIsJniLoaded;
		}
		// A failed load is logged and leaves the flag false, so the call may be retried.
		try {
			if (isFullPath) {
				System.load(name);
			} else {
				System.loadLibrary(name);
			}
			mIsJniLoaded = true;
		} catch (Throwable e) {
			Log.e(TAG, "loadLibrary error", e);
		}
		return mIsJniLoaded;
	}

	/**
	 * Check dynamic library is loaded or not, used before calling library .
	 * 
	 * @return if dynamic library loaded success ,return true; or return false.
	 */
	static boolean isJniLoaded() {
		// Check this before any native call; calling one before the library loads throws
		// UnsatisfiedLinkError.
		return mIsJniLoaded;
	}

	/**
	 * Create evad instance.
	 */
	static native int nativeCreateInst();

	/**
	 * Initialize evad instance.
	 * 
	 * @param config
	 *           :Evad params set.
	 */
	static native int nativeInit(String config);
	
	 /**
     * Uninitialize evad instance.
     */
	static native int nativeUninit();

	/**
	 * Destroy evad instance.
	 */
	static native int nativeDestroyInst();
	
	/**
	 * Add resource to instance.
	 * 
	 * @param res
	 *            :instance of EVad.Resource
	 */
	static native int nativeAddResource(Resource res);
	
	/**
	 * Delete resource from instance.
	 * 
	 * @param res
	 *            :instance of EVad.Resource
	 */
	static native int nativeDeleteResource(Resource res);
	
	/**
	 * Feed evad instance a audio.
	 * 
	 * @param audio
	 *            :audio.
	 * @param length
	 *            :audio size.
	 */
	static native int nativeWriteAudio(byte[] audio, int length);
	
	/**
	 * Flush evad instance.
	 */
	static native int nativeFlush();
	
	/**
	 * Start process audio .
	 * 
	 * @param res
	 *            :Resource instance.
	 */
	static native int nativeStart(Resource res);
	
	/**
	 * Stop process audio .
	 */
	static native int nativeStop();
	
	/**
	 * Set param to library.
	 * 
	 * @param key
	 *            :Parameter key.
	 * @param value
	 *            :Corresponding value for key.
	 */
	static native int nativeSetParameter(String key, String value);

	/**
	 * Get param from library.
	 * 
	 * @param key
	 *            :Represents a specific key.
	 * @return Return a value through the key.
	 */
	static native String nativeGetParameter(String key);
	
	/**
	 * Read vad status into read_status.
	 */
	static native int nativeRead(ReadStatus read_status );
	
	/**
	 * Calculate audio volume.
	 * 
	 * @param audio
	 *            :audio
	 * @param length
	 *            :audio length.
	 * @return Return a volume for audio.
	 */
	static native int nativeCalcVol(byte[] audio, int length);


}
