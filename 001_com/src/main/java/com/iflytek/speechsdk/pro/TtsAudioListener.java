package com.iflytek.speechsdk.pro;

/**
 * text to speech audio listener
 *
 */
public interface TtsAudioListener {

	/**
	 * get audio data
	 * @param audio audio data
	 * @return false to stop synthesis
	 */
	public boolean onAudio(byte[] audio, int position);

	public void onSid(String sid);

    /**
     * Called once per synthesis; a count is -1 without a session.
     */
    public void onProgress(int upflow, int downflow);
	
}
