/*
 * Encrypts and decrypts strings with an AES key kept in the Android Keystore, using GCM with no
 * padding. The constructor opens the keystore and makes the key if it is absent, and every encrypt
 * or decrypt call checks both again and reloads or recreates what is missing. Ciphertext travels
 * as Base64 of the 12-byte IV followed by the GCM output. On any failure the class logs the error,
 * clears the quick commands through ModelManager and stores false under the quick-command sync
 * preference.
 */
package com.vivo.agentsdk.util;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.model.ModelManager;
import vivo.log.VLog2;

public class AesKeyStore {

    private static volatile AesKeyStore instance;
    private KeyStore keyStore;
    /**
     * Must match the length of the IV that encrypt puts in front of the ciphertext; decrypt splits
     * the decoded bytes at this index.
     */
    private static int ivLength = 12;

    public static AesKeyStore getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (AesKeyStore.class) {
                if (instance == null) {
                    instance = new AesKeyStore();
                }
            }
        }

        return instance;
    }

    public AesKeyStore() {
        // Loading comes first, since createKey asks keyStore whether the alias exists.
        loadKeyStore();
        createKey();
    }

    private void createKey() {
        try {
            // Generates only when the alias is absent, so later calls reuse the stored key; the
            // spec allows encrypt and decrypt with GCM blocks and no padding, matching the cipher
            // string used below.
            if (!keyStore.containsAlias(KEY_ALIAS)) {
                VLog2.verbose("AESUtilesKeyStore", "generateKeyStore");
                KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", ANDROID_KEY_STORE);
                keyGenerator.init(
                        new KeyGenParameterSpec.Builder(KEY_ALIAS,
                                KeyProperties.PURPOSE_ENCRYPT |
                                        KeyProperties.PURPOSE_DECRYPT)
                                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                                .build());
                keyGenerator.generateKey();
            }
        } catch (Exception e) {
            // Also reached when keyStore is null after a failed load, because containsAlias then
            // throws.
            VLog2.error("AESUtilesKeyStore", "generate aes keys error", e);
            ModelManager.getInstance().clearQuickCommands();
            PreferenceUtil.putValue(AppContext.getContext(), QUICK_COMMAND_SYNC_STATE, false);
        }
    }

    private void loadKeyStore() {
        try {
            keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            // The Android Keystore is opened with load(null); it takes no stream or password.
            keyStore.load(null);
        } catch (Exception e) {
            VLog2.error("AESUtilesKeyStore", "init keystore error", e);
            ModelManager.getInstance().clearQuickCommands();
            PreferenceUtil.putValue(AppContext.getContext(), QUICK_COMMAND_SYNC_STATE, false);
        }
    }

    public String encrypt(String content) {
        try {
            // A null keyStore means an earlier load failed, so loading is tried again before the
            // key check.
            if (keyStore == null) {
                VLog2.error("AESUtilesKeyStore", "encrypt keystore is null");
                loadKeyStore();
            }
            createKey();
            KeyStore.SecretKeyEntry entry = (KeyStore.SecretKeyEntry) keyStore.getEntry(KEY_ALIAS, null);
            SecretKey secretKey = entry.getSecretKey();
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is passed, so the cipher makes a new one for this call, read back later
            // through getIV.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            // GCM appends the authentication tag to the ciphertext; with a 128-bit tag, 5 UTF-8
            // bytes give 21 bytes, and the Base64 text then covers 12 + 21 = 33 bytes.
            byte[] result = cipher.doFinal(content.getBytes("UTF-8"));
            // 输出为 IV + 密文
            return Base64.encodeToString(concat(cipher.getIV(), result), Base64.NO_WRAP);
        } catch (Exception e) {
            VLog2.error("AESUtilesKeyStore", "encrypt error", e);
            ModelManager.getInstance().clearQuickCommands();
            PreferenceUtil.putValue(AppContext.getContext(), QUICK_COMMAND_SYNC_STATE, false);
        }
        // Reached only after a failure; callers get null instead of ciphertext.
        return null;
    }

    public String decrypt(String content) {
        try {
            if (keyStore == null) {
                VLog2.debug("AESUtilesKeyStore", "decrypt keystore is null");
                loadKeyStore();
            }
            createKey();
            KeyStore.SecretKeyEntry entry = (KeyStore.SecretKeyEntry) keyStore.getEntry(KEY_ALIAS, null);
            SecretKey secretKey = entry.getSecretKey();
            // For decoded input shorter than 12 bytes, the second copyOfRange below throws because
            // its start lies past the end, and the catch handles it.
            byte[] encryData = Base64.decode(content, Base64.NO_WRAP);
            byte[] iv = Arrays.copyOfRange(encryData, 0, ivLength);
            byte[] result = Arrays.copyOfRange(encryData, ivLength, encryData.length);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // 128 is the tag length in bits; doFinal checks the tag and throws if the data, the IV
            // or the key does not match.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
            return new String(cipher.doFinal(result), "utf-8");
        } catch (Exception e) {
            VLog2.error("AESUtilesKeyStore", "devrypt error", e);
            ModelManager.getInstance().clearQuickCommands();
            PreferenceUtil.putValue(AppContext.getContext(), QUICK_COMMAND_SYNC_STATE, false);
        }
        // On failure the Base64 input comes back as it was, unlike encrypt, which returns null.
        return content;
    }

    /**
     * Copies a and then b into one array; with a 12-byte IV and 21 bytes of output, indexes 0 to
     * 11 take a[i] and 12 to 32 take b[i - 12].
     */
    private byte[] concat(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];

        for (int i = 0; i < result.length; i++) {
            result[i] = i < a.length ? a[i] : b[i - a.length];
        }

        return result;
    }

    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";

    private static final String KEY_ALIAS = "AndroidKeyStore";

    private static final String QUICK_COMMAND_SYNC_STATE = "quick_command_sync_state";
}
