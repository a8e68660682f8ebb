/*
 * Turns analytics events into JSON tasks and either sends one at once or stores them through
 * SingleDbAdapter for later batched upload. initSession writes a session row and loads the app's
 * session list into sessionMap, and reportFromDb needs that list: without it, it finds no sessions
 * and returns. reportFromDb picks stored tasks by session timestamps, packs them into batches of
 * at most 20000 bytes and passes each batch to reportEventList, which posts it with a
 * BatchUploadCallback. Immediate sends use SingleEventCallback, which moves failed events to the
 * delayed path.
 */
package com.vivo.analytics.single;

import android.content.Context;

import com.vivo.analytics.db.SingleDbAdapter;
import com.vivo.analytics.dispatch.AnalyticsMessages;
import com.vivo.analytics.net.DataRequest;
import com.vivo.analytics.selfdata.SelfDataReport;
import com.vivo.analytics.trace.Session;
import com.vivo.analytics.util.CommonParams;
import com.vivo.analytics.util.JsonConfigReader;
import com.vivo.analytics.util.LogUtil;
import com.vivo.analytics.util.NetworkStatus;
import com.vivo.analytics.util.ParamUtil;
import com.vivo.analytics.util.ReportConfig;
import com.vivo.analytics.util.ReportConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vivo.log.VLog2;

public final class SingleEventManager {
    private static final String TAG = "SingleManager";

    private static SingleEventManager instance;
    private static final Object LOCK = new Object();
    private final Context context;
    /**
     * Byte cap for an event's params in reportImmediately and addEvent3, as measured by
     * ParamUtil.getByteLength; reportFromDb applies the literal 20000 to whole stored tasks
     * instead.
     */
    private final int MAX_PARAMS_LENGTH = 20000;
    /**
     * Copied into every event JSON by buildEventJson; while it is unset, putting null makes
     * org.json drop the userid key from that event.
     */
    private String userId;

    /**
     * Maps each app id to the session rows returned by querySessions2, in the adapter's order;
     * reportFromDb treats index 0 and index 1 as range boundaries and removes index 0 once its
     * range is empty.
     */
    private Map<String,List<SingleTask>> sessionMap;
	
	
    private SingleEventManager(Context context) {
        this.context = context;
        sessionMap = new HashMap<>();
    }

    /**
     * Process-wide singleton guarded by LOCK; the Context from the first call is kept and contexts
     * passed later are ignored.
     */
    public static SingleEventManager getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new SingleEventManager(context);
            }
            return instance;
        }
    }


    /**
     * Must run before reportFromDb for the app. Stores a new session record built without IMEI,
     * then reloads the app's full session list so the new row is included, replacing any list held
     * before.
     */
    public final void initSession(String appId) {
        SingleDbAdapter.getInstance(context).initSingleDbData(appId);

        Session session = new Session((byte) 0);
        VLog2.debug("SingleDbApdater", "initSession: " + appId);
        SingleDbAdapter.getInstance(context).addReportTasks2(appId, session.toJsonWithoutImei(appId), 2, 11, 0);

        ArrayList<SingleTask> curSessions = SingleDbAdapter.getInstance(context).querySessions2(appId);
        sessionMap.put(appId,curSessions);

    }

    public final void setUserId(String userid) {
        userId = userid;
    }
    
    /**
     * 单条立即上报
     *
     * @param singleEvent 事件
     */
    public final void reportImmediately(String appId, SingleEvent singleEvent) {
        if (singleEvent == null) {
            LogUtil.e(TAG, "SingleEvent is null....");
            return;
        }

        // Checks run in order: forbidden app, blacklisted id, oversize params. Each ends the call
        // without sending, and only the size check notifies the upper layer of the drop.
        ReportConfig reportConfig = ReportConfigManager.getInstance().getConfig(appId);

        if (reportConfig.isForbidden()) {
            LogUtil.i(TAG, "report data is forbid");
            return;
        }

        if (reportConfig.isBlackListed(singleEvent.getEventId())) {
            LogUtil.e(TAG,"eventID is black eventID......");
            return;
        }

        Map<String, String> params_map = singleEvent.getParams();
        int paramsLen = ParamUtil.getByteLength(params_map);
        if (paramsLen > MAX_PARAMS_LENGTH) {
            LogUtil.e(TAG, "params length limit " + MAX_PARAMS_LENGTH + " byte,event id:"+singleEvent.getEventId());
            AnalyticsMessages.getInstance().notifyDroppedSingleEvent(singleEvent);
            return;
        }

        // An event with no configured type defaults to 0 and is sent at once.
        int eventType = reportConfig.getEventType(singleEvent.getEventId(), 0);
        LogUtil.i(TAG,"reportSingleImmeData eventID : " + singleEvent.getEventId() + " eventType: " + eventType);
        if (eventType == 0) {//立即上报

            String SINGLE_IMME_URL = reportConfig.getSingleImdUrl();

            // The body takes the form {"tasks":[event],"common":{request params}}, the same shape
            // reportEventList builds for batches.
            JSONObject dataObject = new JSONObject();
            JSONArray dataArray = new JSONArray();
            dataArray.put(buildEventJson(singleEvent));
            try {
                dataObject.put("tasks", dataArray);

                Map<String, String> publicParams = CommonParams.buildRequestParams(appId);
                JSONObject publicParamsJson = mapToJson(publicParams);
                LogUtil.i(TAG,"publicParams:"+publicParams);

                dataObject.put("common",publicParamsJson);

            }catch (Exception e) {
                // A JSON failure here is only printed, so the request may still go out without the
                // common object.
                e.printStackTrace();
            }

            LogUtil.i(TAG,"dataObject:"+dataObject.toString());
            // The id set and the count 1 go to DataRequest with the body; if the request fails,
            // SingleEventCallback puts the event on the delay queue.
            Set<String> eventIds = new HashSet<String>();
            eventIds.add(singleEvent.getEventId());
            DataRequest.submitIds(appId, context,
                    SINGLE_IMME_URL, dataObject.toString(), eventIds,1,
                    new SingleEventCallback(this,appId,singleEvent,SINGLE_IMME_URL),3);


       } else { //其他类型放到延时上报队列
            AnalyticsMessages.getInstance().doSingleDelayEvent(appId, singleEvent);
        }
    }

    /**
     * 单条事件入库
     * 参数长度超过 MAX_PARAMS_LENGTH 则丢弃并通知上层
     */
    public final void addEvent3(String appId, SingleEvent singleEvent, int reportType) {
        Map<String, String> params_map = singleEvent.getParams();
        int paramsLen = ParamUtil.getByteLength(params_map);
        if (paramsLen > MAX_PARAMS_LENGTH) {
            LogUtil.e(TAG,"params length limit "+MAX_PARAMS_LENGTH+" byte,event id:"+singleEvent.getEventId());
            AnalyticsMessages.getInstance().notifyDroppedSingleEvent(singleEvent);
            return;
        }


        SingleDbAdapter adapter = SingleDbAdapter.getInstance(context);
        JSONObject obj = buildEventJson(singleEvent);
        LogUtil.i(TAG,"addEvent() enter , event:"+singleEvent.getEventId());
        // The measured params length is stored with the row as its size, which lets reportFromDb
        // batch the row without measuring the stored string.
        adapter.addReportTasks2(appId, obj.toString(), 1, reportType,paramsLen);
    }

    /**
     * event_time is the time of this call, not the event's start_time, so a stored event carries
     * the moment it was queued. The params key is left out when the event has no params.
     */
    private JSONObject buildEventJson(SingleEvent singleEvent) {

        JSONObject dataObject = new JSONObject();

        try {
            dataObject.put("userid",userId);
            dataObject.put("nt", NetworkStatus.getNetworkType(context));

            dataObject.put("event_time", String.valueOf(System.currentTimeMillis()));


            dataObject.put("duration",singleEvent.getDuration());
            dataObject.put("start_time",singleEvent.getStartTime());
            dataObject.put("event_id",singleEvent.getEventId());

            if(!(singleEvent.getParams() == null)) {
                JSONObject paramsObject = mapToJson(singleEvent.getParams());
                LogUtil.i(TAG,"paramsObject is not null");
                dataObject.put("params", paramsObject);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataObject;
    }

    /**
     * Applies String.valueOf to each key and value, so every value becomes text. A null map gives
     * null, and a JSONException discards the whole object and also returns null.
     */
    private static JSONObject mapToJson(Map<String, String> eParams) {

        JSONObject jsonObject = null;
        if (eParams != null) {
            jsonObject = new JSONObject();
            String name;
            String value;
            try {
                Iterator ir = eParams.entrySet().iterator();
                while (ir.hasNext()) {
                    Map.Entry entry = (Map.Entry) ir.next();
                    name = String.valueOf(entry.getKey());
                    value = String.valueOf(eParams.get(name));
                    if (value == null) {
                        value = "null";
                    }
                    jsonObject.put(name, value);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return jsonObject;
    }



    /**
     * Sends one range of stored tasks per call. When a session's range turns out empty, it deletes
     * that session and calls uploadSingleData to come back for the next one.
     */
    public final void reportFromDb(String appId) {

        LogUtil.i(TAG, "reportSingleDataFromDB appId: "+appId);

        ReportConfig reportConfig = ReportConfigManager.getInstance().getConfig(appId);

        if(reportConfig.isForbidden()) {
            LogUtil.i(TAG,"reportSingleDataFromDB() is forbid");
            SingleDbAdapter.getInstance(context).clearApp(appId);
            AnalyticsMessages.getInstance().clearAppCache(appId);
            return;
        }

        // With delay net type 1, sending happens only while getNetworkType returns 1; otherwise
        // the rows stay stored for a later call.
        if(reportConfig.getDelayNetType() == 1) {

            if(NetworkStatus.getNetworkType(context) != 1) {
                LogUtil.i(TAG,"reportSingleDataFromDB() is forbid by delaytype-- ");
                AnalyticsMessages.getInstance().clearAppCache(appId);
                return;
            }
        }

        SingleTask sessionRm = null;

        List<SingleTask> sessions = sessionMap.get(appId);

        // An empty or absent list means initSession has not filled sessionMap for this app, so
        // nothing is sent.
        if (sessions == null || sessions.size() <= 0) {
            LogUtil.i(TAG, "reportSingleDataFromDB sessions == null || sessions.size() <= 0");
            AnalyticsMessages.getInstance().clearAppCache(appId);
            return;
        }

        LogUtil.i(TAG, "reportSingleDataFromDB session size: " + sessions.size());

        SingleDbAdapter apdater = SingleDbAdapter.getInstance(context);
        // First looks for tasks older than the first session's timestamp; these go out with
        // freshly built common params because sessionRm stays null. Timestamps are read with
        // Long.parseLong, so a non-numeric value throws NumberFormatException.
        ArrayList<SingleTask> mInfoList = apdater.querySingleTasks2(appId,SingleDbAdapter.getQueryStrBefore(appId, Long.parseLong(sessions.get(0).getTimestamp())));
        if (mInfoList == null || mInfoList.size() <= 0) {

            // With no older tasks, the first session becomes sessionRm so that its stored common
            // params are used. The tasks read are those between it and the next session, or those
            // matched by getQueryStr2 when it is the only one.
            sessionRm = sessions.get(0);
            if(sessions.size() > 1) {
                mInfoList = apdater.querySingleTasks2(appId,
                        SingleDbAdapter.getQueryStrInRange(appId, Long.parseLong(sessions.get(0).getTimestamp()), Long.parseLong(sessions.get(1).getTimestamp())));
            }
            else {
                mInfoList = apdater.querySingleTasks2(appId,SingleDbAdapter.getQueryStr2(appId));
            }

            // A lone empty session is not removed; the call only clears the cache and returns.
            if(mInfoList == null || mInfoList.size() <= 0) {
                LogUtil.i(TAG,"reportSingleDataFromDB(), mInfoList in session is null.... ");
                AnalyticsMessages.getInstance().clearAppCache(appId);
                if(sessions.size() > 1) {//说明这个session里面还没有单条数据
                    //删除第一条数据，另发第二条消息
                    SingleDbAdapter.getInstance(context).deleteById(appId,sessionRm.getId());
                    sessions.remove(0);
                    AnalyticsMessages.getInstance().uploadSingleData(appId);
                }
                return;
            }

        }

        LogUtil.i(TAG, "mInfoList size: " + mInfoList.size());

        // Example with sizes 8000, 9000 and 5000: the total runs 8000, then 17000, then 22000,
        // which exceeds 20000. The first two tasks are sent, totalSize restarts at 5000, and the
        // third task goes out after the loop. A task over 20000 bytes never enters a batch.
        ArrayList<SingleTask> deleteEvents = new ArrayList<>();
        ArrayList<SingleTask> accumulateEvents = new ArrayList<>();
        int dataSize = 0;
        int totalSize = 0;
        //批量上报数据不超过 20000 byte
        for(int i=0; i < mInfoList.size(); i++) {

            SingleTask mInfo = mInfoList.get(i);
            dataSize = mInfo.getSize();
            if( dataSize == 0) {
                dataSize = mInfo.getData().getBytes().length;//这是为了兼容数据库版本升级前的列表内数据
                LogUtil.i(TAG, "DB version 1 dataSize: " + dataSize);
            }

            if(dataSize > 20000) { //单条数据超过最大值，需要作为错误丢弃
                deleteEvents.add(mInfo);
            } else {
                totalSize += dataSize;
                if(totalSize > 20000) {
                    // A copy is passed because BatchUploadCallback keeps the list it receives, and
                    // accumulateEvents is cleared right after.
                    ArrayList<SingleTask> temp = new ArrayList<>(accumulateEvents);
                    LogUtil.e(TAG,"upload accumulated data count = :"+accumulateEvents.size());
                    reportEventList(appId,temp,apdater,sessionRm);
                    accumulateEvents.clear();
                    totalSize = dataSize;
                }
                accumulateEvents.add(mInfo);
            }
        }

        if(accumulateEvents.size() != 0) {
            ArrayList<SingleTask> temp = new ArrayList<>(accumulateEvents);
            LogUtil.i(TAG,"!!!upload un accumulated data:"+accumulateEvents.size());
            reportEventList(appId,temp,apdater,sessionRm);
            accumulateEvents.clear();
        }

        for(SingleTask t : deleteEvents){
            LogUtil.i(TAG,"delete data:"+t.getData());
        }

        // Oversize rows are deleted only after every batch has been submitted, and each dropped
        // event is then reported through notifyDroppedSingleEvent.
        if(deleteEvents.size() != 0) {
            deleteEvents(appId,deleteEvents);
            AnalyticsMessages.getInstance().clearAppCache(appId);
            //通知上层数据丢弃
            for(SingleTask t : deleteEvents){
                LogUtil.e(TAG,"params length limit 20000 bytes,event id::"+t.getEvent().getEventId());
                AnalyticsMessages.getInstance().notifyDroppedSingleEvent(t.getEvent());
            }
            deleteEvents.clear();
        }

    }

    /**
     * Parses each task's stored JSON, deletes blacklisted and unparsable rows from the database at
     * once, then wraps the remaining tasks with common params and posts them. The callback still
     * receives the whole input list.
     */
    private void reportEventList(String appId, ArrayList<SingleTask> mInfoList, SingleDbAdapter apdater, SingleTask sessionRm) {
        LogUtil.i(TAG,"reportSingleDataList");

        // Free memory in MiB is measured before and after building the body for logging only.
        float freevalue = (float) (Runtime.getRuntime().freeMemory() * 1.0 / (1024 * 1024));
        LogUtil.i(TAG,"freeMemory before read:"+freevalue);

        ReportConfig reportConfig = ReportConfigManager.getInstance().getConfig(appId);
        String SINGLE_DELAY_URL = reportConfig.getSingleDelayUrl();

        JSONArray dataArray = new JSONArray();
        JSONObject commonObj = null;

        for (int i = 0; i < mInfoList.size(); i++) {

            SingleTask mInfo = mInfoList.get(i);
            String eventStr = mInfo.getData();
            JSONObject mJson = null;
            try {
                 mJson = new JSONObject(eventStr);
                 String eventId = JsonConfigReader.getString("event_id",mJson, (String) null);
                 if (reportConfig.isBlackListed(eventId)) {
                     LogUtil.e(TAG,"eventID: "+eventId+" is black eventID.....");
                     apdater.deleteById(appId,mInfo.getId());//黑名单事件不上报，直接删除
                 } else {
                     dataArray.put(mJson);
                 }

            } catch (JSONException e) {
                LogUtil.e(TAG,"eventID: "+eventStr,e);
				apdater.deleteById(appId,mInfo.getId());//解析出错，直接删除
                AnalyticsMessages.getInstance().clearAppCache(appId);
                e.printStackTrace();
            }
        }

        LogUtil.i(TAG,"info: "+dataArray);

        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("tasks", dataArray);
            if(sessionRm == null) { //是新session，获取共公参数
                LogUtil.i(TAG, "reportSingleDataList get current CommonParams");
                Map<String, String> publicParams = CommonParams.buildRequestParams(appId);
                LogUtil.i(TAG, "publicParams:" + publicParams);

                dataObject.put("common", mapToJson((publicParams)));
            }
            else { //是旧session
                LogUtil.i(TAG,"reportSingleDataList get db CommonParams");

                // An old session uses the common object stored in its own row, with imei refreshed
                // from CommonParams. If the row has no common key, commonObj stays null and
                // putting null removes the key, so the request carries no common object.
                JSONObject dbdata = new JSONObject(sessionRm.getData());
                if(dbdata.has("common")) {
                    commonObj = dbdata.getJSONObject("common");
                    commonObj.put("imei",CommonParams.getImei(appId));
                }
                LogUtil.i(TAG,"reportSingleDataList get db CommonParams:"+dbdata.toString());
                dataObject.put("common", commonObj);

            }

        } catch (JSONException e) {
            LogUtil.e(TAG,"put json error",e);
            AnalyticsMessages.getInstance().clearAppCache(appId);
            e.printStackTrace();
        }
        float freevalueafter = (float) (Runtime.getRuntime().freeMemory() * 1.0 / (1024 * 1024));
        LogUtil.i(TAG, "cost memory:" + (freevalue-freevalueafter));

        // Only tasks of type 10 add their event ids to the id set sent with the request.
        Set<String> sParamSet = new HashSet<String>();
        for(SingleTask s : mInfoList) {
            if(s.getType() == 10){
                sParamSet.add(s.getEventId());
            }
        }

        // The count passed to DataRequest is the number of tasks actually in the body, which can
        // be smaller than mInfoList after skipped rows.
        int eventSize = dataArray.length();
        DataRequest.submitIds(appId, context,SINGLE_DELAY_URL, dataObject.toString(), sParamSet,eventSize,
                new BatchUploadCallback(this,appId,mInfoList),3);

    }

    /**
     * Counts the rows under 101 only when the adapter reports a successful delete. More than one
     * row is deleted entry by entry by id, so only the listed rows are removed.
     */
    public final void deleteEvents(String appId, ArrayList<SingleTask> deleteEvents) {
        if(deleteEvents.size() == 0) {
            return;
        }

        boolean delete;
        if(deleteEvents.size() == 1 ){//只有一条，直接删除
            delete = SingleDbAdapter.getInstance(context).deleteById(appId,deleteEvents.get(0).getId());
        }
        else { //多条删除，逐条按 id 删除
            delete = false;
            for (SingleTask t : deleteEvents) {
                if (SingleDbAdapter.getInstance(context).deleteById(appId, t.getId())) {
                    delete = true;
                }
            }
        }
        // The recorded count is the full list size whenever at least one delete succeeded, even if
        // other deletes failed.
        if(delete){
            SelfDataReport.getInstance().recordSuccess(appId,101,deleteEvents.size());
        }
    }


}
