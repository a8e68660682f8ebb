package com.vivo.aisdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.aisdk.base.ISecurityCipher;
import com.vivo.aisdk.fbe.FbeCompat;
import com.vivo.aisdk.support.LogUtils;
import com.vivo.aisdk.support.PackageUtils;

/**
 * The SDK's settings, set by AISdkManager's Builder and read by the modules.
 */
public class SdkGlobalHolder {
    private static final String AIENGINE_PACKAGE = "com.vivo.aiengine";
    /** Certify code when the access check finds no certification service to ask. */
    public static final int CODE_NO_ACCESS = 10004;
    private static volatile SdkGlobalHolder sInstance;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Application mApplication;
    private ISecurityCipher mSecurityCipher;
    private String mAppId;
    private String mAppKey;
    private String mUserId;
    private String mPackageName;
    private String mImei;
    private String mVaid;
    private int mPid;
    private int mCertifyCode;
    private int mServiceVersion;
    private boolean mCertified;
    private boolean mStat;
    private boolean mLocationEnable;
    private boolean mApiStatEnable;
    private boolean mNetEnable;
    private boolean mImeiEnable = true;
    private boolean mVaidEnable = true;

    public static SdkGlobalHolder getInstance() {
        if (sInstance == null) {
            synchronized (SdkGlobalHolder.class) {
                if (sInstance == null) {
                    sInstance = new SdkGlobalHolder();
                }
            }
        }
        return sInstance;
    }

    /**
     * The access check. It asks the AI engine's certification, which this device does not
     * answer: the check refuses and sets the certify code.
     */
    public boolean verify(Context context) {
        this.mCertified = false;
        this.mCertifyCode = CODE_NO_ACCESS;
        LogUtils.e("verify refused, certifyCode = " + this.mCertifyCode);
        return false;
    }

    /** Reads the AI engine's version once it is installed. */
    public void checkServiceVersion() {
        Context context = getContext();
        if (context != null) {
            this.mServiceVersion = PackageUtils.getVersionCode(context, AIENGINE_PACKAGE);
        }
    }

    public int getServiceVersion() {
        return this.mServiceVersion;
    }

    public Context getContext() {
        Context context = FbeCompat.getGlobalContext();
        return context != null ? context : this.mApplication;
    }

    public Handler getMainHandler() {
        return this.mMainHandler;
    }

    public Application getApplication() {
        return this.mApplication;
    }

    public void setApplication(Application application) {
        this.mApplication = application;
    }

    public ISecurityCipher getSecurityCipher() {
        return this.mSecurityCipher;
    }

    public void setupSecurityCipher(ISecurityCipher securityCipher) {
        this.mSecurityCipher = securityCipher;
    }

    public String getAppId() {
        return this.mAppId;
    }

    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    public String getAppKey() {
        return this.mAppKey;
    }

    public void setAppKey(String appKey) {
        this.mAppKey = appKey;
    }

    public String getUserId() {
        return this.mUserId;
    }

    public void setupUserId(String userId) {
        this.mUserId = userId;
    }

    public String getPackageName() {
        return this.mPackageName;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public int getPid() {
        return this.mPid;
    }

    public void setPid(int pid) {
        this.mPid = pid;
    }

    public int getCertifyCode() {
        return this.mCertifyCode;
    }

    public void setCertifyCode(int certifyCode) {
        this.mCertifyCode = certifyCode;
    }

    public void setCertified(boolean certified) {
        this.mCertified = certified;
    }

    public void setStat(boolean stat) {
        this.mStat = stat;
    }

    public void setLocationEnable(boolean locationEnable) {
        this.mLocationEnable = locationEnable;
    }

    public void setApiStatEnable(boolean apiStatEnable) {
        this.mApiStatEnable = apiStatEnable;
    }

    public void setNetEnable(boolean netEnable) {
        this.mNetEnable = netEnable;
    }

    public void setImei(String imei) {
        this.mImei = imei;
    }

    public void setVaid(String vaid) {
        this.mVaid = vaid;
    }

    public void setImeiEnable(boolean imeiEnable) {
        this.mImeiEnable = imeiEnable;
    }

    public void setVaidEnable(boolean vaidEnable) {
        this.mVaidEnable = vaidEnable;
    }
}
