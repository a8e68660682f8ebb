/*
 * Gets the three Matter certificates (root, intermediate and node) and uses them to start the CHIP
 * device controller. Each certificate is read from memory, then from a file in the app's files
 * directory, and only then fetched from the server through RequestHelper. A fetched certificate is
 * written to disk before it is cached. initChipClient starts all three fetches at once, and each
 * success sets one bit in mCertState. The callback that completes the mask 7 calls init, which
 * builds ControllerParams and sets mInit. getPublicKey supplies the raw EC point sent in the
 * node-certificate request, and toHexString formats the fabric and node ids.
 */
package com.vivo.vhome.matter.cert;

import android.content.Context;
import android.util.Base64;

import chip.devicecontroller.ChipDeviceControllerException;
import chip.devicecontroller.ControllerParams;

import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.matter.ChipClient;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.cert.keypair.OperationalKeypairDelegate;
import com.vivo.vhome.matter.manager.ChipDeviceControllerManager;
import com.vivo.vhome.matter.server.MatterCertificatesRequest;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.BaseDataResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.ECPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Locale;

/**
 * 证书管理模块
 */
public final class CertManager {
    private static final String TAG = "CertManager";
    /**
     * Uppercase digits indexed by a 4-bit nibble (0 to 15) in toHexString, so hex output uses A to
     * F rather than a to f.
     */
    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
    /**
     * Bare file names under <dataDir>/files; the three getters and the three pull methods build
     * the same paths from these constants, so renaming one moves both the read and the write
     * location.
     */
    private static final String RCA_FILE_NAME = "0OO0.der";
    private static final String ICA_FILE_NAME = "O00O.der";
    private static final String LOCAL_NOC_FILE_NAME = "0O0O.der";
    /**
     * Sent as vid and pid in the node-certificate request; VENDOR_ID is also the controller vendor
     * id passed to ControllerParams in init.
     */
    private static final int VENDOR_ID = 0x142C;
    private static final int PRODUCT_ID = 0x03A5;

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly constructed instance.
     */
    private volatile static CertManager sInstance;
    // 证书就绪状态位：1 RCA，2 ICA，4 NOC
    private int mCertState = 0;
    /**
     * Lock held while a downloaded root certificate is written to its file and cached, so two
     * overlapping responses cannot interleave delete, create and write on the same file.
     */
    private final Object mRCASync = new Object();
    /**
     * Held while writing the intermediate certificate and also while writing the node certificate
     * in pullNOCCert, so those two saves run one at a time.
     */
    private final Object mICASync = new Object();
    // RCA证书
    private byte[] mRootCert;
    // 中间证书
    private byte[] mIntermediateCert;
    // 节点证书
    private byte[] mLocalNodeCer;
    private KeyPair mDeviceKeyPair;
    /**
     * Cached output of getPublicKey; once non-empty it is returned without reading the keypair
     * again.
     */
    private byte[] mPublicKey;
    private static Long sLocalFabricId = 0L;
    /**
     * Set true only after ChipClient.init returns without exception; initChipClient and
     * initChipDeviceController read it to skip repeat initialisation.
     */
    private boolean mInit = false;

    /**
     * Names the two CA certificate kinds; the node certificate has no constant here.
     */
    public enum  CERT_TYPE {
        TYPE_RCA,
        TYPE_ICA
    }

    private CertManager() {
    }

    /**
     * Lazy singleton: the unsynchronised first check keeps later calls lock-free, and the second
     * check inside the lock stops two racing threads from both constructing.
     */
    public static CertManager getInstance() {
        if (sInstance == null) {
            synchronized (CertManager.class) {
                if (sInstance == null) {
                    sInstance = new CertManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Not synchronised; callers on other threads may briefly see a stale value after init runs.
     */
    public boolean isInit() {
        return mInit;
    }

    /**
     * An empty array counts as absent, so an empty cached root certificate makes getRootCert read
     * the file again.
     */
    public boolean isExistRootCert() {
        return mRootCert != null && mRootCert.length > 0;
    }

    public boolean isExistIntermediateCert() {
        return mIntermediateCert != null && mIntermediateCert.length > 0;
    }

    public boolean isExistNOCCert() {
        return mLocalNodeCer != null && mLocalNodeCer.length > 0;
    }

    /**
     * Returns the cached array itself, not a copy, so a caller that changes it changes the cache.
     * On a cache miss it loads the whole file into memory and caches it. It returns null when the
     * file is missing or unreadable, because FileNotFoundException is an IOException and is caught
     * below.
     */
    public byte[] getRootCert() {
        if (isExistRootCert()) {
            return mRootCert;
        }

        // Resolves to <dataDir>/files/<name>, the same path pullRootCert writes to, so a
        // certificate saved by an earlier run is found here.
        String path = VHomeApplication.getInstance().getApplicationInfo().dataDir +
                File.separator + "files" +
                File.separator + RCA_FILE_NAME;
        File file = new File(path);
        FileInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(file);
            outputStream = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int length = 0;
            // read returns -1 at end of stream; since the buffer is 1024 bytes it never returns 0,
            // so the loop copies the whole file in chunks of up to 1024 bytes.
            while((length = inputStream.read(buffer)) > 0){
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            // A zero-length file yields an empty array, which is cached and returned, yet
            // isExistRootCert still reports it absent.
            mRootCert = outputStream.toByteArray();
            return mRootCert;
        } catch (IOException e) {
            // Any read failure falls through to the null return below after both streams are
            // closed.
            MatterLog.e(TAG,"getRootCert Exception " + e.getMessage());
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        MatterLog.e(TAG,"getRootCert null");
        return null;
    }

    /**
     * Same cache-then-file logic as getRootCert, applied to ICA_FILE_NAME and mIntermediateCert.
     */
    public byte[] getIntermediateCert() {
        if (isExistIntermediateCert()) {
            return mIntermediateCert;
        }

        String path = VHomeApplication.getInstance().getApplicationInfo().dataDir +
                File.separator + "files" +
                File.separator + ICA_FILE_NAME;
        File file = new File(path);
        FileInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(file);
            outputStream = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int length = 0;
            while((length = inputStream.read(buffer)) > 0){
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            mIntermediateCert = outputStream.toByteArray();
            return mIntermediateCert;
        } catch (IOException e) {
            MatterLog.e(TAG,"getIntermediateCert Exception " + e.getMessage());
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        MatterLog.e(TAG,"getIntermediateCert null");
        return null;
    }

    /**
     * Same cache-then-file logic as getRootCert, applied to LOCAL_NOC_FILE_NAME and mLocalNodeCer;
     * init also calls it while building its log line.
     */
    public byte[] getLocalNodeCer() {
        if (isExistNOCCert()) {
            return mLocalNodeCer;
        }

        String path = VHomeApplication.getInstance().getApplicationInfo().dataDir +
                File.separator + "files" +
                File.separator + LOCAL_NOC_FILE_NAME;
        File file = new File(path);
        FileInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(file);
            outputStream = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int length = 0;
            while((length = inputStream.read(buffer)) > 0){
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            mLocalNodeCer = outputStream.toByteArray();
            return mLocalNodeCer;
        } catch (IOException e) {
            MatterLog.e(TAG,"getLocalNodeCer Exception " + e.getMessage());
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        MatterLog.e(TAG,"getLocalNodeCer null");
        return null;
    }

    /**
     * Reports success at once, on the calling thread, when the root certificate is already in
     * memory or on disk. Otherwise success or failure is reported later, from the server response
     * callback. A save error reports onFailure(-1, ...).
     */
    private void pullRootCert(ICertCallback iCertCallback){

        // Assigning here stores null when the file is missing, so the check below decides whether
        // a network fetch is needed.
        mRootCert = getRootCert();
        if(isExistRootCert() ){
            MatterLog.d(TAG,"isExistRootCert");
            iCertCallback.onSuccess();
            return;
        }

        // The response lambda does the saving; the thread it runs on is not chosen in this class,
        // which is why the thread name is logged.
        RequestHelper.getCert(com.vivo.vhome.matter.manager.CertManager.CERT_TYPE.TYPE_RCA,(RequestHelper.DataCallback<byte[]>) baseResponse -> {

            MatterLog.d(TAG,Thread.currentThread().getName() + " getRCA " + Arrays.toString(baseResponse.getData()));

            // The delete, create, write and cache steps run as one unit under mRCASync.
            synchronized (mRCASync){
                byte[] rcaCert = baseResponse.getData();

                String filePath = VHomeApplication.getInstance().getApplicationInfo().dataDir +
                        File.separator + "files" +
                        File.separator + RCA_FILE_NAME;

                File file = new File(filePath);
                FileOutputStream fileOutputStream = null;

                try {
                    // The old file is deleted and a new one created, so a shorter certificate
                    // leaves no trailing bytes from the previous one.
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();

                    fileOutputStream = new FileOutputStream(file);
                    fileOutputStream.write(rcaCert);
                    fileOutputStream.flush();
                    // The cache is set only after write and flush succeed, so a failed save leaves
                    // mRootCert unchanged and the caller gets onFailure instead.
                    mRootCert = rcaCert;
                    iCertCallback.onSuccess();
                } catch (IOException e) {
                    MatterLog.e(TAG,"save rca exception " + e.getMessage());
                    iCertCallback.onFailure(-1,"save rca failure");
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            MatterLog.e(TAG,"save rca exception when close：" + e.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Mirrors pullRootCert for the intermediate certificate, saving under mICASync to
     * ICA_FILE_NAME.
     */
    private void pullIntermediateCert(ICertCallback iCertCallback){
        mIntermediateCert = getIntermediateCert();
        if(isExistIntermediateCert()){
            MatterLog.d(TAG,"isExistIntermediateCert");
            iCertCallback.onSuccess();
            return;
        }

        // The variable rcaCert below actually holds the intermediate certificate from this
        // response.
        RequestHelper.getCert(com.vivo.vhome.matter.manager.CertManager.CERT_TYPE.TYPE_ICA,new RequestHelper.DataCallback<byte[]>() {
            @Override
            public void onResponse(BaseDataResponse<byte[]> baseDataResponse) {

                MatterLog.d(TAG,Thread.currentThread().getName() + " getICA " + Arrays.toString(baseDataResponse.getData()));

                // Serialises the save with any concurrent intermediate-certificate response.
                synchronized (mICASync){
                    byte[] rcaCert = baseDataResponse.getData();

                    String filePath = VHomeApplication.getInstance().getApplicationInfo().dataDir +
                            File.separator + "files" +
                            File.separator + ICA_FILE_NAME;

                    File file = new File(filePath);
                    FileOutputStream fileOutputStream = null;

                    try {
                        if (file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();

                        fileOutputStream = new FileOutputStream(file);
                        fileOutputStream.write(rcaCert);
                        fileOutputStream.flush();
                        mIntermediateCert = rcaCert;
                        iCertCallback.onSuccess();
                    } catch (IOException e) {
                        MatterLog.e(TAG,"save ica exception " + e.getMessage());
                        iCertCallback.onFailure(-1,"ica rca failure");
                    } finally {
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                                MatterLog.e(TAG,"save ica exception when close：" + e.getMessage());
                            }
                        }
                    }
                }


            }
        });
    }

    /**
     * Requests a node certificate for localFabric when none is cached or on disk. The request
     * carries the fabric id, node id 1000 and the public key. Key errors end with onFailure(-2)
     * before any network call; save errors end with onFailure(-1).
     */
    private void pullNOCCert(ICertCallback iCertCallback, long localFabric){
        mLocalNodeCer = getLocalNodeCer();
        if(isExistNOCCert()){
            MatterLog.d(TAG,"isExistNOCCert");
            iCertCallback.onSuccess();
            return;
        }

        MatterCertificatesRequest request = new MatterCertificatesRequest();
        request.setDeviceUuid("abcdefghijklmlopq");
        // Ids are sent as 16 uppercase hex digits, e.g. 1000 becomes "00000000000003E8".
        request.setNodeId(getInstance().toHexString(1000L));
        request.setFabricId(getInstance().toHexString(localFabric));
        request.setPid(PRODUCT_ID);
        request.setVid(VENDOR_ID);

        // getPublicKey may read the operational keypair, which can throw these checked exceptions;
        // they are turned into a callback failure rather than thrown.
        byte[] publicKey;
        try {
            publicKey = getPublicKey();
            MatterLog.d(TAG,"publicKey = " + Arrays.toString(publicKey));
        } catch(NoSuchAlgorithmException | InvalidAlgorithmParameterException e) {
            MatterLog.e(TAG,"pullNOCCert is " + e.getMessage());
            iCertCallback.onFailure(-2,"public key is error");
            return;
        }

        // NO_WRAP keeps the Base64 text on one line with no trailing newline.
        request.setPubKey(Base64.encodeToString(publicKey,Base64.NO_WRAP));

        // As with the CA fetches, saving happens in the response callback, which writes
        // LOCAL_NOC_FILE_NAME and then sets mLocalNodeCer.
        RequestHelper.downloadNoc(request,new RequestHelper.DataCallback<byte[]>() {
            @Override
            public void onResponse(BaseDataResponse<byte[]> baseDataResponse) {

                MatterLog.d(TAG,Thread.currentThread().getName() + "getNOC " + Arrays.toString(baseDataResponse.getData()));

                // Uses the same lock as the intermediate-certificate save, so an ICA save and a
                // NOC save never run at once.
                synchronized (mICASync){
                    byte[] nocCert = baseDataResponse.getData();

                    String filePath = VHomeApplication.getInstance().getApplicationInfo().dataDir +
                            File.separator + "files" +
                            File.separator + LOCAL_NOC_FILE_NAME;

                    File file = new File(filePath);
                    FileOutputStream fileOutputStream = null;

                    try {
                        if (file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();

                        fileOutputStream = new FileOutputStream(file);
                        fileOutputStream.write(nocCert);
                        fileOutputStream.flush();
                        mLocalNodeCer = nocCert;
                        iCertCallback.onSuccess();
                    } catch (IOException e) {
                        MatterLog.e(TAG,"save noc exception " + e.getMessage());
                        iCertCallback.onFailure(-1,"save noc failure");
                    } finally {
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                                MatterLog.e(TAG,"save ica exception when close：" + e.getMessage());
                            }
                        }
                    }
                }


            }
        });
    }

    /**
     * Builds the controller parameters from the three certificate getters. Each getter may read
     * its file again when its cache is empty, and a certificate that cannot be loaded is passed as
     * null. mInit is updated according to whether ChipClient.init throws.
     */
    public void init(Context context, long fabric){
        // Locale.CHINA only fixes the formatting locale; the %s arguments are the fabric id in hex
        // and the node certificate bytes.
        MatterLog.d(TAG, String.format(Locale.CHINA,"init localFabric %s %s",toHexString(fabric),Arrays.toString(getLocalNodeCer())));
        // Both failsafe timers are 600 seconds, the same fabric id is used for the NOC request,
        // and OperationalKeypairDelegate supplies the key matching the public key sent in
        // pullNOCCert.
        ControllerParams params = ControllerParams.newBuilder().setControllerVendorId(VENDOR_ID)
                .setFabricId(fabric)
                .setIpk(ChipDeviceControllerManager.IPK)
                .setKeypairDelegate(OperationalKeypairDelegate.getInstance())
                .setFailsafeTimerSeconds(600)
                .setCASEFailsafeTimerSeconds(600)
                .setRootCertificate(getRootCert())
                .setIntermediateCertificate(getIntermediateCert())
                .setOperationalCertificate(getLocalNodeCer()).build();
        try {
            ChipClient.init(params,context);
            // Only reached when ChipClient.init does not throw, so mInit means the controller
            // started.
            mInit = true;
        } catch (ChipDeviceControllerException e) {
            mInit = false;
            MatterLog.e(TAG, "init exception " + e.getMessage());
        }
    }

    /**
     * Entry point for callers. If the controller is already up, onPrepared runs at once. Otherwise
     * the three certificate fetches are started in order without waiting for each other.
     * onPrepared runs only once all three have succeeded; a failure is just logged, so onPrepared
     * is never called for that attempt.
     */
    public void initChipClient(Context context, long localFabricId, ChipClient.CertPreparedCallback certPreparedCallback){

        // Short-circuits repeat calls once init has succeeded; certPreparedCallback may be null.
        if(isInit()){
            if(certPreparedCallback != null) {
                certPreparedCallback.onPrepared();
            }
            return;
        }

        // When a certificate is already available, its onSuccess runs inside this call, before the
        // next pull starts.
        getInstance().pullRootCert(new ICertCallback() {
            @Override
            public void onSuccess() {
                // Bits 1, 2 and 4 mark root, intermediate and node certificates. Because OR is
                // idempotent, a repeated success for the same certificate cannot push the mask
                // past 7.
                mCertState = (mCertState | 1);
                // Only the callback that completes the set sees 7. Example: root and intermediate
                // cached locally give 1 then 3 synchronously, and the later node response makes 7.
                if(mCertState == 7){
                    initChipDeviceController(context, localFabricId,certPreparedCallback);
                }
            }

            @Override
            public void onFailure(int error, String message) {
                MatterLog.e(TAG,"[pullRootCert] message " + message);
            }
        });

        getInstance().pullIntermediateCert(new ICertCallback() {
            @Override
            public void onSuccess() {
                mCertState = (mCertState | 2);
                if(mCertState == 7){
                    initChipDeviceController(context, localFabricId,certPreparedCallback);
                }
            }

            @Override
            public void onFailure(int error, String message) {
                MatterLog.e(TAG,"[pullRootCert] message " + message);
            }
        });

        // localFabricId is passed to the NOC request here, and the same value is later passed to
        // init as the controller fabric.
        getInstance().pullNOCCert(new ICertCallback() {
            @Override
            public void onSuccess() {
                mCertState = (mCertState | 4);
                if(mCertState == 7){
                    initChipDeviceController(context, localFabricId, certPreparedCallback);
                }
            }

            @Override
            public void onFailure(int error, String message) {
                MatterLog.e(TAG,"[pullNOCCert] message " + message);
            }
        }, localFabricId);
    }

    /**
     * Called from whichever certificate callback completes the mask; it initialises only if not
     * already done, then always notifies the caller, even if init threw.
     */
    private void initChipDeviceController(Context context, long localFabricId, ChipClient.CertPreparedCallback certPreparedCallback){
        // Guards against a second ChipClient.init when onPrepared paths overlap; the application
        // context is used so the controller does not hold the caller's context.
        if(!getInstance().isInit()) {
            getInstance().init(context.getApplicationContext(),localFabricId);
        }
        if(certPreparedCallback != null ){
            certPreparedCallback.onPrepared();
        }
    }

    /**
     * Formats all 64 bits as exactly 16 hex digits with leading zeros; >>> treats negative values
     * as unsigned, so -1 becomes "FFFFFFFFFFFFFFFF".
     */
    public  String toHexString(long value) {
        int totalHexChars = 16;
        char[] hexChars = new char[totalHexChars];

        for (int byteCounter = 0; byteCounter < totalHexChars; byteCounter++) {
            // Offsets go from 60 down to 0 in steps of 4, so the first character holds the top
            // nibble; for 0x3E8 only offsets 8, 4 and 0 give the non-zero digits 3, E and 8.
            int byteOffset = (totalHexChars - 1 - byteCounter) * 4;
            hexChars[byteCounter] = HEX_ARRAY[(int) ((value >>> byteOffset) & 0x0F)];
        }

        return new String(hexChars);
    }

    /**
     * Returns the operational public key as a 65-byte uncompressed point: 0x04, then X and Y, each
     * left-padded to 32 bytes. The result is computed once and then served from mPublicKey.
     */
    public byte[] getPublicKey() throws NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // An empty or null cache triggers a rebuild; otherwise the earlier bytes are returned
        // unchanged.
        if(mPublicKey == null || mPublicKey.length == 0){
            ECPublicKey publicKey = (ECPublicKey) OperationalKeypairDelegate.getInstance().getKeyPair().getPublic();
            // BigInteger.toByteArray is signed and minimal, so a coordinate may be 33 bytes
            // (leading 0x00 sign byte) or fewer than 32 bytes (leading zeros dropped).
            byte [] x = publicKey.getW().getAffineX().toByteArray();
            byte [] y = publicKey.getW().getAffineY().toByteArray();
            // One prefix byte and two 32-byte coordinates give 65 bytes; the 0x04 prefix marks an
            // uncompressed point.
            byte [] keySpec = new byte[65];
            keySpec[0] = 0x04;
            // Copies the last at most 32 bytes into slots 1 to 32, right-aligned. For length 33,
            // source offset 1, target 1, 32 bytes, which drops the sign byte. For length 31,
            // source 0, target 2, 31 bytes, which leaves keySpec[1] zero.
            System.arraycopy(x, Math.max(0, x.length - 32), keySpec, 1 + Math.max(0,32 - x.length), Math.min(32, x.length));
            // Same alignment for Y into slots 33 to 64: for length 33 it copies 32 bytes from
            // offset 1 to index 33.
            System.arraycopy(y, Math.max(0, y.length - 32), keySpec, 33 + Math.max(0,32 - y.length), Math.min(32, y.length));

            // The wrapper does not parse or change the bytes, so the encoding below is the same
            // 65-byte point.
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keySpec);

            // getEncoded returns a copy of the bytes given to the spec, so later edits to keySpec
            // would not reach the cache.
            mPublicKey = x509KeySpec.getEncoded();
        }
        return mPublicKey;
    }

    /**
     * Returns a newly allocated array on every call, so a caller may modify it without affecting
     * later calls; nothing in this class reads it.
     */
    public byte[] getFakeRCA(){
        byte[] rcaCertData = new byte[]{
                48, -126, 1, -98, 48, -126, 1, 67, -96, 3, 2,
                1, 2, 2, 8, 83, 76, 69, -126, 115, 98, 53, 20, 48,
                10, 6, 8, 42, -122, 72, -50, 61, 4, 3, 2, 48, 34,
                49, 32, 48, 30, 6, 10, 43, 6, 1, 4, 1, -126,
                -94, 124, 1, 4, 12, 16, 67, 65, 67, 65, 67, 65,
                67, 65, 48, 48, 48, 48, 48, 48, 48, 49, 48, 30,
                23, 13, 50, 48, 49, 48, 49, 53, 49, 52, 50, 51, 52,
                51, 90, 23, 13, 52, 48, 49, 48, 49, 53, 49, 52, 50,
                51, 52, 50, 90, 48, 34, 49, 32, 48, 30, 6, 10,
                43, 6, 1, 4, 1, -126, -94, 124, 1, 4, 12, 16,
                67, 65, 67, 65, 67, 65, 67, 65, 48, 48, 48, 48,
                48, 48, 48, 49, 48, 89, 48, 19, 6, 7, 42, -122,
                72, -50, 61, 2, 1, 6, 8, 42, -122, 72, -50, 61,
                3, 1, 7, 3, 66, 0, 4, 59, -120, 70, 14, -55, 104,
                122, 93, 15, 59, 75, 59, 19, -4, -46, -103, -62, -10,
                -43, 5, 29, 0, 62, -28, -100, -103, 36, -49, -104, -12,
                -9, -128, -21, 32, -3, 55, -56, -45, 88, 52, 127, 95,
                -121, -48, -116, 50, 19, -27, 64, -81, 17, -70, -71, 19,
                126, 73, 53, 79, 12, 91, 99, 67, -34, 99, -93, 99,
                48, 97, 48, 15, 6, 3, 85, 29, 19, 1, 1, -1, 4,
                5, 48, 3, 1, 1, -1, 48, 14, 6, 3, 85, 29, 15,
                1, 1, -1, 4, 4, 3, 2, 1, 6, 48, 29, 6, 3,
                85, 29, 14, 4, 22, 4, 20, -52, 19, 8, -81, -126,
                -49, -18, 80, 94, -78, 59, 87, -65, -24, 106, 49, 22,
                101, 83, 95, 48, 31, 6, 3, 85, 29, 35, 4, 24,
                48, 22, -128, 20, -52, 19, 8, -81, -126, -49, -18, 80,
                94, -78, 59, 87, -65, -24, 106, 49, 22, 101, 83, 95,
                48, 10, 6, 8, 42, -122, 72, -50, 61, 4, 3, 2,
                3, 73, 0, 48, 70, 2, 33, 0, -9, -16, 9, 38,
                -112, 73, 78, 70, -56, -79, -59, -53, -47, -91, 8, 94,
                30, 101, -44, 54, 15, -104, -23, 108, 78, -114, 73, 93,
                -59, -30, 22, -48, 2, 33, 0, -65, -94, 61, -113, 87,
                71, 13, -119, -3, -38, -16, 63, 4, 100, -80, -82, -114,
                31, -107, 109, 111, 103, -93, 17, 36, 56, 88, 36, 104,
                -105, -128, -87
        };
        return rcaCertData;
    }

    /**
     * Like getFakeRCA, this builds a new array from a constant literal on each call.
     */
    public  byte[] getFakeICA(){
        byte[] icaData = new byte[]{
                48, -126, 1, -99, 48, -126, 1, 67, -96, 3,
                2, 1, 2, 2, 8, 105, -40, 106, -115, -128, -4,
                -113, 93, 48, 10, 6, 8, 42, -122, 72, -50, 61,
                4, 3, 2, 48, 34, 49, 32, 48, 30, 6, 10, 43,
                6, 1, 4, 1, -126, -94, 124, 1, 4, 12, 16, 67,
                65, 67, 65, 67, 65, 67, 65, 48, 48, 48, 48, 48,
                48, 48, 49, 48, 30, 23, 13, 50, 48, 49, 48, 49,
                53, 49, 52, 50, 51, 52, 51, 90, 23, 13, 52, 48,
                49, 48, 49, 53, 49, 52, 50, 51, 52, 50, 90, 48,
                34, 49, 32, 48, 30, 6, 10, 43, 6, 1, 4, 1,
                -126, -94, 124, 1, 3, 12, 16, 67, 65, 67, 65, 67,
                65, 67, 65, 48, 48, 48, 48, 48, 48, 48, 51,
                48, 89, 48, 19, 6, 7, 42, -122, 72, -50, 61,
                2, 1, 6, 8, 42, -122, 72, -50, 61, 3, 1, 7,
                3, 66, 0, 4, 95, -108, -11, 126, 11, 19, -55,
                -49, -49, -106, -33, -31, -4, -25, -120, -115, 86, 76,
                -62, 9, -59, 92, 69, 8, -28, 77, -49, 22, -70,
                46, 9, 102, 47, -98, -20, -15, -97, 64, -80, -24,
                -118, 11, 40, 21, -38, -98, -31, 10, 58, 23, 124,
                37, 31, 67, 79, 91, 15, 38, 60, -25, -34, 98,
                120, -58, -93, 99, 48, 97, 48, 15, 6, 3, 85,
                29, 19, 1, 1, -1, 4, 5, 48, 3, 1, 1,
                -1, 48, 14, 6, 3, 85, 29, 15, 1, 1, -1,
                4, 4, 3, 2, 1, 6, 48, 29, 6, 3, 85,
                29, 14, 4, 22, 4, 20, 68, 12, -58, -110, 49,
                -60, -53, 91, 55, -108, 36, 38, -8, 27, -66, 36,
                -73, -17, 52, 92, 48, 31, 6, 3, 85, 29, 35,
                4, 24, 48, 22, -128, 20, -52, 19, 8, -81, -126,
                -49, -18, 80, 94, -78, 59, 87, -65, -24, 106, 49,
                22, 101, 83, 95, 48, 10, 6, 8, 42, -122, 72,
                -50, 61, 4, 3, 2, 3, 72, 0, 48, 69, 2,
                33, 0, -83, -72, 91, 93, 104, -53, -3, 54, 20,
                13, -116, -99, 18, -112, 20, -60, 95, -89, -54, 25,
                31, 52, -39, -81, 36, 29, -73, 23, 54, -26, 15,
                68, 2, 32, 25, -101, -64, 124, 127, 121, 91,
                -19, -127, -94, -25, 125, -59, 52, 37, 118, -10,
                -96, -47, 65, -104, -12, 107, -111, 7, 73, 66, 124,
                46, -19, 101, -100
        };
        return icaData;
    }

    /**
     * Like the two methods above, this returns a new copy of a constant literal on each call.
     */
    public byte[] getFakeNOC(){
        byte[] nocData = new byte[]{
                48, -126, 1, -31, 48, -126, 1, -122,
                -96, 3, 2, 1, 2, 2, 8, 24, -23, 105, -70,
                14, 8, -98, 35, 48, 10, 6, 8, 42, -122,
                72, -50, 61, 4, 3, 2, 48, 34, 49, 32,
                48, 30, 6, 10, 43, 6, 1, 4, 1, -126, -94,
                124, 1, 3, 12, 16, 67, 65, 67, 65, 67, 65,
                67, 65, 48, 48, 48, 48, 48, 48, 48, 51, 48,
                30, 23, 13, 50, 48, 49, 48, 49, 53, 49, 52,
                50, 51, 52, 51, 90, 23, 13, 52, 48, 49, 48,
                49, 53, 49, 52, 50, 51, 52, 50, 90, 48, 68,
                49, 32, 48, 30, 6, 10, 43, 6, 1, 4, 1, -126,
                -94, 124, 1, 1, 12, 16, 68, 69, 68, 69, 68,
                69, 68, 69, 48, 48, 48, 49, 48, 48, 48, 49,
                49, 32, 48, 30, 6, 10, 43, 6, 1, 4, 1,
                -126, -94, 124, 1, 5, 12, 16, 70, 65, 66, 48,
                48, 48, 48, 48, 48, 48, 48, 48, 48, 48,
                49, 68, 48, 89, 48, 19, 6, 7, 42, -122, 72,
                -50, 61, 2, 1, 6, 8, 42, -122, 72, -50, 61,
                3, 1, 7, 3, 66, 0, 4, -68, -10, 88, 13,
                45, 113, -31, 68, 22, 101, 31, 124, 49, 27, 94,
                -4, -7, -82, -64, -88, -63, 10, -8, 9, 39, -124,
                76, 36, 15, 81, -88, -21, 35, -6, 7, 68, 19,
                -120, -121, -84, 30, 115, -53, 114, -96, 84, -74, -96,
                -37, 6, 34, -86, -128, 112, 113, 1, 99, 19, -79,
                89, 108, -123, 82, -49, -93, -127, -125, 48, -127,
                -128, 48, 12, 6, 3, 85, 29, 19, 1, 1, -1,
                4, 2, 48, 0, 48, 14, 6, 3, 85, 29, 15,
                1, 1, -1, 4, 4, 3, 2, 7, -128, 48, 32,
                6, 3, 85, 29, 37, 1, 1, -1, 4, 22, 48,
                20, 6, 8, 43, 6, 1, 5, 5, 7, 3, 2, 6,
                8, 43, 6, 1, 5, 5, 7, 3, 1, 48, 29, 6,
                3, 85, 29, 14, 4, 22, 4, 20, 105, 103, -55,
                18, -8, -93, -26, -119, 85, 111, -119, -101, 101, -41,
                111, 83, -6, 101, -57, -74, 48, 31, 6, 3, 85,
                29, 35, 4, 24, 48, 22, -128, 20, 68, 12,
                -58, -110, 49, -60, -53, 91, 55, -108, 36, 38, -8, 27, -66, 36, -73, -17, 52, 92, 48, 10, 6,
                8, 42, -122, 72, -50, 61, 4, 3, 2, 3, 73,
                0, 48, 70, 2, 33, 0, -50, 110, -13, -109, -53, -68,
                -108, -8, 14, -30, -112, -53, 60, 61, 55, 51, 53, -70,
                -71, 89, 7, 115, 77, -103, -45, -124, -90, 42, 55, 59,
                -124, -124, 2, 33, 0, -31, -44, 26, 4, -61, 20,
                15, -86, 25, -24, -94, -71, -101, 12, 97, -29, 60,
                39, -22, -111, 57, 115, -28, 91, 91, -58, -29,
                -100, 39, 13, -84, 83};
        return nocData;
    }
}
