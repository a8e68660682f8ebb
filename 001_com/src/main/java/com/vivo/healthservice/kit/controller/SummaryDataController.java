/*
 * Queries summary data. It checks initialisation, then does the work in a task given to
 * callOnBackThread. That task checks for a DataManager and a SummaryQuery, and packs the query
 * into a RequestData whose parameter type comes from the query's record type. A request over the
 * size limit is closed and refused with -140. Otherwise it gets the package name, read permissions
 * built from the whole query, and the action "query", and is sent with DataManager.syncData. The
 * reply's ResponseData is turned into a SummaryDataInfo with its CREATOR and delivered with the
 * code through callOnUiThread. Any exception from syncData closes the request and reports -122.
 */
package com.vivo.healthservice.kit.controller;

import android.os.Bundle;
import android.os.RemoteException;

import com.vivo.healthservice.ipc.DataManager;
import com.vivo.healthservice.ipc.RemoteCallback;
import com.vivo.healthservice.kit.CallResult;
import com.vivo.healthservice.kit.OnCallback;
import com.vivo.healthservice.kit.VLog;
import com.vivo.healthservice.kit.bean.Permission;
import com.vivo.healthservice.kit.bean.data.SummaryDataInfo;
import com.vivo.healthservice.kit.bean.dbOperation.RequestData;
import com.vivo.healthservice.kit.bean.dbOperation.ResponseData;
import com.vivo.healthservice.kit.bean.dbOperation.SummaryQuery;
import com.vivo.healthservice.kit.ipc.HealthKitIPC;
import com.vivo.healthservice.kit.utils.ParcelableUtil;
import com.vivo.healthservice.kit.utils.PermissionUtils;
import com.vivo.healthservice.kit.utils.ResultUtils;

import java.util.ArrayList;

/**
 * 汇总数据模块，用于查询汇总数据
 */
@SuppressWarnings("unchecked")
public final class SummaryDataController extends BaseController {
    private static final String TAG = "SummaryDataController";

    public SummaryDataController(HealthKitIPC healthKitIPC) {
        super(healthKitIPC);
    }

    /**
     * 根据条件查询汇总数据
     *
     * @param query    查询条件
     * @param callback 回调方法
     */
    public final void get(final SummaryQuery query, final OnCallback<SummaryDataInfo> callback) {
        if (!checkInit(callback)) {
            return;
        }
        // The lambda body runs through callOnBackThread, so this method returns void and all
        // outcomes reach the caller through callback.
        callOnBackThread(() -> {
            final DataManager dataManager = mHealthKitIPC.getDataManager();
            // The manager is checked before the query, so with both missing the caller gets -121.
            if (dataManager == null) {
                callOnUiThread(callback, ResultUtils.buildResult(-121));
                return;
            }
            if (query == null) {
                callOnUiThread(callback, ResultUtils.buildResult(-142));
                return;
            }

            final Bundle bundle = new Bundle();
            // Here the request Bundle takes its loader from SummaryQuery, the payload's own class,
            // rather than WorkoutInsert.
            bundle.setClassLoader(SummaryQuery.class.getClassLoader());

            final RequestData requestData = ResultUtils.getRequestData();
            // The parameter type is set from query.getDataRecordType() before the payload, so the
            // RequestData holds both when its length is measured.
            requestData.setParamsType(query.getDataRecordType());
            requestData.setMemoryData(query);

            // 请求数据超过10MB时直接返回错误
            if (requestData.getDataLength() > 10485760) {
                // The test is strict, so a request of exactly 10485760 bytes (10 × 1024 × 1024)
                // goes on, while 10485761 bytes is closed here and answered with -140 without
                // contacting the service.
                requestData.close();
                callOnUiThread(callback, ResultUtils.buildResult(-140));
                return;
            }

            // The package name, permissions and action are set only after the size check, so they
            // are not counted in the measured length.
            requestData.setPkgName(mContext.getPackageName());
            // Permissions are built from the whole SummaryQuery through buildReadPermissions, not
            // from a single type name.
            requestData.setPermissions((ArrayList) PermissionUtils.buildReadPermissions(query));
            requestData.setAction("query");

            bundle.putParcelable("healthRequest", requestData);

            // This catch takes any Exception, not only RemoteException, and either way closes the
            // request and reports -122.
            try {
                dataManager.syncData("query", bundle, new RemoteCallback.RemoteCallbackStub() {
                    @Override
                    public void onComplete(Bundle bundle) throws RemoteException {
                        // requestData is a final local that always refers to an object here, so
                        // the close always runs.
                        if (requestData != null) {
                            requestData.close();
                        }
                        if (bundle != null) {
                            bundle.setClassLoader(Permission.class.getClassLoader());
                            final ResponseData responseData = bundle.getParcelable("healthResponse");
                            // The summary is rebuilt with SummaryDataInfo.CREATOR and passed with
                            // the response code to the OnCallback<SummaryDataInfo>.
                            SummaryDataInfo summaryDataInfo = ParcelableUtil.getData(responseData, SummaryDataInfo.CREATOR);
                            final CallResult callResult = ResultUtils.buildResult(responseData.getCode(), summaryDataInfo);
                            callOnUiThread(() -> {
                                if (callback != null) {
                                    callback.onCallResult(callResult);
                                }
                            });
                        }
                    }
                });
            } catch (Exception e) {
                VLog.e(TAG, "query error e: " + e);
                requestData.close();
                callOnUiThread(callback, ResultUtils.buildResult(-122));
            }
        });
    }
}
