/*
 * Sets up the shared chip controller client once per process, behind a double-checked singleton.
 * initChipClient first asks CertManager to prepare certificates for the fabric. On success,
 * initChipDeviceController builds ControllerParams from the root, intermediate and local node
 * certificates and calls ChipClient.init. The mInit flag is the shared state: once it is set,
 * later calls skip all setup and report onPrepared straight away. Each outcome goes to the
 * optional CertPreparedCallback, as onPrepared or as onUnavailable with a message.
 */
package com.vivo.vhome.matter.manager;

import android.content.Context;

import chip.devicecontroller.ChipDeviceControllerException;
import chip.devicecontroller.ControllerParams;

import com.vivo.vhome.matter.ChipClient;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.cert.ICertCallback;
import com.vivo.vhome.matter.cert.keypair.OperationalKeypairDelegate;
import com.vivo.vhome.matter.utils.MatterUtils;

import java.util.Locale;

/**
 * @Desc 初始话ChipClient
 */
public class ChipDeviceControllerManager {

    private static final String TAG = "ChipDeviceControllerManager";

    // Placeholder identity protection key
    public static final byte[] IPK = new byte[] { 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0 };

    /**
     * ---------------------------------------- 单例 -------------------------------------------
     */
    private volatile static ChipDeviceControllerManager sInstance;

    private ChipDeviceControllerManager() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first null check see a fully
     * built instance, and the second check inside the lock stops two racing threads from each
     * creating one.
     */
    public static ChipDeviceControllerManager getInstance() {
        if (sInstance == null) {
            synchronized (ChipDeviceControllerManager.class) {
                if (sInstance == null) {
                    sInstance = new ChipDeviceControllerManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * --------------------------------------- 获取控制器 ----------------------------------------
     */
    private boolean mInit = false;
    private boolean isInit(){
        return mInit;
    }

    /**
     * Synchronized on the instance, so callers check mInit one at a time. The controller itself is
     * built from the onSuccess callback, which may run after this method has returned and the lock
     * has been released.
     */
    public synchronized void initChipClient(Context context,
                                             long fabricId,
                                             ChipClient.CertPreparedCallback certPreparedCallback) {
        // The fabricId argument is not compared here, so once any fabric is initialized, a call
        // for a different fabric also reports onPrepared without building anything new.
        if (isInit()){
            if (certPreparedCallback != null){
                certPreparedCallback.onPrepared();
            }
            return;
        }
        CertManager.getInstance().initCert(fabricId, new ICertCallback() {
            @Override
            public void onSuccess() {
                initChipDeviceController(context, fabricId, certPreparedCallback);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (certPreparedCallback != null){
                    certPreparedCallback.onUnavailable(message);
                }
            }
        });
    }

    private void initChipDeviceController(Context context,
                                          long fabricId,
                                          ChipClient.CertPreparedCallback certPreparedCallback) {
        // Checked again because this runs from the certificate callback, after initChipClient's
        // own check, so another call may have finished initialization in between.
        if (isInit()){
            if (certPreparedCallback != null){
                certPreparedCallback.onPrepared();
            }
            return;
        }
        MatterLog.d(TAG, String.format(Locale.CHINA, "init localFabric %s", MatterUtils.toHexString(fabricId)));
        // The three certificate getters are read only here, after initCert has reported success
        // for this fabric.
        ControllerParams controllerParams = ControllerParams.newBuilder()
                .setControllerVendorId(5164)
                .setFabricId(fabricId)
                .setIpk(IPK)
                .setKeypairDelegate(OperationalKeypairDelegate.getInstance())
                .setFailsafeTimerSeconds(600)
                .setCASEFailsafeTimerSeconds(600)
                .setRootCertificate(CertManager.getInstance().getRootCert())
                .setIntermediateCertificate(CertManager.getInstance().getIntermediateCert())
                .setOperationalCertificate(CertManager.getInstance().getLocalNodeCer())
                .build();

        // 初始化
        try {
            ChipClient.init(controllerParams,context);
            mInit = true;
            if (certPreparedCallback != null){
                certPreparedCallback.onPrepared();
            }
        } catch (ChipDeviceControllerException e) {
            // Leaves the manager uninitialized so a retry is possible. The caller sees the fabric
            // id in the message, e.g. fabric 5 gives "5 init client failure".
            mInit = false;
            MatterLog.e(TAG, "init exception " + e.getMessage());
            if (certPreparedCallback != null){
                certPreparedCallback.onUnavailable(fabricId + " init client failure");
            }
        }
    }
}
