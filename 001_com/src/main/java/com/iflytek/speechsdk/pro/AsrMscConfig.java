/*
 * Builds the parameter string for a recognition session from a process-wide singleton.
 * buildParamString starts from the caller's params, clears and renames keys through the inherited
 * helpers, then adds audio, language, device, caller and scene entries on top. The mode set
 * through setMode picks the audio encoding, so it must be set before the string is built.
 */
package com.iflytek.speechsdk.pro;

import android.text.TextUtils;

public class AsrMscConfig extends TtsConfig2 {

	/**
	 * Set once under the class lock by getInstance; peekInstance reads it without creating one, so
	 * it may return null.
	 */
	public static volatile AsrMscConfig instance = null;
	
	public static AsrMscConfig getInstance() {
		
		if (null == instance) {
			synchronized(AsrMscConfig.class)
			{
				if (null == instance)
				{
					instance = new AsrMscConfig();
				}
			}
		}
		return instance;
	}
	
	public static AsrMscConfig peekInstance() {
		
		return instance;
	}
	
	private AsrMscConfig() {
		
	}
	
	/**
	 * A value of 1 selects the feature encoding in buildParamString; any other value selects speex
	 * by sample rate.
	 */
	private int mode = 0;
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * No code writes this field, so getTimeout always returns 15000.
	 */
	private int timeout = 15000;
	
	private String responseType = "";
	
	public TextType identity(String text) {
		return TextType.other;
	}

	@Override
	public String buildParamString(String sceneId, int sampleRate, SpeechParams params) {
		SpeechParams p = null;
		// A null params starts from an empty set instead of failing.
		if (null == params) {
			p = new SpeechParams();
		} else {
			p = params.copy();
		}
		
		clearParams(p);
		p.applyAliases(keyMappings);
		p.put("vad_enable", "false");
		p.put("eos", "9223372036854775807");
		p.putWithFlag("wap_proxy", deviceInfo.getApn().toString(), false);

		addDeviceParams(p);
		
		p.putWithFlag("net_subtype", Environment2.getNetworkTypeName(appContext), false);
		p.putWithFlag("ssm", "1", false);
		p.putWithFlag("auf=audio/L16;rate", "" + sampleRate, false);
		
		// Example: mode 0 with 16000 gives speex-wb and with 8000 gives speex; mode 1 ignores the
		// rate.
		if (1 == mode) {
			p.putWithFlag("aue", "feature;-1", false);
		} else {
			if (16000 == sampleRate) {
				p.putWithFlag("aue", "speex-wb", false);
			} else {
				p.putWithFlag("aue", "speex", false);
			}
		}
		
		String lang = "";
		// All three checks pass the same key, and a value whose check fails stays empty but is
		// still put. vatranslatesrc is read here from the caller's params, before the scene branch
		// below writes its own value.
		if (FeatureFlags.isEnabled("")) {
			String srcLang = p.get("vatranslatesrc");
			if ("英".equals(srcLang)) {
				lang = "en_us";
			} else {
				lang = "zh_cn";
			}
		}
		String accent = "";
		if (FeatureFlags.isEnabled("")) {
			accent = "mandarin";
		}
		String domain = "";
		if (FeatureFlags.isEnabled("")) {
			domain = "iat";
		}

		p.putWithFlag("language", lang, false);
		p.putWithFlag("accent", accent, false);
		p.putWithFlag("domain", domain, false);
		
		p.putWithFlag("vaclientver", deviceInfo.getClientVersion(), false);
		p.putWithFlag("vaapn", deviceInfo.getApn().toString(), false);
		p.putWithFlag("varesolution", deviceInfo.getResolution(), false);
		
		String sessionId = Environment2.getInstance(appContext).getSessionId();
		// Device identifiers are added only when the environment has no session id.
		if (TextUtils.isEmpty(sessionId)) {
			p.putWithFlag("vaimei", deviceInfo.getImei(), false);
			p.putWithFlag("vaimsi", deviceInfo.getImsi(), false);
		}
		p.putWithFlag("vauid", deviceInfo.getUid(), false);
		
		if (null != speechCallback) {
			p.putWithFlag("caller.pkg", speechCallback.packageName, false);
			p.putWithFlag("caller.name", speechCallback.appName, false);
			p.putWithFlag("caller.ver.code", speechCallback.versionCode, false);
			p.putWithFlag("caller.ver.name", speechCallback.versionName, false);
			p.putWithFlag("usrid", speechCallback.userId, false);
		}
		
		p.putWithFlag("resp_type", this.responseType, false);
		
		DebugLog.logDebug("SPEECH_AsrMscConfig", " domain=" + domain + " lang=" + lang + " accent=" + accent);
		
		// The sms and microblog scenes get sch 0 with json results. Every other scene gets sch 1,
		// its id under three keys and fixed translation keys.
		if ("sms".equals(sceneId) || "microblog".equals(sceneId)) { //短信及微博
			p.putWithFlag("sch", "0", false);
			p.putWithFlag("rst", "json", false);
		} else {
			p.putWithFlag("sch", "1", false);
			p.putWithFlag("vascn", sceneId, false);
			p.putWithFlag("scn", sceneId, false);
			p.putWithFlag("web_scene", sceneId, false);
			p.putWithFlag("vatranslatesrc", "中", false);
			p.putWithFlag("vatranslatetgt", "英", false);
		}
		
		return p.toString();
	}
	
	public int getTimeout() {
		return this.timeout;
	}
}
