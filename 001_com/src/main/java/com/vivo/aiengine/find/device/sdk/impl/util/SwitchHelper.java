/*
 * Tells a listener whether the scan service is usable, working out the answer from installed
 * package versions and a secure-settings privacy switch. The constructor reports the current state
 * once. After that, two sources trigger a new check: a content observer on the switch, whose
 * callbacks run on the shared worker handler, and a package monitor that calls back through
 * mNotifyListener. The observer keeps the last switch value in mValue and reports only when that
 * value differs.
 */
package com.vivo.aiengine.find.device.sdk.impl.util;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.vivo.aiengine.find.device.sdk.ISwitchListener;
import com.vivo.aiengine.find.device.sdk.SdkInfo;

import vivo.util.VLog;

/**
 * 用于监听TWS与时加开关的变化
 * */
public class SwitchHelper {
    private static final String TAG = "SwitchHelper";

    private static final String AIE_PRIVACY_SWITCH_KEY = "vivo_aie_privacy_switch";

    private Context mContext;
    private ISwitchListener mListener;
    private ContentObserver mContentObserver;
    private Handler mHandler;
    /**
     * Cached switch value, -1 when the setting is absent; it is read at construction and
     * afterwards updated only in the observer callback on the worker thread.
     */
    private int mValue;
    private PackageMonitor mPackageMonitor;

    private PackageMonitor.INotify mNotifyListener = new PackageMonitor.INotify() {
        @Override
        public void onChange() {
            if (mListener != null) {
                mListener.onSwitchChange(isScanServiceEnable(mContext));
            }
        }
    };

    public SwitchHelper(ISwitchListener listener,Context context) {
        mContext = context.getApplicationContext();
        mListener = listener;
        mHandler = WorkerThread.getHandler();
        mValue = Settings.Secure.getInt(mContext.getContentResolver(), AIE_PRIVACY_SWITCH_KEY,-1);
        mPackageMonitor = new PackageMonitor(mContext, mNotifyListener);
        //监听AIE隐私开关的变化
        mContentObserver = new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange) {
                int newValue = Settings.Secure.getInt(mContext.getContentResolver(), AIE_PRIVACY_SWITCH_KEY, -1);
                VLog.i(TAG,"newValue === " + newValue);
                if (mValue != newValue) {
                    mValue = newValue;
                    mListener.onSwitchChange(isScanServiceEnable(mContext));
                }
            }
        };
        mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(
                AIE_PRIVACY_SWITCH_KEY), false, mContentObserver);
        // The listener must be non-null, since it is called here and in the observer without a
        // check. This first report gives the state before any change event arrives, and the
        // package monitor is started last.
        mListener.onSwitchChange(isScanServiceEnable(mContext));
        mPackageMonitor.startMonitor();

    }

    public static boolean isPrivacySwitchEnable(Context context){
        // A missing setting reads as -1 and counts as enabled; only a stored 0 disables the
        // switch.
        return Settings.Secure.getInt(context.getApplicationContext().getContentResolver(),
                AIE_PRIVACY_SWITCH_KEY, -1) != 0;
    }

    public static boolean isScanServiceEnable(Context context) throws IllegalArgumentException {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        Context app = context.getApplicationContext();
        // If the package checked first is installed, its version alone decides and the privacy
        // switch is ignored. Otherwise the second package must be at version 24801 or higher and
        // the switch must not be 0. For example, with only the second package installed at 25000
        // and the switch at 0, the result is false.
        boolean enable = true;
        if (SdkInfo.isPackageExist(context,"com.vivo.connbase")){
            //优先判断Connbase是否支持
            if (isConnbaseSupportTWS(app)) {
                VLog.i(TAG,"Connbase support!");
            } else {
                VLog.i(TAG,"Connbase exist, but not support!");
                enable = false;
            }
        }else if (isAIESupportTWS(context)){
            if (isPrivacySwitchEnable(app)){
                VLog.i(TAG, "Aie switch is enable!");
            }else {
                VLog.i(TAG, "Aie switch is disable!");
                enable = false;
            }
        }else {
            //Connbase与AIE都是低版本或没有安装
            enable = false;
        }
        Log.i(TAG,"isScanServiceEnable ? " + enable);
        return enable;
    }

    private static boolean isConnbaseSupportTWS(Context context) {
        return isVersionSupportTWS(context, 1142, "com.vivo.connbase");
    }

    private static boolean isAIESupportTWS(Context context){
        return isVersionSupportTWS(context, 24801, "com.vivo.aiengine");
    }

    private static boolean isVersionSupportTWS(Context context, long scanVerCode,String pkg) {
        // Stays 0 when the package is absent, which is the value the log line then reports; the
        // comparison is inclusive, so a version exactly equal to scanVerCode is supported.
        long version = 0;
        boolean exist = SdkInfo.isPackageExist(context, pkg);
        boolean support = false;
        if (exist) {
            //版本号不低于scanVerCode时支持扫描服务
            version = SdkInfo.getVersionCodeByPkg(context, pkg);
            if (version >= scanVerCode) {
                support = true;
            }
        }else {
            Log.w(TAG,pkg + " is not exist");
        }
        Log.i(TAG,"isVersionSupportTWS = " + pkg +", support = " + (exist && support)
                + ", [ app exist = " + exist + ", app version = " + version +
                ", include scan feature Ver = " + scanVerCode + "]");
        return exist && support;
    }

}
