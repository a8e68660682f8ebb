/*
 * Implements the real-time device calls: publishing and unpublishing a device, sending a record,
 * listing devices for a data type, and subscribing to or unsubscribing from real-time and
 * statistic data. Every method follows the same path. It returns early if checkInit fails, then
 * hands a Runnable to callOnBackThread. That Runnable checks for a DataManager and the argument,
 * packs a RequestData with this app's package name, an action string and a payload into a Bundle
 * under "healthRequest", and calls DataManager.syncData. The reply's "healthResponse" ResponseData
 * becomes a CallResult through ResultUtils and reaches the OnCallback through callOnUiThread.
 * Every failure before or during sending is reported as a fixed negative code.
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
import com.vivo.healthservice.kit.bean.data.DataType;
import com.vivo.healthservice.kit.bean.data.RealTimeDevice;
import com.vivo.healthservice.kit.bean.data.Record;
import com.vivo.healthservice.kit.bean.dbOperation.RequestData;
import com.vivo.healthservice.kit.bean.dbOperation.ResponseData;
import com.vivo.healthservice.kit.bean.dbOperation.WorkoutInsert;
import com.vivo.healthservice.kit.ipc.HealthKitIPC;
import com.vivo.healthservice.kit.utils.ParcelableUtil;
import com.vivo.healthservice.kit.utils.PermissionUtils;
import com.vivo.healthservice.kit.utils.ResultUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时数据设备模块，包括设备的发布和注销，以及实时数据的发送和订阅等功能
 */
@SuppressWarnings("unchecked")
public final class RealTimeDeviceController extends BaseController {
    /**
     * Log tag for the VLog.e lines written when syncData throws RemoteException.
     */
    private static final String TAG = "RealTimeDeviceController";

    /**
     * Only forwards the IPC holder to BaseController; mHealthKitIPC and mContext, used below, are
     * inherited from it.
     */
    public RealTimeDeviceController(HealthKitIPC healthKitIPC) {
        super(healthKitIPC);
    }

    /**
     * 发布实时数据设备
     *
     * @param realTimeDevice 准备发布的设备
     * @param callback       回调方法
     */
    public final void publishRealTimeDevice(RealTimeDevice realTimeDevice, OnCallback<Void> callback) {
        // When checkInit(callback) returns false, nothing is queued and no request is built; any
        // report to the caller on that path is left to checkInit.
        if (!checkInit(callback)) {
            return;
        }
        // The rest runs inside the Runnable given to callOnBackThread. Errors found there reach
        // the caller only through callback, since this method returns void.
        callOnBackThread(new Runnable() {
            @Override
            public void run() {
                // The DataManager is fetched each time the task runs, so the null check reflects
                // the IPC state at that moment, not at construction.
                final DataManager dataManager = mHealthKitIPC.getDataManager();
                // The manager is checked before the argument. With no manager and a null device,
                // the caller gets -121, not -142.
                if (dataManager == null) {
                    callOnUiThread(callback, ResultUtils.buildResult(-121));
                    return;
                }
                // A null device ends the call with -142 before any RequestData is obtained, so
                // there is nothing to close on this path.
                if (realTimeDevice == null) {
                    callOnUiThread(callback, ResultUtils.buildResult(-142));
                    return;
                }

                final Bundle bundle = new Bundle();
                // Sets the class loader this Bundle uses when its contents are unparcelled;
                // WorkoutInsert serves only as a kit class from which to take that loader.
                bundle.setClassLoader(WorkoutInsert.class.getClassLoader());

                // From here on the RequestData must be closed on each path: in onComplete when the
                // service answers, or in the catch block when syncData throws.
                final RequestData requestData = ResultUtils.getRequestData();
                requestData.setPkgName(mContext.getPackageName());
                // This writes the package name into the caller's own RealTimeDevice object, so the
                // device payload carries the publishing package as well as the request.
                realTimeDevice.setPkgName(mContext.getPackageName());
                // The action string is the same text as the first syncData argument below; each
                // method here keeps the two identical.
                requestData.setAction("publishRealTimeDevice");
                // No read permission is attached for publishing, unlike sendRealTimeData,
                // queryRealTimeDevices, registerRealTimeData and registerStatisticData.
                requestData.setMemoryData(realTimeDevice);

                // The request goes under the key healthRequest; the reply is read back under
                // healthResponse.
                bundle.putParcelable("healthRequest", requestData);

                try {
                    // The answer comes through this RemoteCallbackStub, and its onComplete, not
                    // this method, closes the request and reports the result.
                    dataManager.syncData("publishRealTimeDevice", bundle, new RemoteCallback.RemoteCallbackStub() {
                        @Override
                        public void onComplete(Bundle bundle) throws RemoteException {
                            // Closing comes before the null test, so the request is closed whether
                            // or not a reply bundle arrived.
                            requestData.close();
                            // With a null reply bundle, nothing is passed to callback.
                            if (bundle != null) {
                                // The loader must be set before getParcelable so that the
                                // ResponseData class can be found while unparcelling; Permission
                                // serves only as the kit class supplying it.
                                bundle.setClassLoader(Permission.class.getClassLoader());
                                final ResponseData responseData = bundle.getParcelable("healthResponse");
                                // Only the response code is used. Any message or data in the
                                // ResponseData is dropped, since the callback is typed Void.
                                final CallResult callResult = ResultUtils.buildResult(responseData.getCode());
                                // This uses the Runnable form of callOnUiThread, so the null check
                                // on callback happens inside the Runnable rather than in the
                                // helper.
                                callOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null callback is allowed; the result is then built and
                                        // discarded.
                                        if (callback != null) {
                                            callback.onCallResult(callResult);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } catch (RemoteException e) {
                    VLog.e(TAG, "publishRealTimeDevice: " + e);
                    // When syncData throws, the request is closed here as well, and the caller
                    // gets -122.
                    requestData.close();
                    callOnUiThread(callback, ResultUtils.buildResult(-122));
                }
            }
        });
    }

    /**
     * 注销实时数据设备
     *
     * @param realTimeDevice 准备注销的设备
     * @param callback       回调方法
     */
    public final void unPublishRealTimeDevice(RealTimeDevice realTimeDevice, OnCallback<Void> callback) {
        // Same steps as publishRealTimeDevice. Only the action string unPublishRealTimeDevice
        // tells the service which operation is meant.
        if (!checkInit(callback)) {
            return;
        }
        callOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Fetched per run, as in publishRealTimeDevice; a missing manager gives -121
                // before the device is checked.
                final DataManager dataManager = mHealthKitIPC.getDataManager();
                if (dataManager == null) {
                    callOnUiThread(callback, ResultUtils.buildResult(-121));
                    return;
                }
                if (realTimeDevice == null) {
                    callOnUiThread(callback, ResultUtils.buildResult(-142));
                    return;
                }

                final Bundle bundle = new Bundle();
                // Same request-side class loader as the other methods, taken from WorkoutInsert.
                bundle.setClassLoader(WorkoutInsert.class.getClassLoader());

                final RequestData requestData = ResultUtils.getRequestData();
                requestData.setPkgName(mContext.getPackageName());
                // The device is stamped again with this app's package name, so the service
                // receives this package's name whatever the object held before.
                realTimeDevice.setPkgName(mContext.getPackageName());
                requestData.setAction("unPublishRealTimeDevice");
                // No read permission is attached for unpublishing.
                requestData.setMemoryData(realTimeDevice);

                bundle.putParcelable("healthRequest", requestData);

                try {
                    dataManager.syncData("unPublishRealTimeDevice", bundle, new RemoteCallback.RemoteCallbackStub() {
                        @Override
                        public void onComplete(Bundle bundle) throws RemoteException {
                            // Closed before the reply is examined, as in publishRealTimeDevice.
                            requestData.close();
                            if (bundle != null) {
                                bundle.setClassLoader(Permission.class.getClassLoader());
                                final ResponseData responseData = bundle.getParcelable("healthResponse");
                                // Only the code is forwarded to the Void callback.
                                final CallResult callResult = ResultUtils.buildResult(responseData.getCode());
                                callOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onCallResult(callResult);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } catch (RemoteException e) {
                    VLog.e(TAG, "unPublishRealTimeDevice: " + e);
                    // On RemoteException the request is closed and -122 is reported.
                    requestData.close();
                    callOnUiThread(callback, ResultUtils.buildResult(-122));
                }
            }
        });
    }

    /**
     * 发送实时数据
     *
     * @param record   数据
     * @param callback 回调方法
     */
    public final void sendRealTimeData(Record record, OnCallback<Void> callback) {
        // Same init check and background hand-off as the device calls, but the payload is a Record
        // rather than a RealTimeDevice.
        if (!checkInit(callback)) {
            return;
        }
        callOnBackThread(new Runnable() {
            @Override
            public void run() {
                final DataManager dataManager = mHealthKitIPC.getDataManager();
                if (dataManager == null) {
                    callOnUiThread(callback, ResultUtils.buildResult(-121));
                    return;
                }
                // The record is checked only for null; its content is not validated before
                // sending.
                if (record == null) {
                    callOnUiThread(callback, ResultUtils.buildResult(-142));
                    return;
                }

                final Bundle bundle = new Bundle();
                bundle.setClassLoader(WorkoutInsert.class.getClassLoader());

                final RequestData requestData = ResultUtils.getRequestData();
                requestData.setPkgName(mContext.getPackageName());
                // The read permission is built from the record's data type name. The raw ArrayList
                // cast assumes PermissionUtils returns an ArrayList at runtime, and the
                // class-level unchecked suppression covers the conversion.
                requestData.setPermissions((ArrayList) PermissionUtils.buildReadPermission(record.getDataTypeName()));
                requestData.setAction("sendRealTimeData");
                // The record itself is the payload; unlike the publish calls, no package name is
                // written into it.
                requestData.setMemoryData(record);

                bundle.putParcelable("healthRequest", requestData);

                try {
                    dataManager.syncData("sendRealTimeData", bundle, new RemoteCallback.RemoteCallbackStub() {
                        @Override
                        public void onComplete(Bundle bundle) throws RemoteException {
                            // The request is closed as soon as the service answers, before the
                            // reply is read.
                            requestData.close();
                            if (bundle != null) {
                                bundle.setClassLoader(Permission.class.getClassLoader());
                                final ResponseData responseData = bundle.getParcelable("healthResponse");
                                // Only the code goes back; the sent record is not echoed to the
                                // caller.
                                final CallResult callResult = ResultUtils.buildResult(responseData.getCode());
                                callOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onCallResult(callResult);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } catch (RemoteException e) {
                    VLog.e(TAG, "publishRealTimeDevice: " + e);
                    // Closed here because the try block ended before onComplete was registered for
                    // a reply.
                    requestData.close();
                    callOnUiThread(callback, ResultUtils.buildResult(-122));
                }
            }
        });
    }

    /**
     * 根据数据类型，查询可以提供实时数据的设备
     *
     * @param dataType 数据类型
     * @param callback 回调方法
     */
    public final void queryRealTimeDevices(DataType dataType, OnCallback<List<RealTimeDevice>> callback) {
        if (!checkInit(callback)) {
            return;
        }
        // The background body for listing devices; it differs from the others in reading a list
        // back.
        callOnBackThread(new Runnable() {
            @Override
            public void run() {
                final DataManager dataManager = mHealthKitIPC.getDataManager();
                if (dataManager == null) {
                    callOnUiThread(callback, ResultUtils.buildResult(-121));
                    return;
                }
                // With no DataType there is nothing to query, so -142 is returned before a request
                // exists.
                if (dataType == null) {
                    callOnUiThread(callback, ResultUtils.buildResult(-142));
                    return;
                }

                final Bundle bundle = new Bundle();
                bundle.setClassLoader(WorkoutInsert.class.getClassLoader());

                final RequestData requestData = ResultUtils.getRequestData();
                requestData.setPkgName(mContext.getPackageName());
                // Permission is requested for reading the named data type, since the result lists
                // devices for that type.
                requestData.setPermissions((ArrayList) PermissionUtils.buildReadPermission(dataType.getName()));
                requestData.setAction("queryRealTimeDevices");
                // The DataType object itself is sent as the payload; no RealTimeDevice wrapper is
                // built here.
                requestData.setMemoryData(dataType);

                bundle.putParcelable("healthRequest", requestData);

                try {
                    dataManager.syncData("queryRealTimeDevices", bundle, new RemoteCallback.RemoteCallbackStub() {
                        @Override
                        public void onComplete(Bundle bundle) throws RemoteException {
                            requestData.close();
                            if (bundle != null) {
                                bundle.setClassLoader(Permission.class.getClassLoader());
                                final ResponseData responseData = bundle.getParcelable("healthResponse");
                                // The device list is rebuilt from the response using
                                // RealTimeDevice.CREATOR; what ParcelableUtil.getDataList returns
                                // for an empty reply is decided there.
                                ArrayList parcelables = ParcelableUtil.getDataList(responseData, RealTimeDevice.CREATOR);
                                // This is the only method here that also forwards
                                // responseData.getMsg(), together with the code and the device
                                // list.
                                final CallResult callResult = ResultUtils.buildResult(responseData.getCode(), responseData.getMsg(), parcelables);
                                callOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onCallResult(callResult);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } catch (RemoteException e) {
                    VLog.e(TAG, "queryRealTimeDevices: " + e);
                    requestData.close();
                    callOnUiThread(callback, ResultUtils.buildResult(-122));
                }
            }
        });
    }

    /**
     * 开始订阅实时数据
     *
     * @param realTimeDevice 实时数据设备
     * @param callback       回调方法
     */
    public final void registerRealTimeData(RealTimeDevice realTimeDevice, OnCallback<Record> callback) {
        if (!checkInit(callback)) {
            return;
        }
        callOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Subscribing to one device's data; the callback receives a Record rather than
                // Void.
                final DataManager dataManager = mHealthKitIPC.getDataManager();
                if (dataManager == null) {
                    callOnUiThread(callback, ResultUtils.buildResult(-121));
                    return;
                }
                // A null device gives -142; a device without a data type name still goes on to
                // build its permission.
                if (realTimeDevice == null) {
                    callOnUiThread(callback, ResultUtils.buildResult(-142));
                    return;
                }

                final Bundle bundle = new Bundle();
                bundle.setClassLoader(WorkoutInsert.class.getClassLoader());

                final RequestData requestData = ResultUtils.getRequestData();
                requestData.setPkgName(mContext.getPackageName());
                // The read permission comes from the device's data type name, so a subscription
                // asks for the same permission as querying that type.
                requestData.setPermissions((ArrayList) PermissionUtils.buildReadPermission(realTimeDevice.getDataTypeName()));
                requestData.setAction("registerRealTimeData");
                // Unlike publishRealTimeDevice, the device's package name is not rewritten before
                // sending.
                requestData.setMemoryData(realTimeDevice);

                bundle.putParcelable("healthRequest", requestData);

                try {
                    dataManager.syncData("registerRealTimeData", bundle, new RemoteCallback.RemoteCallbackStub() {
                        @Override
                        public void onComplete(Bundle bundle) throws RemoteException {
                            requestData.close();
                            if (bundle != null) {
                                bundle.setClassLoader(Permission.class.getClassLoader());
                                final ResponseData responseData = bundle.getParcelable("healthResponse");
                                // A single Record is read back with Record.CREATOR and handed over
                                // with the code, matching OnCallback<Record>.
                                final Record record = ParcelableUtil.getData(responseData, Record.CREATOR);
                                final CallResult callResult = ResultUtils.buildResult(responseData.getCode(), record);
                                callOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onCallResult(callResult);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } catch (RemoteException e) {
                    VLog.e(TAG, "registerRealTimeData: " + e);
                    // On RemoteException the request is closed and -122 is reported; no Record is
                    // delivered.
                    requestData.close();
                    callOnUiThread(callback, ResultUtils.buildResult(-122));
                }
            }
        });
    }

    /**
     * 停止订阅实时数据
     *
     * @param realTimeDevice 实时数据设备
     * @param callback       回调方法
     */
    public final void unregisterRealTimeData(RealTimeDevice realTimeDevice, OnCallback<Void> callback) {
        if (!checkInit(callback)) {
            return;
        }
        callOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Unsubscribing mirrors registerRealTimeData but expects no data back.
                final DataManager dataManager = mHealthKitIPC.getDataManager();
                if (dataManager == null) {
                    callOnUiThread(callback, ResultUtils.buildResult(-121));
                    return;
                }
                if (realTimeDevice == null) {
                    callOnUiThread(callback, ResultUtils.buildResult(-142));
                    return;
                }

                final Bundle bundle = new Bundle();
                bundle.setClassLoader(WorkoutInsert.class.getClassLoader());

                final RequestData requestData = ResultUtils.getRequestData();
                requestData.setPkgName(mContext.getPackageName());
                // No read permission is attached when unsubscribing, and the device's package name
                // is left untouched.
                requestData.setAction("unregisterRealTimeData");
                requestData.setMemoryData(realTimeDevice);

                bundle.putParcelable("healthRequest", requestData);

                try {
                    dataManager.syncData("unregisterRealTimeData", bundle, new RemoteCallback.RemoteCallbackStub() {
                        @Override
                        public void onComplete(Bundle bundle) throws RemoteException {
                            requestData.close();
                            if (bundle != null) {
                                bundle.setClassLoader(Permission.class.getClassLoader());
                                final ResponseData responseData = bundle.getParcelable("healthResponse");
                                // Only the code reaches the Void callback.
                                final CallResult callResult = ResultUtils.buildResult(responseData.getCode());
                                callOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onCallResult(callResult);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } catch (RemoteException e) {
                    VLog.e(TAG, "unregisterRealTimeData: " + e);
                    // The request is closed and -122 is reported, as in the other methods.
                    requestData.close();
                    callOnUiThread(callback, ResultUtils.buildResult(-122));
                }
            }
        });
    }

    /**
     * 开始订阅统计数据
     *
     * @param dataType 数据类型
     * @param callback 回调方法
     */
    public final void registerStatisticData(DataType dataType, OnCallback<Record> callback) {
        if (!checkInit(callback)) {
            return;
        }
        callOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Statistic subscription is keyed by data type rather than by a device object.
                final DataManager dataManager = mHealthKitIPC.getDataManager();
                if (dataManager == null) {
                    callOnUiThread(callback, ResultUtils.buildResult(-121));
                    return;
                }
                if (dataType == null) {
                    callOnUiThread(callback, ResultUtils.buildResult(-142));
                    return;
                }

                final Bundle bundle = new Bundle();
                bundle.setClassLoader(WorkoutInsert.class.getClassLoader());

                final RequestData requestData = ResultUtils.getRequestData();
                requestData.setPkgName(mContext.getPackageName());
                // The permission is built from the type name before the payload, so both use
                // dataType.getName().
                requestData.setPermissions((ArrayList) PermissionUtils.buildReadPermission(dataType.getName()));
                requestData.setAction("registerStatisticData");
                // A RealTimeDevice carrying only the data type name is built as the payload, so
                // the service gets the same payload class as registerRealTimeData even though no
                // device is named.
                final RealTimeDevice realTimeDevice = new RealTimeDevice.Builder()
                        .setDataTypeName(dataType.getName()).build();
                requestData.setMemoryData(realTimeDevice);
                bundle.putParcelable("healthRequest", requestData);

                try {
                    dataManager.syncData("registerStatisticData", bundle, new RemoteCallback.RemoteCallbackStub() {
                        @Override
                        public void onComplete(Bundle bundle) throws RemoteException {
                            requestData.close();
                            if (bundle != null) {
                                bundle.setClassLoader(Permission.class.getClassLoader());
                                final ResponseData responseData = bundle.getParcelable("healthResponse");
                                // As with registerRealTimeData, one Record is read back with
                                // Record.CREATOR and passed with the code.
                                final Record record = ParcelableUtil.getData(responseData, Record.CREATOR);
                                final CallResult callResult = ResultUtils.buildResult(responseData.getCode(), record);
                                callOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onCallResult(callResult);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } catch (RemoteException e) {
                    VLog.e(TAG, "registerStatisticData: " + e);
                    // Closed and -122 reported when syncData throws.
                    requestData.close();
                    callOnUiThread(callback, ResultUtils.buildResult(-122));
                }
            }
        });
    }

    /**
     * 停止订阅统计数据
     *
     * @param dataType 数据类型
     * @param callback 回调方法
     */
    public final void unregisterStatisticData(DataType dataType, OnCallback<Void> callback) {
        if (!checkInit(callback)) {
            return;
        }
        callOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Ends a statistic subscription by data type; the steps match
                // registerStatisticData except for the permission.
                final DataManager dataManager = mHealthKitIPC.getDataManager();
                if (dataManager == null) {
                    callOnUiThread(callback, ResultUtils.buildResult(-121));
                    return;
                }
                // A null DataType gives -142 before the wrapper device is built.
                if (dataType == null) {
                    callOnUiThread(callback, ResultUtils.buildResult(-142));
                    return;
                }

                final Bundle bundle = new Bundle();
                bundle.setClassLoader(WorkoutInsert.class.getClassLoader());

                final RequestData requestData = ResultUtils.getRequestData();
                requestData.setPkgName(mContext.getPackageName());
                // No read permission is attached for unsubscribing.
                requestData.setAction("unregisterStatisticData");
                // The wrapper is built the same way as in registerStatisticData, with only the
                // data type name set.
                final RealTimeDevice realTimeDevice = new RealTimeDevice.Builder()
                        .setDataTypeName(dataType.getName()).build();
                requestData.setMemoryData(realTimeDevice);
                bundle.putParcelable("healthRequest", requestData);

                try {
                    dataManager.syncData("unregisterStatisticData", bundle, new RemoteCallback.RemoteCallbackStub() {
                        @Override
                        public void onComplete(Bundle bundle) throws RemoteException {
                            requestData.close();
                            if (bundle != null) {
                                bundle.setClassLoader(Permission.class.getClassLoader());
                                final ResponseData responseData = bundle.getParcelable("healthResponse");
                                // Only the code is forwarded; the callback is typed Void.
                                final CallResult callResult = ResultUtils.buildResult(responseData.getCode());
                                callOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onCallResult(callResult);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } catch (RemoteException e) {
                    VLog.e(TAG, "unregisterStatisticData: " + e);
                    // On RemoteException the request is closed and -122 is reported.
                    requestData.close();
                    callOnUiThread(callback, ResultUtils.buildResult(-122));
                }
            }
        });
    }
}
