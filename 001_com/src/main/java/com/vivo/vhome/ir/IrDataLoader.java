/*
 * Loads the infrared key data for devices, first from a local store through IrPrefsHelper and
 * otherwise from IrManager's remote lookup, which then saves the result locally. loadIrData
 * handles one device and takes a reload flag. loadIrDataList chains loadIrData calls one device at
 * a time, starting the next only from the previous callback, and hands back a list in device
 * order. Results arrive through listener callbacks, and a failed remote load reports null.
 */
package com.vivo.vhome.ir;

import com.hzy.tvmao.interf.IRequestResult;
import com.seldeno.app.data.IrData;
import com.vivo.cp.ir.IrManager;
import com.vivo.cp.ir.IrStateManager;
import com.vivo.vhome.ir.helper.IrPrefsHelper;
import com.vivo.vhome.ir.helper.VivoIrKeyHelper;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ir.model.VivoIrData;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.GsonProvider;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 红外码库数据加载
 */
public class IrDataLoader {

    private static String TAG = "IrDataPresenter";

    /**
     * Seven days in milliseconds: 24*60*60*1000*7 = 604,800,000, which still fits in int
     * arithmetic.
     */
    private static long cacheValidityMs = 24 * 60 * 60 * 1000 * 7;


    public interface OnIrDataListener {
        void onIrDataLoaded(VivoIrData data);
    }

    public interface OnIrDataListListener {
        void onIrDataListLoaded(List<VivoIrData> dataList);
    }

    /**
     * 查询设备对应的红外按键码库
     * @param irDeviceInfos 红外设备列表
     */
    public void loadIrDataList(final List<IrDeviceInfo> irDeviceInfos, final OnIrDataListListener loadListener){
        // Null or empty input reports null rather than an empty list.
        if (CollectionUtils.isCollectionEmpty(irDeviceInfos)){
            VHomeLog.logInfo(TAG, "getIrDataList irDeviceInfos = null");
            if (loadListener != null) {
                loadListener.onIrDataListLoaded(null);
            }
            return;
        }

        final List<VivoIrData> list = new ArrayList<>();

        loadIrDataList(irDeviceInfos, list, 0, loadListener);
    }

    /**
     * 串行查询多个设备的红外码库, 查完再继续查下一个。
     * @param irDeviceInfos 设备
     * @param list 码库结果，和设备是一一对应的关系
     * @param index 查询的索引
     * @param loadListener 回调
     */
    private void loadIrDataList(final List<IrDeviceInfo> irDeviceInfos, final List<VivoIrData> list,
                                final int index, final OnIrDataListListener loadListener) {

        // Reads the cache first (isReload false), so each device falls back to the remote lookup
        // only when nothing is stored.
        loadIrData(false, irDeviceInfos.get(index), new OnIrDataListener() {
            @Override
            public void onIrDataLoaded(VivoIrData data) {
                // A failed load becomes an empty VivoIrData so the result list keeps one entry per
                // device: three devices give a list of three with matching indexes.
                if (data == null) {//兼容
                    data = new VivoIrData();
                }

                list.add(data);
                int nextIndex = index + 1;
                if (nextIndex < irDeviceInfos.size()) {
                    // The next call starts inside the callback, so loads stay serial; if one load
                    // never calls back, the list listener is never called.
                    loadIrDataList(irDeviceInfos, list, nextIndex, loadListener);
                } else {
                    if (loadListener != null) {
                        loadListener.onIrDataListLoaded(list);
                    }
                }
            }
        });
    }


    /**
     * 从本地缓存读码库，如果isReload或者本地没找到，则从远端查询
     * @param isReload 是否从服务器查询
     * @param irDeviceInfo 设备
     * @param loadListener 回调
     */
    public void loadIrData(boolean isReload, final IrDeviceInfo irDeviceInfo, final OnIrDataListener loadListener) {
        // The same key is used to read the cache, write the cache and call sendAcState.
        final String key = IrPrefsHelper.buildKey(irDeviceInfo.getId());
        if (!isReload) {
            VivoIrData vivoIrData = IrPrefsHelper.loadIrKey(key);
            if (vivoIrData == null) {
                // A cache miss calls this method again with isReload true, which takes the remote
                // branch.
                loadIrData(true, irDeviceInfo, loadListener);
            } else {
                if (loadListener != null) {
                    loadListener.onIrDataLoaded(vivoIrData);
                }
            }
        } else {

            VHomeLog.logInfo(TAG, "load from remote, CpDeviceId: " + irDeviceInfo.getCpDeviceId() + ", ClassId: " + irDeviceInfo.getClassId());
            IrManager.getIrData(irDeviceInfo.getCpDeviceId(), irDeviceInfo.getClassId(), new IRequestResult() {
                @Override
                public void onSuccess(final String s, Object o) {
                    final IrData irData = (IrData) o;
                    VivoIrKeyHelper.logIrData(irData);
                    VivoIrData  vivoIrData = VivoIrKeyHelper.buildVivoIrData(irDeviceInfo, irData);
                    VHomeLog.logInfo(TAG, "onSuccess, s: " + s + ",after load from remote, CpDeviceId: " + irDeviceInfo.getCpDeviceId() + ", " +
                            "ClassId: " + irDeviceInfo.getClassId() + ", vivoIrData=null: " + (vivoIrData == null));
                    // For type 2 data the state is also sent to a new IrStateManager, and the full
                    // IrData is kept as JSON, nulls included, in the extras.
                    if (vivoIrData != null && irData.type == 2) {
                        VivoIrKeyHelper.sendAcState(new IrStateManager(), irData, key);

                        vivoIrData.setExtras(GsonProvider.getSerializeNullsGson().toJson(irData));
                    }
                    // Saved under the device key before the listener fires, so a later non-reload
                    // call for this device can be served from the cache.
                    IrPrefsHelper.saveIrKey(key, vivoIrData);

                    if (loadListener != null) {
                        loadListener.onIrDataLoaded(vivoIrData);
                    }
                }

                @Override
                public void onFail(Integer integer, String s) {
                    VHomeLog.logErrorWithTag(TAG, "loadIrKeyData error code: " + integer + ", msg: " + s);
                    if (loadListener != null) {
                        loadListener.onIrDataLoaded(null);
                    }
                }
            });
        }
    }
}
