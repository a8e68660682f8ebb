/*
 * Manages the calling app's standing with the health service: reading, requesting and revoking
 * data permissions, checking and triggering login, reading and writing UserInfo, and cancelling
 * authorization. Most methods share one shape. checkInit guards the call, and a Runnable on
 * callOnBackThread gets the HealthManager from the shared HealthKitIPC and wraps a RequestData
 * tagged with the package name in a Bundle under "healthRequest". It then makes one IPC call,
 * whose RemoteCallbackStub unpacks "healthResponse" into a CallResult that is passed to
 * callOnUiThread. isLogin is synchronous and returns an int, and the Activity overload of
 * revokeDataAuth opens a permission screen instead of making an IPC call.
 */
package com.vivo.healthservice.kit.controller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.vivo.healthservice.ipc.HealthManager;
import com.vivo.healthservice.ipc.RemoteCallback;
import com.vivo.healthservice.kit.CallResult;
import com.vivo.healthservice.kit.OnCallback;
import com.vivo.healthservice.kit.VLog;
import com.vivo.healthservice.kit.bean.Permission;
import com.vivo.healthservice.kit.bean.data.UserInfo;
import com.vivo.healthservice.kit.bean.dbOperation.RequestData;
import com.vivo.healthservice.kit.bean.dbOperation.ResponseData;
import com.vivo.healthservice.kit.ipc.HealthKitIPC;
import com.vivo.healthservice.kit.utils.ParcelableUtil;
import com.vivo.healthservice.kit.utils.ResultUtils;

import java.util.ArrayList;
import java.util.List;

public final class PermissionController extends BaseController {
    private static final String TAG = "PermissionController";
    /**
     * Intent extra key under which the Activity overload of revokeDataAuth passes the caller's
     * package name.
     */
    public static final String KEY_INTENT_PKG_NAME = "pkg_name";

    public PermissionController(HealthKitIPC healthKitIPC) {
        super(healthKitIPC);
    }

    /**
     * Reads the permissions already granted to this package. The request carries only the package
     * name and is sent through startSession.
     */
    public final void getDataAuth(final OnCallback<List<Permission>> callback) {
        if (!checkInit(callback)) {
            return;
        }
        callOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Kept final so the reply callback can stamp it onto the CallResult.
                final String pkgName = mContext.getPackageName();
                VLog.v(TAG, "getDataAuth");

                HealthManager healthManager = mHealthKitIPC.getHealthManager();
                // When no HealthManager is available, the callback gets code -120 and no request
                // is built.
                if (healthManager == null) {
                    VLog.e(TAG, "ipc error");
                    callOnUiThread(callback, ResultUtils.buildResult(-120));
                    return;
                }
                // getRequestData supplies the request object, which is kept final so the reply
                // callback can close it.
                final RequestData requestData = ResultUtils.getRequestData();
                requestData.setPkgName(pkgName);
                Bundle data = new Bundle();
                data.putParcelable("healthRequest", requestData);
                try {
                    healthManager.startSession(data, new RemoteCallback.RemoteCallbackStub() {
                        @Override
                        public void onComplete(Bundle bundle) throws RemoteException {
                            // The request is closed before the reply is examined, so it is
                            // released even when the bundle is null.
                            if (requestData != null) {
                                requestData.close();
                            }

                            if (bundle != null) {
                                // Setting the class loader before getParcelable lets the Bundle
                                // rebuild ResponseData and Permission objects from the parcel.
                                bundle.setClassLoader(Permission.class.getClassLoader());
                                ResponseData responseData = bundle.getParcelable("healthResponse");
                                // The payload is decoded into a List<Permission> through
                                // Permission.CREATOR, and the code and message are copied from the
                                // response.
                                List<Permission> permissions = ParcelableUtil.getDataList(responseData, Permission.CREATOR);
                                CallResult<List<Permission>> callResult = ResultUtils.buildResult(responseData.getCode(), responseData.getMsg(), permissions);
                                callResult.setPackageName(pkgName);
                                VLog.d(TAG, "getDataAuth,result:" + callResult);
                                callOnUiThread(callback, callResult);
                            }
                        }
                    });
                } catch (RemoteException e) {
                    VLog.e(TAG, "getDataAuth: " + e);
                    // A RemoteException from startSession is reported as -122.
                    callOnUiThread(callback, ResultUtils.buildResult(-122));
                }
            }
        });
    }

    /**
     * Asks for the given permissions. The list travels in the RequestData and goes through
     * stopSession, and it must be an ArrayList because it is cast for setPermissions.
     */
    public final void requestDataAuth(final List<Permission> permissionList, final OnCallback<List<Permission>> callback) {
        if (!checkInit(callback)) {
            return;
        }
        callOnBackThread(new Runnable() {
            @Override
            public void run() {
                final String pkgName = mContext.getPackageName();
                VLog.v(TAG, "requestDataAuth");

                HealthManager healthManager = mHealthKitIPC.getHealthManager();
                if (healthManager == null) {
                    VLog.e(TAG, "ipc error");
                    callOnUiThread(callback, ResultUtils.buildResult(-120));
                    return;
                }
                final RequestData requestData = ResultUtils.getRequestData();
                requestData.setPkgName(pkgName);
                requestData.setPermissions((ArrayList<Permission>) permissionList);
                Bundle data = new Bundle();
                data.putParcelable("healthRequest", requestData);

                try {
                    healthManager.stopSession(data, new RemoteCallback.RemoteCallbackStub() {
                        @Override
                        public void onComplete(Bundle bundle) throws RemoteException {
                            if (requestData != null) {
                                requestData.close();
                            }

                            if (bundle != null) {
                                bundle.setClassLoader(Permission.class.getClassLoader());
                                ResponseData responseData = bundle.getParcelable("healthResponse");
                                VLog.d(TAG, "requestDataAuth,responseData:" + responseData);
                                // The list passed on is the one decoded from the reply, not the
                                // permissionList that was sent.
                                List<Permission> permissions = ParcelableUtil.getDataList(responseData, Permission.CREATOR);
                                CallResult<List<Permission>> callResult = ResultUtils.buildResult(responseData.getCode(), responseData.getMsg(), permissions);
                                callResult.setPackageName(pkgName);
                                VLog.d(TAG, "requestDataAuth,result:" + callResult);
                                callOnUiThread(callback, callResult);
                            }
                        }
                    });
                } catch (RemoteException e) {
                    VLog.e(TAG, "requestDataAuth: " + e);
                    callOnUiThread(callback, ResultUtils.buildResult(-122));
                }

            }
        });
    }

    /**
     * Withdraws the given permissions through pauseSession. Like requestDataAuth, it needs an
     * ArrayList and returns the permission list decoded from the reply.
     */
    public final void revokeDataAuth(final List<Permission> permissionList, final OnCallback<List<Permission>> callback) {
        if (!checkInit(callback)) {
            return;
        }
        callOnBackThread(new Runnable() {
            @Override
            public void run() {
                final String pkgName = mContext.getPackageName();
                VLog.v(TAG, "revokeDataAuth");
                HealthManager healthManager = mHealthKitIPC.getHealthManager();
                if (healthManager == null) {
                    VLog.e(TAG, "ipc error");
                    callOnUiThread(callback, ResultUtils.buildResult(-120));
                    return;
                }
                final RequestData requestData = ResultUtils.getRequestData();
                requestData.setPkgName(pkgName);
                requestData.setPermissions((ArrayList<Permission>) permissionList);
                Bundle data = new Bundle();
                data.putParcelable("healthRequest", requestData);

                try {
                    healthManager.pauseSession(data, new RemoteCallback.RemoteCallbackStub() {
                        @Override
                        public void onComplete(Bundle bundle) throws RemoteException {
                            // The bundle is logged before the null check, so a null reply is still
                            // recorded.
                            VLog.d(TAG, "revokeDataAuth result = " + bundle);
                            if (requestData != null) {
                                requestData.close();
                            }

                            if (bundle != null) {
                                bundle.setClassLoader(Permission.class.getClassLoader());
                                ResponseData responseData = bundle.getParcelable("healthResponse");
                                List<Permission> permissions = ParcelableUtil.getDataList(responseData, Permission.CREATOR);
                                CallResult<List<Permission>> callResult = ResultUtils.buildResult(responseData.getCode(), responseData.getMsg(), permissions);
                                callResult.setPackageName(pkgName);
                                VLog.d(TAG, "revokeDataAuth,result:" + callResult);
                                callOnUiThread(callback, callResult);
                            }
                        }
                    });
                } catch (RemoteException e) {
                    VLog.e(TAG, "revokeDataAuth: " + e);
                    callOnUiThread(callback, ResultUtils.buildResult(-122));
                }

            }
        });
    }

    /**
     * Returns 1 when logged in, 0 when not, or a negative error code.
     */
    public final int isLogin() {
        // A failed init returns -147 without touching the manager, and a RemoteException from
        // isReady returns -122.
        if (mHealthKitIPC.init()) {
            HealthManager healthManager = mHealthKitIPC.getHealthManager();
            try {
                return healthManager.isReady() ? 1 : 0;
            } catch (RemoteException e) {
                VLog.e(TAG, "getLoginStatus: " + e);
                return -122;
            }
        } else {
            return -147;
        }
    }

    /**
     * Triggers login by calling subscribe with the fixed value 10022 and the package name, rather
     * than with a RequestData bundle. The reply carries only a code and a message.
     */
    public final void jumpLoginPage(final OnCallback<Void> callback) {
        if (!checkInit(callback)) {
            return;
        }

        callOnBackThread(new Runnable() {
            @Override
            public void run() {
                final String pkgName = mContext.getPackageName();
                HealthManager healthManager = mHealthKitIPC.getHealthManager();
                if (healthManager == null) {
                    VLog.e(TAG, "ipc error");
                    callOnUiThread(callback, ResultUtils.buildResult(-120));
                    return;
                }
                try {
                    healthManager.subscribe(10022, pkgName, new RemoteCallback.RemoteCallbackStub() {
                        @Override
                        public void onComplete(Bundle bundle) throws RemoteException {
                            VLog.d(TAG, "login result = " + bundle);
                            if (bundle != null) {
                                bundle.setClassLoader(Permission.class.getClassLoader());
                                ResponseData responseData = bundle.getParcelable("healthResponse");

                                // No package name is set on this result, and no payload is
                                // attached, matching OnCallback<Void>.
                                final CallResult callResult = ResultUtils.buildResult(responseData.getCode(), responseData.getMsg());
                                // The result is delivered through the Runnable overload of
                                // callOnUiThread, which carries its own null check on callback.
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
                    VLog.e(TAG, "login: " + e);
                    callOnUiThread(callback, ResultUtils.buildResult(-122));
                }
            }
        });

    }

    /**
     * Opens a permission list screen in the health service package for the given activity. Because
     * startActivityForResult is used, the outcome returns to that activity's onActivityResult with
     * requestCode. Nothing happens when activity is null.
     */
    public final void revokeDataAuth(Activity activity, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.vivo.healthservice", "com.vivo.healthservice.impl.permission.show.activity.PermissionListActivity"));
            // The caller's package name goes in under KEY_INTENT_PKG_NAME.
            intent.putExtra(KEY_INTENT_PKG_NAME, activity.getPackageName());
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                VLog.e(TAG, "revokeDataAuth exception " + e.getMessage());
            }
        }
    }

    /**
     * Fetches the UserInfo held by the service through the "getUserInfo" request. The reply
     * payload is decoded with UserInfo.CREATOR.
     */
    public final void getUserInfo(final OnCallback<UserInfo> callback) {
        if (!checkInit(callback)) {
            return;
        }
        callOnBackThread(new Runnable() {
            @Override
            public void run() {
                final String pkgName = mContext.getPackageName();
                VLog.v(TAG, "getUserInfo");

                HealthManager healthManager = mHealthKitIPC.getHealthManager();
                if (healthManager == null) {
                    VLog.e(TAG, "getUserInfo,ipc error");
                    callOnUiThread(callback, ResultUtils.buildResult(-120));
                    return;
                }
                final RequestData requestData = ResultUtils.getRequestData();
                requestData.setPkgName(pkgName);
                Bundle data = new Bundle();
                // Only the package name is sent; no payload is attached.
                data.putParcelable("healthRequest", requestData);

                try {
                    healthManager.request("getUserInfo", data, new RemoteCallback.RemoteCallbackStub() {
                        @Override
                        public void onComplete(Bundle bundle) throws RemoteException {
                            if (bundle != null) {
                                bundle.setClassLoader(Permission.class.getClassLoader());
                                ResponseData responseData = bundle.getParcelable("healthResponse");
                                UserInfo userInfo = ParcelableUtil.getData(responseData, UserInfo.CREATOR);
                                CallResult<UserInfo> callResult = ResultUtils.buildResult(responseData.getCode(), responseData.getMsg(), userInfo);
                                callResult.setPackageName(pkgName);
                                VLog.d(TAG, "getUserInfo,result:" + callResult);
                                callOnUiThread(callback, callResult);
                            }
                        }
                    });
                } catch (RemoteException e) {
                    VLog.e(TAG, "getUserInfo: " + e);
                    callOnUiThread(callback, ResultUtils.buildResult(-122));
                }

            }
        });
    }

    /**
     * Stores userInfo by placing it in the request's memory data and calling the "setUserInfo"
     * request. The reply carries only a code and a message.
     */
    public final void setUserInfo(final UserInfo userInfo, final OnCallback<Void> callback) {
        if (!checkInit(callback)) {
            return;
        }
        callOnBackThread(new Runnable() {
            @Override
            public void run() {
                final String pkgName = mContext.getPackageName();
                VLog.v(TAG, "setUserInfo");

                HealthManager healthManager = mHealthKitIPC.getHealthManager();
                if (healthManager == null) {
                    VLog.e(TAG, "setUserInfo,ipc error");
                    callOnUiThread(callback, ResultUtils.buildResult(-120));
                    return;
                }
                final RequestData requestData = ResultUtils.getRequestData();
                requestData.setPkgName(pkgName);
                // setMemoryData is how the UserInfo rides along inside the request.
                requestData.setMemoryData(userInfo);
                Bundle data = new Bundle();
                data.putParcelable("healthRequest", requestData);

                try {
                    healthManager.request("setUserInfo", data, new RemoteCallback.RemoteCallbackStub() {
                        @Override
                        public void onComplete(Bundle bundle) throws RemoteException {
                            // Released once the reply arrives.
                            if (requestData != null) {
                                requestData.close();
                            }

                            if (bundle != null) {
                                bundle.setClassLoader(Permission.class.getClassLoader());
                                ResponseData responseData = bundle.getParcelable("healthResponse");
                                CallResult callResult = ResultUtils.buildResult(responseData.getCode(), responseData.getMsg());
                                callResult.setPackageName(pkgName);
                                VLog.d(TAG, "setUserInfo,result:" + callResult);
                                callOnUiThread(callback, callResult);
                            }
                        }
                    });
                } catch (RemoteException e) {
                    VLog.e(TAG, "setUserInfo: " + e);
                    // The request is closed on the failure path as well, before -122 is reported.
                    requestData.close();
                    callOnUiThread(callback, ResultUtils.buildResult(-122));
                }
            }
        });
    }

    /**
     * Cancels the package's authorization through the "cancelAuth" request. Only the package name
     * is sent, and the reply's code and message form the result.
     */
    public final void cancelAuth(final OnCallback<Void> callback) {
        if (!checkInit(callback)) {
            return;
        }
        callOnBackThread(new Runnable() {
            @Override
            public void run() {
                final String pkgName = mContext.getPackageName();
                VLog.v(TAG, "cancelAuth");

                HealthManager healthManager = mHealthKitIPC.getHealthManager();
                if (healthManager == null) {
                    VLog.e(TAG, "cancelAuth,ipc error");
                    callOnUiThread(callback, ResultUtils.buildResult(-120));
                    return;
                }
                final RequestData requestData = ResultUtils.getRequestData();
                requestData.setPkgName(pkgName);
                Bundle data = new Bundle();
                data.putParcelable("healthRequest", requestData);

                try {
                    healthManager.request("cancelAuth", data, new RemoteCallback.RemoteCallbackStub() {
                        @Override
                        public void onComplete(Bundle bundle) throws RemoteException {
                            if (bundle != null) {
                                bundle.setClassLoader(Permission.class.getClassLoader());
                                ResponseData responseData = bundle.getParcelable("healthResponse");
                                CallResult callResult = ResultUtils.buildResult(responseData.getCode(), responseData.getMsg());
                                callResult.setPackageName(pkgName);
                                VLog.d(TAG, "cancelAuth,result:" + callResult);
                                callOnUiThread(callback, callResult);
                            }
                        }
                    });
                } catch (RemoteException e) {
                    // -122 reports the failed call, as in the other methods.
                    VLog.e(TAG, "cancelAuth: " + e);
                    callOnUiThread(callback, ResultUtils.buildResult(-122));
                }
            }
        });
    }
}
