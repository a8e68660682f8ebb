/*
 * Turns recognition output into ViaAsrResult entries through a pluggable subclass. implClass must
 * be set before createImpl instantiates it, and the session id set through setSessionId is stamped
 * on every result buildResult makes. parseResults handles raw UTF-8 bytes itself, and the other
 * parse methods are left to the subclass.
 */
package com.iflytek.speechsdk.pro;

import com.iflytek.yd.aitalk.AitalkContent;
import com.iflytek.yd.speech.ViaAsrResult;

import java.io.UnsupportedEncodingException;
import java.util.List;

public abstract class ResultsAnalyser {

	public static volatile Class<? extends ResultsAnalyser> implClass = null;
	
	protected String sessionId;
	protected String sceneName;

	/**
	 * newInstance needs an accessible no-argument constructor; a null implClass throws a
	 * RuntimeException instead.
	 */
	public static ResultsAnalyser createImpl() throws IllegalAccessException, InstantiationException {
		
		if (null == implClass) {
			throw new RuntimeException("mImplClass is null");
		}
		
		return implClass.newInstance();
	}
	
	public void setSessionId(String id) {
		sessionId = id;
	}
	
	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	public abstract int parseVia(List<ViaAsrResult> results, int offset, boolean append, int code, int responseTimeout, int attachedAudioUrl);
	
	public abstract int parseCallback(List<ViaAsrResult> results, EngineResult result);
	
	public abstract int parseAitalk(String text, List<AitalkContent> contents, List<ViaAsrResult> results, int code, boolean hasPoi);
	
	/**
	 * Returns the list's total size, including entries it held before, or 0 for null input or a
	 * decoding error. The text is tagged with request type 16.
	 */
	public int parseResults(byte[] result, List<ViaAsrResult> results) {
		
		if (null == result || null == results) {
			DebugLog.logError("ResultsAnalyser", "getMscResults result or desResult null.");
			return 0;
		}
		String mscResult = "";
		try {
			mscResult = new String(result, "UTF-8");
			DebugLog.logError("ResultsAnalyser", "getMscResults result  " + mscResult);
		} catch (UnsupportedEncodingException e) {
			DebugLog.logErrorWithThrowable("ResultsAnalyser", "getMscResults error", e);
			return 0;
		}
		
		ViaAsrResult vresult = buildResult(mscResult, 16);
		// The null check lets an overriding buildResult skip a result.
		if (null != vresult) {
			results.add(vresult);
		}
		return results.size();
	}
	
	protected ViaAsrResult buildResult(String result, int requestType) {
		
		return new ViaAsrResult("1.1", 
				0, requestType, sessionId, "", 
				(null == result ? "" : result));
	}
}
