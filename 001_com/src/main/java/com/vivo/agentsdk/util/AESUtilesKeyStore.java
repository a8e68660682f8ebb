/*
 * Encrypts and decrypts strings with an AES-GCM key held in the Android Keystore under a fixed
 * alias. The constructor loads the keystore and creates the key if it is absent. Encrypt and
 * decrypt repeat both steps before each use, so a keystore that failed to load or a missing key is
 * retried on demand. Output is Base64 of the IV followed by ciphertext and tag, and decrypt splits
 * that layout apart. Each caught failure deletes all quick-command sync data and sets the
 * quick_command_sync_state preference to false.
 */
package com.vivo.agentsdk.util;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.DataManager;

import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import vivo.a.AgentLog;

public class AESUtilesKeyStore {
    private static final String TAG = "AESUtilesKeyStore";
    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile AESUtilesKeyStore mInstance = null;
    private KeyStore keyStore;
    private static final String KEYSTORE_PROVIDER = "AndroidKeyStore";
    private static final String KEYSTORE_ALIAS = "AndroidKeyStore";
    private static final String EN_ALGO = "GCM";
    private static final String EN_PADD = "NoPadding";
    private static final String TRANSFORMATION = KeyProperties.KEY_ALGORITHM_AES + "/" + EN_ALGO + "/" + EN_PADD;
    /**
     * Length of the IV that decrypt strips from the front of the decoded bytes; it must equal the
     * length getIV returns in encrypt, and 12 bytes is the GCM default.
     */
    private static int ivLEN = 12;

    public static AESUtilesKeyStore getInstance() {
        if (mInstance == null) {
            synchronized (AESUtilesKeyStore.class) {
                if (mInstance == null) {
                    mInstance = new AESUtilesKeyStore();
                }
            }
        }
        return mInstance;
    }

    public AESUtilesKeyStore() {
        initKeystore();
        generateKeyStore();
    }

    private void generateKeyStore() {
        try {
            // The key is made only when the alias is missing, so later calls reuse the same key
            // and earlier output stays decryptable.
            if (!keyStore.containsAlias(KEYSTORE_ALIAS)) {
                Logit.d(TAG, "generateKeyStore");
                KeyGenerator keyGenerator =
                        KeyGenerator.getInstance(
                                KeyProperties.KEY_ALGORITHM_AES, KEYSTORE_PROVIDER);
                KeyGenParameterSpec keyGenParameterSpec =
                        new KeyGenParameterSpec.Builder(
                                KEYSTORE_ALIAS,
                                KeyProperties.PURPOSE_ENCRYPT
                                        | KeyProperties.PURPOSE_DECRYPT)
                                .setBlockModes(EN_ALGO)
                                .setEncryptionPaddings(EN_PADD)
                                .build();
                keyGenerator.init(keyGenParameterSpec);
                keyGenerator.generateKey();
            }
        } catch (Exception e) {
            AgentLog.error(TAG, "generate aes keys error", e);
            DataManager.getInstance().deleteAllQuickCommandSync();
            SPUtils.putApply(
                    AgentApplication.getAppContext(),
                    "quick_command_sync_state",
                    false);
        }
    }

    private void initKeystore() {
        try {
            keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
            // A KeyStore must be loaded before containsAlias or getEntry, and the Android provider
            // takes no stream, so null is passed.
            keyStore.load(null);
        } catch (Exception e) {
            AgentLog.error(TAG, "init keystore error", e);
            DataManager.getInstance().deleteAllQuickCommandSync();
            SPUtils.putApply(
                    AgentApplication.getAppContext(),
                    "quick_command_sync_state",
                    false);
        }
    }

    public String encrypt(String text) {
        try {
            // If loading failed earlier, keyStore is null and loading is retried; if it fails
            // again, the next keyStore use throws, the catch below runs and null is returned.
            if (keyStore == null) {
                Logit.e(TAG, "encrypt keystore is null");
                initKeystore();
            }
            generateKeyStore();
            SecretKey secretKey =
                    ((KeyStore.SecretKeyEntry)
                            keyStore.getEntry(KEYSTORE_ALIAS, null))
                            .getSecretKey();
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // No IV is supplied, so the provider generates a fresh one, which is read back
            // afterwards with getIV.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            // GCM appends a 16-byte tag: "hello" (5 bytes) becomes 21 bytes, adding the 12-byte IV
            // gives 33, and Base64 turns that into 44 characters.
            byte[] encodeInBytes = cipher.doFinal(text.getBytes("UTF-8"));
            byte[] ivBytes = cipher.getIV();
            // IV followed by ciphertext
            return Base64.encodeToString(getCombinedArray(ivBytes, encodeInBytes), Base64.NO_WRAP);
        } catch (Exception e) {
            AgentLog.error(TAG, "encrypt error", e);
            DataManager.getInstance().deleteAllQuickCommandSync();
            SPUtils.putApply(
                    AgentApplication.getAppContext(),
                    "quick_command_sync_state",
                    false);
        }
        return null;
    }

    public String decrypt(String text) {
        try {
            if (keyStore == null) {
                Logit.i(TAG, "decrypt keystore is null");
                initKeystore();
            }
            generateKeyStore();
            SecretKey secretKey =
                    ((KeyStore.SecretKeyEntry)
                            keyStore.getEntry(KEYSTORE_ALIAS, null))
                            .getSecretKey();
            // Reverses encrypt's layout: in the 33-byte example, bytes 0-11 are the IV and bytes
            // 12-32 are ciphertext plus tag. Input shorter than 12 bytes makes the second
            // copyOfRange throw, which lands in the catch.
            byte[] decodeInBytes = Base64.decode(text, Base64.NO_WRAP);
            byte[] ivBytes = Arrays.copyOfRange(decodeInBytes, 0, ivLEN);
            byte[] encodeData = Arrays.copyOfRange(decodeInBytes, ivLEN, decodeInBytes.length);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The 128-bit tag length matches the tag that encrypt appended; doFinal checks it and
            // throws if the data, IV or key differ.
            cipher.init(
                    Cipher.DECRYPT_MODE,
                    secretKey,
                    new GCMParameterSpec(128, ivBytes));
            byte[] decodeBytes = cipher.doFinal(encodeData);
            return new String(decodeBytes, "utf-8");
        } catch (Exception e) {
            AgentLog.error(TAG, "devrypt error", e);
            DataManager.getInstance().deleteAllQuickCommandSync();
            SPUtils.putApply(
                    AgentApplication.getAppContext(),
                    "quick_command_sync_state",
                    false);
        }
        // On failure this returns the input unchanged, while encrypt returns null on failure.
        return text;
    }

    private byte[] getCombinedArray(byte[] one, byte[] two) {
        byte[] combined = new byte[one.length + two.length];

        for (int i = 0; i < combined.length; i++) {
            // Copies the first array, then the second: with lengths 12 and 21, index 12 reads
            // two[0] and index 32 reads two[20].
            combined[i] = (i < one.length) ? one[i] : two[i - one.length];
        }

        return combined;
    }
}
