package com.iflytek.speechsdk.pro;

/**
 * @ClassName: SynthListener.java
 * @ClassFunction: listen synth state
 */
public interface SynthListener {
	
    /**
     * session begin
     */
	void onBegin();
	
	/**
	 * progress
	 * @param nProgress
	 * @param nDuration
	 */
	void onProgress(int nProgress, int nDuration);

    /**
     * End
     * @param nErrorCode
     */
	void onEnd(int nErrorCode);
	
	/**
	 * session error
	 * @param nErrorCode
	 */
	void onError(int nErrorCode);
	
	/**
	 * event about synth audio status
	 * @param sid
	 * @param error
	 * @param arg1
	 * @param arg2
	 */
	void onEvent(String sid, String error, int arg1, int arg2);
	
	/**
	 * get audio data
	 * @param audio
	 */
	void onAudio(byte[] audio, boolean outputFile);

	/**
	 * get audio data and position
	 * @param audio
	 * @param position
	 */
	void onAudio(byte[] audio, int position);

}
