/*
 * Public entry point to the HealthKit client. It is a lazily created, process-wide singleton that
 * builds a single HealthKitIPC and passes that same connection to every controller, so
 * permissions, records, workouts, health records, cloud auth, real-time devices, summaries and
 * events all go over one channel. Callers get the shared instance through getInstance, then call
 * the getters for the controller they need. isScenesDataAvailable queries the remote HealthManager
 * directly. getUserInfo and setUserInfo are shortcuts to the PermissionController.
 */
package com.vivo.healthservice.kit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.vivo.healthservice.ipc.HealthManager;
import com.vivo.healthservice.kit.bean.data.UserInfo;
import com.vivo.healthservice.kit.cloud.CloudAuthProxy;
import com.vivo.healthservice.kit.cloud.ICloudAuth;
import com.vivo.healthservice.kit.controller.CloudAuthController;
import com.vivo.healthservice.kit.controller.EventController;
import com.vivo.healthservice.kit.controller.HealthRecordController;
import com.vivo.healthservice.kit.controller.PermissionController;
import com.vivo.healthservice.kit.controller.RealTimeDeviceController;
import com.vivo.healthservice.kit.controller.RecordController;
import com.vivo.healthservice.kit.controller.SummaryDataController;
import com.vivo.healthservice.kit.controller.WorkoutRecordController;
import com.vivo.healthservice.kit.ipc.HealthKitIPC;

/**
 * 接入健康平台(HealthKit)
 */
public final class HealthKitManager {
    private static final String TAG = "HealthKitManager";

    /**
     * volatile makes a fully constructed manager visible to other threads once the field is set.
     * The double-checked lock in getInstance depends on this.
     */
    private static volatile HealthKitManager INSTANCE = null;
    private Context mContext;
    private HealthKitIPC mHealthKitIPC;
    private PermissionController mPermissionController;
    private RecordController mRecordController;
    private WorkoutRecordController mWorkoutRecordController;
    private HealthRecordController mHealthRecordController;
    private ICloudAuth mCloudAuthorizer;
    private RealTimeDeviceController mRealTimeDeviceController;
    private SummaryDataController mSummaryDataController;
    private EventController mEventController;

    /**
     * Every controller receives the same mHealthKitIPC, so connection state and listeners are
     * shared across them.
     */
    private HealthKitManager(Context context) {
        mContext = context;
        mHealthKitIPC = new HealthKitIPC(mContext);
        mPermissionController = new PermissionController(mHealthKitIPC);
        mRecordController = new RecordController(mHealthKitIPC);
        mWorkoutRecordController = new WorkoutRecordController(mHealthKitIPC);
        mHealthRecordController = new HealthRecordController(mHealthKitIPC);
        // The cloud authorizer is the only controller wrapped in a proxy, and the proxy also gets
        // the application context.
        mCloudAuthorizer = new CloudAuthProxy(mContext.getApplicationContext(), new CloudAuthController(mHealthKitIPC));
        mRealTimeDeviceController = new RealTimeDeviceController(mHealthKitIPC);
        mSummaryDataController = new SummaryDataController(mHealthKitIPC);
        mEventController = new EventController(mHealthKitIPC);
    }

    /**
     * Only the first caller's context is used. Later calls return the existing instance and ignore
     * their argument.
     */
    public static final HealthKitManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (HealthKitManager.class) {
                if (INSTANCE == null) {
                    // Stores the application context rather than the caller's context, so the
                    // singleton does not keep an Activity alive.
                    INSTANCE = new HealthKitManager(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * <p>连接监听
     * 添加连接的监听，和服务端的连接断开时通过回调接口通知app开发者
     * </p>
     */
    public final void addConnectListener(IConnectListener listener) {
        // Registers the listener on the shared IPC, so a disconnect is reported once for all
        // controllers.
        mHealthKitIPC.addListener(listener);
    }

    /**
     * 进行权限申请或者其他相关操作
     */
    public final PermissionController getPermissionController() {
        return mPermissionController;
    }

    /**
     * 数据的增删查改
     */
    public final RecordController getRecordController() {
        return mRecordController;
    }

    /**
     * 运动类型的数据的增删查改
     */
    public final WorkoutRecordController getWorkoutRecordController() {
        return mWorkoutRecordController;
    }

    /**
     * 医学类型的数据的增删查改
     */
    public final HealthRecordController getHealthRecordController() {
        return mHealthRecordController;
    }


    /**
     * get an ICloudAuth  by this manager;
     *
     * @return the ICloudAuth
     */
    public final ICloudAuth getAuthorizer() {
        return mCloudAuthorizer;
    }


    /**
     * 判断场景数据是否可用
     *
     * @return 1 可用，0 不可用，失败时返回错误码
     */
    public final int isScenesDataAvailable() {
        // A false result from init() ends the call with ERROR_INIT_SDK (-147) without contacting
        // the service.
        if (mHealthKitIPC.init()) {
            HealthManager manager = mHealthKitIPC.getHealthManager();
            try {
                // Maps the remote boolean to 1 or 0, so any negative return is an error code.
                return manager.isEnabled() ? 1 : 0;
            } catch (RemoteException e) {
                VLog.e(TAG, "getStepDataAvailable: " + e);
            }
            // Reached only when the remote call throws RemoteException. It returns ERROR_CALL_FAIL
            // (-122).
            return HealthKitConstants.ServerCode.ERROR_CALL_FAIL;
        }
        return HealthKitConstants.ServerCode.ERROR_INIT_SDK;
    }


    /**
     * 实时设备相关功能的获取
     */
    public final RealTimeDeviceController getRealTimeDeviceController() {
        return mRealTimeDeviceController;
    }

    public final SummaryDataController getSummaryDataController() {
        return mSummaryDataController;
    }

    public final EventController getEventController() {
        return mEventController;
    }

    /**
     * 判断当前设备是否支持HealthKit功能，对于不支持HealthKit的API调用均返回失败，需要进行兼容性处理
     *
     * @return boolean： true 支持，false 不支持
     */
    public final boolean isSupportHealthKit() {
        // True only when the service package is signed with the same certificate as the platform
        // package "android". Any other result from checkSignatures, including one for a package
        // that is not installed, gives false.
        return mContext.getPackageManager().checkSignatures(HealthKitConstants.SERVICE_PKG, "android") == PackageManager.SIGNATURE_MATCH;
    }

    public final void getUserInfo(OnCallback<UserInfo> callback) {
        // Goes through the same PermissionController instance that getPermissionController
        // returns.
        mPermissionController.getUserInfo(callback);
    }

    public final void setUserInfo(UserInfo info, OnCallback<Void> callback) {
        mPermissionController.setUserInfo(info, callback);
    }

}
