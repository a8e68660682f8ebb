/*
 * Asks the health service, over IPC, for a cloud authorization code on behalf of the calling app.
 * requestAuthCode first checks initialization, then does its work in a Runnable given to
 * callOnBackThread. That Runnable fetches the HealthManager from the shared HealthKitIPC, packs a
 * RequestData carrying the package name, redirect URL and permissions into a Bundle, and sends it
 * through resumeSession. The reply arrives in a RemoteCallbackStub, is turned into a
 * CallResult<AuthResult> and handed to callOnUiThread.
 */
package com.vivo.healthservice.kit.controller;

import android.os.Bundle;
import android.os.RemoteException;

import com.vivo.healthservice.ipc.HealthManager;
import com.vivo.healthservice.ipc.RemoteCallback;
import com.vivo.healthservice.kit.CallResult;
import com.vivo.healthservice.kit.OnCallback;
import com.vivo.healthservice.kit.VLog;
import com.vivo.healthservice.kit.bean.Permission;
import com.vivo.healthservice.kit.bean.dbOperation.RequestData;
import com.vivo.healthservice.kit.bean.dbOperation.ResponseData;
import com.vivo.healthservice.kit.cloud.AuthParam;
import com.vivo.healthservice.kit.cloud.AuthResult;
import com.vivo.healthservice.kit.cloud.ICloudAuth;
import com.vivo.healthservice.kit.ipc.HealthKitIPC;
import com.vivo.healthservice.kit.utils.ParcelableUtil;
import com.vivo.healthservice.kit.utils.ResultUtils;

import java.util.ArrayList;

public final class CloudAuthController extends BaseController implements ICloudAuth {
    private static final String TAG = "CloudAuthController";

    public CloudAuthController(HealthKitIPC healthKitIPC) {
        super(healthKitIPC);
    }

    @Override
    public void requestAuthCode(final AuthParam authParam, final OnCallback<AuthResult> callback) {
        // Nothing is queued when checkInit returns false.
        if (!checkInit(callback)) {
            return;
        }
        callOnBackThread(new Runnable() {
            @Override
            public void run() {
                String packageName = mContext.getPackageName();
                HealthManager healthManager = mHealthKitIPC.getHealthManager();
                // Without a manager the request cannot be sent, so the callback gets a result
                // built from code -120 and no IPC is attempted.
                if (healthManager == null) {
                    VLog.e(TAG, "ipc error");
                    callOnUiThread(callback, ResultUtils.buildResult(-120));
                    return;
                }
                final RequestData requestData = ResultUtils.getRequestData();
                requestData.setPkgName(packageName);
                // The request is tagged with the action "cloud_auth", and the redirect URL travels
                // in the extra field.
                requestData.setAction("cloud_auth");
                requestData.setExtraField(authParam.getRedirectUrl());
                // Precondition: getPermissionList must return an ArrayList, since it is cast here
                // for setPermissions.
                requestData.setPermissions((ArrayList<Permission>) authParam.getPermissionList());
                Bundle data = new Bundle();
                data.setClassLoader(RequestData.class.getClassLoader());
                data.putParcelable("healthRequest", requestData);

                try {
                    healthManager.resumeSession(data, new RemoteCallback.RemoteCallbackStub() {
                        @Override
                        public void onComplete(Bundle bundle) throws RemoteException {
                            // The request is closed as soon as a reply comes back, before the
                            // bundle is checked for null.
                            requestData.close();
                            if (bundle != null) {
                                // The class loader must be set before getParcelable so the Bundle
                                // can rebuild ResponseData from the IPC parcel.
                                bundle.setClassLoader(AuthResult.class.getClassLoader());
                                ResponseData responseData = bundle.getParcelable("healthResponse");
                                AuthResult authResult = ParcelableUtil.getData(responseData, AuthResult.CREATOR);
                                // The code comes from the response, and authResult is whatever
                                // ParcelableUtil extracts from its payload with
                                // AuthResult.CREATOR.
                                CallResult<AuthResult> callResult = ResultUtils.buildResult(responseData.getCode(), authResult);
                                callResult.setPackageName(packageName);
                                VLog.d(TAG, "requestCloudAuth,result:" + callResult);
                                callOnUiThread(callback, callResult);
                            }
                        }
                    });
                } catch (RemoteException e) {
                    VLog.e(TAG, "requestAuthCode: " + e);
                    // A RemoteException from resumeSession yields code -122 instead of a reply.
                    callOnUiThread(callback, ResultUtils.buildResult(-122));
                }
            }
        });
    }
}
