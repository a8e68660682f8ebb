/*
 * Mutable holder for a trace event: module id, event id, custom parameters, pass-through
 * parameters and a start time that defaults to the moment of construction. Only the three-argument
 * constructor copies its parameters; every setter stores the given reference as is.
 */
package com.vivo.vcode.bean;

import android.support.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

/**
 * 追踪实体类
 */
@Keep
public class TraceEvent {
	private String mModuleId;
	private String mEventId;
	private Map<String, String> mParams;
	private Map<String, String> mPierceParams;// 透传参数
	private long mStartTime;

	/**
	 * Leaves module id, event id and both maps null; only the start time is filled.
	 */
	public TraceEvent() {
		mStartTime = System.currentTimeMillis();
	}

	/**
	 * @param eventId 事件id
	 * @param params  自定义参数
	 */
	public TraceEvent(String eventId, Map<String, String> params) {
		this(null, eventId, params);
	}

	/**
	 * @param moduleId 事件所属模块id
	 * @param eventId  事件ID
	 * @param params   自定义参数
	 */
	public TraceEvent(String moduleId, String eventId, Map<String, String> params) {
		mModuleId = moduleId;
		mEventId = eventId;
		assignmentParams(params);
		mStartTime = System.currentTimeMillis();
	}

	private void assignmentParams(Map<String, String> params) {
		// Null or empty input keeps mParams null instead of an empty map, so getParams may return
		// null.
		if (params == null || params.isEmpty()) {
			return;
		}
		// Copying isolates the event from later changes to the caller's map.
		mParams = new HashMap<>(params);
	}


	public Map<String, String> getParams() {
		return mParams;
	}

	/**
	 * Stores the reference without copying, unlike the constructor.
	 */
	public void setParams(Map<String, String> params) {
		this.mParams = params;
	}

	public String getModuleId() {
		return mModuleId;
	}

	public void setModuleId(String moduleId) {
		this.mModuleId = moduleId;
	}

	public String getEventId() {
		return mEventId;
	}

	public void setEventId(String eventId) {
		this.mEventId = eventId;
	}

	public long getStartTime() {
		return mStartTime;
	}

	public void setStartTime(long startTime) {
		this.mStartTime = startTime;
	}

	public Map<String, String> getPierceParams() {
		return mPierceParams;
	}

	public void setPierceParams(Map<String, String> pierceParams) {
		this.mPierceParams = pierceParams;
	}

	@Override
	public String toString() {
		return "TraceEvent{" +
				"mModuleId='" + mModuleId + '\'' +
				", mEventId='" + mEventId + '\'' +
				", mParams=" + mParams +
				", mPierceParams=" + mPierceParams +
				", mStartTime=" + mStartTime +
				'}';
	}
}
