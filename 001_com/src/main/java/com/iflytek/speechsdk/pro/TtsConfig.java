/*
 * Builds the parameter string for a synthesis session from a singleton that holds the current
 * TtsParams. buildParamString starts from the caller's params and strips encoding keys. It then
 * adds voice, speed, volume, pitch, audio format, number reading mode, device and caller entries.
 * setTtsParams replaces the settings used by later builds.
 */
package com.iflytek.speechsdk.pro;

public class TtsConfig extends TtsConfig2 {

	private static volatile TtsConfig instance = null;
	public static TtsConfig getInstance() {
		if (null == instance) {
			synchronized (TtsConfig.class) {
				if (null == instance) {
					instance = new TtsConfig();
				}
			}
		}
		return instance;
	}
	
	public static TtsConfig peekInstance() {
		return instance;
	}
	
	private TtsParams ttsParams = new TtsParams();
	
	private TtsConfig() {
		ttsParams.setParams((SpeechParams) null);
	}
	
	@Override
	public String buildParamString(String voice, int sampleRate, SpeechParams params) {
		
		SpeechParams p = null;
		if (null == params) {
			p = new SpeechParams();
		} else {
			p = params.copy();
		}
		stripTtsParams(p);

		p.putWithFlag("vcn", ttsParams.getVoiceName(), false);
		p.putWithFlag("speed", "" + ttsParams.getSpeed(), false);
		p.putWithFlag("volume", "" + ttsParams.getVolume(), false);
		p.putWithFlag("pitch", "" + ttsParams.getPitch(), false);
		
		// Rate and encoding come from the held TtsParams: 16000 gives speex-wb, and any other rate
		// gives speex.
		int format = ttsParams.getSampleRate();
		p.putWithFlag("auf=audio/L16;rate", "" + format, false);
		if (16000 == format) {
			p.putWithFlag("aue", "speex-wb", false);
		} else {
			p.putWithFlag("aue", "speex", false);
		}
		
		p.putWithFlag("rdn", ttsParams.getNumberReadMode(), false);
		
		addDeviceParams(p);
		
		if (null != speechCallback) {
			p.putWithFlag("caller.pkg", speechCallback.packageName, false);
			p.putWithFlag("caller.name", speechCallback.appName, false);
			p.putWithFlag("caller.ver.code", speechCallback.versionCode, false);
			p.putWithFlag("caller.ver.name", speechCallback.versionName, false);
			p.putWithFlag("usrid", speechCallback.userId, false);
		}
		
		return p.toString();
	}
	
	public void setTtsParams(TtsParams ttsParams) {
		this.ttsParams = ttsParams;
	}
	
	/**
	 * Drops the two text encoding keys so they don't carry over from the caller's params into the
	 * result, then applies the shared clearing.
	 */
	protected static void stripTtsParams(SpeechParams param) {
		
		param.removeAndGet("text_encoding");
		param.removeAndGet("tte");
		
		clearParams(param);
	}
}
