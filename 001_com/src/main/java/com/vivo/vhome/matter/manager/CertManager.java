/*
 * Loads, caches and downloads the three certificates the app keeps (RCA, ICA and NOC), plus an
 * encoded operational public key, behind one lazily created singleton. Each getter checks its
 * in-memory byte array first, then falls back to a file under the app's data directory. Each
 * private pull method calls that getter and, when nothing is stored, asks the server through
 * RequestHelper, writes the answer back to the same file and then updates the cache. initCert
 * starts all three pulls in order and folds their callbacks into the bit set mCertState, so it
 * reports success once all three bits are set, or reports the first failure. The NOC request needs
 * getPublicKey, which derives the key from the OperationalKeypairDelegate key pair, while the
 * getFake methods only hand out copies of fixed byte arrays.
 */
package com.vivo.vhome.matter.manager;

import android.util.Base64;

import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.cert.ICertCallback;
import com.vivo.vhome.matter.cert.keypair.OperationalKeypairDelegate;
import com.vivo.vhome.matter.server.MatterCertificatesRequest;
import com.vivo.vhome.matter.utils.MatterUtils;
import com.vivo.vhome.server.RequestHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.ECPublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * RCA/ICA/NOC CERT manager
 */
public final class CertManager {
    private static final String TAG = "CertManager";
    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile CertManager sInstance;
    /**
     * Each file name is resolved under <dataDir>/files, and the same path is used for reading in
     * the getter and for writing in the matching pull method.
     */
    private final static String RCA_FILE_NAME = "0OO0.der";
    private final static String ICA_FILE_NAME = "O00O.der";
    private final static String LOCAL_NOC_FILE_NAME = "0O0O.der";
    /**
     * Prepended to the hex form of the fabric id to build the device UUID sent with the NOC
     * request.
     */
    private final static String NOC_REQ_DEVICE_UUID_PREFIX = "APP_";
    /**
     * Sent as the pid field of the NOC request.
     */
    private static final int PRODUCT_ID = 933;

    /**
     * In-memory certificate caches; a null or zero-length array counts as not loaded, which is all
     * the isExist methods test.
     */
    private byte[] mRootCert;
    private byte[] mIntermediateCert;
    private byte[] mLocalNodeCer;

    /**
     * Cache filled by getPublicKey on its first successful call and reused afterwards.
     */
    private byte[] mPublicKey;
    /**
     * Bit set for one initCert run: 0x1 RCA ready, 0x2 ICA ready, 0x4 NOC ready, 0x8 failure
     * already reported.
     */
    private int mCertState = 0;  // default
    /**
     * Held while the RCA download callback checks the response and saves the file, so two RCA
     * responses cannot write the file at once.
     */
    private final Object mRCASync = new Object();
    /**
     * Guards the ICA save; the NOC download callback also locks this object, so ICA and NOC saves
     * never run at the same time.
     */
    private final Object mICASync = new Object();

    private CertManager() {

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from creating two instances.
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
     * True only for a non-null, non-empty cached array; it never looks at the file on disk.
     */
    public boolean isExistRootCert() {
        if (mRootCert == null || mRootCert.length <= 0) {
            return false;
        }
        return true;
    }

    public boolean isExistIntermediateCert() {
        if (mIntermediateCert == null || mIntermediateCert.length <= 0) {
            return false;
        }
        return true;
    }

    public boolean isExistNOCCert() {
        if (mLocalNodeCer == null || mLocalNodeCer.length <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns the cached RCA when present; otherwise it reads the whole file into memory, caches
     * it and returns it, or returns null when the file cannot be opened or read.
     */
    public byte[] getRootCert() {
        if (isExistRootCert()) {
            return mRootCert;
        }
        String dataDir = VHomeApplication.getInstance().getApplicationInfo().dataDir;
        String rcaFilePath = dataDir + File.separator + "files" + File.separator + RCA_FILE_NAME;
        File file = new File(rcaFilePath);
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at end of file, which ends the loop; each chunk is at most 1024
            // bytes, so a 2500-byte file takes three reads (1024, 1024, 452).
            while ((len = fis.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
            bos.flush();
            // An empty file produces a zero-length array; it is returned and cached, but
            // isExistRootCert still reports false, so the next call reads the file again.
            mRootCert = bos.toByteArray();
            return mRootCert;
        } catch (IOException e) {
            MatterLog.i(TAG, "local no roc");
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        MatterLog.i(TAG, "getRootCert null");
        return null;
    }

    /**
     * Same read-through cache as getRootCert, but for the ICA file and field; returns null when
     * the file is missing or unreadable.
     */
    public byte[] getIntermediateCert() {
        if (isExistIntermediateCert()) {
            return mIntermediateCert;
        }
        String dataDir = VHomeApplication.getInstance().getApplicationInfo().dataDir;
        String icaFilePath = dataDir + File.separator + "files" + File.separator + ICA_FILE_NAME;
        File file = new File(icaFilePath);
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
            bos.flush();
            mIntermediateCert = bos.toByteArray();
            return mIntermediateCert;
        } catch (IOException e) {
            MatterLog.i(TAG, "local no ioc");
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        MatterLog.i(TAG, "getIntermediateCert null");
        return null;
    }

    /**
     * Same read-through cache as getRootCert, but for the NOC file and field; returns null when
     * the file is missing or unreadable.
     */
    public byte[] getLocalNodeCer() {
        if (isExistNOCCert()) {
            return mLocalNodeCer;
        }
        String dataDir = VHomeApplication.getInstance().getApplicationInfo().dataDir;
        String nocFilePath = dataDir + File.separator + "files" + File.separator + LOCAL_NOC_FILE_NAME;
        File file = new File(nocFilePath);
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
            bos.flush();
            mLocalNodeCer = bos.toByteArray();
            return mLocalNodeCer;
        } catch (IOException e) {
            MatterLog.i(TAG, "local no noc");
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        MatterLog.i(TAG, "getLocalNodeCer null");
        return null;
    }

    /**
     * Reports success at once when the RCA is already in memory or on disk; only otherwise does it
     * download the certificate, save it and report.
     */
    private void pullRootCert(ICertCallback iCertCallback) {
        // When getRootCert returns null this clears the field, so the check below falls through to
        // the download.
        mRootCert = getRootCert();
        if (isExistRootCert()) {
            MatterLog.d(TAG, "isExistRootCert");
            // In this branch the callback runs synchronously on the caller's thread, before
            // pullRootCert returns.
            iCertCallback.onSuccess();
            return;
        }
        // The lambda runs when the request completes, on whatever thread RequestHelper uses; the
        // thread name is logged to show which.
        RequestHelper.getCert(CERT_TYPE.TYPE_RCA, iBaseRequestCallback -> {
            MatterLog.d(TAG, Thread.currentThread().getName() + "getRCA");
            synchronized (mRCASync) {
                // A null response or any code other than 200 is reported as failure code -1 and
                // nothing is written.
                if (iBaseRequestCallback == null || iBaseRequestCallback.getCode() != 200) {
                    iCertCallback.onFailure(-1, "server not available or account not login");
                    return;
                }
                byte[] cert = iBaseRequestCallback.getData();
                String dataDir = VHomeApplication.getInstance().getApplicationInfo().dataDir;
                String rcaFilePath = dataDir + File.separator + "files" + File.separator + RCA_FILE_NAME;
                File file = new File(rcaFilePath);
                FileOutputStream fos = null;
                try {
                    // Any old file is removed and a new one created before writing, so the file
                    // holds only the new bytes.
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    fos.write(cert);
                    fos.flush();
                    // The cache is set only after the write and flush succeed, so a failed save
                    // leaves the field unset and the next pull downloads again.
                    mRootCert = cert;
                    iCertCallback.onSuccess();
                } catch (IOException e) {
                    MatterLog.e(TAG, "save rca exception " + e.getMessage());
                    iCertCallback.onFailure(-1, "save rca failure");
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            MatterLog.e(TAG, "save rca exception when close：" + e.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow as pullRootCert for the ICA: local copy first, otherwise download, save to the ICA
     * file and report.
     */
    private void pullIntermediateCert(ICertCallback iCertCallback) {
        mIntermediateCert = getIntermediateCert();
        if (isExistIntermediateCert()) {
            MatterLog.d(TAG, "isExistIntermediateCert");
            iCertCallback.onSuccess();
            return;
        }
        RequestHelper.getCert(CERT_TYPE.TYPE_ICA, iBaseRequestCallback -> {
            MatterLog.d(TAG, Thread.currentThread().getName() + " getICA");
            // Here the response check runs before taking mICASync; only the file save is inside
            // the lock.
            if (iBaseRequestCallback == null || iBaseRequestCallback.getCode() != 200) {
                iCertCallback.onFailure(-1, "server not available or account not login");
                return;
            }
            synchronized (mICASync) {
                byte[] cert = iBaseRequestCallback.getData();
                String dataDir = VHomeApplication.getInstance().getApplicationInfo().dataDir;
                String rcaFilePath = dataDir + File.separator + "files" + File.separator + ICA_FILE_NAME;
                File file = new File(rcaFilePath);
                FileOutputStream fos = null;
                try {
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    fos.write(cert);
                    fos.flush();
                    mIntermediateCert = cert;
                    iCertCallback.onSuccess();
                } catch (IOException e) {
                    MatterLog.e(TAG, "save ica exception " + e.getMessage());
                    iCertCallback.onFailure(-1, "save ica failure");
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            MatterLog.e(TAG, "save ica exception when close：" + e.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Reports success at once when a NOC is in memory or on disk; otherwise it builds a request
     * carrying the fabric id and the public key and downloads a new NOC.
     */
    private void pullNOCCert(ICertCallback iCertCallback, long fabricId) {
        mLocalNodeCer = getLocalNodeCer();
        if (isExistNOCCert()) {
            MatterLog.d(TAG, "isExistNOCCert");
            iCertCallback.onSuccess();
            return;
        }
        MatterCertificatesRequest nocRequest = new MatterCertificatesRequest();
        // The same hex string serves as the fabric id field and, with the APP_ prefix, as the
        // device UUID.
        String deviceUUID = MatterUtils.toHexString(fabricId);
        nocRequest.setDeviceUuid(NOC_REQ_DEVICE_UUID_PREFIX + deviceUUID);
        // The node id is always the hex form of the constant 1000, whatever the fabric id is.
        nocRequest.setNodeId(MatterUtils.toHexString(1000L));
        nocRequest.setFabricId(deviceUUID);
        nocRequest.setPid(PRODUCT_ID);
        nocRequest.setVid(5164);
        byte[] publicKey;
        try {
            // When getPublicKey throws, failure code -2 is reported and no request is sent.
            publicKey = getPublicKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException e) {
            MatterLog.e(TAG, "[pullNOCCert][getPublicKey][onFailure] is " + e.getMessage());
            iCertCallback.onFailure(-2, "public key is error");
            return;
        }
        // NO_WRAP keeps the Base64 text on one line, without the line breaks the default flag
        // inserts.
        nocRequest.setPubKey(Base64.encodeToString(publicKey, Base64.NO_WRAP));
        RequestHelper.downloadNoc(nocRequest, iBaseRequestCallback -> {
            MatterLog.d(TAG, Thread.currentThread().getName() + "getNOC");
            // Shares mICASync with the ICA save, so a NOC save waits for any ICA save in progress.
            synchronized (mICASync) {
                if (iBaseRequestCallback == null || iBaseRequestCallback.getCode() != 200) {
                    iCertCallback.onFailure(-1, "server not available or account not login");
                    return;
                }
                byte[] cert = iBaseRequestCallback.getData();
                String dataDir = VHomeApplication.getInstance().getApplicationInfo().dataDir;
                String nocFilePath = dataDir + File.separator + "files" + File.separator + LOCAL_NOC_FILE_NAME;
                File file = new File(nocFilePath);
                FileOutputStream fos = null;
                try {
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    fos.write(cert);
                    fos.flush();
                    mLocalNodeCer = cert;
                    iCertCallback.onSuccess();
                } catch (IOException e) {
                    MatterLog.e(TAG, "save noc exception " + e.getMessage());
                    iCertCallback.onFailure(-1, "save noc failure");
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            MatterLog.e(TAG, "save ica exception when close：" + e.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Chooses which certificate RequestHelper.getCert fetches; the NOC has its own request,
     * downloadNoc, and no entry here.
     */
    public enum CERT_TYPE {
        TYPE_RCA,
        TYPE_ICA
    }

    /**
     * Starts the RCA, ICA and NOC pulls one after another without waiting, and reports to
     * certCallback exactly once in each of two cases: success when all three succeed, or failure
     * on the first error.
     */
    public void initCert(long fabricId, ICertCallback certCallback) {
        // Reset at the start of every run so bits from an earlier run cannot complete or block
        // this one.
        mCertState = 0x00000000;
        pullRootCert(new ICertCallback() {
            @Override
            public void onSuccess() {
                // OR-ing in a bit makes the order of completion irrelevant: RCA then ICA then NOC
                // gives 0x1, 0x3, 0x7, and NOC first gives 0x4, 0x5, 0x7.
                mCertState = mCertState | 0x00000001;
                // Once a failure has set the state to 0x8, later successes OR into it and it never
                // equals 0x7: for example RCA fails (0x8), ICA succeeds (0xA), NOC succeeds (0xE),
                // so onSuccess is not called.
                if (mCertState == 0x00000007) {
                    certCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                MatterLog.e(TAG, "[pullRootCert][onFailure] message " + message);
                // Only the first failure is passed on; any later failure sees bit 0x8 and is only
                // logged.
                if ((mCertState & 0x00000008) == 0) {
                    // Assigns rather than ORs, dropping any bits already set, which with the check
                    // above blocks a later success report.
                    mCertState = 0x00000008;
                    certCallback.onFailure(code, message);
                }
            }
        });
        pullIntermediateCert(new ICertCallback() {
            @Override
            public void onSuccess() {
                mCertState = mCertState | 0x00000002;
                if (mCertState == 0x00000007) {
                    certCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                MatterLog.e(TAG, "[pullRootCert][onFailure] message " + message);
                if ((mCertState & 0x00000008) == 0) {
                    mCertState = 0x00000008;
                    certCallback.onFailure(code, message);
                }
            }
        });
        // If all three certificates are already stored, all three callbacks run synchronously and
        // certCallback.onSuccess fires before initCert returns.
        pullNOCCert(new ICertCallback() {
            @Override
            public void onSuccess() {
                mCertState = mCertState | 0x00000004;
                if (mCertState == 0x00000007) {
                    certCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                MatterLog.e(TAG, "[pullNOCCert][onFailure] message " + message);
                if ((mCertState & 0x00000008) == 0) {
                    mCertState = 0x00000008;
                    certCallback.onFailure(code, message);
                }
            }
        }, fabricId);
    }

    /**
     * Returns the operational public key as an uncompressed EC point (0x04 || X || Y), cached after first use.
     */
    public byte[] getPublicKey() throws NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // Computed once; later calls return the cached array even if the delegate's key pair
        // changes.
        if (mPublicKey == null || mPublicKey.length == 0) {
            ECPublicKey temp = (ECPublicKey) OperationalKeypairDelegate.getInstance().getKeyPair().getPublic();
            // BigInteger.toByteArray gives big-endian two's complement bytes, so a coordinate can
            // come back 33 bytes long with a leading 0x00 sign byte, or shorter than 32 when its
            // top bytes are zero.
            byte[] wx = temp.getW().getAffineX().toByteArray();
            byte[] wy = temp.getW().getAffineY().toByteArray();
            // 65 bytes: the prefix byte 4, then X in bytes 1 to 32, then Y in bytes 33 to 64.
            byte[] result = new byte[65];
            result[0] = 4;
            // Right-aligns X in its 32-byte slot: a 33-byte array copies from source index 1 to
            // result index 1, skipping the sign byte, while a 31-byte array copies 31 bytes to
            // result index 2, leaving result[1] as zero padding.
            System.arraycopy(wx, Math.max(0, wx.length - 32), result, Math.max(0, 32 - wx.length) + 1,
                    Math.min(32, wx.length));
            // Same alignment for Y with an extra offset of 32, so a 32-byte Y is copied whole to
            // result index 33.
            System.arraycopy(wy, Math.max(0, wy.length - 32), result, Math.max(0, 32 - wy.length) + 1 + 32,
                    Math.min(32, wy.length));
            // getEncoded on this spec returns the 65 bytes given to its constructor; no
            // SubjectPublicKeyInfo wrapper is added.
            mPublicKey = new X509EncodedKeySpec(result).getEncoded();
        }

        return mPublicKey;
    }

    /**
     * Returned only through getFakeICA, which hands out a clone.
     */
    private static final byte[] fakeCert = new byte[]{
            0x30,(byte)0x82,0x01,(byte)0x9d,0x30,(byte)0x82,0x01,0x43,(byte)0xa0,0x03,0x02,0x01,
            0x02,0x02,0x08,0x69,(byte)0xd8,0x6a,(byte)0x8d,(byte)0x80,(byte)0xfc,(byte)0x8f,0x5d,0x30,
            0x0a,0x06,0x08,0x2a,(byte)0x86,0x48,(byte)0xce,0x3d,0x04,0x03,0x02,0x30,
            0x22,0x31,0x20,0x30,0x1e,0x06,0x0a,0x2b,0x06,0x01,0x04,0x01,
            (byte)0x82,(byte)0xa2,0x7c,0x01,0x04,0x0c,0x10,0x43,0x41,0x43,0x41,0x43,
            0x41,0x43,0x41,0x30,0x30,0x30,0x30,0x30,0x30,0x30,0x31,0x30,
            0x1e,0x17,0x0d,0x32,0x30,0x31,0x30,0x31,0x35,0x31,0x34,0x32,
            0x33,0x34,0x33,0x5a,0x17,0x0d,0x34,0x30,0x31,0x30,0x31,0x35,
            0x31,0x34,0x32,0x33,0x34,0x32,0x5a,0x30,0x22,0x31,0x20,0x30,
            0x1e,0x06,0x0a,0x2b,0x06,0x01,0x04,0x01,(byte)0x82,(byte)0xa2,0x7c,0x01,
            0x03,0x0c,0x10,0x43,0x41,0x43,0x41,0x43,0x41,0x43,0x41,0x30,
            0x30,0x30,0x30,0x30,0x30,0x30,0x33,0x30,0x59,0x30,0x13,0x06,
            0x07,0x2a,(byte)0x86,0x48,(byte)0xce,0x3d,0x02,0x01,0x06,0x08,0x2a,(byte)0x86,
            0x48,(byte)0xce,0x3d,0x03,0x01,0x07,0x03,0x42,0x00,0x04,0x5f,(byte)0x94,
            (byte)0xf5,0x7e,0x0b,0x13,(byte)0xc9,(byte)0xcf,(byte)0xcf,(byte)0x96,(byte)0xdf,(byte)0xe1,(byte)0xfc,(byte)0xe7,
            (byte)0x88,(byte)0x8d,0x56,0x4c,(byte)0xc2,0x09,(byte)0xc5,0x5c,0x45,0x08,(byte)0xe4,0x4d,
            (byte)0xcf,0x16,(byte)0xba,0x2e,0x09,0x66,0x2f,(byte)0x9e,(byte)0xec,(byte)0xf1,(byte)0x9f,0x40,
            (byte)0xb0,(byte)0xe8,(byte)0x8a,0x0b,0x28,0x15,(byte)0xda,(byte)0x9e,(byte)0xe1,0x0a,0x3a,0x17,
            0x7c,0x25,0x1f,0x43,0x4f,0x5b,0x0f,0x26,0x3c,(byte)0xe7,(byte)0xde,0x62,
            0x78,(byte)0xc6,(byte)0xa3,0x63,0x30,0x61,0x30,0x0f,0x06,0x03,0x55,0x1d,
            0x13,0x01,0x01,(byte)0xff,0x04,0x05,0x30,0x03,0x01,0x01,(byte)0xff,0x30,
            0x0e,0x06,0x03,0x55,0x1d,0x0f,0x01,0x01,(byte)0xff,0x04,0x04,0x03,
            0x02,0x01,0x06,0x30,0x1d,0x06,0x03,0x55,0x1d,0x0e,0x04,0x16,
            0x04,0x14,0x44,0x0c,(byte)0xc6,(byte)0x92,0x31,(byte)0xc4,(byte)0xcb,0x5b,0x37,(byte)0x94,
            0x24,0x26,(byte)0xf8,0x1b,(byte)0xbe,0x24,(byte)0xb7,(byte)0xef,0x34,0x5c,0x30,0x1f,
            0x06,0x03,0x55,0x1d,0x23,0x04,0x18,0x30,0x16,(byte)0x80,0x14,(byte)0xcc,
            0x13,0x08,(byte)0xaf,(byte)0x82,(byte)0xcf,(byte)0xee,0x50,0x5e,(byte)0xb2,0x3b,0x57,(byte)0xbf,
            (byte)0xe8,0x6a,0x31,0x16,0x65,0x53,0x5f,0x30,0x0a,0x06,0x08,0x2a,
            (byte)0x86,0x48,(byte)0xce,0x3d,0x04,0x03,0x02,0x03,0x48,0x00,0x30,0x45,
            0x02,0x21,0x00,(byte)0xad,(byte)0xb8,0x5b,0x5d,0x68,(byte)0xcb,(byte)0xfd,0x36,0x14,
            0x0d,(byte)0x8c,(byte)0x9d,0x12,(byte)0x90,0x14,(byte)0xc4,0x5f,(byte)0xa7,(byte)0xca,0x19,0x1f,
            0x34,(byte)0xd9,(byte)0xaf,0x24,0x1d,(byte)0xb7,0x17,0x36,(byte)0xe6,0x0f,0x44,0x02,
            0x20,0x19,(byte)0x9b,(byte)0xc0,0x7c,0x7f,0x79,0x5b,(byte)0xed,(byte)0x81,(byte)0xa2,(byte)0xe7,
            0x7d,(byte)0xc5,0x34,0x25,0x76,(byte)0xf6,(byte)0xa0,(byte)0xd1,0x41,(byte)0x98,(byte)0xf4,0x6b,
            (byte)0x91,0x07,0x49,0x42,0x7c,0x2e,(byte)0xed,0x65,(byte)0x9c};

    /**
     * Returned only through getFakeRCA, which hands out a clone.
     */
    private static final byte[] fakeCa = new byte[]{
            0x30,(byte)0x82,0x01,(byte)0x9e,0x30,(byte)0x82,0x01,0x43,(byte)0xa0,0x03,0x02,0x01,
            0x02,0x02,0x08,0x53,0x4c,0x45,(byte)0x82,0x73,0x62,0x35,0x14,0x30,
            0x0a,0x06,0x08,0x2a,(byte)0x86,0x48,(byte)0xce,0x3d,0x04,0x03,0x02,0x30,
            0x22,0x31,0x20,0x30,0x1e,0x06,0x0a,0x2b,0x06,0x01,0x04,0x01,
            (byte)0x82,(byte)0xa2,0x7c,0x01,0x04,0x0c,0x10,0x43,0x41,0x43,0x41,0x43,
            0x41,0x43,0x41,0x30,0x30,0x30,0x30,0x30,0x30,0x30,0x31,0x30,
            0x1e,0x17,0x0d,0x32,0x30,0x31,0x30,0x31,0x35,0x31,0x34,0x32,
            0x33,0x34,0x33,0x5a,0x17,0x0d,0x34,0x30,0x31,0x30,0x31,0x35,
            0x31,0x34,0x32,0x33,0x34,0x32,0x5a,0x30,0x22,0x31,0x20,0x30,
            0x1e,0x06,0x0a,0x2b,0x06,0x01,0x04,0x01,(byte)0x82,(byte)0xa2,0x7c,0x01,
            0x04,0x0c,0x10,0x43,0x41,0x43,0x41,0x43,0x41,0x43,0x41,0x30,
            0x30,0x30,0x30,0x30,0x30,0x30,0x31,0x30,0x59,0x30,0x13,0x06,
            0x07,0x2a,(byte)0x86,0x48,(byte)0xce,0x3d,0x02,0x01,0x06,0x08,0x2a,(byte)0x86,
            0x48,(byte)0xce,0x3d,0x03,0x01,0x07,0x03,0x42,0x00,0x04,0x3b,(byte)0x88,
            0x46,0x0e,(byte)0xc9,0x68,0x7a,0x5d,0x0f,0x3b,0x4b,0x3b,0x13,(byte)0xfc,
            (byte)0xd2,(byte)0x99,(byte)0xc2,(byte)0xf6,(byte)0xd5,0x05,0x1d,0x00,0x3e,(byte)0xe4,(byte)0x9c,(byte)0x99,
            0x24,(byte)0xcf,(byte)0x98,(byte)0xf4,(byte)0xf7,(byte)0x80,(byte)0xeb,0x20,(byte)0xfd,0x37,(byte)0xc8,(byte)0xd3,
            0x58,0x34,0x7f,0x5f,(byte)0x87,(byte)0xd0,(byte)0x8c,0x32,0x13,(byte)0xe5,0x40,(byte)0xaf,
            0x11,(byte)0xba,(byte)0xb9,0x13,0x7e,0x49,0x35,0x4f,0x0c,0x5b,0x63,0x43,
            (byte)0xde,0x63,(byte)0xa3,0x63,0x30,0x61,0x30,0x0f,0x06,0x03,0x55,0x1d,
            0x13,0x01,0x01,(byte)0xff,0x04,0x05,0x30,0x03,0x01,0x01,(byte)0xff,0x30,
            0x0e,0x06,0x03,0x55,0x1d,0x0f,0x01,0x01,(byte)0xff,0x04,0x04,0x03,
            0x02,0x01,0x06,0x30,0x1d,0x06,0x03,0x55,0x1d,0x0e,0x04,0x16,
            0x04,0x14,(byte)0xcc,0x13,0x08,(byte)0xaf,(byte)0x82,(byte)0xcf,(byte)0xee,0x50,0x5e,(byte)0xb2,
            0x3b,0x57,(byte)0xbf,(byte)0xe8,0x6a,0x31,0x16,0x65,0x53,0x5f,0x30,0x1f,
            0x06,0x03,0x55,0x1d,0x23,0x04,0x18,0x30,0x16,(byte)0x80,0x14,(byte)0xcc,
            0x13,0x08,(byte)0xaf,(byte)0x82,(byte)0xcf,(byte)0xee,0x50,0x5e,(byte)0xb2,0x3b,0x57,(byte)0xbf,
            (byte)0xe8,0x6a,0x31,0x16,0x65,0x53,0x5f,0x30,0x0a,0x06,0x08,0x2a,
            (byte)0x86,0x48,(byte)0xce,0x3d,0x04,0x03,0x02,0x03,0x49,0x00,0x30,0x46,
            0x02,0x21,0x00,(byte)0xf7,(byte)0xf0,0x09,0x26,(byte)0x90,0x49,0x4e,0x46,(byte)0xc8,
            (byte)0xb1,(byte)0xc5,(byte)0xcb,(byte)0xd1,(byte)0xa5,0x08,0x5e,0x1e,0x65,(byte)0xd4,0x36,0x0f,
            (byte)0x98,(byte)0xe9,0x6c,0x4e,(byte)0x8e,0x49,0x5d,(byte)0xc5,(byte)0xe2,0x16,(byte)0xd0,0x02,
            0x21,0x00,(byte)0xbf,(byte)0xa2,0x3d,(byte)0x8f,0x57,0x47,0x0d,(byte)0x89,(byte)0xfd,(byte)0xda,
            (byte)0xf0,0x3f,0x04,0x64,(byte)0xb0,(byte)0xae,(byte)0x8e,0x1f,(byte)0x95,0x6d,0x6f,0x67,
            (byte)0xa3,0x11,0x24,0x38,0x58,0x24,0x68,(byte)0x97,(byte)0x80,(byte)0xa9};

    /**
     * Returned only through getFakeNOC, which hands out a clone.
     */
    private static final byte fakeNoc[] = new byte[]{
            0x30,(byte)0x82,0x01,(byte)0xe1,0x30,(byte)0x82,0x01,(byte)0x86,(byte)0xa0,0x03,
            0x02,0x01,0x02,0x02,0x08,0x18,(byte)0xe9,0x69,(byte)0xba,0x0e,0x08,(byte)0x9e,0x23,0x30,
            0x0a,0x06,0x08,0x2a,(byte)0x86,0x48,(byte)0xce,0x3d,0x04,0x03,0x02,0x30,0x22,0x31,
            0x20,0x30,0x1e,0x06,0x0a,0x2b,0x06,0x01,0x04,0x01,(byte)0x82,(byte)0xa2,0x7c,0x01,0x03,
            0x0c,0x10,0x43,0x41,0x43,0x41,0x43,0x41,0x43,0x41,0x30,0x30,0x30,0x30,0x30,0x30,
            0x30,0x33,0x30,0x1e,0x17,0x0d,0x32,0x30,0x31,0x30,0x31,0x35,0x31,0x34,0x32,0x33,
            0x34,0x33,0x5a,0x17,0x0d,0x34,0x30,0x31,0x30,0x31,0x35,0x31,0x34,0x32,0x33,0x34,
            0x32,0x5a,0x30,0x44,0x31,0x20,0x30,0x1e,0x06,0x0a,0x2b,0x06,0x01,0x04,0x01,(byte)0x82,
            (byte)0xa2,0x7c,0x01,0x01,0x0c,0x10,0x44,0x45,0x44,0x45,0x44,0x45,0x44,0x45,0x30,0x30,
            0x30,0x31,0x30,0x30,0x30,0x31,0x31,0x20,0x30,0x1e,0x06,0x0a,0x2b,0x06,0x01,0x04,
            0x01,(byte)0x82,(byte)0xa2,0x7c,0x01,0x05,0x0c,0x10,0x46,0x41,0x42,0x30,0x30,0x30,0x30,0x30,
            0x30,0x30,0x30,0x30,0x30,0x30,0x31,0x44,0x30,0x59,0x30,0x13,0x06,0x07,0x2a,(byte)0x86,
            0x48,(byte)0xce,0x3d,0x02,0x01,0x06,0x08,0x2a,(byte)0x86,0x48,(byte)0xce,0x3d,0x03,0x01,0x07,
            0x03,0x42,0x00,0x04,(byte)0xbc,(byte)0xf6,0x58,0x0d,0x2d,0x71,(byte)0xe1,0x44,0x16,0x65,0x1f,0x7c,
            0x31,0x1b,0x5e,(byte)0xfc,(byte)0xf9,(byte)0xae,(byte)0xc0,(byte)0xa8,(byte)0xc1,0x0a,(byte)0xf8,0x09,0x27,(byte)0x84,0x4c,0x24,
            0x0f,0x51,(byte)0xa8,(byte)0xeb,0x23,(byte)0xfa,0x07,0x44,0x13,(byte)0x88,(byte)0x87,(byte)0xac,0x1e,0x73,
            (byte)0xcb,0x72,(byte)0xa0,0x54,(byte)0xb6,(byte)0xa0,(byte)0xdb,0x06,0x22,(byte)0xaa,(byte)0x80,0x70,0x71,0x01,
            0x63,0x13,(byte)0xb1,0x59,0x6c,(byte)0x85,0x52,(byte)0xcf,(byte)0xa3,(byte)0x81,(byte)0x83,0x30,(byte)0x81,(byte)0x80,
            0x30,0x0c,0x06,0x03,0x55,0x1d,0x13,0x01,0x01,(byte)0xff,0x04,0x02,0x30,0x00,
            0x30,0x0e,0x06,0x03,0x55,0x1d,0x0f,0x01,0x01,(byte)0xff,0x04,0x04,
            0x03,0x02,0x07,(byte)0x80,0x30,0x20,0x06,0x03,0x55,0x1d,0x25,0x01,
            0x01,(byte)0xff,0x04,0x16,0x30,0x14,0x06,0x08,0x2b,0x06,
            0x01,0x05,0x05,0x07,0x03,0x02,0x06,0x08,0x2b,0x06,
            0x01,0x05,0x05,0x07,0x03,0x01,0x30,0x1d,0x06,0x03,
            0x55,0x1d,0x0e,0x04,0x16,0x04,0x14,0x69,0x67,(byte)0xc9,
            0x12,(byte)0xf8,(byte)0xa3,(byte)0xe6,(byte)0x89,0x55,0x6f,(byte)0x89,
            (byte)0x9b,0x65,(byte)0xd7,0x6f,0x53,(byte)0xfa,0x65,(byte)0xc7,
            (byte)0xb6,0x30,0x1f,0x06,0x03,0x55,0x1d,0x23,
            0x04,0x18,0x30,0x16,(byte)0x80,0x14,0x44,0x0c,(byte)0xc6,
            (byte)0x92,0x31,(byte)0xc4,(byte)0xcb,0x5b,0x37,(byte)0x94,0x24,
            0x26,(byte)0xf8,0x1b,(byte)0xbe,0x24,(byte)0xb7,(byte)0xef,0x34,
            0x5c,0x30,0x0a,0x06,0x08,0x2a,(byte)0x86,0x48,
            (byte)0xce,0x3d,0x04,0x03,0x02,0x03,0x49,0x00,
            0x30,0x46,0x02,0x21,0x00,(byte)0xce,0x6e,(byte)0xf3,
            (byte)0x93,(byte)0xcb,(byte)0xbc,(byte)0x94,(byte)0xf8,0x0e,
            (byte)0xe2,(byte)0x90,(byte)0xcb,0x3c,0x3d,0x37,
            0x33,0x35,(byte)0xba,(byte)0xb9,0x59,0x07,0x73,0x4d,
            (byte)0x99,(byte)0xd3,(byte)0x84,(byte)0xa6,0x2a,0x37,0x3b,(byte)0x84,
            (byte)0x84,0x02,0x21,0x00,(byte)0xe1,(byte)0xd4,0x1a,0x04,
            (byte)0xc3,0x14,0x0f,(byte)0xaa,0x19,(byte)0xe8,(byte)0xa2,(byte)0xb9,
            (byte)0x9b,0x0c,0x61,(byte)0xe3,0x3c,0x27,(byte)0xea,(byte)0x91,
            0x39,0x73,(byte)0xe4,0x5b,0x5b,(byte)0xc6,(byte)0xe3,(byte)0x9c,
            0x27,0x0d,(byte)0xac,0x53};

    /**
     * Cloning gives each caller a new array, so changes to it cannot alter the shared static
     * table.
     */
    public byte[] getFakeRCA() {       return fakeCa.clone();
    }

    /**
     * Pairs with the fakeCert table, not fakeCa; like the others it returns a new array on each
     * call.
     */
    public byte[] getFakeICA() {       return fakeCert.clone();
    }

    /**
     * Returns a new copy of the fakeNoc table on each call and reads none of the cached
     * certificates.
     */
    public byte[] getFakeNOC() {
        return fakeNoc.clone();
    }
}
