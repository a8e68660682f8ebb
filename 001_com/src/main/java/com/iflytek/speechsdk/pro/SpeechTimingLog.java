/*
 * Collects millisecond timestamps for one speech session, each measured from the last markStart
 * call, plus a few app identifiers and a quality level, and serializes them into one JSON object.
 * markStart should run first; each mark method then stores elapsedRealtime minus that base in its
 * own field, and toJson reads the fields and leaves out any still unset. Some marks keep only
 * their first call, others the latest. The two VAD write lists are the only state guarded by a
 * lock, shared by markVadAudioWrite and toJson.
 */
package com.iflytek.speechsdk.pro;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: SpeechTimingLog.java
 * @ClassFunction: Timing information analysis
 */
public class SpeechTimingLog {

	private int sessionType;
	/**
	 * Base for every mark, captured by markStart from the monotonic clock; while it is still 0,
	 * marks hold raw uptime rather than session-relative time.
	 */
	private long startElapsed = 0;
	private String startTime = null;
	private String callerAppId = null;
	private String appVersion = null;
	private String appKey = null;
	private String appName = null;
	
	/**
	 * Parallel lists: entry i of each holds the time and the duration argument of the i-th
	 * markVadAudioWrite call, kept index-aligned under the vadAuwtTimes lock.
	 */
	private ArrayList<Integer> vadAuwtTimes = new ArrayList<Integer>();
	private ArrayList<Integer> vadAuwlLengths = new ArrayList<Integer>();
	
	/**
	 * -1 means not recorded; putInt drops negative values, so these keys stay out of the JSON
	 * until the matching mark runs.
	 */
	private int appSsbMs = -1;
	private int appStopMs = -1;
	private int appFauMs = -1;
	private int appLauMs = -1;
	private int appFrsMs = -1;
	private int appLrsMs = -1;
	private int recOpenMs = -1;
	private int recReadyMs = -1;
	private int recStartMs = -1;
	private int recCloseMs = -1;
	/**
	 * Starts at 0 and is always emitted, as a string, under rec_ustop.
	 */
	private int recUstop = 0;
	private int vadFauMs = -1;
	private int vadLauMs = -1;
	private int vadFosMs = -1;
	private int vadEosMs = -1;
	private int uiFrsMs = -1;
	private int uiLrsMs = -1;
	
	private boolean ended;
	
	private int vadVpos = -1;
	private int vadSpos = -1;
	private int vadEpos = -1;
	/**
	 * Defaults to 0, which putInt does not skip, so vad_qlvl is always present.
	 */
	private int qualityLevel;

	public SpeechTimingLog(int sessionType) {
		this.sessionType = sessionType;
	}

	public int getSessionType() {
		return sessionType;
	}
	public String getAppKey() {
		return appKey;
	}
	public String getAppName() {
		return appName;
	}
	
	protected void setCallerAppId(String appid) {
		callerAppId = appid;
	}
	
	protected void setAppVersion(String appver) {
		appVersion = appver;
	}

	protected void setAppKey(String key) {
		appKey = key;
	}
	
	protected void setAppName(String name) {
		appName = name;
	}
	
	/**
	 * Moves the base for all later marks; offsets already recorded keep their old base if this is
	 * called again.
	 */
	protected void markStart() {
		startElapsed = SystemClock.elapsedRealtime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss SSS", Locale.getDefault()); 
		startTime = formatter.format(new Date());
	}
	
	protected void markAppStop() {
		appStopMs = (int)(SystemClock.elapsedRealtime() - startElapsed);
	}
	
	protected void markAppSsb() {
		appSsbMs = (int)(SystemClock.elapsedRealtime() - startElapsed);
	}
	
	protected void markAppFau() {
		// First call wins; later calls leave appFauMs unchanged, unlike markAppLau, which
		// overwrites.
		if(appFauMs < 0) {
			appFauMs = (int)(SystemClock.elapsedRealtime() - startElapsed);
		}
	}
	
	protected void markAppLau() {
		appLauMs = (int)(SystemClock.elapsedRealtime() - startElapsed);
	}
	
	protected void markAppFrs() {
		int timeMs = (int)(SystemClock.elapsedRealtime() - startElapsed);
		if(appFrsMs < 0) {
			appFrsMs = timeMs;
		}
		ended = true;
	}
	/**
	 * Also fills appFrsMs if no first result was marked, so a single call at 1200 ms sets both
	 * app_frs and app_lrs to 1200.
	 */
	protected void markAppLrs() {
		int timeMs = (int)(SystemClock.elapsedRealtime() - startElapsed);
		if(appFrsMs < 0) {
			appFrsMs = timeMs;
		}
		appLrsMs = timeMs;
		ended = true;
	}
	protected void markRecOpen() {
		recOpenMs = (int)(SystemClock.elapsedRealtime() - startElapsed);
	}
	
	protected void markRecReady() {
		recReadyMs = (int)(SystemClock.elapsedRealtime() - startElapsed);
	}
	
	protected void markRecStart() {
		if(recStartMs < 0) {
			recStartMs = (int)(SystemClock.elapsedRealtime() - startElapsed);
		}
	}
	
	protected void setRecUstop(int ustop) {
		recUstop = ustop;
	}
	
	protected void markRecClose() {
		recCloseMs = (int)(SystemClock.elapsedRealtime() - startElapsed);
	}
	
	protected void markVadAudio(int duration) {
		int timeMs = (int)(SystemClock.elapsedRealtime() - startElapsed);
		// vadFauMs keeps the first call's time, vadLauMs the latest.
		if(vadFauMs < 0) {
			vadFauMs = timeMs;
		}
		vadLauMs = timeMs;
	}
	
	protected void markVadAudioWrite(int duration) {
		int timeMs = (int)(SystemClock.elapsedRealtime() - startElapsed);
		// Appending both under one lock means toJson never sees one list longer than the other.
		synchronized (vadAuwtTimes) {
			vadAuwtTimes.add(timeMs);
			vadAuwlLengths.add(duration);
		}
		if(vadFosMs < 0) {
			vadFosMs = timeMs;
		}
		vadEosMs = timeMs;
	}
	
	protected void setQualityLevel(int level) {
		qualityLevel = level;
	}

	protected void markUiFrs() {
		if(uiFrsMs < 0) {
			uiFrsMs = (int)(SystemClock.elapsedRealtime() - startElapsed);
		}
	}
	
	protected void markUiLrs() {
		int timeMs = (int)(SystemClock.elapsedRealtime() - startElapsed);
		uiLrsMs = timeMs;
		// If no first UI result was marked, the last one also counts as the first.
		if(uiFrsMs < 0) {
			uiFrsMs = timeMs;
		}
	}
	
	/**
	 * Builds a fresh object on each call; null strings, negative ints and empty lists are left
	 * out, so appSsbMs of -1 yields no app_ssb key.
	 */
	protected String toJson() {
		JSONObject timingJson = new JSONObject();
		putString(timingJson, "app_caller_appid", callerAppId);
		putString(timingJson, "app_cver", appVersion);
		putInt(timingJson, "app_ssb", appSsbMs);
		putString(timingJson, "app_start", startTime);
		putInt(timingJson, "app_stop", appStopMs);
		putInt(timingJson, "app_fau", appFauMs);
		putInt(timingJson, "app_lau", appLauMs);
		putInt(timingJson, "app_frs", appFrsMs);
		putInt(timingJson, "app_lrs", appLrsMs);
		putInt(timingJson, "rec_open", recOpenMs);
		putInt(timingJson, "rec_ready", recReadyMs);
		putInt(timingJson, "rec_start", recStartMs);
		putInt(timingJson, "rec_close", recCloseMs);
		putString(timingJson, "rec_ustop", "" + recUstop);
		putInt(timingJson, "vad_fau", vadFauMs);
		putInt(timingJson, "vad_lau", vadLauMs);
		putInt(timingJson, "vad_fos", vadFosMs);
		putInt(timingJson, "vad_eos", vadEosMs);
		synchronized (vadAuwtTimes) {
			putList(timingJson, "vad_auwt", vadAuwtTimes);
			putList(timingJson, "vad_auwl", vadAuwlLengths);
		}
		putInt(timingJson, "ui_frs", uiFrsMs);
		putInt(timingJson, "ui_lrs", uiLrsMs);
		putInt(timingJson, "vad_vpos", vadVpos);
		putInt(timingJson, "vad_spos", vadSpos);
		putInt(timingJson, "vad_epos", vadEpos);
		putInt(timingJson, "vad_qlvl", qualityLevel);
		return timingJson.toString();
	}
	
	private void putString(JSONObject jo, String name, String value) {
		if(jo == null || name == null) {
			return;
		}
		// A null value is skipped rather than stored, so the key is absent.
		if(value == null) {
			return;
		}
		try {
			jo.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/** negative values mean "not recorded" and are skipped */
	private void putInt(JSONObject jo, String name, int value) {
		if(jo == null || name == null) {
			return;
		}
		if(value < 0) {
			return;
		}
		try {
			jo.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void putList(JSONObject jo, String name, ArrayList<Integer> dataArray) {
		if(jo == null || name == null || dataArray == null) {
			return;
		}
		try {
			// An empty list adds no key at all instead of an empty array.
			if (dataArray.size() <= 0) {
				return;
			}
			JSONArray ja = new JSONArray();
			Iterator<Integer> iterator = dataArray.iterator();
			while (iterator.hasNext()) {
				int i = iterator.next();
				ja.put(i);
			}
			jo.put(name, ja);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
