/*
 * Most public methods here turn one UI or system event into a map of string fields and pass it to
 * one of six dispatchers, which cover four kinds of event: common traces, jump traces, delayed
 * single events and immediate single events. While reporting is disabled, a dispatcher appends a
 * ReportData to pendingReports under pendingLock. Otherwise it runs initReportSdk on the calling
 * thread and posts a task that adds appVersionName and a random uuid to the map, refreshes the
 * user tag and sends the event to each SDK in turn. Scene reports match scene device ids against
 * DbUtils.loadDeviceList by device uid, and private helpers turn scene types, entry sources and
 * control properties into the codes that are sent. The methods near the end use their own names as
 * event ids through reportNamedEvent, and queued events stay where they are until
 * flushQueuedReports or handleReport runs.
 */
package com.vivo.vhome.component.DataReport;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.analytics.VivoDataReport;
import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;
import com.vivo.vhome.component.account.AccountManager;
import com.vivo.vhome.atomic.bean.AtomicReportData;
import com.vivo.vhome.controller.DeviceController;
import com.vivo.vhome.controller.ActivityTracker;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.controller.LauncherIconController;
import com.vivo.vhome.db.AuthItemInfo;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.IotCarCardBean;
import com.vivo.vhome.db.RecipeCardInfo;
import com.vivo.vhome.db.MatterConfigDeviceInfo;
import com.vivo.vhome.db.FixedRemoteKeyInfo;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.db.SceneActionInfo;
import com.vivo.vhome.db.StarCardInfo;
import com.vivo.vhome.db.StoreSearchInfo;
import com.vivo.vhome.discover.ai.AISdkHelper;
import com.vivo.vhome.hiboard.HiboardCardUtils;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.mentalHealth.bean.PaperInfoData;
import com.vivo.vhome.mentalHealth.bean.ExamData;
import com.vivo.vhome.scene.SceneSupportManager;
import com.vivo.vhome.push.vivo.TransmissionResponse;
import com.vivo.vhome.scene.model.BaseRecommendSceneInfo;
import com.vivo.vhome.scene.model.CategoriesBean;
import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.scene.model.SceneCondition;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.server.ServerApi;
import com.vivo.vhome.server.ApiUrls;
import com.vivo.vhome.server.response.EnvironmentDevice;
import com.vivo.vhome.server.response.AtomicDevice;
import com.vivo.vhome.server.response.FunctionData;
import com.vivo.vhome.server.response.HouseEnvironmentBean;
import com.vivo.vhome.server.response.RecipeBean;
import com.vivo.vhome.server.response.SceneSupportData;
import com.vivo.vhome.server.response.ValueData;
import com.vivo.vhome.server.response.ValueInfo;
import com.vivo.vhome.share.ShareHelper;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.CollectionUtils2;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.LogUtils2;
import com.vivo.vhome.utils.NetworkUtils;
import com.vivo.vhome.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds analytics events and sends each one to two SDKs, VivoDataReport and the vcode Tracker, on
 * HeavyWorkerThread. While StringUtils.isReportDisabled() is true, events are queued and wait for
 * flushQueuedReports instead of being sent.
 */
public class DataReportHelper {
    private static final String TAG = "DataReportHelper";
    /**
     * Read once when the class loads; a later change to ApiUrls' debug state does not affect
     * logging here.
     */
    private static final boolean DEBUG = ApiUrls.isDebug();

    /**
     * 投屏事件
     */
    public static void reportNfcCastcreen(int action, DeviceInfo deviceInfo) {
        // deviceInfo is read with no null check, so callers must pass a device. action is sent
        // under type as its decimal string.
        Map<String, String> param = new HashMap<>();
        param.put("type", String.valueOf(action));
        param.put("dv_bd", deviceInfo.getManufacturerName());
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportNfcCastcreen] " + param);
        }
        // This is a common single event: the start is this call's clock reading and the duration
        // is "0". reportVcodeSingleEvent later parses both strings back to longs for the vcode
        // copy.
        reportCommonSingleEvent("00044|069", "A11|10044", String.valueOf(System.currentTimeMillis()), String.valueOf(0L), param);
    }

    /**
     * 跳转账号
     */
    public static void reportToVivoAccount(String from) {
        Map<String, String> param = new HashMap<>();
        // getAppFromCode turns the caller's source name into a numeric code; for example "push"
        // gives "6". A null, empty or unknown name gives "1".
        param.put("app_from", getAppFromCode(from));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportToVivoAccount] " + param);
        }
        // Same single-event shape as the cast report: the current time as start, "0" as duration,
        // and a params map that the worker thread extends later.
        reportCommonSingleEvent("00008|069", "A11|10008", String.valueOf(System.currentTimeMillis()), String.valueOf(0L), param);
    }

    /**
     * 登录成功
     */
    public static void reportAccountLoginSuc(String from) {
        Map<String, String> param = new HashMap<>();
        // Uses the same source mapping as reportToVivoAccount, so a login and the jump that led to
        // it carry matching app_from codes.
        param.put("app_from", getAppFromCode(from));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAccountLoginSuc] " + param);
        }
        reportCommonSingleEvent("00009|069", "A11|10009", String.valueOf(System.currentTimeMillis()), String.valueOf(0L), param);
    }

    /**
     * 【运动首页】曝光
     */
    public static void reportSportActivityExposure() {
        // No params map is built here. reportCommonTraceEvent creates one on the worker thread
        // that holds only appVersionName and a fresh uuid.
        String eventId = "074|001|02|069";
        String vcodeEventId = "A11|74|1|7";
        // The event is handed off before the debug log is written; this order does not change what
        // is sent.
        reportCommonTraceEvent(eventId, vcodeEventId);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSportActivityExposure]");
        }
    }

    /**
     * 【运动首页】点击
     */
    public static void reportSportDeviceClick(DeviceInfo deviceInfo) {
        String eventId = "074|002|01|069";
        String vcodeEventId = "A11|74|2|10";
        Map<String, String> params = new HashMap<>();
        // dv_ty carries the class name and dv_bd the manufacturer name, the pair most device
        // reports in this class use. deviceInfo must be non-null.
        params.put("dv_ty", deviceInfo.getClassName());
        params.put("dv_bd", deviceInfo.getManufacturerName());

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSportDeviceClick] " + params);
        }
        // Returns as soon as the task is posted to HeavyWorkerThread. The map is extended with
        // appVersionName and uuid later, on that thread, so the caller must not reuse it.
        reportCommonTraceEventWithParams(eventId, vcodeEventId, params);
    }

    /**
     * 【推荐设备】曝光
     */
    public static void reportRecommendDeviceExposure(DeviceInfo deviceInfo) {
        String eventId = "073|001|02|069";
        String vcodeEventId = "A11|73|1|7";
        Map<String, String> params = new HashMap<>();
        // Same two device fields as the sport device click, under the recommend-device exposure
        // ids; deviceInfo is not checked for null.
        params.put("dv_ty", deviceInfo.getClassName());
        params.put("dv_bd", deviceInfo.getManufacturerName());

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportRecommendDeviceExposure] " + params);
        }
        reportCommonTraceEventWithParams(eventId, vcodeEventId, params);
    }

    /**
     * 【推荐设备】点击
     */
    public static void reportRecommendDeviceClick(int direct) {
        String eventId = "073|002|01|069";
        String vcodeEventId = "A11|73|2|10";
        Map<String, String> params = new HashMap<>();
        // direct is sent as but_cli exactly as passed, with no range check.
        params.put("but_cli", String.valueOf(direct));

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportRecommendDeviceClick] " + params);
        }
        reportCommonTraceEventWithParams(eventId, vcodeEventId, params);
    }

    /**
     * 配置进度
     */
    public static void reportConfigNetWork(DeviceInfo deviceInfo,
                                           String taskId, String event, String eventTime, String data, int from) {
        Map<String, String> param = new HashMap<>();
        // Every getter is called on deviceInfo without a null check, so a null device throws
        // before anything is queued or sent.
        param.put("dv_bd", deviceInfo.getManufacturerName());
        param.put("dv_ty", deviceInfo.getClassName());
        param.put("dy_id", deviceInfo.getNameEn());
        param.put("product_id", deviceInfo.getProductId());
        // taskId, event, eventTime and data are copied through untouched; a null argument becomes
        // a null value in the map.
        param.put("task_id", taskId);
        param.put("event", event);
        param.put("event_time", eventTime);
        param.put("data", data);
        // from is stored as its decimal string, for example 3 becomes "3".
        param.put("from", String.valueOf(from));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportConfigNetWork] " + param);
        }
        // String.valueOf(0) supplies the duration "0". The start is the moment of this call, not
        // the caller's eventTime, which travels only as a param.
        reportCommonSingleEvent("00017|069",
                "A11|10017", String.valueOf(System.currentTimeMillis()), String.valueOf(0), param);
    }

    /**
     * Reports an unbind button choice as a common single event with the current time and a zero
     * duration. tipe is always "1" and dv_ty always "tv", whatever the device's class; the brand,
     * English name and product id come from deviceInfo, which must be non-null.
     */
    public static void reportNfcUnbind(int btnName, DeviceInfo deviceInfo) {
        Map<String, String> param = new HashMap<>();
        param.put("tipe", "1");
        param.put("btn_name", String.valueOf(btnName));
        param.put("dv_bd", deviceInfo.getManufacturerName());
        param.put("dv_ty", "tv");
        param.put("dy_id", deviceInfo.getNameEn());
        param.put("product_id", deviceInfo.getProductId());
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportNfcUnbind] " + param);
        }
        reportCommonSingleEvent("00015|069",
                "A11|10015", String.valueOf(System.currentTimeMillis()), String.valueOf(0), param);
    }

    /**
     * ai推荐设备 曝光
     */
    public static void reportAIDeviceRecommend(long productId) {
        // eventId goes to VivoDataReport and vcodeEventId to the vcode Tracker. The two strings
        // are set independently and need not share numbers, as here.
        String eventId = "086|001|02|069";
        String vcodeEventId = "A11|87|1|7";
        Map<String, String> params = new HashMap<>();
        // The long product id is sent as its decimal text, for example 1024 becomes "1024".
        params.put("product_id", String.valueOf(productId));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAIDeviceRecommend] " + params);
        }
        reportCommonTraceEventWithParams(eventId, vcodeEventId, params);
    }

    /**
     * 分享点击
     */
    public static void reportShareClick(OperationCardInfo info, String from) {
        Map<String, String> params = new HashMap<>();
        // from_mod starts at "3" and from_pos at "", and they keep these values for any from other
        // than "0" to "3".
        String fromMod = "3";
        String fromPos = "";
        int mFrom;
        // The mapping takes two steps. from "0" gives from_mod "2" with an empty from_pos; "1",
        // "2" or "3" give from_mod "1" and copy from into from_pos. A null from throws
        // NullPointerException, because a switch on a String calls hashCode.
        switch (from) {
            case "0":
                mFrom = 0;
                break;
            case "1":
                mFrom = 1;
                break;
            case "2":
                mFrom = 2;
                break;
            case "3":
                mFrom = 3;
                break;
            default:
                mFrom = -1;
                break;
        }
        // The empty default keeps the initial "3" and "". For example, from "9" sends from_mod "3"
        // and from_pos "".
        switch (mFrom) {
            case 0:
                fromMod = "2";
                break;
            case 1:
            case 2:
            case 3:
                fromMod = "1";
                fromPos = from;
                break;
            default:
        }
        // The key "from" carries info's action type, not the from argument, which only steers
        // from_mod and from_pos. info must be non-null.
        params.put("from", info.getActionType());
        params.put("from_mod", fromMod);
        params.put("from_pos", fromPos);
        // id is the card's snapshot id exactly as returned, with no String.valueOf, so a null id
        // stays a null entry.
        params.put("id", info.getCardSnapShotId());
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportShareClick] " + params);
        }
        reportCommonTraceEventWithParams("088|004|01|069", "A11|89|3|10", params);
    }

    /**
     * H5分享的曝光
     */
    public static void reportH5ShareExposure(String from, String pos, String id) {
        Map<String, String> params = new HashMap<>();
        String fromMod = "3";
        String fromPos = "";
        int mFrom;
        // Same two-step mapping as reportShareClick, driven here by pos; pos must be non-null for
        // the switch.
        switch (pos) {
            case "0":
                mFrom = 0;
                break;
            case "1":
                mFrom = 1;
                break;
            case "2":
                mFrom = 2;
                break;
            case "3":
                mFrom = 3;
                break;
            default:
                mFrom = -1;
        }
        switch (mFrom) {
            case 0:
                fromMod = "2";
                break;
            case 1:
            case 2:
            case 3:
                fromMod = "1";
                fromPos = pos;
                break;
            default:
        }
        // The caller's from is sent verbatim; only pos feeds the from_mod and from_pos mapping.
        params.put("from", from);
        params.put("from_mod", fromMod);
        params.put("from_pos", fromPos);
        params.put("id", id);

        // Codes are added for each share app installed (ShareHelper's types): 1 adds 1 and 2, 4
        // adds 3, and 2 adds 4 and 5. With only apps 1 and 2 installed, list is "[1,2,4,5]".
        List<Integer> resultList = new ArrayList<>();
        if (ShareHelper.isAppInstalled(1)) {
            resultList.add(1);
            resultList.add(2);
        }
        if (ShareHelper.isAppInstalled(4)) {
            resultList.add(3);
        }
        if (ShareHelper.isAppInstalled(2)) {
            resultList.add(4);
            resultList.add(5);
        }
        // Gson turns the Integer list into a JSON array string. With only type 4 installed it is
        // "[3]"; with none installed it is "[]".
        params.put("list", new Gson().toJson(resultList));

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportH5ShareExposure] " + params);
        }
        reportCommonTraceEventWithParams("088|005|02|069", "A11|89|2|7", params);
    }

    /**
     * H5分享渠道的点击
     */
    public static void reportH5ShareChannelClick(String from, String pos, String shareName) {
        Map<String, String> params = new HashMap<>();
        String fromMod = "3";
        String fromPos = "";
        int mFrom;
        // The mapping is the same as in reportH5ShareExposure: pos "0" gives from_mod "2", "1" to
        // "3" give "1" plus from_pos, and anything else gives "3".
        switch (pos) {
            case "0":
                mFrom = 0;
                break;
            case "1":
                mFrom = 1;
                break;
            case "2":
                mFrom = 2;
                break;
            case "3":
                mFrom = 3;
                break;
            default:
                mFrom = -1;
        }
        switch (mFrom) {
            case 0:
                fromMod = "2";
                break;
            case 1:
            case 2:
            case 3:
                fromMod = "1";
                fromPos = pos;
                break;
            default:
        }
        params.put("from", from);
        params.put("from_mod", fromMod);
        params.put("from_pos", fromPos);
        // shareName is passed through as given. Unlike the exposure event, no list of installed
        // apps is added.
        params.put("share_name", shareName);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportH5ShareChannelClick] " + params);
        }
        reportCommonTraceEventWithParams("088|005|01|069", "A11|89|2|10", params);
    }

    /**
     * 上报新品通知
     */
    public static void reportNewProduct(String noticeId, String devType) {
        Map<String, String> params = new HashMap<>();
        params.put("notice_id", noticeId);
        // devType is normalised so that null or empty becomes "". noticeId gets no such guard and
        // may go in as null.
        params.put("dv_ty", TextUtils.isEmpty(devType) ? "" : devType);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportNewProduct] " + params);
        }
        reportCommonSingleEvent("00022|069",
                "A11|10022",
                String.valueOf(System.currentTimeMillis()), String.valueOf(0), params);
    }

    /**
     * 点击新品通知按钮
     */
    public static void reportNewProductClick(String noticeId, int btnName, String devType) {
        Map<String, String> params = new HashMap<>();
        params.put("notice_id", noticeId);
        // Concatenating with "" gives the same decimal text String.valueOf would, for example 2
        // becomes "2".
        params.put("button", "" + btnName);
        params.put("dv_ty", TextUtils.isEmpty(devType) ? "" : devType);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportNewProductClick] " + params);
        }
        reportCommonSingleEvent("00023|069",
                "A11|10023",
                String.valueOf(System.currentTimeMillis()), String.valueOf(0), params);
    }

    /**
     * 引导浮层按钮点击事件
     */
    public static void reportGuideFloatClick(int buttonType, int guideStep) {
        Map<String, String> params = new HashMap<>();
        // Both ints go out as decimal strings with no range check: buttonType under btn_type and
        // guideStep under guide_step.
        params.put("btn_type", String.valueOf(buttonType));
        params.put("guide_step", String.valueOf(guideStep));

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportGuideFloatClick]" + params);
        }
        // This is a common trace with params; the vcode id follows its own numbering, apart from
        // the VivoDataReport id.
        reportCommonTraceEventWithParams("087|001|01|069",
                "A11|88|1|10", params);

    }

    /**
     * 引导浮层曝光事件
     */
    public static void reportGuideFloatExplose(int guideStep) {
        Map<String, String> params = new HashMap<>();
        // Exposure sends only the step; the click report above also adds the button type.
        params.put("guide_step", String.valueOf(guideStep));

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportGuideFloatExplose]" + params);
        }
        reportCommonTraceEventWithParams("087|001|02|069",
                "A11|88|1|9", params);
    }

    /**
     * Tab页选择点击事件
     */
    public static void reportTabClick(int tabId) {
        Map<String, String> params = new HashMap<>();
        // tabId is stored under bt_name as given.
        params.put("bt_name", String.valueOf(tabId));

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportTabClick]" + params);
        }
        reportCommonTraceEventWithParams("001|019|01|069",
                "A11|1|19|10", params);
    }

    /**
     * 点击banner事件
     */
    public static void reportBannerClick(String name, OperationCardInfo info) {
        Map<String, String> params = new HashMap<>();
        params.put("type", name);
        // info must be non-null. String.valueOf turns a null snapshot id into the text "null"
        // rather than a null entry.
        params.put("bannerid", String.valueOf(info.getCardSnapShotId()));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportBannerClick]" + params);
        }
        // name goes under type, so the banner kind is whatever label the caller passes.
        reportCommonTraceEventWithParams("088|001|01|069",
                "A11|89|1|10", params);
    }

    /**
     * banner 曝光
     */
    public static void reportBannerExposure(OperationCardInfo info) {
        Map<String, String> params = new HashMap<>();
        // Only the snapshot id is sent; the click report above adds a type label as well.
        params.put("bannerid", String.valueOf(info.getCardSnapShotId()));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportBannerExposure]" + params);
        }
        reportCommonTraceEventWithParams("088|001|02|069",
                "A11|89|1|7", params);
    }

    /**
     * 智能点击事件
     */
    public static void reportSceneRecommendTabClick() {
        // The map is empty when posted, but reportCommonTraceEventWithParams still puts
        // appVersionName and uuid into it, so the event is not bare.
        Map<String, String> params = new HashMap<>();

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSceneRecommendClick]" + params);
        }
        reportCommonTraceEventWithParams("071|002|01|069",
                "A11|84|1|10", params);
    }

    /**
     * 智能曝光事件
     */
    public static void reportSceneRecommendTabExposure() {
        // Exposure counterpart of the tab click. It too posts a map that gains only the two common
        // fields.
        Map<String, String> params = new HashMap<>();

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSceneRecommendExposure]" + params);
        }
        reportCommonTraceEventWithParams("071|002|02|069",
                "A11|84|1|7", params);
    }

    /**
     * 我的tab页添加设备按钮曝光事件
     */
    public static void reportMyTabAddIconExposure() {
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportMyTabAddIconExposure]");
        }
        // On the jump trace path, VivoDataReport receives a TraceEvent of kind 2 instead of kind
        // 1; nothing else differs from the common path.
        reportJumpTraceEvent(
                "018|011|02|069",
                "A11|18|10|7");
    }

    /**
     * 我的tab页添加设备按钮点击事件
     */
    public static void reportMyTabAddIconClick() {
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportMyTabAddIconClick]");
        }
        // Sent through the jump path with no params map; only the event ids differ from the
        // exposure report above.
        reportJumpTraceEvent(
                "018|011|01|069",
                "A11|18|10|10");
    }

    /**
     * 室内环境点击
     */
    public static void reportEnvironmentDeviceClick(EnvironmentDevice environmentDevice) {
        // A null device returns without reporting or queuing anything.
        if (null == environmentDevice) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        int type;
        // getEnvironmentName() must be non-null, because equals is called on it. "temperature"
        // maps to type 2, "humidity" to type 1, and any other name returns without reporting.
        if (environmentDevice.getEnvironmentName().equals("temperature")) {
            type = 2; //温度
        } else if (environmentDevice.getEnvironmentName().equals("humidity")) {
            type = 1; // 湿度
        } else {
            return;
        }
        // The device id is passed through String.valueOf, so a null id becomes "null".
        params.put("dv_id", String.valueOf(environmentDevice.getDeviceId()));
        params.put("type", String.valueOf(type));

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportEnvironmentDeviceClick]" + params);
        }
        reportCommonTraceEventWithParams("090|001|01|069",
                "A11|91|1|10", params);
    }

    /**
     * 室内环境卡片点击
     */
    public static void reportEnvironmentCardClick(HouseEnvironmentBean temperature,
                                                  HouseEnvironmentBean humidity) {
        Map<String, String> params = new HashMap<>();
        List<Map<String, Object>> environment = new ArrayList<>();
        // Builds one JSON object per non-null reading: key_type 2 for temperature and 1 for
        // humidity, with the reading's value and source device id. With both readings null the
        // array is "[]", and it is still sent here.
        if (temperature != null) {
            Map<String, Object> param = new HashMap<>();
            param.put("key_type", 2);
            param.put("key_value", temperature.getValue());
            param.put("dv_id", temperature.getSourceDeviceId());
            environment.add(param);
        }
        if (humidity != null) {
            Map<String, Object> param = new HashMap<>();
            param.put("key_type", 1);
            param.put("key_value", humidity.getValue());
            param.put("dv_id", humidity.getSourceDeviceId());
            environment.add(param);
        }
        // Gson writes key_type as a JSON number and each value in the JSON form of its type, while
        // the outer map holds only strings.
        params.put("environment", new Gson().toJson(environment));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportEnvironmentDeviceClick]" + params);
        }
        reportCommonTraceEventWithParams("001|021|01|069",
                "A11|1|20|10", params);
    }

    /**
     * 首页环境卡片曝光
     */
    public static void reportHomeEnvironmentExposure(HouseEnvironmentBean temperature,
                                                     HouseEnvironmentBean humidity) {
        Map<String, String> params = new HashMap<>();
        List<Map<String, Object>> environment = new ArrayList<>();
        if (temperature != null) {
            Map<String, Object> param = new HashMap<>();
            param.put("key_type", 2);
            param.put("key_value", temperature.getValue());
            param.put("dv_id", temperature.getSourceDeviceId());
            environment.add(param);
        }
        if (humidity != null) {
            Map<String, Object> param = new HashMap<>();
            param.put("key_type", 1);
            param.put("key_value", humidity.getValue());
            param.put("dv_id", humidity.getSourceDeviceId());
            environment.add(param);
        }
        // Unlike the card click above, exposure is skipped when neither reading exists. Humidity
        // alone still sends a one-element array.
        if (environment.size() < 1) {
            return;
        }

        params.put("environment", new Gson().toJson(environment));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportHomeEnvironmentExposure]" + params);
        }
        reportCommonTraceEventWithParams("001|021|02|069",
                "A11|1|20|7", params);
    }

    /**
     * 点击首页虚拟设备置顶列表展开/收起
     */
    public static void reportVirDeviceDropDownClick(boolean isOpen) {
        Map<String, String> params = new HashMap<>();
        // isOpen true sends status "2"; false sends "1".
        params.put("status", String.valueOf(isOpen ? 2 : 1));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportVirDeviceDropDownClick]" + params);
        }
        reportCommonTraceEventWithParams("001|020|01|069",
                "A11|1|21|10", params);

    }

    /**
     * 上报开始打开app的时间
     */
    public static void reportApplicationStart(long startTime) {
        Map<String, String> params = new HashMap<>();
        // startTime is sent as a param. The event's own start is the time of this call, not
        // startTime.
        params.put("starttime", String.valueOf(startTime));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportApplicationStart] " + params);
        }
        // On the immediate single path, VivoDataReport gets onSingleImmediateEvent instead of the
        // delayed call. While reporting is disabled it is queued as type 4, like any other event.
        reportImmediateSingleEvent("00024|069",
                "A11|10024", String.valueOf(System.currentTimeMillis()), String.valueOf(0), params);
    }

    /**
     * 点击我的设置页面
     */
    public static void reportSettingsClick() {
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSettingsClick]");
        }
        // Jump trace with no params.
        reportJumpTraceEvent("018|012|01|069",
                "A11|18|12|10");
    }


    /**
     * 点击设置页面的item
     *
     * @param status 关闭或者开启开关
     */
    public static void reportSettingsItemClick(boolean status, String type) {
        Map<String, String> params = new HashMap<>();
        if (status) {
            // status true gives "1" and false gives "0"; type names the settings item and is
            // passed through.
            params.put("status", "1");
        } else {
            params.put("status", "0");
        }
        params.put("type", type);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSettingsItemClick]" + params);
        }
        reportCommonTraceEventWithParams("018|013|01|069",
                "A11|18|11|10", params);
    }

    /**
     * 编辑家庭名称
     */
    public static void reportEditHomeName() {
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportEditHomeName]");
        }
        // Common trace with no params; the worker task adds appVersionName and uuid.
        reportCommonTraceEvent("015|002|01|069",
                "A11|15|2|10");
    }

    /**
     * 系统推送到达上报
     * @param messageId 消息id
     */
    public static void reportSystemPushArrived(String messageId) {
        Map<String, String> params = new HashMap<>();
        // messageId is copied as given, so a null id becomes a null value.
        params.put("message_id", messageId);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSystemPushArrived] " + params);
        }
        // Arrival is a common single event; the click report below uses the same shape under the
        // next event id.
        reportCommonSingleEvent("00026|069",
                "A11|10026",
                String.valueOf(System.currentTimeMillis()), String.valueOf(0), params);
    }

    /**
     * 系统推送通知栏点击上报
     *
     * @param messageId 消息id
     */
    public static void reportSystemPushClicked(String messageId) {
        Map<String, String> params = new HashMap<>();
        // Uses the same message_id param as the arrival report, so the two events can be matched.
        params.put("message_id", messageId);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSystemPushClicked] " + params);
        }
        reportCommonSingleEvent("00027|069",
                "A11|10027",
                String.valueOf(System.currentTimeMillis()),
                String.valueOf(0), params);
    }

    /**
     * 验机页加载成功
     */
    public static void reportSpecDevPageSuccess(DeviceInfo deviceInfo, int addType) {
        // A null device ends the call with nothing reported or queued.
        if (deviceInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("dv_bd", deviceInfo.getManufacturerName());
        // addType is converted with getAddTypeCode before sending, for example 0 becomes 4 and 2
        // becomes 3.
        params.put("add_ty", String.valueOf(getAddTypeCode(addType)));
        params.put("dv_ty", deviceInfo.getClassName());
        params.put("dy_id", deviceInfo.getNameEn());
        params.put("product_id", deviceInfo.getProductId());
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSpecDevPageSucess] " + params);
        }
        // Sent through the jump path with params.
        reportJumpTraceEventWithParams("076|001|294|069",
                "A11|76|1|256", params);
    }

    /**
     * 运营的曝光
     */
    public static void reportOperationPageExposure(String mFrom, OperationCardInfo bannerCardInfo) {
        Map<String, String> params = new HashMap<>();
        String fromMod = "3";
        String fromPos = "";
        int from;
        // Same mapping as reportShareClick, applied to mFrom: "0" gives from_mod "2"; "1" to "3"
        // give "1" plus from_pos; other values keep "3" and "". mFrom must be non-null.
        switch (mFrom) {
            case "0":
                from = 0;
                break;
            case "1":
                from = 1;
                break;
            case "2":
                from = 2;
                break;
            case "3":
                from = 3;
                break;
            default:
                from = -1;
                break;
        }

        switch (from) {
            case 0:
                fromMod = "2";
                break;
            case 1:
            case 2:
            case 3:
                fromMod = "1";
                fromPos = mFrom;
                break;
            default:
                break;
        }
        params.put("from_mod", fromMod);
        params.put("from_pos", fromPos);
        // bannerCardInfo must be non-null; its snapshot id and title are stored as returned.
        params.put("id", bannerCardInfo.getCardSnapShotId());
        params.put("name", bannerCardInfo.getTitle());

        // startTime is this call's time and endTime is "0". They become the start and duration
        // strings of the single event.
        String startTime = Long.toString(System.currentTimeMillis());
        String endTime = Long.toString(0L);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportOperationPageExposure] " + params);
        }

        reportCommonSingleEvent("00025|069",
                "A11|10025",
                startTime, endTime, params);
    }

    /**
     * 授权卡片曝光
     */
    public static void reportAuthViewExposure() {
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAuthViewExposure] ");
        }
        // Sent through the common trace path with no params.
        reportCommonTraceEvent("001|022|02|069", "A11|1|22|7");
    }

    /**
     * 授权卡片点击
     */
    public static void reportAuthViewClick() {
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAuthViewClick] ");
        }
        // Click counterpart of the exposure above, also with no params.
        reportCommonTraceEvent("001|022|01|069", "A11|1|22|10");
    }

    /**
     * 打开授权页面的日志上报
     */
    public static void reportOpenAuthPage(int mFrom) {
        Map<String, String> params = new HashMap<>();
        // from starts at 2. mFrom 8 turns it into 1 and mFrom 9 into 3; any other value, for
        // example 5, sends "2".
        int from = 2;
        if (mFrom == 8) {
            from = 1;
        } else if (mFrom == 9) {
            from = 3;
        }
        params.put("from", String.valueOf(from));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportOpenAuthPage] " + params);
        }
        reportCommonTraceEventWithParams("091|001|02|069",
                "A11|50|3|7", params);
    }

    /**
     * 完成授权页面的日志上报
     */
    public static void reportFinishAuthPage(int type, String cpName, String result) {
        Map<String, String> params = new HashMap<>();
        // type, cpName and result are sent as given. The boolean overload below produces a result
        // of "1" or "0" and calls this method.
        params.put("type", String.valueOf(type));
        params.put("cp_name", cpName);
        params.put("result", result);

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportFinishAuthPage] " + params);
        }
        reportCommonSingleEvent("00028|069",
                "A11|10028", String.valueOf(System.currentTimeMillis()), String.valueOf(0), params);
    }

    /**
     * Boolean form of the report above: success true becomes result "1" and false becomes "0",
     * then the string overload sends the event.
     */
    public static void reportFinishAuthPage(int type, String cpName, boolean success) {
        reportFinishAuthPage(type, cpName, success ? "1" : "0");
    }

    /**
     * 点击权限申请弹框
     */
    public static void reportPermissionResult(int lastPage, int pop, boolean isAllow) {
        Map<String, String> params = new HashMap<>();
        // isAllow true sends but_name 1; false sends 2.
        int butName = isAllow ? 1 : 2;
        params.put("last_page", String.valueOf(lastPage));
        params.put("popup", String.valueOf(pop));
        params.put("but_name", String.valueOf(butName));

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportPermissionResult] " + params);
        }
        reportCommonTraceEventWithParams("019|001|01|069",
                "A11|19|1|10", params);
    }

    /**
     * 权限打开跳转至手机系统设置页点击
     *
     * @param butPosition 按钮的位置 0 左边   1右边
     */
    public static void reportPermissionSettingClick(int pop, int butPosition) {
        Map<String, String> params = new HashMap<>();
        // butPosition 0 maps to but_name 1 and any other position maps to 2, for example 1 becomes
        // 2.
        int butName = (butPosition == 0 ? 1 : 2);

        params.put("popup", String.valueOf(pop));
        params.put("but_name", String.valueOf(butName));

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportPermissionSettingClick] " + params);
        }
        reportCommonSingleEvent("00032|069",
                "A11|10032",
                String.valueOf(System.currentTimeMillis()), String.valueOf(0), params);
    }

    /**
     * 点击个人隐私页按钮
     */
    public static void reportUserPrivacyViewClick(int butName) {
        Map<String, String> params = new HashMap<>();
        // The parameter is reassigned: 1 stays 1, and every other value, 0 included, becomes 2.
        butName = (butName == 1 ? 1 : 2);
        params.put("but_name", String.valueOf(butName));

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportUserPrivacyViewClick] " + params);
        }
        reportCommonSingleEvent("00029|069",
                "A11|10029",
                String.valueOf(System.currentTimeMillis()), String.valueOf(0), params);
    }

    /**
     * 场景页面曝光
     */
    public static void reportSceneVisit() {
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSceneVisit] ");
        }
        // Common trace with no params.
        reportCommonTraceEvent("070|002|02|069",
                "A11|70|2|7");
    }

    /**
     * 场景模块入口卡片曝光事件
     */
    public static void reportSceneCardExposure(int type, String uid, SceneData data) {
        Map<String, String> params = new HashMap<>();
        // type is always sent; the remaining fields need non-null data.
        params.put("type", String.valueOf(type));

        if (data != null) {
            params.put("status", String.valueOf(data.getEnable()));

            long id = data.getSceneId();
            // For a BaseRecommendSceneInfo, the card id is its recommend scene id instead of the
            // scene id.
            if (data instanceof BaseRecommendSceneInfo) {
                id = ((BaseRecommendSceneInfo) data).getRecommendSceneId();
            }
            params.put("cardid", String.valueOf(id));

            // Item type 2 skips the device lookup entirely, so such cards carry no dv_info key.
            if (data.getItemType() != 2) {
                ArrayList<DeviceInfo> deviceList = new ArrayList<>();
                List<DevicesBean> controlList = data.getControlDeviceBean();
                if (controlList != null && controlList.size() > 0) {
                    // DbUtils.loadDeviceList runs on the calling thread, before anything is posted
                    // to the worker.
                    ArrayList<DeviceInfo> list = DbUtils.loadDeviceList(uid);
                    for (DevicesBean devicesBean : controlList) {
                        // The inner loop stops at the first local device whose uid equals the
                        // bean's device id, so each bean adds at most one device and an unmatched
                        // bean adds none.
                        for (DeviceInfo info : list) {
                            if (TextUtils.equals(info.getDeviceUid(), devicesBean.getDeviceId())) {
                                deviceList.add(info);
                                break;
                            }
                        }
                    }
                }
                // Each matched device becomes a map of cp device id, class, manufacturer and cp
                // device type, in bean order. For example, three beans with two matches give a
                // two-element JSON array.
                List<Map<String, String>> deviceInfoList = new ArrayList<>();
                for (int i = 0; i < deviceList.size(); i++) {
                    DeviceInfo deviceInfo = deviceList.get(i);
                    Map<String, String> deviceInfoMap = new HashMap<>();
                    deviceInfoMap.put("dv_id", deviceInfo.getCpDeviceId());
                    deviceInfoMap.put("dv_ty", deviceInfo.getClassName());
                    deviceInfoMap.put("dv_bd", deviceInfo.getManufacturerName());
                    deviceInfoMap.put("dv_ty_id", deviceInfo.getCpDeviceType());
                    deviceInfoList.add(deviceInfoMap);
                }
                params.put("dv_info", new Gson().toJson(deviceInfoList));
            }
        }
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSceneCardExposure] " + params);
        }
        reportCommonTraceEventWithParams("070|003|02|069",
                "A11|70|3|7", params);
    }

    /**
     * 场景模块入口卡片点击事件
     */
    public static void reportSceneCardClick(int type, SceneData data, String uid) {
        // Passes from as null, which leaves the from key out of the event.
        reportSceneCardClick(type, data, uid, null);
    }

    /**
     * from, where given, tells which part of the card was clicked.
     */
    public static void reportSceneCardClick(int type, SceneData data, String uid, String from) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        // from is added only when it is non-null.
        if (from != null) {
            params.put("from", from);
        }

        if (data != null) {
            params.put("status", String.valueOf(data.getEnable()));

            // Same card id rule as the exposure report: recommend scenes send their recommend
            // scene id.
            long id = data.getSceneId();
            if (data instanceof BaseRecommendSceneInfo) {
                id = ((BaseRecommendSceneInfo) data).getRecommendSceneId();
            }
            params.put("cardid", String.valueOf(id));

            if (data.getItemType() != 2) {
                ArrayList<DeviceInfo> deviceList = new ArrayList<>();
                List<DevicesBean> controlList = data.getControlDeviceBean();
                if (controlList != null && controlList.size() > 0) {
                    // Devices are loaded for AccountManager's current user id; the uid parameter
                    // is not read in this overload.
                    ArrayList<DeviceInfo> list = DbUtils.loadDeviceList(AccountManager.getInstance().getUserId());
                    for (DevicesBean devicesBean : controlList) {
                        for (DeviceInfo info : list) {
                            if (TextUtils.equals(info.getDeviceUid(), devicesBean.getDeviceId())) {
                                deviceList.add(info);
                                break;
                            }
                        }
                    }
                }
                List<Map<String, String>> deviceInfoList = new ArrayList<>();
                for (int i = 0; i < deviceList.size(); i++) {
                    DeviceInfo deviceInfo = deviceList.get(i);
                    Map<String, String> deviceInfoMap = new HashMap<>();
                    deviceInfoMap.put("dv_id", deviceInfo.getCpDeviceId());
                    deviceInfoMap.put("dv_ty", deviceInfo.getClassName());
                    deviceInfoMap.put("dv_bd", deviceInfo.getManufacturerName());
                    deviceInfoMap.put("dv_ty_id", deviceInfo.getCpDeviceType());
                    deviceInfoList.add(deviceInfoMap);
                }
                // dv_info has the same JSON list shape as the one the exposure report sends.
                params.put("dv_info", new Gson().toJson(deviceInfoList));
            }
        }
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSceneCardClick] " + params);
        }
        reportCommonTraceEventWithParams("070|003|01|069",
                "A11|70|3|10", params);
    }

    /**
     * 场景无设备曝光
     */
    public static void reportSceneNoDeviceExposure() {
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSceneNoDeviceExposure] ");
        }
        // Common trace with no params.
        reportCommonTraceEvent("093|001|02|069",
                "A11|93|1|7");
    }

    /**
     * 场景类型选择页面曝光
     */
    public static void reportSceneCreateExposure(int from) {
        Map<String, String> params = new HashMap<>();
        // from 0 sends "2" and any other value sends "1"; the other scene-create reports use the
        // same rule.
        params.put("from", from == 0 ? "2" : "1");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSceneCreateExposure] " + params);
        }
        reportCommonTraceEventWithParams("011|001|02|069",
                "A11|11|1|7", params);
    }

    /**
     * 场景类型选择页面点击
     */
    public static void reportSceneCreateClick(int from, int scene_type) {
        Map<String, String> params = new HashMap<>();
        params.put("from", from == 0 ? "2" : "1");
        // scene_type is sent under type as its decimal string.
        params.put("type", String.valueOf(scene_type));

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSceneCreateClick] " + params);
        }
        reportCommonTraceEventWithParams("011|003|01|069",
                "A11|11|3|10", params);
    }

    /**
     * 场景-热门商品场景曝光
     */
    public static void reportSceneRecommendPopularExposure(int type, CategoriesBean mProduct) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));

        // A null product leaves dv_ty and url out; type is sent regardless.
        if (mProduct != null) {
            params.put("dv_ty", mProduct.getProductTypeName());
            params.put("url", mProduct.getPurchaseLink());
        }

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSceneRecommendPopularExposure] " + params);
        }
        reportCommonTraceEventWithParams("094|001|02|069",
                "A11|94|1|7", params);
    }

    /**
     * 场景-热门商品场景点击购买
     */
    public static void reportSceneRecommendPopularBuyClick(int type, CategoriesBean mProduct) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));

        // Same fields as the exposure above; only the event ids differ.
        if (mProduct != null) {
            params.put("dv_ty", mProduct.getProductTypeName());
            params.put("url", mProduct.getPurchaseLink());
        }

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSceneRecommendPopularBuyClick] " + params);
        }
        reportCommonTraceEventWithParams("094|002|01|069",
                "A11|94|1|10", params);
    }

    /**
     * 场景创建步骤上报
     */
    public static void reportSceneCreateStep(int from, int step, SceneData data) {
        Map<String, String> params = new HashMap<>();
        // from 0 gives "2" and anything else gives "1"; step is the caller's number.
        params.put("from", from == 0 ? "2" : "1");
        params.put("step", String.valueOf(step));

        // type and setting come from the scene type. For example, type 3 gives type "2" and
        // setting "1", while type 4 gives type "1" and setting "".
        if (data != null) {
            params.put("type", getSceneTypeCode(data.getSceneType()));
            params.put("setting", getSceneSettingCode(data.getSceneType()));
        }

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSceneCreateStep] " + params);
        }
        reportCommonSingleEvent("00036|069",
                "A11|10036",
                String.valueOf(System.currentTimeMillis()), String.valueOf(0), params);
    }

    /**
     * 保存场景成功
     */
    public static void reportSceneCreateSave(int from, int cre_type, SceneData data, String uid) {
        // data must be non-null: unlike reportSceneCreateStep, this method reads it with no check.
        Map<String, String> params = new HashMap<>();
        params.put("from", from == 0 ? "2" : "1");
        params.put("cre_type", String.valueOf(cre_type));

        params.put("type", getSceneTypeCode(data.getSceneType()));
        params.put("setting", getSceneSettingCode(data.getSceneType()));

        // Scene type 3 reports timing_set as the number of condition-and-control entries, for
        // example three entries give "3". Other types send "".
        if (data.getSceneType() == 3) {
            params.put("timing_set", String.valueOf(data.getConditionAndControlList().size()));
        } else {
            params.put("timing_set", "");
        }

        // Scene type 0 reads the condition's location type: nonzero gives pos "1" and zero gives
        // "2". The condition and its location must then be non-null.
        if (data.getSceneType() == 0) {
            params.put("pos",
                    data.getCondition().getLocation().getType() != 0 ? "1" : "2");
        } else {
            params.put("pos", "");
        }

        params.put("scene_id", String.valueOf(data.getSceneId()));

        ArrayList<DeviceInfo> deviceList = new ArrayList<>();
        // One device list serves both loops, so a device that is both a condition device and a
        // controlled device appears twice in dv_info.
        ArrayList<DeviceInfo> list = DbUtils.loadDeviceList(uid);
        //条件设备
        List<DevicesBean> devList = data.getConditionDeviceBean();
        // Condition devices are matched first and controlled devices second, so dv_info lists them
        // in that order.
        if (devList != null && devList.size() > 0) {
            for (DevicesBean devicesBean : devList) {
                for (DeviceInfo info : list) {
                    if (TextUtils.equals(info.getDeviceUid(), devicesBean.getDeviceId())) {
                        deviceList.add(info);
                        break;
                    }
                }
            }
        }
        //被控设备
        devList = data.getControlDeviceBean();
        if (devList != null && devList.size() > 0) {
            for (DevicesBean devicesBean : devList) {
                for (DeviceInfo info : list) {
                    if (TextUtils.equals(info.getDeviceUid(), devicesBean.getDeviceId())) {
                        deviceList.add(info);
                        break;
                    }
                }
            }
        }

        List<Map<String, String>> deviceInfoList = new ArrayList<>();
        for (int i = 0; i < deviceList.size(); i++) {
            DeviceInfo deviceInfo = deviceList.get(i);
            Map<String, String> deviceInfoMap = new HashMap<>();
            deviceInfoMap.put("dv_id", deviceInfo.getCpDeviceId());
            deviceInfoMap.put("dv_ty", deviceInfo.getClassName());
            deviceInfoMap.put("dv_bd", deviceInfo.getManufacturerName());
            deviceInfoMap.put("dv_ty_id", deviceInfo.getCpDeviceType());
            deviceInfoList.add(deviceInfoMap);
        }
        // Serialised as a JSON array of maps, each holding dv_id, dv_ty, dv_bd and dv_ty_id.
        params.put("dv_info", new Gson().toJson(deviceInfoList));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSceneCreateSave] " + params);
        }
        reportCommonSingleEvent("00035|069",
                "A11|10035",
                String.valueOf(System.currentTimeMillis()), String.valueOf(0), params);
    }

    /**
     * 拍照识屏相机页点击
     */
    public static void reportAiScanCameraClick(int from) {
        Map<String, String> params = new HashMap<>();
        // from 1 sends pa_ty "0"; any other value sends "1".
        params.put("pa_ty", from == 1 ? "0" : "1");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAiScanCameraClick]" + params);
        }
        reportJumpTraceEventWithParams("035|001|01|069",
                "A11|34|1|10", params);
    }

    /**
     * 拍照识屏相册点击
     */
    public static void reportAiScanAlbumClick(int from, int power) {
        Map<String, String> params = new HashMap<>();
        // pa_ty is added only when from is 2, with power 1 giving "0". ph_ty is "1" for from 1 and
        // "2" otherwise. Example: from 2 and power 1 send pa_ty "0" and ph_ty "2".
        if (from == 2) {
            params.put("pa_ty", power == 1 ? "0" : "1");
        }
        params.put("ph_ty", from == 1 ? "1" : "2");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAiScanAlbumClick]" + params);
        }
        reportJumpTraceEventWithParams("035|002|01|069",
                "A11|34|2|10", params);
    }

    /**
     * 拍照识屏识别过程
     */
    public static void reportAiScanRecognizing(long duration, String from, String result) {
        // duration is turned into text once here; the String.valueOf below returns the same
        // string.
        String durationS = Long.toString(duration);
        Map<String, String> params = new HashMap<>();
        params.put("duration", String.valueOf(durationS));
        params.put("e_from", from);
        params.put("result", result);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAiScanRecognizing] " + params);
        }
        reportCommonTraceEventWithParams("036|001|02|069",
                "A11|35|1|7", params);
    }

    /**
     * 拍照识屏识别结果
     */
    public static void reportAiScanResult(String from, String type, ArrayList<DeviceInfo> deviceList) {
        StringBuffer productList = new StringBuffer();
        StringBuffer devieTypeList = new StringBuffer();
        StringBuffer idList = new StringBuffer();
        String pi_id = "";
        // A null list leaves all three lists and pi_id as empty strings, which are still sent.
        if (deviceList != null) {
            for (int i = 0; i < deviceList.size(); i++) {
                // A comma goes before every element but the first, so n devices give n-1 commas in
                // each list, for example "a,b,c" for three.
                if (i != 0) {
                    productList.append(',');
                    devieTypeList.append(',');
                    idList.append(",");
                }

                DeviceInfo deviceInfo = deviceList.get(i);
                // Devices of item type 18 report "seldeno" instead of their class name.
                if (deviceInfo.getItemType() == 18) {
                    productList.append("seldeno");
                } else {
                    productList.append(deviceInfo.getClassName());
                }
                // dv_id_list is filled from the product ids kept in devieTypeList, and id_de_li
                // from each device's dist value.
                devieTypeList.append(deviceInfo.getProductId());
                idList.append(deviceInfo.getDist());
                // pi_id keeps the first non-empty request id; later devices do not replace it.
                if (TextUtils.isEmpty(pi_id)) {
                    pi_id = deviceInfo.getRequestId();
                }
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("e_from", from);
        params.put("type", type);
        params.put("dv_ty_list", productList.toString());
        params.put("dv_id_list", devieTypeList.toString());
        params.put("id_de_li", idList.toString());
        params.put("pi_id", pi_id);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAiScanResult] " + params);
        }
        reportCommonTraceEventWithParams("037|001|02|069",
                "A11|36|1|7", params);
    }

    /**
     * 拍照识屏结果分类被点击
     */
    public static void reportAiScanResultClassClick(String deviceType, String from, int power) {
        Map<String, String> params = new HashMap<>();
        // power 1 sends pa_ty "0" and anything else sends "1", the same rule as the other scan
        // reports.
        params.put("dv_ty", deviceType);
        params.put("e_from", from);
        params.put("pa_ty", power == 1 ? "0" : "1");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAiScanResultClassClick] " + params);
        }
        reportJumpTraceEventWithParams("037|002|01|069",
                "A11|36|2|10", params);
    }

    /**
     * 拍照识屏识别结果型号被点击
     */
    public static void reportAiScanResultModelClick(DeviceInfo info, String type, String from) {
        Map<String, String> params = new HashMap<>();
        // dv_id and product_id both carry the product id; info must be non-null.
        params.put("dv_id", info.getProductId());
        params.put("type", type);
        params.put("e_from", from);
        params.put("product_id", info.getProductId());
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAiScanResultModelClick] " + params);
        }
        reportJumpTraceEventWithParams("037|003|01|069",
                "A11|36|3|10", params);
    }

    /**
     * 识别结果页,点击再次拍摄
     */
    public static void reportAiScanAgain(String from, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("e_from", from);
        // type 1 sends type "2" and pa_ty "0"; any other type sends type "1" and pa_ty "1".
        params.put("type", type == 1 ? "2" : "1");
        params.put("pa_ty", type == 1 ? "0" : "1");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAiScanAgain] " + params);
        }
        reportJumpTraceEventWithParams("038|001|01|069",
                "A11|37|1|10", params);
    }

    /**
     * 拍照识屏页曝光
     */
    public static void reportAiScanExposure(int power) {
        Map<String, String> params = new HashMap<>();
        params.put("pa_ty", power == 1 ? "0" : "1");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAiScanExposure] " + params);
        }
        // Sent through the jump path even though it is an exposure; only power feeds the event.
        reportJumpTraceEventWithParams("044|001|01|069",
                "A11|43|1|10", params);
    }

    /**
     * 拍照识屏帮助点击
     */
    public static void reportAiHelpClick(int power) {
        Map<String, String> params = new HashMap<>();
        params.put("pa_ty", power == 1 ? "0" : "1");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAiHelpClick] " + params);
        }
        // Same pa_ty rule as the exposure report above.
        reportJumpTraceEventWithParams("044|002|01|069",
                "A11|43|2|10", params);
    }

    public static void reportSceneActionEdit(String mFrom, SceneActionInfo sceneActionInfo, String uid) {
    }

    /**
     * 手动运行场景，点击来源默认为 "1"
     */
    public static void reportSceneItemManuRun(boolean result, SceneData sceneData, String mFrom) {
        // Uses "1" as the click source for callers that do not give one.
        reportSceneItemManuRunFrom(result, sceneData, mFrom, "1");
    }

    /**
     * 手动运行场景
     */
    public static void reportSceneItemManuRunFrom(boolean result, SceneData sceneData,
                                                  String mFrom, String from) {
        // Null scene data ends the call with nothing reported.
        if (sceneData == null) {
            return;
        }
        //场景中的设备集合
        final ArrayList<DeviceInfo> list = new ArrayList<>();
        //场景中的设备控制集合
        final List<DevicesBean> controlList = sceneData.getControlDeviceBean();
        // matchedControlList grows in step with list, so index i in both names the same bean and
        // its device. The loop that builds dv_info depends on this pairing.
        final List<DevicesBean> matchedControlList = new ArrayList<>();
        if (controlList != null && controlList.size() > 0) {
            // Devices are loaded for the current account on the calling thread.
            ArrayList<DeviceInfo> deviceList = DbUtils.loadDeviceList(AccountManager.getInstance().getUserId());
            for (DevicesBean devicesBean : controlList) {
                for (DeviceInfo devicesBeanInfo : deviceList) {
                    if (TextUtils.equals(devicesBeanInfo.getDeviceUid(),
                            devicesBean.getDeviceId())) {
                        list.add(devicesBeanInfo);
                        matchedControlList.add(devicesBean);
                        break;
                    }
                }
            }
        }

        Map<String, String> params = new HashMap<>();
        // result true sends exec_rs "1"; false sends "0".
        String execResult = "0";
        if (result) {
            execResult = "1";
        }
        params.put("exec_rs", execResult);
        params.put("sc_nd", sceneData.getSceneName());
        params.put("click_from", from);
        List<Map<String, String>> infos = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DeviceInfo deviceInfo = list.get(i);
            // The bean at the same index supplies the control properties that are shown as si_st.
            DevicesBean devicesBean = matchedControlList.get(i);
            Map<String, String> info = new HashMap<>();
            info.put("dv_id", deviceInfo.getCpDeviceId());
            info.put("dv_ty", deviceInfo.getClassName());
            info.put("dv_bd", deviceInfo.getManufacturerName());
            info.put("product_id", deviceInfo.getProductId());
            // buildControlPropertiesJson gives display text keyed by property title, or "" when
            // support data is missing.
            info.put("si_st", buildControlPropertiesJson(devicesBean));
            infos.add(info);
        }
        params.put("dv_info", new Gson().toJson(infos));

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSceneItemManuRun] " + params);
        }
        reportJumpTraceEventWithParams("007|003|01|069",
                "A11|7|3|10", params);
    }

    /**
     * 自动场景运行
     */
    public static void reportSceneItemAutoRun(boolean result, SceneData sceneData, String uid) {
        // Uses the same pairing as the manual run, but devices come from uid and the event adds
        // scene type, setting, relation and condition fields.
        if (sceneData == null) {
            return;
        }
        //场景中的设备集合
        ArrayList<DeviceInfo> list = new ArrayList<>();
        //场景中的设备控制集合
        List<DevicesBean> controlList = sceneData.getControlDeviceBean();
        List<DevicesBean> matchedControlList = new ArrayList<>();
        if (controlList != null && controlList.size() > 0) {
            ArrayList<DeviceInfo> deviceList = DbUtils.loadDeviceList(uid);
            for (DevicesBean devicesBean : controlList) {
                for (DeviceInfo devicesBeanInfo : deviceList) {
                    if (TextUtils.equals(devicesBeanInfo.getDeviceUid(),
                            devicesBean.getDeviceId())) {
                        list.add(devicesBeanInfo);
                        matchedControlList.add(devicesBean);
                        break;
                    }
                }
            }
        }

        Map<String, String> params = new HashMap<>();
        String execResult = "0";
        if (result) {
            execResult = "1";
        }
        // The outcome goes under status here, not exec_rs as in the manual run.
        params.put("status", execResult);
        params.put("sc_nd", sceneData.getSceneName());
        params.put("type", getSceneTypeCode(sceneData.getSceneType()));
        params.put("setting", getSceneSettingCode(sceneData.getSceneType()));
        // The relation code is "" unless the scene is type 5 and has condition devices.
        params.put("condition", getDeviceRelationCode(sceneData));
        // inl_co merges the condition devices' property keys and values into one JSON object, or
        // is "" when there are none.
        params.put("inl_co", getConditionPropertiesJson(sceneData.getCondition()));

        List<Map<String, String>> infos = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DeviceInfo deviceInfo = list.get(i);
            DevicesBean devicesBean = matchedControlList.get(i);
            Map<String, String> info = new HashMap<>();
            info.put("dv_id", deviceInfo.getCpDeviceId());
            info.put("dv_ty", deviceInfo.getClassName());
            info.put("dv_bd", deviceInfo.getManufacturerName());
            info.put("product_id", deviceInfo.getProductId());
            info.put("si_st", buildControlPropertiesJson(devicesBean));
            infos.add(info);
        }
        params.put("dv_info", new Gson().toJson(infos));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSceneItemAutoRun] " + params);
        }
        reportJumpTraceEventWithParams("007|007|01|069",
                "A11|7|7|10", params);
    }

    /**
     * 场景两个设备间的关系
     */
    private static String getDeviceRelationCode(SceneData data) {
        // Null data gives "".
        if (data == null) {
            return "";
        }

        // Only scene type 5 carries a relation; every other type gives "".
        if (data.getSceneType() != 5) {
            return "";
        }

        List<DevicesBean> devicesBeanList = data.getConditionDeviceBean();
        if (devicesBeanList == null || devicesBeanList.size() == 0) {
            return "";
        }

        // Only the first condition device's relation is read: 0 gives "2" and any other value
        // gives "1", for example relation 1 gives "1".
        int relation = devicesBeanList.get(0).getDeviceRelation();
        return (relation == 0) ? "2" : "1";
    }

    /**
     * 场景长按
     */
    public static void reportSceneLongClick(final SceneData sceneData, final String uid) {
        // Null data ends the call.
        if (sceneData == null) {
            return;
        }
        final List controlList = sceneData.getControlDeviceBean();
        // With no control devices nothing is posted or sent. Otherwise the device lookup and
        // matching run inside the posted task, off the calling thread.
        if (controlList != null && controlList.size() > 0) {
            // The task ends by calling reportJumpTraceEventWithParams, which posts a second task
            // to the same thread for the actual send.
            HeavyWorkerThread.INSTANCE.post(new Runnable() {
                @Override
                public void run() {
                    //场景中的设备集合
                    final ArrayList<DeviceInfo> list = new ArrayList<>();
                    //场景中的设备控制集合
                    final ArrayList<String> controlPropertiesList = new ArrayList<>();
                    // deviceList may be null or empty here; both cases are checked before
                    // matching.
                    ArrayList<DeviceInfo> deviceList = DbUtils.loadDeviceList(uid);
                    if (deviceList != null && deviceList.size() > 0) {
                        for (DeviceInfo info : deviceList) {
                            // Devices with no uid are skipped, which also keeps equals from being
                            // called on a null uid.
                            if (info == null || TextUtils.isEmpty(info.getDeviceUid())) {
                                continue;
                            }
                            // This loop has no break. It walks local devices, then beans, so
                            // dv_info follows local device order and a device appears once per
                            // bean that names it.
                            for (Object item : controlList) {
                                    if (info.getDeviceUid().equals(((DevicesBean) item).getDeviceId())) {
                                        list.add(info);
                                        // controlPropertiesList grows in step with list, and the
                                        // later loop reads both by the same index.
                                        controlPropertiesList.add(buildControlPropertiesJson(((DevicesBean) item)));
                                    }
                            }
                        }
                    }

                    Map<String, String> params = new HashMap<>();
                    params.put("sc_nd", sceneData.getSceneName());
                    params.put("type", getSceneTypeCode(sceneData.getSceneType()));
                    params.put("setting", getSceneSettingCode(sceneData.getSceneType()));
                    params.put("condition", getDeviceRelationCode(sceneData));
                    List<Map<String, String>> infos = new ArrayList<>();

                    for (int i = 0; i < list.size(); i++) {
                        DeviceInfo deviceInfo = list.get(i);
                        Map<String, String> info = new HashMap<>();
                        info.put("dv_id", deviceInfo.getCpDeviceId());
                        info.put("dv_ty", deviceInfo.getClassName());
                        info.put("dv_bd", deviceInfo.getManufacturerName());
                        // si_st is taken from the paired entry built during matching.
                        info.put("si_st", controlPropertiesList.get(i));
                        info.put("product_id", deviceInfo.getProductId());
                        infos.add(info);
                    }
                    params.put("dv_info", new Gson().toJson(infos));

                    if (DEBUG) {
                        LogUtils2.debug(TAG, "[reportSceneLongClick] " + params);
                    }
                    reportJumpTraceEventWithParams("007|004|13|069",
                            "A11|7|4|11", params);
                }
            });
        }
    }

    /**
     * 场景编辑页完成
     */
    public static void reportSceneEditComplete(SceneData data, String uid) {
        // Null data ends the call.
        if (data == null) {
            return;
        }
        SceneCondition condition = data.getCondition();
        // A null condition also ends the call, since the condition fields below read it.
        if (condition == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sc_nd", data.getSceneName());
        params.put("type", getSceneTypeCode(data.getSceneType()));
        params.put("setting", getSceneSettingCode(data.getSceneType()));
        // timing, long, lat and rep_rul are each "" unless the scene type fits: timing and rep_rul
        // need type 3, while long and lat need a type other than 3, 4 or 5.
        params.put("timing", getTimingText(data));
        params.put("long", getLocationLongitude(data));
        params.put("lat", getLocationLatitude(data));
        params.put("rep_rul", getRepeatRuleCode(data));
        // ps_ty is the scene type number itself for types other than 3, 4 and 5, and "" for those
        // three.
        params.put("ps_ty", getPositionTypeCode(data.getSceneType()));
        params.put("inl_co", getConditionPropertiesJson(condition));
        List<Map<String, String>> infos = new ArrayList<>();
        ArrayList<DeviceInfo> deviceList = DbUtils.loadDeviceList(uid);
        List<SceneData.ConditionAndControlListBean> beanList = data.getConditionAndControlList();
        // getConditionAndControlList() must be non-null, and each entry's control and condition
        // are read without checks.
        for (SceneData.ConditionAndControlListBean bean : beanList) {
            List<DevicesBean> controlDevList = bean.getControl().getDevices();
            List<DevicesBean> conditionDevList = bean.getCondition().getDevices();
            // An entry with no controlled devices is skipped whole, so its condition devices are
            // not reported either.
            if (controlDevList == null || controlDevList.size() == 0) {
                continue;
            }
            for (DevicesBean devicesBean : controlDevList) {
                // Each bean is matched to the first local device with the same uid; an unmatched
                // bean adds nothing.
                for (DeviceInfo devicesBeanInfo : deviceList) {
                    if (TextUtils.equals(devicesBeanInfo.getDeviceUid(),
                            devicesBean.getDeviceId())) {
                        Map<String, String> info = new HashMap<>();
                        info.put("dv_id", devicesBeanInfo.getCpDeviceId());
                        info.put("dv_ty", devicesBeanInfo.getClassName());
                        info.put("dv_bd", devicesBeanInfo.getManufacturerName());
                        info.put("si_st", buildControlPropertiesJson(devicesBean));
                        info.put("product_id", devicesBeanInfo.getProductId());
                        infos.add(info);
                        break;
                    }
                }
            }
            // This continue ends only the current entry; the loop goes on to the next one.
            if (conditionDevList == null || conditionDevList.size() == 0) {
                continue;
            }
            for (DevicesBean devicesBean : conditionDevList) {
                for (DeviceInfo devicesBeanInfo : deviceList) {
                    if (TextUtils.equals(devicesBeanInfo.getDeviceUid(),
                            devicesBean.getDeviceId())) {
                        Map<String, String> info = new HashMap<>();
                        info.put("dv_id", devicesBeanInfo.getCpDeviceId());
                        info.put("dv_ty", devicesBeanInfo.getClassName());
                        info.put("dv_bd", devicesBeanInfo.getManufacturerName());
                        // Condition devices also get si_st from their control properties, which is
                        // "" when a bean has none.
                        info.put("si_st", buildControlPropertiesJson(devicesBean));
                        info.put("product_id", devicesBeanInfo.getProductId());
                        infos.add(info);
                        break;
                    }
                }
            }
        }
        params.put("dv_info", new Gson().toJson(infos));

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSceneEditComplete] " + params);
        }
        // Sent through the jump path once every entry has been walked.
        reportJumpTraceEventWithParams("012|001|30|069",
                "A11|12|1|14", params);
    }

    /**
     * 场景类型 4 为 "1"，其余为 "2"
     */
    private static String getSceneTypeCode(int selection) {
        // Also applied to action types in the device-select reports, where the same rule holds: 4
        // gives "1" and anything else gives "2".
        return selection == 4 ? "1" : "2";
    }

    /**
     * 场景类型 0 为 "3"，3 为 "1"，5 为 "2"，其余为空
     */
    private static String getSceneSettingCode(int selection) {
        switch (selection) {
            case 0:
                return "3";
            case 3:
                return "1";
            case 5:
                return "2";
            default:
                return "";
        }
    }

    private static String getPermissionTypeCode(int selection) {
        return selection == 1 ? "0" : "1";
    }

    /**
     * 场景类型 3、4、5 返回空，其余返回类型值
     */
    private static String getPositionTypeCode(int position) {
        if (position != 3 && position != 4 && position != 5) {
            return Integer.toString(position);
        }
        return "";
    }

    /**
     * 添加方式转换：0 为 4，2 为 3，4 为 2，其余为 1
     */
    private static int getAddTypeCode(int addType) {
        // Trace: 0 skips the outer block and returns the initial 4. 1 skips the inner tests and
        // ends at 1. 2 returns 3 and 4 returns 2 early. Any other value, for example 7, also ends
        // at 1.
        int code = 4;
        if (addType != 0) {
            if (addType != 1) {
                if (addType == 2) {
                    return 3;
                }
                if (addType == 4) {
                    return 2;
                }
            }
            code = 1;
        }
        return code;
    }

    /**
     * 定时场景的时间，格式 时:分
     */
    private static String getTimingText(SceneData info) {
        // Null info gives "".
        if (info == null) {
            return "";
        }
        int type = info.getSceneType();
        // Only scene type 3 has a timing text.
        if (type != 3) {
            return "";
        }
        SceneCondition.TimeBean timeBean = info.getCondition().getTime();
        // The condition and its time are read without null checks. The parts are not zero-padded,
        // so 8 hours and 5 minutes give "8:5".
        return timeBean.getHour() + ":" + timeBean.getMinute();
    }

    /**
     * 位置场景的经度
     */
    private static String getLocationLongitude(SceneData data) {
        if (data == null) {
            return "";
        }
        int type = data.getSceneType();
        // Types 3, 4 and 5 give "". For any other type, the condition and its location must exist.
        if (type != 3
                && type != 4
                && type != 5) {
            // Missing location data gives ""; otherwise the longitude is written as Java's default
            // double text.
            if (data.getCondition().getLocation().getLocationData() == null) {
                return "";
            }
            return String.valueOf(data.getCondition().getLocation().getLocationData().getLongitude());
        }
        return "";
    }

    /**
     * 位置场景的纬度字段
     */
    private static String getLocationLatitude(SceneData data) {
        if (data == null) {
            return "";
        }
        int type = data.getSceneType();
        // Same type rule as getLocationLongitude.
        if (type != 3
                && type != 4
                && type != 5) {
            if (data.getCondition().getLocation().getLocationData() == null) {
                return "";
            }
            // The latitude is written as Java's default double text, for example 22.5 gives
            // "22.5".
            return String.valueOf(data.getCondition().getLocation().getLocationData().getLatitude());
        }
        return "";
    }

    /**
     * 定时器重复规则
     */
    private static String getRepeatRuleCode(SceneData data) {
        if (data == null) {
            return "";
        }
        int type = data.getSceneType();
        // Only scene type 3 has a repeat rule.
        if (type != 3) {
            return "";
        }
        // No effective-time data gives "".
        if (data.getEffectiveTimeData() == null) {
            return "";
        }
        String code = "";
        String[] selectionList = data.getEffectiveTimeData().getDays();
        if (selectionList != null && selectionList.length > 0) {
            // Only the first day entry is read, and it must be non-null for the switch.
            String value = selectionList[0];
            // Mapping: ONCE gives 1, WORKDAY 2, WEEKDAY 3, EVERYDAY 4 and CUSTOM 5. A first entry
            // of "WORKDAY" gives "2"; an unknown value or an empty array gives "".
            switch (value) {
                case "ONCE":
                    code = "1";
                    break;
                case "EVERYDAY":
                    code = "4";
                    break;
                case "WORKDAY":
                    code = "2";
                    break;
                case "WEEKDAY":
                    code = "3";
                    break;
                case "CUSTOM":
                    code = "5";
                    break;
                default:
                    break;
            }
        }
        return code;
    }

    /**
     * 场景条件与触发器内容
     */
    private static String getConditionPropertiesJson(SceneCondition condition) {
        if (condition == null) {
            return "";
        }
        List<DevicesBean> devicesBeanList = condition.getDevices();
        // No condition devices gives "".
        if (devicesBeanList == null || devicesBeanList.size() == 0) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        // Every property of every condition device goes into one object keyed by property key. A
        // key seen twice keeps the last value, so two devices with key "k" leave only the second
        // device's value.
        for (DevicesBean devicesBean : devicesBeanList) {
            List<DevicesBean.ConditionPropertiesBean> list = devicesBean.getConditionProperties();
            // getConditionProperties() is iterated without a null check.
            for (DevicesBean.ConditionPropertiesBean conditionPropertiesBean : list) {
                try {
                    // Any exception from put drops that one property, and the loop continues.
                    jsonObject.put(conditionPropertiesBean.getPropertyKey(),
                            conditionPropertiesBean.getPropertyValue());
                } catch (Exception e) {
                }
            }
        }
        // An object with no properties still serialises as "{}" rather than "".
        return jsonObject.toString();
    }

    /**
     * 添加手动场景点击
     */
    public static void reportAddManuSceneClick() {
        // Sent before the debug log, through the jump path with no params.
        reportJumpTraceEvent("007|005|01|069",
                "A11|7|5|10");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAddManuSceneClick]");
        }
    }

    /**
     * 场景条件选择，点击“时间”页面
     */
    public static void reportSceneConditionTimeVisit() {
        // Jump trace with no params, logged after sending.
        reportJumpTraceEvent("039|001|02|069",
                "A11|38|1|7");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSceneConditionTimeVisit]");
        }
    }

    /**
     * 添加场景选择设备页面的查看次数
     */
    public static void reportSceneDeviceSelectVisit(int actionType) {
        Map<String, String> params = new HashMap<>();
        // actionType goes through getSceneTypeCode, so 4 gives sc_ty "1" and anything else gives
        // "2".
        params.put("sc_ty", getSceneTypeCode(actionType));

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSceneDeviceSelectVisit] " + params);
        }
        reportJumpTraceEventWithParams("040|001|02|069",
                "A11|39|1|7", params);
    }

    /**
     * 添加场景选择设备的状态页面的查看次数
     */
    public static void reportSceneDeviceStatusSelectVisit(int actionType) {
        Map<String, String> params = new HashMap<>();
        // Same sc_ty rule as the device-select report, under its own event ids.
        params.put("sc_ty", getSceneTypeCode(actionType));

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSceneDeviceStatusSelectVisit] " + params);
        }
        reportJumpTraceEventWithParams(
                "041|001|02|069",
                "A11|40|1|7",
                params);
    }

    /**
     * 场景重命名，旧名称变为新名称
     */
    public static void reportRenameSceneClick(String oldName, String newName) {
        Map<String, String> params = new HashMap<>();
        // Both names are copied as given; a null name becomes a null value.
        params.put("old_sc", oldName);
        params.put("new_sc", newName);

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportRenameSceneClick] " + params);
        }
        reportJumpTraceEventWithParams("007|006|01|069",
                "A11|7|6|10", params);
    }

    /**
     * 删除场景
     */
    public static void reportSceneDelete(final ArrayList<SceneData> list, final String uid) {
        // A null or empty list sends nothing. Otherwise the device lookup and JSON building run in
        // a task on HeavyWorkerThread.
        if (list != null && list.size() > 0) {
            HeavyWorkerThread.INSTANCE.post(new Runnable() {
                @Override
                public void run() {
                    // One device list is loaded for uid and reused for every deleted scene.
                    ArrayList<DeviceInfo> deviceList = DbUtils.loadDeviceList(uid);

                    Map<String, String> params = new HashMap<>();
                    List<Map<String, String>> listInfo = new ArrayList<>();
                    //遍历删除的列表
                    for (SceneData info : list) {
                        // Each deleted scene becomes a map holding its name, type and setting
                        // codes, relation code and a dv_info JSON string.
                        Map<String, String> map = new HashMap<>();
                        map.put("sc_nd", info.getSceneName());
                        map.put("type", getSceneTypeCode(info.getSceneType()));
                        map.put("setting", getSceneSettingCode(info.getSceneType()));
                        map.put("condition", getDeviceRelationCode(info));

                        //被控设备
                        List<Map<String, String>> listDevInfo = new ArrayList<>();
                        List<SceneData.ConditionAndControlListBean> beanList = info.getConditionAndControlList();
                        // A scene with no condition-and-control entries gets dv_info "[]".
                        if (beanList != null && beanList.size() > 0) {
                            for (SceneData.ConditionAndControlListBean controlBean : beanList) {
                                // The order is entry, then local device, then bean, with no break,
                                // so a device named by two beans or two entries is listed each
                                // time.
                                for (DeviceInfo devInfo : deviceList) {
                                    // getControl() is read without a null check for every local
                                    // device.
                                    List<DevicesBean> devList = controlBean.getControl().getDevices();
                                    if (devList != null) {
                                        for (DevicesBean devBean : devList) {
                                            // getDeviceUid() is called on the local device
                                            // directly, so each device must have a uid.
                                            if (devInfo.getDeviceUid().equals(devBean.getDeviceId())) {
                                                Map<String, String> mapDevInfo = new HashMap<>();
                                                mapDevInfo.put("dv_id", devInfo.getCpDeviceId());
                                                mapDevInfo.put("dv_ty", devInfo.getClassName());
                                                mapDevInfo.put("dv_bd", devInfo.getManufacturerName());
                                                // dv_st is the device's current state text from
                                                // DeviceController; si_st is the bean's control
                                                // properties as display text.
                                                mapDevInfo.put("dv_st", getDeviceStatusText(devInfo));
                                                mapDevInfo.put("si_st", buildControlPropertiesJson(devBean));
                                                mapDevInfo.put("product_id", devInfo.getProductId());
                                                listDevInfo.add(mapDevInfo);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // dv_info is a JSON string stored inside each scene map, so sc_info ends
                        // up as JSON holding JSON strings.
                        map.put("dv_info", new Gson().toJson(listDevInfo));
                        listInfo.add(map);
                    }
                    params.put("sc_info", new Gson().toJson(listInfo));
                    if (DEBUG) {
                        // The debug log serialises the whole params map with Gson.
                        LogUtils2.debug(TAG, "[reportSceneDelete] " + new Gson().toJson(params));
                    }

                    reportJumpTraceEventWithParams(
                            "013|001|01|069",
                            "A11|13|1|10", params);
                }
            });
        }
    }

    /**
     * 房间管理主页点击
     */
    public static void reportRoomManagerClick() {
        reportJumpTraceEvent("001|006|01|069",
                "A11|1|6|10");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportRoomManagerClick]");
        }
    }

    /**
     * 房间调序保存按钮点击
     */
    public static void reportRoomOrderChangeSave(final ArrayList<RoomInfo> list) {
        // A null or empty list sends nothing.
        if (list == null || list.size() == 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();

        StringBuilder name = new StringBuilder();
        StringBuilder id = new StringBuilder();
        StringBuilder order = new StringBuilder();
        // Names, ids and 1-based positions are each joined with "&&". For example, rooms A (id 5)
        // and B (id 9) give rm_ty "A&&B", rm_id "5&&9" and od_id "1&&2".
        for (int index = 0; index < list.size(); index++) {
            RoomInfo info = list.get(index);
            if (TextUtils.isEmpty(name)) {
                name.append(info.getRoomName());
            } else {
                name.append("&&").append(info.getRoomName());
            }
            if (TextUtils.isEmpty(id)) {
                id.append(info.getRoomId());
            } else {
                id.append("&&").append(info.getRoomId());
            }
            if (TextUtils.isEmpty(order)) {
                order.append(index + 1);
            } else {
                order.append("&&").append(index + 1);
            }
        }
        params.put("rm_ty", name.toString());
        params.put("rm_id", id.toString());
        params.put("od_id", order.toString());

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportRoomOrderChangeSave] " + params);
        }
        // Common trace with params.
        reportCommonTraceEventWithParams("014|001|01|069",
                "A11|14|1|10", params);
    }

    /**
     * 房间管理主页编辑按钮点击
     */
    public static void reportRoomManagerEditClick() {
        // Common trace with no params, logged after sending.
        reportCommonTraceEvent("014|002|28|069",
                "A11|14|2|9");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportRoomManagerEditClick]");
        }
    }

    /**
     * 房间管理主页删除按钮点击
     */
    public static void reportRoomDeleteClick() {
        reportJumpTraceEvent("014|003|01|069",
                "A11|14|3|10");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportRoomDeleteClick]");
        }
    }

    /**
     * 房间删除确认
     */
    public static void reportRoomDeleteOk(RoomInfo info) {
        // A null room sends nothing.
        if (info == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("rm_ty", info.getRoomName());
        // The room id is sent as its decimal string.
        params.put("rm_id", String.valueOf(info.getRoomId()));

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportRoomDeleteOk] " + params);
        }
        reportCommonTraceEventWithParams("014|004|28|069",
                "A11|14|4|9", params);
    }

    /**
     * 房间首页添加房间按钮点击
     */
    public static void reportRoomAddClick() {
        reportJumpTraceEvent("015|001|01|069",
                "A11|15|1|10");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportRoomAddClick]");
        }
    }

    /**
     * 添加房间保存按钮点击
     */
    public static void reportRecommendRoomAddSave(String roomName) {
        // An empty or null name sends nothing.
        if (TextUtils.isEmpty(roomName)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("re_nd", roomName);

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportRecommondRoomAddSave] " + params);
        }
        reportCommonTraceEventWithParams("016|002|01|069",
                "A11|16|2|10", params);
    }

    /**
     * 房间详情页保存按钮点击
     */
    public static void reportRoomDetailSave(final RoomInfo info,
                                            final ArrayList<DeviceInfo> list,
                                            final ArrayList<DeviceInfo> listBak) {
        // A null room sends nothing; rm_nd is sent even when the device lists are missing.
        if (info == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("rm_nd", info.getRoomName());
        // Per-device fields are sent only when both lists are non-empty and equal in length. Index
        // i in each list is read as the same device after and before editing.
        if (list != null && list.size() > 0 && listBak != null &&
                listBak.size() == list.size()) {

            StringBuilder roomId = new StringBuilder();
            StringBuilder mode = new StringBuilder();
            StringBuilder cpId = new StringBuilder();
            StringBuilder className = new StringBuilder();
            StringBuilder brandName = new StringBuilder();
            StringBuilder oldRoomId = new StringBuilder();
            StringBuilder productId = new StringBuilder();
            for (int index = 0; index < list.size(); index++) {
                DeviceInfo infoNew = list.get(index);
                DeviceInfo infoOld = listBak.get(index);
                // Flag mode 1 writes "1" into op_bd; any other mode writes "0".
                boolean flag = (infoNew.getFlagMode() == 1);
                if (TextUtils.isEmpty(roomId)) {
                    roomId.append(infoNew.getRoomId());
                } else {
                    roomId.append("&&").append(infoNew.getRoomId());
                }
                if (TextUtils.isEmpty(mode)) {
                    mode.append(String.valueOf(flag ? 1 : 0));
                } else {
                    mode.append("&&").append(String.valueOf(flag ? 1 : 0));
                }
                if (TextUtils.isEmpty(cpId)) {
                    cpId.append(infoNew.getCpDeviceId());
                } else {
                    cpId.append("&&").append(infoNew.getCpDeviceId());
                }
                if (TextUtils.isEmpty(className)) {
                    className.append(infoNew.getClassName());
                } else {
                    className.append("&&").append(infoNew.getClassName());
                }
                if (TextUtils.isEmpty(brandName)) {
                    brandName.append(infoNew.getManufacturerName());
                } else {
                    brandName.append("&&").append(infoNew.getManufacturerName());
                }
                // pr_ty takes room ids from listBak, the state before editing, while rm_ty takes
                // them from list.
                if (TextUtils.isEmpty(oldRoomId)) {
                    oldRoomId.append(infoOld.getRoomId());
                } else {
                    oldRoomId.append("&&").append(infoOld.getRoomId());
                }
                if (TextUtils.isEmpty(productId)) {
                    // product_id is read from listBak as well.
                    productId.append(infoOld.getProductId());
                } else {
                    productId.append("&&").append(infoOld.getProductId());
                }
            }
            // Each key holds one "&&"-joined value per device, in list order. For example, two
            // devices moved to rooms 3 and 4 give rm_ty "3&&4".
            params.put("rm_ty", roomId.toString());
            params.put("op_bd", mode.toString());
            params.put("dv_id", cpId.toString());
            params.put("dv_ty", className.toString());
            params.put("dv_bd", brandName.toString());
            params.put("pr_ty", oldRoomId.toString());
            params.put("product_id", productId.toString());
        }

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportRoomDetailSave] " + params);
        }
        // Jump path with params.
        reportJumpTraceEventWithParams("017|001|28|069",
                "A11|17|1|9", params);
    }

    /**
     * 我的页面曝光
     */
    public static void reportLocalVisit() {
        // Common trace with no params.
        reportCommonTraceEvent("018|001|28|069",
                "A11|18|1|9");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportLocalVisit]");
        }
    }

    /**
     * 升级的点击
     */
    public static void reportUpgradeClick() {
        Map<String, String> param = new HashMap<>();
        // up_ver is a fixed string, not read from the installed package.
        param.put("up_ver", "3.3.2.1");

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportUpgradeClick]");
        }
        reportJumpTraceEventWithParams("018|002|01|069",
                "A11|18|2|10", param);
    }

    /**
     * 添加房间详情曝光
     */
    public static void reportRoomAddDetailVisit() {
        // Common trace with no params, logged after sending.
        reportCommonTraceEvent("016|001|28|069",
                "A11|16|1|9");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportRoomAddDetailVisit]");
        }
    }

    /**
     * 场景编辑页曝光
     */
    public static void reportSceneAddDetailVisit() {
        // Common trace with no params, logged after sending.
        reportCommonTraceEvent("008|001|28|069",
                "A11|8|1|9");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSceneAddDetailVisit]");
        }
    }

    /**
     * 添加设备流程页面进入
     */
    public static void reportDeviceAddVisit(int pageCode, int rs) {
        Map<String, String> params = new HashMap<>();
        // pageCode and rs are sent as decimal strings.
        params.put("page_code", String.valueOf(pageCode));
        params.put("rs", String.valueOf(rs));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportDeviceAddVisit] " + params);
        }
        reportCommonTraceEventWithParams("003|001|28|069",
                "A11|3|1|9",
                params);
    }

    /**
     * 设备详情页面曝光
     */
    public static void reportDeviceDetailVisit(DeviceInfo info, int rs, String appFrom) {
        // A null device sends nothing.
        if (info == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("rs", String.valueOf(rs));
        params.put("app_from", getAppFromCode(appFrom));
        params.put("dv_id", info.getCpDeviceId());
        params.put("dv_ty", info.getClassName());
        params.put("dv_bd", info.getManufacturerName());
        params.put("dy_id", info.getNameEn());
        params.put("product_id", info.getProductId());

        // id_de and pi_id, the device's dist and request id, are added only when rs is 5.
        if (rs == 5) {
            params.put("id_de", info.getDist());
            params.put("pi_id", info.getRequestId());
        }
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportDeviceDetailVisit] " + params);
        }
        reportCommonTraceEventWithParams("006|002|28|069",
                "A11|6|2|9",
                params);
    }

    /**
     * 权限弹窗被展示
     */
    public static void reportPermissionDialogShow(int from, int popUp) {
        Map<String, String> params = new HashMap<>();
        // from goes under last_page and popUp under popup.
        params.put("last_page", String.valueOf(from));
        params.put("popup", String.valueOf(popUp));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportPermissionDialogShow] " + params);
        }
        reportCommonTraceEventWithParams("019|001|02|069",
                "A11|19|1|7", params);
    }

    /**
     * 权限被拒且不再询问（系统不再弹出申请框）
     */
    public static void reportPermissionDenied(int lastPage, int pop) {
        Map<String, String> params = new HashMap<>();
        // Same fields as the dialog-show report, under the denial event ids.
        params.put("last_page", String.valueOf(lastPage));
        params.put("popup", String.valueOf(pop));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportPermissionDenied] " + params);
        }
        reportCommonTraceEventWithParams("019|003|02|069",
                "A11|19|3|7", params);
    }

    /**
     * 权限弹窗点击
     */
    public static void reportPermissionDialogClick(int from, int button) {
        Map<String, String> params = new HashMap<>();
        // button goes under bt_nm.
        params.put("last_page", String.valueOf(from));
        params.put("bt_nm", String.valueOf(button));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportPermissionDialogClick] " + params);
        }
        reportCommonTraceEventWithParams("019|002|01|069",
                "A11|19|2|10", params);
    }

    /**
     * 弹窗曝光
     */
    public static void reportDialogShow(int dialogType, int page) {
        Map<String, String> params = new HashMap<>();
        // dialogType goes under pop_ty and page under curr_page.
        params.put("pop_ty", String.valueOf(dialogType));
        params.put("curr_page", String.valueOf(page));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportDialogShow] " + params);
        }
        // These ids are the same strings reportSceneNoDeviceExposure sends; the two events differ
        // only in their params.
        reportCommonTraceEventWithParams("093|001|02|069", "A11|93|1|7", params);
    }

    /**
     * 弹窗点击
     */
    public static void reportDialogClick(int dialogType, int button) {
        Map<String, String> params = new HashMap<>();
        params.put("pop_ty", String.valueOf(dialogType));
        // dialogType and button are sent as decimal strings.
        params.put("bt_nm", String.valueOf(button));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportDialogClick] " + params);
        }
        reportCommonTraceEventWithParams("093|002|01|069", "A11|93|2|10", params);
    }

    /**
     * 投屏弹窗曝光
     */
    public static void reportScreenCastExposure(int type, int from) {
        Map<String, String> params = new HashMap<>();
        // type and from are sent as decimal strings.
        params.put("type", String.valueOf(type));
        params.put("from", String.valueOf(from));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportScreenCastExposure] " + params);
        }
        // These ids equal those of reportSceneRecommendPopularExposure; only the params differ.
        reportCommonTraceEventWithParams("094|001|02|069", "A11|94|1|7", params);
    }

    /**
     * 投屏弹窗回复
     */
    public static void reportScreenCastReply(int button) {
        Map<String, String> params = new HashMap<>();
        // button goes under bt_nm.
        params.put("bt_nm", String.valueOf(button));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportScreenCastReply] " + params);
        }
        reportCommonTraceEventWithParams("094|002|01|069", "A11|94|2|10", params);
    }

    /**
     * TCL投屏曝光（语音）
     */
    public static void reportTclScreenCastExposure(int type, int from) {
        Map<String, String> params = new HashMap<>();
        // Same fields as the cast-dialog exposure above, under their own ids.
        params.put("type", String.valueOf(type));
        params.put("from", String.valueOf(from));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportTclScreenCastExposure] " + params);
        }
        reportCommonTraceEventWithParams("095|001|02|069", "A11|95|1|7", params);
    }

    /**
     * TCL投屏回复（语音）
     */
    public static void reportTclScreenCastReply(int button) {
        Map<String, String> params = new HashMap<>();
        // Same single field as the cast-dialog reply above, under its own ids.
        params.put("bt_nm", String.valueOf(button));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportTclScreenCastReply] " + params);
        }
        reportCommonTraceEventWithParams("095|002|01|069", "A11|95|2|10", params);
    }

    /**
     * NFC标签快应用点击
     */
    public static void reportNfcQuickAppClick(int type, int button) {
        Map<String, String> params = new HashMap<>();
        // type and button are sent as decimal strings.
        params.put("type", String.valueOf(type));
        params.put("bt_nm", String.valueOf(button));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportNfcQuickAppClick] " + params);
        }
        reportCommonTraceEventWithParams("096|001|01|069", "A11|96|1|10", params);
    }

    /**
     * 商城页面曝光
     */
    public static void reportStoreVisit() {
        // Common trace with no params, logged after sending.
        reportCommonTraceEvent("020|001|02|069",
                "A11|20|1|7");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportStoreVisit]");
        }
    }


    /**
     * 点击我的订单
     */
    public static void reportLocalMyOrderClick() {
        // Each of the my-page shortcut reports below sends a bare common trace; they differ only
        // in their ids.
        reportCommonTraceEvent("018|003|01|069",
                "A11|18|3|10");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportLocalMyOrderClick]");
        }
    }

    /**
     * 点击我的评论按钮
     */
    public static void reportLocalMyCommentClick() {
        // Bare common trace.
        reportCommonTraceEvent("018|005|01|069",
                "A11|18|5|10");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportLocalMyCommentClick]");
        }
    }

    /**
     * 点击退货按钮
     */
    public static void reportLocalRefundReturnClick() {
        // Bare common trace.
        reportCommonTraceEvent("018|004|01|069",
                "A11|18|4|10");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportLocalRefundReturnClick]");
        }
    }

    /**
     * 点击优惠券按钮
     */
    public static void reportLocalCouponClick() {
        // Bare common trace.
        reportCommonTraceEvent("018|006|01|069",
                "A11|18|6|10");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportLocalCouponClick]");
        }
    }

    /**
     * 点击收货地址按钮
     */
    public static void reportLocalShippingAddressClick() {
        // Bare common trace.
        reportCommonTraceEvent("018|007|01|069",
                "A11|18|7|10");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportLocalShippingAddressClick]");
        }
    }

    /**
     * 点击我的收藏按钮
     */
    public static void reportLocalMyCollectionClick() {
        // Bare common trace.
        reportCommonTraceEvent("018|008|01|069",
                "A11|18|8|10");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportLocalMyCollectionClick]");
        }
    }

    /**
     * 点击常见问答按钮
     */
    public static void reportLocalFaqClick() {
        // Bare common trace.
        reportCommonTraceEvent("018|009|01|069",
                "A11|18|9|10");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportLocalFaqClick]");
        }
    }


    /**
     * 升级的下载情况
     */
    public static void reportUpgradeDownloadState(boolean result, long startTime, long endTime) {
        Map<String, String> param = new HashMap<>();
        // result true sends up_ver "0"; false sends "1".
        param.put("up_ver", String.valueOf(result ? 0 : 1));
        // startTime and endTime come from the caller, and endTime goes into the position the
        // single event uses for its duration.
        String startTimeStr = Long.toString(startTime);
        String endTimeStr = Long.toString(endTime);

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportUpgradeDownloadState] " + param);
        }
        reportCommonSingleEvent("00002|069",
                "A11|10002",
                startTimeStr, endTimeStr, param);
    }

    /**
     * 应用打开情况
     */
    public static void reportAppVisit(long startTime, long endTime) {
        String startTimeS = Long.toString(startTime);
        String endTimeS = Long.toString(endTime);

        Map<String, String> param = new HashMap<>();
        // icon is "0" when the launcher icon is shown and "1" when it is not.
        boolean showIcon = LauncherIconController.isIconShown();
        param.put("icon", showIcon ? "0" : "1");

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAppVisit] " + param);
        }
        // Immediate single path, using the caller's times.
        reportImmediateSingleEvent("00001|069",
                "A11|10001",
                startTimeS, endTimeS, param);
    }

    /**
     * 各个包的启动情况
     */
    public static void reportAppStart(long startTime, long endTime, String pkg, String appFrom) {
        String startTimeS = Long.toString(startTime);
        String endTimeS = Long.toString(endTime);
        // The source name becomes its code, for example "hiBoard" gives "9".
        String appFromS = getAppFromCode(appFrom);

        Map<String, String> param = new HashMap<>();
        param.put("pkg", pkg);
        param.put("app_from", appFromS);

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAppStart] " + param);
        }
        reportImmediateSingleEvent("00004|069",
                "A11|10004", startTimeS, endTimeS, param);
    }

    /**
     * DAU上报
     */
    public static void reportDAUToServer(String appFrom) {
        // Logged unconditionally, whatever DEBUG says.
        LogUtils2.debug(TAG, "reportDAUToServer " + appFrom);
        // While reporting is disabled this returns without queuing, so flushQueuedReports never
        // sends this DAU later.
        if (StringUtils.isReportDisabled()) {
            return;
        }
        String appFromS = getAppFromCode(appFrom);
        // Sent to the server through ServerApi, not through either analytics SDK; the second
        // argument is null.
        ServerApi.reportDau(appFromS, null);
    }

    /**
     * 无效app情况
     */
    public static void reportProgramInvalid(int code, String msg) {
        Map<String, String> param = new HashMap<>();
        // code is sent as its decimal string and msg as given.
        param.put("code", String.valueOf(code));
        param.put("msg", msg);

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportProgramInvalid] " + param);
        }
        reportCommonTraceEventWithParams("00003|069",
                "A11|10003", param);
    }

    /**
     * Reports a click on the invalid-program prompt as a bare common trace; the debug log reuses
     * the label reportProgramInvalid.
     */
    public static void reportProgramInvalidClick() {
        reportCommonTraceEvent("001|007|01|069",
                "A11|1|7|10");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportProgramInvalid]");
        }
    }

    /**
     * Sends the spoken text under word through the common trace path.
     */
    public static void reportVoiceCommandClick(String nlgText) {
        Map<String, String> param = new HashMap<>();
        param.put("word", nlgText);

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportVoiceCommandClick] " + param);
        }
        reportCommonTraceEventWithParams("021|001|01|069",
                "A11|21|1|10", param);
    }

    /**
     * Bare common trace for the record button.
     */
    public static void reportVoiceRecordClick() {
        reportCommonTraceEvent("021|002|01|069",
                "A11|21|2|10");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportVoiceRecordClick]");
        }
    }

    /**
     * The text goes under the key text; a null text stays a null value.
     */
    public static void reportVoiceErrorClick(String nlgText) {
        Map<String, String> param = new HashMap<>();
        param.put("text", nlgText);

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportVoiceErrorClick] " + param);
        }
        reportCommonTraceEventWithParams("022|001|01|069",
                "A11|22|1|10", param);
    }

    /**
     * Same shape as the error click above, under its own ids.
     */
    public static void reportVoiceFavorClick(String nlgText) {
        Map<String, String> param = new HashMap<>();
        param.put("text", nlgText);

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportVoiceFavorClick] " + param);
        }
        reportCommonTraceEventWithParams("022|002|01|069",
                "A11|22|2|10", param);
    }

    /**
     * Both texts are sent as given, null values included.
     */
    public static void reportVoiceModifyClick(String beforeModifyNlgText, String afterModifyNlgTex) {
        Map<String, String> param = new HashMap<>();
        param.put("before_text", beforeModifyNlgText);
        param.put("after_text", afterModifyNlgTex);

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportVoiceModifyClick] " + param);
        }
        reportCommonTraceEventWithParams("022|003|01|069",
                "A11|22|3|10", param);
    }

    /**
     * Sends the text under text; the debug label is shortened to reportVoiceDeviceSel.
     */
    public static void reportVoiceDeviceSelect(String nlgText) {

        Map<String, String> param = new HashMap<>();
        param.put("text", nlgText);

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportVoiceDeviceSel] " + param);
        }
        reportCommonTraceEventWithParams("022|004|01|069",
                "A11|22|4|10", param);
    }

    /**
     * Maps result to a status. "success" stays, "failure", "timeout" and "failconnect" become
     * "failed", and "nosupport" stays. Any other value, null included, is only logged as a
     * warning.
     */
    public static void reportVoiceResult(String result, String text, String nlgText) {

        String status = null;
        if ("success".equals(result)) {
            status = "success";
        } else if ("failure".equals(result)
                || "timeout".equals(result)
                || "failconnect".equals(result)) {
            status = "failed";
        } else if ("nosupport".equals(result)) {
            status = "nosupport";
        } else {
            LogUtils2.warn(TAG, "[reportVoiceResult] " + result + ", " + text + ", " + nlgText);
        }

        // status is still null for an unknown result, so nothing is sent.
        if (!TextUtils.isEmpty(status)) {
            Map<String, String> param = new HashMap<>();
            param.put("status", status);
            param.put("text", text);
            // nlgText is added only when it is non-null; text is added even when null.
            if (nlgText != null) {
                param.put("nlgText", nlgText);
            }

            if (DEBUG) {
                LogUtils2.debug(TAG, "[reportVoiceResult] " + param);
            }
            reportCommonSingleEvent("00005|069",
                    "A11|10005",
                    Long.toString(System.currentTimeMillis()), Long.toString(0), param);
        }
    }

    /**
     * Sends the dwell time under hm_dur as its decimal string.
     */
    public static void reportFamilyVisit(long time) {
        Map<String, String> param = new HashMap<>();
        param.put("hm_dur", String.valueOf(time));
        // in_ps is read from ActivityTracker at the time of the call.
        param.put("in_ps", ActivityTracker.callingPkg);

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportFamilyVisit] " + param);
        }
        reportCommonTraceEventWithParams("001|001|28|069",
                "A11|1|1|9", param);
    }

    /**
     * position is sent under pos as given.
     */
    public static void reportDeviceAddClick(String position) {
        Map<String, String> param = new HashMap<>();
        param.put("pos", position);

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportDeviceAddClick] " + param);
        }
        reportJumpTraceEventWithParams("001|002|01|069",
                "A11|1|2|10", param);
    }

    /**
     * A null device sends nothing.
     */
    public static void reportAutoScanDialogClick(DeviceInfo info, int btnState) {
        if (info == null) {
            return;
        }

        Map<String, String> param = new HashMap<>();
        param.put("dv_ty", info.getClassName());
        param.put("dv_bd", info.getManufacturerName());
        // btnState goes under op_be.
        param.put("op_be", String.valueOf(btnState));

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAutoScanDialogClick] " + param);
        }
        reportJumpTraceEventWithParams("001|004|01|069",
                "A11|1|4|10", param);
    }

    /**
     * Bare common trace, logged after sending.
     */
    public static void reportLoginClick() {
        reportCommonTraceEvent("001|009|01|069",
                "A11|1|9|10");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportLoginClick]");
        }
    }

    // 卡片中添加设备按钮点击事件
    public static void reportDeviceAddClickInCard() {
        reportCommonTraceEvent("001|011|01|069",
                "A11|1|11|10");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportDeviceAddClickInCard]");
        }
    }

    /**
     * Bare common trace.
     */
    public static void reportTryImmediatelyClick() {
        reportCommonTraceEvent("042|001|01|069",
                "A11|41|1|10");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportTryImmediatelyClick]");
        }
    }

    /**
     * A null device or a null state sends nothing.
     */
    public static void reportPowerClick(DeviceInfo info, DeviceController.DeviceState stateData, boolean isOnlineState) {

        if (info == null || stateData == null) {
            return;
        }

        Map<String, String> param = new HashMap<>();
        param.put("dv_ty", info.getClassName());
        param.put("product_id", info.getProductId());
        param.put("dv_bd", info.getManufacturerName());
        String deviceStatus = "0";
        // de_dv_st: state type 1 with value "on" gives "1", type 1 with any other value gives "2",
        // and any other type gives "0".
        if (stateData.stateType == 1) {
            if (TextUtils.equals(stateData.stateValue, "on")) {
                deviceStatus = "1";
            } else {
                deviceStatus = "2";
            }
        }


        param.put("de_dv_st", deviceStatus);
        // de_st is "1" when offline and "0" when online.
        param.put("de_st", !isOnlineState ? "1" : "0");
        // click_from is "2" for devices shown on the car and "1" otherwise.
        param.put("click_from", String.valueOf(info.getDisplayOnCar() ? "2" : "1"));

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportPowerClick]" + param);
        }

        reportCommonTraceEventWithParams("001|012|01|069",
                "A11|1|12|10", param);
    }

    /**
     * card_type and card_id are always sent; device fields are added only when info is non-null.
     */
    public static void reportCardExposure(String cardType, String cardId, DeviceInfo info) {
        Map<String, String> params = new HashMap<>();
        // 卡片类型
        params.put("card_type", cardType);
        params.put("card_id", cardId);
        if (info != null) {
            params.put("rm_id", String.valueOf(info.getRoomId()));
            // String.valueOf turns a null room name into "null".
            params.put("rm_ty", String.valueOf(info.getRoomName()));
            params.put("dv_bd", info.getManufacturerName());
            params.put("dv_ty", info.getClassName());
            params.put("product_id", info.getProductId());
            params.put("dv_id", info.getCpDeviceId());
        }

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportCardExposure]" + params);
        }

        reportCommonTraceEventWithParams("001|018|02|069",
                "A11|1|18|7", params);
    }

    /**
     * Type-only form: card_id is sent as "".
     */
    public static void reportCardTypeExposure(String cardType, DeviceInfo info) {
        reportCardExposure(cardType, "", info);
    }


    /**
     * Click counterpart of reportCardExposure, sent through the jump path.
     */
    public static void reportCardClick(String cardType, String cardId, DeviceInfo info) {
        Map<String, String> params = new HashMap<>();
        if (info != null) {
            params.put("rm_id", String.valueOf(info.getRoomId()));
            params.put("rm_ty", String.valueOf(info.getRoomName()));
            params.put("dv_id", info.getCpDeviceId());
            params.put("product_id", info.getProductId());
            params.put("dv_ty", info.getClassName());
            params.put("dv_bd", info.getManufacturerName());
        }

        params.put("card_type", cardType);
        params.put("card_id", cardId);

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportCardClick]" + params);
        }

        reportJumpTraceEventWithParams("001|010|01|069",
                "A11|1|10|10", params);
    }

    /**
     * Type-only form with an empty card id.
     */
    public static void reportCardTypeClick(String cardType, DeviceInfo info) {
        reportCardClick(cardType, "", info);
    }

    // 长按设备事件
    public static void reportDeviceLongPress(DeviceInfo deviceInfo) {
        // A null device sends nothing.
        if (deviceInfo == null) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("dv_id", deviceInfo.getCpDeviceId());
        param.put("dv_ty", deviceInfo.getClassName());
        param.put("dv_bd", deviceInfo.getManufacturerName());
        // dv_st is the current state text from DeviceController, which must return a state for the
        // device.
        param.put("dv_st", getDeviceStatusText(deviceInfo));
        param.put("dy_id", deviceInfo.getNameEn());
        param.put("product_id", deviceInfo.getProductId());

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportDeviceLongPress] " + param);
        }
        reportJumpTraceEventWithParams("001|005|13|069",
                "A11|1|5|11", param);
    }

    /**
     * 设备重命名
     *
     * @param oldName       原名称
     * @param newName       新名称
     * @param successResult 是否请求成功
     */
    public static void reportDeviceRename(String deviceId, String productId, String oldName, String newName, boolean successResult) {
        Map<String, String> param = new HashMap<>();
        // successResult true sends st_rt "0"; false sends "1".
        param.put("st_rt", String.valueOf(successResult ? 0 : 1));
        param.put("dv_id", deviceId);
        param.put("nw_nd", newName);
        param.put("od_nd", oldName);
        param.put("product_id", productId);

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportDeviceRename] " + param);
        }
        reportCommonTraceEventWithParams("002|001|28|069",
                "A11|2|1|9", param);
    }

    /**
     * 删除设备
     */
    public static void reportDeviceDelete(DeviceInfo deviceInfo, String reason, boolean successResult, String appFrom) {
        // A null device sends nothing.
        if (deviceInfo == null) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        // Same st_rt rule as the rename report: success gives "0" and failure "1".
        param.put("st_rt", String.valueOf(successResult ? 0 : 1));
        param.put("dv_id", deviceInfo.getCpDeviceId());
        param.put("dv_ty", deviceInfo.getClassName());
        param.put("dv_bd", deviceInfo.getManufacturerName());
        param.put("product_id", deviceInfo.getProductId());
        param.put("rs_de", reason);
        // appFrom becomes its code, for example "car" gives "11".
        param.put("app_from", getAppFromCode(appFrom));

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportDeviceDelete] " + param);
        }
        reportJumpTraceEventWithParams("002|003|01|069",
                "A11|2|2|10", param);
    }

    /**
     * A remote control is reported with its own id, class and brand; a DeviceInfo goes to the
     * report above.
     */
    public static void reportDeviceDelete(BaseInfo info, String reason, boolean successResult, String appFrom) {
        // A DeviceInfo goes to the DeviceInfo overload. Any other type that is not an
        // IrDeviceInfo, null included, sends nothing, since instanceof is false for null.
        if (info instanceof DeviceInfo) {
            reportDeviceDelete((DeviceInfo) info, reason, successResult, appFrom);
            return;
        }
        if (!(info instanceof IrDeviceInfo)) {
            return;
        }
        IrDeviceInfo irDeviceInfo = (IrDeviceInfo) info;
        Map<String, String> param = new HashMap<>();
        param.put("st_rt", String.valueOf(successResult ? 0 : 1));
        // No product_id is sent for remote controls, unlike the DeviceInfo overload.
        param.put("dv_id", irDeviceInfo.getDeviceId());
        param.put("dv_ty", irDeviceInfo.getClassName());
        param.put("dv_bd", irDeviceInfo.getManufacturerName());
        param.put("rs_de", reason);
        param.put("app_from", getAppFromCode(appFrom));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportDeviceDelete] " + param);
        }
        reportJumpTraceEventWithParams("002|003|01|069", "A11|2|2|10", param);
    }

    /**
     * 设备详情页保存
     */
    public static void reportDeviceDetailSave(DeviceInfo deviceInfo, int rs, double latitude, double longitude, boolean isSaveSuccess, boolean isSelectRoom) {
        Map<String, String> param = new HashMap<>();
        // rs 10 and 11 are replaced by fixed text labels; any other rs is sent as its number.
        if (rs == 10) {
            param.put("rs", "红外手动添加");
        } else if (rs == 11) {
            param.put("rs", "红外拍照识别");
        } else {
            param.put("rs", String.valueOf(rs));
        }
        param.put("st_rt", String.valueOf(isSaveSuccess ? 0 : 1));
        // deviceInfo is read without a null check.
        param.put("rm_id", String.valueOf(deviceInfo.getRoomId()));
        param.put("rm_ty", deviceInfo.getRoomName());

        param.put("product_id", deviceInfo.getProductId());
        // lo_la is the latitude, a comma, then the longitude, in Java's default double text; for
        // example 22.5 and 113.9 give "22.5,113.9".
        param.put("lo_la", latitude + "," + longitude);

        param.put("dv_id", deviceInfo.getCpDeviceId());
        param.put("dv_ty", deviceInfo.getClassName());
        param.put("dv_bd", deviceInfo.getManufacturerName());
        // isSelectRoom true sends action_type "2"; false sends "1".
        param.put("action_type", isSelectRoom ? "2" : "1");

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportDeviceDetailSave] " + param);
        }
        reportJumpTraceEventWithParams("006|001|28|069",
                "A11|6|1|9", param);
    }

    /**
     * 添加场景按钮点击
     */
    public static void reportSceneAddClick() {
        Map<String, String> params = new HashMap<>();
        // pos is always "2".
        params.put("pos", String.valueOf(2));

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSceneAddClick] " + params);
        }
        reportJumpTraceEventWithParams("007|002|01|069",
                "A11|7|2|10", params);
    }

    /**
     * 添加场景位置按钮
     */
    public static void reportSceneAddPositionClick() {
        // Bare jump trace, logged after sending.
        reportJumpTraceEvent("008|002|01|069",
                "A11|8|2|10");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSceneAddPositionClick]");
        }
    }

    /**
     * 添加场景时间按钮
     */
    public static void reportSceneAddTimeClick() {
        reportJumpTraceEvent("008|003|01|069",
                "A11|8|3|10");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSceneAddTimeClick]");
        }
    }

    /**
     * 位置离开按钮
     */
    public static void reportSceneAddPositionLeaveClick() {
        reportJumpTraceEvent("009|001|01|069",
                "A11|9|1|10");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSceneAddPositionLeaveClick]");
        }
    }

    /**
     * 新建场景页访问
     */
    public static void reportSceneNewVisit() {
        // Bare jump trace for the new-scene page.
        reportJumpTraceEvent("011|001|28|069",
                "A11|11|1|9");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSceneNewVisit]");
        }
    }

    /**
     * 场景编辑页访问
     */
    public static void reportSceneEditVisit(SceneData mSceneInfo, final List<DeviceInfo> cpDeviceList) {

        // A null scene sends nothing.
        if (mSceneInfo == null) {
            return;
        }

        SceneCondition sceneCondition = mSceneInfo.getCondition();
        // A null condition or a null device list also sends nothing.
        if (sceneCondition == null || cpDeviceList == null) {
            return;
        }

        Map<String, String> param = new HashMap<>();

        // The fields match reportSceneEditComplete, except that condition is added and ps_ty is
        // not.
        param.put("sc_nd", mSceneInfo.getSceneName());
        param.put("type", getSceneTypeCode(mSceneInfo.getSceneType()));
        param.put("setting", getSceneSettingCode(mSceneInfo.getSceneType()));
        param.put("condition", getDeviceRelationCode(mSceneInfo));
        param.put("long", getLocationLongitude(mSceneInfo));
        param.put("lat", getLocationLatitude(mSceneInfo));
        param.put("timing", getTimingText(mSceneInfo));
        param.put("rep_rul", getRepeatRuleCode(mSceneInfo));
        param.put("inl_co", getConditionPropertiesJson(sceneCondition));

        // Devices are matched against cpDeviceList rather than loaded through DbUtils.
        List<SceneData.ConditionAndControlListBean> resultList = mSceneInfo.getConditionAndControlList();

        // 组装设备信息
        List<Map<String, String>> devicesTemp = new ArrayList<>();
        // getConditionAndControlList() must be non-null, and each entry's control and condition
        // are read without checks.
        for (SceneData.ConditionAndControlListBean bean : resultList) {
            List<DevicesBean> controlDev = bean.getControl().getDevices();
            List<DevicesBean> conditionDev = bean.getCondition().getDevices();

            // An entry with no controlled devices is skipped whole, its condition devices
            // included.
            if (controlDev == null || controlDev.size() == 0) {
                continue;
            }

            // 被控设备
            for (DevicesBean devicesBean : controlDev) {
                for (DeviceInfo info : cpDeviceList) {
                    if (TextUtils.equals(info.getDeviceUid(), devicesBean.getDeviceId())) {

                        Map<String, String> deviceInfo = new HashMap<>();
                        deviceInfo.put("dv_id", info.getCpDeviceId());
                        deviceInfo.put("dv_ty", info.getClassName());
                        deviceInfo.put("dv_bd", info.getManufacturerName());
                        deviceInfo.put("si_st", buildControlPropertiesJson(devicesBean));
                        deviceInfo.put("product_id", info.getProductId());
                        devicesTemp.add(deviceInfo);
                        break;
                    }
                }
            }

            // This continue ends only the current entry.
            if (conditionDev == null || conditionDev.size() == 0) {
                continue;
            }

            // 条件设备
            for (DevicesBean devicesBean : conditionDev) {
                for (DeviceInfo devicesBeanInfo : cpDeviceList) {
                    if (TextUtils.equals(devicesBeanInfo.getDeviceUid(),
                            devicesBean.getDeviceId())) {
                        Map<String, String> info = new HashMap<>();
                        info.put("dv_id", devicesBeanInfo.getCpDeviceId());
                        info.put("dv_ty", devicesBeanInfo.getClassName());
                        info.put("dv_bd", devicesBeanInfo.getManufacturerName());
                        info.put("si_st", buildControlPropertiesJson(devicesBean));
                        info.put("product_id", devicesBeanInfo.getProductId());
                        devicesTemp.add(info);
                        break;
                    }
                }
            }
        }

        // dv_info lists controlled devices, then condition devices, per entry, in entry order.
        param.put("dv_info", new Gson().toJson(devicesTemp));

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSceneEditVisit] " + param);
        }
        reportJumpTraceEventWithParams("012|001|28|069",
                "A11|12|1|9", param);
    }

    /**
     * 选择位置保存所选位置
     */
    public static void reportScenePositionSelectOk(double longitude, double lat) {
        Map<String, String> params = new HashMap<>();
        // Here lo_la is the longitude first, then the latitude, the reverse of
        // reportDeviceDetailSave.
        params.put("lo_la", longitude + "," + lat);

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportScenePositionSelectOk] " + params);
        }
        reportCommonTraceEventWithParams("010|001|01|069",
                "A11|10|1|10", params);
    }

    /**
     * 位置到达按钮
     */
    public static void reportSceneAddPositionReachClick() {
        // Bare jump trace, logged after sending.
        reportJumpTraceEvent("009|002|01|069",
                "A11|9|2|10");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSceneAddPositionReachClick]");
        }
    }

    /**
     * Turns a bean's control properties into display text keyed by property title, using the
     * support data SceneSupportManager holds for the bean's device id; any missing input gives "".
     * Enum properties are replaced by the matching option's display text. Numeric ones get their
     * unit appended. Keys that match no function are left out.
     */
    private static String buildControlPropertiesJson(DevicesBean devicesBean) {
        if (devicesBean == null) {
            return "";
        }

        Map<String, String> map = devicesBean.getControlProperties();
        String deviceId = devicesBean.getDeviceId();
        if (map == null || map.size() == 0 || TextUtils.isEmpty(deviceId)) {
            return "";
        }

        // SceneSupportManager keeps support data per device id; if it has none for this id, the
        // result is "".
        SceneSupportData data = SceneSupportManager.getInstance().getSupportData(deviceId);
        if (data == null) {
            return "";
        }

        ArrayList<FunctionData> functionDataList = data.getFunctions();
        if (functionDataList == null || functionDataList.size() == 0) {
            return "";
        }

        try {
            JSONObject object = new JSONObject();
            Iterator<String> it = map.keySet().iterator();
            while ((it != null) && it.hasNext()) {
                String key = it.next();
                String value = map.get(key);
                // Only the first function whose property name equals the key is used; every path
                // inside the loop ends with break.
                for (FunctionData functionData : functionDataList) {
                    if (!TextUtils.equals(functionData.getPropertyName(), key)) {
                        continue;
                    }
                    int type = functionData.getValueType();
                    ValueData valueData = functionData.getValueData();
                    // Missing value data ends the search for this key and writes nothing for it.
                    if (valueData == null) {
                        break;
                    }
                    // 0: 枚举值, 1: 数值
                    if (type == 0) {
                        // For enum values, the raw value is replaced by the valView of the option
                        // whose val equals it. If no option matches, the key is left out.
                        ArrayList<ValueInfo> enumValue = valueData.getEnumValue();
                        if (enumValue == null || enumValue.size() == 0) {
                            break;
                        }
                        String valView = "";
                        for (ValueInfo valueInfo : enumValue) {
                            if (TextUtils.equals(valueInfo.getVal(), value)) {
                                valView = valueInfo.getValView();
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(valView)) {
                            object.putOpt(functionData.getPropertyTitle(), valView);
                        }
                    } else if (type == 1) {
                        String unit = valueData.getUnit();
                        // Numeric values get the unit appended, for example "26" with unit "°C"
                        // gives "26°C". Any other value type writes nothing.
                        String text = value + unit;
                        object.putOpt(functionData.getPropertyTitle(), text);
                    }
                    break;
                }
            }
            // If no key matched, the result is still "{}".
            return object.toString();
        } catch (JSONException e) {
        }

        // Reached only when writing the object threw; the partial object is dropped.
        return "";
    }

    /**
     * Maps an entry-source name to its code: null or empty gives "1", ten known names give "2" to
     * "11", and any unknown name falls back to "1". For example, "push" gives "6" and "car" gives
     * "11".
     */
    private static String getAppFromCode(String appFrom) {
        if (TextUtils.isEmpty(appFrom)) {
            return "1";
        }
        switch (appFrom) {
            case "car":
                return "11";
            case "iotserver_control_center":
                return "10";
            case "hiBoard":
                return "9";
            case "health":
                return "8";
            case "shortcut":
                return "7";
            case "push":
                return "6";
            case "assistant_card":
                return "5";
            case "assistant_push":
                return "4";
            case "assistant_scan_card":
                return "3";
            case "assistant_service_area":
                return "2";
            default:
                return "1";
        }
    }

    /**
     * 家庭消息中心点击
     */
    public static void reportFamilyMsgCenterClick() {
        // Jump path with no params, logged after sending.
        reportJumpTraceEvent("001|008|01|069", "A11|1|8|10");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportFamilyMsgCenterClick]");
        }
    }

    /**
     * 消息中心列表点击
     */
    public static void reportMsgCenterListItemClick(int msgType) {
        Map<String, String> params = new HashMap<>();
        // msgType is shifted by one, so 0 is sent as "1".
        params.put("type", Integer.toString(msgType + 1));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportMsgCenterListItemClick] " + params);
        }
        reportJumpTraceEventWithParams("023|001|01|069", "A11|23|1|10", params);
    }

    /**
     * 消息推荐中的列表点击
     */
    public static void reportRecommendationListItemClick(int msgType, String msgTitle) {
        Map<String, String> params = new HashMap<>();
        params.put("type", Integer.toString(msgType + 1));
        // Same type shift; the title is sent as given.
        params.put("msgtitle", msgTitle);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportRecommendationListItemClick] " + params);
        }
        reportJumpTraceEventWithParams("024|001|01|069", "A11|24|1|10", params);
    }

    /**
     * 消息推荐中的列表点击删除按钮
     */
    public static void reportRecommendationDelBtnClick(int msgType, int msgNum) {
        Map<String, String> params = new HashMap<>();
        params.put("type", Integer.toString(msgType + 1));
        // msgNum goes under msgnum as its decimal string.
        params.put("msgnum", Integer.toString(msgNum));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportRecommendationDelBtnClick] " + params);
        }
        reportCommonTraceEventWithParams("025|001|01|069", "A11|25|1|10", params);
    }

    /**
     * 消息推荐中的删除弹窗按钮点击
     */
    public static void reportRecommendationDelDialogBtnClick(int msgType, int msgNum, int btnType) {
        Map<String, String> params = new HashMap<>();
        params.put("type", Integer.toString(msgType + 1));
        params.put("msgnum", Integer.toString(msgNum));
        // btnType goes under bt as its decimal string.
        params.put("bt", Integer.toString(btnType));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportRecommendationDelDialogBtnClick] " + params);
        }
        reportCommonTraceEventWithParams("057|001|01|069", "A11|57|1|10", params);

    }

    /**
     * 临近设备搜索重扫按钮点击
     */
    public static void reportNearbyDeviceRescanBtnClick() {
        // Common trace with no params.
        reportCommonTraceEvent("026|001|01|069", "A11|26|1|10");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportNearbyDeviceRescanBtnClick]");
        }
    }

    /**
     * 未发现临近设备按钮点击
     */
    public static void reportNearbyDeviceNotFoundBtnClick() {
        // Jump path with no params.
        reportJumpTraceEvent("026|002|01|069", "A11|26|2|10");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportNearbyDeviceNotFoundBtnClick]");
        }
    }

    /**
     * 临近设备搜索页面曝光数
     */
    public static void reportNearbyDevicePageExposure() {
        // Common trace with no params.
        reportCommonTraceEvent("026|003|02|069", "A11|26|3|7");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportNearbyDevicePageExposure]");
        }
    }

    /**
     * 临近设备搜索页面曝光数
     */
    public static void reportNearbyDevicePageExposureFrom(int fromPage) {
        // Same ids as reportNearbyDevicePageExposure with from added; the debug log uses that
        // method's label.
        Map<String, String> params = new HashMap<>();
        params.put("from", String.valueOf(fromPage));
        reportCommonTraceEventWithParams("026|003|02|069", "A11|26|3|7", params);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportNearbyDevicePageExposure]");
        }
    }

    /**
     * 临近设备搜索结果设备曝光数
     */
    public static void reportNearbyDeviceItemExposure(DeviceInfo deviceInfo, int fromPage) {
        // A null device sends nothing.
        if (deviceInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("dv_ty", deviceInfo.getClassName());
        params.put("dv_bd", deviceInfo.getManufacturerName());
        params.put("from", String.valueOf(fromPage));

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportNearbyDevicePageExposure] " + params);
        }
        reportJumpTraceEventWithParams("026|004|02|069", "A11|26|4|7", params);
    }

    /**
     * 上报搜索页帮助点击
     */
    public static void reportScanDeviceHelpPageButtonClick() {
        // Bare common trace.
        reportCommonTraceEvent("092|001|01|069", "A11|92|1|10");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportScanDeviceHelpPageButtonClick]");
        }
    }

    /**
     * 手动添加品类页面的曝光次数
     */
    public static void reportAddManullyPageExposure() {
        // Bare common trace.
        reportCommonTraceEvent("027|001|02|069", "A11|27|1|7");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAddManullyPageExposure]");
        }
    }

    /**
     * 点击手动添加品类
     */
    public static void reportAddManullyListItemClick(DeviceInfo deviceInfo, String from) {
        // A null device sends nothing; from goes under ye_from as given.
        if (deviceInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("dv_ty", deviceInfo.getClassName());
        params.put("dv_bd", deviceInfo.getManufacturerName());
        params.put("ye_from", from);

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAddManullyListItemClick] " + params);
        }
        reportJumpTraceEventWithParams("028|001|01|069", "A11|28|1|10", params);

    }

    /**
     * 搜索结果页的曝光次数
     */
    public static void reportAddManullySearchPageExposure(String keyword, int searchNum, boolean isOnline) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("searchnum", Integer.toString(searchNum));
        // isOnline true sends e_from "2"; false sends "1".
        params.put("e_from", isOnline ? "2" : "1");

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAddManullySearchPageExposure] " + params);
        }
        reportCommonTraceEventWithParams("029|001|02|069", "A11|29|1|7", params);
    }

    /**
     * 点击搜索按钮
     */
    public static void reportAddManullySearchBtnClick() {
        // Bare jump trace.
        reportJumpTraceEvent("003|004|01|069", "A11|3|4|10");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAddManullySearchBtnClick]");
        }
    }

    /**
     * 点击二维码按钮
     */
    public static void reportAddManullyQRCodeBtnClick() {
        reportJumpTraceEvent("003|005|01|069", "A11|3|5|10");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAddManullyQRCodeBtnClick]");
        }
    }

    /**
     * 闪光灯的操作状态
     */
    public static void reportTorchOpen(String isOpen) {
        Map<String, String> params = new HashMap<>();
        // isOpen is already a string and is sent as given.
        params.put("op_st", isOpen);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportTorchOpen] " + params);
        }
        reportJumpTraceEventWithParams("030|001|01|069", "A11|30|1|10", params);
    }

    /**
     * 点击拍摄帮助按钮
     */
    public static void reportQrCodeHelpClick() {
        reportJumpTraceEvent("030|002|01|069", "A11|30|2|10");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportQrCodeHelpClick]");
        }
    }

    /**
     * 手动添加中的品类点击
     */
    public static void reportAddManullyKindClick(String className) {
        Map<String, String> params = new HashMap<>();
        // className goes under ha_ad_ty.
        params.put("ha_ad_ty", className);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAddManullyKindClick]" + params);
        }
        reportJumpTraceEventWithParams("043|002|01|069", "A11|42|2|10", params);
    }

    /**
     * 手动添加中的组合点击
     */
    public static void reportAddManullyCombineClick(String className, String deviceType, String brand) {
        Map<String, String> params = new HashMap<>();
        // All three strings are sent as given.
        params.put("ha_ad_ty", className);
        params.put("dv_ty", deviceType);
        params.put("dv_bd", brand);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAddManullyCombineClick]" + params);
        }
        reportJumpTraceEventWithParams("043|003|01|069", "A11|42|3|10", params);
    }

    /**
     * 手动添加中的提示关闭
     */
    public static void reportAddManullyTipCloseClick() {
        reportJumpTraceEvent("043|001|01|069", "A11|42|1|10");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAddManullyTipCloseClick]");
        }
    }

    /**
     * 路由器连接页面曝光
     */
    public static void reportRouterConnectionPageExposure(int pageCode, String appFrom, DeviceInfo deviceInfo) {
        // A null device sends nothing; pageCode is sent under rs.
        if (deviceInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("rs", Integer.toString(pageCode));
        params.put("app_from", getAppFromCode(appFrom));
        params.put("dv_ty", deviceInfo.getClassName());
        params.put("dv_bd", deviceInfo.getManufacturerName());

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportRouterConnectionPageExposure] " + params);
        }
        reportCommonTraceEventWithParams("004|001|28|069",
                "A11|4|1|9",
                params);
    }

    /**
     * 点击连接下一步按钮
     */
    public static void reportRouterConnectionNextBtnClick(int rs, DeviceInfo deviceInfo, int isWlanList) {
        // A null device sends nothing; isWlanList is an int and goes under wlan_type.
        if (deviceInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("dv_ty", deviceInfo.getClassName());
        params.put("dv_bd", deviceInfo.getManufacturerName());
        params.put("rs", Integer.toString(rs));
        params.put("wlan_type", Integer.toString(isWlanList));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportRouterConnectionNextBtnClick] " + params);
        }
        reportJumpTraceEventWithParams("031|003|01|069", "A11|31|3|10", params);
    }

    /**
     * 盒子引导页下一步按钮点击
     */
    public static void reportSkyworthBoxGuideNextBtnClick(long time) {
        Map<String, String> params = new HashMap<>();
        // time goes under duration as its decimal string.
        params.put("duration", Long.toString(time));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSkyworthBoxGuidePageNextBtnClick] " + params);
        }
        reportJumpTraceEventWithParams("032|001|01|069", "A11|32|1|10", params);
    }

    /**
     * 添加盒子结果页曝光
     */
    public static void reportSkyworthBoxAddDeviceResult(boolean success, DeviceInfo deviceInfo) {
        // A null device sends nothing; success gives result "1" and failure "0".
        if (deviceInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("result", success ? "1" : "0");
        params.put("dv_ty", deviceInfo.getClassName());
        params.put("dv_bd", deviceInfo.getManufacturerName());
        params.put("dv_id", deviceInfo.getCpDeviceId());
        params.put("product_id", deviceInfo.getProductId());

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSkyworthBoxAddDeviceResult] " + params);
        }
        reportCommonTraceEventWithParams("033|001|02|069", "A11|33|1|7", params);
    }

    /**
     * 盒子添加失败页面 点击重试
     */
    public static void reportSkyworthBoxRetryBtnClick(boolean isOnlineState) {
        Map<String, String> params = new HashMap<>();
        // isOnlineState true sends is_wifi "1"; false sends "0".
        params.put("is_wifi", isOnlineState ? "1" : "0");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSkyworthBoxAddDeviceRetryBtnClick] " + params);
        }
        reportJumpTraceEventWithParams("033|002|01|069", "A11|33|2|10", params);
    }

    /**
     * Bare jump trace with no debug log.
     */
    public static void reportSceneMicroNoticeClick() {
        reportJumpTraceEvent("034|001|01|069", "A11|44|1|10");
    }

    /**
     * 上报下拉刷新的情况
     *
     * @param isOk 是否成功
     */
    public static void reportPageSlideDownRefresh(String pageFrom, boolean isOk) {
        // With no network the result is "2", whatever isOk says. With a network, success is "1"
        // and failure "3".
        String type = NetworkUtils.isNetworkAvailable() ? (isOk ? "1" : "3") : "2";

        Map<String, String> param = new HashMap<>();
        param.put("page", pageFrom);
        param.put("result", type);

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportPageSlideDownRefresh] " + param);
        }
        // Common single event with the current time and a zero duration.
        reportCommonSingleEvent("00006|069", "A11|10006", Long.toString(System.currentTimeMillis()), Long.toString(0), param);
    }

    /**
     * 设备移动房间
     *
     * @param oldRoomName 原房间名称
     * @param oldRoomId   原房间id
     */
    public static void reportMoveDeviceToRoom(DeviceInfo deviceInfo, int oldRoomId, String oldRoomName) {
        // deviceInfo already holds the new room, so the aft_ fields come from it and the bef_
        // fields from the arguments; it must be non-null.
        Map<String, String> params = new HashMap<>();
        params.put("dv_id", String.valueOf(deviceInfo.getCpDeviceId()));
        params.put("dv_ty", deviceInfo.getClassName());
        params.put("dv_bd", deviceInfo.getManufacturerName());
        params.put("product_id", deviceInfo.getProductId());
        params.put("bef_rm_ty", oldRoomName);
        params.put("bef_rm_id", String.valueOf(oldRoomId));
        params.put("aft_rm_ty", deviceInfo.getRoomName());
        params.put("aft_rm_id", String.valueOf(deviceInfo.getRoomId()));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportMoveDeviceToRoom] " + params);
        }
        reportCommonTraceEventWithParams("002|005|27|069",
                "A11|2|3|12",
                params);
    }

    /**
     * 设备排序
     */
    public static void reportMoveDeviceOrder() {
        // Common trace with no params, logged after sending.
        reportCommonTraceEvent("002|004|32|069",
                "A11|2|4|13");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportMoveDeviceOrder]");
        }
    }


    /**
     * 拉起rpk
     *
     * @param startType 启动类型 true 为 "1"，false 为 "2"
     * @param pkg       启动的rpk包
     * @param appFrom   来源
     */
    /**
     * isRpk tells a quick app from an installed plugin; pkg already names which one started.
     */
    public static void reportRpkStart(boolean startType, String pkg, boolean isRpk, DeviceInfo deviceInfo, String appFrom) {
        // Forwards to the four-argument form; isRpk does not reach the event.
        reportRpkStart(startType, pkg, deviceInfo, appFrom);
    }

    public static void reportRpkStart(boolean startType, String pkg, DeviceInfo deviceInfo, String appFrom) {
        // A null device sends nothing.
        if (deviceInfo == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        // startType true sends start_ty "1" and false sends "2"; dv_id is added only for "2".
        params.put("start_ty", startType ? "1" : "2");
        params.put("package", pkg);
        params.put("app_from", getAppFromCode(appFrom));
        if (!startType) {
            params.put("dv_id", deviceInfo.getCpDeviceId());
        }
        String deviceType = deviceInfo.getClassName();
        if (TextUtils.isEmpty(deviceType)) {
            deviceType = deviceInfo.getClassName();
        }
        // dv_ty is the device's class name.
        params.put("dv_ty", deviceType);
        params.put("dv_bd", deviceInfo.getManufacturerName());
        params.put("dy_id", deviceInfo.getNameEn());
        params.put("product_id", deviceInfo.getProductId());

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportRpkStart] " + params);
        }
        reportCommonSingleEvent("00007|069",
                "A11|10007",
                Long.toString(System.currentTimeMillis()),
                Long.toString(0),
                params);
    }


    /**
     * 点击商城页面产品条目
     *
     * @param productName 产品名称
     * @param pos         坑位
     */
    public static void reportVEPageItemClick(String productName, int pos) {
        Map<String, String> params = new HashMap<>();
        // productName is sent as given and pos as its decimal string.
        params.put("product_name", productName);
        params.put("pos", String.valueOf(pos));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportVEPageItemClick] " + params);
        }
        reportCommonTraceEventWithParams("045|001|01|069",
                "A11|45|1|10",
                params);
    }

    /**
     * 点击商城按钮
     */
    public static void reportLocalVEClick() {
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportLocalVEClick]");
        }
        // Bare common trace.
        reportCommonTraceEvent("046|001|01|069",
                "A11|46|1|10");
    }

    /**
     * 商城页面曝光
     */
    public static void reportVEPageExposure() {
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportVEPageExposure]");
        }
        // Bare common trace.
        reportCommonTraceEvent("047|001|02|069",
                "A11|47|1|7");
    }

    /**
     * 扫地机器人控制按钮点击
     *
     * @param buttonType 按钮类型
     */
    public static void reportRobotControlBtnClick(int buttonType) {
        Map<String, String> params = new HashMap<>();
        // buttonType goes under bt_nd.
        params.put("bt_nd", String.valueOf(buttonType));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportRobotControlBtnClick] " + params);
        }
        reportCommonTraceEventWithParams("048|001|01|069",
                "A11|48|1|10",
                params);
    }

    /**
     * 灯控制按钮点击
     *
     * @param buttonType 按钮类型
     */
    public static void reportLampControlBtnClick(int buttonType) {
        Map<String, String> params = new HashMap<>();
        // The lamp report uses the key bt_ndd, not bt_nd as the robot report does.
        params.put("bt_ndd", String.valueOf(buttonType));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportLampControlBtnClick] " + params);
        }
        reportCommonTraceEventWithParams("048|002|01|069",
                "A11|48|2|10",
                params);
    }

    /**
     * 场景位置页面中的定位按钮点击
     */
    public static void reportScenePositionLocateBtnClick() {
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportScenePositionLocateBtnClick]");
        }
        // Bare common trace.
        reportCommonTraceEvent("049|001|01|069",
                "A11|49|1|10");
    }

    /**
     * rpk配置按钮点击
     */
    public static void reportRpkConfigBtnClick(DeviceInfo deviceInfo, String btnName) {
        Map<String, String> params = new HashMap<>();
        // dv_cl carries the device kind rather than its class name; deviceInfo must be non-null.
        params.put("dv_cl", deviceInfo.getKind());
        params.put("dv_bd", deviceInfo.getManufacturerName());
        params.put("dy_id", deviceInfo.getNameEn());
        params.put("product_id", deviceInfo.getProductId());
        params.put("bt_nds", btnName);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportRpkConfigBtnClick] " + params);
        }
        reportCommonTraceEventWithParams("051|001|01|069",
                "A11|51|1|10",
                params);
    }

    /**
     * rpk配置失败原因曝光
     */
    public static void reportRpkConfigFailExposure(DeviceInfo deviceInfo, String errorCode, String failReason) {
        Map<String, String> params = new HashMap<>();
        // Same device fields as the config click, plus the caller's error code and reason.
        params.put("dv_cl", deviceInfo.getKind());
        params.put("dv_bd", deviceInfo.getManufacturerName());
        params.put("dy_id", deviceInfo.getNameEn());
        params.put("product_id", deviceInfo.getProductId());
        params.put("er_co", errorCode);
        params.put("fa_re", failReason);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportRpkConfigFailExposure] " + params);
        }
        reportCommonTraceEventWithParams("003|006|02|069",
                "A11|3|6|7",
                params);
    }

    /**
     * rpk控制按钮点击
     */
    public static void reportRpkControlBtnClick(DeviceInfo deviceInfo, String btnType) {
        Map<String, String> params = new HashMap<>();
        // Adds the cp device id to the device fields, plus the button type under bt_cl.
        params.put("dv_cl", deviceInfo.getKind());
        params.put("dv_bd", deviceInfo.getManufacturerName());
        params.put("dy_id", deviceInfo.getNameEn());
        params.put("product_id", deviceInfo.getProductId());
        params.put("dv_id", deviceInfo.getCpDeviceId());
        params.put("bt_cl", btnType);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportRpkControlBtnClick] " + params);
        }
        reportCommonTraceEventWithParams("052|001|01|069",
                "A11|52|1|10",
                params);
    }

    /**
     * 添加桌面图标按钮点击
     */
    public static void reportIconAddLauncherBtnClick(int buttonType) {
        Map<String, String> params = new HashMap<>();
        // in_ps is the package recorded in ActivityTracker.callingPkg at the time of the call.
        params.put("in_ps", ActivityTracker.callingPkg);
        params.put("bt_ndy", String.valueOf(buttonType));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportIconAddLauncherBtnClick] " + params);
        }
        reportCommonTraceEventWithParams("001|013|01|069",
                "A11|1|13|10",
                params);
    }

    /**
     * 二维码界面曝光
     */
    public static void reportQRCodeExposure(@NonNull DeviceInfo deviceInfo, String toLink) {
        // @NonNull is not checked at runtime; a null device throws on the first getter.
        Map<String, String> params = new HashMap<>();
        params.put("dv_ty", deviceInfo.getClassName());
        params.put("dv_bd", deviceInfo.getManufacturerName());
        params.put("to_link", toLink);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportQRCodeExposure] " + params);
        }
        reportCommonTraceEventWithParams("001|014|02|069",
                "A11|1|14|7",
                params);
    }

    /**
     * 扫描到的设备点击
     */
    public static void reportScanDeviceClick(@NonNull DeviceInfo deviceInfo, int from) {
        Map<String, String> params = new HashMap<>();
        params.put("dv_ty", deviceInfo.getClassName());
        params.put("dv_bd", deviceInfo.getManufacturerName());
        // from is sent as its decimal string.
        params.put("from", String.valueOf(from));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportScanDeviceClick] " + params);
        }
        reportCommonTraceEventWithParams("001|015|01|069",
                "A11|1|15|10",
                params);
    }

    /**
     * 共享管理按钮点击
     */
    public static void reportLocalShareManagerBtnClick() {
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportLocalShareManagerBtnClick]");
        }
        // Bare common trace.
        reportCommonTraceEvent("046|002|01|069",
                "A11|46|2|10");
    }

    /**
     * 共享管理页面曝光
     */
    public static void reportShareManagerExposure(int countPeople, int isListSizeEmpty) {
        Map<String, String> params = new HashMap<>();
        params.put("py_na", String.valueOf(countPeople));
        // countPeople is sent under py_na. isListSizeEmpty above zero sends is_dv "1"; zero or
        // below sends "0".
        params.put("is_dv", isListSizeEmpty > 0 ? "1" : "0");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportShareManagerExposure] " + params);
        }
        reportCommonTraceEventWithParams("053|001|02|069",
                "A11|53|1|7",
                params);
    }

    /**
     * 共享管理条目长按
     */
    public static void reportShareManagerItemLongClick(int countPeople) {
        Map<String, String> params = new HashMap<>();
        // countPeople is sent under py_na.
        params.put("py_na", String.valueOf(countPeople));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportShareManagerItemLongClick] " + params);
        }
        reportCommonTraceEventWithParams("053|002|13|069",
                "A11|53|2|11",
                params);
    }

    /**
     * 共享条目点击
     */
    public static void reportShareItemClick(@NonNull DeviceInfo deviceInfo) {
        // @NonNull only; there is no runtime check.
        Map<String, String> params = new HashMap<>();
        params.put("dv_ty", deviceInfo.getClassName());
        params.put("dv_bd", deviceInfo.getManufacturerName());
        params.put("dy_id", deviceInfo.getNameEn());
        params.put("product_id", deviceInfo.getProductId());
        params.put("dv_id", deviceInfo.getCpDeviceId());
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportShareItemClick] " + params);
        }
        reportCommonTraceEventWithParams("053|003|01|069",
                "A11|53|3|10",
                params);
    }

    /**
     * 共享按钮点击
     */
    public static void reportShareBtnClick(int result, @NonNull ArrayList<DeviceInfo> deviceInfo) {
        Map<String, String> params = new HashMap<>();
        List<Map<String, String>> deviceInfoList = new ArrayList<>();
        // deviceInfo must be non-null. Each device becomes one map, and an empty list gives
        // dv_info "[]".
        for (DeviceInfo info : deviceInfo) {
            Map<String, String> deviceMap = new HashMap<>();
            deviceMap.put("dy_id", info.getNameEn());
            deviceMap.put("product_id", info.getProductId());
            deviceMap.put("dv_id", info.getCpDeviceId());
            deviceMap.put("dv_ty", info.getClassName());
            deviceMap.put("dv_bd", info.getManufacturerName());
            deviceInfoList.add(deviceMap);
        }
        params.put("dv_info", new Gson().toJson(deviceInfoList));
        // result is sent under rs as its decimal string.
        params.put("rs", Integer.toString(result));

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportShareBtnClick] " + params);
        }

        reportCommonTraceEventWithParams("054|001|01|069",
                "A11|54|1|10",
                params);
    }

    /**
     * 移除共享按钮点击
     */
    public static void reportShareRemoveBtnClick() {
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportShareRemoveBtnClick]");
        }
        // Bare common trace.
        reportCommonTraceEvent("055|001|01|069",
                "A11|55|1|10");
    }

    /**
     * 移除共享结果
     */
    public static void reportShareRemoveResult(boolean result, @NonNull DeviceInfo deviceInfo) {
        // The null check still runs even though the parameter is annotated @NonNull, since the
        // annotation stops no null at runtime.
        if (deviceInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        List<Map<String, String>> deviceInfoList = new ArrayList<>();
        Map<String, String> deviceMap = new HashMap<>();
        deviceMap.put("dy_id", deviceInfo.getNameEn());
        deviceMap.put("product_id", deviceInfo.getProductId());
        deviceMap.put("dv_id", deviceInfo.getCpDeviceId());
        deviceMap.put("dv_ty", deviceInfo.getClassName());
        deviceMap.put("dv_bd", deviceInfo.getManufacturerName());
        deviceInfoList.add(deviceMap);
        params.put("dv_info", new Gson().toJson(deviceInfoList));
        // result true sends is_su "1"; false sends "0".
        params.put("is_su", result ? "1" : "0");

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportShareRemoveResult] " + params);
        }

        reportCommonTraceEventWithParams("055|002|01|069",
                "A11|55|2|10",
                params);
    }

    /**
     * 共享设备页面曝光
     */
    public static void reportShareDeviceExposure(int result, String userType) {
        Map<String, String> params = new HashMap<>();
        // userType goes under ls_shr as given.
        params.put("rs", String.valueOf(result));
        params.put("ls_shr", userType);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportShareDeviceExposure] " + params);
        }
        reportCommonTraceEventWithParams("058|001|02|069",
                "A11|58|1|7",
                params);
    }

    /**
     * 共享设备页面按钮点击
     */
    public static void reportShareDeviceBtnClick(int btn_nm) {
        Map<String, String> params = new HashMap<>();
        // btn_nm is sent as its decimal string.
        params.put("bt_nm", String.valueOf(btn_nm));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportShareDeviceBtnClick] " + params);
        }
        reportCommonTraceEventWithParams("058|002|01|069",
                "A11|58|2|10",
                params);
    }

    /**
     * 共享结果页曝光
     * @param result 共享结果
     * @param errorCode 错误代码
     */
    public static void reportShareResultExposure(boolean result, int errorCode) {
        Map<String, String> params = new HashMap<>();
        if (!result) {// 失败才会有错误代码
            params.put("fa_re", String.valueOf(errorCode));
        }
        // st is "1" on success and "0" on failure.
        params.put("st", result ? "1" : "0");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportShareResultExposure] " + params);
        }
        reportCommonTraceEventWithParams("059|001|02|069",
                "A11|59|1|7",
                params);
    }

    /**
     * 共享结果页按钮点击
     * @param result 共享结果
     */
    public static void reportShareResultBtnClick(boolean result, int btn_nm) {
        Map<String, String> params = new HashMap<>();
        // Same st rule as the result exposure, plus the button.
        params.put("st", result ? "1" : "0");
        params.put("bt_nm", String.valueOf(btn_nm));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportShareResultBtnClick] " + params);
        }
        reportCommonTraceEventWithParams("059|002|01|069",
                "A11|59|2|10",
                params);
    }

    /**
     * 引导的曝光
     */
    public static void reportGuideExposure() {
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportGuideExposure]");
        }
        // Bare common trace.
        reportCommonTraceEvent("060|001|02|069",
                "A11|60|1|7");
    }

    /**
     * 引导按钮点击
     */
    public static void reportGuideBtnClick(boolean st_ch, int bt_nm) {
        Map<String, String> params = new HashMap<>();
        // st_ch true sends "1"; false sends "2".
        params.put("st_ch", st_ch ? "1" : "2");
        params.put("bt_nm", String.valueOf(bt_nm));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportGuideBtnClick] " + params);
        }
        reportCommonTraceEventWithParams("060|002|01|069",
                "A11|60|2|10",
                params);
    }

    /**
     * 断网异常页面曝光
     */
    public static void reportNetErrExposure(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        // Network type 2 is sent as nt_ty "3", type 3 as "2", and any other type as "1".
        int net_type = NetworkUtils.getNetworkType();
        switch (net_type) {
            case 2:
                params.put("nt_ty", "3");
                break;
            case 3:
                params.put("nt_ty", "2");
                break;
            default:
                params.put("nt_ty", "1");
                break;
        }

        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportNetErrExposure] " + params);
        }
        reportCommonTraceEventWithParams("061|001|02|069",
                "A11|61|1|7",
                params);
    }

    /**
     * 断网异常页面按钮点击
     */
    public static void reportNetErrBtnClick(int type, int bt_nm) {
        Map<String, String> params = new HashMap<>();
        // type and bt_nm are sent as decimal strings.
        params.put("type", String.valueOf(type));
        params.put("bt_nm", String.valueOf(bt_nm));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportNetErrBtnClick] " + params);
        }
        reportCommonTraceEventWithParams("061|002|01|069",
                "A11|61|2|10",
                params);
    }

    /**
     * 升级页面曝光
     */
    public static void reportUpgradeExposure(int page_ty) {
        Map<String, String> params = new HashMap<>();
        // page_ty goes under pa_ty.
        params.put("pa_ty", String.valueOf(page_ty));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportUpgradeExposure] " + params);
        }
        reportCommonTraceEventWithParams("062|001|02|069",
                "A11|62|1|7",
                params);
    }

    /**
     * 升级按钮点击
     */
    public static void reportUpgradeBtnClick(int page_ty, int bt_nm) {
        Map<String, String> params = new HashMap<>();
        // Same pa_ty as the exposure, plus the button.
        params.put("pa_ty", String.valueOf(page_ty));
        params.put("bt_nm", String.valueOf(bt_nm));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportUpgradeBtnClick] " + params);
        }
        reportCommonTraceEventWithParams("062|002|01|069",
                "A11|62|2|10",
                params);
    }

    /**
     * wifi密码弹框曝光
     */
    public static void reportWifiPwdDialogShow(int curr_page) {
        Map<String, String> params = new HashMap<>();
        // curr_page is sent under the shorter key cur_page.
        params.put("cur_page", String.valueOf(curr_page));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportWifiPwdDialogShow] " + params);
        }
        reportCommonTraceEventWithParams("063|001|02|069",
                "A11|63|1|7",
                params);
    }

    /**
     * wifi密码弹框点击
     */
    public static void reportWifiPwdClick(int curr_page, int stt_bt) {
        Map<String, String> params = new HashMap<>();
        params.put("cur_page", String.valueOf(curr_page));
        // Same cur_page key as the dialog show, plus the button.
        params.put("stt_bt", String.valueOf(stt_bt));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportWifiPwdClick] " + params);
        }
        reportCommonTraceEventWithParams("063|002|01|069",
                "A11|63|2|10",
                params);
    }

    /**
     * 路由器连接弹框曝光
     */
    public static void reportRouterConnectExposure(DeviceInfo deviceInfo, int pa_ty, boolean isjo_wl, int wlan_num, boolean read_pw) {
        Map<String, String> params = new HashMap<>();
        // deviceInfo must be non-null, and the booleans are sent as "1" or "0".
        params.put("dv_ty", deviceInfo.getClassName());
        params.put("dv_bd", deviceInfo.getManufacturerName());
        params.put("rs", String.valueOf(pa_ty));
        params.put("isjo_wl", isjo_wl ? "1" : "0");
        // is_home is read from AISdkHelper.isAtHome() at the time of the call.
        params.put("is_home", AISdkHelper.isAtHome() ? "1" : "0");
        params.put("wlan_num", String.valueOf(wlan_num));
        params.put("read_pw", read_pw ? "1" : "0");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportRouterConnectExposure] " + params);
        }
        reportCommonTraceEventWithParams("064|001|02|069",
                "A11|64|1|7",
                params);
    }

    /**
     * 路由器弹框按钮点击
     */
    public static void reportRouterBtnClick(int wl_bt, int wlan_type) {
        Map<String, String> params = new HashMap<>();
        // Both ints are sent as decimal strings.
        params.put("wl_bt", String.valueOf(wl_bt));
        params.put("wlan_type", String.valueOf(wlan_type));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportRouterBtnClick] " + params);
        }
        reportCommonTraceEventWithParams("065|002|01|069",
                "A11|65|2|10",
                params);
    }

    /**
     * wlan列表选项点击
     */
    public static void reportWlanListItemClick(boolean is_strm) {
        Map<String, String> params = new HashMap<>();
        // is_strm true sends "1"; false sends "0".
        params.put("is_strm", is_strm ? "1" : "0");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportWlanListItemClick] " + params);
        }
        reportCommonTraceEventWithParams("063|003|01|069",
                "A11|63|3|10",
                params);
    }

    /**
     * 插件弹框点击
     */
    public static void reportPluginDialogClick(int stt_bt) {
        Map<String, String> params = new HashMap<>();
        // stt_bt is sent as its decimal string.
        params.put("stt_bt", String.valueOf(stt_bt));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportPluginDialogClick] " + params);
        }
        reportCommonTraceEventWithParams("066|003|01|069",
                "A11|66|3|10",
                params);
    }

    /**
     * wlan弹框确认点击
     */
    public static void reportWlanDialogSureClick() {
        // The empty map still gains appVersionName and uuid on the worker thread.
        Map<String, String> params = new HashMap<>();
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportWlanDialogSureClick] " + params);
        }
        reportCommonTraceEventWithParams("063|004|01|069",
                "A11|63|4|10",
                params);
    }

    /**
     * 插件弹框曝光
     */
    public static void reportPluginDialogExposure() {
        // The empty map still gains the two common fields.
        Map<String, String> params = new HashMap<>();
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportPluginDialogExposure] " + params);
        }
        reportCommonTraceEventWithParams("066|002|02|069",
                "A11|66|2|7",
                params);
    }

    /**
     * 插件加载耗时
     */
    public static void reportPluginProgressTime(long load_time) {
        Map<String, String> params = new HashMap<>();
        // load_time is sent as its decimal string.
        params.put("load_time", String.valueOf(load_time));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportPluginProgressTime] " + params);
        }
        reportCommonTraceEventWithParams("066|001|30|069",
                "A11|66|1|14",
                params);
    }

    /**
     * 保存路由器条目点击
     */
    public static void reportSaveRouterItemClick() {
        // The empty map still gains the two common fields.
        Map<String, String> params = new HashMap<>();
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSaveRouterItemClick] " + params);
        }
        reportCommonTraceEventWithParams("067|001|01|069",
                "A11|67|1|10",
                params);
    }

    /**
     * 编辑路由器框点击
     */
    public static void reportRouterEditClick(int ed_bt) {
        Map<String, String> params = new HashMap<>();
        // ed_bt is sent as its decimal string.
        params.put("ed_bt", String.valueOf(ed_bt));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportRouterEditClick] " + params);
        }
        reportCommonTraceEventWithParams("068|001|01|069",
                "A11|68|1|10",
                params);
    }

    /**
     * 虚拟设备页面曝光
     */
    public static void reportVirPageLookExposure() {
        // Common trace with no params, logged after sending.
        reportCommonTraceEvent("072|002|02|069",
                "A11|72|2|7");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportVirPageLookExposure]");
        }
    }

    /**
     * 虚拟设备页面点击
     */
    public static void reportVirPageClick(String dev_nd) {
        Map<String, String> params = new HashMap<>();
        // dev_nd goes under dv_nd; the event is sent before the debug log.
        params.put("dv_nd", dev_nd);
        reportCommonTraceEventWithParams("072|001|01|069",
                "A11|72|1|10", params);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportVirPageClick]");
        }
    }

    /**
     * 添加应用的弹框曝光
     */
    public static void reportAddAppDialogExposure(String type) {
        Map<String, String> params = new HashMap<>();
        // type is sent under from.
        params.put("from", type);
        reportCommonTraceEventWithParams("001|017|02|069",
                "A11|1|17|7", params);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAddAppDialogExposure]");
        }
    }

    /**
     * 添加应用的弹框点击
     */
    public static void reportAddAppDialogClick(String click_type, String type) {
        Map<String, String> params = new HashMap<>();
        // click_type goes under cl_ty and type under from.
        params.put("from", type);
        params.put("cl_ty", click_type);
        reportCommonTraceEventWithParams("001|016|01|069",
                "A11|1|16|10", params);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAddAppDialogClick]");
        }
    }

    /**
     * 场景详情页商品点击
     */
    public static void reportSceneLookProductClick(String product_name, String sceneName) {
        Map<String, String> params = new HashMap<>();
        // product_name goes under dv_nd and sceneName under sc_nd.
        params.put("dv_nd", product_name);
        params.put("sc_nd", sceneName);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSceneLookProductClick]" + params);
        }
        reportCommonTraceEventWithParams("071|001|01|069",
                "A11|71|1|10",
                params);
    }

    /**
     * 推荐场景点击
     */
    public static void reportSceneRecommendClick(String sceneName) {
        Map<String, String> params = new HashMap<>();
        // sceneName goes under sc_nd.
        params.put("sc_nd", sceneName);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportSceneRecommendClick]" + params);
        }
        reportCommonTraceEventWithParams("070|001|01|069",
                "A11|70|1|10", params);
    }

    /**
     * 商城搜索
     */
    public static void reportStoreSearch(String keyword) {
        Map<String, String> params = new HashMap<>();
        // keyword goes under sourword.
        params.put("sourword", keyword);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportStoreSearch] " + params);
        }
        reportCommonTraceEventWithParams("097|002|01|069", "A11|97|1|10", params);
    }

    /**
     * 商城搜索结果曝光
     */
    public static void reportStoreSearchExposure(String keyword, List<StoreSearchInfo> list) {
        Map<String, String> params = new HashMap<>();
        params.put("sourword", keyword);
        // is_null is "yes" for a null or empty list; product_list is added only when there are
        // results.
        params.put("is_null", CollectionUtils2.isEmpty(list) ? "yes" : "no");
        if (!CollectionUtils2.isEmpty(list)) {
            List<Map<String, Object>> productList = new ArrayList<>();
            // Each result becomes a map of name and product id, and the maps are serialised
            // together as a JSON array.
            for (int i = 0; i < list.size(); i++) {
                StoreSearchInfo info = list.get(i);
                Map<String, Object> product = new HashMap<>();
                product.put("name", info.getProductName());
                product.put("product_id", info.getProductId());
                productList.add(product);
            }
            params.put("product_list", new Gson().toJson(productList));
        }
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportStoreSearchExposure] " + params);
        }
        reportCommonTraceEventWithParams("097|001|02|069", "A11|97|1|7", params);
    }

    /**
     * 商城搜索结果点击
     */
    public static void reportStoreSearchResultClick(String keyword, StoreSearchInfo info) {
        Map<String, String> params = new HashMap<>();
        params.put("sourword", keyword);
        List<Map<String, Object>> productList = new ArrayList<>();
        // info must be non-null. The clicked product is sent as a one-element list in the same
        // shape as the exposure.
        Map<String, Object> product = new HashMap<>();
        product.put("name", info.getProductName());
        product.put("product_id", info.getProductId());
        productList.add(product);
        params.put("product_list", new Gson().toJson(productList));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportStoreSearchResulteClick] " + params);
        }
        reportCommonTraceEventWithParams("097|001|01|069", "A11|97|2|10", params);
    }

    /**
     * Bare common trace.
     */
    public static void reportPlayIntelligence() {
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportPlayIntelligence] ");
        }
        reportCommonTraceEvent("018|015|01|069", "A11|18|14|10");
    }

    /**
     * type and bannerId are sent as decimal strings.
     */
    public static void reportIntelligenceClick(int type, int bannerId) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("bannerid", String.valueOf(bannerId));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportIntelligenceClick] " + params);
        }
        reportCommonTraceEventWithParams("098|001|01|069", "A11|98|1|10", params);
    }

    /**
     * Exposure counterpart, with the same two fields.
     */
    public static void reportIntelligenceExposure(int type, int bannerId) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("bannerid", String.valueOf(bannerId));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportIntelligenceExposure] " + params);
        }
        reportCommonTraceEventWithParams("098|001|02|069", "A11|98|1|7", params);
    }

    /**
     * Bare jump trace.
     */
    public static void reportAuthEnterClick() {
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAuthEnterClick]");
        }
        reportJumpTraceEvent("018|014|01|069", "A11|18|13|10");
    }

    /**
     * 授权列表曝光
     */
    public static void reportAuthExposure(List<AuthItemInfo> list) {
        // Status rule: 1 when auth needs a third-party app that is not installed; otherwise 2 when
        // bindStatus is 1, 3 when it is 2, and 4 for anything else. For example, an installed app
        // with bindStatus 0 gives 4.
        Map<String, String> params = new HashMap<>();
        JSONArray array = new JSONArray();
        int i = 0;
        // A JSONException ends the loop; items already added are still sent.
        try {
            // list must be non-null.
            for (; i < list.size(); i++) {
                AuthItemInfo info = list.get(i);
                JSONObject object = new JSONObject();
                object.put("cp_name", info.manufacturerName);
                boolean authUseThirdApp = info.isAuthUseThirddApp();
                int status = 2;
                if (authUseThirdApp && !info.isAppInstalled()) {
                    status = 1;
                } else if (info.bindStatus != 1) {
                    status = info.bindStatus == 2 ? 3 : 4;
                }
                object.put("status", String.valueOf(status));
                array.put(object);
            }
        } catch (JSONException e) {
            LogUtils2.error(TAG, "[reportAuthExposure], e = " + e);
        }
        // The array goes out as its JSON text under list.
        params.put("list", array.toString());
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAuthExposure], map = " + params);
        }
        reportJumpTraceEventWithParams("095|001|02|069", "A11|95|1|7", params);
    }

    /**
     * 授权条目点击
     */
    public static void reportAuthActivityClick(String cpName, AuthItemInfo info) {
        Map<String, String> params = new HashMap<>();
        params.put("cp_name", cpName);
        // Same status rule as reportAuthExposure, for a single item.
        boolean authUseThirdApp = info.isAuthUseThirddApp();
        int status = 2;
        if (authUseThirdApp && !info.isAppInstalled()) {
            status = 1;
        } else if (info.bindStatus != 1) {
            status = info.bindStatus == 2 ? 3 : 4;
        }
        params.put("status", String.valueOf(status));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAuthActivityClick], map = " + params);
        }
        reportJumpTraceEventWithParams("095|001|01|069", "A11|95|1|10", params);
    }

    /**
     * Sends cpName as given in a common single event.
     */
    public static void reportAuthUnbindExposure(String cpName) {
        Map<String, String> params = new HashMap<>();
        params.put("cp_name", cpName);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAuthUnbindExposure], map = " + params);
        }
        reportCommonSingleEvent("00039|069", "A11|10039", Long.toString(System.currentTimeMillis()), Long.toString(0L), params);
    }

    /**
     * Sends button under button as its decimal string.
     */
    public static void reportAuthUnbindClick(String cpName, int button) {
        Map<String, String> params = new HashMap<>();
        params.put("cp_name", cpName);
        params.put("button", String.valueOf(button));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAuthUnbindClick], map = " + params);
        }
        reportCommonSingleEvent("00040|069", "A11|10040", Long.toString(System.currentTimeMillis()), Long.toString(0L), params);
    }

    public static void reportNearbyServiceCardClick(@IntRange(from = 1L, to = 2L) int type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportNearbyServiceCardClick]");
        }
        reportJumpTraceEventWithParams("001|023|01|069", "A11|1|23|10", params);
    }

    /**
     * 红外遥控首页曝光
     */
    public static void reportIrRemoteHomePageExposure(@IntRange(from = 1L, to = 2L) int page, int roomId, String roomName,
                                                      List<IrDeviceInfo> list) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // Only page 2 adds the room and the remote list, and the list must then be non-null; page
        // 1 sends page alone.
        if (page == 2) {
            params.put("rm_id", String.valueOf(roomId));
            params.put("rm_ty", roomName);
            List<Map<String, Object>> controllerList = new ArrayList<>();
            for (IrDeviceInfo info : list) {
                Map<String, Object> controller = new HashMap<>();
                controller.put("dv_id", info.getDeviceId());
                controller.put("dv_bd", info.getManufacturerName());
                controller.put("dv_ty", info.getClassName());
                controller.put("cr_name", info.getDeviceName());
                controllerList.add(controller);
            }
            // Each remote is serialised with its id, brand, class and name.
            params.put("cr_info", new Gson().toJson(controllerList));
        }
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportIrRemoteHomePageExposure]" + params);
        }
        reportCommonTraceEventWithParams("099|001|02|069", "A11|99|1|7", params);
    }

    /**
     * 红外遥控首页点击
     */
    public static void reportIrRemoteHomePageClick(@IntRange(from = 1L, to = 2L) int page, @IntRange(from = 1L, to = 9L) int btnName,
                                                   int roomId, String roomName, List<IrDeviceInfo> list) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // Page 1 sends bt_name only for button numbers below 3. Page 2 always sends it, with the
        // room and the remotes. Any other page sends page alone.
        if (page == 1 && btnName < 3) {
            params.put("bt_name", String.valueOf(btnName));
        } else if (page == 2) {
            params.put("bt_name", String.valueOf(btnName));
            params.put("rm_id", String.valueOf(roomId));
            params.put("rm_ty", roomName);
            List<Map<String, Object>> controllerList = new ArrayList<>();
            for (IrDeviceInfo info : list) {
                Map<String, Object> controller = new HashMap<>();
                controller.put("dv_id", info.getDeviceId());
                controller.put("dv_bd", info.getManufacturerName());
                controller.put("dv_ty", info.getClassName());
                controller.put("cr_name", info.getDeviceName());
                controllerList.add(controller);
            }
            params.put("cr_info", new Gson().toJson(controllerList));
        }
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportIrRemoteHomePageClick]" + params);
        }
        reportJumpTraceEventWithParams("100|001|01|069", "A11|100|1|10", params);
    }

    /**
     * For pages that show no room: rm_id 0 and an empty rm_ty.
     */
    public static void reportIrRemoteHomePageClick(int page, int btnName, List<IrDeviceInfo> list) {
        // Uses room id 0 and an empty room name.
        reportIrRemoteHomePageClick(page, btnName, 0, "", list);
    }

    /**
     * deviceType goes under dv_rc.
     */
    public static void reportIrDeviceTypeClick(String deviceType) {
        Map<String, String> params = new HashMap<>();
        params.put("dv_rc", deviceType);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportIrDeviceTypeClick] " + params);
        }
        reportJumpTraceEventWithParams("103|001|01|069", "A11|103|1|10", params);
    }

    /**
     * operator goes under buss.
     */
    public static void reportIrOperatorClick(String operator) {
        Map<String, String> params = new HashMap<>();
        params.put("buss", operator);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportIrOperatorClick] " + params);
        }
        reportJumpTraceEventWithParams("104|001|01|069", "A11|104|1|10", params);
    }

    /**
     * brand is sent as given and type as its decimal string.
     */
    public static void reportIrBrandClick(String brand, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("brand", brand);
        params.put("type", String.valueOf(type));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportIrBrandClick] " + params);
        }
        reportJumpTraceEventWithParams("105|001|01|069", "A11|105|1|10", params);
    }

    public static void reportIrTvPageAskClick(String btnName) {
        Map<String, String> params = new HashMap<>();
        // page is fixed at "1" here; the three button-test reports below send "2" under the same
        // event ids.
        params.put("page", "1");
        params.put("btn_name", btnName);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportIrTvPageAskClick] " + params);
        }
        reportJumpTraceEventWithParams("106|001|01|069", "A11|106|1|10", params);
    }

    public static void reportIrButtonTestClick(String btnName) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "2");
        params.put("btn_name_control", btnName);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportIrButtonTestClick] " + params);
        }
        reportJumpTraceEventWithParams("106|001|01|069", "A11|106|1|10", params);
    }

    public static void reportIrButtonTestResponseClick(String dialog, String btnName) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "2");
        params.put("dialog", dialog);
        // The button name goes under btnName, unlike the btn_name key used elsewhere.
        params.put("btnName", btnName);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportIrButtonTestResponseClick] " + params);
        }
        reportJumpTraceEventWithParams("106|001|01|069", "A11|106|1|10", params);
    }

    public static void reportIrButtonTestRetryClick(String dialog, String btnName) {
        Map<String, String> params = new HashMap<>();
        // Same keys and ids as the response click above.
        params.put("page", "2");
        params.put("dialog", dialog);
        params.put("btnName", btnName);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportIrButtonTestRetryClick] " + params);
        }
        reportJumpTraceEventWithParams("106|001|01|069", "A11|106|1|10", params);
    }

    public static void reportIrScanPageExpo(String page) {
        Map<String, String> params = new HashMap<>();
        // page is sent as given.
        params.put("page", page);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportIrScanPageExpo] " + params);
        }
        reportCommonTraceEventWithParams("101|001|02|069", "A11|101|1|7", params);
    }

    public static void reportIrScanResultExpo(String controllerId, String brand, String type) {
        Map<String, String> params = new HashMap<>();
        // controllerId, brand and type go under cr_id, cr_bd and cr_ty.
        params.put("cr_id", controllerId);
        params.put("cr_bd", brand);
        params.put("cr_ty", type);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportIrScanResultExpo] " + params);
        }
        reportCommonTraceEventWithParams("102|001|02|069", "A11|102|1|7", params);
    }

    public static void reportIrScanResultClick(String controllerId, String brand, String type, String btnName) {
        Map<String, String> params = new HashMap<>();
        params.put("cr_id", controllerId);
        params.put("cr_bd", brand);
        params.put("cr_ty", type);
        // Same controller fields as the result exposure, plus the button name.
        params.put("btn_name", btnName);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportIrScanResultClick] " + params);
        }
        reportJumpTraceEventWithParams("102|002|01|069", "A11|102|2|10", params);
    }

    public static void reportHiboardDialogExposure() {
        Map<String, String> params = new HashMap<>();
        // is_sup is "yes" when HiboardCardUtils says the jump is supported, checked at the time of
        // the call.
        params.put("is_sup", HiboardCardUtils.hiboardSupportJump() ? "yes" : "no");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportHiboardDialogExposure], map = " + params);
        }
        reportCommonSingleEvent("00048|069", "A11|10049", Long.toString(System.currentTimeMillis()), Long.toString(0L), params);
    }

    public static void reportHiboardDialogClick(int btn) {
        Map<String, String> params = new HashMap<>();
        params.put("is_sup", HiboardCardUtils.hiboardSupportJump() ? "yes" : "no");
        // Same is_sup check, plus the button.
        params.put("btn", String.valueOf(btn));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportHiboardDialogClick], map = " + params);
        }
        reportCommonSingleEvent("00049|069", "A11|10050", Long.toString(System.currentTimeMillis()), Long.toString(0L), params);
    }

    public static void reportTipExposure(int type, List<AuthItemInfo> list) {
        Map<String, String> params = new HashMap<>();
        // cp_name joins the manufacturer names with "、", so three items give "A、B、C"; a null or
        // empty list leaves cp_name out.
        if (!CollectionUtils2.isEmpty(list)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                builder.append(list.get(i).manufacturerName);
                if (i < list.size() - 1) {
                    builder.append("、");
                }
            }
            params.put("cp_name", builder.toString());
        }
        params.put("type", String.valueOf(type));
        params.put("is_sup", HiboardCardUtils.hiboardSupportJump() ? "yes" : "no");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportTipExposure], map = " + params);
        }
        reportCommonSingleEvent("00050|069", "A11|10051", Long.toString(System.currentTimeMillis()), Long.toString(0L), params);
    }

    public static void reportTipClick(int type, int btn, List<AuthItemInfo> list) {
        Map<String, String> params = new HashMap<>();
        params.put("btn", String.valueOf(btn));
        // Same join as reportTipExposure.
        if (!CollectionUtils2.isEmpty(list)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                builder.append(list.get(i).manufacturerName);
                if (i < list.size() - 1) {
                    builder.append("、");
                }
            }
            params.put("cp_name", builder.toString());
        }
        params.put("type", String.valueOf(type));
        params.put("is_sup", HiboardCardUtils.hiboardSupportJump() ? "yes" : "no");
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportTipClcik], map = " + params);
        }
        reportCommonSingleEvent("00051|069", "A11|10052", Long.toString(System.currentTimeMillis()), Long.toString(0L), params);
    }

    public static void reportIntercommunicationClick(int type, String cpName, String deviceName, String status) {
        Map<String, String> params = new HashMap<>();
        // type 1 adds the device name and status; type 2 adds btn_name "1"; other types send only
        // type and cpName.
        if (type == 1) {
            params.put("dv_name", deviceName);
            params.put("status", status);
        } else if (type == 2) {
            params.put("btn_name", "1");
        }
        params.put("type", String.valueOf(type));
        params.put("cp_name", cpName);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportIntercommunicationClick] " + params);
        }
        reportCommonTraceEventWithParams("107|001|01|069", "A11|108|1|10", params);
    }

    public static void reportAIEScanDevice(DeviceInfo deviceInfo) {
        Map<String, String> params = new HashMap<>();
        // deviceInfo must be non-null.
        params.put("cp_name", deviceInfo.getManufacturerName());
        params.put("dv_ty", deviceInfo.getClassName());
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAIEScanDevice] " + params);
        }
        reportCommonSingleEvent("00060|069", "A11|10062", Long.toString(System.currentTimeMillis()), Long.toString(0L), params);
    }

    public static void reportAIESendNotice(List<DeviceInfo> list) {
        // A null or empty list sends nothing; the inner isEmpty check repeats the outer one.
        if (list != null && list.size() >= 1) {
            Map<String, String> params = new HashMap<>();
            List<Map<String, String>> deviceList = new ArrayList<>();
            if (!CollectionUtils2.isEmpty(list)) {
                for (DeviceInfo info : list) {
                    Map<String, String> device = new HashMap<>();
                    device.put("cp_name", info.getManufacturerName());
                    device.put("dv_ty", info.getClassName());
                    deviceList.add(device);
                }
            }
            // Each device becomes a map of manufacturer and class.
            params.put("list", new Gson().toJson(deviceList));
            if (DEBUG) {
                LogUtils2.debug(TAG, "[reportAIESendNotice], map = " + params);
            }
            reportCommonSingleEvent("00061|069", "A11|10063", Long.toString(System.currentTimeMillis()), Long.toString(0L), params);
        }
    }

    public static void reportAIENoticeClick(List<DeviceInfo> list) {
        // Same list shape as the send-notice report.
        if (list != null && list.size() >= 1) {
            Map<String, String> params = new HashMap<>();
            List<Map<String, String>> deviceList = new ArrayList<>();
            if (!CollectionUtils2.isEmpty(list)) {
                for (DeviceInfo info : list) {
                    Map<String, String> device = new HashMap<>();
                    device.put("cp_name", info.getManufacturerName());
                    device.put("dv_ty", info.getClassName());
                    deviceList.add(device);
                }
            }
            params.put("list", new Gson().toJson(deviceList));
            if (DEBUG) {
                LogUtils2.debug(TAG, "[reportAIENoticeClick], map = " + params);
            }
            reportCommonSingleEvent("00062|069", "A11|10064", Long.toString(System.currentTimeMillis()), Long.toString(0L), params);
        }
    }

    public static void reportAuthExpiredDialogExposure(AuthItemInfo authInfo, DeviceInfo deviceInfo) {
        Map<String, String> params = new HashMap<>();
        // Both objects are read without null checks.
        params.put("cp_name", authInfo.manufacturerName);
        params.put("dv_id", deviceInfo.getCpDeviceId());
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAuthExpiredDialogExposure] " + params);
        }
        reportCommonSingleEvent("00056|069", "A11|10058", Long.toString(System.currentTimeMillis()), Long.toString(0L), params);
    }

    public static void reportAuthExpiredDialogClick(AuthItemInfo authInfo, DeviceInfo deviceInfo, int btnName) {
        Map<String, String> params = new HashMap<>();
        // Same fields as the exposure, plus the button.
        params.put("cp_name", authInfo.manufacturerName);
        params.put("dv_id", deviceInfo.getCpDeviceId());
        params.put("btn_name", String.valueOf(btnName));
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportAuthExpiredDialogClick] " + params);
        }
        reportCommonSingleEvent("00057|069", "A11|10059", Long.toString(System.currentTimeMillis()), Long.toString(0L), params);
    }

    public static void reportDeclareDialogExposure(AuthItemInfo authInfo) {
        Map<String, String> params = new HashMap<>();
        // authInfo must be non-null.
        params.put("cp_name", authInfo.manufacturerName);
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportDeclareDialogExposure] " + params);
        }
        reportCommonSingleEvent("00058|069", "A11|10060", Long.toString(System.currentTimeMillis()), Long.toString(0L), params);
    }

    public static void reportDeclareDialogClick(AuthItemInfo authInfo, int btnName) {
        Map<String, String> params = new HashMap<>();
        params.put("cp_name", authInfo.manufacturerName);
        params.put("btn_name", String.valueOf(btnName));
        // The debug label is the exposure's, while the event ids are the click's.
        if (DEBUG) {
            LogUtils2.debug(TAG, "[reportDeclareDialogExposure] " + params);
        }
        reportCommonSingleEvent("00059|069", "A11|10061", Long.toString(System.currentTimeMillis()), Long.toString(0L), params);
    }

    /**
     * One queued event. Only enqueuePendingReport fills it, and handleReport sets reported once
     * the event has gone out.
     */
    public static class ReportData {
        int type = 0;//1: common trace; 2: jump trace; 3: common single; 4: immediate single
        String eventId = "";
        String vcodeEventId = "";
        /**
         * Null for trace events queued without params; handleReport then takes the no-params form
         * of the call.
         */
        public Map<String, String> params = null;
        /**
         * Set by handleReport after dispatch; while it is true, later handleReport calls skip the
         * entry.
         */
        public boolean reported = false;

        @Override
        public String toString() {
            // Used for logs only; prints every field, params included.
            return "ReportData{" +
                    "type=" + type +
                    ", eventId='" + eventId + '\'' +
                    ", vcodeEventId='" + vcodeEventId + '\'' +
                    ", params=" + params +
                    ", reported=" + reported +
                    '}';
        }
    }

    /**
     * Guards pendingReports. enqueuePendingReport and flushQueuedReports both hold it, and Java's
     * intrinsic lock is reentrant for the flushing thread.
     */
    private static Object pendingLock = new Object();

    /**
     * The last id handed to setUserTag. updateUserTag reads and writes it only inside
     * worker-thread tasks, without a lock.
     */
    private static String currentUserTag = "";

    /**
     * Passed as the app id to every vcode SingleEvent and TraceEvent built here.
     */
    private static final String VCODE_APP_ID = "A11";
    private static final String VCODE_PRODUCT_ID = "69";

    // 上报受限时暂存的事件
    private static final ArrayList<ReportData> pendingReports = new ArrayList<>();

    /**
     * Type codes stored in ReportData.type and switched on in handleReport.
     */
    private static final int TYPE_TRACE_COMMON = 1;
    private static final int TYPE_TRACE_JUMP = 2;
    private static final int TYPE_SINGLE_DELAY = 3;
    private static final int TYPE_SINGLE_IMMEDIATE = 4;

    /**
     * Set true after the first initReportSdk call that gets past the disabled check, even when an
     * SDK init threw, so init is not retried.
     */
    private static boolean sdkInitialized = false;

    /**
     * Appends one entry under the lock. setParams is kept by reference, so later changes to the
     * caller's map show up when the entry is flushed.
     */
    private static void enqueuePendingReport(int type, String eventId, String vcodeEventId, Map<String, String> setParams) {
        synchronized (pendingLock) {
            ReportData data = new ReportData();
            data.type = type;
            data.eventId = eventId;
            data.vcodeEventId = vcodeEventId;
            data.params = setParams;
            data.reported = false;
            pendingReports.add(data);
        }
    }

    /**
     * Sends queued entries in insertion order through handleReport while holding the lock. Entries
     * stay in the list marked reported, so a later flush skips them.
     */
    public static void flushQueuedReports() {
        synchronized (pendingLock) {
            for (int i = 0; i < pendingReports.size(); i++) {
                handleReport(pendingReports.get(i));
            }
        }
    }

    /**
     * Dispatches one entry by type and marks it reported; an entry already marked is skipped.
     */
    public static void handleReport(@NonNull ReportData data) {
        if (data.reported) {
            return;
        }
        switch (data.type) {
            case TYPE_TRACE_COMMON: {
                // A null map picks the no-params call, which builds its own map of common fields.
                if (data.params == null) {
                    reportCommonTraceEvent(data.eventId, data.vcodeEventId);
                } else {
                    reportCommonTraceEventWithParams(data.eventId, data.vcodeEventId, data.params);
                }
            }
            break;
            case TYPE_TRACE_JUMP: {
                if (data.params == null) {
                    reportJumpTraceEvent(data.eventId, data.vcodeEventId);
                } else {
                    reportJumpTraceEventWithParams(data.eventId, data.vcodeEventId, data.params);
                }
            }
            break;
            case TYPE_SINGLE_DELAY: {
                // Single events are resent with the flush time as start and "0" as duration, not
                // the times at which they were queued.
                reportCommonSingleEvent(data.eventId, data.vcodeEventId, String.valueOf(System.currentTimeMillis()), "0", data.params);
            }
            break;
            case TYPE_SINGLE_IMMEDIATE: {
                reportImmediateSingleEvent(data.eventId, data.vcodeEventId, String.valueOf(System.currentTimeMillis()), "0", data.params);
            }
            break;
            // Unknown types send nothing but are still marked reported.
            default:
                break;
        }

        // Marked after dispatch. Dispatch only posts or queues, so this does not mean an SDK
        // accepted the event.
        data.reported = true;
    }

    /**
     * 初始化上报sdk
     */
    public static void initReportSdk() {
        // Returns without setting sdkInitialized while reporting is disabled, so the first call
        // after reporting is allowed does the work.
        if (StringUtils.isReportDisabled()) {
            return;
        }
        if (!sdkInitialized) {
            try {
                // Each SDK is set up in its own try block, so a failure in VivoDataReport does not
                // stop the Tracker setup.
                VivoDataReport.setDebug(ApiUrls.isDebug());
                // Reads the context from AppContextHolder at the time of the first allowed report.
                VivoDataReport.getInstance().init(AppContextHolder.context);
                VivoDataReport.getInstance().setIdentifiers(62);
                VivoDataReport.getInstance().enableIdTransform(true);
                VivoDataReport.getInstance().manualReport();
            } catch (Exception ex) {
                LogUtils2.debug(TAG, "[init] VivoDataReport ex:" + ex.getMessage());
                ex.printStackTrace();
            }

            try {
                TrackerConfig.init(AppContextHolder.application, false);
            } catch (Exception ex) {
                LogUtils2.debug(TAG, "[init] TrackerConfig ex:" + ex.getMessage());
                ex.printStackTrace();
            }
        }
        sdkInitialized = true;
    }

    /**
     * 更新用户id
     */
    private static void updateUserTag() {
        // Reads the current account id each time an event is sent.
        String vivoUuid = AccountManager.getInstance().getUserId();
        // setUserTag is called only for a non-empty id that differs from the last one set; an
        // empty id changes nothing.
        if (!TextUtils.isEmpty(vivoUuid)
                && !TextUtils.equals(vivoUuid, currentUserTag)) {
            currentUserTag = vivoUuid;
            VivoDataReport.getInstance().setUserTag(vivoUuid);
        }
    }

    /**
     * vcode单次事件上报
     */
    private static void reportVcodeSingleEvent(String eventId, String startTime, String duration, Map<String, String> params) {
        long start;
        long time;
        // Strings that do not parse as longs, null included, fall back to the current time and a
        // zero duration; for example "abc" gives now and 0.
        try {
            start = Long.parseLong(startTime);
            time = Long.parseLong(duration);
        } catch (NumberFormatException e) {
            start = System.currentTimeMillis();
            time = 0;
        }
        // The SingleEvent is built outside the try, so only the Tracker call itself is guarded.
        SingleEvent event = new SingleEvent(VCODE_APP_ID, eventId,
                start, time, params);
        try {
            Tracker.onSingleEvent(event);
        } catch (Exception ex) {
            LogUtils2.debug(TAG, "[vcodeSingleEvent] ex:" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * vcode trace事件上报
     */
    private static void reportVcodeTraceEvent(String eventId, Map<String, String> params, Map<String, String> pierceParams) {
        // Built with VCODE_APP_ID and the caller's map as is.
        TraceEvent traceEvent = new TraceEvent(VCODE_APP_ID, eventId, params);
        // pierceParams is set only when non-null; every caller in this class passes null.
        if (pierceParams != null) {
            traceEvent.setPierceParams(pierceParams);
        }
        try {
            // Exceptions from Tracker are logged and swallowed, so the worker task finishes.
            Tracker.onTraceEvent(traceEvent);
        } catch (Exception ex) {
            LogUtils2.debug(TAG, "[vcodeTraceEvent] ex:" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * 上报日志:delay
     */
    public static void reportCommonTraceEvent(final String eventId, final String vcodeEventId) {
        // While reporting is disabled, the event is queued for flushQueuedReports instead of
        // sent, and no SDK is initialised.
        if (StringUtils.isReportDisabled()) {
            enqueuePendingReport(TYPE_TRACE_COMMON, eventId, vcodeEventId, null);
            return;
        }

        // initReportSdk runs on the calling thread, before the post.
        initReportSdk();

        // Everything below runs later on HeavyWorkerThread, in the order the tasks were posted.
        HeavyWorkerThread.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> common = new HashMap<>();
                common.put("appVersionName", "3.3.2.1");
                // A fresh random uuid goes with every send, so two sends of one event carry
                // different uuids.
                common.put("uuid", UUID.randomUUID().toString());


                // The second argument is 1 on this common path and 2 on the jump path; that is the
                // only difference on the VivoDataReport side.
                final com.vivo.analytics.trace.TraceEvent traceEvent = new com.vivo.analytics.trace.TraceEvent(eventId, 1, common);
                try {
                    // 更新用户id
                    updateUserTag();
                    // Any exception here is logged and swallowed, and the vcode send below still
                    // runs.
                    VivoDataReport.getInstance().onTraceDelayEvent(traceEvent);
                } catch (Exception ex) {
                    LogUtils2.debug(TAG, "[onTraceDelayCommonEvent] ex:" + ex.getMessage());
                    ex.printStackTrace();
                }
                // The vcode copy uses the same map and is sent after the VivoDataReport call,
                // whether or not that call threw.
                reportVcodeTraceEvent(vcodeEventId, common, null);
            }
        });
    }

    /**
     * 上报日志:delay:带有参数
     */
    public static void reportCommonTraceEventWithParams(final String eventId, final String vcodeEventId, final Map<String, String> params) {

        if (StringUtils.isReportDisabled()) {
            // params is queued by reference, as the caller's own map.
            enqueuePendingReport(TYPE_TRACE_COMMON, eventId, vcodeEventId, params);
            return;
        }

        initReportSdk();

        HeavyWorkerThread.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                // params is the caller's map and is changed in place on the worker thread; a null
                // map is sent as null to both SDKs.
                if (params != null) {
                    params.put("appVersionName", "3.3.2.1");
                    params.put("uuid", UUID.randomUUID().toString());
                }

                final com.vivo.analytics.trace.TraceEvent traceEvent = new com.vivo.analytics.trace.TraceEvent(eventId, 1, params);
                try {
                    // 更新用户id
                    updateUserTag();
                    VivoDataReport.getInstance().onTraceDelayEvent(traceEvent);
                } catch (Exception ex) {
                    LogUtils2.debug(TAG, "[onTraceDelayCommonEvent-params] ex:" + ex.getMessage());
                    ex.printStackTrace();
                }
                // The vcode copy gets the same map, common fields included.
                reportVcodeTraceEvent(vcodeEventId, params, null);
            }
        });
    }

    /**
     * 上报日志:jump
     */
    public static void reportJumpTraceEvent(final String eventId, final String vcodeEventId) {
        if (StringUtils.isReportDisabled()) {
            // Queued as a jump trace, so a later flush sends it on the jump path again.
            enqueuePendingReport(TYPE_TRACE_JUMP, eventId, vcodeEventId, null);
            return;
        }

        initReportSdk();

        HeavyWorkerThread.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> common = new HashMap<>();
                common.put("appVersionName", "3.3.2.1");
                common.put("uuid", UUID.randomUUID().toString());

                // Kind 2 marks the jump path to VivoDataReport.
                final com.vivo.analytics.trace.TraceEvent traceEvent = new com.vivo.analytics.trace.TraceEvent(eventId, 2, common);
                try {
                    // 更新用户id
                    updateUserTag();
                    VivoDataReport.getInstance().onTraceDelayEvent(traceEvent);
                } catch (Exception ex) {
                    LogUtils2.debug(TAG, "[onTraceDelayJumpEvent] ex:" + ex.getMessage());
                    ex.printStackTrace();
                }
                reportVcodeTraceEvent(vcodeEventId, common, null);
            }
        });
    }

    /**
     * 上报日志:jump:带有参数
     */
    public static void reportJumpTraceEventWithParams(final String eventId, final String vcodeEventId, final Map<String, String> params) {
        if (StringUtils.isReportDisabled()) {
            enqueuePendingReport(TYPE_TRACE_JUMP, eventId, vcodeEventId, params);
            return;
        }

        initReportSdk();

        HeavyWorkerThread.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                // Same in-place change to the caller's map as on the common path.
                if (params != null) {
                    params.put("appVersionName", "3.3.2.1");
                    params.put("uuid", UUID.randomUUID().toString());
                }

                final com.vivo.analytics.trace.TraceEvent traceEvent = new com.vivo.analytics.trace.TraceEvent(eventId, 2, params);
                try {
                    // 更新用户id
                    updateUserTag();
                    VivoDataReport.getInstance().onTraceDelayEvent(traceEvent);
                } catch (Exception ex) {
                    LogUtils2.debug(TAG, "[onTraceDelayJumpEvent-params] ex:" + ex.getMessage());
                    ex.printStackTrace();
                }
                reportVcodeTraceEvent(vcodeEventId, params, null);
            }
        });
    }


    /**
     * 上报日志:delay_single
     */
    public static void reportCommonSingleEvent(final String eventId, final String vcodeEventId, final String stateTime, final String duration, final Map<String, String> params) {
        if (StringUtils.isReportDisabled()) {
            // The queued entry keeps no start or duration; handleReport replaces them with the
            // flush time and "0".
            enqueuePendingReport(TYPE_SINGLE_DELAY, eventId, vcodeEventId, params);
            return;
        }

        initReportSdk();

        HeavyWorkerThread.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                // The caller's map gets the common fields in place before both SDK calls.
                if (params != null) {
                    params.put("appVersionName", "3.3.2.1");
                    params.put("uuid", UUID.randomUUID().toString());
                }

                // stateTime and duration go to VivoDataReport as the caller's strings, and to
                // vcode after parsing back to longs.
                final com.vivo.analytics.single.SingleEvent singleEvent = new com.vivo.analytics.single.SingleEvent(eventId, stateTime, duration, params);
                try {
                    // 更新用户id
                    updateUserTag();
                    VivoDataReport.getInstance().onSingleDelayEvent(singleEvent);
                } catch (Exception ex) {
                    LogUtils2.debug(TAG, "[onSingleDelayCommonEvent] ex:" + ex.getMessage());
                    ex.printStackTrace();
                }
                // The vcode copy falls back to the current time if stateTime does not parse.
                reportVcodeSingleEvent(vcodeEventId, stateTime, duration, params);
            }
        });
    }

    /**
     * 上报日志:immediate_single
     */
    public static void reportImmediateSingleEvent(final String eventId, final String vcodeEventId, final String stateTime, final String duration, final Map<String, String> params) {
        if (StringUtils.isReportDisabled()) {
            // Queued as type 4, so a flush sends it through this immediate path again.
            enqueuePendingReport(TYPE_SINGLE_IMMEDIATE, eventId, vcodeEventId, params);
            return;
        }

        initReportSdk();

        HeavyWorkerThread.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                if (params != null) {
                    params.put("appVersionName", "3.3.2.1");
                    params.put("uuid", UUID.randomUUID().toString());
                }

                final com.vivo.analytics.single.SingleEvent singleEvent = new com.vivo.analytics.single.SingleEvent(eventId, stateTime, duration, params);
                try {
                    // 更新用户id
                    updateUserTag();
                    // onSingleImmediateEvent is the only difference from reportCommonSingleEvent.
                    VivoDataReport.getInstance().onSingleImmediateEvent(singleEvent);
                } catch (Exception ex) {
                    LogUtils2.debug(TAG, "[onSingleImediateCommonEvent] ex:" + ex.getMessage());
                    ex.printStackTrace();
                }
                reportVcodeSingleEvent(vcodeEventId, stateTime, duration, params);
            }
        });
    }

    public static void reportSceneCreateByDevice(SceneData mSelectScene, String userId) {
    }

    /**
     * Asks DeviceController for the device's state and returns its text; the state is read without
     * a null check.
     */
    private static String getDeviceStatusText(DeviceInfo info) {
        DeviceController.DeviceState stateData = DeviceController.getInstance().getDeviceState(info);
        return stateData.stateText;
    }

    /**
     * The events below came to callers without an event id of their own: each is sent under its
     * method's name, with its arguments as parameters.
     */
    private static void reportNamedEvent(String name, Map<String, String> params) {
        // Logs under the event name when DEBUG is set.
        if (DEBUG) {
            LogUtils2.debug(TAG, "[" + name + "] " + params);
        }
        // The name serves as both the VivoDataReport and the vcode event id, on the common trace
        // path, so these events are queued while reporting is disabled like any other.
        reportCommonTraceEventWithParams(name, name, params);
    }

    public static void reportAddClick(String value) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf on a String turns null into the text "null", so the map does not hold a
        // null value here.
        params.put("value", String.valueOf(value));
        reportNamedEvent("reportAddClick", params);
    }

    public static void reportAddRemoteSuccess(IrDeviceInfo irDeviceInfo) {
        Map<String, String> params = new HashMap<>();
        // The remote is sent as its toString() text, or "null".
        params.put("irDeviceInfo", String.valueOf(irDeviceInfo));
        reportNamedEvent("reportAddRemoteSuccess", params);
    }

    public static void reportAddRoomEnter() {
        // The empty map still gains appVersionName and uuid on the worker thread.
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportAddRoomEnter", params);
    }

    public static void reportAddSceneClick() {
        // Another empty-map event; only its name sets it apart.
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportAddSceneClick", params);
    }

    public static void reportAddToHomePage() {
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportAddToHomePage", params);
    }

    public static void reportAiScanTryClick() {
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportAiScanTryClick", params);
    }

    public static void reportAppExit(long activityStartTime, long time) {
        Map<String, String> params = new HashMap<>();
        // Both longs go out as decimal strings.
        params.put("activityStartTime", String.valueOf(activityStartTime));
        params.put("time", String.valueOf(time));
        reportNamedEvent("reportAppExit", params);
    }

    public static void reportAppFrom(String appFrom) {
        Map<String, String> params = new HashMap<>();
        // appFrom is sent as given, without getAppFromCode.
        params.put("appFrom", String.valueOf(appFrom));
        reportNamedEvent("reportAppFrom", params);
    }

    public static void reportAppUsage(long activityStartTime, long time, String callingPkg, String appFrom) {
        Map<String, String> params = new HashMap<>();
        // callingPkg and appFrom go out as given, without getAppFromCode, unlike the numbered
        // reports.
        params.put("activityStartTime", String.valueOf(activityStartTime));
        params.put("time", String.valueOf(time));
        params.put("callingPkg", String.valueOf(callingPkg));
        params.put("appFrom", String.valueOf(appFrom));
        reportNamedEvent("reportAppUsage", params);
    }

    public static void reportCancelAuthDialogClick(String value, int type) {
        Map<String, String> params = new HashMap<>();
        // value is sent as text and type as its decimal string.
        params.put("value", String.valueOf(value));
        params.put("type", String.valueOf(type));
        reportNamedEvent("reportCancelAuthDialogClick", params);
    }

    public static void reportCancelAuthDialogShow(String value) {
        Map<String, String> params = new HashMap<>();
        // value is sent as text, or "null".
        params.put("value", String.valueOf(value));
        reportNamedEvent("reportCancelAuthDialogShow", params);
    }

    public static void reportCardAction(OperationCardInfo cardInfo, String value, boolean isFromPointMarket) {
        Map<String, String> params = new HashMap<>();
        // cardInfo goes out as its toString() text, and isFromPointMarket as "true" or "false"
        // rather than the "1" or "0" most numbered events use.
        params.put("cardInfo", String.valueOf(cardInfo));
        params.put("value", String.valueOf(value));
        params.put("isFromPointMarket", String.valueOf(isFromPointMarket));
        reportNamedEvent("reportCardAction", params);
    }

    public static void reportCardExpose(String value, BaseInfo baseInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("value", String.valueOf(value));
        // baseInfo is sent as its toString() text.
        params.put("baseInfo", String.valueOf(baseInfo));
        reportNamedEvent("reportCardExpose", params);
    }

    public static void reportCardExposureByPage(String value, Object object) {
        Map<String, String> params = new HashMap<>();
        params.put("value", String.valueOf(value));
        // object may be of any type; String.valueOf uses its toString().
        params.put("object", String.valueOf(object));
        reportNamedEvent("reportCardExposureByPage", params);
    }

    public static void reportCcAnalysisDevices(List list) {
        Map<String, String> params = new HashMap<>();
        // The raw List is sent as its toString() text, not as JSON.
        params.put("list", String.valueOf(list));
        reportNamedEvent("reportCcAnalysisDevices", params);
    }

    public static void reportClearHistoryClick() {
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportClearHistoryClick", params);
    }

    public static void reportCollectionBtnClick(List<StarCardInfo> optionList) {
        Map<String, String> params = new HashMap<>();
        // optionList is sent as List.toString(), with each element written by its own toString().
        params.put("optionList", String.valueOf(optionList));
        reportNamedEvent("reportCollectionBtnClick", params);
    }

    public static void reportCollectionExposure(List<StarCardInfo> data) {
        Map<String, String> params = new HashMap<>();
        // Same List.toString() form as the button click above.
        params.put("data", String.valueOf(data));
        reportNamedEvent("reportCollectionExposure", params);
    }

    public static void reportCollectionPageClick(StarCardInfo starCardInfo) {
        Map<String, String> params = new HashMap<>();
        // The single card is sent as its toString() text.
        params.put("starCardInfo", String.valueOf(starCardInfo));
        reportNamedEvent("reportCollectionPageClick", params);
    }

    public static void reportCombineClick(String value, String value1, String value2) {
        Map<String, String> params = new HashMap<>();
        // All three strings are sent as text.
        params.put("value", String.valueOf(value));
        params.put("value1", String.valueOf(value1));
        params.put("value2", String.valueOf(value2));
        reportNamedEvent("reportCombineClick", params);
    }

    public static void reportCommentClick() {
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportCommentClick", params);
    }

    public static void reportConfigFinishEnableBtn(int type, String value, String value2, String value3, String value4, String value5) {
        Map<String, String> params = new HashMap<>();
        // All six arguments are sent as text under generic keys.
        params.put("type", String.valueOf(type));
        params.put("value", String.valueOf(value));
        params.put("value2", String.valueOf(value2));
        params.put("value3", String.valueOf(value3));
        params.put("value4", String.valueOf(value4));
        params.put("value5", String.valueOf(value5));
        reportNamedEvent("reportConfigFinishEnableBtn", params);
    }

    public static void reportConfigResult(boolean flag, Object object) {
        Map<String, String> params = new HashMap<>();
        // flag becomes "true" or "false".
        params.put("flag", String.valueOf(flag));
        params.put("object", String.valueOf(object));
        reportNamedEvent("reportConfigResult", params);
    }

    public static void reportCouponClick() {
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportCouponClick", params);
    }

    public static void reportDeleteDialogShow(DeviceInfo deviceInfo) {
        Map<String, String> params = new HashMap<>();
        // Device fields are added only for a non-null device; the event is sent either way.
        if (deviceInfo != null) {
            params.put("dv_ty", deviceInfo.getClassName());
            params.put("dv_bd", deviceInfo.getManufacturerName());
        }
        reportNamedEvent("reportDeleteDialogShow", params);
    }

    public static void reportDeviceAddEnter(int type) {
        Map<String, String> params = new HashMap<>();
        // type is sent as its decimal string.
        params.put("type", String.valueOf(type));
        reportNamedEvent("reportDeviceAddEnter", params);
    }

    public static void reportDeviceClick(DeviceInfo deviceInfo, String value) {
        Map<String, String> params = new HashMap<>();
        // Same null-tolerant device fields as reportDeleteDialogShow.
        if (deviceInfo != null) {
            params.put("dv_ty", deviceInfo.getClassName());
            params.put("dv_bd", deviceInfo.getManufacturerName());
        }
        params.put("value", String.valueOf(value));
        reportNamedEvent("reportDeviceClick", params);
    }

    public static void reportDeviceConfigClick(DeviceInfo deviceInfo, int type) {
        Map<String, String> params = new HashMap<>();
        // Device fields only for a non-null device, plus type.
        if (deviceInfo != null) {
            params.put("dv_ty", deviceInfo.getClassName());
            params.put("dv_bd", deviceInfo.getManufacturerName());
        }
        params.put("type", String.valueOf(type));
        reportNamedEvent("reportDeviceConfigClick", params);
    }

    public static void reportDeviceFound(DeviceInfo deviceInfo, int type) {
        Map<String, String> params = new HashMap<>();
        // Same shape as the config click, under its own name.
        if (deviceInfo != null) {
            params.put("dv_ty", deviceInfo.getClassName());
            params.put("dv_bd", deviceInfo.getManufacturerName());
        }
        params.put("type", String.valueOf(type));
        reportNamedEvent("reportDeviceFound", params);
    }

    public static void reportDeviceItemClick(DeviceInfo model, String value) {
        Map<String, String> params = new HashMap<>();
        // Device fields only for a non-null model.
        if (model != null) {
            params.put("dv_ty", model.getClassName());
            params.put("dv_bd", model.getManufacturerName());
        }
        params.put("value", String.valueOf(value));
        reportNamedEvent("reportDeviceItemClick", params);
    }

    public static void reportDeviceManagerSave(Object object, String value, boolean flag, String value3) {
        Map<String, String> params = new HashMap<>();
        // object goes out as toString() text and flag as "true" or "false".
        params.put("object", String.valueOf(object));
        params.put("value", String.valueOf(value));
        params.put("flag", String.valueOf(flag));
        params.put("value3", String.valueOf(value3));
        reportNamedEvent("reportDeviceManagerSave", params);
    }

    public static void reportDialogButtonClick(int type, int type1) {
        Map<String, String> params = new HashMap<>();
        // Both ints go out under type and type1.
        params.put("type", String.valueOf(type));
        params.put("type1", String.valueOf(type1));
        reportNamedEvent("reportDialogButtonClick", params);
    }

    public static void reportDialogExposure(int type, int type1) {
        Map<String, String> params = new HashMap<>();
        // Same two fields as the button click.
        params.put("type", String.valueOf(type));
        params.put("type1", String.valueOf(type1));
        reportNamedEvent("reportDialogExposure", params);
    }

    public static void reportDietManagerClick(int type) {
        Map<String, String> params = new HashMap<>();
        // type is sent as its decimal string.
        params.put("type", String.valueOf(type));
        reportNamedEvent("reportDietManagerClick", params);
    }

    public static void reportDietManagerExposure(long time) {
        Map<String, String> params = new HashMap<>();
        // time is sent as its decimal string.
        params.put("time", String.valueOf(time));
        reportNamedEvent("reportDietManagerExposure", params);
    }

    public static void reportDiscoverCardClick(OperationCardInfo operationCardInfo) {
        Map<String, String> params = new HashMap<>();
        // The card is sent as its toString() text.
        params.put("operationCardInfo", String.valueOf(operationCardInfo));
        reportNamedEvent("reportDiscoverCardClick", params);
    }

    public static void reportEditRoom(RoomInfo currentRoom, List<DeviceInfo> roomDevices, List<DeviceInfo> originDevList) {
        Map<String, String> params = new HashMap<>();
        // The room and both device lists are sent as toString() text; a null becomes "null".
        params.put("currentRoom", String.valueOf(currentRoom));
        params.put("roomDevices", String.valueOf(roomDevices));
        params.put("originDevList", String.valueOf(originDevList));
        reportNamedEvent("reportEditRoom", params);
    }

    public static void reportEmptyEvent() {
        // Carries no fields of its own.
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportEmptyEvent", params);
    }

    public static void reportEnvironmentDeviceSet(EnvironmentDevice device) {
        Map<String, String> params = new HashMap<>();
        // The device is sent as its toString() text.
        params.put("device", String.valueOf(device));
        reportNamedEvent("reportEnvironmentDeviceSet", params);
    }

    public static void reportFamilyNameClick() {
        Map<String, String> params = new HashMap<>();
        // Carries no fields of its own.
        reportNamedEvent("reportFamilyNameClick", params);
    }

    public static void reportFunctionException(int type, int type1, String value) {
        Map<String, String> params = new HashMap<>();
        // Three values, sent under generic keys.
        params.put("type", String.valueOf(type));
        params.put("type1", String.valueOf(type1));
        params.put("value", String.valueOf(value));
        reportNamedEvent("reportFunctionException", params);
    }

    public static void reportGuideFloatExposure(int currentStep) {
        Map<String, String> params = new HashMap<>();
        // Sends the same step under the key currentStep; reportGuideFloatExplose above sends it as
        // guide_step under numbered ids.
        params.put("currentStep", String.valueOf(currentStep));
        reportNamedEvent("reportGuideFloatExposure", params);
    }

    public static void reportGuideStayTime(long time) {
        Map<String, String> params = new HashMap<>();
        // time is sent as its decimal string.
        params.put("time", String.valueOf(time));
        reportNamedEvent("reportGuideStayTime", params);
    }

    /**
     * An event a web page sends, in ReportData's own form.
     */
    public static void reportH5Data(ReportData reportData) {
        // handleReport sends the entry by reportData.type and skips it when reported is already
        // true; reportData must be non-null.
        handleReport(reportData);
    }

    public static void reportHelpClick() {
        Map<String, String> params = new HashMap<>();
        // Shares the name reportHelpClick with the two-argument overload further down.
        reportNamedEvent("reportHelpClick", params);
    }

    public static void reportHistoryItemClick(String name) {
        Map<String, String> params = new HashMap<>();
        // name is sent as text.
        params.put("name", String.valueOf(name));
        reportNamedEvent("reportHistoryItemClick", params);
    }

    public static void reportIntelligenceCardClick(int type, int cardId) {
        Map<String, String> params = new HashMap<>();
        // type and cardId go out as decimal strings.
        params.put("type", String.valueOf(type));
        params.put("cardId", String.valueOf(cardId));
        reportNamedEvent("reportIntelligenceCardClick", params);
    }

    public static void reportIntelligenceCardExposure(int type, int cardId) {
        Map<String, String> params = new HashMap<>();
        // Same fields as the card click.
        params.put("type", String.valueOf(type));
        params.put("cardId", String.valueOf(cardId));
        reportNamedEvent("reportIntelligenceCardExposure", params);
    }

    public static void reportKeywordsClick(String reportType, String searchText, String reportSource, int index) {
        Map<String, String> params = new HashMap<>();
        // The four arguments go out as text, index as its decimal string.
        params.put("reportType", String.valueOf(reportType));
        params.put("searchText", String.valueOf(searchText));
        params.put("reportSource", String.valueOf(reportSource));
        params.put("index", String.valueOf(index));
        reportNamedEvent("reportKeywordsClick", params);
    }

    public static void reportKeywordsExposure(String reportType, List<String> hotSearchWords, String reportSource, List<Integer> list) {
        Map<String, String> params = new HashMap<>();
        params.put("reportType", String.valueOf(reportType));
        // hotSearchWords and list go out as List.toString() text, not as JSON.
        params.put("hotSearchWords", String.valueOf(hotSearchWords));
        params.put("reportSource", String.valueOf(reportSource));
        params.put("list", String.valueOf(list));
        reportNamedEvent("reportKeywordsExposure", params);
    }

    public static void reportKindClick(String query) {
        Map<String, String> params = new HashMap<>();
        // query is sent as text.
        params.put("query", String.valueOf(query));
        reportNamedEvent("reportKindClick", params);
    }

    public static void reportLocateButtonClick() {
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportLocateButtonClick", params);
    }

    public static void reportLoginFromCard() {
        // Carries no fields of its own.
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportLoginFromCard", params);
    }

    public static void reportLotteryBind(int type, String manufacturer, boolean flag) {
        Map<String, String> params = new HashMap<>();
        // flag is sent as "true" or "false".
        params.put("type", String.valueOf(type));
        params.put("manufacturer", String.valueOf(manufacturer));
        params.put("flag", String.valueOf(flag));
        reportNamedEvent("reportLotteryBind", params);
    }

    public static void reportMsgDeleteDialogClick(int type, int selectedCount, int type2) {
        Map<String, String> params = new HashMap<>();
        // Three ints, sent as decimal strings.
        params.put("type", String.valueOf(type));
        params.put("selectedCount", String.valueOf(selectedCount));
        params.put("type2", String.valueOf(type2));
        reportNamedEvent("reportMsgDeleteDialogClick", params);
    }

    public static void reportMsgDeleteDialogShow(int type, int selectedCount) {
        Map<String, String> params = new HashMap<>();
        // Same fields as the delete dialog click, without type2.
        params.put("type", String.valueOf(type));
        params.put("selectedCount", String.valueOf(selectedCount));
        reportNamedEvent("reportMsgDeleteDialogShow", params);
    }

    public static void reportMsgItemClick(int type, String value) {
        Map<String, String> params = new HashMap<>();
        // type and value are sent as text.
        params.put("type", String.valueOf(type));
        params.put("value", String.valueOf(value));
        reportNamedEvent("reportMsgItemClick", params);
    }

    public static void reportNfcDeviceEvent(int type, DeviceInfo loadDevice) {
        Map<String, String> params = new HashMap<>();
        // type is always sent; device fields only for a non-null device.
        params.put("type", String.valueOf(type));
        if (loadDevice != null) {
            params.put("dv_ty", loadDevice.getClassName());
            params.put("dv_bd", loadDevice.getManufacturerName());
        }
        reportNamedEvent("reportNfcDeviceEvent", params);
    }

    public static void reportNfcLabelClick(int type) {
        Map<String, String> params = new HashMap<>();
        // Shares the name reportNfcLabelClick with the three-argument overload further down.
        params.put("type", String.valueOf(type));
        reportNamedEvent("reportNfcLabelClick", params);
    }

    public static void reportNfcLabelExecResult(int type, int type1, int type2, boolean flag) {
        Map<String, String> params = new HashMap<>();
        // Three ints and a flag, sent as text.
        params.put("type", String.valueOf(type));
        params.put("type1", String.valueOf(type1));
        params.put("type2", String.valueOf(type2));
        params.put("flag", String.valueOf(flag));
        reportNamedEvent("reportNfcLabelExecResult", params);
    }

    public static void reportNfcLabelReadSuccess(int from, int type, String info, boolean flag) {
        Map<String, String> params = new HashMap<>();
        // info is sent as given text and flag as "true" or "false".
        params.put("from", String.valueOf(from));
        params.put("type", String.valueOf(type));
        params.put("info", String.valueOf(info));
        params.put("flag", String.valueOf(flag));
        reportNamedEvent("reportNfcLabelReadSuccess", params);
    }

    public static void reportNfcResult(int from, int type, int type2, boolean result) {
        Map<String, String> params = new HashMap<>();
        // result becomes "true" or "false".
        params.put("from", String.valueOf(from));
        params.put("type", String.valueOf(type));
        params.put("type2", String.valueOf(type2));
        params.put("result", String.valueOf(result));
        reportNamedEvent("reportNfcResult", params);
    }

    public static void reportOperationCardClick(OperationCardInfo operationCardInfo, BaseInfo baseInfo) {
        Map<String, String> params = new HashMap<>();
        // Both objects go out as toString() text.
        params.put("operationCardInfo", String.valueOf(operationCardInfo));
        params.put("baseInfo", String.valueOf(baseInfo));
        reportNamedEvent("reportOperationCardClick", params);
    }

    public static void reportOperationEnter(String reportSource, OperationCardInfo cardInfo) {
        Map<String, String> params = new HashMap<>();
        // cardInfo goes out as toString() text.
        params.put("reportSource", String.valueOf(reportSource));
        params.put("cardInfo", String.valueOf(cardInfo));
        reportNamedEvent("reportOperationEnter", params);
    }

    public static void reportOrderClick() {
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportOrderClick", params);
    }

    public static void reportPageDuration(int pageId, long dwellTime) {
        Map<String, String> params = new HashMap<>();
        // pageId and dwellTime go out as decimal strings.
        params.put("pageId", String.valueOf(pageId));
        params.put("dwellTime", String.valueOf(dwellTime));
        reportNamedEvent("reportPageDuration", params);
    }

    public static void reportPageId(int pageId) {
        Map<String, String> params = new HashMap<>();
        // pageId is sent as its decimal string.
        params.put("pageId", String.valueOf(pageId));
        reportNamedEvent("reportPageId", params);
    }

    public static void reportPageLoadDuration(long time) {
        Map<String, String> params = new HashMap<>();
        // time is sent as its decimal string.
        params.put("time", String.valueOf(time));
        reportNamedEvent("reportPageLoadDuration", params);
    }

    public static void reportPermissionAuth(int type, int type1) {
        Map<String, String> params = new HashMap<>();
        // Both ints go out under type and type1.
        params.put("type", String.valueOf(type));
        params.put("type1", String.valueOf(type1));
        reportNamedEvent("reportPermissionAuth", params);
    }

    public static void reportPointSignClick() {
        // Carries no fields of its own.
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportPointSignClick", params);
    }

    public static void reportProductPage(Long productId) {
        Map<String, String> params = new HashMap<>();
        // A null Long becomes "null".
        params.put("productId", String.valueOf(productId));
        reportNamedEvent("reportProductPage", params);
    }

    public static void reportPurchaseLink(int type, CategoriesBean conditionCategorie) {
        Map<String, String> params = new HashMap<>();
        // The category goes out as toString() text.
        params.put("type", String.valueOf(type));
        params.put("conditionCategorie", String.valueOf(conditionCategorie));
        reportNamedEvent("reportPurchaseLink", params);
    }

    public static void reportQrcodeClick() {
        // Carries no fields of its own.
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportQrcodeClick", params);
    }

    public static void reportRecipeDetailExposure(long totalTime, RecipeBean recipeBean) {
        Map<String, String> params = new HashMap<>();
        // The recipe goes out as toString() text.
        params.put("totalTime", String.valueOf(totalTime));
        params.put("recipeBean", String.valueOf(recipeBean));
        reportNamedEvent("reportRecipeDetailExposure", params);
    }

    public static void reportRecipeExposure(int failTip, int type, List<RecipeBean> recommendList) {
        Map<String, String> params = new HashMap<>();
        // recommendList goes out as List.toString() text.
        params.put("failTip", String.valueOf(failTip));
        params.put("type", String.valueOf(type));
        params.put("recommendList", String.valueOf(recommendList));
        reportNamedEvent("reportRecipeExposure", params);
    }

    public static void reportRecipeGuideClick(int type, List<String> nameList) {
        Map<String, String> params = new HashMap<>();
        // nameList goes out as List.toString() text.
        params.put("type", String.valueOf(type));
        params.put("nameList", String.valueOf(nameList));
        reportNamedEvent("reportRecipeGuideClick", params);
    }

    public static void reportRecipeGuideExposure() {
        // Carries no fields of its own.
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportRecipeGuideExposure", params);
    }

    public static void reportRecommendRoomName(String roomName) {
        Map<String, String> params = new HashMap<>();
        // roomName is sent as text.
        params.put("roomName", String.valueOf(roomName));
        reportNamedEvent("reportRecommendRoomName", params);
    }

    public static void reportRecommendSceneExposure(int type, String openId, BaseRecommendSceneInfo baseRecommendSceneInfo) {
        Map<String, String> params = new HashMap<>();
        // The scene goes out as toString() text.
        params.put("type", String.valueOf(type));
        params.put("openId", String.valueOf(openId));
        params.put("baseRecommendSceneInfo", String.valueOf(baseRecommendSceneInfo));
        reportNamedEvent("reportRecommendSceneExposure", params);
    }

    public static void reportRefreshResult(String value, boolean success) {
        Map<String, String> params = new HashMap<>();
        // success becomes "true" or "false".
        params.put("value", String.valueOf(value));
        params.put("success", String.valueOf(success));
        reportNamedEvent("reportRefreshResult", params);
    }

    public static void reportRefundReturnClick() {
        // Carries no fields of its own.
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportRefundReturnClick", params);
    }

    public static void reportRetry(boolean wifiOrEthernetConnected) {
        Map<String, String> params = new HashMap<>();
        // The flag becomes "true" or "false".
        params.put("wifiOrEthernetConnected", String.valueOf(wifiOrEthernetConnected));
        reportNamedEvent("reportRetry", params);
    }

    public static void reportRouterPswDialogClick(boolean encrypted, int sourceType, int type) {
        Map<String, String> params = new HashMap<>();
        // Three values, sent as text.
        params.put("encrypted", String.valueOf(encrypted));
        params.put("sourceType", String.valueOf(sourceType));
        params.put("type", String.valueOf(type));
        reportNamedEvent("reportRouterPswDialogClick", params);
    }

    public static void reportRouterPswDialogShow(boolean encrypted, int source) {
        Map<String, String> params = new HashMap<>();
        // Two values, sent as text.
        params.put("encrypted", String.valueOf(encrypted));
        params.put("source", String.valueOf(source));
        reportNamedEvent("reportRouterPswDialogShow", params);
    }

    public static void reportRouterPswInput() {
        // Carries no fields of its own.
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportRouterPswInput", params);
    }

    public static void reportSandBoxEnter() {
        // Carries no fields of its own.
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportSandBoxEnter", params);
    }

    public static void reportSandBoxSceneClick(String value) {
        Map<String, String> params = new HashMap<>();
        // value is sent as text.
        params.put("value", String.valueOf(value));
        reportNamedEvent("reportSandBoxSceneClick", params);
    }

    public static void reportScanAgainClick() {
        // Carries no fields of its own.
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportScanAgainClick", params);
    }

    public static void reportScanHelpClick() {
        // Carries no fields of its own.
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportScanHelpClick", params);
    }

    public static void reportScanPageEnter(int type) {
        Map<String, String> params = new HashMap<>();
        // type is sent as its decimal string.
        params.put("type", String.valueOf(type));
        reportNamedEvent("reportScanPageEnter", params);
    }

    public static void reportScanSource(int type, int sourceType) {
        Map<String, String> params = new HashMap<>();
        // Both ints go out as decimal strings.
        params.put("type", String.valueOf(type));
        params.put("sourceType", String.valueOf(sourceType));
        reportNamedEvent("reportScanSource", params);
    }

    public static void reportScannedDeviceClick(DeviceInfo deviceInfo, int type) {
        Map<String, String> params = new HashMap<>();
        // Device fields only for a non-null device, plus type.
        if (deviceInfo != null) {
            params.put("dv_ty", deviceInfo.getClassName());
            params.put("dv_bd", deviceInfo.getManufacturerName());
        }
        params.put("type", String.valueOf(type));
        reportNamedEvent("reportScannedDeviceClick", params);
    }

    public static void reportScannedDeviceExposure(DeviceInfo deviceInfo, int type) {
        Map<String, String> params = new HashMap<>();
        // Same shape as the scanned-device click.
        if (deviceInfo != null) {
            params.put("dv_ty", deviceInfo.getClassName());
            params.put("dv_bd", deviceInfo.getManufacturerName());
        }
        params.put("type", String.valueOf(type));
        reportNamedEvent("reportScannedDeviceExposure", params);
    }

    public static void reportSceneClick(int type, int type1, BaseRecommendSceneInfo baseRecommendSceneInfo, String value) {
        Map<String, String> params = new HashMap<>();
        // The scene goes out as toString() text, next to three other values.
        params.put("type", String.valueOf(type));
        params.put("type1", String.valueOf(type1));
        params.put("baseRecommendSceneInfo", String.valueOf(baseRecommendSceneInfo));
        params.put("value", String.valueOf(value));
        reportNamedEvent("reportSceneClick", params);
    }

    public static void reportSceneExposure(int type, String openId, SceneData data) {
        Map<String, String> params = new HashMap<>();
        // data goes out as toString() text.
        params.put("type", String.valueOf(type));
        params.put("openId", String.valueOf(openId));
        params.put("data", String.valueOf(data));
        reportNamedEvent("reportSceneExposure", params);
    }

    public static void reportSceneLocation(double longitude, double latitude) {
        Map<String, String> params = new HashMap<>();
        // Coordinates go out in Java's default double text under their own keys.
        params.put("longitude", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));
        reportNamedEvent("reportSceneLocation", params);
    }

    public static void reportScenePageExposure() {
        // Carries no fields of its own.
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportScenePageExposure", params);
    }

    public static void reportSceneRename(String oldName, String newName) {
        Map<String, String> params = new HashMap<>();
        // Same rename data as reportRenameSceneClick, but under the keys oldName and newName, with
        // the method's name as the event id.
        params.put("oldName", String.valueOf(oldName));
        params.put("newName", String.valueOf(newName));
        reportNamedEvent("reportSceneRename", params);
    }

    public static void reportSearchClick() {
        // Carries no fields of its own.
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportSearchClick", params);
    }

    public static void reportSearchInputCleared(String s) {
        Map<String, String> params = new HashMap<>();
        // s is sent as text.
        params.put("s", String.valueOf(s));
        reportNamedEvent("reportSearchInputCleared", params);
    }

    public static void reportSearchResult(String keyword, int type, boolean isSearch) {
        Map<String, String> params = new HashMap<>();
        // isSearch becomes "true" or "false".
        params.put("keyword", String.valueOf(keyword));
        params.put("type", String.valueOf(type));
        params.put("isSearch", String.valueOf(isSearch));
        reportNamedEvent("reportSearchResult", params);
    }

    public static void reportSettingSwitch(boolean flag, String value) {
        Map<String, String> params = new HashMap<>();
        // flag becomes "true" or "false".
        params.put("flag", String.valueOf(flag));
        params.put("value", String.valueOf(value));
        reportNamedEvent("reportSettingSwitch", params);
    }

    public static void reportShareEntry(String actionType, String reportSource, String cardSnapShotId) {
        Map<String, String> params = new HashMap<>();
        // Three strings, sent as text.
        params.put("actionType", String.valueOf(actionType));
        params.put("reportSource", String.valueOf(reportSource));
        params.put("cardSnapShotId", String.valueOf(cardSnapShotId));
        reportNamedEvent("reportShareEntry", params);
    }

    public static void reportShareResult(String actionType, String reportSource, String value) {
        Map<String, String> params = new HashMap<>();
        // Three strings, sent as text.
        params.put("actionType", String.valueOf(actionType));
        params.put("reportSource", String.valueOf(reportSource));
        params.put("value", String.valueOf(value));
        reportNamedEvent("reportShareResult", params);
    }

    public static void reportShippingAddressClick() {
        // Carries no fields of its own.
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportShippingAddressClick", params);
    }

    public static void reportSpecDevPage(DeviceInfo deviceInfo, int rs) {
        Map<String, String> params = new HashMap<>();
        // Device fields only for a non-null device, plus rs.
        if (deviceInfo != null) {
            params.put("dv_ty", deviceInfo.getClassName());
            params.put("dv_bd", deviceInfo.getManufacturerName());
        }
        params.put("rs", String.valueOf(rs));
        reportNamedEvent("reportSpecDevPage", params);
    }

    public static void reportSplashClick(long id, long timeDiff, String value) {
        Map<String, String> params = new HashMap<>();
        // Three values, sent as text.
        params.put("id", String.valueOf(id));
        params.put("timeDiff", String.valueOf(timeDiff));
        params.put("value", String.valueOf(value));
        reportNamedEvent("reportSplashClick", params);
    }

    public static void reportSplashExposure(long id, long timeDiff) {
        Map<String, String> params = new HashMap<>();
        // Two longs, sent as decimal strings.
        params.put("id", String.valueOf(id));
        params.put("timeDiff", String.valueOf(timeDiff));
        reportNamedEvent("reportSplashExposure", params);
    }

    public static void reportStayDuration(long time) {
        Map<String, String> params = new HashMap<>();
        // time is sent as its decimal string.
        params.put("time", String.valueOf(time));
        reportNamedEvent("reportStayDuration", params);
    }

    public static void reportStoreSearchBannerExposure(int id, String redirectUrl) {
        Map<String, String> params = new HashMap<>();
        // id is sent as its decimal string and redirectUrl as text.
        params.put("id", String.valueOf(id));
        params.put("redirectUrl", String.valueOf(redirectUrl));
        reportNamedEvent("reportStoreSearchBannerExposure", params);
    }

    public static void reportStoreSearchPageExposure() {
        // Carries no fields of its own.
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportStoreSearchPageExposure", params);
    }

    public static void reportSwitchResult(int type, int type1, boolean isBluetoothEnabled) {
        Map<String, String> params = new HashMap<>();
        // isBluetoothEnabled becomes "true" or "false".
        params.put("type", String.valueOf(type));
        params.put("type1", String.valueOf(type1));
        params.put("isBluetoothEnabled", String.valueOf(isBluetoothEnabled));
        reportNamedEvent("reportSwitchResult", params);
    }

    public static void reportThirdAuthPageExposure(String manufacturerName) {
        Map<String, String> params = new HashMap<>();
        // manufacturerName is sent as text.
        params.put("manufacturerName", String.valueOf(manufacturerName));
        reportNamedEvent("reportThirdAuthPageExposure", params);
    }

    public static void reportThirdAuthSupportClassPageExposure(String manufacturerName, String typeName) {
        Map<String, String> params = new HashMap<>();
        // Two strings, sent as text.
        params.put("manufacturerName", String.valueOf(manufacturerName));
        params.put("typeName", String.valueOf(typeName));
        reportNamedEvent("reportThirdAuthSupportClassPageExposure", params);
    }

    public static void reportTimeConditionPage() {
        // Carries no fields of its own.
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportTimeConditionPage", params);
    }

    public static void reportVirtualCardClick(String name, String value) {
        Map<String, String> params = new HashMap<>();
        // Two strings, sent as text.
        params.put("name", String.valueOf(name));
        params.put("value", String.valueOf(value));
        reportNamedEvent("reportVirtualCardClick", params);
    }

    public static void reportWidgetEnter(int type) {
        Map<String, String> params = new HashMap<>();
        // type is sent as its decimal string.
        params.put("type", String.valueOf(type));
        reportNamedEvent("reportWidgetEnter", params);
    }

    public static void reportWifiConnectClick(int connectType, int type) {
        Map<String, String> params = new HashMap<>();
        // Both ints go out as decimal strings.
        params.put("connectType", String.valueOf(connectType));
        params.put("type", String.valueOf(type));
        reportNamedEvent("reportWifiConnectClick", params);
    }

    public static void reportLocalVoice(int type, long time, boolean flag, String value) {
        Map<String, String> params = new HashMap<>();
        // flag becomes "true" or "false"; the rest go out as text.
        params.put("type", String.valueOf(type));
        params.put("time", String.valueOf(time));
        params.put("flag", String.valueOf(flag));
        params.put("value", String.valueOf(value));
        reportNamedEvent("reportLocalVoice", params);
    }

    public static void reportOperationCardExposure(OperationCardInfo card, Object object) {
        Map<String, String> params = new HashMap<>();
        // Both objects go out as toString() text.
        params.put("card", String.valueOf(card));
        params.put("object", String.valueOf(object));
        reportNamedEvent("reportOperationCardExposure", params);
    }

    public static void reportRecipeClick(RecipeBean recipeBean, boolean isFromPointMarket) {
        Map<String, String> params = new HashMap<>();
        // The recipe goes out as toString() text.
        params.put("recipeBean", String.valueOf(recipeBean));
        params.put("isFromPointMarket", String.valueOf(isFromPointMarket));
        reportNamedEvent("reportRecipeClick", params);
    }

    public static void reportRemoteWidgetTipClick(IrDeviceInfo device, int type, boolean isNoTips) {
        Map<String, String> params = new HashMap<>();
        // The remote goes out as toString() text.
        params.put("device", String.valueOf(device));
        params.put("type", String.valueOf(type));
        params.put("isNoTips", String.valueOf(isNoTips));
        reportNamedEvent("reportRemoteWidgetTipClick", params);
    }

    public static void reportRemoteWidgetTipShow(IrDeviceInfo deviceInfo) {
        Map<String, String> params = new HashMap<>();
        // The remote goes out as toString() text.
        params.put("deviceInfo", String.valueOf(deviceInfo));
        reportNamedEvent("reportRemoteWidgetTipShow", params);
    }

    public static void reportSceneEvent(boolean success, SceneData sceneData) {
        Map<String, String> params = new HashMap<>();
        // The scene goes out as toString() text.
        params.put("success", String.valueOf(success));
        params.put("sceneData", String.valueOf(sceneData));
        reportNamedEvent("reportSceneEvent", params);
    }

    public static void reportStoreSearchBannerClick(String value, String redirectUrl) {
        Map<String, String> params = new HashMap<>();
        // Two strings, sent as text.
        params.put("value", String.valueOf(value));
        params.put("redirectUrl", String.valueOf(redirectUrl));
        reportNamedEvent("reportStoreSearchBannerClick", params);
    }

    /**
     * Named-event overload: it tolerates a null device and sends isFromPointMarket as "1" or "0".
     */
    public static void reportDeviceDetailVisit(DeviceInfo info, int rs, String appFrom, boolean isFromPointMarket) {
        Map<String, String> params = new HashMap<>();
        if (info != null) {
            params.put("dv_ty", info.getClassName());
            params.put("dv_bd", info.getManufacturerName());
        }
        params.put("rs", String.valueOf(rs));
        // appFrom still goes through getAppFromCode here.
        params.put("app_from", getAppFromCode(appFrom));
        params.put("isFromPointMarket", isFromPointMarket ? "1" : "0");
        reportNamedEvent("reportDeviceDetailVisit", params);
    }

    /**
     * Named-event form of the detail save; the booleans become "1" or "0", and a null device is
     * allowed.
     */
    public static void reportDeviceDetailSave(DeviceInfo deviceInfo, int rs, boolean isSave, boolean isFromJump) {
        Map<String, String> params = new HashMap<>();
        if (deviceInfo != null) {
            params.put("dv_ty", deviceInfo.getClassName());
            params.put("dv_bd", deviceInfo.getManufacturerName());
        }
        params.put("rs", String.valueOf(rs));
        params.put("isSave", isSave ? "1" : "0");
        params.put("isFromJump", isFromJump ? "1" : "0");
        reportNamedEvent("reportDeviceDetailSave", params);
    }

    /**
     * Sent under the same event name as the int overload below, so both arrive as
     * reportCardExposure.
     */
    public static void reportCardExposure(OperationCardInfo card) {
        Map<String, String> params = new HashMap<>();
        // A null card sends only the common fields.
        if (card != null) {
            params.put("card_id", String.valueOf(card.getCardId()));
        }
        reportNamedEvent("reportCardExposure", params);
    }

    public static void reportCardExposure(int cardType, int cardId) {
        Map<String, String> params = new HashMap<>();
        // Both ints go out as decimal strings.
        params.put("card_type", String.valueOf(cardType));
        params.put("card_id", String.valueOf(cardId));
        reportNamedEvent("reportCardExposure", params);
    }

    public static void reportCardClick(int cardType, int cardId) {
        Map<String, String> params = new HashMap<>();
        // Same fields as the int card exposure.
        params.put("card_type", String.valueOf(cardType));
        params.put("card_id", String.valueOf(cardId));
        reportNamedEvent("reportCardClick", params);
    }

    /**
     * A card clicked on the home page; info is null for cards that show no device.
     */
    public static void reportCardClick(String cardType, BaseInfo info) {
        Map<String, String> params = new HashMap<>();
        params.put("card_type", cardType);
        // instanceof is false for null and for other BaseInfo kinds, which leaves only card_type.
        if (info instanceof DeviceInfo) {
            params.put("dv_ty", ((DeviceInfo) info).getClassName());
            params.put("dv_bd", ((DeviceInfo) info).getManufacturerName());
        }
        reportNamedEvent("reportCardClick", params);
    }

    public static void reportAuthExposure(List<AuthItemInfo> list, int source) {
        Map<String, String> params = new HashMap<>();
        // num is the list size, or 0 for a null list.
        params.put("num", String.valueOf(list == null ? 0 : list.size()));
        params.put("source", String.valueOf(source));
        reportNamedEvent("reportAuthExposure", params);
    }

    /**
     * Named-event form of the power click, with result, source and duration added.
     */
    public static void reportPowerClick(DeviceInfo info, DeviceStatusManager.StatusInfo statusInfo, boolean result, int from, long duration) {
        Map<String, String> params = new HashMap<>();
        if (info != null) {
            params.put("dv_ty", info.getClassName());
            params.put("dv_bd", info.getManufacturerName());
        }
        if (statusInfo != null) {
            // de_dv_st is the status's power state as given; de_st is "0" when state is 1 and "1"
            // otherwise.
            params.put("de_dv_st", statusInfo.powerState);
            params.put("de_st", statusInfo.state == 1 ? "0" : "1");
        }
        // result true sends "1"; from and duration go out as decimal strings.
        params.put("result", result ? "1" : "0");
        params.put("click_from", String.valueOf(from));
        params.put("duration", String.valueOf(duration));
        reportNamedEvent("reportPowerClick", params);
    }

    public static void reportStoreSearchExposure(String reportType, String resultType, String keyword, String source, List<StoreSearchInfo> list) {
        Map<String, String> params = new HashMap<>();
        // The strings are copied as given, null values included; num is the list size, or 0.
        params.put("type", reportType);
        params.put("result_type", resultType);
        params.put("keyword", keyword);
        params.put("source", source);
        params.put("num", String.valueOf(list == null ? 0 : list.size()));
        reportNamedEvent("reportStoreSearchExposure", params);
    }

    public static void reportStoreSearchResultClick(String reportType, String resultType, String source, String keyword, StoreSearchInfo info, int index) {
        Map<String, String> params = new HashMap<>();
        // The strings are copied as given.
        params.put("type", reportType);
        params.put("result_type", resultType);
        params.put("source", source);
        params.put("keyword", keyword);
        // info goes out as toString() text.
        params.put("info", String.valueOf(info));
        params.put("index", String.valueOf(index));
        reportNamedEvent("reportStoreSearchResultClick", params);
    }

    /**
     * Remote controls as dv_id, dv_bd, dv_ty and cr_name, the keys reportIrRemoteHomePageExposure
     * sends; a null list or entry gives none.
     */
    private static String irDevicesJson(List<IrDeviceInfo> list) {
        List<Map<String, String>> infos = new ArrayList<>();
        if (list != null) {
            for (IrDeviceInfo info : list) {
                // Null entries are skipped, so Collections.singletonList(null) from a caller gives
                // "[]".
                if (info == null) {
                    continue;
                }
                Map<String, String> item = new HashMap<>();
                item.put("dv_id", info.getDeviceId());
                item.put("dv_bd", info.getManufacturerName());
                item.put("dv_ty", info.getClassName());
                item.put("cr_name", info.getDeviceName());
                infos.add(item);
            }
        }
        // A null or empty list serialises as "[]".
        return new Gson().toJson(infos);
    }

    /**
     * Devices as dv_ty and dv_bd, as the device reports above send them; a null list or entry gives none.
     */
    private static String devicesJson(List<DeviceInfo> list) {
        List<Map<String, String>> infos = new ArrayList<>();
        if (list != null) {
            for (DeviceInfo info : list) {
                // Null entries are skipped here too.
                if (info == null) {
                    continue;
                }
                Map<String, String> item = new HashMap<>();
                item.put("dv_ty", info.getClassName());
                item.put("dv_bd", info.getManufacturerName());
                infos.add(item);
            }
        }
        // A null or empty list serialises as "[]".
        return new Gson().toJson(infos);
    }

    public static void reportIrPageEnter(int from, int deviceType, List<IrDeviceInfo> devices) {
        Map<String, String> params = new HashMap<>();
        params.put("from", String.valueOf(from));
        params.put("deviceType", String.valueOf(deviceType));
        // devices becomes a JSON array of remote fields.
        params.put("devices", irDevicesJson(devices));
        reportNamedEvent("reportIrPageEnter", params);
    }

    public static void reportIrDeviceInfos(List<IrDeviceInfo> devices) {
        Map<String, String> params = new HashMap<>();
        // Same JSON shape as reportIrPageEnter.
        params.put("devices", irDevicesJson(devices));
        reportNamedEvent("reportIrDeviceInfos", params);
    }

    public static void reportSynRemoteControlData(int source, List<IrDeviceInfo> devices) {
        Map<String, String> params = new HashMap<>();
        params.put("source", String.valueOf(source));
        // Same JSON shape, plus the source.
        params.put("devices", irDevicesJson(devices));
        reportNamedEvent("reportSynRemoteControlData", params);
    }

    public static void reportEnterControlPage(int from, IrDeviceInfo deviceInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("from", String.valueOf(from));
        // singletonList accepts a null remote, and irDevicesJson then returns "[]".
        params.put("deviceInfo", irDevicesJson(Collections.singletonList(deviceInfo)));
        reportNamedEvent("reportEnterControlPage", params);
    }

    public static void reportControlAction(String action, IrDeviceInfo deviceInfo, String actionName) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        // Same single-remote JSON as reportEnterControlPage.
        params.put("deviceInfo", irDevicesJson(Collections.singletonList(deviceInfo)));
        params.put("actionName", actionName);
        reportNamedEvent("reportControlAction", params);
    }

    public static void reportIrSendResult(boolean success, String errorMsg) {
        Map<String, String> params = new HashMap<>();
        // success becomes "true" or "false".
        params.put("success", String.valueOf(success));
        params.put("errorMsg", errorMsg);
        reportNamedEvent("reportIrSendResult", params);
    }

    public static void reportIrPattern(String pattern, String frequency) {
        Map<String, String> params = new HashMap<>();
        // Both strings are sent as given.
        params.put("pattern", pattern);
        params.put("frequency", frequency);
        reportNamedEvent("reportIrPattern", params);
    }

    public static void reportPatternSent(String packageName, String keyFunction) {
        Map<String, String> params = new HashMap<>();
        // Both strings are sent as given.
        params.put("packageName", packageName);
        params.put("keyFunction", keyFunction);
        reportNamedEvent("reportPatternSent", params);
    }

    public static void reportKeyFixed(FixedRemoteKeyInfo keyInfo) {
        Map<String, String> params = new HashMap<>();
        // keyInfo goes out as toString() text.
        params.put("keyInfo", String.valueOf(keyInfo));
        reportNamedEvent("reportKeyFixed", params);
    }

    public static void reportIrKeyFixTestClick(String keyName, String deviceId, String brand, String deviceType, String deviceName) {
        Map<String, String> params = new HashMap<>();
        // Five strings, sent as given.
        params.put("keyName", keyName);
        params.put("deviceId", deviceId);
        params.put("brand", brand);
        params.put("deviceType", deviceType);
        params.put("deviceName", deviceName);
        reportNamedEvent("reportIrKeyFixTestClick", params);
    }

    public static void reportGetBrandResult(String deviceType, String result, String errorMsg) {
        Map<String, String> params = new HashMap<>();
        // Three strings, sent as given.
        params.put("deviceType", deviceType);
        params.put("result", result);
        params.put("errorMsg", errorMsg);
        reportNamedEvent("reportGetBrandResult", params);
    }

    public static void reportTestKeyClick(String keyName, int deviceType, int btnName) {
        Map<String, String> params = new HashMap<>();
        // keyName is sent as given; the ints as decimal strings.
        params.put("keyName", keyName);
        params.put("deviceType", String.valueOf(deviceType));
        params.put("btnName", String.valueOf(btnName));
        reportNamedEvent("reportTestKeyClick", params);
    }

    public static void reportTestKeyResponse(String page, String dialog, int deviceType, int btnName) {
        Map<String, String> params = new HashMap<>();
        // Two strings and two ints.
        params.put("page", page);
        params.put("dialog", dialog);
        params.put("deviceType", String.valueOf(deviceType));
        params.put("btnName", String.valueOf(btnName));
        reportNamedEvent("reportTestKeyResponse", params);
    }

    public static void reportRetryDialogClick(String page, String dialog, int deviceType, int btnName) {
        Map<String, String> params = new HashMap<>();
        // Same fields as reportTestKeyResponse, under its own name.
        params.put("page", page);
        params.put("dialog", dialog);
        params.put("deviceType", String.valueOf(deviceType));
        params.put("btnName", String.valueOf(btnName));
        reportNamedEvent("reportRetryDialogClick", params);
    }

    public static void reportTestMoreChoice(String way, String brand, int deviceType, String choice) {
        Map<String, String> params = new HashMap<>();
        // Three strings and one int.
        params.put("way", way);
        params.put("brand", brand);
        params.put("deviceType", String.valueOf(deviceType));
        params.put("choice", choice);
        reportNamedEvent("reportTestMoreChoice", params);
    }

    public static void reportTvPowerState(String state, int btnName) {
        Map<String, String> params = new HashMap<>();
        // state is sent as given.
        params.put("state", state);
        params.put("btnName", String.valueOf(btnName));
        reportNamedEvent("reportTvPowerState", params);
    }

    public static void reportClickAddBtn() {
        // Carries no fields of its own.
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportClickAddBtn", params);
    }

    public static void reportWidgetClickAdd(boolean hasRemote) {
        Map<String, String> params = new HashMap<>();
        // hasRemote becomes "true" or "false".
        params.put("hasRemote", String.valueOf(hasRemote));
        reportNamedEvent("reportWidgetClickAdd", params);
    }

    public static void reportWidgetAddRemotesResult(List<IrDeviceInfo> devices) {
        Map<String, String> params = new HashMap<>();
        // Same remote JSON as the other remote-list reports.
        params.put("devices", irDevicesJson(devices));
        reportNamedEvent("reportWidgetAddRemotesResult", params);
    }

    public static void reportWidgetAdded(int from) {
        Map<String, String> params = new HashMap<>();
        // from is sent as its decimal string.
        params.put("from", String.valueOf(from));
        reportNamedEvent("reportWidgetAdded", params);
    }

    public static void reportWidgetDeleted(int from) {
        Map<String, String> params = new HashMap<>();
        // from is sent as its decimal string.
        params.put("from", String.valueOf(from));
        reportNamedEvent("reportWidgetDeleted", params);
    }

    public static void reportWidgetExposure(int from, String state, String mode, String temp, int badTemp, DeviceInfo deviceInfo) {
        Map<String, String> params = new HashMap<>();
        // The strings are sent as given, null values included.
        params.put("from", String.valueOf(from));
        params.put("state", state);
        params.put("mode", mode);
        params.put("temp", temp);
        params.put("badTemp", String.valueOf(badTemp));
        // A null device gives "[]" here, since devicesJson skips null entries.
        params.put("deviceInfo", devicesJson(Collections.singletonList(deviceInfo)));
        reportNamedEvent("reportWidgetExposure", params);
    }

    public static void reportWidgetClick(int from, String btnType, String state, String mode, String temp, int badTemp, DeviceInfo deviceInfo) {
        Map<String, String> params = new HashMap<>();
        // Same fields as the widget exposure, plus btnType.
        params.put("from", String.valueOf(from));
        params.put("btnType", btnType);
        params.put("state", state);
        params.put("mode", mode);
        params.put("temp", temp);
        params.put("badTemp", String.valueOf(badTemp));
        params.put("deviceInfo", devicesJson(Collections.singletonList(deviceInfo)));
        reportNamedEvent("reportWidgetClick", params);
    }

    public static void reportKeyguardWidgetExposure(int from, String scene, DeviceInfo deviceInfo, IrDeviceInfo irDeviceInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("from", String.valueOf(from));
        params.put("scene", scene);
        // Either device argument may be null, and a null one yields "[]".
        params.put("deviceInfo", devicesJson(Collections.singletonList(deviceInfo)));
        params.put("irDeviceInfo", irDevicesJson(Collections.singletonList(irDeviceInfo)));
        reportNamedEvent("reportKeyguardWidgetExposure", params);
    }

    public static void reportKeyguardWidgetClick(int from, String scene, String function, DeviceInfo deviceInfo, IrDeviceInfo irDeviceInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("from", String.valueOf(from));
        params.put("scene", scene);
        // Same device JSON as the exposure, plus function.
        params.put("function", function);
        params.put("deviceInfo", devicesJson(Collections.singletonList(deviceInfo)));
        params.put("irDeviceInfo", irDevicesJson(Collections.singletonList(irDeviceInfo)));
        reportNamedEvent("reportKeyguardWidgetClick", params);
    }

    public static void reportKeyguardWidgetDeviceManageExposure(int widgetType, int deviceList) {
        Map<String, String> params = new HashMap<>();
        // deviceList is an int count here, sent as its decimal string.
        params.put("widgetType", String.valueOf(widgetType));
        params.put("deviceList", String.valueOf(deviceList));
        reportNamedEvent("reportKeyguardWidgetDeviceManageExposure", params);
    }

    public static void reportKeyguardWidgetDeviceManageClick(int widgetType, int deviceList, int btnName) {
        Map<String, String> params = new HashMap<>();
        // Same fields as the manage exposure, plus the button.
        params.put("widgetType", String.valueOf(widgetType));
        params.put("deviceList", String.valueOf(deviceList));
        params.put("btnName", String.valueOf(btnName));
        reportNamedEvent("reportKeyguardWidgetDeviceManageClick", params);
    }

    public static void reportManageDeviceExposure(String entry, int from, int btnStatus) {
        Map<String, String> params = new HashMap<>();
        // entry is sent as given; the ints as decimal strings.
        params.put("entry", entry);
        params.put("from", String.valueOf(from));
        params.put("btnStatus", String.valueOf(btnStatus));
        reportNamedEvent("reportManageDeviceExposure", params);
    }

    public static void reportSmartWidgetDeviceManageClick(int from, int hasDevice, int btnName, List<DeviceInfo> devices) {
        Map<String, String> params = new HashMap<>();
        // Three ints, sent as decimal strings.
        params.put("from", String.valueOf(from));
        params.put("hasDevice", String.valueOf(hasDevice));
        params.put("btnName", String.valueOf(btnName));
        // A null device list gives "[]".
        params.put("devices", devicesJson(devices));
        reportNamedEvent("reportSmartWidgetDeviceManageClick", params);
    }

    public static void reportNfcLabelPageExposure(int entrySource, int hasData) {
        Map<String, String> params = new HashMap<>();
        // Both ints go out as decimal strings.
        params.put("entrySource", String.valueOf(entrySource));
        params.put("hasData", String.valueOf(hasData));
        reportNamedEvent("reportNfcLabelPageExposure", params);
    }

    public static void reportNfcSystemToolClick(int tool) {
        Map<String, String> params = new HashMap<>();
        // tool is sent as its decimal string.
        params.put("tool", String.valueOf(tool));
        reportNamedEvent("reportNfcSystemToolClick", params);
    }

    public static void reportNfcLabelWriteInternetClick(String encrypted, int btnName) {
        Map<String, String> params = new HashMap<>();
        // encrypted is already a string and is sent as given.
        params.put("encrypted", encrypted);
        params.put("btnName", String.valueOf(btnName));
        reportNamedEvent("reportNfcLabelWriteInternetClick", params);
    }

    public static void reportNfcLabelWriteSuccess(int from, int type, String info, boolean changeName, boolean success) {
        Map<String, String> params = new HashMap<>();
        // Both booleans become "true" or "false".
        params.put("from", String.valueOf(from));
        params.put("type", String.valueOf(type));
        params.put("info", info);
        params.put("changeName", String.valueOf(changeName));
        params.put("success", String.valueOf(success));
        reportNamedEvent("reportNfcLabelWriteSuccess", params);
    }

    public static void reportNfcAlbumExposure(int type) {
        // type is sent as its decimal string.
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        reportNamedEvent("reportNfcAlbumExposure", params);
    }

    public static void reportNfcAlbumClick(int type, int choice) {
        Map<String, String> params = new HashMap<>();
        // Both ints go out as decimal strings.
        params.put("type", String.valueOf(type));
        params.put("choice", String.valueOf(choice));
        reportNamedEvent("reportNfcAlbumClick", params);
    }

    public static void reportNfcOperatorHelp(int type) {
        Map<String, String> params = new HashMap<>();
        // type is sent as its decimal string.
        params.put("type", String.valueOf(type));
        reportNamedEvent("reportNfcOperatorHelp", params);
    }

    public static void reportNfcSmartDeviceExposure(boolean hasDevice) {
        Map<String, String> params = new HashMap<>();
        // hasDevice becomes "true" or "false".
        params.put("hasDevice", String.valueOf(hasDevice));
        reportNamedEvent("reportNfcSmartDeviceExposure", params);
    }

    public static void reportWifiDialogShow() {
        // Carries no fields of its own.
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportWifiDialogShow", params);
    }

    public static void reportWifiDialogClick(int btnName) {
        Map<String, String> params = new HashMap<>();
        // btnName is sent as its decimal string.
        params.put("btnName", String.valueOf(btnName));
        reportNamedEvent("reportWifiDialogClick", params);
    }

    public static void reportCastDeviceSearched(boolean found) {
        Map<String, String> params = new HashMap<>();
        // found becomes "true" or "false".
        params.put("found", String.valueOf(found));
        reportNamedEvent("reportCastDeviceSearched", params);
    }

    public static void reportCastScreenResult(boolean success) {
        Map<String, String> params = new HashMap<>();
        // success becomes "true" or "false".
        params.put("success", String.valueOf(success));
        reportNamedEvent("reportCastScreenResult", params);
    }

    public static void reportCastTestClick(int btnName) {
        Map<String, String> params = new HashMap<>();
        // btnName is sent as its decimal string.
        params.put("btnName", String.valueOf(btnName));
        reportNamedEvent("reportCastTestClick", params);
    }

    public static void reportCallService(boolean success, DeviceInfo deviceInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("success", String.valueOf(success));
        // A null device gives "[]".
        params.put("deviceInfo", devicesJson(Collections.singletonList(deviceInfo)));
        reportNamedEvent("reportCallService", params);
    }

    public static void reportScreenCastResult(int result, int from) {
        Map<String, String> params = new HashMap<>();
        // Both ints go out as decimal strings.
        params.put("result", String.valueOf(result));
        params.put("from", String.valueOf(from));
        reportNamedEvent("reportScreenCastResult", params);
    }

    public static void reportAlbumCastDialogShow(int dialog) {
        Map<String, String> params = new HashMap<>();
        // dialog is sent as its decimal string.
        params.put("dialog", String.valueOf(dialog));
        reportNamedEvent("reportAlbumCastDialogShow", params);
    }

    public static void reportAlbumCastDialogClick(int dialog, int btnName) {
        Map<String, String> params = new HashMap<>();
        // Both ints go out as decimal strings.
        params.put("dialog", String.valueOf(dialog));
        params.put("btnName", String.valueOf(btnName));
        reportNamedEvent("reportAlbumCastDialogClick", params);
    }

    public static void reportAlbumGuideDialogShow(int type) {
        Map<String, String> params = new HashMap<>();
        // type is sent as its decimal string.
        params.put("type", String.valueOf(type));
        reportNamedEvent("reportAlbumGuideDialogShow", params);
    }

    public static void reportAlbumGuideDialogClick(int type, int btnName) {
        Map<String, String> params = new HashMap<>();
        // Both ints go out as decimal strings.
        params.put("type", String.valueOf(type));
        params.put("btnName", String.valueOf(btnName));
        reportNamedEvent("reportAlbumGuideDialogClick", params);
    }

    public static void reportAlbumCastResult(int from, int type, int count, boolean success) {
        Map<String, String> params = new HashMap<>();
        // success becomes "true" or "false".
        params.put("from", String.valueOf(from));
        params.put("type", String.valueOf(type));
        params.put("count", String.valueOf(count));
        params.put("success", String.valueOf(success));
        reportNamedEvent("reportAlbumCastResult", params);
    }

    public static void reportACFromPage(String from) {
        Map<String, String> params = new HashMap<>();
        // from is sent as given.
        params.put("from", from);
        reportNamedEvent("reportACFromPage", params);
    }

    public static void reportDeviceUse(String scanType, MatterConfigDeviceInfo deviceInfo) {
        Map<String, String> params = new HashMap<>();
        // deviceInfo goes out as toString() text.
        params.put("scanType", scanType);
        params.put("deviceInfo", String.valueOf(deviceInfo));
        reportNamedEvent("reportDeviceUse", params);
    }

    public static void reportDiscoverDeviceIsSupport(String manufacturerId, String manufacturerName, int type, String deviceName, boolean supported, String msg) {
        Map<String, String> params = new HashMap<>();
        // Five strings and an int; supported becomes "true" or "false".
        params.put("manufacturerId", manufacturerId);
        params.put("manufacturerName", manufacturerName);
        params.put("type", String.valueOf(type));
        params.put("deviceName", deviceName);
        params.put("supported", String.valueOf(supported));
        params.put("msg", msg);
        reportNamedEvent("reportDiscoverDeviceIsSupport", params);
    }

    public static void reportRecipeCardShow(RecipeCardInfo cardInfo) {
        // cardInfo goes out as toString() text.
        Map<String, String> params = new HashMap<>();
        params.put("cardInfo", String.valueOf(cardInfo));
        reportNamedEvent("reportRecipeCardShow", params);
    }

    public static void reportRecipeFilterTags(List<String> tags) {
        Map<String, String> params = new HashMap<>();
        // Gson writes the tags as a JSON array; a null list gives the text "null".
        params.put("tags", new Gson().toJson(tags));
        reportNamedEvent("reportRecipeFilterTags", params);
    }

    public static void reportRecipeFilterDuration(int btnName, long duration) {
        Map<String, String> params = new HashMap<>();
        // Both numbers go out as decimal strings.
        params.put("btnName", String.valueOf(btnName));
        params.put("duration", String.valueOf(duration));
        reportNamedEvent("reportRecipeFilterDuration", params);
    }

    public static void reportRecommendSceneCardClick(int type, BaseRecommendSceneInfo sceneInfo, String openId, String from) {
        Map<String, String> params = new HashMap<>();
        // The scene goes out as toString() text, while openId and from are sent as given.
        params.put("type", String.valueOf(type));
        params.put("sceneInfo", String.valueOf(sceneInfo));
        params.put("openId", openId);
        params.put("from", from);
        reportNamedEvent("reportRecommendSceneCardClick", params);
    }

    public static void reportSharePageSelected(int fromType, int count) {
        // Both ints go out as decimal strings.
        Map<String, String> params = new HashMap<>();
        params.put("fromType", String.valueOf(fromType));
        params.put("count", String.valueOf(count));
        reportNamedEvent("reportSharePageSelected", params);
    }

    public static void reportNfcLabelClick(int entrySource, int hasData, int action) {
        Map<String, String> params = new HashMap<>();
        // Shares its event name with the one-argument reportNfcLabelClick; only the fields differ.
        params.put("entrySource", String.valueOf(entrySource));
        params.put("hasData", String.valueOf(hasData));
        params.put("action", String.valueOf(action));
        reportNamedEvent("reportNfcLabelClick", params);
    }

    public static void reportHelpClick(int type, int btnName) {
        Map<String, String> params = new HashMap<>();
        // Shares the name reportHelpClick with the no-argument overload.
        params.put("type", String.valueOf(type));
        params.put("btnName", String.valueOf(btnName));
        reportNamedEvent("reportHelpClick", params);
    }

    public static void reportConfigResult(String scanType, String result, String msg, MatterConfigDeviceInfo deviceInfo) {
        Map<String, String> params = new HashMap<>();
        // Shares the name reportConfigResult with the two-argument overload.
        params.put("scanType", scanType);
        params.put("result", result);
        params.put("msg", msg);
        params.put("deviceInfo", String.valueOf(deviceInfo));
        reportNamedEvent("reportConfigResult", params);
    }

    public static void reportDeviceFound(String brand, String deviceType) {
        Map<String, String> params = new HashMap<>();
        // Shares the name reportDeviceFound with the DeviceInfo overload; here the brand and type
        // arrive as strings.
        params.put("brand", brand);
        params.put("deviceType", deviceType);
        reportNamedEvent("reportDeviceFound", params);
    }

    public static void reportAiScanAlbumClick() {
        // Shares its name with the numbered reportAiScanAlbumClick but carries no fields.
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportAiScanAlbumClick", params);
    }

    public static void reportAiScanExposure() {
        // Shares its name with the numbered reportAiScanExposure but carries no fields.
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportAiScanExposure", params);
    }

    public static void reportAiScanTipsClose() {
        // Carries no fields of its own.
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportAiScanTipsClose", params);
    }

    public static void reportCardAction(IotCarCardBean cardInfo, int action) {
        Map<String, String> params = new HashMap<>();
        // Shares the name reportCardAction with the OperationCardInfo overload.
        params.put("cardInfo", String.valueOf(cardInfo));
        params.put("action", String.valueOf(action));
        reportNamedEvent("reportCardAction", params);
    }

    public static void reportCarCardAdd(IotCarCardBean cardInfo) {
        Map<String, String> params = new HashMap<>();
        // cardInfo goes out as toString() text.
        params.put("cardInfo", String.valueOf(cardInfo));
        reportNamedEvent("reportCarCardAdd", params);
    }

    public static void reportCarCardHide(IotCarCardBean cardInfo) {
        Map<String, String> params = new HashMap<>();
        // cardInfo goes out as toString() text.
        params.put("cardInfo", String.valueOf(cardInfo));
        reportNamedEvent("reportCarCardHide", params);
    }

    public static void reportCommonlyRemindClick(int btnName) {
        Map<String, String> params = new HashMap<>();
        // btnName is sent as its decimal string.
        params.put("btnName", String.valueOf(btnName));
        reportNamedEvent("reportCommonlyRemindClick", params);
    }

    public static void reportAtomicEntry(String from) {
        Map<String, String> params = new HashMap<>();
        // from is sent as given.
        params.put("from", from);
        reportNamedEvent("reportAtomicEntry", params);
    }

    public static void reportAtomicDeviceOver(AtomicDevice device, boolean success, String errorMsg) {
        Map<String, String> params = new HashMap<>();
        // device goes out as toString() text.
        params.put("device", String.valueOf(device));
        params.put("success", String.valueOf(success));
        params.put("errorMsg", errorMsg);
        reportNamedEvent("reportAtomicDeviceOver", params);
    }

    public static void reportDeviceAtomic(AtomicReportData reportData) {
        Map<String, String> params = new HashMap<>();
        // reportData goes out as toString() text.
        params.put("reportData", String.valueOf(reportData));
        reportNamedEvent("reportDeviceAtomic", params);
    }

    public static void reportTransmissionPush(String messageId, TransmissionResponse response) {
        Map<String, String> params = new HashMap<>();
        params.put("messageId", messageId);
        // response goes out as toString() text.
        params.put("response", String.valueOf(response));
        reportNamedEvent("reportTransmissionPush", params);
    }

    public static void reportUserAuth(String pkgName, String eventName, String shareMode, String behavior, String time, String desc) {
        Map<String, String> params = new HashMap<>();
        // Six strings, sent as given.
        params.put("pkgName", pkgName);
        params.put("eventName", eventName);
        params.put("shareMode", shareMode);
        params.put("behavior", behavior);
        params.put("time", time);
        params.put("desc", desc);
        reportNamedEvent("reportUserAuth", params);
    }

    public static void reportAuthRemindExposure() {
        // Carries no fields of its own.
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportAuthRemindExposure", params);
    }

    public static void reportMentalAuthClick() {
        // Carries no fields of its own.
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportMentalAuthClick", params);
    }

    public static void reportMentalAuthSuccess() {
        // Carries no fields of its own.
        Map<String, String> params = new HashMap<>();
        reportNamedEvent("reportMentalAuthSuccess", params);
    }

    public static void reportExposureDuration(int page, long duration) {
        Map<String, String> params = new HashMap<>();
        // Both numbers go out as decimal strings.
        params.put("page", String.valueOf(page));
        params.put("duration", String.valueOf(duration));
        reportNamedEvent("reportExposureDuration", params);
    }

    public static void reportListExposure(int module, List<Long> paperIds) {
        Map<String, String> params = new HashMap<>();
        params.put("module", String.valueOf(module));
        // Gson writes the ids as a JSON array, so 1 and 2 give "[1,2]"; a null list gives "null".
        params.put("paperIds", new Gson().toJson(paperIds));
        reportNamedEvent("reportListExposure", params);
    }

    public static void reportListItemClick(int module, int btnName, long paperId) {
        Map<String, String> params = new HashMap<>();
        // Three numbers, sent as decimal strings.
        params.put("module", String.valueOf(module));
        params.put("btnName", String.valueOf(btnName));
        params.put("paperId", String.valueOf(paperId));
        reportNamedEvent("reportListItemClick", params);
    }

    public static void reportMenuClick(int menu, int btnName) {
        Map<String, String> params = new HashMap<>();
        // Both ints go out as decimal strings.
        params.put("menu", String.valueOf(menu));
        params.put("btnName", String.valueOf(btnName));
        reportNamedEvent("reportMenuClick", params);
    }

    public static void reportExamList(List<ExamData> list) {
        Map<String, String> params = new HashMap<>();
        // The list goes out as List.toString() text.
        params.put("list", String.valueOf(list));
        reportNamedEvent("reportExamList", params);
    }

    public static void reportExamClick(int module, int btnName, long paperId) {
        Map<String, String> params = new HashMap<>();
        // Same fields as reportListItemClick, under its own name.
        params.put("module", String.valueOf(module));
        params.put("btnName", String.valueOf(btnName));
        params.put("paperId", String.valueOf(paperId));
        reportNamedEvent("reportExamClick", params);
    }

    public static void reportMentalExamClick(int module, int btnName, long paperId) {
        Map<String, String> params = new HashMap<>();
        // Same fields again, under its own name.
        params.put("module", String.valueOf(module));
        params.put("btnName", String.valueOf(btnName));
        params.put("paperId", String.valueOf(paperId));
        reportNamedEvent("reportMentalExamClick", params);
    }

    public static void reportMentalExamMoreClick(int btnName, long paperId) {
        Map<String, String> params = new HashMap<>();
        // Both numbers go out as decimal strings.
        params.put("btnName", String.valueOf(btnName));
        params.put("paperId", String.valueOf(paperId));
        reportNamedEvent("reportMentalExamMoreClick", params);
    }

    public static void reportMentalMyExamClick(long paperId) {
        Map<String, String> params = new HashMap<>();
        // paperId is sent as its decimal string.
        params.put("paperId", String.valueOf(paperId));
        reportNamedEvent("reportMentalMyExamClick", params);
    }

    public static void reportPaperList(List<PaperInfoData> list) {
        Map<String, String> params = new HashMap<>();
        // The list goes out as List.toString() text.
        params.put("list", String.valueOf(list));
        reportNamedEvent("reportPaperList", params);
    }

    public static void reportDetailExposure(int source, long paperId) {
        Map<String, String> params = new HashMap<>();
        // Both numbers go out as decimal strings.
        params.put("source", String.valueOf(source));
        params.put("paperId", String.valueOf(paperId));
        reportNamedEvent("reportDetailExposure", params);
    }

    public static void reportDetailClick(int source, long paperId, int btnName) {
        Map<String, String> params = new HashMap<>();
        // Three numbers, sent as decimal strings.
        params.put("source", String.valueOf(source));
        params.put("paperId", String.valueOf(paperId));
        params.put("btnName", String.valueOf(btnName));
        reportNamedEvent("reportDetailClick", params);
    }

    public static void reportMentalDialogExposure(int dialog, long paperId, int index) {
        Map<String, String> params = new HashMap<>();
        // Three numbers, sent as decimal strings.
        params.put("dialog", String.valueOf(dialog));
        params.put("paperId", String.valueOf(paperId));
        params.put("index", String.valueOf(index));
        reportNamedEvent("reportMentalDialogExposure", params);
    }

    public static void reportMentalDialogClick(int dialog, int btnName, long paperId, int index) {
        Map<String, String> params = new HashMap<>();
        // Four numbers, sent as decimal strings.
        params.put("dialog", String.valueOf(dialog));
        params.put("btnName", String.valueOf(btnName));
        params.put("paperId", String.valueOf(paperId));
        params.put("index", String.valueOf(index));
        reportNamedEvent("reportMentalDialogClick", params);
    }
}
