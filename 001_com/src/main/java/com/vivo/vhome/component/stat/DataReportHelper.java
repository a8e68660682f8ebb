/*
 * Collects app usage and device events and sends each one to two reporting SDKs: the
 * VivoDataReport analytics client and the vcode Tracker. The public report methods build a
 * string-to-string parameter map and pass it to one of six dispatchers: plain trace, jump trace
 * and their with-params variants, plus single delayed and single immediate. Each dispatcher first
 * checks a gate made of the user-instructions setting and the contacts permission. If the gate is
 * closed, it puts the event in a static queue. If it is open, it initialises both SDKs once and
 * posts the actual send to HeavyWorkerThread. Queued events go out only when flushPendingEvents is
 * called after the gate opens. Private helpers turn scenes, conditions and actions into the short
 * codes and JSON strings used as parameter values.
 */
package com.vivo.vhome.component.stat;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.analytics.VivoDataReport;
import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountFacade;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.controller.ActivityTracker;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.db.SceneActionInfo;
import com.vivo.vhome.db.SceneConditionInfo;
import com.vivo.vhome.db.SceneInfo;
import com.vivo.vhome.db.SmartSceneSupportInfo;
import com.vivo.vhome.discover.ai.AISdkHelper;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.scene.SceneSupportManager;
import com.vivo.vhome.scene.SceneTextUtils;
import com.vivo.vhome.server.ServerUrls;
import com.vivo.vhome.server.response.FunctionData;
import com.vivo.vhome.server.response.SceneSupportData;
import com.vivo.vhome.server.response.ValueData;
import com.vivo.vhome.server.response.ValueInfo;
import com.vivo.vhome.utils.AppContext;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.HomeSettings;
import com.vivo.vhome.utils.ListUtils;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上报帮助类
 */
public class DataReportHelper {

	/**
	 * Log tag passed to the VHomeLog calls in this class.
	 */
	private static final String logTag = "DataReportHelper";

	/**
	 * Read once at class load from ServerUrls.isTestEnv(). It only controls the extra log lines
	 * that dump each parameter map as JSON. It never decides whether an event is sent.
	 */
	private static final boolean debugEnabled = ServerUrls.isTestEnv();

	/**
	 * Passed as the first constructor argument of every vcode SingleEvent and TraceEvent built in
	 * the two sendVcode helpers. The analytics-side events built in the dispatchers do not use it.
	 */
	private static final String appEventCode = "A11";

	/** 是否完成初始化 **/
	private static boolean reportingInitialized = false;
	/** 上次上传的userTag **/
	private static String lastUserTag = "";

	/**
	 * Holds one dispatcher call that arrived while the gate was closed, so flushPendingEvents can
	 * repeat it later. The params map is kept by reference, not copied, so anything the caller
	 * changes afterwards shows up in the replay. Start time and duration of single events are not
	 * stored at all.
	 */
	static class PendingEvent {
		/**
		 * Holds one of the TYPE_ constants. The default 0 matches no case in the flush switch, so
		 * such an entry would only be marked sent.
		 */
		int type = 0;
		String eventName = "";
		String eventCode = "";
		Map<String, String> params = null;
		/**
		 * Set to true by the first flush that reaches this entry. The entry then stays in the
		 * list, and every later flush skips it.
		 */
		boolean sent = false;
	}

	/**
	 * Tags written by the dispatcher that queued the event. flushPendingEvents switches on them to
	 * call the same dispatcher again. The values only need to be distinct from each other and from
	 * 0.
	 */
	private static final int TYPE_TRACE = 1;
	private static final int TYPE_TRACE_JUMP = 2;
	private static final int TYPE_SINGLE_DELAY = 3;
	private static final int TYPE_SINGLE_IMMEDIATE = 4;
	/**
	 * Gated events in arrival order. They are added by enqueueEvent and read by
	 * flushPendingEvents, both under queueLock. The shown code only appends and marks entries; it
	 * never removes them.
	 */
	private static final ArrayList<PendingEvent> pendingEvents = new ArrayList<>();
	/**
	 * Guards pendingEvents. Java monitors are reentrant, and flushPendingEvents relies on that: it
	 * holds this lock while calling dispatchers that may call enqueueEvent on the same thread.
	 */
	private static Object queueLock = new Object();

	/**
	 * Appends a new unsent entry under the lock, so entries from different threads keep a single
	 * order and never interleave with a flush. Duplicates are not merged. Two identical calls
	 * while the gate is closed become two entries and later two sends.
	 */
	private static void enqueueEvent(int type, String eventName, String eventCode, Map<String, String> params) {
		synchronized (queueLock) {
			PendingEvent pendingEvent = new PendingEvent();
			pendingEvent.type = type;
			pendingEvent.eventName = eventName;
			pendingEvent.eventCode = eventCode;
			pendingEvent.params = params;
			pendingEvent.sent = false;
			pendingEvents.add(pendingEvent);
		}
	}

	/**
	 * Replays queued events in arrival order, each through the dispatcher that queued it. The
	 * dispatcher checks the gate again. If the gate is still closed, it appends a fresh entry past
	 * the fixed bound, and the current entry is still marked sent. So this should be called once
	 * the gate has opened. For example, with three queued entries and the gate open, all three are
	 * posted to the worker thread and flagged sent.
	 */
	public static void flushPendingEvents() {
		synchronized (queueLock) {
			// The bound is read once before the loop, so entries appended to the list during this
			// loop wait for a later flush.
			int pendingCount = pendingEvents.size();
			for (int index = 0; index < pendingCount; index++) {
				PendingEvent pendingEvent = pendingEvents.get(index);
				if (!pendingEvent.sent) {
					// Entries without params go back through the no-params dispatcher. That
					// dispatcher builds its own map with appVersionName and uuid, as the original
					// call would have.
					switch (pendingEvent.type) {
						case TYPE_TRACE:
							if (pendingEvent.params == null) {
								DataReportHelper.reportTraceEvent(pendingEvent.eventName, pendingEvent.eventCode);
							} else {
								DataReportHelper.reportTraceEventWithParams(pendingEvent.eventName, pendingEvent.eventCode, pendingEvent.params);
							}
							break;
						case TYPE_TRACE_JUMP:
							if (pendingEvent.params == null) {
								DataReportHelper.reportJumpTraceEvent(pendingEvent.eventName, pendingEvent.eventCode);
							} else {
								DataReportHelper.reportJumpTraceEventWithParams(pendingEvent.eventName, pendingEvent.eventCode, pendingEvent.params);
							}
							break;
						case TYPE_SINGLE_DELAY:
							// Single events are replayed with the current time as start and "0" as
							// duration, because PendingEvent never stored the original values.
							DataReportHelper.reportSingleDelayEvent(pendingEvent.eventName, pendingEvent.eventCode,
									String.valueOf(System.currentTimeMillis()), "0", pendingEvent.params);
							break;
						case TYPE_SINGLE_IMMEDIATE:
							DataReportHelper.reportSingleImmediateEvent(pendingEvent.eventName, pendingEvent.eventCode, String.valueOf(System.currentTimeMillis()), "0", pendingEvent.params);
							break;
						default:
							break;
					}
				}
				// Placed outside the unsent check and the switch, so every entry visited in this
				// pass is flagged, including entries with an unknown type.
				pendingEvent.sent = true;
			}
		}
	}

	/**
	 * 初始化上报实例
	 */
	public static synchronized void initReporters() {
		// Gate shared with every dispatcher: nothing is initialised while user instructions are
		// still shown or the contacts permission is missing. Returning here leaves
		// reportingInitialized false, so a later call tries again. The method is synchronized, so
		// concurrent dispatchers cannot initialise twice.
		if (HomeSettings.isShowUserInstructions() || !PermissionManager.hasContactsPermission(AppContext.context)) {
			return;
		}
		// Each SDK is initialised in its own try block. An exception from the analytics client
		// therefore does not stop the Tracker setup below, and neither exception reaches the
		// caller.
		if (!reportingInitialized) {
			try {
				// The debug flag comes from the same test-environment check as debugEnabled. It is
				// set before the instance's init, initialize and manualReport calls run in this
				// order.
				VivoDataReport.setDebug(ServerUrls.isTestEnv());
				VivoDataReport.getInstance().init(AppContext.context);
				VivoDataReport.getInstance().initialize();
				VivoDataReport.getInstance().manualReport();
			} catch (Exception e) {
				VHomeLog.logInfo(logTag, "[init] VivoDataReport ex:" + e.getMessage());
				e.printStackTrace();
			}
			try {
				// Tracker setup uses the Application object, not the Context used above, and
				// passes false as its second argument.
				TrackerConfig.init(AppContext.application, false);
			} catch (Exception e) {
				VHomeLog.logInfo(logTag, "[init] TrackerConfig ex:" + e.getMessage());
				e.printStackTrace();
			}
		}
		// Set even if one or both init blocks threw, so a failed SDK setup is not retried on later
		// calls. This line is only reached after the gate above has passed.
		reportingInitialized = true;
	}

	/**
	 * 设置用户OpenID
	 */
	private static void updateUserTag() {
		// Pushes the account open id to the analytics SDK only when it is non-empty and differs
		// from the last one pushed. Because lastUserTag starts empty, the first logged-in id is
		// always sent. For example, ids "a", "a", "", "b" result in setUserTag calls for "a" and
		// "b" only. An empty id leaves the previous tag in place.
		String userOpenID = AccountFacade.getInstance().getOpenId();
		if (!TextUtils.isEmpty(userOpenID)) {
			if (!TextUtils.equals(userOpenID, lastUserTag)) {
				lastUserTag = userOpenID;
				VivoDataReport.getInstance().setUserTag(userOpenID);
			}
		}
	}

	/**
	 * Converts the string start time and duration to longs for the vcode SingleEvent. On a parse
	 * failure the start becomes the current time and the duration stays 0. For example, ("abc",
	 * "500") gives start=now and duration=0. ("1000", "x") parses the start first, then replaces
	 * it with now when the duration fails, again with duration 0.
	 */
	private static void sendVcodeSingleEvent(String eventName, String startTimeStr, String durationStr, Map<String, String> params) {
		long startTime = 0;
		long duration = 0;
		try {
			startTime = Long.parseLong(startTimeStr);
			duration = Long.parseLong(durationStr);
		} catch (NumberFormatException ex) {
			startTimeStr = String.valueOf(System.currentTimeMillis());
			startTime = Long.parseLong(startTimeStr);
		}
		SingleEvent singleEvent = new SingleEvent(appEventCode, eventName, startTime, duration, params);
		try {
			// Tracker exceptions are logged and swallowed, so a failing SDK cannot break the
			// worker task that also ran the analytics send.
			Tracker.onSingleEvent(singleEvent);
		} catch (Exception e) {
			VHomeLog.logInfo(logTag, "[vcodeSingleEvent] ex:" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Pierce params are attached only when extParams is non-null. Every caller in this class
	 * passes null, so none are set here.
	 */
	private static void sendVcodeTraceEvent(String eventName, Map<String, String> params, Map<String, String> extParams) {
		TraceEvent traceEvent = new TraceEvent(appEventCode, eventName, params);
		if (extParams != null) {
			traceEvent.setPierceParams(extParams);
		}
		try {
			Tracker.onTraceEvent(traceEvent);
		} catch (Exception e) {
			VHomeLog.logInfo(logTag, "[vcodeTraceEvent] ex:" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Dispatcher for parameterless trace events. If the gate is closed, the event is queued with
	 * null params. Otherwise both SDKs are initialised if needed, and the send is posted to
	 * HeavyWorkerThread so the calling thread never waits on either SDK.
	 */
	public static void reportTraceEvent(String eventId, String eventCode) {
		if (HomeSettings.isShowUserInstructions() || !PermissionManager.hasContactsPermission(AppContext.context)) {
			enqueueEvent(TYPE_TRACE, eventId, eventCode, null);
			return;
		}
		initReporters();
		HeavyWorkerThread.getInstance().post(new Runnable() {
			@Override
			public void run() {
				// A new map for each run. It carries a fixed appVersionName and a random UUID, so
				// two sends of the same event id still carry different uuid values.
				Map<String, String> uploadParams = new HashMap<>();
				uploadParams.put("appVersionName", "2.4.0.0");
				uploadParams.put("uuid", UUID.randomUUID().toString());
				// Type argument 1 here and 2 in the jump variants is the only difference between
				// the trace and jump-trace dispatchers.
				com.vivo.analytics.trace.TraceEvent traceEvent = new com.vivo.analytics.trace.TraceEvent(eventId, 1, uploadParams);
				try {
					updateUserTag();
					// The try block covers only the user tag and the analytics send. The vcode
					// send below sits outside it, so it still runs when the analytics call throws.
					VivoDataReport.getInstance().onTraceDelayEvent(traceEvent);
				} catch (Exception e) {
					VHomeLog.logInfo(logTag, "[onTraceDelayCommonEvent] ex:" + e.getMessage());
					e.printStackTrace();
				}
				sendVcodeTraceEvent(eventCode, uploadParams, null);
			}
		});
	}

	/**
	 * Same flow as reportTraceEvent, but it adds appVersionName and uuid into the caller's own
	 * map, on the worker thread. The same map object then goes to both SDKs. Null params skips the
	 * additions and passes null to both event constructors.
	 */
	public static void reportTraceEventWithParams(String eventId, String eventCode, Map<String, String> params) {
		if (HomeSettings.isShowUserInstructions() || !PermissionManager.hasContactsPermission(AppContext.context)) {
			enqueueEvent(TYPE_TRACE, eventId, eventCode, params);
			return;
		}
		initReporters();
		HeavyWorkerThread.getInstance().post(new Runnable() {
			@Override
			public void run() {
				// This put runs after the caller has returned. A caller that reuses or changes the
				// map after this call races with the worker thread.
				if (params != null) {
					params.put("appVersionName", "2.4.0.0");
					params.put("uuid", UUID.randomUUID().toString());
				}
				com.vivo.analytics.trace.TraceEvent traceEvent = new com.vivo.analytics.trace.TraceEvent(eventId, 1, params);
				try {
					updateUserTag();
					VivoDataReport.getInstance().onTraceDelayEvent(traceEvent);
				} catch (Exception e) {
					VHomeLog.logInfo(logTag, "[onTraceDelayCommonEvent-params] ex:" + e.getMessage());
					e.printStackTrace();
				}
				sendVcodeTraceEvent(eventCode, params, null);
			}
		});
	}

	/**
	 * Jump-trace twin of reportTraceEvent. It queues as TYPE_TRACE_JUMP, builds its own map, and
	 * creates the analytics TraceEvent with type 2.
	 */
	public static void reportJumpTraceEvent(String eventId, String eventCode) {
		if (HomeSettings.isShowUserInstructions() || !PermissionManager.hasContactsPermission(AppContext.context)) {
			enqueueEvent(TYPE_TRACE_JUMP, eventId, eventCode, null);
			return;
		}
		initReporters();
		HeavyWorkerThread.getInstance().post(new Runnable() {
			@Override
			public void run() {
				Map<String, String> uploadParams = new HashMap<>();
				uploadParams.put("appVersionName", "2.4.0.0");
				uploadParams.put("uuid", UUID.randomUUID().toString());
				com.vivo.analytics.trace.TraceEvent traceEvent = new com.vivo.analytics.trace.TraceEvent(eventId, 2, uploadParams);
				try {
					updateUserTag();
					VivoDataReport.getInstance().onTraceDelayEvent(traceEvent);
				} catch (Exception e) {
					VHomeLog.logInfo(logTag, "[onTraceDelayJumpEvent] ex:" + e.getMessage());
					e.printStackTrace();
				}
				sendVcodeTraceEvent(eventCode, uploadParams, null);
			}
		});
	}

	/**
	 * Jump-trace twin of reportTraceEventWithParams. The caller's map is changed the same way and
	 * passed to both SDKs.
	 */
	public static void reportJumpTraceEventWithParams(String eventId, String eventCode, Map<String, String> params) {
		if (HomeSettings.isShowUserInstructions() || !PermissionManager.hasContactsPermission(AppContext.context)) {
			enqueueEvent(TYPE_TRACE_JUMP, eventId, eventCode, params);
			return;
		}
		initReporters();
		HeavyWorkerThread.getInstance().post(new Runnable() {
			@Override
			public void run() {
				if (params != null) {
					params.put("appVersionName", "2.4.0.0");
					params.put("uuid", UUID.randomUUID().toString());
				}
				com.vivo.analytics.trace.TraceEvent traceEvent = new com.vivo.analytics.trace.TraceEvent(eventId, 2, params);
				try {
					updateUserTag();
					VivoDataReport.getInstance().onTraceDelayEvent(traceEvent);
				} catch (Exception e) {
					VHomeLog.logInfo(logTag, "[onTraceDelayJumpEvent-params] ex:" + e.getMessage());
					e.printStackTrace();
				}
				sendVcodeTraceEvent(eventCode, params, null);
			}
		});
	}

	/**
	 * Single event delivered through onSingleDelayEvent. The start and duration strings go
	 * unchanged to the analytics SingleEvent. The vcode copy parses them in sendVcodeSingleEvent,
	 * which falls back to the current time on bad input. A queued call loses these two strings,
	 * and the replay uses now and "0".
	 */
	public static void reportSingleDelayEvent(String eventId, String eventCode, String startTime, String duration, Map<String, String> params) {
		if (HomeSettings.isShowUserInstructions() || !PermissionManager.hasContactsPermission(AppContext.context)) {
			enqueueEvent(TYPE_SINGLE_DELAY, eventId, eventCode, params);
			return;
		}
		initReporters();
		HeavyWorkerThread.getInstance().post(new Runnable() {
			@Override
			public void run() {
				if (params != null) {
					params.put("appVersionName", "2.4.0.0");
					params.put("uuid", UUID.randomUUID().toString());
				}
				com.vivo.analytics.single.SingleEvent singleEvent = new com.vivo.analytics.single.SingleEvent(eventId, startTime, duration, params);
				try {
					updateUserTag();
					VivoDataReport.getInstance().onSingleDelayEvent(singleEvent);
				} catch (Exception e) {
					VHomeLog.logInfo(logTag, "[onSingleDelayCommonEvent] ex:" + e.getMessage());
					e.printStackTrace();
				}
				sendVcodeSingleEvent(eventCode, startTime, duration, params);
			}
		});
	}

	/**
	 * Identical to reportSingleDelayEvent except for the analytics call, onSingleImmediateEvent.
	 * It also queues as a separate type, so a replay keeps the immediate path.
	 */
	public static void reportSingleImmediateEvent(String eventId, String eventCode, String startTime, String duration, Map<String, String> params) {
		if (HomeSettings.isShowUserInstructions() || !PermissionManager.hasContactsPermission(AppContext.context)) {
			enqueueEvent(TYPE_SINGLE_IMMEDIATE, eventId, eventCode, params);
			return;
		}
		initReporters();
		HeavyWorkerThread.getInstance().post(new Runnable() {
			@Override
			public void run() {
				if (params != null) {
					params.put("appVersionName", "2.4.0.0");
					params.put("uuid", UUID.randomUUID().toString());
				}
				com.vivo.analytics.single.SingleEvent singleEvent = new com.vivo.analytics.single.SingleEvent(eventId, startTime, duration, params);
				try {
					updateUserTag();
					VivoDataReport.getInstance().onSingleImmediateEvent(singleEvent);
				} catch (Exception e) {
					VHomeLog.logInfo(logTag, "[onSingleImediateCommonEvent] ex:" + e.getMessage());
					e.printStackTrace();
				}
				sendVcodeSingleEvent(eventCode, startTime, duration, params);
			}
		});
	}

	/**
	 * event_001_001_28_069
	 * 上报正常页面关闭事件
	 *
	 * @param stayTimeMs 页面停留时长，单位ms
	 */
	public static void reportFamilyVisit(long stayTimeMs) {
		Map<String, String> traceParams = new HashMap<>();
		// hm_dur	累计家庭页停留时长	是	整型	单位为毫秒
		traceParams.put("hm_dur", String.valueOf(stayTimeMs));
		// in_ps	页面来源	否	String
		traceParams.put("in_ps", ActivityTracker.callingPkg);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportFamilyVisit] " + new Gson().toJson(traceParams));
		}
		// Goes through the plain trace path. in_ps is read from ActivityTracker.callingPkg when
		// this method runs, not when the worker thread sends.
		reportTraceEventWithParams("001|001|28|069", "A11|1|1|9", traceParams);
	}

	/**
	 * event_001_002_01_069
	 * 上报家庭页面点击主界面右上角加号
	 */
	public static void reportDeviceAddClickInTitle() {
		Map<String, String> traceParams = new HashMap<>();
		// pos	设备入口位置	是	整型	0-顶部卡片  1-设备列表  2-标题栏
		traceParams.put("pos", "2");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportDeviceAddClickInTitle] " + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("001|002|01|069", "A11|1|2|10", traceParams);
	}

	/**
	 * 上报一键添加窗口的状态
	 * event_001_004_01_069
	 *
	 * @param deviceInfo
	 * @param applyAllUser
	 */
	public static void reportAutoScanDialogClick(DeviceInfo deviceInfo, int applyAllUser) {
		// A null device ends the report silently, without queuing anything.
		if (deviceInfo == null) {
			return;
		}
		Map<String, String> traceParams = new HashMap<>();
		// dv_ty	设备分类	是	String
		traceParams.put("dv_ty", deviceInfo.getClassName());
		// dv_bd	设备品牌	是	String
		traceParams.put("dv_bd", deviceInfo.getBrand());
		// op_be	是否绑定全家	是	整型 	0-默认绑定当前用户，1-选择绑定全家
		traceParams.put("op_be", String.valueOf(applyAllUser));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportAutoScanDialogClick] " + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("001|004|01|069", "A11|1|4|10", traceParams);
	}

	/**
	 * 在家庭页面点击登录按钮
	 * event_001_009_01_069
	 */
	public static void reportLoginClick() {
		// Parameterless click: the sent map holds only the appVersionName and uuid that
		// reportTraceEvent adds.
		reportTraceEvent("001|009|01|069", "A11|1|9|10");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportLoginClick]");
		}
	}

	/**
	 * 在家庭页面点击顶部卡片添加设备按钮
	 * event_001_011_01_069
	 */
	public static void reportDeviceAddClickInCard() {
		reportTraceEvent("001|011|01|069", "A11|1|11|10");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportDeviceAddClickInCard]");
		}
	}

	/**
	 * 在附近设备搜索点击立即试用按钮
	 * event_042_001_01_069
	 */
	public static void reportTryImmediatelyClick() {
		reportTraceEvent("042|001|01|069", "A11|41|1|10");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportTryImmediatelyClick]");
		}
	}

	/**
	 * 家庭页面点击设备电源开关
	 * event_001_012_01_069
	 *
	 * @param deviceInfo 待操作设备信息
	 * @param statusInfo 待设置的状态信息
	 * @param result     操作结果：true成功，false失败
	 */
	public static void reportPowerClick(DeviceInfo deviceInfo, DeviceStatusManager.StatusInfo statusInfo, boolean result) {
		// Both arguments must be non-null, otherwise nothing is reported.
		if (deviceInfo == null || statusInfo == null) {
			return;
		}
		Map<String, String> traceParams = new HashMap<>();
		// dv_ty	设备分类	是	String
		traceParams.put("dv_ty", deviceInfo.getClassName());
		// de_dv_st	待设置设备状态	是	整型	2-关  1-开   0-不可操作
		traceParams.put("de_dv_st", !TextUtils.isEmpty(statusInfo.powerState) ? TextUtils.equals(statusInfo.powerState, "on") ? "1" : "2" : "0");
		// de_st	设置设备状态结果	是	整型	0-成功 1-失败
		traceParams.put("de_st", result ? "0" : "1");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportPowerClick]" + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("001|012|01|069", "A11|1|12|10", traceParams);
	}

	/**
	 * 家庭页面点击顶部卡片
	 * event_001_010_01_069
	 *
	 * @param pos 点击卡片位置：1,2,3,4
	 */
	public static void reportCardClick(int pos) {
		Map<String, String> traceParams = new HashMap<>();
		// cd_id	卡片id	是	整型	1-个人    2-天气    3-全屋控     4-收藏
		traceParams.put("cd_id", String.valueOf(pos));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportCardClick]" + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("001|010|01|069", "A11|1|10|10", traceParams);
	}

	/**
	 * event_001_005_13_069
	 * 上报设备长按事件
	 */
	public static void reportDeviceLongPress(DeviceInfo deviceInfo) {
		if (deviceInfo == null) {
			return;
		}
		Map<String, String> traceParams = new HashMap<>();
		// dv_id	设备ID	否	String	同事件名称的dv_id
		traceParams.put("dv_id", deviceInfo.getDeviceId());
		// dv_ty	设备分类	否	String
		traceParams.put("dv_ty", deviceInfo.getClassName());
		// dv_bd	设备品牌	否
		traceParams.put("dv_bd", deviceInfo.getBrand());
		// dv_st	设备当前状态	是	String	0-离线   1-开    2-关
		traceParams.put("dv_st", getDeviceStatusLabel(deviceInfo));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportDeviceLongPress] " + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("001|005|13|069", "A11|1|5|11", traceParams);
	}

	/**
	 * 家庭页面编辑状态下重命名设备
	 * event_002_001_28_069
	 *
	 * @param deviceId    设备ID
	 * @param originName  设备原始名称
	 * @param destName    设备待设置的名称
	 * @param result      true-成功，false-失败
	 */
	public static void reportDeviceRename(String deviceId, String originName, String destName, boolean result) {
		Map<String, String> traceParams = new HashMap<>();
		// st_rt	设备状态	是	整型	重命名成功失败：1失败，0成功
		traceParams.put("st_rt", result ? "0" : "1");
		// dv_id	设备id	否	字符串	同事件名称的dv_id
		traceParams.put("dv_id", deviceId);
		// nw_nd	新设备昵称	否	字符串
		traceParams.put("nw_nd", destName);
		// od_nd	旧设备昵称	否	字符串
		traceParams.put("od_nd", originName);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportDeviceRename] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("002|001|28|069", "A11|2|1|9", traceParams);
	}

	/**
	 * 设备详情页点击删除
	 * event_002_003_01_069
	 *
	 * @param deviceInfo 数据库中设备信息
	 * @param result     结果：true成功，false失败
	 * @param reason     删除原因： 0-正常，1-恢复出厂设置
	 */
	public static void reportDeviceDelete(DeviceInfo deviceInfo, boolean result, int reason) {
		if (deviceInfo == null) {
			return;
		}
		Map<String, String> traceParams = new HashMap<>();
		// st_rt  设备状态
		traceParams.put("st_rt", result ? "0" : "1");
		// dv_id  设备id
		traceParams.put("dv_id", deviceInfo.getDeviceId());
		// dv_ty  设备分类
		traceParams.put("dv_ty", deviceInfo.getClassName());
		// dv_bd 设备品牌
		traceParams.put("dv_bd", deviceInfo.getBrand());
		// rs_de 删除原因
		traceParams.put("rs_de", String.valueOf(reason));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportDeviceDelete] " + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("002|003|01|069", "A11|2|2|10", traceParams);
	}

	/**
	 * 设备详情页点击保存
	 * event_006_001_28_069
	 *
	 * @param deviceInfo 数据库中设备信息
	 * @param result     结果（数据库事件反馈）
	 * @param lat        纬度
	 * @param lon        经度
	 * @param success    结果 true-成功，false-失败
	 * @param add        操作类型 true-添加，false-修改
	 */
	public static void reportDeviceDetailSave(DeviceInfo deviceInfo, int result, double lat, double lon, boolean success, boolean add) {
		// deviceInfo is used without a null check, so callers must always pass a device.
		Map<String, String> traceParams = new HashMap<>();
		// rs  结果
		traceParams.put("rs", String.valueOf(result));
		// st_rt  设备状态
		traceParams.put("st_rt", success ? "0" : "1");
		// rm_id 房间id
		traceParams.put("rm_id", String.valueOf(deviceInfo.getRoomId()));
		// rm_ty 房间名称
		traceParams.put("rm_ty", deviceInfo.getRoomName());
		// lo_la 经纬度
		traceParams.put("lo_la", lat + "," + lon);
		// dv_id 设备id
		traceParams.put("dv_id", deviceInfo.getDeviceId());
		// dv_ty 设备分类
		traceParams.put("dv_ty", deviceInfo.getClassName());
		// dv_bd 品牌
		traceParams.put("dv_bd", deviceInfo.getBrand());
		// add 操作类型
		traceParams.put("action_type", add ? "2" : "1");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportDeviceDetailSave] " + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("006|001|28|069", "A11|6|1|9", traceParams);
	}

	/**
	 * 在场景页面首次访问
	 * event_007_001_28_069
	 *
	 * @param openId 用户id
	 * @param pluginName 场景推荐名称
	 */
	public static void reportSceneVisit(String openId, String pluginName) {
		// All of the work, including the database read, runs on HeavyWorkerThread. The final
		// reportJumpTraceEventWithParams then posts a second task for the actual send.
		HeavyWorkerThread.getInstance().post(new Runnable() {
			@Override
			public void run() {
				ArrayList<SceneInfo> sceneList = new ArrayList<>();
				// An empty openId skips the database, so the scene list stays empty and sc_info
				// becomes "[]" unless the plugin-name branch below applies.
				if (!TextUtils.isEmpty(openId)) {
					ArrayList<SceneInfo> sceneListRaw = DbUtils.loadSceneList(openId);
					sceneList.addAll(sceneListRaw);
					// Runs on the local copy before the loop below reads conditions and switch
					// states from those scenes.
					SceneTextUtils.restoreFunctionValues(sceneList);
				}
				Map<String, String> traceParams = new HashMap<>();
				// The plugin name is compared with a localized string resource. On a match, a
				// fixed ir_name is sent and the per-scene sub-table is not built, even though
				// scenes were loaded.
				if (AppContext.context.getResources().getString(R.string.scence_recommand_by_class_title).equals(pluginName)) {
					// ir_name 智能场景名称
					traceParams.put("ir_name", "1,2,3,4");
				} else {
					// sc_info   子表
					List<Map<String, String>> paramsList = new ArrayList<>();
					for (SceneInfo sceneInfo : sceneList) {
						Map<String, String> innerParams = new HashMap<>();
						//sc_nd 场景名称
						innerParams.put("sc_nd", sceneInfo.getSceneName());
						//sc_st 开关状态
						if (sceneInfo.getSceneType() == 4) {
							// Scenes of type 4 get the literal text "null", not a missing key,
							// because the switch-state code is not reported for them.
							innerParams.put("sc_st", "null");
						} else {
							innerParams.put("sc_st", DataReportHelper.getSwitchStateCode(sceneInfo.getSwitchState()));
						}
						//sc_ty 场景类型
						innerParams.put("sc_ty", DataReportHelper.getSceneTypeCode(sceneInfo));
						//inl_co 智能场景条件
						innerParams.put("inl_co", DataReportHelper.getIntelligentConditionJson(sceneInfo.getConditionInfo()));
						paramsList.add(innerParams);
					}
					// Each scene's map becomes one element of a JSON array string, because the
					// parameter map can only hold strings.
					traceParams.put("sc_info", new Gson().toJson(paramsList));
				}
				// py_name 场景推荐名称
				traceParams.put("py_name", pluginName);
				if (debugEnabled) {
					VHomeLog.logInfo(logTag, "[reportSceneVisit] " + new Gson().toJson(traceParams));
				}
				reportJumpTraceEventWithParams("007|001|28|069", "A11|7|1|9", traceParams);
			}
		});
	}

	/**
	 * 在场景页面点击添加场景
	 * event_007_002_01_069
	 */
	public static void reportSceneAddClick() {
		Map<String, String> traceParams = new HashMap<>();
		// pos	添加场景位置	是	整型   0-智能场景卡片  1-场景列表  2-标题栏
		traceParams.put("pos", "2");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportSceneAddClick] " + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("007|002|01|069", "A11|7|2|10", traceParams);
	}

	/**
	 * 在添加手动场景页面点击位置设置
	 * event_008_002_01_069
	 */
	public static void reportSceneAddPositionClick() {
		reportJumpTraceEvent("008|002|01|069", "A11|8|2|10");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportSceneAddPositionClick]");
		}
	}

	/**
	 * 在添加手动场景页面点击时间设置
	 * event_008_003_01_069
	 */
	public static void reportSceneAddTimeClick() {
		reportJumpTraceEvent("008|003|01|069", "A11|8|3|10");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportSceneAddTimeClick]");
		}
	}

	/**
	 * 在添加高级场景页面点击离开状态设置
	 * event_009_001_01_069
	 */
	public static void reportSceneAddPositionLeaveClick() {
		reportJumpTraceEvent("009|001|01|069", "A11|9|1|10");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportSceneAddPositionLeaveClick]");
		}
	}

	/**
	 * 在新场景页面首次访问
	 * event_011_001_28_069
	 */
	public static void reportSceneNewVisit() {
		reportJumpTraceEvent("011|001|28|069", "A11|11|1|9");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportSceneNewVisit]");
		}
	}

	/**
	 * 高级场景编辑详情页面首次访问
	 * event_012_001_28_069
	 *
	 * @param sceneInfo  场景信息
	 * @param deviceList 场景绑定设备信息
	 */
	public static void reportSceneEditVisit(SceneInfo sceneInfo, List<DeviceInfo> deviceList) {
		// The event is sent only when the scene has a non-empty action list, a device list of
		// exactly the same length, and a condition. Any mismatch, such as 3 actions and 2 devices,
		// drops the event silently.
		if (sceneInfo == null) {
			return;
		}
		ArrayList<SceneActionInfo> actionList = sceneInfo.getActionList();
		if (deviceList == null || deviceList.size() <= 0 || actionList == null || actionList.size() <= 0 || actionList.size() != deviceList.size()) {
			return;
		}
		SceneConditionInfo conditionInfo = sceneInfo.getConditionInfo();
		if (conditionInfo == null) {
			return;
		}
		Map<String, String> traceParams = new HashMap<>();
		// sc_nd  场景名称
		traceParams.put("sc_nd", sceneInfo.getSceneName());
		// sc_ty  场景类型
		traceParams.put("sc_ty", DataReportHelper.getSceneTypeCode(sceneInfo));
		// long 经度
		traceParams.put("long", DataReportHelper.getLongValue(conditionInfo));
		// lat  纬度
		traceParams.put("lat", DataReportHelper.getLatValue(conditionInfo));
		// timing  时间
		traceParams.put("timing", DataReportHelper.formatTimingCondition(conditionInfo));
		// rep_rul  重复规则
		traceParams.put("rep_rul", DataReportHelper.getRepeatRuleCode(conditionInfo));
		// inl_co  场景智能条件
		traceParams.put("inl_co", DataReportHelper.getIntelligentConditionJson(conditionInfo));
		// dv_info  场景绑定设备信息
		List<Map<String, String>> paramsList = new ArrayList<>();
		// Devices and actions are paired by position. This assumes the caller built deviceList in
		// the same order as the scene's action list.
		for (int i = 0; i < deviceList.size(); i++) {
			DeviceInfo deviceInfo = deviceList.get(i);
			SceneActionInfo actionInfo = actionList.get(i);
			Map<String, String> innerParams = new HashMap<>();
			// dv_id   设备id   字符串  有dv_id就传
			innerParams.put("dv_id", deviceInfo.getDeviceId());
			// dv_ty   设备分类  字符串
			innerParams.put("dv_ty", deviceInfo.getClassName());
			// dv_bd   设备品牌  字符串
			innerParams.put("dv_bd", deviceInfo.getBrand());
			// si_st   子状态  字符串
			innerParams.put("si_st", DataReportHelper.describeSceneAction(actionInfo));
			paramsList.add(innerParams);
		}
		traceParams.put("dv_info", new Gson().toJson(paramsList));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportSceneEditVisit] " + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("012|001|28|069", "A11|12|1|9", traceParams);
	}

	/**
	 * 高级场景编辑详情页面改变场景内设备状态
	 * event_012_004_01_069
	 *
	 * @param sceneName  场景名称
	 * @param actionInfo 改变的action
	 * @param openId     用户id
	 */
	public static void reportSceneDeviceStatusModify(String sceneName, SceneActionInfo actionInfo, String openId) {
		// A null action or an action without a device id is dropped before any work is posted.
		if (actionInfo == null) {
			return;
		}
		String deviceId = actionInfo.getDeviceId();
		if (TextUtils.isEmpty(deviceId)) {
			return;
		}
		HeavyWorkerThread.getInstance().post(new Runnable() {
			@Override
			public void run() {
				// The device list is read on the worker thread. A device matches when its UID
				// equals the action's deviceId, but the reported dv_id is the device's own
				// getDeviceId value.
				ArrayList<DeviceInfo> deviceList = DbUtils.loadDeviceList(openId);
				for (DeviceInfo deviceInfo : deviceList) {
					if (TextUtils.equals(deviceInfo.getDeviceUid(), deviceId)) {
						Map<String, String> traceParams = new HashMap<>();
						// sc_nd 场景名称
						traceParams.put("sc_nd", sceneName);
						// dv_id 设备id
						traceParams.put("dv_id", deviceInfo.getDeviceId());
						// dv_ty 设备分类
						traceParams.put("dv_ty", deviceInfo.getClassName());
						// dv_bd 设备品牌
						traceParams.put("dv_bd", deviceInfo.getBrand());
						// dv_st 设备状态
						traceParams.put("dv_st", getDeviceStatusLabel(deviceInfo));
						// si_st 子状态
						traceParams.put("si_st", DataReportHelper.describeSceneAction(actionInfo));
						if (debugEnabled) {
							VHomeLog.logInfo(logTag, "[reportSceneDeviceStatusModify] " + new Gson().toJson(traceParams));
						}
						reportJumpTraceEventWithParams("012|004|01|069", "A11|12|2|10", traceParams);
						// Only the first matching device is reported. If no device matches,
						// nothing is sent.
						break;
					}
				}
			}
		});
	}

	/**
	 * 在添加高级场景页面点击位置设置完成选择
	 * event_010_001_01_069
	 *
	 * @param lat 纬度
	 * @param lon 经度
	 */
	public static void reportScenePositionSelectOk(double lat, double lon) {
		Map<String, String> traceParams = new HashMap<>();
		// Same "lat,lon" format as reportDeviceDetailSave. It goes through the plain trace path,
		// not the jump path.
		traceParams.put("lo_la", lat + "," + lon);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportScenePositionSelectOk] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("010|001|01|069", "A11|10|1|10", traceParams);
	}

	/**
	 * 在添加高级场景页面点击位置设置到达状态设置
	 * event_009_002_01_069
	 */
	public static void reportSceneAddPositionReachClick() {
		reportJumpTraceEvent("009|002|01|069", "A11|9|2|10");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportSceneAddPositionReachClick]");
		}
	}

	/**
	 * 在编辑场景详情页点击完成
	 * event_011_002_01_069
	 *
	 * @param deviceInfoList 场景绑定设备信息
	 * @param sceneInfo      待设置的场景信息
	 */
	public static void reportSceneNewSave(ArrayList<DeviceInfo> deviceInfoList, SceneInfo sceneInfo) {
		// Same preconditions and pairing by position as reportSceneEditVisit: non-null scene,
		// equally sized non-empty lists, non-null condition.
		if (sceneInfo == null) {
			return;
		}
		ArrayList<SceneActionInfo> actionList = sceneInfo.getActionList();
		if (deviceInfoList == null || deviceInfoList.size() <= 0 || actionList == null || actionList.size() <= 0 || actionList.size() != deviceInfoList.size()) {
			return;
		}
		SceneConditionInfo conditionInfo = sceneInfo.getConditionInfo();
		if (conditionInfo == null) {
			return;
		}
		Map<String, String> traceParams = new HashMap<>();
		// sc_nd  场景名称
		traceParams.put("sc_nd", sceneInfo.getSceneName());
		// sc_ty  场景类型
		traceParams.put("sc_ty", DataReportHelper.getSceneTypeCode(sceneInfo));
		// timing  时间
		traceParams.put("timing", DataReportHelper.formatTimingCondition(conditionInfo));
		// long 经度
		traceParams.put("long", DataReportHelper.getLongValue(conditionInfo));
		// lat  纬度
		traceParams.put("lat", DataReportHelper.getLatValue(conditionInfo));
		// rep_rul  重复规则
		traceParams.put("rep_rul", DataReportHelper.getRepeatRuleCode(conditionInfo));
		// inl_co  场景智能条件
		traceParams.put("inl_co", DataReportHelper.getIntelligentConditionJson(sceneInfo.getConditionInfo()));
		// dv_info  场景绑定设备信息
		List<Map<String, String>> paramsList = new ArrayList<>();
		for (int i = 0; i < deviceInfoList.size(); i++) {
			DeviceInfo deviceInfo = deviceInfoList.get(i);
			SceneActionInfo actionInfo = actionList.get(i);
			Map<String, String> innerParams = new HashMap<>();
			// dv_id   设备id   字符串 有dv_id传dv_id
			innerParams.put("dv_id", deviceInfo.getDeviceId());
			// dv_ty   设备分类  字符串
			innerParams.put("dv_ty", deviceInfo.getClassName());
			// dv_bd   设备品牌  字符串
			innerParams.put("dv_bd", deviceInfo.getBrand());
			// si_st   子状态  字符串
			innerParams.put("si_st", DataReportHelper.describeSceneAction(actionInfo));
			paramsList.add(innerParams);
		}
		traceParams.put("dv_info", new Gson().toJson(paramsList));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportSceneNewSave] " + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("011|002|01|069", "A11|11|2|10", traceParams);
	}

	/**
	 * 在场景页面点击设备运行按钮
	 * event_007_003_01_069
	 *
	 * @param result    执行结果
	 * @param sceneInfo 本次执行的场景
	 * @param openId    用户id
	 */
	public static void reportSceneItemManuRun(boolean result, SceneInfo sceneInfo, String openId) {
		// Unlike reportSceneLongClick, the device lookup from the database runs on the caller's
		// thread. Only the final send is posted to the worker.
		if (sceneInfo == null) {
			return;
		}
		ArrayList<DeviceInfo> deviceInfoList = new ArrayList<>();
		ArrayList<SceneActionInfo> matchedActions = new ArrayList<>();
		ArrayList<SceneActionInfo> actionList = sceneInfo.getActionList();
		if (actionList != null && actionList.size() > 0) {
			ArrayList<DeviceInfo> deviceList = DbUtils.loadDeviceList(openId);
			// For each action, the first device whose UID matches is kept. Its action goes into
			// matchedActions at the same index. Actions without a matching device are dropped, so
			// both lists stay aligned.
			for (SceneActionInfo actionInfo : sceneInfo.getActionList()) {
				for (DeviceInfo deviceInfo : deviceList) {
					if (TextUtils.equals(deviceInfo.getDeviceUid(), actionInfo.getDeviceId())) {
						deviceInfoList.add(deviceInfo);
						matchedActions.add(actionInfo);
						break;
					}
				}
			}
		}
		// Built even when no actions matched. In that case dv_info is "[]" and only the result and
		// name describe the run.
		Map<String, String> traceParams = new HashMap<>();
		// exec_rs  执行结果
		traceParams.put("exec_rs", result ? "1" : "0");
		// sc_nd 场景名称
		traceParams.put("sc_nd", sceneInfo.getSceneName());
		// dv_info 场景绑定设备信息
		List<Map<String, String>> paramsList = new ArrayList<>();
		for (int i = 0; i < deviceInfoList.size(); i++) {
			DeviceInfo deviceInfo = deviceInfoList.get(i);
			SceneActionInfo actionInfo = matchedActions.get(i);
			Map<String, String> innerParams = new HashMap<>();
			// dv_id 设备id
			innerParams.put("dv_id", deviceInfo.getDeviceId());
			// dv_ty 设备分类
			innerParams.put("dv_ty", deviceInfo.getClassName());
			// dv_bd 品牌
			innerParams.put("dv_bd", deviceInfo.getBrand());
			// si_st 子状态
			innerParams.put("si_st", DataReportHelper.describeSceneAction(actionInfo));
			paramsList.add(innerParams);
		}
		traceParams.put("dv_info", new Gson().toJson(paramsList));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportSceneItemManuRun] " + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("007|003|01|069", "A11|7|3|10", traceParams);
	}

	/**
	 * 在场景页面点击场景自动运行时触发事件
	 * event_007_007_01_069
	 *
	 * @param triggerResult 触发结果
	 * @param sceneInfo     本次执行的场景
	 * @param openId        用户id
	 */
	public static void reportSceneItemAutoRun(boolean triggerResult, SceneInfo sceneInfo, String openId) {
		// Same device matching as reportSceneItemManuRun, also on the caller's thread. It
		// additionally reports the scene type and the intelligent condition JSON.
		if (sceneInfo == null) {
			return;
		}
		ArrayList<DeviceInfo> deviceInfoList = new ArrayList<>();
		ArrayList<SceneActionInfo> matchedActions = new ArrayList<>();
		ArrayList<SceneActionInfo> actionList = sceneInfo.getActionList();
		if (actionList != null && actionList.size() > 0) {
			ArrayList<DeviceInfo> deviceList = DbUtils.loadDeviceList(openId);
			for (SceneActionInfo actionInfo : sceneInfo.getActionList()) {
				for (DeviceInfo deviceInfo : deviceList) {
					if (TextUtils.equals(deviceInfo.getDeviceUid(), actionInfo.getDeviceId())) {
						deviceInfoList.add(deviceInfo);
						matchedActions.add(actionInfo);
						break;
					}
				}
			}
		}
		Map<String, String> traceParams = new HashMap<>();
		// status  执行结果
		traceParams.put("status", triggerResult ? "1" : "0");
		// sc_nd 场景名称
		traceParams.put("sc_nd", sceneInfo.getSceneName());
		// sc_ty 场景类型
		traceParams.put("sc_ty", DataReportHelper.getSceneTypeCode(sceneInfo));
		// inl_co 智能场景条件
		traceParams.put("inl_co", DataReportHelper.getIntelligentConditionJson(sceneInfo.getConditionInfo()));
		// dv_info 场景绑定设备信息
		List<Map<String, String>> paramsList = new ArrayList<>();
		for (int i = 0; i < deviceInfoList.size(); i++) {
			DeviceInfo deviceInfo = deviceInfoList.get(i);
			SceneActionInfo actionInfo = matchedActions.get(i);
			Map<String, String> innerParams = new HashMap<>();
			// dv_id 设备id
			innerParams.put("dv_id", deviceInfo.getDeviceId());
			// dv_ty 设备分类
			innerParams.put("dv_ty", deviceInfo.getClassName());
			// dv_bd 品牌
			innerParams.put("dv_bd", deviceInfo.getBrand());
			// si_st 子状态
			innerParams.put("si_st", DataReportHelper.describeSceneAction(actionInfo));
			paramsList.add(innerParams);
		}
		traceParams.put("dv_info", new Gson().toJson(paramsList));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportSceneItemAutoRun] " + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("007|007|01|069", "A11|7|7|10", traceParams);
	}

	/**
	 * 在场景页面点击长按
	 * event_007_004_13_069
	 *
	 * @param sceneInfo
	 * @param openId
	 */
	public static void reportSceneLongClick(final SceneInfo sceneInfo, final String openId) {
		if (sceneInfo == null) {
			return;
		}
		// The action list is captured before posting, so the worker thread sees the list object as
		// it is at call time. A scene without actions is not reported.
		final ArrayList<SceneActionInfo> actionInfos = sceneInfo.getActionList();
		if (actionInfos == null || actionInfos.size() <= 0) {
			return;
		}
		HeavyWorkerThread.getInstance().post(new Runnable() {
			@Override
			public void run() {
				ArrayList<DeviceInfo> usefulDevices = new ArrayList<>();
				ArrayList<String> statusList = new ArrayList<>();
				ArrayList<DeviceInfo> deviceList = DbUtils.loadDeviceList(openId);
				if (deviceList != null && deviceList.size() > 0) {
					// The device list is the outer loop. Results follow database order, not action
					// order, and a device targeted by two actions appears twice with two different
					// status strings.
					for (DeviceInfo deviceInfo : deviceList) {
						if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getDeviceUid())) {
							continue;
						}
						for (SceneActionInfo actionInfo : actionInfos) {
							if (deviceInfo.getDeviceUid().equals(actionInfo.getDeviceId())) {
								usefulDevices.add(deviceInfo);
								// statusList is filled in step with usefulDevices, so the two
								// lists can be read by the same index below.
								statusList.add(describeSceneAction(actionInfo));
							}
						}
					}
				}
				Map<String, String> traceParams = new HashMap<>();
				// sc_nd  场景名称
				traceParams.put("sc_nd", sceneInfo.getSceneName());
				// sc_ty  场景类型
				traceParams.put("sc_ty", DataReportHelper.getSceneTypeCode(sceneInfo));
				// dv_info  场景绑定设备信息
				List<Map<String, String>> paramsList = new ArrayList<>();
				for (int i = 0; i < usefulDevices.size(); i++) {
					DeviceInfo deviceInfo = usefulDevices.get(i);
					Map<String, String> innerParams = new HashMap<>();
					// dv_id   设备id   字符串 有dv_id传dv_id
					innerParams.put("dv_id", deviceInfo.getDeviceId());
					// dv_ty   设备分类  字符串
					innerParams.put("dv_ty", deviceInfo.getClassName());
					// dv_bd   设备品牌  字符串
					innerParams.put("dv_bd", deviceInfo.getBrand());
					// si_st   子状态  字符串
					innerParams.put("si_st", statusList.get(i));
					paramsList.add(innerParams);
				}
				traceParams.put("dv_info", new Gson().toJson(paramsList));
				if (debugEnabled) {
					VHomeLog.logInfo(logTag, "[reportSceneLongClick] " + new Gson().toJson(traceParams));
				}
				reportJumpTraceEventWithParams("007|004|13|069", "A11|7|4|11", traceParams);
			}
		});
	}

	/**
	 * 在高级场景添加页底部完成键点击
	 * event_012_001_30_069
	 *
	 * @param sceneInfo  场景信息
	 * @param deviceList 设备信息
	 */
	public static void reportSceneEditComplete(SceneInfo sceneInfo, List<DeviceInfo> deviceList) {
		if (sceneInfo == null) {
			return;
		}
		ArrayList<SceneActionInfo> actionList = sceneInfo.getActionList();
		// Same preconditions and pairing by position as reportSceneEditVisit.
		if (deviceList == null || deviceList.size() <= 0 || actionList == null || actionList.size() <= 0 || actionList.size() != deviceList.size()) {
			return;
		}
		SceneConditionInfo conditionInfo = sceneInfo.getConditionInfo();
		if (conditionInfo == null) {
			return;
		}
		Map<String, String> traceParams = new HashMap<>();
		// sc_nd  场景名称
		traceParams.put("sc_nd", sceneInfo.getSceneName());
		// sc_ty  场景类型
		traceParams.put("sc_ty", DataReportHelper.getSceneTypeCode(sceneInfo));
		// timing  时间
		traceParams.put("timing", DataReportHelper.formatTimingCondition(conditionInfo));
		// long 经度
		traceParams.put("long", DataReportHelper.getLongValue(conditionInfo));
		// lat  纬度
		traceParams.put("lat", DataReportHelper.getLatValue(conditionInfo));
		// rep_rul  重复规则
		traceParams.put("rep_rul", DataReportHelper.getRepeatRuleCode(conditionInfo));
		// ps_ty  触发结果
		traceParams.put("ps_ty", DataReportHelper.getSceneProcessType(sceneInfo.getSceneType()));
		// inl_co  场景智能条件
		traceParams.put("inl_co", DataReportHelper.getIntelligentConditionJson(conditionInfo));
		// dv_info  场景绑定设备信息
		List<Map<String, String>> paramsList = new ArrayList<>();
		for (int i = 0; i < deviceList.size(); i++) {
			DeviceInfo deviceInfo = deviceList.get(i);
			SceneActionInfo actionInfo = actionList.get(i);
			Map<String, String> innerParams = new HashMap<>();
			// dv_id   设备id   字符串 有dv_id就传
			innerParams.put("dv_id", deviceInfo.getDeviceId());
			// dv_ty   设备分类  字符串
			innerParams.put("dv_ty", deviceInfo.getClassName());
			// dv_bd   设备品牌  字符串
			innerParams.put("dv_bd", deviceInfo.getBrand());
			// si_st   子状态  字符串
			innerParams.put("si_st", DataReportHelper.describeSceneAction(actionInfo));
			paramsList.add(innerParams);
		}
		traceParams.put("dv_info", new Gson().toJson(paramsList));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportSceneEditComplete] " + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("012|001|30|069", "A11|12|1|14", traceParams);
	}

	/**
	 * Maps the stored scene type to the reported code. Type 4 gives "1" and type 3 gives "2". Type
	 * 5 looks at the condition type: 0 gives "4", 1 gives "5", anything else gives "6". Every
	 * other scene type keeps the default "3". For type 5 the condition is read without a null
	 * check, so such scenes must carry a condition.
	 */
	private static String getSceneTypeCode(SceneInfo sceneInfo) {
		// sc_ty  场景类型
		// 1 - 手动场景2 - 到达场景3 - 离开场景4-定时场景5-定时执行 6-定时停止
		String sceneType = "3";
		switch (sceneInfo.getSceneType()) {
			case 4:
				sceneType = "1";
				break;
			case 3:
				sceneType = "2";
				break;
			case 5:
				if (sceneInfo.getConditionInfo().getConditionType() == 0) {
					sceneType = "4";
				} else if (sceneInfo.getConditionInfo().getConditionType() == 1) {
					sceneType = "5";
				} else {
					sceneType = "6";
				}
				break;
			default:
				break;
		}
		return sceneType;
	}

	/**
	 * action转子状态文案
	 *
	 * @param actionInfo
	 * @return
	 */
	private static String describeSceneAction(SceneActionInfo actionInfo) {
		// Builds a JSON object that maps property titles to readable values for one action. It
		// does this by matching each key of the action's properties JSON against the function
		// definitions of the device's scene-support data. A missing property string, device id,
		// support data or function list gives "".
		if (actionInfo == null) {
			return "";
		}
		String actionProperties = actionInfo.getProperties();
		String actionDeviceId = actionInfo.getDeviceId();
		if (TextUtils.isEmpty(actionProperties) || TextUtils.isEmpty(actionDeviceId)) {
			return "";
		}
		// The support data is looked up by the action's deviceId. A device without cached support
		// data therefore gets an empty status.
		SceneSupportData sceneSupportData = SceneSupportManager.getInstance().getSupportData(actionDeviceId);
		if (sceneSupportData == null) {
			return "";
		}
		ArrayList<FunctionData> functions = sceneSupportData.getFunctions();
		if (functions == null || functions.size() == 0) {
			return "";
		}

		try {
			JSONObject statusObject = new JSONObject();
			JSONObject propertiesJson = new JSONObject(actionProperties);
			Iterator<String> propertyNames = propertiesJson.keys();
			// Keys are visited in the iteration order of the parsed JSONObject. Each key's value
			// is read as a string with optString, so numbers become their text form.
			while (propertyNames != null && propertyNames.hasNext()) {
				String propertyName = propertyNames.next();
				String curVal = propertiesJson.optString(propertyName);
				for (FunctionData functionData : functions) {
					if (!TextUtils.equals(functionData.getPropertyName(), propertyName)) {
						continue;
					}
					int valueType = functionData.getValueType();
					ValueData valueData = functionData.getValueData();
					if (valueData == null) {
						// This break only leaves the inner function loop, so a property whose
						// definition has no value data is skipped and the remaining keys are still
						// processed.
						break;
					}
					// Value type 0 is treated as an enumeration. The stored value is looked up in
					// the enum list, and its display text is written. For example, stored "1" with
					// an entry whose val is "1" and whose view is "On" gives {"Power":"On"}, where
					// "Power" is the property title.
					if (valueType == 0) {
						//枚举值
						ArrayList<ValueInfo> enumValue = valueData.getEnumValue();
						if (enumValue == null || enumValue.size() == 0) {
							break;
						}
						String enumLabel = "";
						for (ValueInfo data : enumValue) {
							if (TextUtils.equals(data.getVal(), curVal)) {
								enumLabel = data.getValView();
								break;
							}
						}
						// An unmatched enum value leaves enumLabel empty, so the property is left
						// out and no empty field is written.
						if (!TextUtils.isEmpty(enumLabel)) {
							statusObject.putOpt(functionData.getPropertyTitle(), enumLabel);
						}
					} else if (valueType == 1) {
						//有单位
						String unit = valueData.getUnit();
						// Value type 1 appends the unit to the raw value. For example, "26" with
						// unit "°C" gives "26°C". Other value types write nothing.
						statusObject.putOpt(functionData.getPropertyTitle(), curVal + unit);
					}
					// Only the first function with a matching property name is used for each key.
					break;
				}
			}
			// If no key matched any function, this returns "{}" rather than "". A properties
			// string that is not valid JSON falls to the catch and returns "".
			return statusObject.toString();
		} catch (JSONException e) {
			// 解析失败时返回空串
		}

		return "";
	}

	/**
	 * Only condition type 3 has a timing value. Hour and minute are joined without zero padding,
	 * so 7 and 5 give "7:5".
	 */
	private static String formatTimingCondition(SceneConditionInfo conditionInfo) {
		if (conditionInfo == null) {
			return "";
		}
		if (conditionInfo.getConditionType() != 3) {
			return "";
		}
		return conditionInfo.getHour() + ":" + conditionInfo.getMinute();
	}

	/**
	 * Condition types 3 and 4 report no longitude. Every other type reports getLongitude() in
	 * Java's default double text.
	 */
	private static String getLongValue(SceneConditionInfo conditionInfo) {
		if (conditionInfo == null) {
			return "";
		}
		int conditionType = conditionInfo.getConditionType();
		if (conditionType == 3 || conditionType == 4) {
			return "";
		} else {
			return String.valueOf(conditionInfo.getLongitude());
		}
	}

	/**
	 * Mirrors getLongValue for latitude. Types 3 and 4 give "", everything else gives the latitude
	 * as text.
	 */
	private static String getLatValue(SceneConditionInfo conditionInfo) {
		if (conditionInfo == null) {
			return "";
		}
		int conditionType = conditionInfo.getConditionType();
		if (conditionType == 3 || conditionType == 4) {
			return "";
		} else {
			return String.valueOf(conditionInfo.getLatitude());
		}
	}

	/**
	 * Only timed conditions (type 3) have a repeat code, and only the first rule is read. For
	 * example, {"WORKDAY", ...} gives "2". An unlisted first rule gives "".
	 */
	private static String getRepeatRuleCode(SceneConditionInfo conditionInfo) {
		if (conditionInfo == null) {
			return "";
		}
		int conditionType = conditionInfo.getConditionType();
		if (conditionType != 3) {
			return "";
		}
		String repeatCode = "";
		String[] timeRules = conditionInfo.getRepeatRules();
		if (timeRules == null || timeRules.length <= 0) {
			return "";
		}
		switch (timeRules[0]) {
			case "ONCE":
				repeatCode = "1";
				break;
			case "WORKDAY":
				repeatCode = "2";
				break;
			case "WEEKDAY":
				repeatCode = "3";
				break;
			case "EVERYDAY":
				repeatCode = "4";
				break;
			case "CUSTOM":
				repeatCode = "5";
				break;
			default:
				break;
		}
		return repeatCode;
	}

	/**
	 * Switch state 1 gives "0". Any other value, including 0 or a negative number, gives "1".
	 */
	private static String getSwitchStateCode(int switchState) {
		// sc_st 开关状态
		return (switchState == 1) ? "0" : "1";
	}

	/**
	 * Types 3, 4 and 5 give an empty string. Any other type is reported as its decimal value, so
	 * type 1 gives "1".
	 */
	private static String getSceneProcessType(int st) {
		String ret = "";
		switch (st) {
			case 3:
				break;
			case 4:
				break;
			case 5:
				break;
			default:
				ret = Integer.toString(st);
				break;
		}
		return ret;
	}

	/**
	 * 获取条件信息
	 *
	 * @param conditionInfo
	 * @return
	 */
	private static String getIntelligentConditionJson(SceneConditionInfo conditionInfo) {
		// Merges the property name and current value of every intelligent function across all
		// smart-scene support entries into one flat JSON object. A null condition gives "". A
		// condition with no usable functions gives "{}".
		if (conditionInfo == null) {
			return "";
		}
		JSONObject propertiesJson = new JSONObject();
		if (!ListUtils.isEmpty(conditionInfo.getSmartSceneSupportList())) {
			for (SmartSceneSupportInfo smartSceneSupportInfo : conditionInfo.getSmartSceneSupportList()) {
				if (smartSceneSupportInfo.getSupportData() == null || ListUtils.isEmpty(smartSceneSupportInfo.getSupportData().getIntelligentFunctions())) {
					continue;
				}
				for (FunctionData functionData : smartSceneSupportInfo.getSupportData().getIntelligentFunctions()) {
					if (TextUtils.isEmpty(functionData.getPropertyName())) {
						continue;
					}
					try {
						// Functions from different support entries share one object, so a later
						// function with the same property name replaces the earlier value. A write
						// that throws is skipped without stopping the loop.
						propertiesJson.put(functionData.getPropertyName(), functionData.getCurVal());
					} catch (Exception ex) {
						// 忽略单个属性写入失败
					}
				}
			}
		}
		return propertiesJson.toString();
	}

	/**
	 * 在场景页面点击添加手动场景
	 * event_007_005_01_069
	 */
	public static void reportAddManuSceneClick() {
		reportJumpTraceEvent("007|005|01|069", "A11|7|5|10");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportAddManuSceneClick]");
		}
	}

	/**
	 * 在添加场景页面选择完时间时的上报
	 * event_039_001_02_069
	 */
	public static void reportSceneConditionTimeVisit() {
		reportJumpTraceEvent("039|001|02|069", "A11|38|1|7");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportSceneConditionTimeVisit]");
		}
	}

	/**
	 * 在添加场景第一步选择设备时的上报
	 * event_040_001_02_069
	 *
	 * @param type 场景类型
	 */
	public static void reportSceneDeviceSelectVisit(int type) {
		Map<String, String> traceParams = new HashMap<>();
		// sc_ty 场景类型
		traceParams.put("sc_ty", mapSceneTypeCode(type));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportSceneDeviceSelectVisit] " + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("040|001|02|069", "A11|39|1|7", traceParams);
	}

	/**
	 * 在添加场景第二步选择设备时的上报
	 * event_041_001_02_069
	 *
	 * @param type 场景类型
	 */
	public static void reportSceneDeviceStatusSelectVisit(int type) {
		Map<String, String> traceParams = new HashMap<>();
		// sc_ty 场景类型
		traceParams.put("sc_ty", mapSceneTypeCode(type));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportSceneDeviceStatusSelectVisit] " + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("041|001|02|069", "A11|40|1|7", traceParams);
	}

	/**
	 * 在场景页面点击重命名按钮
	 * event_007_006_01_069
	 *
	 * @param oldName  原场景名称
	 * @param destName 修改后场景名称
	 */
	public static void reportRenameSceneClick(String oldName, String destName) {
		Map<String, String> traceParams = new HashMap<>();
		// old_sc 原名称
		traceParams.put("old_sc", oldName);
		// new_sc 修改后的名称
		traceParams.put("new_sc", destName);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportRenameSceneClick] " + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("007|006|01|069", "A11|7|6|10", traceParams);
	}

	/**
	 * 场景页面删除场景
	 * event_013_001_01_069
	 *
	 * @param sceneList 被删除的场景列表
	 * @param openId    用户id
	 */
	public static void reportSceneDelete(final List<SceneInfo> sceneList, final String openId) {
		// An empty or null list is not reported. The database read and the JSON building run on
		// HeavyWorkerThread, and the result is passed on to the jump dispatcher.
		if (sceneList == null || sceneList.size() <= 0) {
			return;
		}
		HeavyWorkerThread.getInstance().post(new Runnable() {
			@Override
			public void run() {
				ArrayList<DeviceInfo> deviceList = DbUtils.loadDeviceList(openId);
				Map<String, String> traceParams = new HashMap<>();
				List<Map<String, String>> sceneParams = new ArrayList<>();
				for (SceneInfo sceneInfo : sceneList) {
					// sc_info 场景信息
					Map<String, String> sceneMap = new HashMap<>();
					// sc_nd 场景名称
					sceneMap.put("sc_nd", sceneInfo.getSceneName());
					// sc_ty 场景类型
					sceneMap.put("sc_ty", getSceneTypeCode(sceneInfo));
					// dv_info 场景绑定设备信息
					List<Map<String, String>> paramsList = new ArrayList<>();
					ArrayList<SceneActionInfo> actionList = sceneInfo.getActionList();
					if (actionList != null && actionList.size() > 0) {
						// Every device whose non-null UID equals the action's deviceId is added,
						// not just the first. Actions with no matching device add nothing, so a
						// scene can end up with an empty dv_info.
						for (SceneActionInfo actionInfo : actionList) {
							for (DeviceInfo deviceInfo : deviceList) {
								if (deviceInfo.getDeviceUid() != null && deviceInfo.getDeviceUid().equals(actionInfo.getDeviceId())) {
									Map<String, String> deviceParams = new HashMap<>();
									// dv_id 设备id 字符串
									deviceParams.put("dv_id", deviceInfo.getDeviceId());
									// dv_ty 设备分类 字符串
									deviceParams.put("dv_ty", deviceInfo.getClassName());
									// dv_bd 设备品牌 字符串
									deviceParams.put("dv_bd", deviceInfo.getBrand());
									// dv_st 设备状态 字符串
									deviceParams.put("dv_st", getDeviceStatusLabel(deviceInfo));
									// si_st 子状态 字符串
									deviceParams.put("si_st", describeSceneAction(actionInfo));
									paramsList.add(deviceParams);
								}
							}
						}
					}
					sceneMap.put("dv_info", new Gson().toJson(paramsList));
					sceneParams.add(sceneMap);
				}
				traceParams.put("sc_info", new Gson().toJson(sceneParams));
				if (debugEnabled) {
					VHomeLog.logInfo(logTag, "[reportSceneDelete] " + new Gson().toJson(traceParams));
				}
				reportJumpTraceEventWithParams("013|001|01|069", "A11|13|1|10", traceParams);
			}
		});
	}

	/**
	 * 在房间管理页面点击添加
	 * event_001_006_01_069
	 */
	public static void reportRoomManagerClick() {
		reportJumpTraceEvent("001|006|01|069", "A11|1|6|10");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportRoomManagerClick]");
		}
	}

	/**
	 * 在房间管理页面保存时改变房间顺序
	 * event_014_001_01_069
	 *
	 * @param roomList 收起列表时的房间信息列表
	 */
	public static void reportRoomOrderChangeSave(ArrayList<RoomInfo> roomList) {
		// Builds three parallel "&&"-joined strings in list order. For rooms "Bed" (id 3) and
		// "Hall" (id 7), rm_ty is "Bed&&Hall", rm_id is "3&&7" and od_id is "1&&2".
		if (roomList == null || roomList.size() == 0) {
			return;
		}
		Map<String, String> traceParams = new HashMap<>();
		StringBuilder roomNameBuilder = new StringBuilder();
		StringBuilder roomIdBuilder = new StringBuilder();
		StringBuilder orderIdBuilder = new StringBuilder();
		for (int i = 0; i < roomList.size(); i++) {
			RoomInfo roomInfo = roomList.get(i);
			// rm_ty 房间名称
			if (TextUtils.isEmpty(roomNameBuilder)) {
				roomNameBuilder.append(roomInfo.getRoomName());
			} else {
				roomNameBuilder.append("&&").append(roomInfo.getRoomName());
			}
			// rm_id 房间id
			if (TextUtils.isEmpty(roomIdBuilder)) {
				roomIdBuilder.append(roomInfo.getRoomId());
			} else {
				roomIdBuilder.append("&&").append(roomInfo.getRoomId());
			}
			// od_id 房间排序id
			if (TextUtils.isEmpty(orderIdBuilder)) {
				// The order id is the one-based list position, not a stored order field.
				orderIdBuilder.append(i + 1);
			} else {
				orderIdBuilder.append("&&").append(i + 1);
			}
		}
		traceParams.put("rm_ty", roomNameBuilder.toString());
		traceParams.put("rm_id", roomIdBuilder.toString());
		traceParams.put("od_id", orderIdBuilder.toString());
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportRoomOrderChangeSave] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("014|001|01|069", "A11|14|1|10", traceParams);
	}

	/**
	 * 在房间管理页面点击编辑按钮
	 * event_014_002_28_069
	 */
	public static void reportRoomManagerEditClick() {
		reportTraceEvent("014|002|28|069", "A11|14|2|9");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportRoomManagerEditClick]");
		}
	}

	/**
	 * 在房间管理页面点击删除（每点击一次上报一次）
	 * event_014_003_01_069
	 */
	public static void reportRoomDeleteClick() {
		reportJumpTraceEvent("014|003|01|069", "A11|14|3|10");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportRoomDeleteClick]");
		}
	}

	/**
	 * 在房间管理页面点击删除后dialog点击删除
	 * event_014_004_28_069
	 *
	 * @param roomInfo 被删除的房间信息
	 */
	public static void reportRoomDeleteOk(RoomInfo roomInfo) {
		if (roomInfo == null) {
			return;
		}
		Map<String, String> traceParams = new HashMap<>();
		// rm_ty 房间名称
		traceParams.put("rm_ty", roomInfo.getRoomName());
		// rm_id 房间id
		traceParams.put("rm_id", String.valueOf(roomInfo.getRoomId()));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportRoomDeleteOk] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("014|004|28|069", "A11|14|4|9", traceParams);
	}

	/**
	 * 在添加房间页面点击添加
	 * event_015_001_01_069
	 */
	public static void reportRoomAddClick() {
		reportJumpTraceEvent("015|001|01|069", "A11|15|1|10");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportRoomAddClick]");
		}
	}

	/**
	 * 在推荐房间页面点击保存
	 * event_016_002_01_069
	 *
	 * @param roomName 推荐房间名
	 */
	public static void reportRecommondRoomAddSave(String roomName) {
		if (TextUtils.isEmpty(roomName)) {
			return;
		}
		Map<String, String> traceParams = new HashMap<>();
		// re_nd   房间名称
		traceParams.put("re_nd", roomName);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportRecommondRoomAddSave] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("016|002|01|069", "A11|16|2|10", traceParams);
	}

	/**
	 * 移动房间或者新增房间后点击保存
	 * event_017_001_28_069
	 *
	 * @param roomInfo      操作的房间信息
	 * @param curDevices    操作的设备信息
	 * @param beforeDevices 操作前的设备信息
	 */
	public static void reportRoomDetailSave(RoomInfo roomInfo, ArrayList<DeviceInfo> curDevices, ArrayList<DeviceInfo> beforeDevices) {
		if (roomInfo == null) {
			return;
		}
		Map<String, String> traceParams = new HashMap<>();
		// rm_nd 房间名称
		traceParams.put("rm_nd", roomInfo.getRoomName());
		// Device details are added only when both lists are non-empty and of equal length.
		// Otherwise the event carries just the room name. Devices are paired by index between the
		// current and previous lists.
		if (curDevices != null && curDevices.size() > 0 && beforeDevices != null && beforeDevices.size() == curDevices.size()) {
			StringBuilder roomIdBuilder = new StringBuilder();
			StringBuilder isAddBuilder = new StringBuilder();
			StringBuilder deviceIdBuilder = new StringBuilder();
			StringBuilder deviceTypeBuilder = new StringBuilder();
			StringBuilder deviceBrandBuilder = new StringBuilder();
			StringBuilder oldRoomIdBuilder = new StringBuilder();
			for (int i = 0; i < curDevices.size(); i++) {
				DeviceInfo curDeviceInfo = curDevices.get(i);
				DeviceInfo beforeDeviceInfo = beforeDevices.get(i);
				// A device with flag mode 1 is counted as bound (op_bd "1"). Any other mode gives
				// "0".
				boolean isAdd = (curDeviceInfo.getFlagMode() == 1);
				// rm_ty  房间id
				if (TextUtils.isEmpty(roomIdBuilder)) {
					roomIdBuilder.append(curDeviceInfo.getRoomId());
				} else {
					roomIdBuilder.append("&&").append(curDeviceInfo.getRoomId());
				}
				// op_bd  是否绑定
				if (TextUtils.isEmpty(isAddBuilder)) {
					isAddBuilder.append(String.valueOf(isAdd ? 1 : 0));
				} else {
					isAddBuilder.append("&&").append(String.valueOf(isAdd ? 1 : 0));
				}
				// dv_id  设备id
				if (TextUtils.isEmpty(deviceIdBuilder)) {
					deviceIdBuilder.append(curDeviceInfo.getDeviceId());
				} else {
					deviceIdBuilder.append("&&").append(curDeviceInfo.getDeviceId());
				}
				// dv_ty  设备分类
				if (TextUtils.isEmpty(deviceTypeBuilder)) {
					deviceTypeBuilder.append(curDeviceInfo.getClassName());
				} else {
					deviceTypeBuilder.append("&&").append(curDeviceInfo.getClassName());
				}
				// dv_bd  设备品牌
				if (TextUtils.isEmpty(deviceBrandBuilder)) {
					deviceBrandBuilder.append(curDeviceInfo.getBrand());
				} else {
					deviceBrandBuilder.append("&&").append(curDeviceInfo.getBrand());
				}
				// pr_ty  原房间id
				if (TextUtils.isEmpty(oldRoomIdBuilder)) {
					oldRoomIdBuilder.append(beforeDeviceInfo.getRoomId());
				} else {
					oldRoomIdBuilder.append("&&").append(beforeDeviceInfo.getRoomId());
				}
			}
			traceParams.put("rm_ty", roomIdBuilder.toString());
			traceParams.put("op_bd", isAddBuilder.toString());
			traceParams.put("dv_id", deviceIdBuilder.toString());
			traceParams.put("dv_ty", deviceTypeBuilder.toString());
			traceParams.put("dv_bd", deviceBrandBuilder.toString());
			traceParams.put("pr_ty", oldRoomIdBuilder.toString());
		}
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportRoomDetailSave] " + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("017|001|28|069", "A11|17|1|9", traceParams);
	}

	/**
	 * 在个人页面点击首次访问
	 * event_018_001_28_069
	 */
	public static void reportLocalVisit() {
		reportTraceEvent("018|001|28|069", "A11|18|1|9");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportLocalVisit]");
		}
	}

	/**
	 * 在个人页面点击检查更新按钮
	 * event_018_002_01_069
	 */
	public static void reportUpgradeClick() {
		Map<String, String> traceParams = new HashMap<>();
		// The version sent is a fixed string, the same one the dispatchers write as
		// appVersionName.
		traceParams.put("up_ver", "2.4.0.0");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportUpgradeClick]");
		}
		reportJumpTraceEventWithParams("018|002|01|069", "A11|18|2|10", traceParams);
	}

	/**
	 * 在添加房间页面首次访问
	 * event_016_001_28_069
	 */
	public static void reportRoomAddDetailVisit() {
		reportTraceEvent("016|001|28|069", "A11|16|1|9");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportRoomAddDetailVisit]");
		}
	}

	/**
	 * 在添加场景页面首次访问的统计（非推荐场景界面）
	 * event_008_001_28_069
	 */
	public static void reportSceneAddDetailVisit() {
		reportTraceEvent("008|001|28|069", "A11|8|1|9");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportSceneAddDetailVisit]");
		}
	}

	/**
	 * 在添加设备页面首次访问时的上报
	 * event_003_001_28_069
	 *
	 * @param type   页面来源（0-设备首页，1-配网，3-附近设备rpk-到家后，4-其他，5-外层rpk）
	 * @param result 设备生效结果
	 */
	public static void reportDeviceAddVisit(int type, int result) {
		Map<String, String> traceParams = new HashMap<>();
		// page_code  页面来源
		traceParams.put("page_code", String.valueOf(type));
		// rs   设备生效结果
		traceParams.put("rs", String.valueOf(result));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportDeviceAddVisit] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("003|001|28|069", "A11|3|1|9", traceParams);
	}

	/**
	 * 在单设备页面首次访问
	 * event_006_002_28_069
	 *
	 * @param deviceInfo 设备信息
	 * @param result     结果: -1代表通用，0代表成功，5代表获取不到rpk信息
	 * @param appFrom    来源
	 */
	public static void reportDeviceDetailVisit(DeviceInfo deviceInfo, int result, String appFrom) {
		if (deviceInfo == null) {
			return;
		}
		Map<String, String> traceParams = new HashMap<>();
		// rs   结果: -1代表通用，0代表成功，5代表获取不到rpk信息
		traceParams.put("rs", String.valueOf(result));
		// app_from   来源  1-本地  2-到家
		traceParams.put("app_from", getAppFromCode(appFrom));
		// dv_id   设备id
		traceParams.put("dv_id", deviceInfo.getDeviceId());
		// dv_ty   设备分类
		traceParams.put("dv_ty", deviceInfo.getClassName());
		// dv_bd   设备品牌
		traceParams.put("dv_bd", deviceInfo.getBrand());
		// dy_id   设备入网成功时后台返回的设备id
		traceParams.put("dy_id", deviceInfo.getDynamicId());
		// The standard device id and package id are only added for result 5, the case the comment
		// above labels as missing package information.
		if (result == 5) {
			// id_de   后台返回的标准设备id
			traceParams.put("id_de", deviceInfo.getStandardDeviceId());
			// pi_id   rpk包id
			traceParams.put("pi_id", deviceInfo.getRpkPackageId());
		}
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportDeviceDetailVisit] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("006|002|28|069", "A11|6|2|9", traceParams);
	}

	/**
	 * 在设备管理页面点击设备列表项时的上报
	 * event_001_005_01_069
	 *
	 * @param deviceInfo 设备信息
	 */
	public static void reportDeviceItemClick(DeviceInfo deviceInfo) {
		if (deviceInfo == null) {
			return;
		}
		Map<String, String> traceParams = new HashMap<>();
		// rm_id   房间id
		traceParams.put("rm_id", String.valueOf(deviceInfo.getRoomId()));
		// rm_ty   房间类型
		traceParams.put("rm_ty", String.valueOf(deviceInfo.getRoomName()));
		// dv_id   设备id
		traceParams.put("dv_id", deviceInfo.getDeviceId());
		// dv_ty   设备类型
		traceParams.put("dv_ty", deviceInfo.getClassName());
		// dv_bd   设备品牌
		traceParams.put("dv_bd", deviceInfo.getBrand());
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportDeviceItemClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("001|005|01|069", "A11|1|5|10", traceParams);
	}

	/**
	 * 首页弹框弹出上报
	 * event_019_001_02_069
	 *
	 * @param pageName  上一级页面名称
	 * @param popupName 首页弹框名称
	 */
	public static void reportPermissionDialogShow(int pageName, int popupName) {
		Map<String, String> traceParams = new HashMap<>();
		// last_page  上一级页面名称
		traceParams.put("last_page", String.valueOf(pageName));
		// popup  首页弹框名称
		traceParams.put("popup", String.valueOf(popupName));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportPermissionDialogShow] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("019|001|02|069", "A11|19|1|7", traceParams);
	}

	/**
	 * 在店铺页面首次访问
	 * event_020_001_02_069
	 */
	public static void reportStoreVisit() {
		reportTraceEvent("020|001|02|069", "A11|20|1|7");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportStoreVisit]");
		}
	}

	/**
	 * 在个人页面点击我的订单
	 * event_018_003_01_069
	 */
	public static void reportLocalMyOrderClick() {
		reportTraceEvent("018|003|01|069", "A11|18|3|10");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportLocalMyOrderClick]");
		}
	}

	/**
	 * 在个人页面点击评论
	 * event_018_005_01_069
	 */
	public static void reportLocalMyCommentClick() {
		reportTraceEvent("018|005|01|069", "A11|18|5|10");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportLocalMyCommentClick]");
		}
	}

	/**
	 * 在个人页面点击退款/退货
	 * event_018_004_01_069
	 */
	public static void reportLocalRefundReturnClick() {
		reportTraceEvent("018|004|01|069", "A11|18|4|10");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportLocalRefundReturnClick]");
		}
	}

	/**
	 * 在个人页面点击优惠券
	 * event_018_006_01_069
	 */
	public static void reportLocalCouponClick() {
		reportTraceEvent("018|006|01|069", "A11|18|6|10");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportLocalCouponClick]");
		}
	}

	/**
	 * 在个人页面点击收货地址
	 * event_018_007_01_069
	 */
	public static void reportLocalShippingAddressClick() {
		reportTraceEvent("018|007|01|069", "A11|18|7|10");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportLocalShippingAddressClick]");
		}
	}

	/**
	 * 在个人页面点击我的收藏
	 * event_018_008_01_069
	 */
	public static void reportLocalMyCollectionClick() {
		reportTraceEvent("018|008|01|069", "A11|18|8|10");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportLocalMyCollectionClick]");
		}
	}

	/**
	 * 在个人页面点击帮助中心
	 * event_018_009_01_069
	 */
	public static void reportLocalFaqClick() {
		reportTraceEvent("018|009|01|069", "A11|18|9|10");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportLocalFaqClick]");
		}
	}

	/**
	 * 在检查更新页面检查下载状态
	 * event_00002_069
	 *
	 * @param result    下载结果
	 * @param startTime 开始时间
	 * @param endTime   结束时间
	 */
	public static void reportUpgradeDownloadState(boolean result, long startTime, long endTime) {
		Map<String, String> traceParams = new HashMap<>();
		// up_ver   下载结果
		traceParams.put("up_ver", String.valueOf(result ? 0 : 1));
		// Both timestamps are converted to decimal strings and passed to reportSingleDelayEvent as
		// the start and duration arguments. The end time goes in the duration position as it is.
		String startTimeStr = Long.toString(startTime);
		String endTimeStr = Long.toString(endTime);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportUpgradeDownloadState] " + new Gson().toJson(traceParams));
		}
		reportSingleDelayEvent("00002|069", "A11|10002", startTimeStr, endTimeStr, traceParams);
	}

	/**
	 * 上报用户应用访问独立事件
	 * event_00001_069
	 *
	 * @param startTime 开始时间
	 * @param endTime   结束时间
	 */
	public static void reportAppVisit(long startTime, long endTime) {
		String startTimeStr = Long.toString(startTime);
		// The duration is computed as end minus start. For example, start 1000 and end 4500 give
		// "3500". It is sent through the immediate single-event path.
		String endTimeStr = Long.toString(endTime - startTime);
		Map<String, String> traceParams = new HashMap<>();
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportAppVisit] " + new Gson().toJson(traceParams));
		}
		reportSingleImmediateEvent("00001|069", "A11|10001", startTimeStr, endTimeStr, traceParams);
	}

	/**
	 * 上报用户应用启动独立事件
	 * event_00004_069
	 *
	 * @param startTime 开始时间
	 * @param endTime   结束时间
	 * @param pkg       被获取rpk的包名
	 * @param from      来源
	 */
	public static void reportAppStart(long startTime, long endTime, String pkg, String from) {
		String startTimeStr = Long.toString(startTime);
		// Same duration arithmetic as reportAppVisit. The source string is mapped with
		// getAppFromCode, so unknown or empty sources become "1".
		String endTimeStr = Long.toString(endTime - startTime);
		Map<String, String> traceParams = new HashMap<>();
		// pkg   被获取rpk的包名
		traceParams.put("pkg", pkg);
		// app_from   rpk来源
		traceParams.put("app_from", DataReportHelper.getAppFromCode(from));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportAppStart] " + new Gson().toJson(traceParams));
		}
		reportSingleImmediateEvent("00004|069", "A11|10004", startTimeStr, endTimeStr, traceParams);
	}

	/**
	 * 上报程序完整性校验结果
	 * event_00003_069
	 *
	 * @param code
	 * @param msg
	 */
	public static void reportProgramInvalid(int code, String msg) {
		Map<String, String> traceParams = new HashMap<>();
		// code   0-成功，1-验签失败，2-md5校验失败，3-下载文件不存在
		traceParams.put("code", String.valueOf(code));
		// msg   报错信息
		traceParams.put("msg", msg);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportProgramInvalid] " + new Gson().toJson(traceParams));
		}
		// Uses the trace dispatcher even though the event id has the single-event form used by the
		// other 000xx events.
		reportTraceEventWithParams("00003|069", "A11|10003", traceParams);
	}

	/**
	 * 上报点击程序不合法的界面事件
	 * event_001_007_01_069
	 */
	public static void reportProgramInvalidClick() {
		reportTraceEvent("001|007|01|069", "A11|1|7|10");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportProgramInvalid]");
		}
	}

	/**
	 * 上报点击语音服务按钮触发的事件
	 * event_021_001_01_069
	 *
	 * @param type 语音指令文案
	 */
	public static void reportVoiceCommandClick(String type) {
		Map<String, String> traceParams = new HashMap<>();
		// word  语音指令文案
		traceParams.put("word", type);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportVoiceCommandClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("021|001|01|069", "A11|21|1|10", traceParams);
	}

	/**
	 * 上报点击按住说话事件
	 * event_021_002_01_069
	 */
	public static void reportVoiceRecordClick() {
		reportTraceEvent("021|002|01|069", "A11|21|2|10");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportVoiceRecordClick]");
		}
	}

	/**
	 * 上报点击语音错误页面事件
	 * event_022_001_01_069
	 *
	 * @param word 不支持指令重说
	 */
	public static void reportVoiceErrorClick(String word) {
		Map<String, String> traceParams = new HashMap<>();
		// text  不支持指令重说
		traceParams.put("text", word);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportVoiceErrorClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("022|001|01|069", "A11|22|1|10", traceParams);
	}

	/**
	 * 上报点击语音猜你想执行事件
	 * event_022_002_01_069
	 *
	 * @param word 不支持猜你想执行
	 */
	public static void reportVoiceFavorClick(String word) {
		Map<String, String> traceParams = new HashMap<>();
		// text  不支持猜你想执行
		traceParams.put("text", word);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportVoiceFavorClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("022|002|01|069", "A11|22|2|10", traceParams);
	}

	/**
	 * 上报点击修改重识别事件（语音差错率上报）
	 * event_022_003_01_069
	 *
	 * @param before 修改前
	 * @param after  修改后
	 */
	public static void reportVoiceModifyClick(String before, String after) {
		Map<String, String> traceParams = new HashMap<>();
		// before_text  修改前
		traceParams.put("before_text", before);
		// after_text  修改后
		traceParams.put("after_text", after);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportVoiceModifyClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("022|003|01|069", "A11|22|3|10", traceParams);
	}

	/**
	 * 上报多设备弹窗选择设备
	 * event_022_004_01_069
	 *
	 * @param text 重说的音频文本
	 */
	public static void reportVoiceDeviceSel(String text) {
		Map<String, String> traceParams = new HashMap<>();
		// text  重说的音频文本
		traceParams.put("text", text);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportVoiceDeviceSel] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("022|004|01|069", "A11|22|4|10", traceParams);
	}

	/**
	 * 上报当前语音指令识别结果
	 * event_00005_069
	 *
	 * @param type      成功、失败、不支持
	 * @param text      唤醒词
	 * @param nlgText   音频文本
	 */
	public static void reportVoiceResult(String type, String text, String nlgText) {
		// status   状态
		// text  唤醒词
		// nlgText  音频文本
		String status = null;
		// "success" stays "success". "failure", "timeout" and "failconnect" all become "failed",
		// and "nosupport" stays as it is. Any other type, including null, is logged as an error
		// and no event is sent.
		if ("success".equals(type)) {
			status = "success";
		} else if ("failure".equals(type)
				|| "timeout".equals(type)
				|| "failconnect".equals(type)) {
			status = "failed";
		} else if ("nosupport".equals(type)) {
			status = "nosupport";
		} else {
			VHomeLog.logError(logTag, "[reportVoiceResult] " + type + ", " + text + ", " + nlgText);
		}
		if (!TextUtils.isEmpty(status)) {
			Map<String, String> traceParams = new HashMap<>();
			traceParams.put("status", status);
			traceParams.put("text", text);
			// nlgText is added only when non-null. text is always put, even when null.
			if (nlgText != null) {
				traceParams.put("nlgText", nlgText);
			}
			if (debugEnabled) {
				VHomeLog.logInfo(logTag, "[reportVoiceResult] " + new Gson().toJson(traceParams));
			}
			// Sent as a delayed single event that starts now with a zero duration.
			reportSingleDelayEvent("00005|069", "A11|10005", Long.toString(System.currentTimeMillis()), Long.toString(0), traceParams);
		}
	}

	private static String getDeviceStatusLabel(DeviceInfo deviceInfo) {
		// The status text is taken as returned by DeviceStatusManager for this device.
		DeviceStatusManager.StatusInfo statusInfo = DeviceStatusManager.getInstance().getDeviceStatusInfo(deviceInfo);
		return statusInfo.statusText;
	}

	/**
	 * 在家庭页面点击消息按钮
	 * event_001_008_01_069
	 */
	public static void reportFamilyMsgCenterClick() {
		reportJumpTraceEvent("001|008|01|069", "A11|1|8|10");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportFamilyMsgCenterClick]");
		}
	}

	/**
	 * 在消息中心列表点击列表项
	 * event_023_001_01_069
	 *
	 * @param type 第几项
	 */
	public static void reportMsgCenterListItemClick(int type) {
		Map<String, String> traceParams = new HashMap<>();
		// type
		traceParams.put("type", Integer.toString(type + 1));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportMsgCenterListItemClick] " + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("023|001|01|069", "A11|23|1|10", traceParams);
	}

	/**
	 * 在消息推荐列表点击列表项
	 * event_024_001_01_069
	 *
	 * @param type 第几项
	 */
	public static void reportRecommendationListItemClick(int type, String msgTitle) {
		Map<String, String> traceParams = new HashMap<>();
		// type
		traceParams.put("type", Integer.toString(type + 1));
		// msgtitle
		traceParams.put("msgtitle", msgTitle);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportRecommendationListItemClick] " + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("024|001|01|069", "A11|24|1|10", traceParams);
	}

	/**
	 * 在消息推荐列表删除按钮被点击上报
	 * event_025_001_01_069
	 *
	 * @param type 第几项
	 */
	public static void reportRecommendationDelBtnClick(int type, int msgnum) {
		Map<String, String> traceParams = new HashMap<>();
		// type
		traceParams.put("type", Integer.toString(type + 1));
		// msgnum
		traceParams.put("msgnum", Integer.toString(msgnum));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportRecommendationDelBtnClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("025|001|01|069", "A11|25|1|10", traceParams);
	}

	/**
	 * 在消息推荐列表删除按钮弹出后，dialog中按钮被点击上报
	 * event_057_001_01_069
	 *
	 * @param type  第几项
	 * @param msgnum 消息数
	 * @param bt 按钮
	 */
	public static void reportRecommendationDelDialogBtnClick(int type, int msgnum, int bt) {
		Map<String, String> traceParams = new HashMap<>();
		// type
		traceParams.put("type", Integer.toString(type + 1));
		// msgnum
		traceParams.put("msgnum", Integer.toString(msgnum));
		// bt
		traceParams.put("bt", Integer.toString(bt));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportRecommendationDelDialogBtnClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("057|001|01|069", "A11|57|1|10", traceParams);
	}

	/**
	 * 在附近设备列表页面点击重新搜索按钮
	 * event_026_001_01_069
	 */
	public static void reportNearbyDeviceRescanBtnClick() {
		reportTraceEvent("026|001|01|069", "A11|26|1|10");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportNearbyDeviceRescanBtnClick]");
		}
	}

	/**
	 * 在附近设备列表页面点击“没有我需要的设备”
	 * event_026_002_01_069
	 */
	public static void reportNearbyDeviceNotFoundBtnClick() {
		reportJumpTraceEvent("026|002|01|069", "A11|26|2|10");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportNearbyDeviceNotFoundBtnClick]");
		}
	}

	/**
	 * 首次进入附近设备列表页此时的上报
	 * event_026_003_02_069
	 */
	public static void reportNearbyDevicePageExposure() {
		reportTraceEvent("026|003|02|069", "A11|26|3|7");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportNearbyDevicePageExposure]");
		}
	}

	/**
	 * 在手动添加二级页面首次进入时上报
	 * event_027_001_02_069
	 */
	public static void reportAddManullyPageExposure() {
		reportTraceEvent("027|001|02|069", "A11|27|1|7");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportAddManullyPageExposure]");
		}
	}

	/**
	 * 在手动添加二级页面点击设备item
	 * event_028_001_01_069
	 */
	public static void reportAddManullyListItemClick(DeviceInfo deviceInfo, String from) {
		if (deviceInfo == null) {
			return;
		}
		Map<String, String> traceParams = new HashMap<>();
		// dv_ty  设备品类
		traceParams.put("dv_ty", deviceInfo.getClassName());
		// dv_bd  设备品牌
		traceParams.put("dv_bd", deviceInfo.getBrand());
		// ye_from  入口
		traceParams.put("ye_from", from);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportAddManullyListItemClick] " + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("028|001|01|069", "A11|28|1|10", traceParams);
	}

	/**
	 * 在搜索结果页面首次进入时上报
	 * event_029_001_02_069
	 */
	public static void reportAddManullySearchPageExposure(String keyword, int num, boolean isFromSearchPage) {
		Map<String, String> traceParams = new HashMap<>();
		// keyword  搜索关键词
		traceParams.put("keyword", keyword);
		//  searchnum 搜索结果数量
		traceParams.put("searchnum", Integer.toString(num));
		// e_from  搜索结果入口  1-连连页面   2-二级页面
		traceParams.put("e_from", isFromSearchPage ? "2" : "1");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportAddManullySearchPageExposure] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("029|001|02|069", "A11|29|1|7", traceParams);
	}

	/**
	 * 在搜藏搜索按钮
	 * event_003_004_01_069
	 */
	public static void reportAddManullySearchBtnClick() {
		reportJumpTraceEvent("003|004|01|069", "A11|3|4|10");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportAddManullySearchBtnClick]");
		}
	}

	/**
	 * 手动添加页面点击二维码按钮的上报
	 * event_003_005_01_069
	 */
	public static void reportAddManullyQRCodeBtnClick() {
		reportJumpTraceEvent("003|005|01|069", "A11|3|5|10");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportAddManullyQRCodeBtnClick]");
		}
	}

	/**
	 * 在配网二级页keyword首次进入时手电筒有点击，或有点击切换
	 * event_030_001_01_069
	 */
	public static void reportTorchOpen(String opState) {
		Map<String, String> traceParams = new HashMap<>();
		// op_st  打开关闭状态
		traceParams.put("op_st", opState);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportTorchOpen] " + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("030|001|01|069", "A11|30|1|10", traceParams);
	}

	/**
	 * 配网二级页点击keyword查看方式字样跳到二维码查看方式
	 * event_030_002_01_069
	 */
	public static void reportQrCodeHelpClick() {
		reportJumpTraceEvent("030|002|01|069", "A11|30|2|10");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportQrCodeHelpClick]");
		}
	}

	/**
	 * 手动添加二级页面点击Tab切换
	 * event_043_002_01_069
	 * @param type 添加方式
	 */
	public static void reportAddManullyKindClick(String type) {
		Map<String, String> traceParams = new HashMap<>();
		// ha_ad_ty   添加方式
		traceParams.put("ha_ad_ty", type);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportAddManullyKindClick]" + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("043|002|01|069", "A11|42|2|10", traceParams);
	}

	/**
	 * 手动添加开始进入二级配网
	 * event_043_003_01_069
	 * @param type 添加方式
	 * @param classname 设备分类
	 * @param brandname 设备品牌
	 */
	public static void reportAddManullyCombineClick(String type, String classname, String brandname) {
		Map<String, String> traceParams = new HashMap<>();
		// ha_ad_ty   添加方式
		traceParams.put("ha_ad_ty", type);
		// dv_ty   设备分类
		traceParams.put("dv_ty", classname);
		// dv_bd  设备品牌
		traceParams.put("dv_bd", brandname);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportAddManullyCombineClick]" + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("043|003|01|069", "A11|42|3|10", traceParams);
	}

	/**
	 * 手动添加二级页面智能添加设备提示条关闭按钮被点击
	 * event_043_001_01_069
	 */
	public static void reportAddManullyTipCloseClick() {
		reportJumpTraceEvent("043|001|01|069", "A11|42|1|10");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportAddManullyTipCloseClick]");
		}
	}

	/**
	 * 非wifi设备连接设备热点上报
	 * event_004_001_28_069
	 *
	 * @param result  结果
	 * @param findType 来源
	 * @param deviceInfo 设备信息
	 */
	public static void reportRouterConnectionPageExposure(int result, String findType, DeviceInfo deviceInfo) {
		if (deviceInfo == null) {
			return;
		}
		Map<String, String> traceParams = new HashMap<>();
		// rs  结果
		traceParams.put("rs", Integer.toString(result));
		// app_from   来源   1-本地 2-到家
		traceParams.put("app_from", DataReportHelper.getAppFromCode(findType));
		// dv_ty   类型
		traceParams.put("dv_ty", deviceInfo.getClassName());
		// dv_bd   品牌
		traceParams.put("dv_bd", deviceInfo.getBrand());
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportRouterConnectionPageExposure] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("004|001|28|069", "A11|4|1|9", traceParams);
	}

	/**
	 * 非wifi设备连接wifi时，点击下一步
	 * event_031_003_01_069
	 *
	 * @param result  结果
	 * @param deviceInfo 设备信息
	 */
	public static void reportRouterConnectionNextBtnClick(int result, DeviceInfo deviceInfo) {
		if (deviceInfo == null) {
			return;
		}
		Map<String, String> traceParams = new HashMap<>();
		// dv_ty   类型
		traceParams.put("dv_ty", deviceInfo.getClassName());
		// dv_bd   品牌
		traceParams.put("dv_bd", deviceInfo.getBrand());
		// rs  结果
		traceParams.put("rs", Integer.toString(result));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportRouterConnectionNextBtnClick] " + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("031|003|01|069", "A11|31|3|10", traceParams);
	}

	/**
	 * 点击创维盒子-引导页
	 * event_032_001_01_069
	 *
	 * @param duration  耗时
	 */
	public static void reportSkyworthBoxGuidePageNextBtnClick(long duration) {
		Map<String, String> traceParams = new HashMap<>();
		// duration  耗时
		traceParams.put("duration", Long.toString(duration));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportSkyworthBoxGuidePageNextBtnClick] " + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("032|001|01|069", "A11|32|1|10", traceParams);
	}

	/**
	 * 创维盒子添加结果
	 * event_033_001_02_069
	 *
	 * @param result  结果
	 * @param deviceInfo    设备信息
	 */
	public static void reportSkyworthBoxAddDeviceResult(boolean result, DeviceInfo deviceInfo) {
		if (deviceInfo == null) {
			return;
		}
		Map<String, String> traceParams = new HashMap<>();
		// result  结果
		traceParams.put("result", result ? "1" : "0");
		// dv_ty  设备类型
		traceParams.put("dv_ty", deviceInfo.getClassName());
		// dv_bd  设备品牌
		traceParams.put("dv_bd", deviceInfo.getBrand());
		// dv_id  设备id
		traceParams.put("dv_id", deviceInfo.getDeviceId());
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportSkyworthBoxAddDeviceResult] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("033|001|02|069", "A11|33|1|7", traceParams);
	}

	/**
	 * 创维盒子添加结果上，点击重试按钮
	 * event_033_002_01_069
	 *
	 * @param wifi  是否连接wifi
	 */
	public static void reportSkyworthBoxAddDeviceRetryBtnClick(boolean wifi) {
		Map<String, String> traceParams = new HashMap<>();
		// is_wifi  是否连接wifi
		traceParams.put("is_wifi", wifi ? "1" : "0");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportSkyworthBoxAddDeviceRetryBtnClick] " + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("033|002|01|069", "A11|33|2|10", traceParams);
	}

	/**
	 * 页面进入rpk后下拉触发刷新上报事件
	 * event_00006_069
	 */
	public static void reportPageSlideDownRefresh(String page, boolean result) {
		// With no network the result is "2" whatever result says. With a network, success gives
		// "1" and failure gives "3". The network check happens when this method runs.
		String status = NetworkUtils2.isNetworkConnected() ? (result ? "1" : "3") : "2";
		Map<String, String> traceParams = new HashMap<>();
		// page   页面名称
		traceParams.put("page", page);
		//result  刷新结果 1-刷新成功 2-手机无网络 3-刷新失败
		traceParams.put("result", status);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportPageSlideDownRefresh] " + new Gson().toJson(traceParams));
		}
		reportSingleDelayEvent("00006|069", "A11|10006", Long.toString(System.currentTimeMillis()), Long.toString(0), traceParams);
	}

	/**
	 * 在配网三级页点击ai扫一扫
	 * event_034_001_01_069
	 */
	public static void reportAiScanEntryClick() {
		// Unlike most reports here, this one writes no debug log line.
		reportJumpTraceEvent("034|001|01|069", "A11|44|1|10");
	}

	/**
	 * 在配网三级页点击扫码打开摄像头后上报
	 * event_035_001_01_069
	 */
	public static void reportAiScanCameraClick(int paType) {
		Map<String, String> traceParams = new HashMap<>();
		// pa_ty  权限状态  0-通过  1-未通过
		traceParams.put("pa_ty", (paType == 1 ? "0" : "1"));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportAiScanCameraClick]" + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("035|001|01|069", "A11|34|1|10", traceParams);
	}

	/**
	 * 在配网三级页点击扫码打开系统相册后上报
	 * event_035_002_01_069
	 *
	 * @param opAlbum  打开相册结果
	 * @param paType 权限状态
	 */
	public static void reportAiScanAlbumClick(int opAlbum, int paType) {
		Map<String, String> traceParams = new HashMap<>();
		// pa_ty  权限状态  未开启相册权限，有该字段，0-通过  1-未通过
		if (opAlbum == 2) {
			traceParams.put("pa_ty", paType == 1 ? "0" : "1");
		}
		// ph_ty  打开相册  1-选择成功  2-选择失败
		traceParams.put("ph_ty", opAlbum == 1 ? "1" : "2");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportAiScanAlbumClick]" + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("035|002|01|069", "A11|34|2|10", traceParams);
	}

	/**
	 * 进入识别中页面后上报
	 * event_036_001_02_069
	 *
	 * @param duration  耗时
	 * @param from       入口：AI扫一扫、ai语音、屏扫、应用
	 * @param result 结果 成功、失败
	 */
	public static void reportAiScanRecognizing(long duration, String from, String result) {
		String durationStr = Long.toString(duration);
		Map<String, String> traceParams = new HashMap<>();
		//duration  加载时长 单位：ms
		traceParams.put("duration", durationStr);
		//e_from  入口
		traceParams.put("e_from", from);
		//result  结果
		traceParams.put("result", result);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportAiScanRecognizing] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("036|001|02|069", "A11|35|1|7", traceParams);
	}

	/**
	 * 识别结果进入结果页后上报
	 * event_037_001_02_069
	 *
	 * @param from   来源
	 * @param type 类型 ai扫一扫、形象识别
	 * @param deviceInfos 识别结果列表
	 */
	public static void reportAiScanResult(String from, String type, ArrayList<DeviceInfo> deviceInfos) {
		StringBuffer deviceTypeBuffer = new StringBuffer();
		StringBuffer deviceIdBuffer = new StringBuffer();
		StringBuffer deIdDeListBuffer = new StringBuffer();
		String piId = "";
		// Three comma-joined lists in input order, with a separator before every element except
		// the first. For classes "lamp" and "fan" the list is "lamp,fan". A null list leaves all
		// three lists empty.
		if (deviceInfos != null) {
			for (int index = 0; index < deviceInfos.size(); index++) {
				if (index != 0) {
					deviceTypeBuffer.append(',');
					deIdDeListBuffer.append(",");
					deviceIdBuffer.append(',');
				}
				DeviceInfo deviceInfo = deviceInfos.get(index);
				deviceTypeBuffer.append(deviceInfo.getClassName());
				deviceIdBuffer.append(deviceInfo.getProductId());
				deIdDeListBuffer.append(deviceInfo.getStandardDeviceId());
				// The package id comes from the first device that has a non-empty one. Later
				// devices do not replace it.
				if (TextUtils.isEmpty(piId)) {
					piId = deviceInfo.getRpkPackageId();
				}
			}
		}
		Map<String, String> traceParams = new HashMap<>();
		//e_from  入口
		traceParams.put("e_from", from);
		//type  类型
		traceParams.put("type", type);
		//模型分类  分类
		traceParams.put("dv_ty_list", deviceTypeBuffer.toString());
		//模型id  id
		traceParams.put("dv_id_list", deviceIdBuffer.toString());
		//id_de_li   标准设备列表
		traceParams.put("id_de_li", deIdDeListBuffer.toString());
		//pi_id   关联的RPK包id
		traceParams.put("pi_id", piId);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportAiScanResult] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("037|001|02|069", "A11|36|1|7", traceParams);
	}

	/**
	 * 在识别结果页点击设备类别后上报
	 * event_037_002_01_069
	 *
	 * @param childPageName   二级页面
	 * @param deviceTypeName 类型 ai
	 */
	public static void reportAiScanResultClassClick(String deviceTypeName, String childPageName, int paType) {
		Map<String, String> traceParams = new HashMap<>();
		//dv_ty  分类
		traceParams.put("dv_ty", deviceTypeName);
		//e_from  入口
		traceParams.put("e_from", childPageName);
		//pa_ty  权限状态  0-通过  1-未通过
		traceParams.put("pa_ty", (paType == 1 ? "0" : "1"));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportAiScanResultClassClick] " + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("037|002|01|069", "A11|36|2|10", traceParams);
	}

	/**
	 * 在识别结果页点击设备后上报
	 * event_037_003_01_069
	 * @param deviceInfo 设备信息
	 * @param type 类型
	 * @param entrance 入口形象识别结果页、未识别反馈页
	 */
	public static void reportAiScanResultModelClick(DeviceInfo deviceInfo, String type, String entrance) {
		// deviceInfo is used without a null check, so callers must always pass a device.
		Map<String, String> traceParams = new HashMap<>();
		//dv_id  设备id
		traceParams.put("dv_id", deviceInfo.getProductId());
		//type  类型
		traceParams.put("type", type);
		//e_from  入口
		traceParams.put("e_from", entrance);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportAiScanResultModelClick] " + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("037|003|01|069", "A11|36|3|10", traceParams);
	}

	/**
	 * 在识别结果页点击再次识别按钮
	 * event_038_001_01_069
	 *
	 * @param entrance 入口
	 * @param type 类型
	 */
	public static void reportAiScanAgain(String entrance, int type) {
		Map<String, String> traceParams = new HashMap<>();
		//e_from  入口
		traceParams.put("e_from", entrance);
		//type  类型
		traceParams.put("type", type == 1 ? "2" : "1");
		//pa_ty  权限状态  0-通过  1-未通过
		traceParams.put("pa_ty", (type == 1 ? "0" : "1"));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportAiScanAgain] " + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("038|001|01|069", "A11|37|1|10", traceParams);
	}

	/**
	 * 进入form页面后上报
	 * event_044_001_01_069
	 * @param paType 权限状态
	 */
	public static void reportAiScanExposure(int paType) {
		Map<String, String> traceParams = new HashMap<>();
		//pa_ty  权限状态  0-通过  1-未通过
		traceParams.put("pa_ty", (paType == 1 ? "0" : "1"));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportAiScanExposure] " + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("044|001|01|069", "A11|43|1|10", traceParams);
	}

	/**
	 * 点击帮助按钮后上报
	 * event_044_002_01_069
	 * @param paType 权限状态
	 */
	public static void reportAiHelpClick(int paType) {
		Map<String, String> traceParams = new HashMap<>();
		//pa_ty  权限状态  0-通过  1-未通过
		traceParams.put("pa_ty", (paType == 1 ? "0" : "1"));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportAiHelpClick] " + new Gson().toJson(traceParams));
		}
		reportJumpTraceEventWithParams("044|002|01|069", "A11|43|2|10", traceParams);
	}

	/**
	 * 家庭页面编辑状态下，将设备移入列表后上报
	 * @param deviceInfo 设备信息
	 * @param oldRoomId 设备之前所在房间id
	 * @param oldRoomName 设备之前所在房间名称
	 */
	public static void reportMoveDeviceToRoom(DeviceInfo deviceInfo, int oldRoomId, String oldRoomName) {
		// The "after" room is read from deviceInfo itself, so the caller must have already updated
		// the device's room before calling. deviceInfo must not be null.
		Map<String, String> traceParams = new HashMap<>();
		//dv_id    设备id
		traceParams.put("dv_id", String.valueOf(deviceInfo.getDeviceId()));
		//dv_ty  设备分类
		traceParams.put("dv_ty", deviceInfo.getClassName());
		//dv_bd   设备品牌
		traceParams.put("dv_bd", deviceInfo.getBrand());
		//bef_rm_ty  移动前房间类型
		traceParams.put("bef_rm_ty", oldRoomName);
		//bef_rm_id   移动前房间ID
		traceParams.put("bef_rm_id", String.valueOf(oldRoomId));
		//aft_rm_ty   移动后房间类型
		traceParams.put("aft_rm_ty", deviceInfo.getRoomName());
		//aft_rm_id     移动后房间ID
		traceParams.put("aft_rm_id", String.valueOf(deviceInfo.getRoomId()));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportMoveDeviceToRoom] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("002|005|27|069", "A11|2|3|12", traceParams);
	}

	/**
	 * 家庭页面编辑状态下，编辑设备排序后上报
	 */
	public static void reportMoveDeviceOrder() {
		reportTraceEvent("002|004|32|069", "A11|2|4|13");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportMoveDeviceOrder]");
		}
	}

	/**
	 * 获取到家RPK
	 *
	 * @param timing
	 * @param packageStr
	 * @param deviceInfo
	 * @param rpkSpace
	 */
	public static void reportRpkStart(boolean timing, String packageStr, DeviceInfo deviceInfo, String rpkSpace) {
		if (deviceInfo == null) {
			return;
		}
		Map<String, String> traceParams = new HashMap<>();
		//start_ty  触发类型
		traceParams.put("start_ty", (timing ? "1" : "2"));
		//package  加载包名
		traceParams.put("package", packageStr);
		//app_from   加载来源
		traceParams.put("app_from",  DataReportHelper.getAppFromCode(rpkSpace));
		//dv_id   设备id
		if (!timing) {
			traceParams.put("dv_id", deviceInfo.getDeviceId());
		}
		//dv_ty   设备分类
		String deviceClassName = deviceInfo.getClassName();
		// Both branches of this conditional give the same class name.
		traceParams.put("dv_ty", TextUtils.isEmpty(deviceClassName) ? deviceInfo.getClassName() : deviceClassName);
		//dv_bd   设备品牌
		traceParams.put("dv_bd", deviceInfo.getBrand());
		//dy_id    设备入网成功时后台返回的设备id
		traceParams.put("dy_id", deviceInfo.getProductId());
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportRpkStart] " + new Gson().toJson(traceParams));
		}
		// Delivered as a delayed single event that starts now with a zero duration.
		reportSingleDelayEvent("00007|069", "A11|10007", Long.toString(System.currentTimeMillis()), Long.toString(0), traceParams);
	}

	/**
	 * 我的第三方卡片页item点击上报
	 * @param deviceTitle 第几个卡片（从1开始）
	 */
	public static void reportVEPageItemClick(int deviceTitle) {
		Map<String, String> traceParams = new HashMap<>();
		//cl_dv    点击item位置
		traceParams.put("cl_dv", String.valueOf(deviceTitle));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportVEPageItemClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("045|001|01|069", "A11|45|1|10", traceParams);
	}

	/**
	 * 个人页面点击我的第三方卡片
	 */
	public static void reportLocalVEClick() {
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportLocalVEClick]");
		}
		reportTraceEvent("046|001|01|069", "A11|46|1|10");
	}

	/**
	 * 我的第三方卡片页首次进入时上报
	 */
	public static void reportVEPageExposure() {
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportVEPageExposure]");
		}
		reportTraceEvent("047|001|02|069", "A11|47|1|7");
	}

	/**
	 * 在扫地机器人页点击扫地，上报
	 * event_048_001_01_069
	 */
	public static void reportRobotControlBtnClick(int btnType) {
		Map<String, String> traceParams = new HashMap<>();
		//bt_nd 按钮类别: 1-开始扫地 2-停止扫地 3-充电  4-返回停靠点
		traceParams.put("bt_nd", String.valueOf(btnType));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportRobotControlBtnClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("048|001|01|069", "A11|48|1|10", traceParams);
	}

	/**
	 * 在灯带按钮点击，上报
	 * event_048_002_01_069
	 */
	public static void reportLampControlBtnClick(int btnType) {
		Map<String, String> traceParams = new HashMap<>();
		//bt_ndd 按钮类别: 1-白光 2-彩光 3-场景 4-翻转 5-渲染
		traceParams.put("bt_ndd", String.valueOf(btnType));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportLampControlBtnClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("048|002|01|069", "A11|48|2|10", traceParams);
	}

	/**
	 * 在我的定位页定位按钮点击，上报
	 * event_049_001_01_069
	 */
	public static void reportScenePositionLocateBtnClick() {
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportScenePositionLocateBtnClick]");
		}
		reportTraceEvent("049|001|01|069", "A11|49|1|10");
	}

	/**
	 * 在第三方设备页的配置按钮点击上报
	 * event_051_001_01_069
	 */
	public static void reportRpkConfigBtnClick(DeviceInfo deviceInfo, String btnType) {
		Map<String, String> traceParams = new HashMap<>();
		//dv_cl 设备点击
		traceParams.put("dv_cl", deviceInfo.getCategoryName());
		//dv_bd 设备品牌
		traceParams.put("dv_bd", deviceInfo.getBrand());
		//dy_id 设备id
		traceParams.put("dy_id", deviceInfo.getProductId());
		//bt_nds 按钮点击
		traceParams.put("bt_nds", btnType);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportRpkConfigBtnClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("051|001|01|069", "A11|51|1|10", traceParams);
	}

	/**
	 * 在配置失败页进行曝光上报
	 * event_003_006_02_069
	 */
	public static void reportRpkConfigFailExposure(DeviceInfo deviceInfo, String errCode, String failReason) {
		Map<String, String> traceParams = new HashMap<>();
		//dv_cl 设备点击
		traceParams.put("dv_cl", deviceInfo.getCategoryName());
		//dv_bd 设备品牌
		traceParams.put("dv_bd", deviceInfo.getBrand());
		//dy_id 设备id
		traceParams.put("dy_id", deviceInfo.getProductId());
		//er_co 错误码
		traceParams.put("er_co", errCode);
		//fa_re 失败原因
		traceParams.put("fa_re", failReason);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportRpkConfigFailExposure] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("003|006|02|069", "A11|3|6|7", traceParams);
	}

	/**
	 * 在第三方设备首页操作控制按钮进行上报
	 * event_052_001_01_069
	 */
	public static void reportRpkControlBtnClick(DeviceInfo deviceInfo, String btnType) {
		Map<String, String> traceParams = new HashMap<>();
		//dv_cl 设备点击
		traceParams.put("dv_cl", deviceInfo.getCategoryName());
		//dv_bd 设备品牌
		traceParams.put("dv_bd", deviceInfo.getBrand());
		//dy_id 设备id
		traceParams.put("dy_id", deviceInfo.getProductId());
		//dv_id 设备id
		traceParams.put("dv_id", deviceInfo.getDeviceId());
		//bt_cl 按钮点击
		traceParams.put("bt_cl", btnType);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportRpkControlBtnClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("052|001|01|069", "A11|52|1|10", traceParams);
	}

	/**
	 * 在ICON快捷入口首页添加桌面图标按钮点击，上报
	 */
	public static void reportIconAddLauncherBtnClick(int btnType) {
		Map<String, String> traceParams = new HashMap<>();
		//in_ps 进入点击
		traceParams.put("in_ps", ActivityTracker.callingPkg);
		//bt_ndy 按钮点击
		traceParams.put("bt_ndy", String.valueOf(btnType));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportIconAddLauncherBtnClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("001|013|01|069", "A11|1|13|10", traceParams);
	}

	/**
	 * 首页的二维码按钮首次出现
	 */
	public static void reportQRCodeExposure(@NonNull DeviceInfo deviceInfo) {
		Map<String, String> traceParams = new HashMap<>();
		traceParams.put("dv_ty", deviceInfo.getClassName());
		traceParams.put("dv_bd", deviceInfo.getBrand());
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportQRCodeExposure] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("001|014|02|069", "A11|1|14|7", traceParams);
	}

	/**
	 * 点击二维码
	 */
	public static void reportScanDeviceClick(@NonNull DeviceInfo deviceInfo) {
		Map<String, String> traceParams = new HashMap<>();
		traceParams.put("dv_ty", deviceInfo.getClassName());
		traceParams.put("dv_bd", deviceInfo.getBrand());
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportScanDeviceClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("001|015|01|069", "A11|1|15|10", traceParams);
	}


	/**
	 * 在个人页点击共享设备管理按钮上报
	 */
	public static void reportLocalShareManagerBtnClick() {
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportLocalShareManagerBtnClick]");
		}
		reportTraceEvent("046|002|01|069", "A11|46|2|10");
	}

	/**
	 * 在共享设备管理页进行曝光上报
	 */
	public static void reportShareManagerExposure(int pyName, int deviceNum) {
		Map<String, String> traceParams = new HashMap<>();
		//py_na  插件名称
		traceParams.put("py_na", String.valueOf(pyName));
		//is_dv   是否显示空态
		traceParams.put("is_dv", deviceNum > 0 ? "1" : "0");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportShareManagerExposure] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("053|001|02|069", "A11|53|1|7", traceParams);
	}

	/**
	 * 在共享设备管理页设备item长按进行上报
	 */
	public static void reportShareManagerItemLongClick(int pyName) {
		Map<String, String> traceParams = new HashMap<>();
		//py_na  插件名称
		traceParams.put("py_na", String.valueOf(pyName));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportShareManagerItemLongClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("053|002|13|069", "A11|53|2|11", traceParams);
	}

	/**
	 * 在共享设备管理页设备item点击进行上报
	 */
	public static void reportShareItemClick(@NonNull DeviceInfo deviceInfo) {
		Map<String, String> traceParams = new HashMap<>();
		//dv_ty   设备分类
		traceParams.put("dv_ty", deviceInfo.getClassName());
		//dv_bd   设备品牌
		traceParams.put("dv_bd", deviceInfo.getBrand());
		//dy_id    设备id
		traceParams.put("dy_id", deviceInfo.getProductId());
		//dv_id    设备id
		traceParams.put("dv_id", deviceInfo.getDeviceId());
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportShareItemClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("053|003|01|069", "A11|53|3|10", traceParams);
	}

	/**
	 * 在点击共享设备按钮后上报
	 */
	public static void reportShareBtnClick(int rs, @NonNull ArrayList<DeviceInfo> deviceInfos) {
		Map<String, String> traceParams = new HashMap<>();
		List<Map<String, String>> params = new ArrayList<>();
		// deviceInfos must not be null. An empty list gives dv_info "[]".
		for (DeviceInfo deviceInfo : deviceInfos) {
			Map<String, String> innerParams = new HashMap<>();
			//dy_id    设备id
			innerParams.put("dy_id", deviceInfo.getProductId());
			//dv_id    设备id
			innerParams.put("dv_id", deviceInfo.getDeviceId());
			//dv_ty   设备分类
			innerParams.put("dv_ty", deviceInfo.getClassName());
			//dv_bd   设备品牌
			innerParams.put("dv_bd", deviceInfo.getBrand());
			params.add(innerParams);
		}
		traceParams.put("dv_info", new Gson().toJson(params));
		//rs   结果
		traceParams.put("rs", Integer.toString(rs));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportShareBtnClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("054|001|01|069", "A11|54|1|10", traceParams);
	}

	/**
	 * 在点击移除共享按钮后上报
	 */
	public static void reportShareRemoveBtnClick() {
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportShareRemoveBtnClick]");
		}
		reportTraceEvent("055|001|01|069", "A11|55|1|10");
	}

	/**
	 * 在共享设备移除页移除完成后上报
	 */
	public static void reportShareRemoveResult(boolean result, @NonNull DeviceInfo deviceInfo) {
		// The null check runs even though the parameter is marked @NonNull, so a null device still
		// ends the call quietly.
		if (deviceInfo == null) {
			return;
		}
		Map<String, String> traceParams = new HashMap<>();
		List<Map<String, String>> params = new ArrayList<>();
		Map<String, String> innerParams = new HashMap<>();
		//dy_id    设备id
		innerParams.put("dy_id", deviceInfo.getProductId());
		//dv_id    设备id
		innerParams.put("dv_id", deviceInfo.getDeviceId());
		//dv_ty   设备分类
		innerParams.put("dv_ty", deviceInfo.getClassName());
		//dv_bd   设备品牌
		innerParams.put("dv_bd", deviceInfo.getBrand());
		params.add(innerParams);
		traceParams.put("dv_info", new Gson().toJson(params));
		//is_su   是否成功
		traceParams.put("is_su", result ? "1" : "0");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportShareRemoveResult] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("055|002|01|069", "A11|55|2|10", traceParams);
	}

	/**
	 * 在分享到新设备页进行曝光上报
	 */
	public static void reportShareDeviceExposure(int rs, String lastShare) {
		Map<String, String> traceParams = new HashMap<>();
		//rs   结果
		traceParams.put("rs", String.valueOf(rs));
		//ls_shr    上一次分享到哪些设备
		traceParams.put("ls_shr", lastShare);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportShareDeviceExposure] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("058|001|02|069", "A11|58|1|7", traceParams);
	}

	/**
	 * 在分享到新设备页点击完成后上报
	 */
	public static void reportShareDeviceBtnClick(int btnNum) {
		Map<String, String> traceParams = new HashMap<>();
		//bt_nm   按钮名称
		traceParams.put("bt_nm", String.valueOf(btnNum));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportShareDeviceBtnClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("058|002|01|069", "A11|58|2|10", traceParams);
	}

	/**
	 * 在分享结果页进行曝光上报
	 */
	public static void reportShareResultExposure(boolean st, int errorCode) {
		Map<String, String> traceParams = new HashMap<>();
		// The error code is added only for a failure. Success carries just st="1".
		if (!st) {
			//fa_re    失败原因
			traceParams.put("fa_re", String.valueOf(errorCode));
		}
		//st   结果
		traceParams.put("st", st ? "1" : "0");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportShareResultExposure] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("059|001|02|069", "A11|59|1|7", traceParams);
	}

	/**
	 * 在分享结果页点击按钮后上报
	 */
	public static void reportShareResultBtnClick(boolean st, int btnNum) {
		Map<String, String> traceParams = new HashMap<>();
		//st   结果
		traceParams.put("st", st ? "1" : "0");
		//bt_nm   按钮名称
		traceParams.put("bt_nm", String.valueOf(btnNum));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportShareResultBtnClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("059|002|01|069", "A11|59|2|10", traceParams);
	}

	/**
	 * 在引导页进行曝光上报
	 */
	public static void reportGuideExposure() {
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportGuideExposure]");
		}
		reportTraceEvent("060|001|02|069", "A11|60|1|7");
	}

	/**
	 * 在引导页点击按钮后上报
	 */
	public static void reportGuideBtnClick(boolean st, int btnNum) {
		Map<String, String> traceParams = new HashMap<>();
		//st_ch    选择状态
		traceParams.put("st_ch", st ? "1" : "2");
		//bt_nm   按钮名称
		traceParams.put("bt_nm", String.valueOf(btnNum));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportGuideBtnClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("060|002|01|069", "A11|60|2|10", traceParams);
	}

	/**
	 * 在空网态进行曝光上报
	 */
	//    1 - 主页  2 - 配手机 3 - 配设备
	public static void reportNetErrExposure(int type) {
		Map<String, String> traceParams = new HashMap<>();
		//type    类型
		traceParams.put("type", String.valueOf(type));
		//nt_ty   网络类型
		switch (NetworkUtils2.getNetworkType()) {
			case 2:
				traceParams.put("nt_ty", "3");
				break;
			case 3:
				traceParams.put("nt_ty", "2");
				break;
			default:
				traceParams.put("nt_ty", "1");
				break;
		}
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportNetErrExposure] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("061|001|02|069", "A11|61|1|7", traceParams);
	}

	/**
	 * 在空网态点击按钮后上报
	 */
	//    1 - 主页  2 - 配手机 3 - 配设备
	public static void reportNetErrBtnClick(int type, int btnNum) {
		Map<String, String> traceParams = new HashMap<>();
		//type    类型
		traceParams.put("type", String.valueOf(type));
		//bt_nm   按钮名称
		traceParams.put("bt_nm", String.valueOf(btnNum));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportNetErrBtnClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("061|002|01|069", "A11|61|2|10", traceParams);
	}

	/**
	 * 在升级弹窗进行曝光上报
	 */
	public static void reportUpgradeExposure(int pagType) {
		Map<String, String> traceParams = new HashMap<>();
		//pa_ty    升级弹窗曝光用0:通过  1:未通过
		traceParams.put("pa_ty", String.valueOf(pagType));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportUpgradeExposure] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("062|001|02|069", "A11|62|1|7", traceParams);
	}

	/**
	 * 在升级弹窗点击按钮后上报
	 */
	public static void reportUpgradeBtnClick(int pagType, int btnNum) {
		Map<String, String> traceParams = new HashMap<>();
		//pa_ty    升级弹窗额外使用0:通过  1:未通过
		traceParams.put("pa_ty", String.valueOf(pagType));
		//bt_nm   按钮名称
		traceParams.put("bt_nm", String.valueOf(btnNum));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportUpgradeBtnClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("062|002|01|069", "A11|62|2|10", traceParams);
	}

	/**
	 * 在wifi密码弹框出现后进行上报
	 */
	//  当前页面 1:连接设备页 2:快捷英文+有流列表 3:快捷英文+无流列表 4:快捷中文+有流列表 5: 快捷中文+无流列表 6: 我的页面
	public static void reportWifiPwdDialogShow(int curPage) {
		Map<String, String> traceParams = new HashMap<>();
		//cur_page   当前页面
		traceParams.put("cur_page", String.valueOf(curPage));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportWifiPwdDialogShow] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("063|001|02|069", "A11|63|1|7", traceParams);
	}

	/**
	 * 在wifi密码弹框点击按钮后上报
	 */
	//  当前页面 1:连接设备页 2:快捷英文+有流列表 3:快捷英文+无流列表 4:快捷中文+有流列表 5: 快捷中文+无流列表 6: 我的页面
	public static void reportWifiPwdClick(int curPage, int btnNum) {
		Map<String, String> traceParams = new HashMap<>();
		//cur_page   当前页面
		traceParams.put("cur_page", String.valueOf(curPage));
		//stt_bt   状态按钮
		traceParams.put("stt_bt", String.valueOf(btnNum));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportWifiPwdClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("063|002|01|069", "A11|63|2|10", traceParams);
	}

	/**
	 * 在连接设备页面进行上报
	 */
	//rs   结果 0:自动重连成功  1:自动重连失败 2:扫描失败
	//isjo_wl  是否加入WLAN 0：未加入 1：已加入
	//is_home   是否在家 0：不在 1：在
	//wlan_num   wlan数量
	//read_pw   读取wifi密码是否成功  1:成功 0:失败
	public static void reportRouterConnectExposure(DeviceInfo device, int rs, boolean isJoinWlan, int wlanNum, boolean readWifiPwd) {
		Map<String, String> traceParams = new HashMap<>();
		//dv_ty   分类
		traceParams.put("dv_ty", device.getClassName());
		//dv_bd   品牌
		traceParams.put("dv_bd", device.getBrand());
		//rs   结果
		traceParams.put("rs", String.valueOf(rs));
		//isjo_wl   是否加入WLAN
		traceParams.put("isjo_wl", isJoinWlan ? "1" : "0");
		//is_home   是否在家
		traceParams.put("is_home", (AISdkHelper.isAtHome() ? "1" : "0"));
		//wlan_num   WLAN数量
		traceParams.put("wlan_num", String.valueOf(wlanNum));
		//read_pw   读取wifi密码是否成功
		traceParams.put("read_pw", readWifiPwd ? "1" : "0");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportRouterConnectExposure] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("064|001|02|069", "A11|64|1|7", traceParams);
	}

	/**
	 * 在连接设备页面端口按钮后进行上报
	 */
	//wl_bt  按钮   1:完成按钮  2:记住wlan  3:切换wifi  7:查看配置教程 8:wifi密码
	public static void reportRouterBtnClick(int btnNum) {
		Map<String, String> traceParams = new HashMap<>();
		//wl_bt   按钮
		traceParams.put("wl_bt", String.valueOf(btnNum));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportRouterBtnClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("065|002|01|069", "A11|65|2|10", traceParams);
	}

	/**
	 * 在wlan 列表项进行上报
	 */
	//  是否是灰流列表项  0:否 1:是
	public static void reportWlanListItemClick(boolean isBlueNet) {
		Map<String, String> traceParams = new HashMap<>();
		//is_strm   是否是灰流
		traceParams.put("is_strm", isBlueNet ? "1" : "0");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportWlanListItemClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("063|003|01|069", "A11|63|3|10", traceParams);
	}

	/**
	 * 在插件弹窗点击按钮后进行上报
	 */
	//   按钮号 1、2
	public static void reportPluginDialogClick(int btnNum) {
		Map<String, String> traceParams = new HashMap<>();
		//stt_bt    按钮号
		traceParams.put("stt_bt", String.valueOf(btnNum));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportPluginDialogClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("066|003|01|069", "A11|66|3|10", traceParams);
	}

	/**
	 * 在插件弹窗点击六秒热点按钮后上报
	 */
	public static void reportWlanDialogSureClick() {
		Map<String, String> traceParams = new HashMap<>();
		// An empty map is passed on purpose. It still receives appVersionName and uuid from the
		// dispatcher, which the no-params path would also add.
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportWlanDialogSureClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("063|004|01|069", "A11|63|4|10", traceParams);
	}

	/**
	 * 在插件弹窗首次出现进行上报
	 */
	public static void reportPluginDialogExposure() {
		Map<String, String> traceParams = new HashMap<>();
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportPluginDialogExposure] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("066|002|02|069", "A11|66|2|7", traceParams);
	}


	/**
	 * 在插件弹窗消失结果进行上报
	 */
	//   秒数  0-25
	public static void reportPluginProgressTime(long time) {
		Map<String, String> traceParams = new HashMap<>();
		//load_time   加载时间
		traceParams.put("load_time", String.valueOf(time));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportPluginProgressTime] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("066|001|30|069", "A11|66|1|14", traceParams);
	}

	/**
	 * 在插件点击道具包任意list进行上报
	 */
	public static void reportSaveRouterItemClick() {
		Map<String, String> traceParams = new HashMap<>();
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportSaveRouterItemClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("067|001|01|069", "A11|67|1|10", traceParams);
	}

	/**
	 * 在我的编辑点击按钮后进行上报
	 */
	//    1:获取底部绑定列表
	public static void reportRouterEditClick(int btnNum) {
		Map<String, String> traceParams = new HashMap<>();
		//ed_bt    编辑按钮
		traceParams.put("ed_bt", String.valueOf(btnNum));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportRouterEditClick] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("068|001|01|069", "A11|68|1|10", traceParams);
	}

	/**
	 * 虚拟设备曝光
	 */
	public static void reportVirPageLookExposure() {
		reportTraceEvent("072|002|02|069", "A11|72|2|7");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportVirPageLookExposure]");
		}
	}

	/**
	 * 统计虚拟设备页点击虚拟设备事件
	 */
	public static void reportVirPageClick(String devName) {
		Map<String, String> traceParams = new HashMap<>();
		//dv_nd
		traceParams.put("dv_nd", devName);
		// The report is dispatched before the debug log line. Because the send is posted to a
		// worker thread, the order does not affect what is sent.
		reportTraceEventWithParams("072|001|01|069", "A11|72|1|10", traceParams);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportVirPageClick]");
		}
	}

	/**
	 * 为了漂浮露出后的曝光
	 */
	public static void reportAddAppFloatingExposure() {
		reportTraceEvent("001|017|02|069", "A11|1|17|7");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportAddAppFloationgExposure]");
		}
	}

	/**
	 * 为了悬浮按钮的点击事件的点击上报
	 */
	public static void reportAddAppFloatingClick(String clickType) {
		Map<String, String> traceParams = new HashMap<>();
		//cl_ty
		traceParams.put("cl_ty", clickType);
		reportTraceEventWithParams("001|016|01|069", "A11|1|16|10", traceParams);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportAddAppFloationgClick]");
		}
	}

	/**
	 * 在添加场景高级页点击查看推荐商品时的上报，并且上报当前绑定的设备
	 * @param sceneName 场景名称
	 * @param deviceNames 设备列表
	 */
	public static void reportSceneLookProductClick(String deviceNames, String sceneName) {
		Map<String, String> traceParams = new HashMap<>();
		//dv_nd 设备名称
		traceParams.put("dv_nd", deviceNames);
		//sc_nd 绑定场景名称
		traceParams.put("sc_nd", sceneName);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportSceneLookProductClick]" + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("071|001|01|069", "A11|71|1|10", traceParams);
	}

	/**
	 * 在场景推荐页面点击做同款按钮时的上报
	 * @param sceneName 场景名称
	 */
	public static void reportSceneRecommendClick(String sceneName) {
		Map<String, String> traceParams = new HashMap<>();
		//sc_nd 创建的场景名称
		traceParams.put("sc_nd", sceneName);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportSceneRecommendClick]" + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams("070|001|01|069", "A11|70|1|10", traceParams);
	}

	/**
	 * 获取到家rpk的入口来源
	 * @param originstr
	 * @return
	 */
	private static String getAppFromCode(String originstr) {
		String appFrom = "";
		// Maps an entry-source string to a numeric code. For example, "assistant_push" gives "4"
		// and "assistant_card" gives "5". Null, empty and unlisted sources all fall through to the
		// default "1".
		if (!TextUtils.isEmpty(originstr)) {
			switch (originstr) {
				case "assistant_scan_card":
					appFrom = "3";
					break;
				case "assistant_card":
					appFrom = "5";
					break;
				case "assistant_service_area":
					appFrom = "2";
					break;
				case "assistant_push":
					appFrom = "4";
					break;
				default:
					break;
			}
		}
		// Applies the default for every case that the switch above left empty.
		if (TextUtils.isEmpty(appFrom)) {
			appFrom = "1";
		}
		return appFrom;
	}

	/**
	 * 在用户通过账号登录成功事件
	 * @param from 入口来源
	 */
	public static void reportToVivoAccount(String from) {
		Map<String, String> traceParams = new HashMap<>();
		// Sent as a delayed single event that starts now with a zero duration, using the same
		// source mapping as the other app_from fields.
		traceParams.put("app_from", getAppFromCode(from));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportToVivoAccount] " + new Gson().toJson(traceParams));
		}
		reportSingleDelayEvent("00008|069", "A11|10008", Long.toString(System.currentTimeMillis()), Long.toString(0), traceParams);
	}

	/**
	 * 账号登录成功时的上报
	 * @param from 入口来源
	 */
	public static void reportAccountLoginSuc(String from) {
		Map<String, String> traceParams = new HashMap<>();
		// Same payload as reportToVivoAccount, sent under a different event id and code.
		traceParams.put("app_from", getAppFromCode(from));
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportAccountLoginSuc] " + new Gson().toJson(traceParams));
		}
		reportSingleDelayEvent("00009|069", "A11|10009", Long.toString(System.currentTimeMillis()), Long.toString(0), traceParams);
	}

	/**
	 * 在运动系列课程动态页首次进入页面时上报
	 */
	public static void reportSportActivityExposure() {
		reportTraceEvent("074|001|02|069", "A11|74|1|7");
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportSportActivityExposure]");
		}
	}

	/**
	 * 在运动系列课程页面点击设备item时的上报
	 */
	public static void reportSportDeviceClick(DeviceInfo deviceInfo) {
		Map<String, String> traceParams = new HashMap<>();
		//dv_ty 设备类型
		traceParams.put("dv_ty", deviceInfo.getClassName());
		//dv_bd 设备品牌
		traceParams.put("dv_bd", deviceInfo.getBrand());
		reportTraceEventWithParams("074|002|01|069", "A11|74|2|10", traceParams);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportSportDeviceClick] " + new Gson().toJson(traceParams));
		}
	}

	/**
	 *在rpk推荐卡片页面曝光时上报
	 */
	public static void reportRecommendDeviceExposure(DeviceInfo deviceInfo) {
		Map<String, String> traceParams = new HashMap<>();
		//dv_ty 设备类型
		traceParams.put("dv_ty", deviceInfo.getClassName());
		//dv_bd 设备品牌
		traceParams.put("dv_bd", deviceInfo.getBrand());
		reportTraceEventWithParams("073|001|02|069", "A11|73|1|7", traceParams);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportRecommendDeviceExposure] " + new Gson().toJson(traceParams));
		}
	}

	/**
	 *在rpk推荐卡片页面点击按钮时上报
	 */
	public static void reportRecommendDeviceClick(int btnNum) {
		Map<String, String> traceParams = new HashMap<>();
		//but_cli 按钮
		traceParams.put("but_cli", String.valueOf(btnNum));
		reportTraceEventWithParams("073|002|01|069", "A11|73|2|10", traceParams);
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[reportRecommendDeviceClick] " + new Gson().toJson(traceParams));
		}
	}

	/**
	 * 映射场景类型Code
	 * @param type 场景类型
	 * @return 场景类型值
	 */
	private static String mapSceneTypeCode(int type){
		// 1 - 手动场景2 - 到达场景3 - 离开场景
		String ret = "3";
		// A smaller version of getSceneTypeCode for a raw type number: 4 gives "1", 3 gives "2",
		// and any other value gives "3". It has no special handling for timed scenes.
		switch (type) {
			case 4:
				ret = "1";
				break;

			case 3:
				ret = "2";
				break;

			default:
				break;
		}
		return ret;
	}

	/**
	 * Events whose callers came without an event id of their own are sent under their method's
	 * name, with their arguments as parameters.
	 */
	private static void reportNamedEvent(String name, Map<String, String> traceParams) {
		// The method name is used as both the analytics event id and the vcode event code, so
		// these events are told apart only by that name.
		if (debugEnabled) {
			VHomeLog.logInfo(logTag, "[" + name + "] " + new Gson().toJson(traceParams));
		}
		reportTraceEventWithParams(name, name, traceParams);
	}

	public static void reportRouterExplainClick(int source) {
		Map<String, String> traceParams = new HashMap<>();
		// The source integer is sent as its decimal text without checking its range.
		traceParams.put("source", String.valueOf(source));
		reportNamedEvent("reportRouterExplainClick", traceParams);
	}

	public static void reportWifiItemClick(boolean isCurrent) {
		Map<String, String> traceParams = new HashMap<>();
		traceParams.put("is_current", isCurrent ? "1" : "0");
		reportNamedEvent("reportWifiItemClick", traceParams);
	}

	public static void reportSceneCreate(ArrayList<DeviceInfo> devices, SceneInfo sceneInfo) {
		Map<String, String> traceParams = new HashMap<>();
		// A null device list is counted as 0. The scene name is included only when a scene is
		// given.
		traceParams.put("dv_num", String.valueOf(devices == null ? 0 : devices.size()));
		if (sceneInfo != null) {
			traceParams.put("sc_name", sceneInfo.getSceneName());
		}
		reportNamedEvent("reportSceneCreate", traceParams);
	}
}
