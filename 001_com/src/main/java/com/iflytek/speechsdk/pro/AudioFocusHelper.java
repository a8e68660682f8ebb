/*
 * Gates audio-focus requests and releases behind a caller flag and a minimum platform level kept
 * in a mutable static. When both checks pass, the actual AudioManager calls are delegated to
 * AudioFocusSdk10.
 */
package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

public class AudioFocusHelper {
	/**
	 * Compared against Build.VERSION.SDK_INT by both methods. Changing this static at runtime
	 * moves the gate for request and release together.
	 */
	public static int minSdkVersion = 9;

	public static boolean requestAudioFocus(Context context,
			boolean isEnableAudioFocus,
			AudioManager.OnAudioFocusChangeListener focusChangeListener,
			int audioStream) {
		if ((isEnableAudioFocus) && (Build.VERSION.SDK_INT >= minSdkVersion)) {
			AudioFocusSdk10.requestFocus(context, focusChangeListener,
					audioStream);
			return false;
		}
		return false;
	}

	public static boolean abandonAudioFocus(Context context,
			boolean isEnableAudioFocus,
			AudioManager.OnAudioFocusChangeListener l) {
		if ((isEnableAudioFocus) && (Build.VERSION.SDK_INT >= minSdkVersion)) {
			return AudioFocusSdk10.abandonFocus(context, l);
		}
		return false;
	}
}
