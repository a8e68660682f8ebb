/*
 * Performs the system audio-focus request and release through AudioManager and logs the raw result
 * code. Any exception is logged and turned into a false return instead of propagating.
 */
package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusSdk10 {
	private static int focusState = 0;

	public static boolean requestFocus(Context context,
			AudioManager.OnAudioFocusChangeListener l, int audioStream) {
		try {
			AudioManager audioManager = (AudioManager) context
					.getSystemService("audio");
			// The second argument, 3, fills the stream-type slot, and audioStream fills the
			// duration-hint slot. true is returned whenever no exception occurs, whatever result
			// code the system gave.
			int result = audioManager.requestAudioFocus(l, 3, audioStream);
			DebugLog.logDebug("AudioRequestSdk10", "requestAudioFocus "
					+ result);
			return true;
		} catch (Exception e) {
			DebugLog.logWarnThrowable("AudioRequestSdk10", e);
		}
		return false;
	}

	public static boolean abandonFocus(Context context,
			AudioManager.OnAudioFocusChangeListener l) {
		try {
			AudioManager audioManager = (AudioManager) context
					.getSystemService("audio");
			// As with the request, true means only that the call completed without throwing.
			int result = audioManager.abandonAudioFocus(l);
			DebugLog.logDebug("AudioRequestSdk10", "abandonAudioFocus "
					+ result);
			return true;
		} catch (Exception e) {
			DebugLog.logWarnThrowable("AudioRequestSdk10", e);
		}
		return false;
	}
}
