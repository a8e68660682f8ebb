/*
 * Wraps a per-package key service behind the CryptoService interface, adding input limits, bounded
 * retries, key-version checks and a fallback from mode 2, labelled TEE in describeKeyState, to
 * mode 3, labelled Soft. getInstance caches one instance per package name and runs syncDeviceInfo,
 * which queries the key service for ids and packed key versions and stores them in the shared
 * SecurityKeyConfig state. Each encrypt, decrypt, sign, verify and export path calls
 * ensureKeyReady before using the key service. ensureKeyReady may fetch keys from a server through
 * fetchKeyWithRetry and install them with updateKeyV2, which re-syncs device info. Outputs are
 * wrapped in a CipherPackage built from the key tag, key version, a type code and the result
 * bytes, and the decrypt and verify paths read those fields back.
 */
package com.vivo.seckeysdk.platform;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.seckeysdk.platform.utils.KeyFetchResult;
import com.vivo.seckeysdk.platform.utils.KeyFetchTask;
import com.vivo.seckeysdk.platform.utils.SecurityKeyConfig;
import com.vivo.seckeysdk.platform.utils.VivoSecurityKeyResult;
import com.vivo.seckeysdk.utils.ActionReporter;
import com.vivo.seckeysdk.utils.CipherPackage;
import com.vivo.seckeysdk.utils.Codec;
import com.vivo.seckeysdk.utils.CryptoService;
import com.vivo.seckeysdk.utils.SDKCipherConfig;
import com.vivo.seckeysdk.utils.SecurityKeyException;
import com.vivo.seckeysdk.utils.SecurityLogger;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlatformCipher implements CryptoService {

    private final static String TAG = "SecurityKey";

    /**
     * Cached answer of isPlatformAvailable: -1 until checked, then 1 when the class was found or 0
     * when it was not.
     */
    private static int platformCheckResult = -1;

    /**
     * Holds one cipher per package name; getOrCreate reads and writes it under the class lock, and
     * the shown code never removes an entry.
     */
    private static volatile Map<String, PlatformCipher> instances = new HashMap<String, PlatformCipher>();

    /**
     * Shared mutable state read and written by nearly every method: mode, level, ids, key tag,
     * packed key versions, retry count and timestamps.
     */
    protected SecurityKeyConfig state = new SecurityKeyConfig();

    /**
     * Set only after syncDeviceInfo succeeds; while it is false, ensureKeyReady re-runs initialize
     * and getVersion reports "Unknown".
     */
    protected boolean initialized = false;

    /**
     * When false, ensureKeyReady returns before any fetch and checkKeyVersion throws on a version
     * mismatch instead of updating.
     */
    protected boolean autoUpdateKey = true;

    /**
     * Packed version bytes from the mode-3 id query; its low byte selects the prefix that
     * buildKeyTag uses.
     */
    private int teeKeyVersion = 0x00000000;

    /**
     * Packed version bytes from the mode-2 id query; checkKeyVersion compares these against
     * packages made in mode 2.
     */
    private int softKeyVersion = 0x00000000;

    /**
     * Set when the mode-2 id query returns a non-empty id, and not reset afterwards; updateKey
     * refuses to fetch while it is false.
     */
    protected boolean teeSupported = false;

    /**
     * Key type passed to the install call and sent as "ktp"; getUniqueId requires it to lie within
     * 1..7.
     */
    private int keyType = 7;

    /**
     * True only for the package name "android". For that package the constructor skips the full
     * name and key-service init, and getOrCreate refuses to build an instance.
     */
    private static boolean isSystemPackage(Context context) {
        if (context.getPackageName().equals("android")) {
            return true;
        }
        return false;
    }

    /**
     * Starts at level 1, the only level at which switchToSoftMode allows an automatic fallback.
     * The full name set here becomes the key tag in mode 2 and the suffix of buildKeyTag's tag
     * otherwise.
     */
    private PlatformCipher(Context context) {
        state.setContext(context);
        state.setLevel(1);

        if (!isSystemPackage(context)) {
            state.setFullName(context.getPackageName());
            state.getKeyService().init(context, null);
        }

        SecurityLogger.logInfo(TAG, state, "Create new securityKeyCipher");
    }

    /**
     * Returns null for a null context, for the system package, or for an empty package name;
     * otherwise it returns the shared instance for the package.
     */
    public static PlatformCipher getInstance(Context context) {
        return getOrCreate(context);
    }

    /**
     * Synchronized on the class, so two threads asking for the same package get one instance. The
     * instance is stored before initialize runs. When initialization throws, the exception is only
     * logged, and the cipher is still cached and returned with initialized left false, so
     * ensureKeyReady retries initialize on the next operation.
     */
    private static synchronized PlatformCipher getOrCreate(Context context) {
        if (context == null) {
            SecurityLogger.logError(TAG, "getInstance context inputed is null");
            return null;
        }

        if (isSystemPackage(context)) {
            SecurityLogger.logError(TAG, "getInstance moduleName inputed is null");
            return null;
        }

        String packageName = null;
        if (!isSystemPackage(context)) {
            packageName = context.getPackageName();
        }

        if (packageName == null || TextUtils.isEmpty(packageName)) {
            SecurityLogger.logError(TAG, "getInstance package name is null or empty");
            return null;
        }

        if (instances.containsKey(packageName)) {
            return instances.get(packageName);
        }

        PlatformCipher cipher = new PlatformCipher(context);
        instances.put(packageName, cipher);
        try {
            cipher.initialize();
        } catch (Exception e) {
            SecurityLogger.logError(TAG, "SecurityKey cipher init fail");
            e.printStackTrace();
        }
        return cipher;
    }

    /**
     * Runs syncDeviceInfo and only then marks the cipher initialized, so a throwing sync leaves
     * the flag false. It returns true or throws; mode-switching callers call it again to reload
     * state for the new mode.
     */
    private boolean initialize() throws SecurityKeyException {
        syncDeviceInfo();
        this.initialized = true;
        return true;
    }

    /**
     * Builds a bitmask of the key kinds 1, 2 and 4 whose version byte in state is zero, which
     * ensureKeyReady treats as missing. Example: bytes 3, 0 and 0 for kinds 1, 2 and 4 give 2 | 4
     * = 6, so updateKey asks only for kinds 2 and 4.
     */
    private int getKeyFlags() {
        int flag = 0;
        if (this.state.getFlagByte(1) == 0) {
            flag |= 1;
        }
        if (this.state.getFlagByte(2) == 0) {
            flag |= 2;
        }
        if (this.state.getFlagByte(4) == 0) {
            flag |= 4;
        }
        return flag;
    }

    /**
     * Decides whether kind kvMask may be used, fetching keys when needed; it is synchronized on
     * the instance together with updateKey. With autoUpdateKey off, which isInitialized returns,
     * the answer is just whether the stored byte is non-zero. In mode 2 or at level 3, a non-zero
     * byte returns true at once. Otherwise mode 2 fetches every missing kind and returns
     * updateKey's result, while mode 3 returns true without checking the byte, after possibly
     * trying the timed upgrade below.
     */
    private synchronized boolean ensureKeyReady(int kvMask) throws SecurityKeyException {
        long now;
        if (!this.initialized) {
            initialize();
        }
        if (!isInitialized()) {
            if (0 != this.state.getFlagByte(kvMask)) {
                return true;
            }
            return false;
        }

        if ((this.state.getMode() == 2 || this.state.getLevel() == 3)
                && 0 != this.state.getFlagByte(kvMask)) {
            return true;
        }

        now = System.currentTimeMillis();
        int flags = getKeyFlags();

        // Stamps the attempt time and requests all missing kinds, not only kvMask.
        if (this.state.getMode() == 2) {

            SecurityLogger.logWarn(TAG, state, "Try to get key " + kvMask + "again");

            this.state.setTimeout(now);
            return updateKey(flags, false);

        } else if (this.state.getRetryCount() == 1
                && this.state.getLevel() == 1
                && this.state.getMode() == 3
                && now - this.state.getTimeout() > 8 * 3600 * 1000) {

            // Reached only when fetchKeyWithRetry has set retry count 1 after a retryable failure,
            // at level 1, in mode 3, and once more than 8 * 3600 * 1000 = 28,800,000 ms (8 hours)
            // have passed since the stored timeout.
            SecurityLogger.logInfo(TAG, state, "Auto try to get key " + kvMask + " again");

            boolean updated = false;
            try {
                // Switches to mode 2 and re-syncs so that updateKey works on mode-2 state. A
                // non-retryable error sets retry count 2, which keeps this branch from running
                // again because it requires count 1.
                this.state.setMode(2);
                initialize();
                updated = updateKey(getKeyFlags(), false);
            } catch (SecurityKeyException e) {
                if (!isRetryableError(e.getErrorCode())) {
                    this.state.setRetryCount(2);
                }
            }

            // Failure of either step restores mode 3 and re-stamps the timeout, so the next
            // attempt waits another 8 hours. This initialize is outside the try, so its exception
            // reaches the caller.
            if (!updated) {
                this.state.setTimeout(now);
                this.state.setMode(3);
                initialize();
            }
        }
        return true;
    }

    /**
     * Drives the do-while retry loops. It reports each attempt, stops on result code 0, and
     * otherwise continues while retryCount is below 3. Callers pass the count after incrementing
     * it, so counts 1 and 2 retry and count 3 stops, which limits each call to three attempts. A
     * null result is reported with code 1000.
     */
    private boolean shouldRetry(int actionType, int retryCount, VivoSecurityKeyResult result) {
        if (result != null) {
            ActionReporter.reportAction(this.state, retryCount, actionType, result.resultCode);

            if (result.resultCode == 0) {
                return false;
            } else {
                SecurityLogger.logError(TAG, this.state,
                        "Actiontype " + ActionReporter.getActionName(actionType) + "error: " + result.resultCode);
                return retryCount < 3;
            }
        } else {
            ActionReporter.reportAction(this.state, retryCount, actionType, 1000);
            SecurityLogger.logError(TAG, this.state,
                    "Actiontype " + ActionReporter.getActionName(actionType) + "return null");
            return retryCount < 3;
        }
    }

    @Override
    public final boolean isKeyVersionSupported(int level) throws SecurityKeyException {
        // Sets the level and mode, then re-syncs. Level 1 starts in mode 2 so that it is tried
        // first, and any other level is used directly as the mode; syncDeviceInfo may then change
        // the mode again based on the id it receives.
        SecurityLogger.logDebug(TAG, this.state,
                "switch mode of cipher to " + level);
        this.state.setLevel(level);
        if (level == 1) {
            this.state.setMode(2);
        } else {
            this.state.setMode(level);
        }
        return initialize();
    }

    /**
     * Falls back to mode 3 only at level 1 and re-syncs. It returns false when the level forbids
     * the switch or the sync throws. The mode after the sync follows the id the key service
     * returns, so state can still end in mode 2.
     */
    private boolean switchToSoftMode() {
        SecurityLogger.logDebug(TAG, this.state,
                "internal switch mode of cipher to 3");

        if (this.state.getLevel() != 1) {
            SecurityLogger.logError(TAG, this.state, "Current mode is not auto");
            return false;
        }

        this.state.setMode(3);
        try {
            return initialize();
        } catch (SecurityKeyException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final int getLibVersion() {
        // Returns the current mode. Only at level 1 in mode 2, it first checks kinds 1, 2 and 4 in
        // order; the && chain stops at the first kind that is ready, and it falls back to mode 3
        // only when none is ready or a key error is thrown.
        try {
            if (this.state.getMode() == 2 && this.state.getLevel() == 1) {
                if (!ensureKeyReady(1) && !ensureKeyReady(2) && !ensureKeyReady(4)) {
                    switchToSoftMode();
                }
            }
        } catch (SecurityKeyException e) {
            e.printStackTrace();
            SecurityLogger.logError(TAG, this.state, "isKeyReady Fail");
            switchToSoftMode();
        }
        return this.state.getMode();
    }

    @Override
    public final int convertErrorCode(int kvMask) {
        // Runs the same readiness check as getLibVersion for a single kind. It returns that kind's
        // version byte from state rather than an error code, and the byte may be zero.
        try {
            if (this.state.getMode() == 2 && this.state.getLevel() == 1) {
                if (!ensureKeyReady(kvMask)) {
                    switchToSoftMode();
                }
            }
        } catch (SecurityKeyException e) {
            e.printStackTrace();
            SecurityLogger.logError(TAG, this.state, "isKeyReady Fail");
            switchToSoftMode();
        }
        return this.state.getFlagByte(kvMask);
    }

    /**
     * A failure leads to the soft fallback only in mode 2, and only for a negative key-service
     * code or a code in isRetryableError's set.
     */
    private boolean needsRecovery(int code) {
        if (this.state.getMode() != 2) {
            return false;
        }
        return code < 0 || isRetryableError(code);
    }

    /**
     * Queries ids in up to three passes through shouldRetry. Each pass reads the mode-3 reply,
     * whose key version goes to teeKeyVersion, and the mode-2 reply, whose key version goes to
     * softKeyVersion. A non-empty mode-2 id also sets teeSupported and the state tag.
     */
    private boolean syncDeviceInfo() throws SecurityKeyException {

        SecurityLogger.logError(TAG, this.state, "sync device information");

        int i = 0;
        VivoSecurityKeyResult result;

        do {
            result = this.state.getKeyService().getUniqueId(3);

            if (result != null) {
                teeKeyVersion = result.keyVersion;
            }

            VivoSecurityKeyResult softResult =
                    this.state.getKeyService().getUniqueId(2);
            if (softResult != null) {
                softKeyVersion = softResult.keyVersion;
                if (!TextUtils.isEmpty(softResult.uniqueId)) {
                    teeSupported = true;
                    this.state.setTag(softResult.uniqueId);
                }
            }

            // Chooses the reply that decides the sync: the mode-2 reply in mode 2, the mode-3
            // reply in mode 3 when it is non-null, and otherwise a fresh query with the current
            // mode.
            if (this.state.getMode() == 2 && softResult != null) {
                result = softResult;
            } else if (this.state.getMode() != 3 || result == null) {
                result = this.state.getKeyService().getUniqueId(this.state.getMode());
            }

            // At level 1, a negative or retryable code in mode 2 drops the state to mode 3 before
            // shouldRetry decides on another pass, so later passes query in mode 3.
            if (this.state.getLevel() == 1 && result != null && needsRecovery(result.resultCode)) {
                this.state.setMode(3);
            }

            i++;
        } while (shouldRetry(21310, i, result));

        // A null or non-zero final reply aborts initialization. A successful reply sets the mode
        // from the id: the literal "0000" selects mode 3 and any other id selects mode 2.
        if (result == null) {
            SecurityLogger.logError(TAG, this.state, "Get device information return null");
            throw new SecurityKeyException("init failed!", 1000);

        } else if (result.resultCode != 0) {
            SecurityLogger.logError(TAG, this.state, "Get device information error: " + result.resultCode);
            throw new SecurityKeyException("init failed!", result.resultCode);

        } else {
            if (result.uniqueId.equals("0000")) {
                this.state.setMode(3);
            } else {
                this.state.setMode(2);
            }
        }

        // The id is stored in the slot that getVersion returns and getUniqueId checks. For the
        // "0000" id, the device unique id replaces it when that id is non-empty.
        this.state.setPackageName(result.uniqueId);

        if (result.uniqueId.equals("0000")) {
            String deviceUniqueId = this.state.getKeyService().getDeviceUniqueId();
            if (deviceUniqueId != null && !TextUtils.isEmpty(deviceUniqueId)) {
                this.state.setPackageName(deviceUniqueId);
            }
        }

        // The packed versions of the chosen reply become the state flags that getFlagByte reads
        // per kind.
        this.state.setFlags(result.keyVersion);

        // On API level 27 the public key hash comes from the key service directly; on other levels
        // it is encoded from the reply with Codec. The value is sent as "pkh" by getUniqueId.
        if (Build.VERSION.SDK_INT == 27) {
            String publicKeyHash = this.state.getKeyService().getPublicKeyHash();
            this.state.setProcessName(publicKeyHash);
        } else {
            this.state.setProcessName(Codec.encode(result.publicKeyHash));
        }

        // The key tag, stored as the hash value, is the package name in mode 2 and buildKeyTag's
        // prefixed name otherwise. The encrypt, RSA-encrypt and sign outputs carry this tag.
        String keyTag;
        if (this.state.getMode() == 2) {
            keyTag = this.state.getFullName();
        } else {
            keyTag = buildKeyTag();
        }

        this.state.setHashValue(keyTag);

        return true;
    }

    @Override
    public final String getVersion() {
        // Returns the id stored by syncDeviceInfo, or "Unknown" until an initialization has
        // succeeded.
        if (!this.initialized) {
            SecurityLogger.logError(TAG, this.state,
                    "security key cipher is not available");
            return "Unknown";
        }
        return this.state.getPackageName();
    }

    @Override
    public final boolean isSystemSecure() throws SecurityKeyException {
        // Requests all three kinds, since 7 = 1 | 2 | 4. It returns false when updateKey's gates
        // refuse and throws on a fetch or install failure.
        SecurityLogger.logInfo(TAG, this.state, "Update all key");
        return updateKey(7, false);
    }

    private byte[] fetchKeyWithRetry(int appVersion, String businessServerUrl, boolean trimCode) throws SecurityKeyException {
        // Calls requestKeyOnce up to three times. The first argument carries updateKey's key-kind
        // mask, or 0 from updateKeyFromServer, and the third argument carries the force flag. A
        // SecurityKeyException with a code outside isRetryableError stops at once. A retryable one
        // is retried, and on the third failure it sets retry count 1, which arms the 8-hour retry
        // in ensureKeyReady. Any other exception is wrapped as 0xab without a retry.
        byte[] result = null;
        long start = System.currentTimeMillis();
        for (int i = 1; i <= 3; i++) {
            try {
                result = requestKeyOnce(appVersion, businessServerUrl, trimCode);
                ActionReporter.reportAction(this.state, i, 21311, 0);
                break;
            } catch (SecurityKeyException e) {
                // The reported mode flag is 0 in mode 2 and 1 otherwise.
                ActionReporter.reportActionWithMode(
                        this.state.getContext(),
                        this.state.getMode() == 2 ? 0 : 1,
                        i,
                        21311,
                        e.getErrorCode());
                SecurityLogger.logError(TAG, this.state,
                        "update key network occur exception:" + e.getErrorCode());

                if (!isRetryableError(e.getErrorCode()) || i == 3) {
                    if (isRetryableError(e.getErrorCode())) {
                        this.state.setRetryCount(1);
                    }
                    throw e;
                }
            } catch (Exception e) {
                ActionReporter.reportAction(this.state, i, 21311, 1000);
                SecurityLogger.logError(TAG, this.state,
                        "update key network occur exception:" + e.getMessage());
                e.printStackTrace();
                throw new SecurityKeyException("update key fail", 0x000000ab);
            }
        }

        SecurityLogger.logDebug(TAG, this.state,
                "Get key from server consume time: " + (System.currentTimeMillis() - start));

        if (result != null) {
            return result;
        } else {
            SecurityLogger.logError(TAG, this.state,
                    "update key network keyData is null");
            throw new SecurityKeyException("update key fail", 0x000000ac);
        }
    }

    private byte[] requestKeyOnce(int appVersion, String businessServerUrl, boolean forceUpdate) throws SecurityKeyException {
        // Runs one KeyFetchTask on a new thread and waits at most 3000 ms. A timeout cancels the
        // task with interruption and throws 0xa1, which isRetryableError accepts, so
        // fetchKeyWithRetry tries again. Other wait failures, a null result, a failed result
        // without its own exception, and null keys each throw 1000 (0x3e8). A failed result that
        // carries an exception rethrows that exception unchanged.
        KeyFetchTask task = new KeyFetchTask(
                this.state,
                appVersion,
                businessServerUrl,
                forceUpdate,
                SDKCipherConfig.cacheUpdateKeyResponse,
                SDKCipherConfig.cacheResponseMaxTime);
        FutureTask<KeyFetchResult> futureTask = new FutureTask<KeyFetchResult>(task);
        new Thread(futureTask).start();
        KeyFetchResult result;
        try {
            result = futureTask.get(3000, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            futureTask.cancel(true);
            SecurityLogger.logError(TAG, this.state,
                    "update key network timeout:" + e.getMessage());
            e.printStackTrace();
            throw new SecurityKeyException("update key time out", 0x000000a1);
        } catch (Exception e) {
            SecurityLogger.logError(TAG, this.state,
                    "update key network error:" + e.getMessage());
            e.printStackTrace();
            throw new SecurityKeyException("update key fail", 0x000003e8);
        }

        if (result == null) {
            SecurityLogger.logError(TAG, this.state,
                    "update key network return null");
            throw new SecurityKeyException("update key fail", 0x000003e8);

        } else if (!result.isSuccess()) {
            if (result.getException() != null) {
                SecurityLogger.logError(TAG, this.state,
                        "update key network occur exception");
                throw result.getException();
            } else {
                SecurityLogger.logError(TAG, this.state,
                        "update key network occur unkown error");
                throw new SecurityKeyException("update key fail", 0x000003e8);
            }
        } else if (result.getKeys() == null) {
            SecurityLogger.logError(TAG, this.state,
                    "update key network keys is null");
            throw new SecurityKeyException("update key fail", 0x000003e8);
        }
        return result.getKeys();
    }

    private synchronized boolean updateKey(int flag, boolean forceUpdate) throws SecurityKeyException {
        // Synchronized on the instance together with ensureKeyReady. It returns false without a
        // network call when KeyFetchTask.isUpdateAllowed refuses this context or the sync found no
        // mode-2 id. Otherwise it fetches the requested kinds and installs them, throwing on
        // failure.
        SecurityLogger.logDebug(TAG, this.state,
                "Update key " + flag + ", autoUpdateKey " + autoUpdateKey);

        if (!KeyFetchTask.isUpdateAllowed(this.state.getContext())) {
            SecurityLogger.logError(TAG, this.state,
                    "Not Allowed to Update key from F machine");
            return false;
        }
        if (!teeSupported) {
            SecurityLogger.logError(TAG, this.state,
                    "Update key fail: device is not supported tee");
            return false;
        }

        byte[] data = fetchKeyWithRetry(flag, null, forceUpdate);
        return updateKeyV2(data);
    }

    /**
     * encrypt data by default security key
     *
     * @param input data which need to encrypt by security key
     * @return encrypted data
     */
    @Override
    public final byte[] encryptData(byte[] input) throws SecurityKeyException {
        // Encrypts with the current mode and key tag. On failure, when needsRecovery and
        // switchToSoftMode both succeed, it validates again and retries once in the new mode;
        // otherwise it rethrows the first error. Validation sits inside the try, so a failed
        // readiness or input check can also trigger the fallback.
        SecurityKeyException error = null;

        try {
            validateInput(input);
            return aesEncryptInternal(input, this.state.getMode(), this.state.getHashValue());
        } catch (SecurityKeyException e) {
            error = e;
        }

        if (needsRecovery(error.getErrorCode()) && switchToSoftMode()) {
            SecurityLogger.logWarn(TAG, this.state,
                    "Aes Encrypt Auto Switch to Soft Mode");

            validateInput(input);
            return aesEncryptInternal(input, this.state.getMode(), this.state.getHashValue());
        }

        throw error;
    }

    public final int getSoftKeyVersion(int kvMask) {
        // Returns the version byte for kind kvMask (1, 2 or 4) from the mode-2 sync reply; any
        // other mask gives 0.
        return extractByte(softKeyVersion, kvMask);
    }

    @Override
    public final byte[] encryptDataWithKey(byte[] input, String options)
            throws SecurityKeyException {
        // Validation runs outside any try here, so a bad input or an unready key throws without a
        // fallback.
        validateInput(input);

        // "cipherMode" in the options JSON overrides the current mode. Malformed JSON or a missing
        // key keeps the current mode, because both cases throw JSONException.
        int mode = this.state.getMode();
        try {
            JSONObject jo = new JSONObject(options);
            mode = jo.getInt("cipherMode");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The tag follows the chosen mode by the same rule as syncDeviceInfo, even when that mode
        // differs from the state's mode.
        String keyTag;
        if (mode == 2) {
            keyTag = this.state.getFullName();
        } else {
            keyTag = buildKeyTag();
        }

        SecurityKeyException error = null;
        try {
            return aesEncryptInternal(input, mode, keyTag);
        } catch (SecurityKeyException e) {
            error = e;
        }

        // The retry forces mode 3 and buildKeyTag's tag, regardless of the mode the re-sync left
        // in state.
        if (needsRecovery(error.getErrorCode()) && switchToSoftMode()) {
            SecurityLogger.logWarn(TAG, this.state,
                    "Aes Encrypt Auto Switch to Soft Mode");
            return aesEncryptInternal(input, 3, buildKeyTag());
        }

        throw error;
    }

    private void validateInput(byte[] input) throws SecurityKeyException {
        // Holds the checks for AES encryption: kind 1 must be ready, then the call waits until at
        // least 20 ms have passed since the last AES operation finished. Example: last finish at
        // 1000 and now 1012 gives an 8 ms sleep. The now > start test skips the wait when the
        // clock reads at or before the stored time. Input must then be non-null and at most 204800
        // bytes (200 KiB).
        long now = System.currentTimeMillis();

        if (!ensureKeyReady(1)) {
            SecurityLogger.logError(TAG, this.state,
                    "security key cipher is not available");
            throw new SecurityKeyException("not available!", 0x00000065);

        } else if (now > this.state.getStartTime()
                && now - this.state.getStartTime() < 20) {
            try {
                Thread.sleep(20 - (now - this.state.getStartTime()));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (input == null) {
            SecurityLogger.logError(TAG, this.state,
                    "aesEncrypt input data is null");
            throw new SecurityKeyException("invalid input params!", 0x00000066);

        } else if (input.length > 204800) {
            SecurityLogger.logError(TAG, this.state,
                    "aesEncrypt input data length " + input.length + " max length:204800");
            throw new SecurityKeyException("input length > 200k", 0x00000078);
        }
    }

    private byte[] aesEncryptInternal(byte[] input, int mode, String hashValue)
            throws SecurityKeyException {
        // Calls the key-service encrypt up to three times and validates the reply. It wraps the
        // output in a CipherPackage with the given tag, the reply's key version and type 5, the
        // only type decryptData accepts. It stores the finish time for the 20 ms spacing.
        long start = System.currentTimeMillis();

        VivoSecurityKeyResult result;
        int i = 0;
        do {
            result = this.state.getKeyService().encrypt(mode, input);
            i++;
        } while (shouldRetry(21312, i, result));

        if (result == null) {
            SecurityLogger.logError(TAG, this.state,
                    "aesEncrypt result is null");
            throw new SecurityKeyException("aes encrypt error", 0x000003e8);

        } else if (result.resultCode != 0) {
            SecurityLogger.logError(TAG, this.state,
                    "aesEncrypt error: " + result.resultCode);
            throw new SecurityKeyException("aes encrypt error", result.resultCode);

        } else if (result.operateData == null) {
            SecurityLogger.logError(TAG, this.state,
                    "aesEncrypt operateData is null ");
            throw new SecurityKeyException("aes encrypt error", 0x000003e8);

        }

        CipherPackage pack = new CipherPackage(hashValue, result.keyVersion, 5, result.operateData);
        byte[] output = pack.toBytes();

        SecurityLogger.logDebug(TAG, this.state,
                "aesEncrypt consume time: " + (System.currentTimeMillis() - start));

        this.state.setStartTime(System.currentTimeMillis());
        return output;
    }

    /**
     * decrypt data by default security key
     *
     * @param input data which need to decrypt by security key
     * @return data after decrypted
     */
    @Override
    public final byte[] decryptData(byte[] input) throws SecurityKeyException {
        // The null check runs before the readiness check, the reverse of the encryption order; the
        // same 20 ms spacing after the last AES operation applies.
        long now = System.currentTimeMillis();
        byte[] realInput = input;

        if (realInput == null) {
            SecurityLogger.logError(TAG, this.state,
                    "aesDecrypt input data is null");
            throw new SecurityKeyException("invalid input params!", 0x00000066);
        } else if (!ensureKeyReady(1)) {
            SecurityLogger.logError(TAG, this.state,
                    "security key cipher is not available");
            throw new SecurityKeyException("not available!", 0x00000065);
        } else {
            if (now > this.state.getStartTime()
                    && now - this.state.getStartTime() < 20) {
                try {
                    Thread.sleep(20 - (now - this.state.getStartTime()));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // Ciphertext may be 16 bytes longer than the 204800-byte plaintext limit, so the limit
        // here is 204816.
        CipherPackage pack = CipherPackage.parse(realInput);
        if (pack.getData().length > 204816) {
            SecurityLogger.logError(TAG, this.state,
                    "aesDecrypt input data length " + pack.getData().length
                            + " max length:204816");
            throw new SecurityKeyException("input length > 200k + 16", 0x00000079);
        }

        // For packages made in mode 2, a version mismatch may fetch a matching key from the server
        // before decrypting.
        checkKeyVersion(pack, 1, "aesDecrypt");

        if (5 != pack.getEncryptType()) {
            SecurityLogger.logError(TAG, this.state,
                    "aesDecrypt decrypt type " + pack.getEncryptType() + " is not supported");
            throw new SecurityKeyException("encrypt type of data is not supported", 0x0000009a);
        }

        VivoSecurityKeyResult result;
        int i = 0;
        do {
            // Decrypts with the mode and key version recorded in the package, not with the
            // cipher's current mode.
            result = this.state.getKeyService().decrypt(pack.getMode(), pack.getKeyVersion(), pack.getData());
            i++;
        } while (shouldRetry(21313, i, result));

        if (result == null) {
            SecurityLogger.logError(TAG, this.state,
                    "aesDecrypt result is null");
            throw new SecurityKeyException("aes decrypt error", 0x000003e8);

        } else if (result.resultCode != 0) {
            // logSecurityError adds environment details when the code signals a key-version
            // mismatch.
            logSecurityError(result, pack, 1, "aesDecrypt");
            throw new SecurityKeyException("aes decrypt error", result.resultCode);

        } else if (result.operateData == null) {
            SecurityLogger.logError(TAG, this.state,
                    "aesDecrypt operateData is null");
            throw new SecurityKeyException("aes decrypt error", 0x000003e8);
        }

        byte[] output = result.operateData;

        SecurityLogger.logDebug(TAG, this.state,
                "aesDecrypt consume time: " + (System.currentTimeMillis() - now));
        this.state.setStartTime(System.currentTimeMillis());
        return output;
    }

    @Override
    public final byte[] signData(byte[] input) throws SecurityKeyException {
        // Runs the RSA-encryption path, rsaEncryptInternal, with the current mode and key tag, and
        // on a recoverable failure falls back once as encryptData does.
        SecurityKeyException error = null;

        try {
            return rsaEncryptInternal(input, this.state.getMode(), this.state.getHashValue());
        } catch (SecurityKeyException e) {
            error = e;
        }

        if (needsRecovery(error.getErrorCode()) && switchToSoftMode()) {
            SecurityLogger.logWarn(TAG, this.state,
                    "rsa Encrypt Auto Switch to Soft Mode");
            return rsaEncryptInternal(input, this.state.getMode(), this.state.getHashValue());
        }
        throw error;
    }

    @Override
    public final byte[] decryptDataWithKey(byte[] input, String options)
            throws SecurityKeyException {
        // Runs rsaEncryptInternal with the mode from the options' "cipherMode", or the current
        // mode when it is absent; the fallback forces mode 3 and buildKeyTag's tag.
        int mode = this.state.getMode();
        try {
            JSONObject jo = new JSONObject(options);
            mode = jo.getInt("cipherMode");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String keyTag;
        if (mode == 2) {
            keyTag = this.state.getFullName();
        } else {
            keyTag = buildKeyTag();
        }

        SecurityKeyException error = null;
        try {
            return rsaEncryptInternal(input, mode, keyTag);
        } catch (SecurityKeyException e) {
            error = e;
        }

        if (needsRecovery(error.getErrorCode()) && switchToSoftMode()) {
            SecurityLogger.logWarn(TAG, this.state,
                    "rsa Encrypt Auto Switch to Soft Mode");
            return rsaEncryptInternal(input, 3, buildKeyTag());
        }

        throw error;
    }

    private byte[] rsaEncryptInternal(byte[] input, int mode, String keyTag) throws SecurityKeyException {
        // Input must be non-null and at most 245 bytes, and kind 4 must be ready. The output
        // package has type 7, one of the two types encryptRsaData accepts. Unlike the AES paths,
        // no 20 ms spacing or start-time update applies.
        long now = System.currentTimeMillis();

        if (input == null) {
            SecurityLogger.logError(TAG, this.state,
                    "rsaEncrypt input data is null");
            throw new SecurityKeyException("invalid input params!", 0x00000066);

        } else if (input.length > 245) {
            SecurityLogger.logError(TAG, this.state,
                    "rsaEncrypt input data length:" + input.length + "max length:245");
            throw new SecurityKeyException("input length > 245", 0x00000082);

        } else if (!ensureKeyReady(4)) {
            SecurityLogger.logError(TAG, this.state,
                    "security key cipher is not available");
            throw new SecurityKeyException("not available!", 0x00000065);
        }

        VivoSecurityKeyResult result;
        int i = 0;
        do {
            result = this.state.getKeyService().encryptRsa(mode, input);
            i++;
        } while (shouldRetry(21314, i, result));

        if (result == null) {
            SecurityLogger.logError(TAG, this.state,
                    "rsaEncrypt result is null");
            throw new SecurityKeyException("rsa encrypt error", 0x000003e8);

        } else if (result.resultCode != 0) {
            SecurityLogger.logError(TAG, this.state,
                    "rsaEncrypt error:" + result.resultCode);
            throw new SecurityKeyException("rsa encrypt error", result.resultCode);

        } else if (result.operateData == null) {
            SecurityLogger.logError(TAG, this.state,
                    "rsaEncrypt operateData is null");
            throw new SecurityKeyException("rsa encrypt error", 0x000003e8);
        }

        CipherPackage pack = new CipherPackage(keyTag, result.keyVersion, 7, result.operateData);
        byte[] output = pack.toBytes();

        SecurityLogger.logDebug(TAG, this.state,
                "rsaEncrypt consume time: " + (System.currentTimeMillis() - now));

        return output;
    }

    @Override
    public final byte[] encryptRsaData(byte[] input) throws SecurityKeyException {
        // Performs RSA decryption with kind 2, while rsaEncryptInternal checks kind 4. The
        // packaged data may be at most 256 bytes, the version is checked for kind 2, and the type
        // must be 6 or 7. The key service receives the package's own mode and key version.
        long now = System.currentTimeMillis();
        byte[] realInput = input;

        if (realInput == null) {
            SecurityLogger.logError(TAG, this.state,
                    "rsaDecrypt input data is null");
            throw new SecurityKeyException("invalid input params!", 0x00000066);

        } else if (!ensureKeyReady(2)) {
            SecurityLogger.logError(TAG, this.state,
                    "security key cipher is not available");
            throw new SecurityKeyException("not available!", 0x00000065);
        }

        CipherPackage pack = CipherPackage.parse(realInput);
        if (pack.getData().length > 256) {
            SecurityLogger.logError(TAG, this.state,
                    "rsaDecrypt input data length:" + pack.getData().length
                            + " max length:256");
            throw new SecurityKeyException("input length > 256", 0x00000083);
        }

        checkKeyVersion(pack, 2, "rsaDecrypt");

        if (6 != pack.getEncryptType() && 7 != pack.getEncryptType()) {
            SecurityLogger.logError(TAG, this.state,
                    "rsaDecrypt decrypt type " + pack.getEncryptType() + " is not supported");
            throw new SecurityKeyException("encrypt type of data is not supported", 0x0000009a);
        }

        VivoSecurityKeyResult result;
        int i = 0;
        do {
            result = this.state.getKeyService().decryptRsa(pack.getMode(), pack.getKeyVersion(), pack.getData());
            i++;
        } while (shouldRetry(21315, i, result));

        if (result == null) {
            SecurityLogger.logError(TAG, this.state,
                    "rsaDecrypt result is null");
            throw new SecurityKeyException("rsa decrypt error", 0x000003e8);

        } else if (result.resultCode != 0) {
            logSecurityError(result, pack, 2, "rsaDecrypt");
            throw new SecurityKeyException("rsa decrypt error", result.resultCode);

        } else if (result.operateData == null) {
            SecurityLogger.logError(TAG, this.state,
                    "rsaDecrypt operateData is null");
            throw new SecurityKeyException("rsa decrypt error", 0x000003e8);
        }

        byte[] output = result.operateData;

        SecurityLogger.logDebug(TAG, this.state,
                "rsaDecrypt consume time: " + (System.currentTimeMillis() - now));
        return output;
    }

    @Override
    public final byte[] decryptRsaData(byte[] input) throws SecurityKeyException {
        // Produces a signature through signInternal with the current mode and key tag, falling
        // back once to mode 3 on a recoverable error.
        SecurityKeyException error = null;

        try {
            return signInternal(input, this.state.getMode(), this.state.getHashValue());
        } catch (SecurityKeyException e) {
            error = e;
        }

        if (needsRecovery(error.getErrorCode()) && switchToSoftMode()) {
            SecurityLogger.logWarn(TAG, this.state,
                    "Sign Auto Switch to Soft Mode");
            return signInternal(input, this.state.getMode(), this.state.getHashValue());
        }
        throw error;
    }

    @Override
    public final byte[] signDataWithKey(byte[] input, String options)
            throws SecurityKeyException {
        // Signs with the mode from the options' "cipherMode", or the current mode when it is
        // absent; the fallback forces mode 3 and buildKeyTag's tag.
        int mode = this.state.getMode();
        try {
            JSONObject jo = new JSONObject(options);
            mode = jo.getInt("cipherMode");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String keyTag;
        if (mode == 2) {
            keyTag = this.state.getFullName();
        } else {
            keyTag = buildKeyTag();
        }

        SecurityKeyException error = null;
        try {
            return signInternal(input, mode, keyTag);
        } catch (SecurityKeyException e) {
            error = e;
        }

        if (needsRecovery(error.getErrorCode()) && switchToSoftMode()) {
            SecurityLogger.logWarn(TAG, this.state,
                    "Sign Auto Switch to Soft Mode");
            return signInternal(input, 3, buildKeyTag());
        }

        throw error;
    }

    private String buildKeyTag() {
        // Chooses the prefix from the low byte of teeKeyVersion: a value of 2 or more gives the
        // "_v2" prefix, and 0 or 1 gives the plain prefix.
        if (extractByte(teeKeyVersion, 1) >= 2) {
            return "jnisgmain_v2@" + this.state.getFullName();
        }
        return "jnisgmain@" + this.state.getFullName();
    }

    private byte[] signInternal(byte[] input, int mode, String keyTag) throws SecurityKeyException {
        // Input must be non-null and at most 204800 bytes, and kind 2 must be ready. The output
        // package has type 9, which verifySign accepts.
        long now = System.currentTimeMillis();

        if (input == null) {
            SecurityLogger.logError(TAG, this.state,
                    "sign input data is null");
            throw new SecurityKeyException("invalid input params!", 0x00000066);

        } else if (input.length > 204800) {
            SecurityLogger.logError(TAG, this.state,
                    "sign input data length " + input.length + " max length:204800");
            throw new SecurityKeyException("input length > 200k", 0x0000008c);
            
        } else if (!ensureKeyReady(2)) {
            SecurityLogger.logError(TAG, this.state,
                    "security key cipher is not available");
            throw new SecurityKeyException("not available!", 0x00000065);
        }

        VivoSecurityKeyResult result;
        int i = 0;
        do {
            result = this.state.getKeyService().sign(mode, input);
            i++;
        } while (shouldRetry(21316, i, result));

        if (result == null) {
            SecurityLogger.logError(TAG, this.state,
                    "sign result is null");
            throw new SecurityKeyException("sk sign error:", 0x000003e8);

        } else if (result.resultCode != 0) {
            SecurityLogger.logError(TAG, this.state,
                    "sign error: " + result.resultCode);
            throw new SecurityKeyException("sk sign error:", result.resultCode);

        } else if (result.operateData == null) {
            SecurityLogger.logError(TAG, this.state,
                    "sign operateData is null");
            throw new SecurityKeyException("sk sign error:", 0x000003e8);
        }

        CipherPackage pack = new CipherPackage(keyTag, result.keyVersion, 9, result.operateData);
        byte[] output = pack.toBytes();

        SecurityLogger.logDebug(TAG, this.state,
                "sign consume time: " + (System.currentTimeMillis() - now));

        return output;
    }

    @Override
    public final boolean verifySign(byte[] input, byte[] sign) throws SecurityKeyException {
        // Both arrays must be non-null, the data at most 204800 bytes and kind 4 ready. The
        // signature package's data must be exactly 256 bytes and its type 9 or 10. The method
        // returns true or throws; it has no false result.
        long now = System.currentTimeMillis();

        if (input == null || sign == null) {
            SecurityLogger.logError(TAG, this.state,
                    "signatureVerify input data is null");
            throw new SecurityKeyException("invalid input params!", 0x00000066);

        } else if (input.length > 204800) {
            SecurityLogger.logError(TAG, this.state,
                    "signatureVerify input data length " + input.length + " max length:204800");
            throw new SecurityKeyException("input length > 200k", 0x0000008d);

        } else if (!ensureKeyReady(4)) {
            SecurityLogger.logError(TAG, this.state,
                    "security key cipher is not available");
            throw new SecurityKeyException("not available!", 0x00000065);
        }

        CipherPackage pack = CipherPackage.parse(sign);
        if (pack.getData().length != 256) {
            SecurityLogger.logError(TAG, this.state,
                    "signatureVerify length: " + pack.getData().length + " must equals 256");
            throw new SecurityKeyException("sign length != 256", 0x0000008e);
        }
        checkKeyVersion(pack, 4, "signatureVerify");

        if (10 != pack.getEncryptType() && 9 != pack.getEncryptType()) {
            SecurityLogger.logError(TAG, this.state,
                    "signatureVerify decrypt type " + pack.getEncryptType() + "is not supported");
            throw new SecurityKeyException("encrypt type of data is not supported", 0x0000009a);
        }

        // verify input: signed data followed by the signature
        byte[] concatData = new byte[input.length + pack.getData().length];
        System.arraycopy(input, 0, concatData, 0, input.length);
        System.arraycopy(pack.getData(), 0, concatData, input.length, pack.getData().length);

        VivoSecurityKeyResult result;
        int i = 0;
        do {
            // Verifies the concatenated buffer with the signature package's own mode and key
            // version.
            result = this.state.getKeyService().verify(pack.getMode(), pack.getKeyVersion(), concatData);
            i++;
        } while (shouldRetry(21317, i, result));

        if (result == null) {
            SecurityLogger.logError(TAG, this.state,
                    "signatureVerify result is null");
            throw new SecurityKeyException("unknown error!", 0x000003e8);

        } else if (result.resultCode != 0) {
            logSecurityError(result, pack, 4, "signatureVerify");
            throw new SecurityKeyException("sign verify error ", result.resultCode);
        }

        SecurityLogger.logDebug(TAG, this.state,
                "signatureVerify consume time: " + (System.currentTimeMillis() - now));
        return true;
    }

    @Override
    public final byte[] readStorageFile(int n) throws SecurityKeyException {
        // Exports key n only in mode 2, after kind 1 is ready. Result codes -16 and -26 are logged
        // but not thrown, so the method returns null for them; other non-zero codes throw.
        long now = System.currentTimeMillis();

        if (!ensureKeyReady(1)) {
            SecurityLogger.logError(TAG, this.state,
                    "security key cipher is not available");
            throw new SecurityKeyException("not available!", 0x00000065);

        } else if (this.state.getMode() != 2) {
            SecurityLogger.logError(TAG, this.state,
                    "Not support key exported");
            throw new SecurityKeyException("not available!", 0x00000065);
        }

        byte[] output = null;

        VivoSecurityKeyResult result;
        int i = 0;
        do {
            result = this.state.getKeyService().exportKey(this.state.getMode(), n);
            i++;
        } while (shouldRetry(21319, i, result));

        if (result == null) {
            SecurityLogger.logError(TAG, this.state,
                    "exportKey result is null");
            throw new SecurityKeyException("security storage read error", 0x000003e8);

        } else if (result.resultCode == 0) {
            if (result.operateData == null) {
                SecurityLogger.logError(TAG, this.state,
                        "exportKey operateData is null");
                throw new SecurityKeyException("security storage read error", 0x000003e8);

            }
            output = result.operateData;

        } else {
            SecurityLogger.logError(TAG, this.state,
                    "exportKey error: " + result.resultCode);

            if (result.resultCode != -16 && result.resultCode != -26) {
                throw new SecurityKeyException("security storage read error", result.resultCode);
            }
        }

        SecurityLogger.logInfo(TAG, this.state,
                "exportKey consume time: " + (System.currentTimeMillis() - now));
        return output;
    }

    @Override
    public final byte[] getKeyByType(int n) throws SecurityKeyException {
        // Builds a header-only package for type n with the current key tag and a version byte.
        // Type 5 uses kind 1, types 6 and 10 use kind 2, and any other type uses
        // convertErrorCode(0). convertErrorCode may run readiness checks and a mode switch first.
        int keyVersion;
        switch (n) {
            case 5:
                keyVersion = convertErrorCode(1);
                break;
            case 6:
            case 10:
                keyVersion = convertErrorCode(2);
                break;
            default:
                keyVersion = convertErrorCode(0);
                break;
        }

        CipherPackage pack = new CipherPackage(this.state.getHashValue(), keyVersion, n, null);
        return pack.toHeaderBytes();
    }

    private void checkKeyVersion(CipherPackage pack, int kvMask, String logTag)
            throws SecurityKeyException {

        // Checks only packages made in mode 2, against that kind's byte of softKeyVersion. On a
        // mismatch with autoUpdateKey off, it throws 0x99 at once. Otherwise it forces a server
        // update of just that kind, whose install re-syncs softKeyVersion, and compares again. It
        // throws 0x9b if the update is refused and 0x99 if the versions still differ.
        if (pack.getMode() != 2) {
            return;
        }

        if (pack.getMode() == 2 && pack.getKeyVersion() != extractByte(softKeyVersion, kvMask)) {
            SecurityLogger.logWarn(TAG,
                    this.state, logTag + " key version is not match current:" + this.state.getFlagByte(kvMask) + " target:" + pack.getKeyVersion());
            SecurityLogger.logWarn(TAG, this.state,
                            logTag + " Please check env info. machine's env:" + CipherPackage
                                    .describeEnv(this.state.getFlagByte(kvMask)) + ". but cipher's env:" + CipherPackage
                                    .describeEnv(pack.getKeyVersion()));

            if (!isInitialized()) {
                throw new SecurityKeyException("security key not match", 0x00000099);
            }

            if (!updateKey(kvMask, true)) {
                SecurityLogger.logError(TAG, this.state,
                        logTag + " update key fail");
                throw new SecurityKeyException("update key fail", 0x0000009b);
            }

            int needed = extractByte(softKeyVersion, kvMask);
            if (pack.getKeyVersion() != needed) {
                SecurityLogger
                        .logError(TAG, this.state, logTag + " key version still not match after sync key with server");
                throw new SecurityKeyException("security key not match", 0x00000099);
            }
        }
    }

    private void logSecurityError(VivoSecurityKeyResult result, CipherPackage pack, int kvMask,
            String logTag) {
        // Builds one error log line. Only for codes accepted by
        // SecurityKeyException.keyVersionNotMatched does it append describeKeyState and the
        // package text. describeKeyState calls convertErrorCode and getLibVersion, which can run
        // readiness checks and mode switches while logging.
        if (result == null) {
            return;
        }
        int error = result.resultCode;
        StringBuilder logs = new StringBuilder(logTag);
        logs.append(" error: ").append(error);

        if (SecurityKeyException.keyVersionNotMatched(error)) {
            logs.append(" Please check env info ")
                    .append(describeKeyState(kvMask));
            if (pack != null) {
                logs.append(pack.toString());
            }
        }
        SecurityLogger.logError(TAG, this.state, logs.toString());
    }

    private boolean updateKeyV2(byte[] data) throws SecurityKeyException {
        // Installs key data through the key service in mode 2 with keyType, making up to three
        // attempts. A non-zero code sets retry count 2, which stops ensureKeyReady's 8-hour retry,
        // and then throws. On success it re-runs syncDeviceInfo so the version fields and state
        // flags reflect the new keys, and that sync can also throw.
        long now = System.currentTimeMillis();

        VivoSecurityKeyResult result;
        int i = 0;
        do {
            result = this.state.getKeyService().update(2, this.keyType, data);
            i++;
        } while (shouldRetry(21311, i, result));

        if (result == null) {
            SecurityLogger.logError(TAG, this.state,
                    "updateKeyV2 return null");
            throw new SecurityKeyException("update key fail", 0x000003e8);

        } else if (result.resultCode != 0) {
            SecurityLogger.logError(TAG, this.state,
                    "updateKeyV2 error: " + result.resultCode);
            this.state.setRetryCount(2);
            throw new SecurityKeyException("update key fail", result.resultCode);
        }

        syncDeviceInfo();

        SecurityLogger.logDebug(TAG, this.state,
                "Save Key consume time: " + (System.currentTimeMillis() - now));
        return true;
    }

    @Override
    public final boolean initKey(String data) throws SecurityKeyException {
        // Returns false for null or empty text. Otherwise it decodes the text with Codec and
        // installs the bytes without the isUpdateAllowed and teeSupported gates that updateKey
        // applies.
        if (TextUtils.isEmpty(data)) {
            return false;
        }

        byte[] decode = Codec.decode(data);
        return updateKeyV2(decode);
    }

    @Override
    public final String getUniqueId() throws SecurityKeyException {
        // Works only when getLibVersion, after its readiness checks, reports mode 2; otherwise it
        // throws 0x98.
        if (2 != getLibVersion()) {
            throw new SecurityKeyException("operate mode not match", 0x00000098);
        }

        // Returns null and logs the values when the stored id, key tag or hash is empty, or when
        // keyType lies outside 1..7.
        if (TextUtils.isEmpty(this.state.getPackageName())
                || TextUtils.isEmpty(this.state.getHashValue())
                || !(this.keyType > 0 && this.keyType <= 7)
                || TextUtils.isEmpty(this.state.getProcessName())) {
            SecurityLogger.logError(TAG, this.state,
                    "Request(update key) params: uniqueId=" + this.state.getPackageName() + ";packageName=" + this.state
                            .getHashValue() + ";keyType=" + this.keyType + ";appSignHash=" + this.state
                            .getProcessName());
            return null;
        }

        // Builds a form-encoded query from uid (the state tag), kt (the package name), ktp
        // (keyType) and pkh (the hash). HashMap iteration decides the parameter order, which is
        // unspecified. Each value is URL-encoded as UTF-8 and the trailing '&' is removed. A null
        // value makes URLEncoder.encode throw, and the catch turns that into a null return.
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", this.state.getTag());
        params.put("kt", this.state.getFullName());
        params.put("ktp", String.valueOf(this.keyType));
        params.put("pkh", this.state.getProcessName());

        String data;
        StringBuffer sb = new StringBuffer();
        try {
             for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getKey()).append("=")
                        .append(URLEncoder.encode(entry.getValue(), "utf-8")).append("&");
            }
            sb.deleteCharAt(sb.length() - 1);
            data = sb.toString();
        } catch (Exception e) {
            SecurityLogger.logError(TAG, this.state,
                     "Build request data error: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * set if auto update key when key is not ready
     */
    @Override
    public final boolean setDebugEnabled(boolean enabled) {
        // Sets autoUpdateKey and returns the new value. ensureKeyReady and checkKeyVersion read it
        // through isInitialized to decide whether keys may be fetched.
        SecurityLogger.logDebug(TAG, this.state,
                "setAutoUpdateKey  " + enabled);
        this.autoUpdateKey = enabled;
        return enabled;
    }

    /**
     * check if keys are updated automatically when not ready
     *
     * @return auto update key status
     */
    @Override
    public final boolean isInitialized() {
        // Returns autoUpdateKey, not the initialized field.
        return this.autoUpdateKey;
    }

    public static boolean isPlatformAvailable() {
        // Caches the class lookup in platformCheckResult. The check is not synchronized, so
        // concurrent first calls may each perform the lookup; each then stores the same answer.
        if (platformCheckResult != -1) {
            return (platformCheckResult == 1);
        }

        boolean ret = hasPlatformClass();
        if (ret) {
            platformCheckResult = 1;
        } else {
            platformCheckResult = 0;
        }
        return ret;
    }

    private static boolean hasPlatformClass() {
        // Loading the class by name proves availability; any exception counts as unavailable and
        // is only logged.
        try {
            Class.forName("com.vivo.services.cipher.SecurityKeyCipher");
            return true;
        } catch (Exception e) {
            SecurityLogger.logError(TAG,
                    "PlatformCipher Exception:" + e.getMessage());
        }
        return false;
    }

    @Override
    public final String getErrorMessage() {
        // Returns the key tag that syncDeviceInfo stored.
        return this.state.getHashValue();
    }

    private String describeKeyState(int kvMask) {
        // Formats the kind, its version byte and the mode for error logs; mode 2 also gets
        // environment text from CipherPackage.describeEnv.
        int kv = convertErrorCode(kvMask);
        StringBuffer sb = new StringBuffer();
        sb.append("{device kt= " + kvMask + ", kv=" + kv);
        int mode = getLibVersion();
        sb.append(", mode= ").append(mode);
        if (mode == 3) {
            sb.append("-Soft");
        } else if (mode == 2) {
            sb.append("-TEE").append(", env= ").append(CipherPackage.describeEnv(convertErrorCode(kvMask)));
        }
        return sb.append("}").toString();
    }

    public final boolean updateKeyFromServer(String url) throws SecurityKeyException {
        // Fetches key data from the given URL with kind mask 0 and installs it. Unlike updateKey,
        // it checks neither KeyFetchTask.isUpdateAllowed nor teeSupported. An empty URL throws
        // 0x25a.
        if (TextUtils.isEmpty(url)) {
            SecurityLogger.logError(TAG,
                    "updateKeyFromBusinessServer url4GET is empty");
            throw new SecurityKeyException("Invalied url", 0x0000025a);
        }

        SecurityLogger.logDebug(TAG, this.state,
                "Platform.updateKeyFromBusinessServer enter");
        byte[] data = fetchKeyWithRetry(0, url, false);
        return updateKeyV2(data);
    }

    public final boolean isTeeSupported() {
        return this.teeSupported;
    }

    private static int extractByte(int data, int index) {
        // Reads one byte of a packed version int: index 1 gives the low byte, 2 gives bits 8–15,
        // and 4 gives bits 16–23, while 0 and any other index give 0. Example: 0x00030201 gives 1,
        // 2 and 3 for indexes 1, 2 and 4.
        switch (index) {
            case 0:
                break;
            case 1:
                return (data & 0x000000ff);

            case 2:
                return (data >> 8) & 0x000000ff;

            case 4:
                return (data >> 16) & 0x000000ff;
        }
        return 0;
    }

    private static boolean isRetryableError(int code) {
        // Codes in this fixed set are retried by fetchKeyWithRetry and treated by needsRecovery as
        // grounds for the soft fallback. The set includes 0xa1, the fetch timeout, 0xab, wrapped
        // unexpected fetch errors, and 0xac, null key data.
        boolean ret = false;
        switch (code) {
            case 0x000000a2:
            case 0x0000009d:
            case 0x000000a1:
            case 0x000000a3:
            case 0x0000009c:
            case 0x000000a6:
            case 0x000000a7:
            case 0x000000a4:
            case 0x000000a8:
            case 0x000000a9:
            case 0x000000aa:
            case 0x000000ab:
            case 0x000000ac:
            case 0x000000a5:
                ret = true;
        }
        return ret;
    }
}
