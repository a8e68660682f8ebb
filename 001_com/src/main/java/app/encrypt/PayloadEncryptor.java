package app.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import app.cipher.EncryptedPayload;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Seals a value with a fresh AES-GCM key (the IV leads the cipher bytes); the key goes with the
 * payload and back in to open it.
 */
public final class PayloadEncryptor {
    private static final String TAG = RuleUtil.genTag("PayloadEncryptor");
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LEN = 12;

    private PayloadEncryptor() {
    }

    public static EncryptedPayload encrypt(String plain) {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128);
            byte[] key = generator.generateKey().getEncoded();
            byte[] iv = new byte[IV_LEN];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = ByteBuffer.allocate(IV_LEN + sealed.length).put(iv).put(sealed).array();
            return new EncryptedPayload(null, out, key);
        } catch (Exception e) {
            LogUtil.e(TAG, "encrypt error", e);
            return null;
        }
    }

    /**
     * Opens a Base64 value with its Base64 key; null when either is missing or it does not open.
     */
    public static String decrypt(String encrypted, String key) {
        if (TextUtils.isEmpty(encrypted) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            byte[] data = Base64.decode(encrypted, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.decode(key, Base64.DEFAULT), "AES"),
                    new GCMParameterSpec(128, data, 0, IV_LEN));
            return new String(cipher.doFinal(data, IV_LEN, data.length - IV_LEN), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.e(TAG, "decrypt error", e);
            return null;
        }
    }

    public static void onEncodeError(String code, String cipherText, String key) {
        LogUtil.e(TAG, "encode error " + code);
    }
}
