/*
 * Assembles infrared remote data for a home-screen widget into a JSON string and hands it to a
 * callback. A fetch method asks IrDataManager for the widget's remotes and turns each returned
 * device into an IrDeviceInfo. On success it passes the list to buildWidgetInfo, which loads the
 * matching VivoIrData, adds the back-infrared guide preferences and serializes the result. On
 * failure it serializes an error payload directly. The singleton also caches IrWidgetInfo objects
 * per widget id, and bindWidgetService connects to the widget's bound service.
 */
package com.vivo.vhome.atomic;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.vivo.vhome.atomic.bean.IrWidgetInfo;
import com.vivo.vhome.ir.IrDataLoader;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.helper.IrPrefsHelper;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ir.model.VivoIrData;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.AtomicRes;
import com.vivo.vhome.server.response.IrWidgetDeviceInfo;
import com.vivo.vhome.utils.GsonProvider;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AtomicManager {
    private static final String TAG = "AtomicManager";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile AtomicManager instance;
    /**
     * Cache of widget data keyed by widget id, filled only through putWidgetInfo, which rejects
     * null info and negative ids; it is a plain HashMap with no locking here.
     */
    private Map<Integer, IrWidgetInfo> widgetInfoMap = new HashMap<>();
    public static int widgetCount = 0;
    public static int sWidgetId = 0;
    public static String defaultText = "";

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both passed the first check from each creating one.
     */
    public static AtomicManager getInstance() {
        if (instance == null) {
            synchronized (IrDataManager.class) {
                if (instance == null) {
                    instance = new AtomicManager();
                }
            }
        }
        return instance;
    }

    public void putWidgetInfo(IrWidgetInfo info) {
        if (info != null && info.getWidgetId() >= 0) {
            widgetInfoMap.put(info.getWidgetId(), info);
        }
    }

    /**
     * Negative ids return null without touching the map, the same rule putWidgetInfo applies when
     * storing.
     */
    public IrWidgetInfo getWidgetInfo(int widgetId) {
        if (widgetId < 0) return null;
        return widgetInfoMap.get(widgetId);
    }

    /**
     * Returns null when no info is cached for the id, so callers must tell that apart from an
     * empty list.
     */
    public List<IrDeviceInfo> getWidgetIrList(int widgetId) {
        IrWidgetInfo info = getWidgetInfo(widgetId);
        if (info == null) return null;
        return info.getIrList();
    }

    /**
     * Runs asynchronously: the JSON is produced inside the loader's listener, and the callback is
     * skipped when null. The built info is not stored in widgetInfoMap.
     */
    public void buildWidgetInfo(final int widgetId, final List<IrDeviceInfo> irList, final ResultCallback callBack) {
        new IrDataLoader().loadIrDataList(irList, new IrDataLoader.OnIrDataListListener() {
            @Override
            public void onIrDataListLoaded(List<VivoIrData> vivoIrDataList) {
                IrWidgetInfo info = new IrWidgetInfo();
                // The new list copies only references, so the device ids rewritten below also
                // change the objects the caller passed in.
                List<IrDeviceInfo> deviceList = new ArrayList<>(irList);
                for (IrDeviceInfo deviceInfo : deviceList) {
                    // Replaces any existing device id with the negated numeric id as a string,
                    // e.g. id 12 becomes "-12", overriding the key the fetch methods set.
                    deviceInfo.setDeviceId(String.valueOf(-deviceInfo.getId()));
                }
                // 获取背面红外引导时间
                int backPositionGuideTime = SharedPreferencesUtils.getInt3("ir_back_position_guide_time", 0);
                // 获取背面红外引导是否展示过
                boolean backPositionGuideShown = SharedPreferencesUtils.getBoolean3("is_ir_back_position_widget_guide_shown", false);
                VHomeLog.logInfo(TAG, "buildWidgetInfo irList size=" + deviceList.size());
                info.setIrList(deviceList);
                info.setVivoIrDataList(vivoIrDataList);
                info.setWidgetId(widgetId);
                info.setBackIrNotifyTime(backPositionGuideTime);
                info.setBackIrGuideShown(backPositionGuideShown);
                // This serializer keeps null fields, so absent values appear explicitly as null in
                // the JSON.
                String json = GsonProvider.getSerializeNullsGson().toJson(info);
                if (callBack != null) {
                    VHomeLog.logInfo(TAG, "buildWidgetInfo onCallBack for widget");
                    callBack.onResult(json);
                }
            }
        });
    }

    /**
     * 获取自动添加的遥控器列表，并回调组装好的 widget 数据
     */
    public void fetchAutoAddRemoteData(final int widgetId, final ResultCallback callBack) {
        VHomeLog.logVerbose(TAG, "getAutoAddRemoteData widgetId：" + widgetId);
        // Differs from fetchAddRemoteData only in asking for the automatically added remotes.
        IrDataManager.getInstance().getWidgetRemotesFromDbAutoAdd(widgetId, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object response) {
                VHomeLog.logVerbose(TAG, "getAutoAddRemoteData onResponse code=" + code);
                List<IrDeviceInfo> irList = new ArrayList<>();
                // Only code 200 goes on to load IR data; a missing response or missing data still
                // builds a widget, just with an empty list.
                if (code == 200) {
                    if (response != null) {
                        AtomicRes res = (AtomicRes) response;
                        if (res != null) {
                            if (res.getData() != null) {
                                for (IrWidgetDeviceInfo deviceInfo : res.getData().getAtomicDevice()) {
                                    IrDeviceInfo info = new IrDeviceInfo();
                                    info.copy(deviceInfo);
                                    // Display order comes from the server's sort id, cast to int.
                                    info.setOrder((int) deviceInfo.getSortId());
                                    info.setDeviceId(IrPrefsHelper.getDeviceKey(deviceInfo));
                                    irList.add(info);
                                }
                            }
                        }
                    }
                    buildWidgetInfo(widgetId, irList, callBack);
                } else {
                    // Failure path: skips IR data loading and reports code -1 with an empty device
                    // list and null IR data, while still carrying the guide preferences.
                    IrWidgetInfo info = new IrWidgetInfo();
                    info.setIrList(irList);
                    info.setVivoIrDataList(null);
                    info.setWidgetId(widgetId);
                    info.setCode(-1);
                    // 获取背面红外引导时间
                    int backPositionGuideTime = SharedPreferencesUtils.getInt3("ir_back_position_guide_time", 0);
                    // 获取背面红外引导是否展示过
                    boolean backPositionGuideShown = SharedPreferencesUtils.getBoolean3("is_ir_back_position_widget_guide_shown", false);
                    info.setBackIrNotifyTime(backPositionGuideTime);
                    info.setBackIrGuideShown(backPositionGuideShown);
                    String json = GsonProvider.getSerializeNullsGson().toJson(info);
                    if (callBack != null) {
                        callBack.onResult(json);
                    }
                }
            }
        });
    }

    /**
     * Same flow as fetchAutoAddRemoteData, but it reads the widget's regular remotes from
     * IrDataManager instead of the automatically added ones.
     */
    public void fetchAddRemoteData(final int widgetId, final ResultCallback callBack) {
        VHomeLog.logVerbose(TAG, "getAddRemoteData widgetId：" + widgetId);
        IrDataManager.getInstance().getWidgetRemotesFromDb(widgetId, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object response) {
                VHomeLog.logVerbose(TAG, "getAddRemoteData code：" + code);
                List<IrDeviceInfo> irList = new ArrayList<>();
                if (code == 200) {
                    if (response != null) {
                        AtomicRes res = (AtomicRes) response;
                        if (res != null) {
                            if (res.getData() != null) {
                                for (IrWidgetDeviceInfo deviceInfo : res.getData().getAtomicDevice()) {
                                    IrDeviceInfo info = new IrDeviceInfo();
                                    info.copy(deviceInfo);
                                    info.setOrder((int) deviceInfo.getSortId());
                                    info.setDeviceId(IrPrefsHelper.getDeviceKey(deviceInfo));
                                    irList.add(info);
                                }
                            }
                        }
                    }
                    buildWidgetInfo(widgetId, irList, callBack);
                } else {
                    IrWidgetInfo info = new IrWidgetInfo();
                    info.setIrList(irList);
                    info.setVivoIrDataList(null);
                    info.setWidgetId(widgetId);
                    info.setCode(-1);
                    // 获取背面红外引导时间
                    int backPositionGuideTime = SharedPreferencesUtils.getInt3("ir_back_position_guide_time", 0);
                    // 获取背面红外引导是否展示过
                    boolean backPositionGuideShown = SharedPreferencesUtils.getBoolean3("is_ir_back_position_widget_guide_shown", false);
                    info.setBackIrNotifyTime(backPositionGuideTime);
                    info.setBackIrGuideShown(backPositionGuideShown);
                    String json = GsonProvider.getSerializeNullsGson().toJson(info);
                    if (callBack != null) {
                        VHomeLog.logInfo(TAG, "getAddRemoteData onCallBack for widget");
                        callBack.onResult(json);
                    }
                }
            }
        });
    }

    /**
     * The intent names both action and package, so only that package's service can match.
     * BIND_AUTO_CREATE starts the service if it is not running. The caller owns the connection and
     * must unbind it with the same Context.
     */
    public void bindWidgetService(Context context, ServiceConnection serviceConnectionFromWidget) {
        Intent intent = new Intent();
        intent.setAction("com.vivo.widget.vhome.WidgetAidlService");
        intent.setPackage("com.vivo.widget.vhome");
        context.bindService(intent, serviceConnectionFromWidget, Context.BIND_AUTO_CREATE);
    }

    /**
     * Receives the widget data as one JSON string, built either from the loaded IR data or with
     * code -1 on failure.
     */
    public interface ResultCallback {
        public void onResult(String result);
    }
}
